/*
 * Static helpers for servlets that work out the server's own base URL and full URLs, find the
 * session ID, read prepop XML from a request parameter or the request body, and call other
 * servlets over HTTP GET or POST with the caller's session sent as a JSESSIONID cookie. They also
 * send SOAP 1.2 requests, build SOAP faults, split query strings into maps and fetch an error page
 * from the CMedError servlet. Most methods catch their exceptions, log them through the one static
 * logger and return null, "." or "" instead of throwing, so callers must check what they get back.
 * completeURL(request, url) depends on getSpiritWebServerLocalBaseURL, and both printErrorPage
 * overloads end in callServletByGET.
 */
package cmed.globals.tools.url;

import cmed.globals.entities.URLParameter;
import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.parameter.ParameterNotFoundException;
import cmed.globals.parameter.ParametertokenRegistry;
import cmed.globals.parameter.enumeration.EnumParameter;
import cmed.globals.parameter.enumeration.EnumServlet;
import cmed.globals.settings.GlobalSettings;
import cmed.globals.tools.xml.XMLConverter;

import com.spirit.security.ssl.ClientHTTPSSocket;
import com.spirit.soap.SoapClient;
import com.spirit.soap.SoapMessageCreator;
import com.spirit.soap.fault.Fault;
import com.spirit.soap.fault.FaultCode;
import com.spirit.soap.fault.FaultNode;
import com.spirit.soap.fault.FaultReason;
import com.spirit.soap.fault.FaultRole;
import com.spirit.soap.io.SoapEndpoint;
import com.spirit.soap.io.SoapSecurityEndpoint;
import com.spirit.soap.parameter.SoapParameter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class URLUtilities
{
	/**
	 * The one logger used by every method; it is static, so all threads share it.
	 */
	private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());
	
	public static String getSpiritWebServerLocalBaseURL(final HttpServletRequest objRequest)
	{
		String strSpiritWebServerLocalBaseUrl;
		
		try
		{
			strSpiritWebServerLocalBaseUrl = ParametertokenRegistry.SpiritWebServerLocalBaseURL.queryParameterInfoPointAndReturnAsCastedDatatype(GlobalSettings.getInstance());
			
			// A value equal to this literal token is treated like a missing parameter, so both
			// cases go through the same fallback below.
			if (strSpiritWebServerLocalBaseUrl.equals("$SpiritWebServerLocalBaseURL"))
			{
				throw new ParameterNotFoundException(ParameterNotFoundException.ParameterNotFoundErrorCode.PARAMETER_NOT_CONFIGURED);
			}
		}
		catch (ParameterNotFoundException e)
		{
			cat.error(e.toString());
			cat.error("Parameter \"SpiritWebServerLocalBaseUrl\" not configured in ConfigMapper ... re-using the URL from the Servlet's (doGet/doPost)-Request-Object");
			// getSession() creates a session when the request has none; the ID it returns is
			// thrown away.
			objRequest.getSession().getId();
			// getLocalAddr is the address the request arrived on, not the host name the client
			// used, so the URL points straight at this server's interface.
			strSpiritWebServerLocalBaseUrl = objRequest.getScheme() + "://" + formatHostForURL(objRequest.getLocalAddr()) + ":" + objRequest.getLocalPort(); 
		}
		
		cat.debug("Base URL: '" + strSpiritWebServerLocalBaseUrl + "'");
		return strSpiritWebServerLocalBaseUrl;
	}
	
	/**
	 * Puts an IPv6 address in brackets, as URL syntax needs before ":port". For example, "fe80::1"
	 * becomes "[fe80::1]". IPv4 addresses, null and addresses already in brackets come back
	 * unchanged.
	 */
	private static String formatHostForURL(final String strHost)
	{
		if (strHost != null && strHost.indexOf(':') >= 0 && !strHost.startsWith("["))
		{
			return "[" + strHost + "]";
		}
		
		return strHost;
	}
	
	/**
	 * Uses the SessionID request parameter from the container when it is there. Otherwise it falls
	 * back to the HTTP session's ID, and getSession() creates a session if there is none yet.
	 */
	public static String getSessionID(final HttpServletRequest objRequest, final URLRequestContainer objURLRequestContainer)
	{
		String strSessionID = "";
		
		try
		{
			strSessionID = ParametertokenRegistry.SessionID.queryParameterInfoPointAndReturnAsCastedDatatype(objURLRequestContainer);
		}
		catch (ParameterNotFoundException e)
		{
			cat.debug("There is no SessionID in Request Parameter. Get SessionID from Session.");
			return objRequest.getSession().getId();
		}

		return strSessionID;
	}
	
	/**
	 * Works the same way for callers that have a request map instead of a servlet request. The
	 * fallback reads the "httpSessionId" entry, so it returns null when that key is absent. The
	 * cast throws if the stored value is not a String.
	 */
	public static String getSessionID(final Map objRequestMap, final URLRequestContainer objURLRequestContainer)
	{
		String strSessionID = "";
		
		try
		{
			strSessionID = ParametertokenRegistry.SessionID.queryParameterInfoPointAndReturnAsCastedDatatype(objURLRequestContainer);
		}
		catch (ParameterNotFoundException e)
		{
			cat.debug("There is no SessionID in Request Parameter. Get SessionID from Session.");
			return (String) objRequestMap.get("httpSessionId");
		}

		return strSessionID;
	}

	public static String completeURL(final HttpServletRequest objRequest, String strURL)
	{
		if (objRequest == null || strURL == null)
		{
			//Ohne Request oder URL wird "." zurueckgegeben
			return ".";
		}
		else
		{
			// The check looks for "://" anywhere in the string, not only at the start of the URL.
			if (strURL.contains("://") == false)
			{
				if (strURL.startsWith("/"))
				{
					strURL = getSpiritWebServerLocalBaseURL(objRequest) + strURL; 
				}
				else
				{
					strURL = getSpiritWebServerLocalBaseURL(objRequest) + "/" + strURL;
				}
			}
		
			cat.debug("URL: '" + strURL + "'");
			return strURL;
		}
	}
	
	/**
	 * Same rules as the request overload, but the base URL is given by the caller and used as it
	 * is, with nothing checked or trimmed.
	 */
	public static String completeURL(final String strBaseURL, String strURL)
	{
		if (strBaseURL == null || strURL == null)
		{
			//Ohne Basis-URL oder URL wird "." zurueckgegeben
			return ".";
		}
		else
		{
			if (strURL.contains("://") == false)
			{
				if (strURL.startsWith("/"))
				{
					strURL = strBaseURL + strURL; 
				}
				else
				{
					strURL = strBaseURL + "/" + strURL;
				}
			}
		
			cat.debug("URL: '" + strURL + "'");
			return strURL;
		}
	}
	
	/**
	 * addHeader appends rather than replaces, so calling this twice on one response sends each
	 * header twice. The charset set here only takes effect if this runs before the response writer
	 * is obtained.
	 */
	public static void setDefaultResponseHeader(final HttpServletResponse objResponse)
	{
		cat.debug("Set default Response Header and ContentType for Servlet.");

		//Set Defualt-Headers for HTTP
		objResponse.addHeader("Cache-Control", "no-cache, must-revalidate");
		objResponse.addHeader("Pragma", "no-cache");

		//Set Content-Type for HTML
		objResponse.setContentType("text/html; charset=UTF-8");
	}
	
	/**
	 * Returns the prepop XML as a DOM document, or null. The PrepopData parameter wins whenever it
	 * is present, even with an empty value; the request body is read only when the parameter is
	 * absent. Null comes back when the body is empty or the XML cannot be parsed.
	 */
	public static Document getPrepopData(final HttpServletRequest objRequest, final GlobalSettings objGlobalSettings)
	{
		String strPrepopData = null;
		// The key's presence is checked, not its value, so "?PrepopData=" still takes the
		// parameter branch and fails in the parse.
		boolean bolPrepopDataParameterGiven = objRequest.getParameterMap().containsKey(EnumParameter.PrepopData.getStrQueryParameter());

		if (bolPrepopDataParameterGiven == true)
		{
			//Get PrepopData from URL-Parameter, which the servlet container has already decoded
			strPrepopData = objRequest.getParameter(EnumParameter.PrepopData.getStrQueryParameter());
			
			cat.debug("--------------------------------- PrepopData ---------------------------------");
			cat.debug(strPrepopData);
			cat.debug("--------------------------------- PrepopData ---------------------------------");

			//Convert from String to org.w3c.dom.Document
			try
			{
				return XMLConverter.convertStringToXMLDocument(strPrepopData);
				
			}
			catch (Exception e)
			{
				cat.error("Error when try to convert PrepopData to XmlDocument. ", e);
				return null;
			}
		}
		else
		{
			//Get PrepopData from HTTP Body
			cat.debug("PrepopData Parameter is not given - try to read http body.");
			
			// This call returns "" rather than null when reading fails, so the empty check below
			// covers failure as well as an empty body.
			strPrepopData = readRequestXMLFromHTTPBody(objRequest);
			
			if (strPrepopData != null && !strPrepopData.equals(""))
			{
				cat.debug("--------------------------------- PrepopData ---------------------------------");
				cat.debug(strPrepopData);
				cat.debug("--------------------------------- PrepopData ---------------------------------");
				
				//Convert from String to org.w3c.dom.Document
				try
				{
					return XMLConverter.convertStringToXMLDocument(strPrepopData);
				}
				catch (Exception e)
				{
					cat.error("Error when try to convert PrepopData to document. ", e);
					return null;
				}
			}
			else
			{
				cat.debug("HTTP Body: PrepopData are NULL.");
				return null;
			}
		}
	}
	
	/**
	 * Reads the whole body as text through getReader, which decodes it with the request's
	 * character encoding. It never returns null: any exception, including getReader being refused
	 * because the body stream was already taken, gives "".
	 */
	public static String readRequestXMLFromHTTPBody(HttpServletRequest request) 
	{
		String strRequestXML = "";
		StringBuffer objXmlRequestBuffer = new StringBuffer();
		
		try
		{
			BufferedReader objBuffReader = request.getReader();
			objXmlRequestBuffer = new StringBuffer();

			// Each read fills at most 51200 chars and may return fewer. Only charsRead chars are
			// appended, so old data left in the buffer is never copied.
			char[] charBuffer = new char[1024 * 50];
			int charsRead;
			
			while ((charsRead = objBuffReader.read(charBuffer)) != -1)
			{
				objXmlRequestBuffer.append(new String(charBuffer, 0, charsRead));
			}
			
			objBuffReader.close();
			cat.debug("Length of HTTP Body Content: " + objXmlRequestBuffer.length());
			
			strRequestXML = objXmlRequestBuffer.toString();
			
			return strRequestXML;
		}
		catch(Exception e)
		{
			cat.debug("Exception while reading the request body -> body is empty " + e.getMessage(), e);
			strRequestXML = "";
			
			return strRequestXML;
		}
	}
	
	/**
	 * Returns the target's response body, or null on any failure. A null stream from
	 * callServletByGETAndReturnStream leads to a NullPointerException, which the catch turns into
	 * null. The bytes are decoded with the platform default charset, and the stream is closed in
	 * the finally block.
	 */
	public static StringBuffer callServletByGET(final String strRequestURL, final String strSessionID)
	{
		StringBuffer objResponse = null;
		InputStream objResponseInputStream = null;
		
		try
		{
			objResponseInputStream = callServletByGETAndReturnStream(strRequestURL, strSessionID);
			objResponse = new StringBuffer(new String(objResponseInputStream.readAllBytes()));
		}
		catch (Exception e)
		{
			cat.error("Error when try to connect to servlet by GET.", e);
			objResponse = null;
		}
		finally
		{
			try
			{
				if (objResponseInputStream != null)
				{
					objResponseInputStream.close();
				}
			}
			catch (Exception e)
			{
				cat.error("Error when try to close ResponseInputStream.", e);
			}
		}
		
		return objResponse;
	}
	
	/**
	 * Opens a connection through CMedURLStreamFactory, sends the session cookie and returns the
	 * response stream; the caller must close it. Open and read errors are logged and give null
	 * instead of an exception. A missing file is only logged as a warning.
	 */
	public static InputStream callServletByGETAndReturnStream(final String strRequestURL, final String strSessionID)
	{
		InputStream inputStream = null;
		URLConnection urlConnection = null;
		
		try 
		{
			urlConnection =  CMedURLStreamFactory.openURLConnection(strRequestURL);
		}
		catch (FileNotFoundException e0)
		{
			cat.warn("The requested file does not exist ... this could also be caused by a test, wether that file exists. The requested file was:" + strRequestURL);
		}
		catch (MalformedURLException e1)
		{
			cat.error("Error when trying to prepare URL for connection. The Requested URL-String was malformed: " + strRequestURL, e1);
		}
		catch (IOException e)
		{
			cat.error("An IO-Exception occurred during trying to open an URLConnection: ", e);
		}

		if (urlConnection == null)
		{
			return inputStream;
		}
		
		// setRequestProperty replaces any Cookie header already set. It must run before
		// getInputStream, because URLConnection refuses request properties once it is connected.
		urlConnection.setRequestProperty("Cookie", "JSESSIONID=" + strSessionID);
		
		try
		{
			inputStream = urlConnection.getInputStream();
		}
		catch (IOException e)
		{
			cat.error("Error when trying to establish httpURLConnection to: " + strRequestURL + " with SessionID: " + strSessionID, e);
		}
		
		return inputStream;
	}
	
	/**
	 * Posts strData as text/xml with the session cookie and returns the response body, or null on
	 * any failure. A URL whose connection is not an HttpURLConnection makes the cast throw, and
	 * the catch turns that into null.
	 */
	public static StringBuffer callServletByPOST(final String strRequestURL, final String strSessionID, final String strData, final String strSSLCMedCertificationKey)
	{
		StringBuffer objResponse = null;
		InputStream objResponseInputStream = null;
		
		try
		{
			//Open URLConnection to Servlets
			cat.debug("URL to call: " + strRequestURL);
			HttpURLConnection httpConnection = (HttpURLConnection) CMedURLStreamFactory.openURLConnection(strRequestURL);
			
			//Set HTTP Method for import to POST
			cat.debug("Connection opened - URL: " + httpConnection.getURL().toString());
			httpConnection.setRequestMethod("POST"); 
			httpConnection.setRequestProperty("Content-Type", "text/xml");
			// The byte count uses the platform default charset. The PrintWriter below also encodes
			// with that charset, so the header matches the body. For example, "<a>ü</a>" counts 9
			// bytes under UTF-8.
			httpConnection.setRequestProperty("Content-Length", "" + Integer.toString(strData.getBytes().length));
			httpConnection.setDoOutput(true);
			httpConnection.setDoInput(true);
			httpConnection.setRequestProperty("Cookie", "JSESSIONID=" + strSessionID);
			
			// The method, headers and doOutput must all be set before connect; afterwards
			// HttpURLConnection rejects changes to them.
			httpConnection.connect();
		
			//Write Data
			PrintWriter objPrintWriter = new PrintWriter(httpConnection.getOutputStream());
			objPrintWriter.write(strData);
			objPrintWriter.flush();
			// Closing the writer closes the output stream and finishes the request body before the
			// response is read.
			objPrintWriter.close();
			cat.debug("Data sent: " + strData);
		
			//Get Result
			objResponseInputStream = httpConnection.getInputStream();
			
			cat.debug("ResponseCode: " + httpConnection.getResponseCode());
			cat.debug("RequestMethod: " + httpConnection.getRequestMethod());
			
			if (httpConnection.getResponseCode() != 200)
			{
				cat.debug("Error...");
			}

			objResponse = new StringBuffer(new String(objResponseInputStream.readAllBytes()));
		}
		catch (Exception e)
		{
			cat.error("Error when try to connect to servlet by POST.", e);
			objResponse = null;
		}
		finally
		{
			try
			{
				if (objResponseInputStream != null)
				{
					objResponseInputStream.close();
				}
			}
			catch (Exception e)
			{
				cat.error("Error when try to close ResponseInputStream.", e);
			}
		}

		return objResponse;
	}
	
	
	/**
	 * Sends xmlSoapRequest as a SOAP 1.2 message to the web service and returns the response. The
	 * transport URL comes from ClientHTTPSSocket for the given key; if that fails for any reason,
	 * a plain URL is built from the location string. The SOAP client's log goes to memory and is
	 * written to debug afterwards. Any exception gives null.
	 */
	public static Document callWebService(final String strWebServiceLocation, final String strWebServiceAction, final Document xmlSoapRequest, final String strSSLCMedCertificationKey, final String strSessionID)
	{
		try
		{
			cat.debug("-------------------------------------------------------------------------------");
			cat.debug("WebServiceLocation = " + strWebServiceLocation);
			cat.debug("WebServiceAction = " + strWebServiceAction);
			cat.debug("SessionID = " + strSessionID);
			cat.debug("-------------------------------------------------------------------------------");

			URL objWebServiceLocation = null;
			
			try
			{
				ClientHTTPSSocket objClientHTTPSSocket = ClientHTTPSSocket.getSSLHandler(strSSLCMedCertificationKey);
				objWebServiceLocation = objClientHTTPSSocket.Connect(strWebServiceLocation);
			}
			catch (Exception e)
			{
				cat.debug("Not able to get ClientHTTPSocket for Key '" + strSSLCMedCertificationKey + "'. " + e.getMessage());
				objWebServiceLocation = new URL(strWebServiceLocation);
			}
			
			cat.debug("-------------------------------------------------------------------------------");
			cat.debug("--------------------------------- SendReceive ---------------------------------");
			SoapClient objSoapClient = new SoapClient();
			ByteArrayOutputStream objOutputStream = new ByteArrayOutputStream();
			objSoapClient.setLogOutputStream(objOutputStream);
	
			SoapMessageCreator objCreator = new SoapMessageCreator();
			// The endpoint is given the raw location string, while the request itself goes to
			// objWebServiceLocation, which the SSL handler may have resolved.
			SoapEndpoint objEndpoint = new SoapEndpoint(strWebServiceLocation, "SOAP 1.2 Protocol");
			SoapParameter objParameter = new SoapParameter(objEndpoint, strWebServiceAction);
			SOAPMessage objSoapRequest = objCreator.createSoap(objParameter, xmlSoapRequest);
			SOAPMessage objSoapResponse = objSoapClient.request(objSoapRequest, objWebServiceLocation, strSessionID);
			
			cat.debug(new String(objOutputStream.toByteArray()));
			// The log is switched back to System.out only on success; when the request throws,
			// this client is simply dropped.
			objSoapClient.setLogOutputStream(System.out);
			cat.debug("--------------------------------- SendReceive ---------------------------------");
			cat.debug("-------------------------------------------------------------------------------");
			
			// getOwnerDocument returns the DOM document that holds the whole envelope, so callers
			// navigate from the envelope root, not from the body.
			return objSoapResponse.getSOAPBody().getOwnerDocument();
		}
		catch (Exception e)
		{
			cat.error("Error when try to connect to WebService.", e);
			
			return null;
		}
	}
	
	
	/**
	 * Works the same way as the overload above, but it uses a SoapSecurityEndpoint built with
	 * objTokenElement. The token may be null; the null check only affects the debug output.
	 */
	public static Document callWebService(final Element objTokenElement, final String strWebServiceLocation, final String strWebServiceAction, final Document xmlSoapRequest, final String strSSLCMedCertificationKey, final String strSessionID)
	{
		try
		{
			if (objTokenElement != null)
			{
				cat.debug("-------------------------------------------------------------------------------");
				cat.debug("TokenElement: " + objTokenElement.toString());
			}
			
			cat.debug("-------------------------------------------------------------------------------");
			cat.debug("WebServiceLocation = " + strWebServiceLocation);
			cat.debug("WebServiceAction = " + strWebServiceAction);
			cat.debug("SessionID = " + strSessionID);
			cat.debug("-------------------------------------------------------------------------------");

			URL objWebServiceLocation = null;
			
			try
			{
				ClientHTTPSSocket objClientHTTPSSocket = ClientHTTPSSocket.getSSLHandler(strSSLCMedCertificationKey);
				objWebServiceLocation = objClientHTTPSSocket.Connect(strWebServiceLocation);
			}
			catch (Exception e)
			{
				cat.debug("Not able to get ClientHTTPSocket for Key '" + strSSLCMedCertificationKey + "'. " + e.getMessage());
				objWebServiceLocation = new URL(strWebServiceLocation);
			}
			
			cat.debug("-------------------------------------------------------------------------------");
			cat.debug("--------------------------------- SendReceive ---------------------------------");
			SoapClient objSoapClient = new SoapClient();
			ByteArrayOutputStream objOutputStream = new ByteArrayOutputStream();
			objSoapClient.setLogOutputStream(objOutputStream);
	
			SoapMessageCreator objCreator = new SoapMessageCreator();
			SoapSecurityEndpoint objEndpoint = new SoapSecurityEndpoint(strWebServiceLocation, "SOAP 1.2 Protocol", objTokenElement);
			// setSecurityTokens(null) is called after the token element has already been passed to
			// the constructor.
			objEndpoint.setSecurityTokens(null);
			SoapParameter objSoapParameter = new SoapParameter(objEndpoint, strWebServiceAction);
			
			SOAPMessage objSoapRequest = objCreator.createSoap(objSoapParameter, xmlSoapRequest);
			SOAPMessage objSoapResponse = objSoapClient.request(objSoapRequest, objWebServiceLocation, strSessionID);
			
			cat.debug("Workflow returned from processing SOAP-Request");
			cat.debug(new String(objOutputStream.toByteArray()));
			objSoapClient.setLogOutputStream(System.out);
			cat.debug("--------------------------------- SendReceive ---------------------------------");
			cat.debug("-------------------------------------------------------------------------------");
			
			return objSoapResponse.getSOAPBody().getOwnerDocument();
		}
		catch (Exception e)
		{
			cat.error("Error when try to connect to WebService.", e);
			
			return null;
		}
	}
	
	
	/**
	 * Builds a SOAP fault from the code and description, with a reason that has no language, the
	 * local host name as the node and a fixed role. Any failure, including the host-name lookup,
	 * is thrown again as an IOException that carries only the message text and not the cause.
	 */
	public static Fault generateFaultMessage(final String strCode, final String strDescription) throws IOException
	{
		try
		{
			Fault objFault = new Fault();
			objFault.addCode(new FaultCode(strCode));
			objFault.addReason(new FaultReason(null, strDescription));
			objFault.addNode(new FaultNode(InetAddress.getLocalHost().getHostName()));
			objFault.addRole(new FaultRole("Spirit SVS Repository"));

			return objFault;
		}
		catch (Exception e)
		{
			throw new IOException(e.getMessage());
		}

	}
	
	
	/**
	 * Splits a query string into a map with no URL decoding. "a=1&b=2" gives {a=1, b=2}. A pair
	 * with no "=", such as "c", or with an empty value, such as "e=", has no element [1] after
	 * split; it is logged and skipped, so "" gives an empty map. "d=x=y" stores d=x. A repeated
	 * key keeps its last value. A null input makes split throw, and the outer catch returns null.
	 */
	public static HashMap<String, String> generateRequestCommandMap(final String strParameterList) 
	{
		HashMap<String, String> objRequestCmdMap = new HashMap<String, String>();
		
		try
		{
			String[] arrParameterList = strParameterList.split("&");
			
			for (int intIndex = 0; intIndex < arrParameterList.length; intIndex++) 
			{
				try
				{
					String[] arrParameterSet = arrParameterList[intIndex].split("=");
					objRequestCmdMap.put(arrParameterSet[0], arrParameterSet[1]);
				}
				catch (Exception ex)
				{
					cat.error("Error when try to put ParameterSet '" + arrParameterList[intIndex] + "' in HashMap.", ex);
				}
			}
		
			return objRequestCmdMap;
		}
		catch (Exception e)
		{
			cat.error("Error when try to generate RequestCmdMap.", e);
			return null;
		}
	}
	
	
	/**	
	 * Diese Methode ruft das CMedError Servlet auf und erzeugt eine Fehlerseite
	 * zu Fehlercode und Fehlermeldung.
	 * 
	 * @param  strSessionID
	 * @param  strErrorCode
	 * @param  strSSLCMedCertificationKey
	 * @return Antwort des CMedError Servlets oder null
	 */
	public static StringBuffer printErrorPage(final URLRequestContainer objURLRequestContainer, final String strBaseURL, final String strSessionID, final String strErrorCode, final String strErrorMsg, final String strSSLCMedCertificationKey)
	{
		try
		{
			// The message is added to the caller's container, so it stays there for any later use
			// of the same container. The overload below adds ErrorCode and makes the call.
			objURLRequestContainer.addParameterToMap(EnumParameter.Msg.getStrName(), new URLParameter(EnumParameter.Msg, strErrorMsg, 0));
			return printErrorPage(objURLRequestContainer, strBaseURL, strSessionID, strErrorCode, strSSLCMedCertificationKey);
		}
		catch (Exception e)
		{
			cat.error("Error when try to call CMedError for Error-Handling.", e);

			return null;
		}
	}

	/**
	 * Adds the error code to the container, builds the CMedError URI from it and fetches the page
	 * by GET with the session cookie. Returns the page, or null on failure.
	 */
	public static StringBuffer printErrorPage(final URLRequestContainer objURLRequestContainer, final String strBaseURL, final String strSessionID, final String strErrorCode, final String strSSLCMedCertificationKey)
	{
		StringBuffer objErrorResponse = null;
		
		try
		{
			objURLRequestContainer.addParameterToMap(EnumParameter.ErrorCode.getStrName(), new URLParameter(EnumParameter.ErrorCode, strErrorCode, 0));
			// strBaseURL is put in front as it is, without the slash handling that completeURL
			// does.
			String strCMedErrorURI = strBaseURL + objURLRequestContainer.getRequestURI(EnumServlet.CMedError);
			objErrorResponse = callServletByGET(strCMedErrorURI, strSessionID);
		}
		catch (Exception e)
		{
			cat.error("Error when try to call CMedError for Error-Handling.", e);
		}
		
		return objErrorResponse;
	}
	
	
	
}
