// Stand-in for the EHR SDK's SOAP fault code (the SDK can't be had).
package com.spirit.soap.fault;

public class FaultCode {
  private final String value;

  public FaultCode(String value) {
    this.value = value;
  }

  @Override
  public String toString() {
    return value;
  }
}
