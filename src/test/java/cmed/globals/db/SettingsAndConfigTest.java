/*
 * Exercises the config table against a real database that the @BeforeClass method empties and
 * upgrades once for the whole class, so all tests share its rows and the GlobalSettings singleton;
 * each test uses its own ids and names so that they cannot collide in any run order. The first
 * test checks that a row is inserted once, that an update wins only with a later change time, and
 * that a $name in a value is replaced by that system property on insert. The second reloads
 * settings from the table, writes a running XML file and checks how a reload merges offline and
 * online values. The last builds an RxNorm entry element straight from one result row.
 */
package cmed.globals.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cmed.globals.db.DbManager.EnumTableNames;
import cmed.globals.entities.CMedConfig;
import cmed.globals.entities.CMedRXNorm;
import cmed.globals.settings.GlobalSettings;
import cmed.globals.settings.SettingsForTests;
import cmed.globals.tools.io.IOUtilities;
import cmed.globals.tools.xml.XMLConverter;
import cmed.globals.tools.xml.XMLReadWrite;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

public class SettingsAndConfigTest {
	/**
	 * The enum constant's text serves both as the SQL table name and as the table argument of
	 * every settings call.
	 */
	private static final String TABLE = EnumTableNames.cmed_zz_config.toString();
	/**
	 * Shared change time: an update carrying an earlier time is ignored, and one carrying a later
	 * time replaces the value.
	 */
	private static final Timestamp CHANGED = Timestamp.valueOf("2024-01-01 10:00:00");

	@BeforeClass
	public static void emptyDatabase() throws Exception {
		// Runs once before any test, so inserts never meet rows left by earlier runs.
		assertTrue(TestDatabase.emptyAndUpgrade());
	}

	/**
	 * Builds a row under the global_settings root, which the second test also looks up as root
	 * element; the name fills two argument positions, and the arguments not passed in stay empty
	 * or false.
	 */
	private static CMedConfig config(String id, String name, String value, boolean offline, Timestamp changed) {
		return new CMedConfig(id, null, "global_settings", name, name, value, "", "", offline, false, changed);
	}

	@Test
	public void configRowsChangeOnlyWhenNewer() throws Exception {
		// Set before the insert, because the value is expanded while it is stored:
		// "$cmed.test.host" becomes "forms.local".
		System.setProperty("cmed.test.host", "forms.local");
		assertTrue(DbSettingTransaction.insertConfig(config("C1", "ArchiveHost", "http://$cmed.test.host/archive", false, CHANGED), TABLE));
		// A second insert with the same id returns false and leaves the stored value as it was, as
		// the next assertion shows.
		assertFalse(DbSettingTransaction.insertConfig(config("C1", "ArchiveHost", "again", false, CHANGED), TABLE));
		assertEquals("http://forms.local/archive", DbSettingTransaction.getElementByName(TABLE, "ArchiveHost").getStrValue());

		// The update call still returns true when its earlier change time makes it leave the row
		// unchanged.
		assertTrue(DbSettingTransaction.updateConfig(config("C1", "ArchiveHost", "older", false, Timestamp.valueOf("2023-01-01 10:00:00")), TABLE));
		assertEquals("http://forms.local/archive", DbSettingTransaction.getElementByName(TABLE, "ArchiveHost").getStrValue());
		assertTrue(DbSettingTransaction.updateConfig(config("C1", "ArchiveHost", "newer", false, Timestamp.valueOf("2025-01-01 10:00:00")), TABLE));
		assertEquals("newer", DbSettingTransaction.getElementByName(TABLE, "ArchiveHost").getStrValue());

		// Inserted with no change time so that the synchronize call has something to fill.
		assertTrue(DbSettingTransaction.insertConfig(config("C2", "Unchanged", "x", false, null), TABLE));
		CMedConfig unchanged = DbSettingTransaction.getElementByName(TABLE, "Unchanged");
		// Passes the row as read back, so it carries the creation time that the database assigned;
		// after the call both times must be equal.
		assertTrue(DbSettingTransaction.synchronizeDateChangedWithDateCreated(unchanged, TABLE));
		CMedConfig synchronizedRow = DbSettingTransaction.getElementByName(TABLE, "Unchanged");
		assertEquals(synchronizedRow.getTstmpDateCreated(), synchronizedRow.getTstmpDateChanged());
	}

	@Test
	public void settingsReloadKeepsTheRunningOfflineValues() throws Exception {
		// ReportPrinter is marked offline and SessionTimeout is not; the two are treated
		// differently by every reload below.
		assertTrue(DbSettingTransaction.insertConfig(config("S1", "ReportPrinter", "printer-db", true, CHANGED), TABLE));
		assertTrue(DbSettingTransaction.insertConfig(config("S2", "SessionTimeout", "30", false, CHANGED), TABLE));
		GlobalSettings settings = GlobalSettings.getInstance();
		// The map reload takes online rows only, so the offline ReportPrinter answers null while
		// SessionTimeout answers "30".
		assertTrue(settings.reloadGlobalSettingsHashmap());
		assertEquals("30", settings.get("SessionTimeout"));
		assertNull(settings.get("ReportPrinter"));

		String directory = settings.initializeSettingsDirectoryUsingRootNodeName();
		assertEquals("CMedSettings", directory);
		// Relative to the working directory, for example ./CMedSettings/RunningConfig.
		String running = "." + File.separator + directory + File.separator + "RunningConfig";
		// Both values are edited in the DOM read from the database, so the running file differs
		// from the table in both an offline and an online value.
		Document fromDb = settings.readSettingsFromDb(TABLE, DbSettingTransaction.getRootElement(TABLE, "global_settings"), true);
		fromDb.getElementsByTagName("ReportPrinter").item(0).setTextContent("printer-local");
		fromDb.getElementsByTagName("SessionTimeout").item(0).setTextContent("5");
		assertTrue(settings.writeSettingsToFS(fromDb, running, "global_settings.xml"));

		// After the full reload, the offline value comes from the running file ("printer-local")
		// and the online value from the table ("30", not the file's "5").
		assertTrue(settings.reloadGlobalSettings(new File("src/main/webapp").getAbsolutePath(), true));
		Document merged = XMLReadWrite.readXMLDocumentFromFile(running, "global_settings.xml");
		assertEquals("printer-local", merged.getElementsByTagName("ReportPrinter").item(0).getTextContent());
		assertEquals("30", merged.getElementsByTagName("SessionTimeout").item(0).getTextContent());
		assertTrue(SettingsForTests.xmlSettingsExists(TABLE, "global_settings"));
		// A null document is refused with false, and the existing file is kept, as the next
		// assertion checks.
		assertFalse(settings.writeSettingsToFS(null, running, "global_settings.xml"));
		assertTrue(IOUtilities.pathExists(running + File.separator + "global_settings.xml"));

		// An empty value with a later change time replaces "30"; after the reload the key answers
		// null, so empty values do not reach the map.
		assertTrue(DbSettingTransaction.updateConfig(config("S2", "SessionTimeout", "", false, Timestamp.valueOf("2025-01-01 10:00:00")), TABLE));
		assertTrue(settings.reloadGlobalSettingsHashmap());
		assertNull(settings.get("SessionTimeout"));

		// Deleting the global settings also removes the running XML file from disk.
		assertTrue(settings.deleteGlobalSettings());
		assertFalse(IOUtilities.pathExists(running + File.separator + "global_settings.xml"));
	}

	@Test
	public void rxNormRowBecomesAnEntryElement() throws Exception {
		// The connection below is opened through DbManager, so the JNDI provider must already
		// answer with the test data source; a repeated bind does nothing.
		TestDatabase.bind();
		// A SELECT of literals gives one row whose column names are those CMedRXNorm reads, so no
		// table has to exist.
		try (Connection connection = DbManager.openConnection();
				ResultSet row = connection.createStatement().executeQuery("SELECT '197361' AS fCode, 'Amlodipine' AS fProductname, '5' AS fProductstrength,"
						+ " 'mg' AS fProductstrengthunit, 'tablet' AS fBaseunitform, 'C38288' AS fRouteCode")) {
			// Moves to the single row before the constructor reads its columns.
			row.next();
			// The code and route code become attributes with fixed code system values (displayName
			// empty), and the other columns become child elements in column order.
			assertEquals("<entry><code code=\"197361\" codeSystem=\"2.16.840.1.113883.6.88\" codeSystemName=\"RxNorm\"/><productname>Amlodipine</productname>"
					+ "<productstrength>5</productstrength><productstrengthunit>mg</productstrengthunit><baseunitform>tablet</baseunitform>"
					+ "<routeCode code=\"C38288\" codeSystem=\"2.16.840.1.113883.3.26.1.1\" codeSystemName=\"FDARouteOfAdministration\" displayName=\"\"/></entry>",
					XMLConverter.convertNodeToString(new CMedRXNorm(row).getAsDomElement().getOriginalNode(), false));
		}
	}
}
