// Stand-in for the EHR SDK's CDA rendering request (the SDK can't be had).
package com.spirit.ehr.base.plugin.cdaTransform.data;

import java.io.InputStream;

public class CdaRenderRq {
  private InputStream cda;
  private String classCode;

  public InputStream getCda() {
    return cda;
  }

  public void setCda(InputStream cda) {
    this.cda = cda;
  }

  public String getClassCode() {
    return classCode;
  }

  public void setClassCode(String classCode) {
    this.classCode = classCode;
  }
}
