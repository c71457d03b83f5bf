// Stand-in for the EHR SDK's patient (the SDK can't be had): name and patient ids.
package com.tmed.cldtoehr.pat;

import java.util.Arrays;
import java.util.List;

public class EhrPatientClientDto {
  private final String name;
  private final List<EhrPIDClientDto> pids;

  public EhrPatientClientDto(String name, EhrPIDClientDto... pids) {
    this.name = name;
    this.pids = Arrays.asList(pids);
  }

  public String getName() {
    return name;
  }

  public List<EhrPIDClientDto> getPids() {
    return pids;
  }
}
