// Stand-in for the EHR SDK's transaction action (the SDK can't be had): the name of what a
// transaction does.
package com.tmed.log.base;

public class Action {
  private final String name;

  public Action(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
