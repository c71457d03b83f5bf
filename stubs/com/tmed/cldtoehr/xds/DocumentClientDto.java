// Stand-in for the EHR SDK's XDS document entry (the SDK can't be had): its metadata.
package com.tmed.cldtoehr.xds;

import java.util.ArrayList;
import java.util.List;

public class DocumentClientDto {
  private IHEClassificationClientDto practiceSettingCode;
  private IHEClassificationClientDto typeCode;
  private List<IHEClassificationClientDto> confidentialityCode = new ArrayList<IHEClassificationClientDto>();

  public IHEClassificationClientDto getPracticeSettingCode() {
    return practiceSettingCode;
  }

  public void setPracticeSettingCode(IHEClassificationClientDto practiceSettingCode) {
    this.practiceSettingCode = practiceSettingCode;
  }

  public IHEClassificationClientDto getTypeCode() {
    return typeCode;
  }

  public void setTypeCode(IHEClassificationClientDto typeCode) {
    this.typeCode = typeCode;
  }

  public List<IHEClassificationClientDto> getConfidentialityCode() {
    return confidentialityCode;
  }

  public void setConfidentialityCode(List<IHEClassificationClientDto> confidentialityCode) {
    this.confidentialityCode = confidentialityCode;
  }
}
