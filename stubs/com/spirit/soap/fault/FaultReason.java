// Stand-in for the EHR SDK's SOAP fault reason (the SDK can't be had): a text and its language,
// null for none.
package com.spirit.soap.fault;

public class FaultReason {
  private final String language;
  private final String text;

  public FaultReason(String language, String text) {
    this.language = language;
    this.text = text;
  }

  @Override
  public String toString() {
    return language == null ? text : language + ":" + text;
  }
}
