// Stand-in for the EHR SDK's XDS query answer (the SDK can't be had).
package com.spirit.ehr.base.plugin.xdsCons.data;

import com.tmed.cldtoehr.xds.PatientContentClientDto;

public class EhrXdsQRsp {
  private final PatientContentClientDto responseData;

  public EhrXdsQRsp(PatientContentClientDto responseData) {
    this.responseData = responseData;
  }

  public PatientContentClientDto getResponseData() {
    return responseData;
  }
}
