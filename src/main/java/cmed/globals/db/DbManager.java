/*
 * Brings the database schema up to the version in cnstDbVersion by running SQL scripts unpacked
 * from a zip archive, and gives other code connection and result-set helpers.
 * upgradeAndUpdateDbVersionAsNecessary first stores the boot-time parameter source in a static
 * field, then brings the migration status table up to date and reads its rows. Each listed table
 * then moves through create (status 1), data migration (2) and constraints (3) before the version
 * is marked 10, older versions left at 3 are dropped, and per-table update scripts run. Every
 * script passes through runSqlScriptAfterStoredProcedureOutsourcing, then parameter and
 * LOAD_B64_FILE resolution, then ScriptRunner on a fresh connection.
 */
package cmed.globals.db;

import cmed.globals.entities.CMedDbTableMigrationStatus;
import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.logging.advanced.AdvancedLogging;
import cmed.globals.parameter.ParameterCollectionInfopointMapImplementation;
import cmed.globals.parameter.ParameterNotFoundException;
import cmed.globals.parameter.ParametertokenRegistry;
import cmed.globals.tools.io.IOUtilities;

import com.ibatis.common.jdbc.ScriptRunner;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 *
 * This class contains main functions for database handling, e.g. connection to
 * database, validation of database version, upgrading database, executing
 * sql-scripts...
 *
 */
public class DbManager {

    /*
     * ########################### VARIABLES and INITIALISATION ################
     */
    private static CMedLogger cat = new CMedLogger(
            new CMedLog4JLoggingTargetImpl());
    /**
     * Target schema version. It is appended to every name in EnumTableNames, picks the version
     * folder and script names, filters the status table by fTableversion, and bounds the loops
     * that migrate the status table and drop older versions; with the value 3, versions 1 and 2
     * are the drop candidates.
     */
    public static int cnstDbVersion = 3;
    /**
     * File name prefixes joined to a table name, version and extension: "CREATE_" +
     * "cmed_cc_a_form" + "_" + "v3" + ".sql" gives CREATE_cmed_cc_a_form_v3.sql, looked up inside
     * the v3 folder of the script root.
     */
    private static String strCreateScriptIdentifier = "CREATE_";
    private static String strMigrateScriptIdentifier = "MIGRATE_";
    private static String strConstraintScriptIdentifier = "CONSTRAINTS_";
    private static String strUpdateScriptIdentifier = "UPDATE_";
    /**
     * Drop scripts are per version, not per table: DROP_v2.sql in folder v2 removes what version 2
     * left behind in a single run.
     */
    private static String strDropScriptIdentifier = "DROP_";
    /**
     * Bookkeeping table holding one migration state per table and version; it is probed with
     * tableExists, counted by fTableversion, and its own create script sits directly in the script
     * root with no version folder or suffix.
     */
    public static String cnstMigrationStatusTable = "cmed_zz_dbmigrationstatus";
    // Address to access the parameter info point
    private static ParameterCollectionInfopointMapImplementation  bootTimeParameterCollectionInfopoint = null;
    // List to store an active stack of all outsourced stored procedures
    private static List<String> storedProcedureNameList = new Vector<String>();

    /*
     * ################### ENUM with all tables + current version ############
     */
	public enum EnumTableNames {
	    /**
	     * Each constant carries its base table name; the constructor adds the version suffix, so
	     * cmed_cc_a_form prints as cmed_cc_a_form_v3 while cnstDbVersion is 3.
	     */
	    cmed_cc_a_form("cmed_cc_a_form"),
	    cmed_cc_a_instance("cmed_cc_a_instance"),
	    cmed_cc_a_instanceadditionalfiles("cmed_cc_a_instanceadditionalfiles"),
	    cmed_cc_a_draft("cmed_cc_a_draft"),
	    cmed_cc_a_draftadditionalfiles("cmed_cc_a_draftadditionalfiles"),
	    cmed_cc_a_searchform("cmed_cc_a_searchform"),
	    cmed_cc_a_formversioncdaentries("cmed_cc_a_formversioncdaentries"),
	    cmed_cc_s_cdaobjectmethods("cmed_cc_s_cdaobjectmethods"),
	    cmed_zz_languages("cmed_zz_languages"),
	    cmed_zz_config("cmed_zz_config"),
	    cmed_cc_s_config("cmed_cc_s_config"),
	    cmed_ee_s_config("cmed_ee_s_config"),
		cmed_cc_a_formreceiver("cmed_cc_a_formreceiver"),
		cmed_cc_a_formreceiverversion("cmed_cc_a_formreceiverversion"),
		cmed_cc_a_formreceiverversionconfig("cmed_cc_a_formreceiverversionconfig"),
		cmed_cc_a_formversionlanguages("cmed_cc_a_formversionlanguages"),
		cmed_cc_a_formversionsubform("cmed_cc_a_formversionsubform"),
		cmed_cc_a_formversion("cmed_cc_a_formversion"),
		cmed_ee_a_cdaviewer("cmed_ee_a_cdaviewer"),
		cmed_ee_a_cdaviewerversion("cmed_ee_a_cdaviewerversion"),
		cmed_cc_a_formversionmetadata("cmed_cc_a_formversionmetadata"),
		cmed_cc_s_metadataelement("cmed_cc_s_metadataelement"),
		cmed_xx_rxnorm("cmed_xx_rxnorm");
		
		
		/**
		 * Built once when the enum class initialises, so a later change to cnstDbVersion does not
		 * alter names that already exist; the field has package access and is not final.
		 */
		String strTableNameWithVersion;

        /**
         * Uses whatever value DbManager.cnstDbVersion holds at the moment the enum constants are
         * created, reading it as a static of the enclosing class.
         */
        private EnumTableNames(String strTableName) {
            this.strTableNameWithVersion = strTableName + "_v" + DbManager.cnstDbVersion;
        }

        /**
         * Overriding toString means string concatenation and logging yield the versioned physical
         * table name, not the Java constant name.
         */
        @Override
        public String toString() {
            return strTableNameWithVersion;
        }
    };

    /*
     * ################ DATABASE CONNECTION with CREATED DATASOURCE ##########
     */
    
    /**
     * Reads and configures a data source and returns an Connection to a database
     * using the data source configuration.
     */
    public static Connection openConnection() {
        // Looks the data source up through JNDI on every call, so each caller receives its own
        // connection and must close it. A failed lookup or connection is logged and yields null;
        // callers in this class use the result without a null check and land in their own catch
        // blocks.
        try {

            Context objCtx = new InitialContext();
            // The JNDI name is fixed here; the data source it names must be bound in the container
            // before any method of this class touches the database.
            DataSource objDs = (DataSource) objCtx.lookup("java:/ContentCreatorDS");
            return objDs.getConnection();

        } catch (Exception e) {
            cat.error("Error when try to connect to the db, details ", e);
            return null;
        }
    }

    /**
     * Closes a database connection.
     */
    public static void closeConnection(Connection objConnection) {
        try {
            // The null check lets callers close in a finally block even when openConnection
            // returned null; close failures are logged and swallowed so they never replace the
            // caller's result.
            if (objConnection != null) {
                objConnection.close();
            }
        } catch (Exception e) {
            cat.error("Could not Close DB Connection ", e);
        }
    }

    /*
     * ################## DATABASE METADATA #################################
     */

    public static void DatabaseMetadata() {
    	
        // Only logs product, driver and capability information and returns nothing. With no
        // connection, getMetaData throws NullPointerException, which the catch logs, and the
        // finally still calls closeConnection with null.
        Connection objConnection = openConnection();

        try {
            DatabaseMetaData dbMetaData = objConnection.getMetaData();
            cat.info("Database productname: "
                    + dbMetaData.getDatabaseProductName());
            cat.info("Database version: "
                    + dbMetaData.getDatabaseProductVersion());
            cat.info("Count of permitted connections: "
                    + dbMetaData.getMaxConnections());
            cat.info("Database-driver version: " + dbMetaData.getDriverVersion());
            cat.info("Supports Batch-Updates: "
                    + dbMetaData.supportsBatchUpdates());
            cat.info("Saved procedures: "
                    + dbMetaData.supportsStoredProcedures());
        } catch (Exception e) {
            cat.error("Error when try to get Database Metadata, details ", e);
        } finally {
            closeConnection(objConnection);
        }
    }
    
    /**
     * Returns the product name of the DB system
     */
    public static String getDbSystem() {
    	
        // Opens a connection just to read the product name, which is fetched once for the log and
        // again for the result; a failed connection or metadata call yields null.
        Connection objConnection = openConnection();

        try {

            cat.debug("DB System: "+ objConnection.getMetaData().getDatabaseProductName());
            
            return objConnection.getMetaData().getDatabaseProductName();

        } catch (Exception e) {
            cat.error("Error by getting DB system, details: ", e);
            return null;
        } finally {
            closeConnection(objConnection);
        }
    }

    /**
     * Checks if given table name is available in the database.
     *
     * @param strTableName
     * @return true or false
     */
    protected static boolean tableExists(String strTableName) {

        // Opens its own connection for each check. Any error, including not getting a connection,
        // returns false, the same answer as for a table that does not exist.
        Connection objConnection = openConnection();
        boolean bolExists = false;
        try {

            DatabaseMetaData metadata = objConnection.getMetaData();
            // getTables treats the name as a JDBC pattern, so each underscore matches any single
            // character; catalog and schema are null, so neither narrows the search and a match in
            // any visible schema counts.
            ResultSet result = metadata.getTables(null, null, strTableName, null);
            // True as soon as the first matching row exists; the remaining rows are not read.
            bolExists = result.next();
            result.close();

            cat.info("Table " + strTableName + " exists: " + bolExists);
            return bolExists;

        } catch (Exception e) {
            cat.error("Error ", e);
            return false;
        } finally {
            closeConnection(objConnection);
        }
    }

    /*
     * ################ SQL-SCRIPT OPERATIONS ##############################
     */

    /*
     * Makes stored Procedures out of the Stored Procedures inside the
     * SqlScript. If this does not happen, the ScriptRunner cannot cope with
     * custom delimiters
     */
    protected static boolean runSqlScriptAfterStoredProcedureOutsourcing(
            String strFilenameWithPath, boolean bolSetDelimiter)
            throws SQLException {

    	String originalScriptContent = null;
        String strCleanupPart = "";
    	// Starts true and is only ever cleared, so both the main and the cleanup run happen even
    	// when the first fails, and either failure makes the method return false.
    	boolean result = true;
    	
        try {
        	
            cat.info("Processing Sql-Script:" + strFilenameWithPath);
            cat.info("Using alternativ $$ delimiter for complete execution-tree: " + bolSetDelimiter);

        	// Read File from drive
            originalScriptContent = IOUtilities.readFile(strFilenameWithPath);
        		
        } catch (IOException e) {
        	// A read failure ends the method before anything is sent to the database.
        	cat.error("The following IO-Error occurred during reading the file >" + strFilenameWithPath + "< :" + e);
        	return false;
        }

        String specialCommentStartToken = "/**<<**/";
        String specialCommentEndToken = "/**>>**/";

        // The markers are wrapped in \Q...\E because String.split takes a regular expression,
        // where the asterisks would otherwise be quantifiers.
        specialCommentStartToken = "\\Q" + specialCommentStartToken + "\\E";
        specialCommentEndToken = "\\Q" + specialCommentEndToken + "\\E";

        String[] stringArray = originalScriptContent.split(specialCommentStartToken);
        String translatedScriptContentString  = stringArray[0];

        for (int position = 1; position < stringArray.length; position++) {
        		
        	// A limit of 2 splits at the first end marker only, so later text stays whole in
        	// element 1. With no end marker, the whole rest becomes the procedure body and nothing
        	// after it reaches the main script.
        	String[] subStringArray = stringArray[position].split(specialCommentEndToken, 2);
        	cat.debug("Preparing UUID for temporary Stored Procedure");
        	
            // A random UUID keeps procedure names distinct across scripts and runs; its hyphens
            // become underscores so the name is a plain identifier, and the temp_ prefix stops it
            // from starting with a digit.
            String tempProcName = "temp_"	+ UUID.randomUUID().toString().replaceAll("-", "_");
            
            // Each generated name is appended to this shared static list, which grows for as long
            // as the class stays loaded.
            storedProcedureNameList.add(tempProcName);
            
            cat.debug("Temporary StoredProcedureName is:" + tempProcName);

            //+++++++++++++++++++++++++++++++++++++
            // Start preparing Stored-Procedure-Definition
            //+++++++++++++++++++++++++++++++++++++
            
            // call the procedure in the main script and drop it in the cleanup part afterwards
            translatedScriptContentString = translatedScriptContentString
            + "CALL " + tempProcName + ";\n";
            // Drops are collected rather than run immediately so they execute only after the main
            // script has made its CALLs; each ends with the $$ terminator.
            strCleanupPart =  strCleanupPart + "DROP PROCEDURE IF EXISTS " + tempProcName + " $$\n";
            cat.debug("Procedure-name added to Collection");

            /*
             * temporaryProcedureString 
            	DROP PROCEDURE IF EXISTS temp_000 $$
                CREATE PROCEDURE temp_000()
                BEGIN
                   ...
                END;
            $$
             */
            

            String temporaryProcedureString = "DROP PROCEDURE IF EXISTS " + tempProcName + " $$\n"
            + "CREATE PROCEDURE " 	+ tempProcName 	+ "()\n"
            + "BEGIN\n"
            + subStringArray[0] + "\n"
            + "END;\n"
            + "$$\n";

            cat.debug("Now trying to store the procedure");
            // The definition is logged before it runs so a failing block can be matched to its
            // generated name.
            cat.debug(AdvancedLogging.compileAdvancedLoggingString(temporaryProcedureString, "temporaryProcedureString"));
            // The definition always runs with the $$ delimiter so semicolons inside BEGIN...END do
            // not split the statement, and it goes through parameter and LOAD_B64_FILE resolution,
            // so tokens inside a block are resolved too. DROP IF EXISTS precedes CREATE so a
            // leftover procedure with the same name cannot block creation.
            boolean currentReturnValue = runSqlScriptAfterParameterInsertionAndCustomFunctionResolving(temporaryProcedureString, true);
            if (currentReturnValue) {
                cat.debug("Procedure added successfully");
            } else {
                // A failure here leaves result unchanged; the problem shows up when the main
                // script reaches the CALL to a procedure that was never created.
                cat.error("Something went wrong during storing of Procedure " + tempProcName);
            }

            //+++++++++++++++++++++++++++++++++++++
            // Stored-Procedure-Definition prepared
            //+++++++++++++++++++++++++++++++++++++
            
            if (subStringArray.length > 1) {
                translatedScriptContentString = translatedScriptContentString
                + subStringArray[1];
            }

        }

        translatedScriptContentString = translatedScriptContentString + "\n";
        // Both parts are logged before execution so the rewritten script can be compared with the
        // file that was read.
        cat.debug(AdvancedLogging.compileAdvancedLoggingString(translatedScriptContentString, "Main-part of sqlScriptContentString after stored procedures have been outsourced and registered"));
        cat.debug(AdvancedLogging.compileAdvancedLoggingString(strCleanupPart, "Cleanup-part of sqlScriptContentString after stored procedures have been outsourced and registered"));


        // The main script runs with the caller's delimiter choice and only after all block
        // procedures have been created in the loop above.
        boolean tempResult = runSqlScriptAfterParameterInsertionAndCustomFunctionResolving(translatedScriptContentString, bolSetDelimiter);
        if (tempResult) {
            cat.info("Sql-Script processed successfully");
        } else {
            cat.error("An Error occurred during stored Procedure outsourcing");
            result = false;
        }
        


        // The cleanup part runs even when the main run failed, so temporary procedures are dropped
        // either way; for a script without blocks it is an empty string and is still handed on.
        tempResult = runSqlScriptAfterParameterInsertionAndCustomFunctionResolving(strCleanupPart, bolSetDelimiter);
        if (tempResult) {
            cat.info("Sql-Script processed successfully");
        } else {
            cat.error("An Error occurred during stored Procedure outsourcing");
            result = false;
        }

        return result;

    }
    

    protected static boolean runSqlScriptAfterParameterInsertionAndCustomFunctionResolving(String strSQLScript, boolean bolSetDelimiter) throws SQLException {
        
        String strSqlScriptAfterParameterResolving = resolveParametersInSqlScript(strSQLScript, bolSetDelimiter);
        cat.debug(AdvancedLogging.compileAdvancedLoggingString(strSqlScriptAfterParameterResolving,"strSqlScriptAfterParameterResolving"));
        
        String strSqlScriptAfterCustomFunctionResolving =resolveCustomFunctionsInSqlScript(strSqlScriptAfterParameterResolving, bolSetDelimiter);
        cat.debug(AdvancedLogging.compileAdvancedLoggingString(strSqlScriptAfterCustomFunctionResolving,"strSqlScriptAfterCustomFunctionResolving"));
       
        // Running SqlScript with ScriptRunner.java
        Reader translatedScriptContent = new StringReader(strSqlScriptAfterCustomFunctionResolving);
        // A StringReader lets ScriptRunner read the resolved text the same way it would read a
        // file.
        return runSqlScript(translatedScriptContent, bolSetDelimiter); 
    }

    
    protected static String resolveParametersInSqlScript(String strSQLScript, boolean bolSetDelimiter) throws SQLException {

        String originalScriptContent = strSQLScript;
        String translatedScriptContentString = "";
        
        String specialCommentStartToken = "/**||";
        String specialCommentEndToken = "||**/";
        // \Q...\E keeps the pipes and asterisks literal; in a regular expression | is alternation
        // and * a quantifier.
        specialCommentStartToken = "\\Q" + specialCommentStartToken + "\\E";
        specialCommentEndToken = "\\Q" + specialCommentEndToken + "\\E";
        // Split the script into the dangerous part (to be replaced) and the safe-parts (that should pass unscathed)
        String[] stringArray = originalScriptContent.split(specialCommentStartToken);
        // The first part precedes any token and is kept as it is
        translatedScriptContentString = stringArray[0];
        // Each element after the first begins with a parameter name; an element without an end
        // marker is taken entirely as the name and contributes nothing after it.
        for (int position = 1; position < stringArray.length; position++) {
            // Fetch the parameter name between the tokens
            String[] subStringArray = stringArray[position].split(specialCommentEndToken, 2);
            // Only ParameterNotFoundException is handled here; any other exception from the lookup
            // leaves this method and reaches the catch blocks of the callers further up.
            try
            {
                // Add parameter value to string
                translatedScriptContentString = translatedScriptContentString + bootTimeParameterCollectionInfopoint.queryParameterContentAsString(subStringArray[0]);
            }
            catch (ParameterNotFoundException e)
            {
                // no parameter found - it is dropped
            }

            // Append the remaining safe remaining text of the string to the translated string
            if (subStringArray.length > 1) {
                // The text after the end marker is kept as written and is not searched again for
                // tokens.
                translatedScriptContentString = translatedScriptContentString
                        + subStringArray[1];
            }
        }
        
        // The fully substituted script is logged before custom function resolution changes it
        // further.
        cat.debug(AdvancedLogging.compileAdvancedLoggingString(translatedScriptContentString,"sqlScriptContent after Parameters have been resolved via BootTimeParameterInfoPoint"));
        return translatedScriptContentString;


    }
    
    
    /**
     * Replaces each LOAD_B64_FILE('path') with the read text as a single-quoted SQL literal, with
     * line feeds removed so the value forms one string. Example: if the read text is "AB\nCD", the
     * call becomes 'ABCD'. Only line feed characters are removed.
     */
    protected static String resolveCustomFunctionsInSqlScript(String strSQLScript, boolean bolSetDelimiter) throws SQLException {
        String originalScriptContent = strSQLScript;
        
        String specialCommentStartToken = "LOAD_B64_FILE('";
        String specialCommentEndToken = "')";
        // Quoting keeps the parenthesis and quote characters of the tokens literal in the regular
        // expression.
        specialCommentStartToken = "\\Q" + specialCommentStartToken + "\\E";
        specialCommentEndToken = "\\Q" + specialCommentEndToken + "\\E";

        // Split the script into the dangerous part (to be replaced) and the
        // safe-parts (that should pass unscathed)
        String[] stringArray = originalScriptContent.split(specialCommentStartToken);
        // The first part precedes any token and is kept as it is
        String translatedScriptContentString = stringArray[0];

        // Each element after the first begins with a file path ending at the first "')"; a path
        // that itself contains "')" is cut at that point.
        for (int position = 1; position < stringArray.length; position++) {
            // Fetch the file path between the tokens
            String[] subStringArray = stringArray[position].split(specialCommentEndToken, 2);
            // On a read error only the call disappears, so the preceding text joins directly with
            // what followed "')"; the logged message does not name the path.
            try {
                // Add file content without line breaks as quoted string
                translatedScriptContentString = translatedScriptContentString + "'" + IOUtilities.readFile(subStringArray[0]).replace("\n", "")
                        + "'";
            } catch (IOException e) {
                cat.error("IOException occurred");
            }

            // Append the remaining safe remaining text of the string to the
            // translated string
            if (subStringArray.length > 1) {
                // Text after the closing token is appended unchanged, so a second LOAD_B64_FILE in
                // it is handled by its own element of the outer split, not here.
                translatedScriptContentString = translatedScriptContentString + subStringArray[1];
            }
        }

        cat.debug(AdvancedLogging.compileAdvancedLoggingString(translatedScriptContentString,"sqlScriptContent after CustomFunctions have been executed and replaced by their return-value"));
        return translatedScriptContentString;
    }
    
    
    
    /**
     * Run given SqlScript.
     *
     * @param objReader
     * @return true or false
     */
    protected static boolean runSqlScript(Reader objReader, boolean bolSetDelimiter) {

        // Each script gets its own connection, closed in finally, so separate scripts never share
        // one connection or transaction.
        Connection objConnection = openConnection();

        try {

            // The two flags turn auto-commit off and make ScriptRunner stop at the first failing
            // statement; that failure arrives as an exception which this method turns into false.
            ScriptRunner objScriptRunner = new ScriptRunner(objConnection,
                    false, true);

            // set different delimiter for sql-scripts with stored procedures,
            // functions, views...
            if (bolSetDelimiter) {
                cat.debug("Set Delimiter to '$$'.");
                // With "$$" as delimiter and full-line matching off, a statement ends at any line
                // that ends with $$, so procedure bodies containing semicolons stay whole.
                objScriptRunner.setDelimiter("$$", false);
            }
            // set PrintWriter to null, to avoid SQL-info in console
            objScriptRunner.setLogWriter(null);
            objScriptRunner.setErrorLogWriter(null);

            cat.debug("Run SqlScript with ScriptRunner.");
            // The reader is consumed to its end; the same reader cannot be run a second time.
            objScriptRunner.runScript(objReader);

            cat.debug("Running SqlScript was successful.");
            return true;

        } catch (Exception e) {
            cat.error("Error when trying to run SQL Script with ScriptRunner.", e);
            // Any exception, including a null connection, becomes false; the caller cannot tell a
            // connection failure from a bad statement.
            return false;
        } finally {
            closeConnection(objConnection);
        }

    }

    /*
     * ################ DATABASE VERSION HANDLING ############################
     */

    /**
     * Main function for database version handling. Calls functions to prepare
     * and upgrade database to current databases version, that must be set in
     * this class ('cnstDbVersion').
     */
    public static boolean upgradeAndUpdateDbVersionAsNecessary (
            String strBaseDirectoryPath,
            String strZipFilename,
            ParameterCollectionInfopointMapImplementation bootTimeParameterCollectionInfopoint) {
    	
    	// Save the bootTimeParameterInfopoint
        DbManager.bootTimeParameterCollectionInfopoint = bootTimeParameterCollectionInfopoint;
        
        // Get DB Metadata ... but only for debug & information purposes
        DbManager.DatabaseMetadata();

        // Prepare dbversion scripts and get all entries in table 'cmed_zz_dbmigrationstatus'
        ArrayList<CMedDbTableMigrationStatus> objDbMigrationStatesList = prepareDbVersionScripts(strBaseDirectoryPath, strZipFilename);

        /*
         * STEP 1: UPGRADING VERSION
         */
        cat.info("***********************************************************************************");
        cat.info("***********************************************************************************");
        cat.info("UPGRADING DatabaseVersion ...");
        cat.info("***********************************************************************************");
        cat.info("***********************************************************************************");
        // The parameter source was stored first because every script run, including those in
        // prepareDbVersionScripts, resolves tokens against it. If preparation failed and returned
        // null, upgradeAndMigrateDbUpToFinalVersion throws on size() internally and reports false,
        // ending the method here before any update script runs.
        boolean upgradeVersionSuccess = upgradeAndMigrateDbUpToFinalVersion(objDbMigrationStatesList);
        if (!upgradeVersionSuccess) {
            cat.fatal("***********************************************************************************");
            cat.fatal("***********************************************************************************");
            cat.fatal("UPGRADING DatabaseVersion: ERROR");
            cat.fatal("***********************************************************************************");
            cat.fatal("***********************************************************************************");
            return false;
        } else {
            cat.info("***********************************************************************************");
            cat.info("***********************************************************************************");
            cat.info("UPGRADING DatabaseVersion: SUCCESS");
            cat.info("***********************************************************************************");
            cat.info("***********************************************************************************");
        }


        /*
         * STEP 2: UPDATING VERSION
         */
        cat.info("***********************************************************************************");
        cat.info("***********************************************************************************");
        cat.info("UPDATING DatabaseVersion ...");
        cat.info("***********************************************************************************");
        cat.info("***********************************************************************************");
        // Update scripts run only after the upgrade succeeded, but then on every call, including
        // when step 1 found nothing to migrate, since the update step changes no migration state.
        boolean updateVersionSuccess = updateFinalDbVersion(objDbMigrationStatesList);
        if (!updateVersionSuccess) {
            cat.fatal("***********************************************************************************");
            cat.fatal("***********************************************************************************");
            cat.fatal("UPDATING DatabaseVersion: ERROR");
            cat.fatal("***********************************************************************************");
            cat.fatal("***********************************************************************************");
            return false;
        }
        else {
	        cat.info("***********************************************************************************");
	        cat.info("***********************************************************************************");
	        cat.info("UPDATING DatabaseVersion: SUCCESS");
	        cat.info("***********************************************************************************");
	        cat.info("***********************************************************************************");
        }

        return true;

    }

	/**
	 * Deletes any earlier extraction, unpacks the zip into the base directory and carries on in
	 * the folder named after the zip without ".zip": base /opt/s with scripts.zip gives
	 * /opt/s/scripts. It then brings the migration status table to the current version and reads
	 * all its rows back. Any failure is logged and yields null instead of a list.
	 */
	public static ArrayList<CMedDbTableMigrationStatus> prepareDbVersionScripts(
			String strBaseDirectoryPath, String strZipFilename) {
		try {

		    /*
		     * upgradeAndUpdateDbVersionAsNecessary() described in general
		     * behavior. Next:
		     */
			ArrayList<CMedDbTableMigrationStatus> objDbMigrationStatesList;
		    // 1) uncompress SqlScripts as prepare
		    cat.debug("Uncompress zipped SqlScripts from Zipfile '" + strZipFilename
		            + "' at Path '" + strBaseDirectoryPath + "'.");
		    // The previous extraction is removed first so files from an older archive do not sit
		    // beside the new ones; replace removes every ".zip" in the name, not only the ending.
		    IOUtilities.deleteFileOrDirectory(strBaseDirectoryPath + File.separator
		    		+ strZipFilename.replace(".zip", ""));
		    IOUtilities.uncompressZipFile(strBaseDirectoryPath, strZipFilename);
		    // From here on the base path points at the extracted folder, which is what
		    // upgradeDbMigrationStatus receives.
		    strBaseDirectoryPath = strBaseDirectoryPath + File.separator + strZipFilename.replace(".zip", "");
		
		    // Set file-extension to sql-scripts
		    String strFileExtension = ".sql";
		
		    /*
		     * 2) check if there is already an existing table
		     * 'cmed_zz_dbmigrationstatus'. if so, new version in that table will be
		     * migrated, if not, create that table.
		     */
		    cat.debug("Upgrade DbMigrationStatus in Database.");
		    // The status table must be current before it is read, because the returned rows decide
		    // which tables and versions the later steps create, migrate and constrain.
		    boolean bolDbMigrationStatusSuccess = upgradeDbMigrationStatus(
		            strBaseDirectoryPath, strFileExtension);
		    // Only on success is the status table read; on failure an exception takes the method
		    // to its catch and null is returned.
		    if (bolDbMigrationStatusSuccess) {
		        cat
		                .debug("Upgrading DbMigrationStatus was successful. Get all entries from table and start upgrading.");
		        // 3) get all entries in DbMigrationStatus-Table
		        objDbMigrationStatesList = DbUtilities.getAllDbMigrationStates();
		    } else {
		        cat.error("Error when try to upgrade '" + DbManager.cnstMigrationStatusTable
		                + "' to Version '" + DbManager.cnstDbVersion + "'. "
		                + "Unable to upgrade Database.");
		        
		        // Thrown only to reach the shared catch, which logs again and returns null.
		        throw new Exception("Error when try to upgrade '" + DbManager.cnstMigrationStatusTable
		                + "' to Version '" + DbManager.cnstDbVersion + "'. "
		                + "Unable to upgrade Database.");
		        
		    }
		    
		    return objDbMigrationStatesList;

		} catch (Exception e) {
		    cat.error("Error when try to prepare the upgrade of the database: ", e);
		    return null;
		}
	}

    /**
     * Main function to manage database structure (incrementally migrate DB).
     * Use already uncompressed 'scripts'-folder in configured path and upgrade
     * every necessary table (and view / stored procedure / function, depending
     * on the current database version).
     *
     * @param objDbTableMigrationStatesList
     * @return true or false
     */
    public static boolean upgradeAndMigrateDbUpToFinalVersion(ArrayList<CMedDbTableMigrationStatus> objDbTableMigrationStatesList) {

        // Runs the status steps strictly in order across all listed tables: every table is created
        // before any migration, and every migration before any constraints, so when a constraint
        // script runs all listed tables have passed creation and migration. Any step reporting
        // false throws to the single catch, which logs and returns false. The script root comes
        // from the ScriptBasePath parameter, not from the extracted folder computed in
        // prepareDbVersionScripts.
        try {
        		
            String strBaseDirectoryPath = ParametertokenRegistry.ScriptBasePath.queryParameterInfoPointAndReturnAsCastedDatatype(bootTimeParameterCollectionInfopoint);
            String strFileExtension = ".sql";
            boolean bolSuccess = false;

            /*
             * 1) create tables and set status to '1'
             */
            cat.debug("Available entries in DbMigrationStatus: "+ objDbTableMigrationStatesList.size());
            // An empty status list ends the method with true at once; no state check, no marking
            // as 10 and no dropping of older versions happen then.
            if (objDbTableMigrationStatesList.size() != 0) {
                cat.debug("Create tables and set status to '1'");
                bolSuccess = createTables(strBaseDirectoryPath, strFileExtension,
                        objDbTableMigrationStatesList);
                if (bolSuccess) {
                    cat.info("Creating tables was successful.");
                } else {
                    // Throwing jumps to the catch at the end, so migration, constraints and drops
                    // are not attempted after a creation failure.
                    throw new Exception("Error when try to create all tables in database.");
                }
            } else {
                cat.debug("There are no tables to upgrade. Database version '" + DbManager.cnstDbVersion + "' is already upgraded.");
                // successful return here when there's nothing to migrate
                return true;
            }

            /*
             * 2) migrate table content and set status to '2'
             */
            cat.debug("Migrate data from previous Table-Version and set status to '2'");
            // Works on the same list objects that createTables already set to 1, so it sees those
            // statuses without reading the database again.
            bolSuccess = migrateTableData(strBaseDirectoryPath,
                    strFileExtension, objDbTableMigrationStatesList);
            if (bolSuccess) {
                cat.info("Migrating data from previous Table-Version was successful.");
            } else {
                throw new Exception("Error when try to migrate data to all tables in database.");
            }

            /*
             * 3) add constraints to tables and set status to '3'
             */
            cat.debug("Adding constraints to all tables.");
            // Likewise relies on the in-memory status 2 set by migrateTableData for each entry.
            bolSuccess = addTableConstraints(strBaseDirectoryPath,
                    strFileExtension, objDbTableMigrationStatesList);
            if (bolSuccess) {
                cat.info("Adding constraints to all tables was successful.");
            } else {
                throw new Exception( "Error when try to add constraints to all tables in database.");
            }

            /*
             * 4a) set states to '10' and finally validate all states to make
             * sure it all is ok to drop tables
             */
            cat.debug("Set DbMigrationStates of actual version to '10' and drop not necessary versions.");
            // check if setting states to '10' for current version is successful
            // 1. get all states for current version
            ArrayList<Integer> objStatesList = DbUtilities.getMigrationStatusOfVersion(DbManager.cnstDbVersion);
            // 2.1 set all tables to '10'
            if (objStatesList != null && objStatesList.size() == 1) {
            	// ensure that there are no states lower than '3', because we don't know if all procedures, functions, views... have been created and run successfully
            	if(objStatesList.get(0) < 3){
                    // A single state below 3 means creation, migration or constraints did not
                    // finish for the current version, so it is not marked 10.
                    throw new Exception("There are Tables whose Migrations did not Reach at least the Migration State Nr. 3 (Constraints Added)");
            	}
            	
                    // set every migration status of current version to '10' (successful upgrade)
                    bolSuccess = DbUtilities.updateDbMigrationStatusForVersion(DbManager.cnstDbVersion, 10);
                    if (bolSuccess) {
                        cat.debug("Setting MigrationStatus to '10' for actual version '" + DbManager.cnstDbVersion + "' was successful. " +
                        		"Drop not necessary tables of other versions.");
                    } else {
                        throw new Exception("Error when try to set MigrationStates to '10' for actual version '" + DbManager.cnstDbVersion + "'.");
                    }
                

            } else {
                // No states at all, or a list with more than one entry, both count as failure;
                // only a single-element list can be raised to 10.
                throw new Exception("Error when try to set MigrationStates to '10' for actual version '" + DbManager.cnstDbVersion + "'. There are no or more than one states.");
            }

            /*
             * 4b) drop unnecessary tables & procedures if there was an
             *     previous status value of "3" *and* ignore clean tables
             */
            objStatesList = null;
            // Checks every earlier version, from 1 up to cnstDbVersion - 1 (versions 1 and 2 when
            // the value is 3), and decides per version from its states.
            for (int intVersionIndex = 1; intVersionIndex <= DbManager.cnstDbVersion - 1; intVersionIndex++) {
                // get all states, in case there are more than one or zero
                objStatesList = DbUtilities.getMigrationStatusOfVersion(intVersionIndex);
                if (objStatesList == null) {
                	cat.debug("No States of version '"+intVersionIndex+"' are available. Version does not exist.");
                	
                }
                else if (objStatesList.size() == 0) {
                    cat.debug("No temporary Tables for Version " + intVersionIndex + " found ... nothing to drop");
                                        
                } 
                else if (objStatesList.size() == 1) {
                	// A single state of 10 marks a finished earlier version, which is kept; a
                	// single state of 3 marks one that never reached 10, so its tables and
                	// procedures are removed by DROP_v<n>.sql in folder v<n>. Example: version 2
                	// at state 3 runs <root>/v2/DROP_v2.sql with the $$ delimiter.
                	switch (objStatesList.get(0)) {
                	
                		case 10:
                			cat.info("-------------------------------------------------------------------");	
                			cat.info("All table states of version '" + intVersionIndex + "' are '10' (valid) -> Seems to be a non-corrupt previous version.");	
                			cat.info("Do not drop tables of version '" + intVersionIndex + "' to allow emergency rollback to the previous version!");	
                			cat.info("-------------------------------------------------------------------");	
                            break;

	                	case 3:
	                        // Run SQL-Script and process outsourcing as necessary
	                        bolSuccess = runSqlScriptAfterStoredProcedureOutsourcing(strBaseDirectoryPath
	                                        + File.separator + "v" + intVersionIndex
	                                        + File.separator + strDropScriptIdentifier + "v"
	                                        + intVersionIndex + strFileExtension, true);
	                        if (bolSuccess) {
	                            cat.debug("Dropping tables and stored procedures of version '"
	                                    + intVersionIndex
	                                    + "' was successful.");
	                        } else {
	                            // A failed drop script aborts the whole method with false, even
	                            // though the current version has already been marked 10.
	                            throw new Exception("Error when try to drop tables and stored procedures of version '"
	                            				+ intVersionIndex + "'. Running SqlScript '"
	                                            + strDropScriptIdentifier + "v" + intVersionIndex
	                                            + strFileExtension + "' was NOT successful.");
	
	                        }

                			break;
                		
                		// Any other single state is logged and the loop carries on to the next
                		// version without dropping or failing.
                		default:
                			cat.fatal("Error when try to drop tables and stored procedures of version '"
                					+ intVersionIndex + "'. That version's tables resulted in "+
                					objStatesList.size() +" different Migration states");
                			break;
                	}
                } 
                else {
                    // More than one state for an earlier version aborts with false, after the
                    // current version has already been marked 10.
                    throw new Exception("Error when try to drop tables and stored procedures of version '"
                					+ intVersionIndex + "'. There are more than one states.");
                }
            }

            // Every thing successfull
            return true;
        
        	
            
        } catch (Exception e) {
            // Every failure above ends here, so the log always names the target version, not the
            // step that failed.
            cat.error("Error when try to upgrade to version '"
                    + DbManager.cnstDbVersion + "'.", e);
            return false;
        }
    }


    /**
     * Runs the update scripts for the tables of the current version, from the same ScriptBasePath
     * root as the upgrade. A false result from the update step is logged twice and returned as
     * false; a null list throws on size() and is caught the same way.
     */
    public static boolean updateFinalDbVersion(ArrayList<CMedDbTableMigrationStatus> objDbTableMigrationStatesList) {

        try {
        		
            String strBaseDirectoryPath = ParametertokenRegistry.ScriptBasePath.queryParameterInfoPointAndReturnAsCastedDatatype(bootTimeParameterCollectionInfopoint);
            String strFileExtension = ".sql";
            boolean bolSuccess = false;

            cat.debug("Available entries in DbMigrationStatus: "+ objDbTableMigrationStatesList.size());
 
            /*
             * update content of all tables
             */
            cat.debug("Updating content of all tables.");
            // Receives the list already updated in memory by the upgrade, so statuses set during
            // this run are seen without reading the database.
            bolSuccess = updateTableDataForFinalDbVersion(strBaseDirectoryPath, strFileExtension, objDbTableMigrationStatesList);
            if (bolSuccess) {
                cat.debug("Updating content for all tables was successful.");
            } else {
                cat.error("Error when try to update content for all tables in database.");
                throw new Exception("Error when try to update content for all tables in database.");
            }

            return true;

        } catch (Exception e) {
            cat.error("Error when try to update version '"
                    + DbManager.cnstDbVersion + "'.", e);
            return false;
        }
    }

    /**
     * Checks if table 'cmed_zz_dbmigrationstatus' already exists. If yes, new version
     * of that table will be added, if no. Table will be created and migrated to
     * current version.
     *
     * @param strBaseDirectoryPath
     * @param strFileExtension
     * @return true or false
     */
    private static boolean upgradeDbMigrationStatus(String strBaseDirectoryPath,
            String strFileExtension) {

        // Handles three cases. Status table absent: run its create script from the script root,
        // then only the current version's MIGRATE script. Present and empty, or already holding
        // rows for the current version: run only the current version's script. Present with rows
        // for older versions only: run the MIGRATE scripts of every version from 1 up to the
        // current one in order, e.g. v1, v2, v3 for version 3.
        try {

            boolean bolDbMigrationStatusSuccess = false;

            // check if table with DbMigrationStatus already exists
            if (DbManager.tableExists(cnstMigrationStatusTable)) {

                cat.debug("Table '" + cnstMigrationStatusTable + "' already exists.");
                // The first count uses an empty filter and covers all versions; the second filters
                // on fTableversion equal to cnstDbVersion.
                int numberOfAllVersionsTables = DbUtilities.getEntriesCount(cnstMigrationStatusTable, "");
                int numberOfCurrentVersionTables = DbUtilities.getEntriesCount(cnstMigrationStatusTable, "WHERE fTableversion=" + DbManager.cnstDbVersion);

                if (numberOfAllVersionsTables == 0
                        || numberOfCurrentVersionTables != 0) {

                    cat.debug("Migrate data for version '" + DbManager.cnstDbVersion + "'.");
                    // Also taken when rows for the current version already exist, so this
                    // version's status script runs again on every start.
                    bolDbMigrationStatusSuccess = migrateDbMigrationStatusData(
                            strBaseDirectoryPath, DbManager.cnstDbVersion,
                            strFileExtension);

                    if (bolDbMigrationStatusSuccess) {
                        cat.debug("Migrating data for version '" + DbManager.cnstDbVersion + "' in table " + cnstMigrationStatusTable + "' was successful.");
                    } else {
                        cat.error("Error when try to migrate data for version '" + DbManager.cnstDbVersion + "' in table " + cnstMigrationStatusTable + "'.");
                        return false;
                    }

                } else {
                    // there are states for previous versions and not for the
                    // current version. -> migrate versions up to current
                    // version.
                    for (int intVersionIndex = 1; intVersionIndex <= DbManager.cnstDbVersion; intVersionIndex++) {

                        cat.debug("Migrate data for version '" + intVersionIndex + "'.");

                        // Stops at the first failing version and returns false, so later versions
                        // are not attempted.
                        bolDbMigrationStatusSuccess = migrateDbMigrationStatusData(strBaseDirectoryPath, intVersionIndex, strFileExtension);

                        if (bolDbMigrationStatusSuccess) {
                            cat.debug("Migrating data for version '" + intVersionIndex + "' in table " + cnstMigrationStatusTable + "' was successful.");
                        } else {
                            cat.error("Error when try to migrate data for version '" + intVersionIndex + "' in table " + cnstMigrationStatusTable + "'.");
                            return false;
                        }
                    }
                }

            } else {
                // create table first
                cat.debug("Table '" + cnstMigrationStatusTable + "' does NOT exist. Create it.");
                // The create path has no version folder or suffix:
                // <root>/CREATE_cmed_zz_dbmigrationstatus.sql.
                bolDbMigrationStatusSuccess = runSqlScriptAfterStoredProcedureOutsourcing(
                                strBaseDirectoryPath + File.separator
                                        + DbManager.strCreateScriptIdentifier
                                        + cnstMigrationStatusTable
                                        + strFileExtension, true);
                if (!bolDbMigrationStatusSuccess) {
                    cat.error("Error when try to create table '" + DbManager.cnstMigrationStatusTable + "'.");
                    return false;
                }

                // use general function to migrate data for any table
                cat.debug("Migrate data for version '" + DbManager.cnstDbVersion + "'.");
                // A freshly created table receives only the current version's rows, not those of
                // earlier versions.
                bolDbMigrationStatusSuccess = migrateDbMigrationStatusData(strBaseDirectoryPath, DbManager.cnstDbVersion, strFileExtension);
                if (bolDbMigrationStatusSuccess) {
                    cat.debug("Migrating data for version '" + DbManager.cnstDbVersion + "' in table " + DbManager.cnstMigrationStatusTable + "' was successful.");
                }
                else {
                    cat.error("Error when try to migrate data for version '" + DbManager.cnstDbVersion + "' in table " + DbManager.cnstMigrationStatusTable + "'.");
                    return false;
                }
            }

            // Return overall-successful value
            return bolDbMigrationStatusSuccess;

        } catch (Exception e) {
            cat.error("Error when try to upgrade table '"
                    + DbManager.cnstMigrationStatusTable + "'.", e);
            return false;
        }
    }

    /**
     * Helper for {@link #upgradeDbMigrationStatus} method.
     *
     * @param strBaseDirectoryPath
     * @param intVersion
     * @param strFileExtension
     * @return true or false
     */
    private static boolean migrateDbMigrationStatusData(String strBaseDirectoryPath,
            int intVersion, String strFileExtension) {

        // Builds <root>/v<n>/MIGRATE_cmed_zz_dbmigrationstatus_v<n>.sql and runs it with the $$
        // delimiter. Unlike the per-table steps, it does not first check that the file exists, so
        // an absent script is not skipped: the run reports false.
        try {

            boolean bolDbMigrationStatusSuccess = false;

            cat.debug("Execute Script for Table '" + DbManager.cnstMigrationStatusTable
                            + "' and Version '" + intVersion + "'.");
            bolDbMigrationStatusSuccess = runSqlScriptAfterStoredProcedureOutsourcing(
                            strBaseDirectoryPath + File.separator + "v"
                                    + intVersion + File.separator
                                    + DbManager.strMigrateScriptIdentifier
                                    + DbManager.cnstMigrationStatusTable + "_v"
                                    + intVersion + strFileExtension, true);

            // The result is that of the single script run; nothing is written to the status table
            // here.
            if (bolDbMigrationStatusSuccess) {
                cat.debug("Executing SqlScript '"
                        + DbManager.strMigrateScriptIdentifier
                        + DbManager.cnstMigrationStatusTable + "_v"
                        + intVersion + strFileExtension + "' was successful.");
                // return successful
                return true;
            } else {
                cat.error("Error when try to call Stored Procedure '"
                        + DbManager.cnstMigrationStatusTable + "_v"
                        + intVersion + "'.");
                return false;
            }
        } catch (Exception e) {
            cat.error("Error when try to migrate data for version '"
                            + intVersion + "' in table '"
                            + DbManager.cnstMigrationStatusTable + "'."
                    , e);
            return false;
        }
    }

    /**
     * For every table that is used in
     * {@link #upgradeAndMigrateDbUpToFinalVersion(ArrayList) upgradeAndMigrateDbUpToFinalVersion}
     * method, create current table, this values are given by parameter
     * 'objDbTableMigrationStatesList' -generated out of table
     * 'cmed_zz_dbmigrationstatus'.
     *
     * @param strBaseDirectoryPath
     * @param strFileExtension
     * @param objDbTableMigrationStatesList
     * @return true or false
     */
    private static boolean createTables(String strBaseDirectoryPath,
            String strFileExtension,
            ArrayList<CMedDbTableMigrationStatus> objDbTableMigrationStatesList) {

        // Walks all entries independently: a failure on one table clears the overall result but
        // the loop goes on, so every table gets a creation attempt. Existence check and script
        // path both use the version string: cmed_cc_a_form with version v3 checks
        // cmed_cc_a_form_v3 and runs <root>/v3/CREATE_cmed_cc_a_form_v3.sql.
        boolean bolResultSuccess = true;

        try {
            CMedDbTableMigrationStatus objDbTableMigrationStatus = null;
            boolean bolCreateSuccess = false;

            for (int intIndex = 0; intIndex < objDbTableMigrationStatesList.size(); intIndex++) {

                try {
                    objDbTableMigrationStatus = objDbTableMigrationStatesList.get(intIndex);

                    // Checking first means an existing table is never created again; each check
                    // opens and closes its own connection.
                    if (!DbManager.tableExists(objDbTableMigrationStatus.getStrTableName()
                            + "_" + objDbTableMigrationStatus.getStrTableVersion())) {

                        cat.debug("Table '"+ objDbTableMigrationStatus.getStrTableName()
                                + "_" + objDbTableMigrationStatus.getStrTableVersion()
                                + "' does not exist. Execute Sql Script and create it.");

                        // Run SQL-Script and process outsourcing as necessary
                        bolCreateSuccess = runSqlScriptAfterStoredProcedureOutsourcing(
                                        strBaseDirectoryPath + File.separator
                                                + objDbTableMigrationStatus.getStrTableVersion() + File.separator
                                                + DbManager.strCreateScriptIdentifier
                                                + objDbTableMigrationStatus.getStrTableName() + "_"
                                                + objDbTableMigrationStatus.getStrTableVersion()
                                                + strFileExtension, true);
                        if (bolCreateSuccess) {
                            cat.debug("Creating table '"
                                    + objDbTableMigrationStatus.getStrTableName()
                                    + "_" + objDbTableMigrationStatus.getStrTableVersion()
                                    + "' was successful.");

                            // Set status to '1'
                            objDbTableMigrationStatus.setIntMigrationStatus(1);
                            // The entry in the shared list changes before it is written, and the
                            // later steps read the status from these list objects, not from the
                            // database.
                            bolCreateSuccess = DbUtilities.updateDbMigrationStatus(objDbTableMigrationStatus);
                            if (bolCreateSuccess) {
                                cat.debug("Setting status to '1' for table "
                                                + objDbTableMigrationStatus.getStrTableName() + "_"
                                                + objDbTableMigrationStatus.getStrTableVersion()
                                                + " was successful."
                                        );
                            } else {
                                cat.error("Error when try to set status to '1' for table '"
                                                + objDbTableMigrationStatus.getStrTableName() + "_"
                                                + objDbTableMigrationStatus.getStrTableVersion()
                                                + "' in database.");
                                bolResultSuccess = false;
                            }

                        } else {
                            cat.error("Error when try to create table '"
                                    + objDbTableMigrationStatus.getStrTableName()
                                    + "_" + objDbTableMigrationStatus.getStrTableVersion() + "'.");
                            // Creation failure leaves the entry at its old status, so
                            // migrateTableData later sees a value below 1 for it.
                            bolResultSuccess = false;
                        }


                    } else {
                        // table already exists. set status to '1' if status is '0'
                        cat.debug("Table '" + objDbTableMigrationStatus.getStrTableName()
                                + "_" + objDbTableMigrationStatus.getStrTableVersion()
                                + "' already exists. Status of Table: "
                                + objDbTableMigrationStatus.getIntMigrationStatus());

                        // Set status to '1'
                        if (objDbTableMigrationStatus.getIntMigrationStatus() == 0) {
                            // Only status 0 is raised; an existing table already at 1, 2, 3 or
                            // more keeps its status, so later steps skip work that is already
                            // done.
                            cat.debug("Set Status to '1' because table already exists.");
                            objDbTableMigrationStatus.setIntMigrationStatus(1);
                            bolCreateSuccess = DbUtilities.updateDbMigrationStatus(objDbTableMigrationStatus);
                            if (bolCreateSuccess) {
                                cat.debug("Setting status to '1' for table "
                                        + objDbTableMigrationStatus.getStrTableName() + "_"
                                        + objDbTableMigrationStatus.getStrTableVersion()
                                        + " was successful.");
                            } else {
                                cat.error("Error when try to set status to '1' for table '"
                                        + objDbTableMigrationStatus.getStrTableName() + "_"
                                        + objDbTableMigrationStatus.getStrTableVersion()
                                        + "' in database.");
                                bolResultSuccess = false;
                            }
                        }
                    }

                } catch (Exception e) {
                    cat.error("Error when try to create table '"
                            + objDbTableMigrationStatus.getStrTableName() + "_"
                            + objDbTableMigrationStatus.getStrTableVersion() + "'.", e);
                    // An exception for one entry clears the overall result but does not stop the
                    // loop.
                    bolResultSuccess = false;
                }

            }

            // False if any entry failed, even when all others succeeded.
            return bolResultSuccess;

        } catch (Exception e) {
            cat.error("Error when try to create all tables. ", e);
            return false;
        }
    }

    /**
     * For every table that is used in
     * {@link #upgradeAndMigrateDbUpToFinalVersion(ArrayList) upgradeAndMigrateDbUpToFinalVersion}
     * method, migrate data from previous table, this values are given by
     * parameter 'objDbTableMigrationStatesList'.
     *
     * @param strBaseDirectoryPath
     * @param strFileExtension
     * @param objDbTableMigrationStatesList
     * @return true or false
     */
    private static boolean migrateTableData(String strBaseDirectoryPath,
            String strFileExtension,
            ArrayList<CMedDbTableMigrationStatus> objDbTableMigrationStatesList) {

        // The status of each entry decides what happens: below 1 ends the whole method with false
        // at once, exactly 1 runs the MIGRATE script if present and raises the entry to 2, and 2
        // or more is skipped as already migrated. Other failures clear the result but the loop
        // continues.
        boolean bolResultSuccess = true;

        try {
            CMedDbTableMigrationStatus objDbTableMigrationStatus = null;

            boolean bolMigrateSuccess = false;

            for (int intIndex = 0; intIndex < objDbTableMigrationStatesList.size(); intIndex++) {
                try {
                    objDbTableMigrationStatus = objDbTableMigrationStatesList.get(intIndex);
                    cat.debug("++++++++++++++++++++++++++++++ START +++++++++++++++++++++++++++++++++++++++");
                    cat.debug("MIGRATE: " + objDbTableMigrationStatus.getStrTableName());
                    // The previous version comes from the version string minus its first
                    // character: "v3" gives 3, minus 1 is 2, logged as "v2 -> v3". A version
                    // string not shaped v<digits> makes this parse throw.
                    cat.debug("         v" + (new Integer(objDbTableMigrationStatus.getStrTableVersion().substring(1)) - 1)
                                    + " -> " + objDbTableMigrationStatus.getStrTableVersion());
                    cat.debug("++++++++++++++++++++++++++++++ START +++++++++++++++++++++++++++++++++++++++");

                    // check if migration-status is '0' -> break and do nothing
                    // because table creation was not possible or not
                    // successful.
                    if (objDbTableMigrationStatus.getIntMigrationStatus() < 1) {
                        cat.error("Error when try to migrate data to table '"
                                        + objDbTableMigrationStatus.getStrTableName() + "_"
                                        + objDbTableMigrationStatus.getStrTableVersion()
                                        + "'. Status is set to '"
                                        + objDbTableMigrationStatus.getIntMigrationStatus()
                                        + "'. Unable to migrate data because status is NOT '1'!");
                        // Because of this early return, entries after one with status 0 are not
                        // migrated; the finally block still logs the current entry.
                        return false;

                        // check if table needs migration and status is right
                        // ('1')
                    } else if (objDbTableMigrationStatus.getIntMigrationStatus() == 1) {
                        // table and views need migration, execute SqlScripts
                        // only ONCE

                        cat.debug("Execute SqlScript for migrating data for table '"
                                        + objDbTableMigrationStatus.getStrTableName() + "_"
                                        + objDbTableMigrationStatus.getStrTableVersion()
                                        + "'.");

                        // run SqlScript only if sql-file exists

                        cat.debug("Reading File: " + strBaseDirectoryPath + File.separator
                                + objDbTableMigrationStatus.getStrTableVersion()
                                + File.separator
                                + DbManager.strMigrateScriptIdentifier
                                + objDbTableMigrationStatus.getStrTableName()+ "_"
                                + objDbTableMigrationStatus.getStrTableVersion()
                                + strFileExtension );

                       
                        // When the file is absent the step counts as successful, so tables with
                        // nothing to carry over still advance to status 2.
                        if (IOUtilities.pathExists(strBaseDirectoryPath
                                + File.separator
                                + objDbTableMigrationStatus.getStrTableVersion()
                                + File.separator
                                + DbManager.strMigrateScriptIdentifier
                                + objDbTableMigrationStatus.getStrTableName()+ "_"
                                + objDbTableMigrationStatus.getStrTableVersion()
                                + strFileExtension)) {
	                        bolMigrateSuccess = runSqlScriptAfterStoredProcedureOutsourcing(
	                                        strBaseDirectoryPath + File.separator
	                                                + objDbTableMigrationStatus.getStrTableVersion()
	                                                + File.separator
	                                                + DbManager.strMigrateScriptIdentifier
	                                                + objDbTableMigrationStatus.getStrTableName()
	                                                + "_"
	                                                + objDbTableMigrationStatus.getStrTableVersion()
	                                                + strFileExtension, true);
                        } else {
                        	cat.debug("File NOT FOUND ... There is no data to be migrated for current table");
                        	bolMigrateSuccess = true;
                        }

                        // set status to '2' if all data is migrated or
                        // migration scripts have been run ok
                        if (bolMigrateSuccess) {
                            objDbTableMigrationStatus.setIntMigrationStatus(2);
                            // Set on the shared entry before it is written, so addTableConstraints
                            // sees 2 for it within the same run.
                            bolMigrateSuccess = DbUtilities.updateDbMigrationStatus(objDbTableMigrationStatus);
                            if (bolMigrateSuccess) {
                                cat.debug("Setting status in table '"
                                                + DbManager.cnstMigrationStatusTable
                                                + "' was successful.");
                            } else {
                                cat.error("Error when try to set status to '2' for table '"
                                                + objDbTableMigrationStatus.getStrTableName() + "_"
                                                + objDbTableMigrationStatus.getStrTableVersion()
                                                + "'.");
                                bolResultSuccess = false;
                            }
                        } else {
                            cat.error("Error when try to create stored procedure for migrating data to table '"
                                            + objDbTableMigrationStatus.getStrTableName() + "_"
                                            + objDbTableMigrationStatus.getStrTableVersion()
                                            + "'.");
                            // A failed script leaves the entry at 1, so addTableConstraints will
                            // reject it with a status below 2.
                            bolResultSuccess = false;
                        }
                    }
                } catch (Exception e) {
                    cat.error("Error when try to insert data to table '"
                            + objDbTableMigrationStatus.getStrTableName() + "_"
                            + objDbTableMigrationStatus.getStrTableVersion() + "'.", e);
                    bolResultSuccess = false;
                } finally {
                    // Runs for every entry, including the early return; bolResultSuccess is
                    // cumulative, so after one failure every later entry also logs Success: false.
                    cat.info("++++++++++++++++++++++++++++++ END +++++++++++++++++++++++++++++++++++++++");
                    cat.info("MIGRATE: " + objDbTableMigrationStatus.getStrTableName());
                    cat.info("         v" + (new Integer(objDbTableMigrationStatus.getStrTableVersion().substring(1)) - 1) + " -> "+ objDbTableMigrationStatus.getStrTableVersion());
                    cat.info("Success: " + bolResultSuccess);
                    cat.info("++++++++++++++++++++++++++++++ END +++++++++++++++++++++++++++++++++++++++");
                }
            }

            return bolResultSuccess;

        } catch (Exception e) {
            cat.error("Error when try to migrate all data to all tables. ", e);
            return false;
        }
    }

    /**
     * For every table of the current version in
     * 'objDbTableMigrationStatesList', run the update script of that table if
     * it exists.
     *
     * @param strBaseDirectoryPath
     * @param strFileExtension
     * @param objDbTableMigrationStatesList
     * @return true or false
     */
    private static boolean updateTableDataForFinalDbVersion(String strBaseDirectoryPath,
            String strFileExtension,
            ArrayList<CMedDbTableMigrationStatus> objDbTableMigrationStatesList) {

        // Only entries whose numeric version equals cnstDbVersion are handled; each must be at
        // status 3 or more, otherwise the method returns false at once. Statuses are never changed
        // here, so these UPDATE scripts run again on each call.
        boolean bolResultSuccess = true;

        try {
            CMedDbTableMigrationStatus objDbTableMigrationStatus = null;

            boolean bolUpdateSuccess = false;
            int intEntriesCount = 0;
           
            for (int intIndex = 0; intIndex < objDbTableMigrationStatesList.size(); intIndex++) {
                try {
                    objDbTableMigrationStatus = objDbTableMigrationStatesList.get(intIndex);
                    
                    // we only want to update tables of current version
                    if (objDbTableMigrationStatus.getIntTableVersion() == DbManager.cnstDbVersion) {

                        // check if there are already entries
                        intEntriesCount = DbUtilities.getEntriesCount(objDbTableMigrationStatus.getStrTableName() + "_"
                                                + objDbTableMigrationStatus.getStrTableVersion(), "");

                        // check if migration-status is < '3' -> break and do
                        // nothing because table-createion or constraint-adding
                        // was not possible or not successful.
                        if (objDbTableMigrationStatus.getIntMigrationStatus() < 3) {
                            // Returning here skips all later entries, including any that would
                            // have been ready to update.
                            cat.error("Error when try to update data for table '"
                                            + objDbTableMigrationStatus.getStrTableName() + "_"
                                            + objDbTableMigrationStatus.getStrTableVersion()
                                            + "'. Status is set to '"
                                            + objDbTableMigrationStatus.getIntMigrationStatus()
                                            + "'. Unable to update data because STATUS is LESS THAN '2'!");
                            // break and give up
                            return false;

                            // check if table is ready to be updated ('3')
                        } else if (objDbTableMigrationStatus.getIntMigrationStatus() >= 3) {
                            // table is in valid state --> execute UPDATE
                            // script. status is higher or equal '3'.
                            if (intEntriesCount > 0) {
                                // The row count only changes this log message; nothing in this
                                // method deletes rows, so any clearing is left to the UPDATE
                                // script itself.
                                cat.debug("Status is higher or equal than '3' (= table created, migrated and constraints added), but " +
                                		"there is already data in table '"
                                           + objDbTableMigrationStatus.getStrTableName()
                                           + "_"
                                           + objDbTableMigrationStatus.getStrTableVersion()
                                           + "' -> deleting existing entries.");
                            }
                            cat.debug("Execute SqlScript for updating data for table '"
                                            + objDbTableMigrationStatus.getStrTableName() + "_"
                                            + objDbTableMigrationStatus.getStrTableVersion()
                                            + "'.");

                            cat.debug("Reading File: " + strBaseDirectoryPath + File.separator
                                    + objDbTableMigrationStatus.getStrTableVersion()
                                    + File.separator
                                    + DbManager.strUpdateScriptIdentifier
                                    + objDbTableMigrationStatus.getStrTableName()+ "_"
                                    + objDbTableMigrationStatus.getStrTableVersion()
                                    + strFileExtension );

                           
                            // An absent UPDATE file is skipped and does not affect the result.
                            if (!IOUtilities.pathExists(strBaseDirectoryPath
	                                + File.separator
	                                + objDbTableMigrationStatus.getStrTableVersion()
	                                + File.separator
	                                + DbManager.strUpdateScriptIdentifier
	                                + objDbTableMigrationStatus.getStrTableName()+ "_"
	                                + objDbTableMigrationStatus.getStrTableVersion()
	                                + strFileExtension) ) {
	                        	cat.debug("File NOT FOUND ... continue"
	                        			+ " with next file");
	                        } else {
	                            // Example path: table cmed_cc_a_form at version v3 runs
	                            // <root>/v3/UPDATE_cmed_cc_a_form_v3.sql with the $$ delimiter.
	                            bolUpdateSuccess = runSqlScriptAfterStoredProcedureOutsourcing(
	                            				strBaseDirectoryPath + File.separator
	                                            + objDbTableMigrationStatus.getStrTableVersion()
	                                            + File.separator
	                                            + DbManager.strUpdateScriptIdentifier 
	                                            + objDbTableMigrationStatus.getStrTableName()
	                                            + "_"
	                                            + objDbTableMigrationStatus.getStrTableVersion()
	                                            + strFileExtension, true );
	
	                            if (bolUpdateSuccess) {
	                                cat.debug("Call Stored Procedure '"
	                                        + objDbTableMigrationStatus.getStrTableName()
	                                        + "_"
	                                        + objDbTableMigrationStatus.getStrTableVersion()
	                                        + "'.");
	
	                                if (!bolUpdateSuccess) {
	                                    cat.error("Error when try to call stored procedure for updating data for table '"
	                                                    + objDbTableMigrationStatus.getStrTableName()
	                                                    + "_"
	                                                    + objDbTableMigrationStatus.getStrTableVersion()
	                                                    + "'.");
	                                    bolResultSuccess = false;
	                                }
	                            } else {
	                                cat.error("Error when try to create stored procedure for updating data for table '"
	                                        + objDbTableMigrationStatus.getStrTableName()+ "_"
	                                        + objDbTableMigrationStatus.getStrTableVersion() + "'.");
	                                // A failed script clears the overall result; the loop goes on
	                                // with the next entry.
	                                bolResultSuccess = false;
	                            }
                            }
                        }
                    }
                }
                catch (Exception e) {
                    cat.error( "Error when try to update data for table '"
                                    + objDbTableMigrationStatus.getStrTableName() + "_"
                                    + objDbTableMigrationStatus.getStrTableVersion() + "'.", e);
                    // An exception for one entry, including a failed row count, clears the result
                    // and moves on to the next entry.
                    bolResultSuccess = false;
                }
            }

            return bolResultSuccess;

        }
        catch (Exception e) {
            cat.error("Error when try to update all data to all tables. ", e);
            return false;
        }
    }

    /**
     * For every table that is used in
     * {@link #upgradeAndMigrateDbUpToFinalVersion(ArrayList) upgradeAndMigrateDbUpToFinalVersion}
     * method, add constraints to current table, this values are given by
     * parameter 'objDbTableMigrationStatesList'.
     *
     * @param strBaseDirectoryPath
     * @param strFileExtension
     * @param objDbTableMigrationStatesList
     * @return true or false
     */
    private static boolean addTableConstraints(String strBaseDirectoryPath,
            String strFileExtension,
            ArrayList<CMedDbTableMigrationStatus> objDbTableMigrationStatesList) {

        // The status decides each entry: below 2 ends the method with false at once, exactly 2
        // runs the CONSTRAINTS script if present and raises the entry to 3, and above 2 is
        // skipped. Because statuses are stored, a later run after a partial failure redoes only
        // tables still at 2.
        boolean bolResultSuccess = true;

        try {
            CMedDbTableMigrationStatus objDbTableMigrationStatus = null;

            boolean bolConstraintSuccess = false;

            for (int intIndex = 0; intIndex < objDbTableMigrationStatesList.size(); intIndex++) {

                try {
                    objDbTableMigrationStatus = objDbTableMigrationStatesList.get(intIndex);

                    // check if migration-status is < '2' -> break and do
                    // nothing because previous steps create table or migrate
                    // data was not successful.
                    if (objDbTableMigrationStatus.getIntMigrationStatus() < 2) {
                        cat.error("Error when try to create constraints to table '"
                                        + objDbTableMigrationStatus.getStrTableName() + "_"
                                        + objDbTableMigrationStatus.getStrTableVersion()
                                        + "'. Status is set to '"
                                        + objDbTableMigrationStatus.getIntMigrationStatus()
                                        + "'. Unable to create constraints because status is NOT '2'!");

                        // Entries after this one get no constraints, and the caller stops before
                        // any state becomes 10.
                        return false;
                        // check if table is ready to be updated ('2')

                    } else if (objDbTableMigrationStatus.getIntMigrationStatus() == 2) {
                        cat.debug("Execute SqlScript for Table '"
                                        + objDbTableMigrationStatus.getStrTableName() + "_"
                                        + objDbTableMigrationStatus.getStrTableVersion()
                                        + "' to add constraints.");

                        // add only if constraints-file exists
                        if (IOUtilities.pathExists(strBaseDirectoryPath
	                                + File.separator
	                                + objDbTableMigrationStatus.getStrTableVersion()
	                                + File.separator
	                                + DbManager.strConstraintScriptIdentifier
	                                + objDbTableMigrationStatus.getStrTableName()
	                                + "_"
	                                + objDbTableMigrationStatus.getStrTableVersion()
	                                + strFileExtension)){
                        // Example path: <root>/v3/CONSTRAINTS_cmed_cc_a_form_v3.sql for table
                        // cmed_cc_a_form at v3.
                        bolConstraintSuccess = runSqlScriptAfterStoredProcedureOutsourcing(
                                        strBaseDirectoryPath + File.separator
                                                + objDbTableMigrationStatus.getStrTableVersion()
                                                + File.separator
                                                + DbManager.strConstraintScriptIdentifier
                                                + objDbTableMigrationStatus.getStrTableName()
                                                + "_"
                                                + objDbTableMigrationStatus.getStrTableVersion()
                                                + strFileExtension, true);
                        } else {
                        	cat.debug("File NOT FOUND ... There are no contraints to be added for current table");
                        	bolConstraintSuccess = true;
                        }
                        if (bolConstraintSuccess) {
                            cat.debug("Executing Script was successful. Set status to '3'.");
                            // Set in memory before it is written, like the earlier steps, so the
                            // list entry shows 3 even if storing it fails.
                            objDbTableMigrationStatus.setIntMigrationStatus(3);
                            bolConstraintSuccess = DbUtilities.updateDbMigrationStatus(objDbTableMigrationStatus);
                            if (bolConstraintSuccess) {
                                cat.debug("Setting status was successful.");
                            } else {
                                cat.error("Error when try to set status to '3' for table '"
                                                + objDbTableMigrationStatus.getStrTableName() + "_"
                                                + objDbTableMigrationStatus.getStrTableVersion()
                                                + "'.");
                                bolResultSuccess = false;
                            }
                        } else {
                            cat.error("Error when try to create constraints to table '"
                                            + objDbTableMigrationStatus.getStrTableName() + "_"
                                            + objDbTableMigrationStatus.getStrTableVersion()
                                            + "'.");
                            bolResultSuccess = false;
                        }
                    }
                } catch (Exception e) {
                    cat.error("Error when trying to create constraints to table '"
                            + objDbTableMigrationStatus.getStrTableName() + "_"
                            + objDbTableMigrationStatus.getStrTableVersion()
                            + "'.", e);
                    bolResultSuccess = false;
                }
            }

            // False if any entry failed to get its constraints or store status 3.
            return bolResultSuccess;

        } catch (Exception e) {
            cat.error("Error when try to create constraints to all tables. ", e);
            return false;
        }
    }

    /*
     * ############### HELPER METHODS TO GET RESULTS FROM DATABASE ###########
     */
    public static int GetResultInt(ResultSet objResultSet, String strColumn) {
        try {
            // Reads by column label; on error 0 is returned, which cannot be told apart from a
            // stored 0 or, under JDBC getInt, from SQL NULL.
            return objResultSet.getInt(strColumn);
        } catch (Exception e) {
            cat.error("GetResultInt: Error: ", e);
            return 0;
        }
    }

    /**
     * Trims leading and trailing whitespace, so "  abc " gives "abc"; SQL NULL and read errors
     * both become an empty string.
     */
    public static String GetResultString(ResultSet objResultSet, String strColumn) {
    	String strValue="";
        try {
        	strValue= objResultSet.getString(strColumn);
        	if(strValue==null){
        		return "";
        	}
        	else{
        		return strValue.trim();
        	}
        } catch (Exception e) {
            cat.error("GetResultString: Error: ", e);
            return "";
        }
    }

    /**
     * Errors give 0.0, the same value JDBC getDouble returns for SQL NULL.
     */
    public static double GetResultDouble(ResultSet objResultSet, String strColumn) {
        try {
            return objResultSet.getDouble(strColumn);
        } catch (Exception e) {
            cat.error("GetResultDouble: Error: ", e);
            return 0;
        }
    }

    /**
     * Errors give 0, the same value JDBC getLong returns for SQL NULL.
     */
    public static long GetResultLong(ResultSet objResultSet, String strColumn) {
        try {
            return objResultSet.getLong(strColumn);
        } catch (Exception e) {
            cat.error("GetResultLong: Error: ", e);
            return 0;
        }
    }

    /**
     * Errors and SQL NULL both give false.
     */
    public static boolean GetResultBoolean(ResultSet objResultSet, String strColumn) {
        try {
            return objResultSet.getBoolean(strColumn);
        } catch (Exception e) {
            cat.error("GetResultBoolean: Error: ", e);
            return false;
        }
    }

    /**
     * Builds a new SimpleDateFormat from the pattern on every call. SQL NULL makes format throw
     * NullPointerException, and an invalid pattern throws in the constructor, so NULL and all
     * errors come back as an empty string.
     */
    public static String GetResultDate(ResultSet objResultSet, String strColumn, String strFormat) {
        try {
            DateFormat formatter = new SimpleDateFormat(strFormat);
            return formatter.format(objResultSet.getDate(strColumn));
        } catch (Exception e) {
            cat.error("GetResultDate: Error: ", e);
            return "";
        }
    }

    /**
     * SQL NULL returns null, but a read error returns the current date and time, so errors look
     * like real values.
     */
    public static Date GetResultDate(ResultSet objResultSet, String strColumn) {
        try {
            return objResultSet.getDate(strColumn);
        } catch (Exception e) {
            cat.error("GetResultDate: Error: ", e);
            return new Date();
        }
    }

    /**
     * SQL NULL returns null, but a read error returns Timestamp(0), the epoch instant.
     */
    public static Timestamp GetResultTimestamp(ResultSet objResultSet, String strColumn) {
        try {
            return objResultSet.getTimestamp(strColumn);
        } catch (Exception e) {
            cat.error("GetResultTimestamp: Error: ", e);
            return new Timestamp(0);
        }
    }

    /**
     * Reads the whole blob into one array. SQL NULL gives a null Blob whose length call throws, so
     * NULL and read errors both return null.
     */
    public static byte[] GetResultBlob(ResultSet objResultSet, String strColumn) {
        byte[] objByteArray = null;
        try {

            Blob objBlob = objResultSet.getBlob(strColumn);
            // The long length is narrowed to int, which limits the array to Integer.MAX_VALUE
            // bytes.
            int intLength = (int) objBlob.length();

            cat.debug("GetResultBlob length: " + intLength);

            // Blob positions start at 1, so reading from 1 for the full length copies every byte.
            objByteArray = objBlob.getBytes(1, intLength);

            return objByteArray;
        } catch (Exception e) {
            cat.error("GetResultBlob: Error: ", e);
            return null;
        }
    }

}
