/*
 * Runs XSLT through ReplaceUtilities on stylesheets written to temporary directories.
 * applyXsltWithModifier fills @@modifier:name@@ placeholders in the named stylesheet before the
 * transform. runXsltOnCDAClinicalDocuments and mergeClinicalDocuments wrap several CDA documents
 * under one ClinicalDocuments root, so that a single stylesheet sees them all.
 */
package cmed.globals.tools.replace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cmed.globals.entities.CMedInstanceAdditionalFile;
import cmed.globals.settings.GlobalSettings;
import cmed.globals.tools.xml.XMLConverter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.w3c.dom.Document;

public class XsltWithModifiersTest {
	/**
	 * Opening tag shared by every stylesheet in this class; each test appends its templates and
	 * the closing tag.
	 */
	private static final String XSL = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>";

	private static Document xml(String text) throws Exception {
		return XMLConverter.convertStringToXMLDocument(text);
	}

	@Test
	public void stylesheetGetsTheRunTimeValuesAndItsIncludes() throws Exception {
		File dir = Files.createTempDirectory("cmed-xslt").toFile();
		// common.xslt is reached only through xsl:include, which lets the test check whether
		// placeholders in an included file are filled.
		Files.write(new File(dir, "common.xslt").toPath(), (XSL + "<xsl:template name='fmt'><fmt>@@runtime:getParameterDateFormat@@</fmt></xsl:template></xsl:stylesheet>").getBytes("UTF-8"));
		Files.write(new File(dir, "view.xslt").toPath(), (XSL + "<xsl:include href='common.xslt'/><xsl:template match='/'>"
				+ "<view lang='@@runtime:getParameterLanguage@@' other='@@other:getParameterLanguage@@' unknown='@@runtime:nothing@@'>"
				+ "<xsl:value-of select='/doc/title'/><xsl:call-template name='fmt'/>@@runtime:getParameterDateFormat@@</view></xsl:template></xsl:stylesheet>").getBytes("UTF-8"));

		// "yyyy-MM-dd" feeds getParameterDateFormat. With null as the last argument, the language
		// placeholder comes out as en_US.
		Document result = ReplaceUtilities.applyXsltWithModifier(xml("<doc><title>Visit</title></doc>"), dir.getPath() + File.separator,
				GlobalSettings.getInstance(), "", "yyyy-MM-dd", "view.xslt", "runtime", null);
		// Only placeholders with the runtime modifier and a known name are filled. The other
		// modifier, the unknown name and the copy inside the included template stay as written,
		// while the main template's date format is replaced.
		assertEquals("<view lang=\"en_US\" other=\"@@other:getParameterLanguage@@\" unknown=\"@@runtime:nothing@@\">"
				+ "Visit<fmt>@@runtime:getParameterDateFormat@@</fmt>yyyy-MM-dd</view>", XMLConverter.convertXMLDocumentToString(result, false));
		// A stylesheet that does not exist yields null instead of an exception.
		assertNull(ReplaceUtilities.applyXsltWithModifier(xml("<doc/>"), dir.getPath() + File.separator, GlobalSettings.getInstance(), "", "", "missing.xslt", "runtime", "de_AT"));
	}

	@Test
	public void clinicalDocumentsAreMergedAndTransformed() throws Exception {
		File servletPath = Files.createTempDirectory("cmed-servlet").toFile();
		// The stylesheet name is looked up under forms/Globals/Xslt below the servlet path.
		File xsltDir = new File(servletPath, "forms/Globals/Xslt");
		xsltDir.mkdirs();
		Files.write(new File(xsltDir, "count.xslt").toPath(), (XSL + "<xsl:template match='/'><count><xsl:value-of select='count(/ClinicalDocuments/*)'/>"
				+ "<xsl:value-of select='/ClinicalDocuments/*[2]/@id'/></count></xsl:template></xsl:stylesheet>").getBytes("UTF-8"));

		Document merged = ReplaceUtilities.runXsltOnCDAClinicalDocuments(xml("<cda id='1'/>"), xml("<cda id='2'/>"), servletPath.getPath(), "count.xslt", null);
		// The output "22" is the child count 2 followed by the id of the second child, 2, so both
		// documents were merged in the given order.
		assertEquals("<count>22</count>", XMLConverter.convertXMLDocumentToString(merged, false));
		// Without a second document nothing is transformed, and the result is null.
		assertNull(ReplaceUtilities.runXsltOnCDAClinicalDocuments(xml("<cda id='1'/>"), null, servletPath.getPath(), "count.xslt", null));

		CMedInstanceAdditionalFile first = new CMedInstanceAdditionalFile();
		first.setXmlDocument(xml("<cda id='a'/>"));
		CMedInstanceAdditionalFile second = new CMedInstanceAdditionalFile();
		second.setXmlDocument(xml("<cda id='b'/>"));
		assertEquals("<ClinicalDocuments><cda id=\"a\"/><cda id=\"b\"/></ClinicalDocuments>", XMLConverter.convertXMLDocumentToString(
				ReplaceUtilities.mergeClinicalDocuments(new ArrayList<CMedInstanceAdditionalFile>(Arrays.asList(first, second)), null), false));
		second.setXmlDocument((Document) null);
		// If any file lacks its XML document, the whole merge yields null.
		assertNull(ReplaceUtilities.mergeClinicalDocuments(new ArrayList<CMedInstanceAdditionalFile>(Arrays.asList(first, second)), null));
	}
}
