/*
 * Opens URL connections and input streams, sending every URL that does not start with file:
 * through a ClientHTTPSSocket handler looked up by key and falling back to a plain java.net.URL if
 * that fails. Calls run downward from openInputStream to openAndConnectToURLConnection to
 * openURLConnection; only the last throws, while the other two log failures and return what they
 * have.
 */
package cmed.globals.tools.url;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;

import com.spirit.security.ssl.ClientHTTPSSocket;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Factory for URL connections and streams; non-file URLs are opened through the Spirit SSL handler when available.
 *
 */
@SuppressWarnings("nls")
public class CMedURLStreamFactory {
  private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());


  public static InputStream openInputStream(URL requestURL) {
    String strRequestURL = requestURL.toString();
    return openInputStream(strRequestURL);
  }



  public static InputStream openInputStream(String strRequestURL){
    InputStream inputStream = null;

    try {
      // A null connection from the helper throws here and is caught, so every failure of this
      // method ends as a logged null.
      inputStream = openAndConnectToURLConnection(strRequestURL).getInputStream();
    } catch(Exception e1) {
      cat.error("The following error occurred:",e1);
    }

    return inputStream;
  }


  public static URLConnection openAndConnectToURLConnection(String strRequestURL) {
    URLConnection urlConnection = null;

    try {
      urlConnection = openURLConnection(strRequestURL);
      urlConnection.connect();
    } catch(FileNotFoundException e0) {
      cat.warn("The requested file does not exist ... this could also be caused by a test, wether that file exists. "+ "The requested file was:"+strRequestURL);
    } catch(MalformedURLException e1) {
      cat.error("Error when trying to prepare URL for connection. The Requested URL-String was malformed: "+strRequestURL, e1);
    } catch(Exception e1) {
      cat.error("The following unexpected error occurred:",e1);
    }
    // If creating the connection failed this is null; if only connect failed, the unconnected
    // object is still returned.
    return urlConnection;
  }


  public static URLConnection openURLConnection(String strRequestURL) throws IOException {
    URL objURL;
    // startsWith is case-sensitive, so only the lowercase file: prefix skips the SSL handler.
    if (strRequestURL.startsWith("file:")){
      // Local files
      objURL = new URL(strRequestURL);
    }else{
      // Remote files go through the SSL client certificate handler
      try{
        // The handler is looked up under the fixed key SSLCMedCertificationKey, and its Connect
        // call builds the URL; any exception here leads to the plain URL below.
        ClientHTTPSSocket objClientHTTPSSocket = ClientHTTPSSocket.getSSLHandler("SSLCMedCertificationKey");
        objURL = objClientHTTPSSocket.Connect(strRequestURL);
      }catch(Exception e){
        // Fall back to a plain URL
        cat.debug("Not able to get ClientHTTPSocket for Key \"SSLCMedCertificationKey\""+e.getMessage());
        // A malformed string throws MalformedURLException from inside this catch block, and it
        // reaches the caller.
        objURL = new URL(strRequestURL);
      }
    }

    // openConnection does not contact the server; openAndConnectToURLConnection calls connect on
    // the result separately.
    return objURL.openConnection();
  }
}
