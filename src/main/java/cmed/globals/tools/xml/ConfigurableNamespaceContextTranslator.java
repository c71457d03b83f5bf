/*
 * Each assignment is parsed once into a prefix-to-URI map, and lookups then go both ways over it.
 * getNamespaceURI is a direct lookup, while getPrefix and getPrefixes scan every entry for a
 * matching URI. One URI may therefore have several prefixes, in no fixed order, and a URI without
 * a prefix gives null from getPrefix and an empty iterator.
 */
package cmed.globals.tools.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

/**
 * Namespace context built from assignments of the form <code>prefix=namespaceURI</code>, e.g.
 * <code>"cda=urn:hl7-org:v3"</code>. An assignment without "=" is ignored; an unknown prefix has
 * no namespace.
 */
public class ConfigurableNamespaceContextTranslator implements NamespaceContext {
	private final Map<String, String> objNamespaces = new HashMap<String, String>();

	public ConfigurableNamespaceContextTranslator(String... namespaceAssignments) {
		// A null array or a null element is skipped. The split is at the first '=', and both sides
		// are trimmed, so " cda = urn:hl7-org:v3" gives cda mapped to urn:hl7-org:v3. A later
		// assignment with the same prefix overwrites an earlier one.
		for (String strAssignment : namespaceAssignments == null ? new String[0] : namespaceAssignments) {
			int intEquals = strAssignment == null ? -1 : strAssignment.indexOf('=');
			if (intEquals >= 0) {
				objNamespaces.put(strAssignment.substring(0, intEquals).trim(), strAssignment.substring(intEquals + 1).trim());
			}
		}
	}

	public String getNamespaceURI(String strPrefix) {
		String strNamespaceURI = objNamespaces.get(strPrefix);
		return strNamespaceURI == null ? XMLConstants.NULL_NS_URI : strNamespaceURI;
	}

	public String getPrefix(String strNamespaceURI) {
		Iterator<String> objPrefixes = getPrefixes(strNamespaceURI);
		return objPrefixes.hasNext() ? objPrefixes.next() : null;
	}

	public Iterator<String> getPrefixes(String strNamespaceURI) {
		List<String> objPrefixes = new ArrayList<String>();
		for (Map.Entry<String, String> objEntry : objNamespaces.entrySet()) {
			if (objEntry.getValue().equals(strNamespaceURI)) {
				objPrefixes.add(objEntry.getKey());
			}
		}
		return objPrefixes.iterator();
	}
}
