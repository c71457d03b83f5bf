/*
 * Exercises the XML utilities on small documents parsed from inline strings: building and
 * searching DOM trees, escaping reserved characters, reading configuration entries into CMedConfig
 * objects, merging one document into another, XPath under different namespace setups, and the
 * X-prefixed DOM wrappers. Results are compared as serialised text, which with the false flag
 * carries no declaration or indentation and uses double quotes, so expected strings must match
 * character for character.
 */
package cmed.globals.tools.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cmed.globals.entities.CMedConfig;
import cmed.globals.settings.GlobalSettings;
import cmed.globals.tools.xml.dom.XAttr;
import cmed.globals.tools.xml.dom.XDocument;
import cmed.globals.tools.xml.dom.XElement;
import cmed.globals.tools.xml.dom.XNodeList;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlToolsTest {
	/**
	 * Resolved against the working directory when the class loads; the merge helpers receive it as
	 * the web application path.
	 */
	private static final String WEBAPP = new File("src/main/webapp").getAbsolutePath();

	private static Document xml(String text) throws Exception {
		return XMLConverter.convertStringToXMLDocument(text);
	}

	@Test
	public void documentsAreBuiltSearchedAndWritten() throws Exception {
		Document document = XmlUtilities.createDocument("settings");
		Element child = XmlUtilities.appendElement(document, document.getDocumentElement(), "Locale", "de_AT");
		XmlUtilities.addAttribute(child, "DBID", "7");
		assertEquals("<settings><Locale DBID=\"7\">de_AT</Locale></settings>", XMLConverter.convertXMLDocumentToString(document, false));
		assertEquals("7", XmlUtilities.getAttributeValue(child, "DBID"));
		// assertSame demands the very node in the document, not an equal copy.
		assertSame(child, XmlUtilities.getElementByAttribute(document.getElementsByTagName("Locale"), "DBID", "7"));
		Document list = xml("<list><item/><item id='2'/></list>");
		assertSame(list.getDocumentElement(), XmlUtilities.getSpecificElementByNameAndAttribute(list.getChildNodes(), "item", "id", "2"));

		Document soap = xml("<s:Envelope xmlns:s='urn:s' xmlns:i='urn:ihe'><i:Context><ctx><id>1</id></ctx></i:Context><i:FormID> F1 </i:FormID></s:Envelope>");
		// The namespaced wrapper is dropped: its single child ctx becomes the root of the returned
		// document.
		assertEquals("<ctx><id>1</id></ctx>", XMLConverter.convertXMLDocumentToString(XmlUtilities.getXMLContentByElementNameNS(soap, "urn:ihe", "Context"), false));
		// An element that is not present gives null rather than an empty document.
		assertNull(XmlUtilities.getXMLContentByElementNameNS(soap, "urn:ihe", "Missing"));

		String escaped = XmlUtilities.replaceReservedCharacterInXML("a<b & 'c'");
		// Less-than, ampersand and apostrophe become entities, and
		// reconstructReservedCharacterInXML reverses them exactly for this input.
		assertEquals("a&lt;b &amp; &apos;c&apos;", escaped);
		assertEquals("a<b & 'c'", XmlUtilities.reconstructReservedCharacterInXML(escaped));
	}

	@Test
	public void configChildrenCarryValueOfflineFlagAndDateChanged() throws Exception {
		Document settings = xml("<global_settings><Locale DBID='1' name='Locale' offline='true' dateChanged='2024-03-05 14:30:15.0'>de_AT\n  second line</Locale>"
				+ "<Empty DBID='2'>\n</Empty></global_settings>");
		ArrayList<CMedConfig> configs = new ArrayList<CMedConfig>();
		// The list passed in is filled, one CMedConfig per child element in document order.
		XmlUtilities.getChildrenOfCMedConfigParent(settings.getDocumentElement(), configs);
		assertEquals(2, configs.size());
		// Only the first line of the text is kept; what follows the newline is dropped.
		assertEquals("de_AT", configs.get(0).getStrValue());
		assertEquals(true, configs.get(0).getBolOfflineParameter());
		assertEquals("2024-03-05 14:30:15.0", configs.get(0).getTstmpDateChanged().toString());
		// Text that is only whitespace gives a null value, and a missing dateChanged gives a null
		// timestamp.
		assertNull(configs.get(1).getStrValue());
		assertNull(configs.get(1).getTstmpDateChanged());
	}

	@Test
	public void offlineParametersKeepTheirRunningValue() throws Exception {
		Document fromDb = xml("<global_settings DBID='0'><Locale DBID='1' offline='true'>en_US</Locale><Timeout DBID='2'>30</Timeout>"
				+ "<NewOffline DBID='3' offline='true'>new</NewOffline></global_settings>");
		Document running = xml("<global_settings DBID='0'><Locale DBID='1' offline='true'>de_AT</Locale><Timeout DBID='2'>10</Timeout></global_settings>");
		// Traced: Locale is offline in both, so the running de_AT stays; Timeout is not offline,
		// so 30 from the first document replaces 10; NewOffline exists only in the first document
		// and is added.
		Document merged = XmlUtilities.mergeOfflineParameterOfOneDocumentInAnother(GlobalSettings.getInstance(), WEBAPP, fromDb, running);
		assertEquals("<global_settings DBID=\"0\"><Locale DBID=\"1\" offline=\"true\">de_AT</Locale><Timeout DBID=\"2\">30</Timeout>"
				+ "<NewOffline DBID=\"3\" offline=\"true\">new</NewOffline></global_settings>", XMLConverter.convertXMLDocumentToString(merged, false));
		// With null settings and a path that does not exist, the second document object itself
		// comes back.
		assertSame(running, XmlUtilities.mergeOfflineParameterOfOneDocumentInAnother(null, "/no/such/path", fromDb, running));
	}

	@Test
	public void textOfTheMergeDataReplacesTextAtTheSamePath() throws Exception {
		Document data = xml("<form><patient><name>Doe</name><age/></patient></form>");
		Document target = xml("<form><patient id='1'><name>?</name><age>3</age></patient><other>x</other></form>");
		// name takes Doe from the data; the data's age is empty, so 3 stays; the id attribute and
		// other, absent from the data, are kept.
		Document merged = XmlUtilities.mergeTextContentOfOneDocumentInAnother(null, WEBAPP, data, target);
		assertEquals("<form><patient id=\"1\"><name>Doe</name><age>3</age></patient><other>x</other></form>",
				XMLConverter.convertXMLDocumentToString(merged, false));
		assertSame(target, XmlUtilities.mergeTextContentOfOneDocumentInAnother(null, WEBAPP, null, target));
	}

	@Test
	public void xpathWorksWithEachNamespaceMode() throws Exception {
		Document cda = xml("<ClinicalDocument xmlns='urn:hl7-org:v3'><title>Visit</title><id root='1.2'/></ClinicalDocument>");
		XPathHelper helper = new XPathHelper();
		// With the mode cda, prefixed steps match the elements in the document's default
		// namespace.
		assertEquals("Visit", helper.getXPathExpression(cda, "/cda:ClinicalDocument/cda:title", "cda"));
		// With no mode, unprefixed steps miss the namespaced elements, and the result is an empty
		// string rather than null.
		assertEquals("", helper.getXPathExpression(cda, "/ClinicalDocument/title", null));
		assertEquals("1.2", XPathHelper.evaluate("//h:id/@root", cda, "h=urn:hl7-org:v3"));
		// A malformed expression gives an empty string instead of an exception.
		assertEquals("", XPathHelper.evaluate("//h:id[", cda, "h=urn:hl7-org:v3"));
		assertEquals(1, helper.getNodeListViaXPathExpression(cda, "//cda:title", "cda").getLength());

		Document xslt = xml("<xsl:stylesheet xmlns:xsl='http://www.w3.org/1999/XSL/Transform' version='1.0'><xsl:template match='/'/></xsl:stylesheet>");
		// The mode xsl binds the prefix to the XSLT namespace the stylesheet declares.
		assertEquals(1, helper.getNodeListViaXPathExpression(xslt, "//xsl:template", "xsl").getLength());
		assertEquals("1.0", helper.getXPathExpression(xslt, "/xsl:stylesheet/@version", "xsl"));
	}

	@Test
	public void domWrappersBuildAndReadNodes() throws Exception {
		XDocument document = new XDocument("form");
		XElement field = new XElement(document.getDocumentElement(), "field", "42");
		new XAttr(field, "unit", "kg").setValue("g");
		// The hint element belongs to another parsed document, yet it ends up inside field; a null
		// reference node appends it last.
		field.insertBefore(xml("<hint/>").getDocumentElement(), null);
		assertEquals("<form><field unit=\"g\">42<hint/></field></form>", XMLConverter.convertNodeToString(document.getOwnerDocument(), false));
		XElement note = new XElement("note", "hi");
		// An element created without a parent sits under a generated root element.
		assertEquals("<root><note>hi</note></root>", XMLConverter.convertNodeToString(note.getOwnerDocument(), false));
		assertEquals("de", new XAttr("lang", "de").getOwnerElement().getAttribute("lang"));

		Document plain = xml("<a/>");
		// Wrapping an existing Document keeps that same object rather than copying it.
		assertSame(plain, new XDocument(plain).getOwnerDocument());
		XElement wrapped = new XElement(plain.getDocumentElement());
		wrapped.setAttributeNode(new XAttr("lang", "de"));
		wrapped.setIdAttributeNode(wrapped.getAttributeNode("lang"), true);
		assertTrue(plain.getDocumentElement().getAttributeNode("lang").isId());
		assertNull(wrapped.getAttributeNode("none"));
		assertEquals("field", field.getTagName());
		assertEquals("42", field.getTextContent());
		XNodeList fields = new XNodeList(document.getElementsByTagName("field"));
		assertEquals(1, fields.getLength());
		// A document built from an element serialises as that element's subtree.
		assertEquals("<a><b>t</b></a>", XMLConverter.convertNodeToString(new XDocument(xml("<a><b>t</b></a>").getDocumentElement()).getOwnerDocument(), false));
	}
}
