/*
 * Exercises the database helpers against a real database that is emptied and upgraded once, before
 * all tests of the class. Each test writes rows under its own IDs (F1, F2, F3, V1) so the tests
 * cannot collide in the shared database. Each then asserts what the DbUtilities,
 * DbInstanceTransaction and XformsInstanceArchiver queries answer, and mostly deletes what it
 * made. storeFormVersion is the common way to add a version row, and settings are put through
 * SettingsForTests and read back through GlobalSettings.
 */
package cmed.globals.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cmed.globals.db.DbManager.EnumTableNames;
import cmed.globals.entities.CMedCdaViewerVersion;
import cmed.globals.entities.CMedDbTableMigrationStatus;
import cmed.globals.entities.CMedForm;
import cmed.globals.entities.CMedFormVersion;
import cmed.globals.entities.CMedInstance;
import cmed.globals.entities.CMedInstanceAdditionalFile;
import cmed.globals.settings.SettingsForTests;
import cmed.globals.settings.GlobalSettings;
import cmed.globals.spiritehrportal.xds.XformsInstanceArchiver;
import cmed.globals.tools.replace.ReplaceUtilities;
import cmed.globals.tools.xml.XMLConverter;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class DatabaseJobsTest {
	/**
	 * PAST lies before and FUTURE after the time the tests run, so a version's from date decides
	 * whether it counts as started.
	 */
	private static final Timestamp PAST = Timestamp.valueOf("2020-01-01 00:00:00");
	private static final Timestamp FUTURE = Timestamp.valueOf("2999-01-01 00:00:00");

	@BeforeClass
	public static void emptyDatabase() throws Exception {
		// Runs once per class, so later tests see each other's leftovers.
		assertTrue(TestDatabase.emptyAndUpgrade());
	}

	/**
	 * The filename is always the version ID plus .zip, which a test checks below. A false result
	 * from the insert fails the calling test.
	 */
	static void storeFormVersion(String formID, String versionID, int publishState, Timestamp from, Timestamp to) throws Exception {
		CMedFormVersion version = new CMedFormVersion();
		version.setStrFormID(formID);
		version.setStrFormVersionID(versionID);
		version.setIntPublishState(publishState);
		version.setTstmpDateFrom(from);
		version.setTstmpDateTo(to);
		version.setStrFilename(versionID + ".zip");
		assertTrue(DbUtilities.insertFormVersion(version));
	}

	@Test
	public void formCatalogueKnowsPublishedAndActiveVersions() throws Exception {
		CMedForm form = new CMedForm();
		form.setStrFormID("F1");
		form.setStrName("Visit summary");
		form.setStrKeywords("visit");
		form.setIntPriority(2);
		assertTrue(DbUtilities.insertForm(form));
		// A second insert with the same form ID answers false rather than throwing.
		assertFalse(DbUtilities.insertForm(form));
		// Four versions of F1: one published but already ended, one published, started and
		// open-ended, one draft with state 0, and one published but not started.
		storeFormVersion("F1", "FV-old", 1, PAST, Timestamp.valueOf("2021-01-01 00:00:00"));
		storeFormVersion("F1", "FV-active", 1, PAST, null);
		storeFormVersion("F1", "FV-draft", 0, PAST, null);
		storeFormVersion("F1", "FV-next", 1, FUTURE, null);

		assertTrue(DbUtilities.getAllForms().stream().anyMatch(stored -> stored.getStrName().equals("Visit summary")));
		// Only FV-active is published, started and not ended, so it is the only one found active.
		assertEquals("FV-active", DbUtilities.getActiveFormVersionID("F1"));
		assertEquals("FV-active", DbUtilities.getActiveFormWithFormID("F1").getStrFormVersionID());
		assertTrue(DbUtilities.isFormVersionPublished("FV-active"));
		assertFalse(DbUtilities.isFormVersionPublished("FV-draft"));
		// Being published depends only on the publish state, not on dates, so the version not yet
		// started still counts.
		assertTrue(DbUtilities.isFormVersionPublished("FV-next"));
		assertFalse(DbUtilities.isFormVersionPublished("FV-unknown"));
		assertTrue(DbUtilities.isActiveFormVersionID("FV-active"));
		assertFalse(DbUtilities.isActiveFormVersionID("FV-next"));
		// Three of the four are published: the ended, the active and the future one; the draft is
		// left out.
		assertEquals(3, DbUtilities.getAllPublishedForms().stream().filter(version -> version.getStrFormID().equals("F1")).count());
		assertEquals(4, DbUtilities.getFormVersionsWithFormID("F1").size());
		assertEquals("F1", DbUtilities.getSpecificFormID("FV-draft"));
		assertEquals("FV-draft.zip", DbUtilities.getFormWithFormVersionID("FV-draft").getStrFilename());

		// The row carries only the value Visit. The description checked next comes from the stored
		// DocumentName element, not from this row.
		TestDatabase.execute("INSERT INTO " + EnumTableNames.cmed_cc_a_formversionmetadata + " (fID, frFormVersionID, frMetadataElement, fMetadataValue) VALUES (?,?,?,?)",
				"M1", "FV-active", "DocumentName", "Visit");
		assertEquals("Name of the document", DbUtilities.getFormVersionMetadata("FV-active").get(0).getStrDescription());

		SettingsForTests.put("OIDRootFormVersion", "1.2.3");
		String cda = "<ClinicalDocument xmlns='urn:hl7-org:v3'><templateId root='1.2.3' extension='%s'/></ClinicalDocument>";
		// The templateId root matches OIDRootFormVersion and its extension is the version ID. The
		// active version is recognised, while the draft yields null.
		assertEquals("FV-active", ReplaceUtilities.getFormVersionIDFromCDADocument(XMLConverter.convertStringToXMLDocument(String.format(cda, "FV-active")), GlobalSettings.getInstance()));
		assertNull(ReplaceUtilities.getFormVersionIDFromCDADocument(XMLConverter.convertStringToXMLDocument(String.format(cda, "FV-draft")), GlobalSettings.getInstance()));

		assertTrue(DbUtilities.deleteFormVersion("FV-active"));
		// Deleting a version also removes its metadata rows, and deleting the form removes its
		// remaining versions.
		assertEquals(0, DbUtilities.getFormVersionMetadata("FV-active").size());
		assertTrue(DbUtilities.deleteForm("F1"));
		assertEquals(0, DbUtilities.getFormVersionsWithFormID("F1").size());
	}

	@Test
	public void instancesAndTheirFilesFollowTheirStatus() throws Exception {
		storeFormVersion("F2", "FV2", 1, PAST, null);
		// getInstances takes the user, then the patient, then a status, so after the update to 10
		// the instance is found under status 10 only.
		assertTrue(DbInstanceTransaction.insertInstance(new CMedInstance("I1", null, "FV2", "P1", "U1", "Visit", 0, "", "F2")));
		assertTrue(DbInstanceTransaction.updateInstanceStatus("I1", 10));
		assertEquals(1, DbInstanceTransaction.getInstances("U1", "P1", 10).size());
		assertEquals(0, DbInstanceTransaction.getInstances("U1", "P1", 0).size());
		assertEquals("F2", DbInstanceTransaction.getInstanceWithID("I1").getStrFormID());
		assertEquals("FV2", DbInstanceTransaction.getInstanceFormVersionID("I1"));

		assertTrue(DbInstanceTransaction.insertInstanceAdditionalFile(new CMedInstanceAdditionalFile("A1", null, "I1", "FV2", "cda.xml",
				XMLConverter.convertStringToXMLDocument("<cda>1</cda>"), 0)));
		assertTrue(DbInstanceTransaction.insertInstanceAdditionalFile(new CMedInstanceAdditionalFile("A2", null, "I1", "FV2", "att.xml",
				XMLConverter.convertStringToXMLDocument("<att/>"), 0)));
		// Moving A2 to status 20 leaves only A1 pending, and its stored XML reads back with the
		// text 1.
		assertTrue(DbInstanceTransaction.updateInstanceAdditionalFileStatus("A2", 20));
		ArrayList<CMedInstanceAdditionalFile> pending = DbInstanceTransaction.getInstanceAdditionalFilesWithStatus("I1", 0);
		assertEquals(1, pending.size());
		assertEquals("1", pending.get(0).getXmlDocument().getDocumentElement().getTextContent());
		assertEquals("FV2", pending.get(0).getStrFormVersionID());

		// Fetching by instance and file name and then updating the object replaces the stored XML,
		// as the reread with the text 2 shows.
		CMedInstanceAdditionalFile file = DbInstanceTransaction.getInstanceAdditionalFile("I1", "cda.xml");
		file.setXmlDocument(XMLConverter.convertStringToXMLDocument("<cda>2</cda>"));
		assertTrue(DbInstanceTransaction.updateInstanceAdditionalFile(file));
		assertEquals("2", DbInstanceTransaction.getInstanceAdditionalFile("I1", "cda.xml").getXmlDocument().getDocumentElement().getTextContent());
		// Sets the status of every file of the instance at once, so both files are found at 30.
		assertTrue(DbInstanceTransaction.updateInstanceAdditionalFileStates("I1", 30));
		assertEquals(2, DbInstanceTransaction.getInstanceAdditionalFilesWithStatus("I1", 30).size());
		// This overload takes the patient first and then the user, the reverse of getInstances.
		assertEquals(2, DbInstanceTransaction.getInstanceAdditionalFiles("P1", "U1").size());

		// Deleting the instance also removes its additional files.
		assertTrue(DbInstanceTransaction.deleteInstance("I1"));
		assertNull(DbInstanceTransaction.getInstanceWithID("I1"));
		assertEquals(0, DbInstanceTransaction.getInstanceAdditionalFiles("I1").size());
	}

	@Test
	public void archiverStoresASubmittedFormAndMarksItDone() throws Exception {
		CMedForm form = new CMedForm();
		form.setStrFormID("F3");
		form.setStrName("Referral");
		form.setStrType("N");
		form.setStrFormPic("referral.png");
		assertTrue(DbUtilities.insertForm(form));
		storeFormVersion("F3", "FV3", 1, PAST, null);
		SettingsForTests.put("UseDefaultPic", "false");
		SettingsForTests.put("DeleteBackupFromInstanceTable", "false");

		String instanceID = XformsInstanceArchiver.storeInstanceInDB(null, "FV3", "P3", "U3", null, 0, GlobalSettings.getInstance());
		// A new instance ID has the 36 characters of a random UUID string.
		assertEquals(36, instanceID.length());
		XformsInstanceArchiver.storeInstanceAdditionalFileInDB(instanceID, "FV3", "cda.xml", XMLConverter.convertStringToXMLDocument("<cda/>"), 0, "S1");
		try {
			// A 300-character file name is refused by the database. The catch confirms that the
			// refused file left no row. fail throws an AssertionError, which catch (Exception)
			// does not swallow.
			XformsInstanceArchiver.storeInstanceAdditionalFileInDB(instanceID, "FV3", "x".repeat(300), XMLConverter.convertStringToXMLDocument("<cda/>"), 0, "S1");
			fail("a file the database refuses is reported");
		} catch (Exception expected) {
			assertEquals(1, DbInstanceTransaction.getInstanceAdditionalFilesWithStatus(instanceID, 0).size());
		}
		// With false, the instance and its file move to status 10. With UseDefaultPic false, the
		// picture path is the form's own picture under the version's directory.
		XformsInstanceArchiver.setStatusInInstanceDb(instanceID, false, GlobalSettings.getInstance());
		assertTrue(DbInstanceTransaction.getInstanceWithID(instanceID).getStrFormPic().endsWith("FV3" + File.separator + "referral.png"));
		assertEquals(10, DbInstanceTransaction.getInstanceWithID(instanceID).getIntStatus());
		assertEquals(1, DbInstanceTransaction.getInstanceAdditionalFilesWithStatus(instanceID, 10).size());

		// With true the instance moves to 20.
		XformsInstanceArchiver.setStatusInInstanceDb(instanceID, true, GlobalSettings.getInstance());
		assertEquals(20, DbInstanceTransaction.getInstanceWithID(instanceID).getIntStatus());
		// Once DeleteBackupFromInstanceTable is true, the same call removes the instance row, even
		// with false.
		SettingsForTests.put("DeleteBackupFromInstanceTable", "true");
		XformsInstanceArchiver.setStatusInInstanceDb(instanceID, false, GlobalSettings.getInstance());
		assertNull(DbInstanceTransaction.getInstanceWithID(instanceID));
	}

	@Test
	public void cdaViewersOnlyShowPublishedVersionsInTheirWindow() throws Exception {
		String viewer = "INSERT INTO " + EnumTableNames.cmed_ee_a_cdaviewer + " (fID, fName, fDescription, fUseViewerIfTrue) VALUES (?,?,?,?)";
		String version = "INSERT INTO " + EnumTableNames.cmed_ee_a_cdaviewerversion + " (fID, frCdaViewerID, fPublishState, fDateFrom, fDateTo, fVersionNumberMajor) VALUES (?,?,?,?,?,?)";
		// The viewer rows are written directly. VV1 is published and started, VV2 is a draft, and
		// VV3 is published but not yet started.
		TestDatabase.execute(viewer, "V1", "Lab", "Lab results", "count(//lab) > 0");
		TestDatabase.execute(version, "VV1", "V1", 1, PAST, null, 1);
		TestDatabase.execute(version, "VV2", "V1", 0, PAST, null, 2);
		TestDatabase.execute(version, "VV3", "V1", 1, FUTURE, null, 3);

		assertEquals("Lab", DbUtilities.getAllCdaViewers().get(0).getStrName());
		// Two of the three versions are answered, the same number as the published count checked
		// below.
		assertEquals(2, DbUtilities.getAllCdaViewerVersions().size());
		// Only VV1 is both published and started, so it is the only version activated now.
		ArrayList<CMedCdaViewerVersion> active = DbUtilities.getActivatedVersionsForSpecificCdaViewerId("V1");
		assertEquals(1, active.size());
		assertEquals("VV1", active.get(0).getStrCdaViewerVersionID());
		assertEquals("count(//lab) > 0", DbUtilities.getCdaViewerWithCdaViewerVersionID("VV1").getStrUseViewerIfTrue());
		// A draft version gives no viewer.
		assertNull(DbUtilities.getCdaViewerWithCdaViewerVersionID("VV2"));

		String table = EnumTableNames.cmed_ee_a_cdaviewerversion.toString();
		// The second argument is appended as raw SQL after the table; an empty string counts every
		// row.
		assertEquals(2, DbUtilities.getEntriesCount(table, "WHERE fPublishState = 1"));
		assertTrue(DbUtilities.deleteAllEntriesFromTable(table));
		assertEquals(0, DbUtilities.getEntriesCount(table, ""));
	}

	@Test
	public void migrationStatesAreReadAndWritten() throws Exception {
		// Takes whichever state comes first and sets it to 3.
		CMedDbTableMigrationStatus state = DbUtilities.getAllDbMigrationStates().get(0);
		state.setIntMigrationStatus(3);
		assertTrue(DbUtilities.updateDbMigrationStatus(state));
		assertEquals(Arrays.asList(3), DbUtilities.getMigrationStatusOfVersion(3));
		// Setting version 3 back to 10 restores the status the upgrade left, which
		// SchemaUpgradeTest expects. Version 2 has no migration rows.
		assertTrue(DbUtilities.updateDbMigrationStatusForVersion(3, 10));
		assertEquals(Arrays.asList(10), DbUtilities.getMigrationStatusOfVersion(3));
		assertEquals(0, DbUtilities.getMigrationStatusOfVersion(2).size());
	}
}
