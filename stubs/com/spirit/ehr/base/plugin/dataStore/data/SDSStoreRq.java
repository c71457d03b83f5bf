// Stand-in for the EHR SDK's data-store write request (the SDK can't be had): area, object,
// storage behaviour and key.
package com.spirit.ehr.base.plugin.dataStore.data;

import com.spirit.ehr.base.plugin.dataStore.data.store.SDSMemBehavior;

public class SDSStoreRq extends SDSReadRq {
  private final Object storeObj;

  public SDSStoreRq(String area, Object storeObj, SDSMemBehavior behavior, String key) {
    super(area, key);
    this.storeObj = storeObj;
  }

  public Object getStoreObj() {
    return storeObj;
  }
}
