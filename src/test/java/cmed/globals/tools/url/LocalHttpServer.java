/*
 * Starts an HTTP server on a free loopback port as soon as it is constructed, so a test can build
 * request URLs from baseURL and stop it with close, for example in try-with-resources. All three
 * handlers build their whole reply in memory and send it with status 200 and an exact
 * Content-Length.
 */
package cmed.globals.tools.url;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPMessage;

/**
 * Test helper: an HTTP server on the loopback address. /echo answers the method, query, body and
 * cookie it got; /euros?n answers n euro signs; /soap answers a SOAP 1.2 message naming the
 * request's body element, its WS-Security token and the cookie.
 */
public class LocalHttpServer implements AutoCloseable {
	private final HttpServer server;

	public LocalHttpServer() throws IOException {
		// Port 0 lets the system choose a free port, which is why baseURL has to read the bound
		// address; a backlog of 0 means the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> answer(exchange, exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery()
				+ " body=" + new String(exchange.getRequestBody().readAllBytes(), "UTF-8") + " cookie=" + exchange.getRequestHeaders().getFirst("Cookie")));
		// n=2 sends two euro signs, six bytes in UTF-8; a missing or non-numeric query makes
		// parseInt throw, and this handler then sends nothing.
		server.createContext("/euros", exchange -> answer(exchange, "\u20ac".repeat(Integer.parseInt(exchange.getRequestURI().getQuery()))));
		server.createContext("/soap", this::answerSoap);
		server.start();
	}

	public String baseURL() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void answerSoap(HttpExchange exchange) throws IOException {
		try {
			MimeHeaders headers = new MimeHeaders();
			headers.addHeader("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
			MessageFactory factory = MessageFactory.newInstance(SOAPConstants.SOAP_1_2_PROTOCOL);
			SOAPMessage request = factory.createMessage(headers, exchange.getRequestBody());
			String token = request.getSOAPHeader() == null ? "none" : request.getSOAPHeader().getTextContent();
			SOAPMessage response = factory.createMessage();
			// Example: a body element m:Get, a header whose text is T and the cookie c=1 give the
			// text Get|T|c=1.
			response.getSOAPBody().addChildElement("answer", "r", "urn:test").addTextNode(
					request.getSOAPBody().getFirstChild().getLocalName() + "|" + token + "|" + exchange.getRequestHeaders().getFirst("Cookie"));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Serialising into a buffer first gives the byte count that sendResponseHeaders needs
			// for a fixed-length reply.
			response.writeTo(out);
			exchange.getResponseHeaders().add("Content-Type", SOAPConstants.SOAP_1_2_CONTENT_TYPE);
			exchange.sendResponseHeaders(200, out.size());
			exchange.getResponseBody().write(out.toByteArray());
			exchange.close();
		} catch (Exception e) {
			answer(exchange, e.toString());
		}
	}

	private static void answer(HttpExchange exchange, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
