package cmed.globals.tools.xml;

import java.util.Collections;
import java.util.Iterator;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

/**
 * Namespace context of CDA documents: the prefix cda stands for urn:hl7-org:v3.
 */
public class CDANamespaceContext implements NamespaceContext {
	public String getNamespaceURI(String strPrefix) {
		return "cda".equals(strPrefix) ? "urn:hl7-org:v3" : XMLConstants.NULL_NS_URI;
	}

	public String getPrefix(String strNamespaceURI) {
		return "urn:hl7-org:v3".equals(strNamespaceURI) ? "cda" : null;
	}

	public Iterator<String> getPrefixes(String strNamespaceURI) {
		String strPrefix = getPrefix(strNamespaceURI);
		return strPrefix == null ? Collections.<String>emptyIterator() : Collections.singletonList(strPrefix).iterator();
	}
}
