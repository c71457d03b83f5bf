// Stand-in for the EHR SDK's checked exception (the SDK can't be had).
package com.spirit.ehr.shared.exception;

public class EhrException extends Exception {
  private final EhrExceptionCode code;

  public EhrException(EhrExceptionCode code, String message) {
    super(code + ": " + message);
    this.code = code;
  }

  public EhrExceptionCode getCode() {
    return code;
  }
}
