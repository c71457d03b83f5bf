/*
 * Drives CMedServlet's request parsing with Spring's mock servlet objects and checks the resulting
 * URLRequestContainer. Incoming lower-camel parameters are read back under capitalised names, some
 * values are derived from others, and the container can write them out again as a query for
 * another servlet.
 */
package cmed.globals.tools.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cmed.globals.parameter.ParametertokenRegistry;
import cmed.globals.parameter.content.ParametercontentString;
import cmed.globals.parameter.enumeration.EnumServlet;
import cmed.globals.settings.GlobalSettings;
import cmed.globals.tools.miscellaneous.CMedServlet;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

public class ServletRequestParametersTest {

	@Test
	public void servletReadsItsParametersAndBuildsTheNextRequest() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/CMedWebGlobals/CMedConfig");
		request.addParameter("formID", "F1");
		request.addParameter("formVersionID", "FV1");
		request.addParameter("locale", "de_AT");
		request.addParameter("browserBaseURL", "https://portal.example:8443/app/page");
		URLRequestContainer container = CMedServlet.retrievePrefilledURLRequestContainer("CMedConfig", request, new MockHttpServletResponse());

		assertEquals("F1", container.getValue("FormID"));
		// Language is derived from the locale parameter: de_AT yields de.
		assertEquals("de", container.getValue("Language"));
		// Only scheme, host and port of the page address are kept; the path is dropped.
		assertEquals("https://portal.example:8443", container.getValue("BrowserBaseURL"));
		assertEquals("F1", ParametertokenRegistry.FormID.queryParameterInfoPointAndReturnAsCastedDatatype(container));
		MockHttpServletRequest decoded = new MockHttpServletRequest("GET", "/CMedWebGlobals/CMedConfig");
		decoded.addParameter("formID", "F+1 100%");
		// Parameters arrive already decoded, so the value is taken as is: a second decoding would
		// turn + into a space and reject the bare %.
		assertEquals("F+1 100%", CMedServlet.retrievePrefilledURLRequestContainer("CMedConfig", decoded, new MockHttpServletResponse()).getValue("FormID"));

		// Without a sessionID parameter the id of the HTTP session is used, which the mock request
		// creates on first access.
		assertEquals(request.getSession().getId(), URLUtilities.getSessionID(request, container));
		request.addParameter("sessionID", "S-42");
		// Once the request carries sessionID, that value wins over the session's own id.
		assertEquals("S-42", URLUtilities.getSessionID(request, CMedServlet.retrievePrefilledURLRequestContainer("CMedConfig", request, new MockHttpServletResponse())));

		String uri = container.getRequestURI(EnumServlet.CMedError);
		assertTrue(uri, uri.startsWith("/CMedWebGlobals/CMedError?"));
		// The query keeps the context path, names the target servlet and repeats the incoming
		// values under their parameter names.
		assertTrue(uri, uri.contains("formID=F1") && uri.contains("locale=de_AT"));
	}

	@Test
	public void mapRequestTakesDefaultsAndPutParameters() throws Exception {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("formVersionID", "FV1");
		URLRequestContainer container = new URLRequestContainer(parameters, "http://localhost:8080", "CMedConfig", GlobalSettings.getInstance());
		assertEquals("http://localhost:8080", container.getValue("BrowserBaseURL"));
		// A parameter missing from the map reads as an empty string, not null.
		assertEquals("", container.getValue("FormID"));

		container.putParameter(new ParametercontentString("I 1", ParametertokenRegistry.InstanceID));
		assertEquals("I 1", container.getValue("InstanceID"));
		// The space is percent-encoded as %20 in the rebuilt list, not as +.
		assertTrue(container.getRequestParameterList(EnumServlet.CMedConfigHandler).contains("instanceID=I%201"));
	}

	@Test
	public void servletPathComesFromTheContext() {
		MockServletContext context = new MockServletContext("file:/srv/app");
		assertEquals("/srv/app", CMedServlet.retrieveServletPath(new MockServletConfig(context)));
	}
}
