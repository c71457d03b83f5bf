// Stand-in for the EHR SDK's data-store read answer (the SDK can't be had): the stored object, or
// null for an absent key.
package com.spirit.ehr.base.plugin.dataStore.data;

public class SDSReadRsp {
  private final Object storeObj;

  public SDSReadRsp(Object storeObj) {
    this.storeObj = storeObj;
  }

  public Object getStoreObj() {
    return storeObj;
  }
}
