// Stand-in for the EHR SDK's XDS-I manifest (the SDK can't be had): the studies it lists.
package com.tmed.cldtoehr.xdsi;

import java.util.ArrayList;
import java.util.List;

public class XdsIClientDto {
  private final List<XdsIStudyClientDto> studies = new ArrayList<XdsIStudyClientDto>();

  public List<XdsIStudyClientDto> getStudies() {
    return studies;
  }
}
