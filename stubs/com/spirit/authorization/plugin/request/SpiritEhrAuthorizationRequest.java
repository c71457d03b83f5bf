// Stand-in for the EHR SDK's authorization request (the SDK can't be had): who asks, and for a
// document its practice setting, type and confidentiality.
package com.spirit.authorization.plugin.request;

import com.tmed.cldtouser.SpiritUserClientDto;

public class SpiritEhrAuthorizationRequest {
  private SpiritUserClientDto user;
  private String practiceSetting;
  private String documentType;
  private String confidentialityCode;

  public SpiritUserClientDto getUser() {
    return user;
  }

  public void setUser(SpiritUserClientDto user) {
    this.user = user;
  }

  public void setPracticeSetting(String practiceSetting) {
    this.practiceSetting = practiceSetting;
  }

  public void setDocumentType(String documentType) {
    this.documentType = documentType;
  }

  public void setConfidentialityCode(String confidentialityCode) {
    this.confidentialityCode = confidentialityCode;
  }
}
