// Stand-in for the EHR SDK's data-store factory (the SDK can't be had): the session's data store.
package com.spirit.ehr.base.plugin.dataStore;

import com.spirit.ehr.base.session.EhrSessionBase;
import com.spirit.ehr.shared.exception.EhrException;

public class DataStorePluginCreator {
  public static DataStorePluginAccess getSDSPluginAccess(EhrSessionBase session) throws EhrException {
    return (DataStorePluginAccess) session.getPluginAccess("DataStorePlugin");
  }
}
