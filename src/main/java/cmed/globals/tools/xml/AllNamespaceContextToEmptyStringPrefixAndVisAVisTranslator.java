/*
 * One shared, stateless instance from getInstance serves all callers. getNamespaceURI and
 * getPrefix ignore their argument entirely, and getPrefixes always yields exactly one empty
 * prefix, whatever namespace is asked for.
 */
package cmed.globals.tools.xml;

import java.util.Collections;
import java.util.Iterator;

import javax.xml.namespace.NamespaceContext;

/**
 * Namespace context that maps every prefix to "" and every namespace to the prefix "".
 */
public class AllNamespaceContextToEmptyStringPrefixAndVisAVisTranslator implements NamespaceContext {
	private static final AllNamespaceContextToEmptyStringPrefixAndVisAVisTranslator objInstance =
			new AllNamespaceContextToEmptyStringPrefixAndVisAVisTranslator();

	public static AllNamespaceContextToEmptyStringPrefixAndVisAVisTranslator getInstance() {
		return objInstance;
	}

	public String getNamespaceURI(String strPrefix) {
		return "";
	}

	public String getPrefix(String strNamespaceURI) {
		return "";
	}

	public Iterator<String> getPrefixes(String strNamespaceURI) {
		return Collections.singletonList("").iterator();
	}
}
