// Stand-in for the EHR SDK's patient id (the SDK can't be had): the id within its assigning
// authority (a CDA id's extension and root).
package com.tmed.cldtoehr.pat;

public class EhrPIDClientDto {
  private final String patientId;
  private final String assigningAuthority;

  public EhrPIDClientDto(String patientId, String assigningAuthority) {
    this.patientId = patientId;
    this.assigningAuthority = assigningAuthority;
  }

  public String getPatientId() {
    return patientId;
  }

  @Override
  public String toString() {
    return patientId + "^^^&" + assigningAuthority + "&ISO";
  }
}
