// Stand-in for the EHR SDK's XDS-I answer (the SDK can't be had): the imaging manifest.
package com.spirit.ehr.base.plugin.xdsCons.data;

import com.tmed.cldtoehr.xdsi.XdsIClientDto;

public class EhrXdsIRetrRsp {
  private final XdsIClientDto responseData;

  public EhrXdsIRetrRsp(XdsIClientDto responseData) {
    this.responseData = responseData;
  }

  public XdsIClientDto getResponseData() {
    return responseData;
  }
}
