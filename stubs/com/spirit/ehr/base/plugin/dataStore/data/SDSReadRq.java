// Stand-in for the EHR SDK's data-store read request (the SDK can't be had): area and key.
package com.spirit.ehr.base.plugin.dataStore.data;

public class SDSReadRq {
  private final String area;
  private final String key;

  public SDSReadRq(String area, String key) {
    this.area = area;
    this.key = key;
  }

  public String getArea() {
    return area;
  }

  public String getKey() {
    return key;
  }
}
