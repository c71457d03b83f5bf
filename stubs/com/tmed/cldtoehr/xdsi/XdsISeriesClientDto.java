// Stand-in for the EHR SDK's XDS-I series (the SDK can't be had): its UID and instances.
package com.tmed.cldtoehr.xdsi;

import java.util.ArrayList;
import java.util.List;

public class XdsISeriesClientDto {
  private final String seriesInstanceUID;
  private final List<XdsIInstanceClientDto> instances = new ArrayList<XdsIInstanceClientDto>();

  public XdsISeriesClientDto(String seriesInstanceUID) {
    this.seriesInstanceUID = seriesInstanceUID;
  }

  public String getSeriesInstanceUID() {
    return seriesInstanceUID;
  }

  public List<XdsIInstanceClientDto> getInstances() {
    return instances;
  }
}
