// Stand-in for the EHR SDK's SOAP call parameters (the SDK can't be had): endpoint and action.
package com.spirit.soap.parameter;

import com.spirit.soap.io.SoapEndpoint;

public class SoapParameter {
  private final SoapEndpoint endpoint;
  private final String action;

  public SoapParameter(SoapEndpoint endpoint, String action) {
    this.endpoint = endpoint;
    this.action = action;
  }

  public SoapEndpoint getEndpoint() {
    return endpoint;
  }

  public String getAction() {
    return action;
  }
}
