// Stand-in for the EHR SDK's XDS query request (the SDK can't be had): the patient's ids and the
// query arguments.
package com.spirit.ehr.base.plugin.xdsCons.data;

import com.tmed.cldtoehr.pat.EhrPIDClientDto;

import java.util.List;

public class EhrXdsQArgsReq {
  private final List<EhrPIDClientDto> pids;
  private final XdsQArgs args;

  public EhrXdsQArgsReq(List<EhrPIDClientDto> pids, XdsQArgs args) {
    this.pids = pids;
    this.args = args;
  }

  public List<EhrPIDClientDto> getPids() {
    return pids;
  }

  public XdsQArgs getArgs() {
    return args;
  }
}
