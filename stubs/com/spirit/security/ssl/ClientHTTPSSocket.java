// Stand-in for the EHR SDK's client-certificate SSL handler (the SDK can't be had): https uses the
// JVM's own SSL setup (javax.net.ssl system properties); a string without a URL scheme is a local
// file path.
package com.spirit.security.ssl;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class ClientHTTPSSocket {
  private final String key;

  private ClientHTTPSSocket(String key) {
    this.key = key;
  }

  public static ClientHTTPSSocket getSSLHandler(String key) {
    return new ClientHTTPSSocket(key);
  }

  public URL Connect(String location) throws MalformedURLException {
    if (location.matches("^[a-zA-Z][a-zA-Z0-9+.-]+:.*") && !location.matches("^[a-zA-Z]:[\\\\/].*")) {
      return new URL(location);
    }
    return new File(location).toURI().toURL();
  }

  @Override
  public String toString() {
    return "ClientHTTPSSocket[" + key + "]";
  }
}
