// Stand-in for the EHR SDK's inter-communication answer (the SDK can't be had): the shared objects
// by name.
package com.spirit.ehr.base.plugin.interCom.data;

import java.util.Map;

public class ICReadMultiResponse {
  private final Map<String, Object> objects;

  public ICReadMultiResponse(Map<String, Object> objects) {
    this.objects = objects;
  }

  public Map<String, Object> getObjects() {
    return objects;
  }
}
