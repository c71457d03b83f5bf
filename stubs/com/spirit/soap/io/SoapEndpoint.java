// Stand-in for the EHR SDK's SOAP endpoint (the SDK can't be had): where a SOAP call goes and with
// which SAAJ protocol ("SOAP 1.2 Protocol" or "SOAP 1.1 Protocol").
package com.spirit.soap.io;

public class SoapEndpoint {
  private final String location;
  private final String protocol;

  public SoapEndpoint(String location, String protocol) {
    this.location = location;
    this.protocol = protocol;
  }

  public String getProtocol() {
    return protocol;
  }
}
