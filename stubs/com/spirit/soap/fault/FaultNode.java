// Stand-in for the EHR SDK's SOAP fault node (the SDK can't be had): the host that answered.
package com.spirit.soap.fault;

public class FaultNode {
  private final String node;

  public FaultNode(String node) {
    this.node = node;
  }

  @Override
  public String toString() {
    return node;
  }
}
