/*
 * Tests the XDS jobs against a freshly upgraded test database and the in-process EHR. The cases
 * cover metadata derived for a form version, submission of CDA documents, and their retrieval,
 * replacement and cancellation, along with imaging manifests and the choice of the active PHR. The
 * form versions, their metadata rows and the settings they rely on are stored once for the whole
 * class. Each test builds CDA text with cda and wraps it with submissionSet. It submits the
 * documents for a patient whose identifier uses PATIENT_ROOT, so that querying by pids with the
 * same id finds them again. Each test uses its own patient id.
 */
package cmed.globals.spiritehrportal.xds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cmed.globals.db.DbInstanceTransaction;
import cmed.globals.db.DbManager.EnumTableNames;
import cmed.globals.db.DbUtilities;
import cmed.globals.db.TestDatabase;
import cmed.globals.entities.CMedFormVersion;
import cmed.globals.entities.CMedInstance;
import cmed.globals.phr.PHRBase;
import cmed.globals.phr.PHRMain;
import cmed.globals.settings.GlobalSettings;
import cmed.globals.settings.SettingsForTests;
import cmed.globals.tools.xml.XMLConverter;

import com.spirit.ehr.base.plugin.xdsSrc.XdsSrcPluginAccess;
import com.spirit.ehr.base.plugin.xdsSrc.data.XdsSrcSubmitReq;
import com.spirit.ehr.base.session.EhrApplication;
import com.tmed.archive.log.transaction.Transaction;
import com.tmed.cldtoehr.pat.EhrPIDClientDto;
import com.tmed.cldtoehr.pat.EhrPatientClientDto;
import com.tmed.cldtoehr.xds.DocumentClientDto;
import com.tmed.cldtoehr.xds.SourceSubmissionClientDto;
import com.tmed.cldtoehr.xdsi.XdsIClientDto;
import com.tmed.cldtoehr.xdsi.XdsIFrameClientDto;
import com.tmed.cldtoehr.xdsi.XdsIInstanceClientDto;
import com.tmed.cldtoehr.xdsi.XdsISeriesClientDto;
import com.tmed.cldtoehr.xdsi.XdsIStudyClientDto;
import com.tmed.cldtouser.SpiritUserClientDto;
import com.tmed.log.base.Action;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XdsJobsTest {
	private static final String PATIENT_ROOT = "1.2.40.0.10.1.4.3.1";
	/**
	 * A CDA carrying this template root counts as a PHR extract; in activePhrIsTheLatestExtract,
	 * documents without it are the updates.
	 */
	private static final String EXTRACT_TEMPLATE = "1.3.6.1.4.1.19376.1.5.3.1.1.5";

	private final EhrApplication application = new EhrApplication();
	private final Transaction transaction = new Transaction(new Action("xds"), "XdsJobsTest", EhrApplication.getApplicationName());
	private final SpiritUserClientDto user = new SpiritUserClientDto();

	@BeforeClass
	public static void formVersionsWithMetadata() throws Exception {
		// Starts the class on an emptied, upgraded schema, so document and instance counts cannot
		// include rows left by earlier runs.
		assertTrue(TestDatabase.emptyAndUpgrade());
		// With this flag set, the code system id and name end up in a code's schema array, as the
		// metadata test checks.
		SettingsForTests.put("SetCodeSystemToSchema", "true");
		SettingsForTests.put("PracticeSettingCode", "General Medicine");
		SettingsForTests.put("HealthCareFacilityTypeCode", "Outpatient");
		SettingsForTests.put("FormatCode", "urn:ihe:pcc:xds-ms:2007");
		// FV-VISIT gets only a ClassCode row and FV-PHR only a FormatCode row, so every other code
		// must come from the settings above or from the CDA.
		storeFormVersion("FV-VISIT", "ClassCode", "<code code='11488-4' displayName='Consult note' codeSystem='2.16.840.1.113883.6.1' codeSystemName='LOINC'/>");
		storeFormVersion("FV-PHR", "FormatCode", "<code code='urn:ihe:pcc:xphr:2007' displayName='PHR' codeSystem='1.3.6.1.4.1.19376.1.2.3' codeSystemName='XDS'/>");
	}

	/**
	 * The form id is the version id with an "F-" prefix, matching the form id given to the
	 * CMedInstance in the submit test. The metadata row id is the version id plus the element
	 * name, so several rows for one version never share a key.
	 */
	private static void storeFormVersion(String versionID, String element, String value) throws Exception {
		CMedFormVersion version = new CMedFormVersion();
		version.setStrFormID("F-" + versionID);
		version.setStrFormVersionID(versionID);
		version.setIntPublishState(1);
		version.setTstmpDateFrom(Timestamp.valueOf("2020-01-01 00:00:00"));
		assertTrue(DbUtilities.insertFormVersion(version));
		TestDatabase.execute("INSERT INTO " + EnumTableNames.cmed_cc_a_formversionmetadata + " (fID, frFormVersionID, frMetadataElement, fMetadataValue) VALUES (?,?,?,?)",
				versionID + element, versionID, element, value);
	}

	/**
	 * Builds a minimal CDA. The title also forms the id extension, with spaces turned into hyphens
	 * ("Visit PDF" gives "Visit-PDF"), so documents with different titles get different ids. A
	 * null templateRoot leaves out the templateId element altogether.
	 */
	static String cda(String title, String effectiveTime, String patientID, String templateRoot) {
		return "<ClinicalDocument xmlns='urn:hl7-org:v3'>" + (templateRoot == null ? "" : "<templateId root='" + templateRoot + "'/>")
				+ "<id root='1.2.3' extension='" + title.replace(' ', '-') + "'/><code code='34133-9' displayName='Summary' codeSystem='2.16.840.1.113883.6.1'/>"
				+ "<title>" + title + "</title><effectiveTime value='" + effectiveTime + "'/>"
				+ "<confidentialityCode code='N' codeSystem='2.16.840.1.113883.5.25'/><languageCode code='de-AT'/>"
				+ "<recordTarget><patientRole><id root='" + PATIENT_ROOT + "' extension='" + patientID + "'/></patientRole></recordTarget>"
				+ "<author><assignedAuthor><id root='1.2.4' extension='D1'/><assignedPerson><name><given>Greg</given><family>House</family></name></assignedPerson></assignedAuthor></author>"
				+ "</ClinicalDocument>";
	}

	/**
	 * Puts several CDA documents under one root element, so that a single submit call sends them
	 * all as one set.
	 */
	private static Element submissionSet(String... clinicalDocuments) throws Exception {
		return XMLConverter.convertStringToXMLDocument("<submissionSet>" + String.join("", clinicalDocuments) + "</submissionSet>").getDocumentElement();
	}

	private static ArrayList<EhrPIDClientDto> pids(String patientID) {
		return new ArrayList<EhrPIDClientDto>(Arrays.asList(new EhrPIDClientDto(patientID, PATIENT_ROOT)));
	}

	private static EhrPatientClientDto patient(String patientID) {
		return new EhrPatientClientDto("Doe", new EhrPIDClientDto(patientID, PATIENT_ROOT));
	}

	@Test
	public void metadataComesFromTheFormVersionTheSettingsAndTheCda() throws Exception {
		Document document = XMLConverter.convertStringToXMLDocument(cda("Visit", "20240115103000+0100", "P0", null));
		XDSMetadata metadata = new XDSMetadata("FV-VISIT", document, GlobalSettings.getInstance());
		// The class code comes from the FV-VISIT metadata row, not from the CDA's own code element
		// (34133-9).
		assertEquals("11488-4", metadata.getClassCode().getNodeRepresentation());
		assertEquals(Arrays.asList("2.16.840.1.113883.6.1", "LOINC"), Arrays.asList(metadata.getClassCode().getSchema()));
		// There is no PracticeSettingCode row for this version, so the value falls back to the
		// setting stored for the class.
		assertEquals("General Medicine", metadata.getPracticeSettingCode().getNodeRepresentation());
		assertEquals("N", metadata.getConfidentialityCode().getNodeRepresentation());
		// The author person is built from the CDA author's id extension, family and given names,
		// and its id root as the assigning authority, in caret-separated fields.
		assertEquals("D1^House^Greg^^^^^^^&1.2.4&ISO", metadata.getAuthorPerson().get(0).getPerson());
		// The submission set name is the CDA title, and the string passed in becomes the entry's
		// loader URI.
		assertEquals("Visit", metadata.getSourceSubmission("file-1").getSubmissionSet().getName());
		DocumentClientDto entry = metadata.getSourceSubmission("file-1").getDocuments().get(0);
		assertEquals("file-1", entry.getLoaderUri());
		assertEquals("text/xml", entry.getMimeType());
		assertEquals("de-AT", entry.getLanguageCode());
		assertTrue(metadata.getFolder().isCreateFolder());
	}

	@Test
	public void submittedDocumentsAreFoundReplacedAndCancelled() throws Exception {
		XDSSubmit submit = new XDSSubmit(application, "S1");
		// The instance must exist before submitting, because each submitted document is recorded
		// as an additional file of instance I1: two documents give two files with status 10.
		assertTrue(DbInstanceTransaction.insertInstance(new CMedInstance("I1", null, "FV-VISIT", "P1", "U1", "Visit", 0, "", "F-FV-VISIT")));
		assertTrue(submit.submitDocumentSet(user, patient("P1"), transaction, "FV-VISIT",
				submissionSet(cda("Visit", "20240115103000+0100", "P1", null), cda("Visit PDF", "20240115103000+0100", "P1", null)),
				GlobalSettings.getInstance(), "I1"));
		assertEquals(2, DbInstanceTransaction.getInstanceAdditionalFilesWithStatus("I1", 10).size());

		XDSRetrieve retrieve = new XDSRetrieve(application, "S1");
		ArrayList<DocumentClientDto> found = retrieve.getAllDocumentItemsForPatient(pids("P1"), null);
		assertEquals(2, found.size());
		DocumentClientDto visit = found.get(0);
		assertEquals("Visit", visit.getName());
		// The CDA time 10:30 at +0100 is stored in UTC as 09:30.
		assertEquals("20240115093000", visit.getCreationTime());
		assertEquals("P1^^^&" + PATIENT_ROOT + "&ISO", visit.getPatientId());
		assertEquals("11488-4", visit.getClassCode().getNodeRepresentation());
		// The set's second document is stored as a dependant of the first: its parent id is the
		// first document's UUID, and it gets the PDF format code.
		assertEquals(visit.getUUID(), found.get(1).getParentDocumentId());
		assertEquals("urn:ihe:iti:xds-sd:pdf:2008", found.get(1).getFormatCode().getNodeRepresentation());
		// A patient with no documents yields null, not an empty list.
		assertNull(retrieve.getAllDocumentItemsForPatient(pids("P2"), null));
		assertEquals(visit, retrieve.getDocument(pids("P1"), visit.getUUID(), null));
		assertNull(retrieve.getDocument(pids("P1"), "urn:uuid:unknown", null));

		// The stream carries the stored CDA bytes, decoded here as UTF-8, together with the
		// entry's MIME type.
		XDSRetrieve.Data data = retrieve.retrieveDocumentStream(visit);
		assertEquals("text/xml", data.contentType);
		assertEquals("Visit", XMLConverter.convertStringToXMLDocument(new String(data.docStream.readAllBytes(), "UTF-8")).getElementsByTagName("title").item(0).getTextContent());

		assertTrue(submit.replaceDocumentSet(user, patient("P1"), transaction, visit, "FV-VISIT",
				submissionSet(cda("Visit corrected", "20240116103000+0100", "P1", null)), GlobalSettings.getInstance(), "I1"));
		DocumentClientDto corrected = retrieve.getAllDocumentItemsForPatient(pids("P1"), null).get(0);
		assertEquals("Visit corrected", corrected.getName());
		// The replacement points back to the replaced document as its parent.
		assertEquals(visit.getUUID(), corrected.getParentDocumentId());
		// Only the replacement is listed now, so neither the replaced document nor the PDF
		// submitted with it is returned.
		assertEquals(1, retrieve.getAllDocumentItemsForPatient(pids("P1"), null).size());

		assertTrue(submit.stornoDocument(patient("P1"), pids("P1"), corrected.getUUID(), null));
		// Cancelling the only remaining document leaves the patient with no list at all, and an
		// unknown UUID makes stornoDocument return false.
		assertNull(retrieve.getAllDocumentItemsForPatient(pids("P1"), null));
		assertFalse(submit.stornoDocument(patient("P1"), pids("P1"), "urn:uuid:unknown", null));
	}

	@Test
	public void imagingManifestsAnswerTheirFirstFrame() throws Exception {
		// Handling type 2 together with an XdsI tree (study, series, instance, frame) marks an
		// imaging manifest. It is submitted straight through the XdsSrc plugin rather than through
		// XDSSubmit.
		DocumentClientDto manifest = new DocumentClientDto();
		manifest.setName("CT thorax");
		manifest.setMimeType("application/dicom");
		manifest.setDocHandlingType(2);
		XdsIClientDto xdsI = new XdsIClientDto();
		XdsIStudyClientDto study = new XdsIStudyClientDto("1.2.840.1");
		XdsISeriesClientDto series = new XdsISeriesClientDto("1.2.840.1.1");
		XdsIInstanceClientDto instance = new XdsIInstanceClientDto("1.2.840.1.1.1");
		instance.getFrames().add(new XdsIFrameClientDto(new byte[] { (byte) 0xFF, (byte) 0xD8 }));
		series.getInstances().add(instance);
		study.getSeries().add(series);
		xdsI.getStudies().add(study);
		manifest.setXdsI(xdsI);
		SourceSubmissionClientDto submission = new SourceSubmissionClientDto();
		submission.getDocuments().add(manifest);
		((XdsSrcPluginAccess) application.getEhrSession("S1").getPluginAccess("XdsSrcPlugin")).submit(new XdsSrcSubmitReq(patient("P3"), submission));

		XDSRetrieve retrieve = new XDSRetrieve(application, "S1");
		// For a manifest, retrieval answers with the first frame of the first instance as
		// image/jpeg, here the two frame bytes.
		XDSRetrieve.Data image = retrieve.retrieveDocumentStream(retrieve.getAllDocumentItemsForPatient(pids("P3"), null).get(0));
		assertEquals("image/jpeg", image.contentType);
		assertEquals(2, image.docStream.readAllBytes().length);
		// Retrieval also sets the frame's row count, which the test reads back as 256.
		assertEquals(256, instance.getFrames().get(0).getRows());
		DocumentClientDto noStudies = new DocumentClientDto();
		noStudies.setDocHandlingType(2);
		noStudies.setXdsI(new XdsIClientDto());
		// A manifest whose XdsI tree has no studies has no frame to return, so the result is null.
		assertNull(retrieve.retrieveDocumentStream(noStudies));
	}

	@Test
	public void activePhrIsTheLatestExtract() throws Exception {
		XDSSubmit submit = new XDSSubmit(application, "S4");
		// Each row holds a title, an effective time without zone, and a template root, where null
		// means an update. The rows are listed oldest first.
		String[][] documents = { { "Update before", "20240101100000", null }, { "Extract old", "20240102100000", EXTRACT_TEMPLATE },
				{ "Update one", "20240103100000", null }, { "Extract latest", "20240104100000", EXTRACT_TEMPLATE }, { "Update two", "20240105100000", null } };
		// Submits in the shuffled order 3, 0, 4, 1, 2, so the sorted result cannot simply come
		// from the order of submission.
		for (String[] document : new String[][] { documents[3], documents[0], documents[4], documents[1], documents[2] }) {
			assertTrue(submit.submitDocumentSet(user, patient("P4"), transaction, "FV-PHR", submissionSet(cda(document[0], document[1] + "+0000", "P4", document[2])),
					GlobalSettings.getInstance(), "I4"));
		}
		// A document under the non-PHR form version for the same patient must stay out of the PHR
		// list, which is why five documents are expected, not six.
		assertTrue(submit.submitDocumentSet(user, patient("P4"), transaction, "FV-VISIT", submissionSet(cda("Not a PHR", "20240106100000+0000", "P4", null)),
				GlobalSettings.getInstance(), "I4"));

		ArrayList<DocumentClientDto> phrDocuments = new PHRBase(application, "S4", GlobalSettings.getInstance())
				.getAllPHRExtractsAndUpdatesForPatientSortedByDate(application, "S4", pids("P4"));
		assertEquals(5, phrDocuments.size());
		for (int i = 0; i < documents.length; i++) {
			assertEquals(documents[i][0], phrDocuments.get(i).getName());
		}
		Document active = PHRMain.getActivePHRForPatient(application, "S4", pids("P4"), GlobalSettings.getInstance());
		// The active PHR is the newest extract, even though an update ("Update two") is newer
		// still.
		assertEquals("Extract latest", active.getElementsByTagName("title").item(0).getTextContent());
		// A patient with no PHR documents yields null.
		assertNull(PHRMain.getActivePHRForPatient(application, "S4", pids("P5"), GlobalSettings.getInstance()));
	}
}
