// Stand-in for the EHR platform's inter-communication plugin (the platform can't be had): the
// objects (such as the selected patient and document) that the platform's applications share in
// one session.
package com.spirit.ehr.base.plugin.interCom;

import com.spirit.ehr.base.plugin.interCom.data.ICReadMultiResponse;
import com.spirit.ehr.base.plugin.interCom.data.ICReadRequest;
import com.spirit.ehr.shared.exception.EhrException;

import java.util.LinkedHashMap;
import java.util.Map;

public class InterComPluginAccess {
  private final Map<String, Object> shared = new LinkedHashMap<String, Object>();

  /** How another application of the platform shares an object in the session. */
  public synchronized void writeObject(String name, Object object) {
    shared.put(name, object);
  }

  public synchronized ICReadMultiResponse readMultiObjects(ICReadRequest request) throws EhrException {
    return new ICReadMultiResponse(new LinkedHashMap<String, Object>(shared));
  }
}
