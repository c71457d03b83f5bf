/*
 * The prefix cda resolves through the parent's map, and getPrefix of urn:hl7-org:v3 answers cda.
 */
package cmed.globals.tools.xml;

/**
 * Namespace context of CDA documents: the prefix cda stands for urn:hl7-org:v3.
 */
public class CDANamespaceContext extends ConfigurableNamespaceContextTranslator {
	public CDANamespaceContext() {
		super("cda=urn:hl7-org:v3");
	}
}
