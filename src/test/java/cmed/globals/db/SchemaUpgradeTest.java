/*
 * Checks the schema upgrade on an emptied database and the parsing of custom function calls
 * embedded in SQL script comments. The first test depends on the database state that TestDatabase
 * produces, while the second captures the interpreter's log messages.
 */
package cmed.globals.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cmed.globals.entities.CMedDbTableMigrationStatus;
import cmed.globals.logging.LoggedMessages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SchemaUpgradeTest {

	@Test
	public void emptyDatabaseIsUpgradedToVersion3AndASecondRunChangesNothing() throws Exception {
		assertTrue(TestDatabase.emptyAndUpgrade());
		assertEquals("MariaDB", DbManager.getDbSystem());
		assertEquals(Arrays.asList(10), DbUtilities.getMigrationStatusOfVersion(3));
		ArrayList<CMedDbTableMigrationStatus> states = DbUtilities.getAllDbMigrationStates();
		// The upgrade leaves nine migration states, each naming a table whose real name is the
		// table name plus _ plus the table version.
		assertEquals(9, states.size());
		for (CMedDbTableMigrationStatus state : states) {
			assertTrue(state.getStrTableName(), DbManager.tableExists(state.getStrTableName() + "_" + state.getStrTableVersion()));
		}
		assertEquals(1, DbUtilities.getEntriesCount(DbManager.EnumTableNames.cmed_zz_config.toString(), ""));
		assertEquals(21, DbUtilities.getEntriesCount(DbManager.EnumTableNames.cmed_cc_s_metadataelement.toString(), ""));

		// A second upgrade must change nothing: the counts of states and metadata elements stay
		// the same.
		assertTrue(TestDatabase.upgrade());
		assertEquals(9, DbUtilities.getAllDbMigrationStates().size());
		assertEquals(21, DbUtilities.getEntriesCount(DbManager.EnumTableNames.cmed_cc_s_metadataelement.toString(), ""));
	}

	@Test
	public void eachCustomFunctionCallGetsOnlyItsOwnArguments() {
		List<String> arguments = new ArrayList<String>();
		for (String message : LoggedMessages.during(SqlScriptInvokeFunctionsInterpreter.class, () -> assertTrue(SqlScriptInvokeFunctionsInterpreter
				.runSqlScriptAfterParsingAndInvokingCustomFunctions("SELECT 1; /** first(**/a/**,**/b/**) second(**/c/**) **/")))) {
			// The argument is the text after the first ':' that follows the first ')'. The
			// expected list a, b, c shows that each call gets only its own arguments, in order.
			if (message.contains("Argument found:")) arguments.add(message.substring(message.indexOf(':', message.indexOf(')')) + 1));
		}
		assertEquals(Arrays.asList("a", "b", "c"), arguments);
	}
}
