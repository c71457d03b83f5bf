// Stand-in for the EHR SDK's WADO image request (the SDK can't be had): the frame to fetch.
package com.spirit.ehr.base.plugin.xdsCons.data;

import com.tmed.cldtoehr.xdsi.XdsIFrameClientDto;

public class EhrXdsIRetrReq {
  private final XdsIFrameClientDto frame;

  public EhrXdsIRetrReq(XdsIFrameClientDto frame) {
    this.frame = frame;
  }

  public XdsIFrameClientDto getFrame() {
    return frame;
  }
}
