/*
 * Checks the entity transfer objects that travel as XML. Most are built, turned into text with
 * toXML and read back through their XML constructor, then compared field by field. Besides the
 * round trips it covers reading namespaced DOM documents, the defaults for missing or unparsable
 * elements, merging config responses, RFD SOAP bodies with their typed parameters, parsing coded
 * metadata values and URL encoding. Every object is built from literals, with no database or
 * settings involved.
 */
package cmed.globals.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cmed.globals.parameter.ParameterNotFoundException;
import cmed.globals.parameter.ParametertokenRegistry;
import cmed.globals.parameter.content.ParametercontentString;
import cmed.globals.parameter.enumeration.EnumParameter;
import cmed.globals.parameter.token.ParametertokenString;
import cmed.globals.tools.xml.XMLConverter;

import java.sql.Timestamp;
import java.util.Base64;

import org.junit.Test;
import org.w3c.dom.Document;

public class TransferObjectsTest {
	/**
	 * Namespace that the RFD request and response constructors are given to find their elements.
	 */
	private static final String RFD = "urn:ihe:iti:rfd:2007";

	private static Document xml(String text) throws Exception {
		return XMLConverter.convertStringToXMLDocument(text);
	}

	@Test
	public void catalogueObjectsSurviveTheirXmlRoundTrip() throws Exception {
		CMedFormVersion version = new CMedFormVersion();
		version.setStrFormVersionID("FV1");
		version.setStrFormID("F1");
		version.setStrCategory("Cardiology");
		version.setTstmpDateFrom(Timestamp.valueOf("2024-01-01 00:00:00"));
		version.setIntPublishState(1);
		CMedFormVersion copy = new CMedFormVersion(version.toXML());
		assertEquals("FV1", copy.getStrFormVersionID());
		assertEquals("F1", copy.getStrFormID());
		assertEquals("Cardiology", copy.getStrCategory());
		assertEquals(Timestamp.valueOf("2024-01-01 00:00:00"), copy.getTstmpDateFrom());
		// The prefix f is bound to urn:f and the constructor is given urn:f; the dateFrom text
		// with milliseconds must parse to the same Timestamp without them.
		StringBuilder dom = new StringBuilder("<f:formversion xmlns:f='urn:f'><f:category>Cardiology</f:category><f:dateFrom>2024-05-01 12:30:00.000</f:dateFrom>");
		// All nine numeric elements are present with value 1; compare the read below, where they
		// are missing.
		for (String number : new String[] { "publishState", "versionNumberMajor", "versionNumberMinor", "versionNumberMaintenance", "versionNumberBuild",
				"versionCompatibilityMajor", "versionCompatibilityMinor", "versionCompatibilityMaintenance", "versionCompatibilityBuild" }) {
			dom.append("<f:").append(number).append(">1</f:").append(number).append(">");
		}
		CMedFormVersion fromDom = new CMedFormVersion(xml(dom + "</f:formversion>"), "urn:f");
		assertEquals("Cardiology", fromDom.getStrCategory());
		assertEquals(Timestamp.valueOf("2024-05-01 12:30:00"), fromDom.getTstmpDateFrom());
		// An unparsable publishState and missing elements do not throw: int fields fall back to -1
		// and string fields to "".
		CMedFormVersion halfRead = new CMedFormVersion(xml("<f:formversion xmlns:f='urn:f'><f:publishState>x</f:publishState></f:formversion>"), "urn:f");
		assertEquals(-1, halfRead.getIntVersionCompatibilityBuild());
		assertEquals("", halfRead.getStrFilename());

		CMedCdaViewerVersion viewer = new CMedCdaViewerVersion();
		viewer.setStrCdaViewerVersionID("VV1");
		viewer.setStrCdaViewerID("V1");
		viewer.setStrName("Lab viewer");
		// The condition text, with its spaces and '>', must come back unchanged through toXML.
		viewer.setStrUseViewerIfTrue("count(//lab) > 0");
		viewer.setIntVersionNumberMajor(2);
		CMedCdaViewerVersion viewerCopy = new CMedCdaViewerVersion(viewer.toXML());
		assertEquals("VV1", viewerCopy.getStrCdaViewerVersionID());
		assertEquals("Lab viewer", viewerCopy.getStrName());
		assertEquals("count(//lab) > 0", viewerCopy.getStrUseViewerIfTrue());
		assertEquals(2, viewerCopy.getIntVersionNumberMajor());

		// Positional constructor; only the patient id is checked after the round trip.
		CMedInstance instance = new CMedInstance("I1", null, "FV1", "P1", "U1", "Visit", 10, "pic.png", "F1");
		assertEquals("P1", new CMedInstance(instance.toXML()).getStrPatientID());

		CMedInstanceAdditionalFile file = new CMedInstanceAdditionalFile();
		file.setStrID("A1");
		// An embedded document with an escaped ampersand; after the round trip it is still a
		// document whose text reads "T & C".
		file.setXmlDocument(xml("<ClinicalDocument><title>T &amp; C</title></ClinicalDocument>"));
		CMedInstanceAdditionalFile fileCopy = new CMedInstanceAdditionalFile(file.toXML());
		assertEquals("A1", fileCopy.getStrID());
		assertEquals("T & C", fileCopy.getXmlDocument().getDocumentElement().getTextContent());
	}

	@Test
	public void configRequestAndResponseRoundTripAndMerge() {
		CMedFormVersion version = new CMedFormVersion();
		version.setStrFormVersionID("FV9");
		// The request takes the form version id from the version object passed in.
		CMedConfigRequest request = new CMedConfigRequest("publish", "de_AT", version);
		CMedConfigRequest requestCopy = new CMedConfigRequest(request.toXML());
		assertEquals("publish", requestCopy.getStrCmd());
		assertEquals("de_AT", requestCopy.getStrLocale());
		assertEquals("FV9", requestCopy.getStrFormVersionID());

		CMedConfigResponse response = new CMedConfigResponse();
		response.addSuccessState("S1", "stored");
		CMedConfigResponse other = new CMedConfigResponse();
		other.addErrorState("E1", "failed");
		other.setStrData("<data/>");
		// After the merge the first response keeps its own success state and gains the other's
		// error state and data.
		response.merge(other);
		CMedConfigResponse responseCopy = new CMedConfigResponse(response.toXML());
		assertEquals("S1", responseCopy.getObjSuccessStates().get(0).getStrCode());
		assertEquals("failed", responseCopy.getObjErrorStates().get(0).getStrDescription());
		assertEquals("<data/>", responseCopy.getStrData());
		assertEquals("W", new CMedStatus(new CMedStatus("W", "warn").toXML()).getStrCode());
		// A status read from an element it does not know gets an empty code instead of an
		// exception.
		assertEquals("", new CMedStatus("<unknown/>").getStrCode());
	}

	@Test
	public void rfdSoapBodiesCarryTheirParameters() throws Exception {
		CMedRetrieveFormRequest request = new CMedRetrieveFormRequest();
		request.putParameter(new ParametercontentString("F1", ParametertokenRegistry.FormID));
		// Context and PrepopData are DOM tokens, so their contents are parsed from the given text.
		request.putParameter(ParametertokenRegistry.Context.createParametercontentFromString("<ctx><patient>P1</patient></ctx>"));
		request.putParameter(ParametertokenRegistry.PrepopData.createParametercontentFromString("<prepop><name>Doe</name></prepop>"));
		// The request body is serialized and parsed back, as a receiver would see it.
		CMedRetrieveFormRequest received = new CMedRetrieveFormRequest(xml(XMLConverter.convertXMLDocumentToString(request.getSoapRequestBody())), RFD);
		assertEquals("F1", received.queryParameterContentAsString("FormID"));
		assertEquals("P1", ParametertokenRegistry.Context.queryParameterInfoPointAndReturnAsCastedDatatype(received).getTextContent());
		assertEquals("Doe", ParametertokenRegistry.PrepopData.queryParameterInfoPointAndReturnAsCastedDatatype(received).getTextContent());
		try {
			// InstanceID was never put, so the query throws ParameterNotFoundException and its
			// text names the token.
			ParametertokenRegistry.InstanceID.queryParameterInfoPoint(received);
		} catch (ParameterNotFoundException expected) {
			assertTrue(expected.toString().contains("InstanceID"));
		}
		// A received request still accepts new parameters after parsing.
		received.putParameter(new ParametercontentString("I9", ParametertokenRegistry.InstanceID));
		assertEquals("I9", received.queryParameterContentAsString("InstanceID"));
		// A token created on the spot is not registered; content put under it is still not found
		// by the query.
		ParametertokenString unknown = new ParametertokenString("Unknown");
		received.putParameter(new ParametercontentString("x", unknown));
		try {
			received.queryParameterContent(unknown);
			fail("an unknown parameter is not found");
		} catch (ParameterNotFoundException expected) {
			assertTrue(expected.toString().contains("Unknown"));
		}

		// Putting a DOM parameter created from null must not throw; nothing else is checked.
		new CMedRetrieveFormRequest().putParameter(ParametertokenRegistry.Context.createParametercontentFromDatatype(null));

		CMedRetrieveFormResponse response = new CMedRetrieveFormResponse("http://forms/x", xml("<form><a>1</a></form>"), null, "text/xml", "200");
		CMedRetrieveFormResponse responseCopy = new CMedRetrieveFormResponse(response.toXML(), RFD);
		assertEquals("http://forms/x", responseCopy.getStrURL());
		assertEquals("1", responseCopy.getXmlStructuredXMLForm().getDocumentElement().getTextContent());
		// The unstructured form is Base64 text inside an Unstructured element; the structured
		// getter decodes and parses it, so its root text is "2".
		Document unstructured = xml("<Unstructured>" + Base64.getEncoder().encodeToString("<form><a>2</a></form>".getBytes()) + "</Unstructured>");
		assertEquals("2", new CMedRetrieveFormResponse("u", null, unstructured, "text/xml", "200").getXmlStructuredXMLForm().getDocumentElement().getTextContent());

		// The element name is taken from the ResponseCode enum value, so it follows that name
		// whatever it is.
		Document archiveResponse = xml("<r:ArchiveFormResponse xmlns:r='" + RFD + "'><r:" + EnumParameter.ResponseCode.getStrQueryParameter() + ">OK</r:"
				+ EnumParameter.ResponseCode.getStrQueryParameter() + "></r:ArchiveFormResponse>");
		assertEquals("OK", new CMedArchiveFormResponse(archiveResponse, RFD).getStrResponseCode());
	}

	@Test
	public void metadataValuesAndUrlParametersAreParsedAndEncoded() throws Exception {
		CMedFormVersionMetadata metadata = new CMedFormVersionMetadata("ClassCode",
				"<code code='11488-4' displayName='Consult note' codeSystem='2.16.840.1.113883.6.1' codeSystemName='LOINC'/>");
		assertEquals("11488-4", metadata.getStrMetadataValueCode());
		assertEquals("Consult note", metadata.getStrMetadataValueDisplayName());
		assertEquals("2.16.840.1.113883.6.1", metadata.getStrMetadataValueCodeSystem());
		assertEquals("LOINC", metadata.getStrMetadataValueCodeSystemName());
		// A value that is not XML leaves the code empty instead of throwing.
		assertEquals("", new CMedFormVersionMetadata("ClassCode", "plain").getStrMetadataValueCode());
		// Attributes that are missing read as "".
		CMedFormVersionMetadata uncoded = new CMedFormVersionMetadata("ClassCode", "<code code='X1' codeSystem='1.2.3'/>");
		assertEquals("", uncoded.getStrMetadataValueDisplayName());
		assertEquals("", uncoded.getStrMetadataValueCodeSystemName());

		URLParameter parameter = new URLParameter(EnumParameter.BackURL, "a b+[c]", 0);
		// Space becomes %20 (not +), + becomes %2B and the brackets become %5B and %5D; the query
		// name is BackUrl, which differs in case from the enum constant.
		assertEquals("a%20b%2B%5Bc%5D", parameter.getEncodedStrParameterValue());
		assertEquals("BackUrl", parameter.getEncodedStrQueryParameter());
	}
}
