package cmed.globals.tools.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cmed.globals.settings.GlobalSettings;
import cmed.globals.tools.xml.XMLConverter;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HttpAndSoapCallsTest {

	@Test
	public void servletsAreCalledWithTheSessionCookie() throws Exception {
		try (LocalHttpServer server = new LocalHttpServer()) {
			// The session id travels as a JSESSIONID cookie, and a GET sends an empty body.
			assertEquals("GET a=1 body= cookie=JSESSIONID=S1", URLUtilities.callServletByGET(server.baseURL() + "/echo?a=1", "S1").toString());
			// The POST has no query string, so the echo prints null in its place.
			assertEquals("POST null body=<x/> cookie=JSESSIONID=S2",
					URLUtilities.callServletByPOST(server.baseURL() + "/echo", "S2", "<x/>", "SSLCMedCertificationKey").toString());

			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("formVersionID", "FV1");
			URLRequestContainer container = new URLRequestContainer(parameters, server.baseURL(), "CMedConfig", GlobalSettings.getInstance());
			// printErrorPage appends the error code and the message as parameters to the given
			// URL, encoding the space as %20, and then calls it with the session cookie.
			String page = URLUtilities.printErrorPage(container, server.baseURL() + "/echo?", "S3", "GeneralError", "went wrong", null).toString();
			assertTrue(page, page.contains("errorCode=GeneralError") && page.contains("msg=went%20wrong") && page.endsWith("cookie=JSESSIONID=S3"));
		}
		assertNull(URLUtilities.callServletByGET("http://127.0.0.1:1/nothing", "S"));
	}

	@Test
	public void longMultiByteResponsesComeBackWhole() throws Exception {
		// 48000 euro signs take 144000 bytes in UTF-8, three per character. The whole-string
		// comparison fails if any part is lost or a character is decoded wrongly.
		String euros = "\u20ac".repeat(48000);
		try (LocalHttpServer server = new LocalHttpServer()) {
			assertTrue(euros.equals(URLUtilities.callServletByGET(server.baseURL() + "/euros?48000", "S1").toString()));
			assertTrue(("POST null body=" + euros + " cookie=JSESSIONID=S2").equals(URLUtilities.callServletByPOST(server.baseURL() + "/echo", "S2", euros, null).toString()));
		}
	}

	@Test
	public void requestHelpersReadTheServletRequest() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/x");
		request.setLocalAddr("::1");
		request.setLocalPort(8080);
		request.setContent("<prepop><name>Doe</name></prepop>".getBytes("UTF-8"));
		// An IPv6 local address is put in square brackets when the base URL is built.
		assertEquals("http://[::1]:8080", URLUtilities.getSpiritWebServerLocalBaseURL(request));
		assertEquals("http://[::1]:8080/app/page", URLUtilities.completeURL(request, "app/page"));
		// An absolute URL is returned unchanged, and a null base gives ".".
		assertEquals("https://other/x", URLUtilities.completeURL("http://base", "https://other/x"));
		assertEquals(".", URLUtilities.completeURL((String) null, "x"));
		// With no prepopData parameter, the request body is parsed as XML.
		assertEquals("Doe", URLUtilities.getPrepopData(request, GlobalSettings.getInstance()).getDocumentElement().getTextContent());

		MockHttpServletRequest withParameter = new MockHttpServletRequest();
		withParameter.addParameter("prepopData", "<p>1+1</p>");
		// The parameter is read literally: "+" stays a plus sign, "%" is not decoded, and text
		// that is not XML gives null.
		assertEquals("<p>1+1</p>", XMLConverter.convertXMLDocumentToString(URLUtilities.getPrepopData(withParameter, null), false));
		withParameter.setParameter("prepopData", "not xml");
		assertNull(URLUtilities.getPrepopData(withParameter, null));
		withParameter.setParameter("prepopData", "<p>50% done</p>");
		assertEquals("50% done", URLUtilities.getPrepopData(withParameter, null).getDocumentElement().getTextContent());

		MockHttpServletResponse response = new MockHttpServletResponse();
		URLUtilities.setDefaultResponseHeader(response);
		assertEquals("no-cache", response.getHeader("Pragma"));
		assertEquals("text/html; charset=UTF-8", response.getContentType());

		// Pairs are split on "&". A later duplicate wins (a=4), a key without "=" is dropped, and
		// for "c=2=3" only "2" is kept.
		Map<String, String> commands = URLUtilities.generateRequestCommandMap("a=1&b&c=2=3&a=4");
		assertEquals("{a=4, c=2}", commands.toString());
	}

	@Test
	public void localFilesAndUrlsOpenThroughTheStreamFactory() throws Exception {
		File file = File.createTempFile("cmed", ".txt");
		Files.write(file.toPath(), "local".getBytes("UTF-8"));
		// A plain path and a file URL both open the same file, while a missing path gives null
		// instead of throwing.
		try (InputStream in = CMedURLStreamFactory.openInputStream(file.getPath())) {
			assertEquals("local", new String(in.readAllBytes(), "UTF-8"));
		}
		try (InputStream in = CMedURLStreamFactory.openInputStream(file.toURI().toURL())) {
			assertEquals("local", new String(in.readAllBytes(), "UTF-8"));
		}
		assertNull(CMedURLStreamFactory.openInputStream(file.getPath() + ".missing"));
	}

	@Test
	public void webServicesAnswerTheSoapEnvelope() throws Exception {
		Document request = XMLConverter.convertStringToXMLDocument("<q:RetrieveForm xmlns:q='urn:q'/>");
		Element token = XMLConverter.convertStringToXMLDocument("<Assertion>token-1</Assertion>").getDocumentElement();
		try (LocalHttpServer server = new LocalHttpServer()) {
			Document plain = URLUtilities.callWebService(server.baseURL() + "/soap", "urn:retrieve", request, "SSLCMedCertificationKey", "S9");
			// The answer joins three things with "|": the local name of the request's root, the
			// security token's text (empty when none is given), and the cookie sent.
			assertEquals("RetrieveForm||JSESSIONID=S9", plain.getElementsByTagNameNS("urn:test", "answer").item(0).getTextContent());
			Document secured = URLUtilities.callWebService(token, server.baseURL() + "/soap", "urn:retrieve", request, "SSLCMedCertificationKey", "S9");
			assertEquals("RetrieveForm|token-1|JSESSIONID=S9", secured.getElementsByTagNameNS("urn:test", "answer").item(0).getTextContent());
		}
		assertNull(URLUtilities.callWebService("http://127.0.0.1:1/soap", "a", request, null, "S"));
		String fault = URLUtilities.generateFaultMessage("Receiver", "no form").toString();
		// The fault's text shows the code and reason passed in, followed by node and role fields.
		assertTrue(fault, fault.startsWith("Fault[Code=Receiver, Reason=no form, Node=") && fault.endsWith("Role=Spirit SVS Repository]"));
	}
}
