// Stand-in for the EHR SDK's error code (the SDK can't be had): a code and its description.
package com.spirit.ehr.shared.exception;

public class EhrExceptionCode {
  private final String code;
  private final String description;

  public EhrExceptionCode(String code, String description) {
    this.code = code;
    this.description = description;
  }

  public String getCode() {
    return code;
  }

  @Override
  public String toString() {
    return code + " (" + description + ")";
  }
}
