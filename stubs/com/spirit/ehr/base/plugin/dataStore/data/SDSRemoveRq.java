// Stand-in for the EHR SDK's data-store remove request (the SDK can't be had): area and key.
package com.spirit.ehr.base.plugin.dataStore.data;

public class SDSRemoveRq extends SDSReadRq {
  public SDSRemoveRq(String area, String key) {
    super(area, key);
  }
}
