/*
 * Checks typed parameter tokens across three kinds of infopoint: a map filled by putParameter, the
 * attributes of a DOM element, and GlobalSettings. A query sequence asks its infopoints in the
 * given order, answers from the first that has the token and converts the text to the token's
 * type. A token that none of them knows raises ParameterNotFoundException. The second test builds
 * DOM element parameters from text and checks that a failed parse leaves the content unchanged.
 */
package cmed.globals.parameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cmed.globals.parameter.content.ParametercontentDomElement;
import cmed.globals.parameter.content.ParametercontentString;
import cmed.globals.settings.GlobalSettings;
import cmed.globals.settings.SettingsForTests;
import cmed.globals.tools.xml.XMLConverter;

import org.junit.Test;
import org.w3c.dom.Element;

public class TypedParametersTest {

	@Test
	public void querySequenceAnswersFromTheFirstInfopointThatKnowsTheToken() throws Exception {
		// GlobalSettings is the last infopoint in the sequence, so this value is found there.
		SettingsForTests.put("AdvancedLoggingDefaultMaxLineCount", "42");
		ParameterCollectionInfopointMapImplementation request = new ParameterCollectionInfopointMapImplementation("request");
		request.putParameter(new ParametercontentString("en_GB", ParametertokenRegistry.Locale));
		Element attributes = XMLConverter.convertStringToXMLDocument("<cfg Locale='de_AT' FormID='F1'/>").getDocumentElement();
		// Order matters: the request comes before the attributes, so Locale answers en_GB although
		// the attributes say de_AT.
		ParameterInfopointQuerysequence sequence = new ParameterInfopointQuerysequence("sequence", request,
				new ParameterCollectionInfopointDomElementAttributeSetImplementation("attributes", attributes),
				GlobalSettings.getInstance());

		assertEquals("en_GB", ParametertokenRegistry.Locale.queryParameterInfoPointQuerySequenceAndReturnAsCastedDatatype(sequence));
		// FormID exists only among the attributes, so the second infopoint answers.
		assertEquals("F1", ParametertokenRegistry.FormID.queryParameterInfoPointQuerySequenceAndReturnAsString(sequence));
		// The stored text "42" is returned as an Integer.
		assertEquals(Integer.valueOf(42), ParametertokenRegistry.AdvancedLoggingDefaultMaxLineCount.queryParameterInfoPointQuerySequenceAndReturnAsCastedDatatype(sequence));
		// The stored text is returned as a Boolean; here it is FALSE.
		assertEquals(Boolean.FALSE, ParametertokenRegistry.AdvancedLogging.queryParameterInfoPointAndReturnAsCastedDatatype(GlobalSettings.getInstance()));
		try {
			ParametertokenRegistry.InstanceID.queryParameterInfoPointQuerySequence(sequence);
			fail("InstanceID is in no infopoint");
		} catch (ParameterNotFoundException expected) {
			assertTrue(expected.toString().contains("InstanceID"));
		}
	}

	@Test
	public void domElementParametersAreBuiltFromText() throws Exception {
		Element context = ParametertokenRegistry.Context.createParametercontentFromString("<ctx><patient id='7'/></ctx>").getContent();
		assertEquals("ctx", context.getNodeName());
		assertEquals("7", ((Element) context.getFirstChild()).getAttribute("id"));

		ParameterCollectionInfopointMapImplementation copy = new ParameterCollectionInfopointMapImplementation("copy");
		copy.putParameter(ParametertokenRegistry.Context.createParametercontentFromDatatype(context));
		// Serialization writes attributes in double quotes, whatever quotes the input used.
		assertEquals("<ctx><patient id=\"7\"/></ctx>", ParametertokenRegistry.Context.queryParameterInfoPoint(copy).getContentAsString());

		ParametercontentDomElement content = new ParametercontentDomElement(context, ParametertokenRegistry.Context);
		try {
			// Malformed text raises IllegalArgumentException and leaves the earlier content in
			// place.
			content.parseFromString("<ctx>");
			fail("malformed XML is not taken silently");
		} catch (IllegalArgumentException expected) {
			assertEquals(context, content.getContent());
		}
	}
}
