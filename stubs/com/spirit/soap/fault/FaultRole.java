// Stand-in for the EHR SDK's SOAP fault role (the SDK can't be had).
package com.spirit.soap.fault;

public class FaultRole {
  private final String role;

  public FaultRole(String role) {
    this.role = role;
  }

  @Override
  public String toString() {
    return role;
  }
}
