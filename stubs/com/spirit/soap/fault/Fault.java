// Stand-in for the EHR SDK's SOAP fault (the SDK can't be had): the codes, reasons, nodes and
// roles added to it, shown by toString().
package com.spirit.soap.fault;

import java.util.ArrayList;
import java.util.List;

public class Fault {
  private final List<Object> parts = new ArrayList<Object>();

  public void addCode(FaultCode code) {
    parts.add("Code=" + code);
  }

  public void addReason(FaultReason reason) {
    parts.add("Reason=" + reason);
  }

  public void addNode(FaultNode node) {
    parts.add("Node=" + node);
  }

  public void addRole(FaultRole role) {
    parts.add("Role=" + role);
  }

  @Override
  public String toString() {
    return "Fault" + parts;
  }
}
