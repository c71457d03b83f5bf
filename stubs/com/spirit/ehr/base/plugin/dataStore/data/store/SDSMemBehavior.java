// Stand-in for the EHR SDK's storage behaviour flags of a data-store entry (the SDK can't be had).
package com.spirit.ehr.base.plugin.dataStore.data.store;

public class SDSMemBehavior {
  private final int[] flags;

  public SDSMemBehavior(int[] flags) {
    this.flags = flags;
  }

}
