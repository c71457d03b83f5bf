// Stand-in for the EHR SDK's SOAP endpoint with a security token (the SDK can't be had): the token
// element, and any further tokens, go into a WS-Security header of the message.
package com.spirit.soap.io;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class SoapSecurityEndpoint extends SoapEndpoint {
  private final Element tokenElement;
  private List<Element> securityTokens;

  public SoapSecurityEndpoint(String location, String protocol, Element tokenElement) {
    super(location, protocol);
    this.tokenElement = tokenElement;
  }

  /** Further tokens beside the one given to the constructor; null for none. */
  public void setSecurityTokens(List<Element> securityTokens) {
    this.securityTokens = securityTokens;
  }

  public List<Element> getAllTokens() {
    List<Element> tokens = new ArrayList<Element>();
    if (tokenElement != null) {
      tokens.add(tokenElement);
    }
    if (securityTokens != null) {
      tokens.addAll(securityTokens);
    }
    return tokens;
  }
}
