// Stand-in for the EHR SDK's XDS-I study (the SDK can't be had): its UID and series.
package com.tmed.cldtoehr.xdsi;

import java.util.ArrayList;
import java.util.List;

public class XdsIStudyClientDto {
  private final String studyInstanceUID;
  private final List<XdsISeriesClientDto> series = new ArrayList<XdsISeriesClientDto>();

  public XdsIStudyClientDto(String studyInstanceUID) {
    this.studyInstanceUID = studyInstanceUID;
  }

  public String getStudyInstanceUID() {
    return studyInstanceUID;
  }

  public List<XdsISeriesClientDto> getSeries() {
    return series;
  }
}
