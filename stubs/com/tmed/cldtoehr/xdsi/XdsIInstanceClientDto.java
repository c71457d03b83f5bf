// Stand-in for the EHR SDK's XDS-I DICOM instance (the SDK can't be had): its UID and frames.
package com.tmed.cldtoehr.xdsi;

import java.util.ArrayList;
import java.util.List;

public class XdsIInstanceClientDto {
  private final String sopInstanceUID;
  private final List<XdsIFrameClientDto> frames = new ArrayList<XdsIFrameClientDto>();

  public XdsIInstanceClientDto(String sopInstanceUID) {
    this.sopInstanceUID = sopInstanceUID;
  }

  public String getSOPInstanceUID() {
    return sopInstanceUID;
  }

  public List<XdsIFrameClientDto> getFrames() {
    return frames;
  }
}
