// Stand-in for the EHR SDK's SOAP client (the SDK can't be had), handing on to SAAJ: sends the
// message with the session id as JSESSIONID cookie and writes the exchange to the log stream.
package com.spirit.soap;

import java.io.OutputStream;
import java.net.URL;

import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPMessage;

public class SoapClient {
  private OutputStream logOutputStream;

  public void setLogOutputStream(OutputStream logOutputStream) {
    this.logOutputStream = logOutputStream;
  }

  public SOAPMessage request(SOAPMessage request, URL location, String sessionId) throws Exception {
    if (sessionId != null) {
      request.getMimeHeaders().setHeader("Cookie", "JSESSIONID=" + sessionId);
    }
    log("Request to " + location + ":\n", request);
    SOAPConnection connection = SOAPConnectionFactory.newInstance().createConnection();
    try {
      SOAPMessage response = connection.call(request, location);
      log("\nResponse:\n", response);
      return response;
    } finally {
      connection.close();
    }
  }

  private void log(String title, SOAPMessage message) throws Exception {
    if (logOutputStream != null) {
      logOutputStream.write(title.getBytes("UTF-8"));
      message.writeTo(logOutputStream);
      logOutputStream.flush();
    }
  }
}
