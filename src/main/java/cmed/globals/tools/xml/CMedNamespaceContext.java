/*
 * Both xs and xsd map to one namespace, so getPrefixes for it yields two prefixes, and getPrefix
 * answers whichever the hash map iterates first.
 */
package cmed.globals.tools.xml;

/**
 * Namespace context for stylesheets and schemas: xsl, xs and xsd, xsi.
 */
public class CMedNamespaceContext extends ConfigurableNamespaceContextTranslator {
	public CMedNamespaceContext() {
		super("xsl=http://www.w3.org/1999/XSL/Transform",
				"xs=http://www.w3.org/2001/XMLSchema",
				"xsd=http://www.w3.org/2001/XMLSchema",
				"xsi=http://www.w3.org/2001/XMLSchema-instance");
	}
}
