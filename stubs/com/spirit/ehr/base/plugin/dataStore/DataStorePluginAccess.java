// Stand-in for the EHR platform's session data store (the platform can't be had): objects kept in
// memory by area and key for one session.
package com.spirit.ehr.base.plugin.dataStore;

import com.spirit.ehr.base.plugin.dataStore.data.SDSReadRq;
import com.spirit.ehr.base.plugin.dataStore.data.SDSReadRsp;
import com.spirit.ehr.base.plugin.dataStore.data.SDSRemoveRq;
import com.spirit.ehr.base.plugin.dataStore.data.SDSStoreRq;
import com.spirit.ehr.shared.exception.EhrException;
import com.tmed.archive.log.transaction.Transaction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataStorePluginAccess {
  private final Map<String, Object> store = new ConcurrentHashMap<String, Object>();

  public String getSessionArea() {
    return "session";
  }

  private static String entry(SDSReadRq request) {
    return request.getArea() + "/" + request.getKey();
  }

  public SDSReadRsp readData(SDSReadRq request) throws EhrException {
    return new SDSReadRsp(store.get(entry(request)));
  }

  public void storeData(SDSStoreRq request, Transaction transaction) throws EhrException {
    store.put(entry(request), request.getStoreObj());
  }

  public void removeData(SDSRemoveRq request, Transaction transaction) throws EhrException {
    store.remove(entry(request));
  }
}
