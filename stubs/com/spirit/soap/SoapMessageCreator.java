// Stand-in for the EHR SDK's SOAP message builder (the SDK can't be had), handing on to SAAJ: the
// document goes into the body, the endpoint's security tokens into a WS-Security header, the
// action into the SOAPAction header.
package com.spirit.soap;

import com.spirit.soap.io.SoapSecurityEndpoint;
import com.spirit.soap.parameter.SoapParameter;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPHeaderElement;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SoapMessageCreator {
  private static final String WSSE =
      "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";

  public SOAPMessage createSoap(SoapParameter parameter, Document content) throws Exception {
    SOAPMessage message = MessageFactory.newInstance(parameter.getEndpoint().getProtocol()).createMessage();
    if (parameter.getEndpoint() instanceof SoapSecurityEndpoint) {
      SOAPHeaderElement security = message.getSOAPHeader().addHeaderElement(
          message.getSOAPPart().getEnvelope().createName("Security", "wsse", WSSE));
      for (Element token : ((SoapSecurityEndpoint) parameter.getEndpoint()).getAllTokens()) {
        security.appendChild(security.getOwnerDocument().importNode(token, true));
      }
    }
    SOAPBody body = message.getSOAPBody();
    body.appendChild(body.getOwnerDocument().importNode(content.getDocumentElement(), true));
    if (parameter.getAction() != null) {
      message.getMimeHeaders().setHeader("SOAPAction", parameter.getAction());
    }
    message.saveChanges();
    return message;
  }
}
