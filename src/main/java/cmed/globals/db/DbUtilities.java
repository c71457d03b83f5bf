/*
 * Static helpers run fixed SQL against the CDA viewer tables and the migration status table. Each
 * call opens its own connection through openConnection and hands it back to closeConnection in a
 * finally block. Read methods turn each result row into a CMedCdaViewer, CMedCdaViewerVersion or
 * CMedDbTableMigrationStatus through that type's ResultSet constructor. When an exception is
 * thrown inside the try block, they log it and return an empty list, 0 or a default object instead
 * of throwing. Write methods switch the connection to manual commit, run one statement, then
 * either commit and report true or roll back and report false. The class holds no state besides
 * the logger, so the methods need no particular call order.
 */
package cmed.globals.db;

import cmed.globals.db.DbManager.EnumTableNames;
import cmed.globals.entities.CMedCdaViewer;
import cmed.globals.entities.CMedCdaViewerVersion;
import cmed.globals.entities.CMedDbTableMigrationStatus;
import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Every method is static and relies on the connection handling that comes from DbFormTransaction.
 */
public class DbUtilities extends DbFormTransaction {

    /**
     * One logger is shared by every method. Errors inside the try blocks are logged here instead
     * of being rethrown, so callers learn of such failures only from the empty or default return
     * values.
     */
    private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());

    /**
     * Returns all published CDA Viewer Versions together with the data of their CDA Viewer.
     *
     * @return ArrayList<CMedCdaViewerVersion>
     * @throws Exception
     */
    public static ArrayList<CMedCdaViewerVersion> getAllCdaViewerVersions() throws Exception {

        // The connection is opened before the try block, so a failure in openConnection reaches
        // the caller instead of being turned into an empty list.
        Connection objConnection = openConnection();
        ResultSet objResultSet = null;
        ArrayList<CMedCdaViewerVersion> objCdaViewerVersionList = new ArrayList<CMedCdaViewerVersion>();

        try {
            // Both tables have an fID column, so the aliases fCdaViewerID and fCdaViewerVersionID
            // give each one a distinct label. fDateCreated is taken from the version table, so the
            // viewer's own creation date is not returned. The unqualified fPublishState filter in
            // the join condition works like a WHERE clause for an inner join: only versions with
            // state 1 appear, and a viewer with no such version is left out entirely.
            objResultSet = objConnection.prepareStatement(
                    "SELECT "
                            + EnumTableNames.cmed_ee_a_cdaviewer + ".fID AS fCdaViewerID, "
                            + EnumTableNames.cmed_ee_a_cdaviewer + ".fName, "
                            + EnumTableNames.cmed_ee_a_cdaviewer + ".fDescription, "
                            + EnumTableNames.cmed_ee_a_cdaviewer + ".fUseViewerIfTrue, "

                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fID AS fCdaViewerVersionID, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fDateCreated AS fDateCreated, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionDescription, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionNumberMajor, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionNumberMinor, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionNumberMaintenance, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionNumberBuild, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionCompatibilityMajor, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionCompatibilityMinor, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionCompatibilityMaintenance, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionCompatibilityBuild, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fDateFrom, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fDateTo, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fPublishState, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fStylesheetZIP "

                            + "FROM " + EnumTableNames.cmed_ee_a_cdaviewer + " "
                            + "INNER JOIN "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + " "
                            + "ON ("
                            + "(" + EnumTableNames.cmed_ee_a_cdaviewer + ".fID = " + EnumTableNames.cmed_ee_a_cdaviewerversion + ".frCdaViewerID) "
                            + "AND "
                            + "fPublishState = 1) "
            ).executeQuery();

            // Each row becomes one CMedCdaViewerVersion. A viewer with three published versions
            // therefore has its viewer columns repeated on three rows, one per version.
            while (objResultSet.next())
                objCdaViewerVersionList.add(new CMedCdaViewerVersion(objResultSet));

        } catch (Exception e) {
            cat.error("Error ", e);
            // Any partial list built before the failure is thrown away, so the caller gets either
            // all rows or none.
            objCdaViewerVersionList = new ArrayList<CMedCdaViewerVersion>();
        } finally {
            // This runs on success and on failure alike. An exception thrown by close is not
            // caught here and reaches the caller through the throws clause.
            if (objResultSet != null) objResultSet.close();
            closeConnection(objConnection);
        }

        // When the query matches nothing, the list is empty rather than null.
        return objCdaViewerVersionList;
    }

    /**
     * Returns all published CDA Versions of one specific CDA Viewer that are valid at the current UTC time.
     *
     * @param cdaViewerId
     * @return ArrayList<CMedCdaViewerVersion>
     * @throws Exception
     */
    public static ArrayList<CMedCdaViewerVersion> getActivatedVersionsForSpecificCdaViewerId(String cdaViewerId) throws Exception {

        Connection objConnection = openConnection();
        ResultSet objResultSet = null;
        ArrayList<CMedCdaViewerVersion> objCdaViewerVersionList = new ArrayList<CMedCdaViewerVersion>();

        try {
            // The column list matches getAllCdaViewerVersions, with a validity window added: a
            // version counts while fDateFrom <= UTC_TIMESTAMP < fDateTo, or from fDateFrom onward
            // when fDateTo is null. For example, with fDateFrom 10:00 and fDateTo 12:00 UTC, a
            // call at 11:59 includes the version and a call at exactly 12:00 does not, because the
            // upper bound is exclusive. A version whose fDateFrom is null never matches.
            PreparedStatement objStat = objConnection.prepareStatement(
                    "SELECT "
                            + EnumTableNames.cmed_ee_a_cdaviewer + ".fID AS fCdaViewerID, "
                            + EnumTableNames.cmed_ee_a_cdaviewer + ".fName, "
                            + EnumTableNames.cmed_ee_a_cdaviewer + ".fDescription, "
                            + EnumTableNames.cmed_ee_a_cdaviewer + ".fUseViewerIfTrue, "

                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fID AS fCdaViewerVersionID, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fDateCreated AS fDateCreated, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionDescription, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionNumberMajor, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionNumberMinor, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionNumberMaintenance, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionNumberBuild, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionCompatibilityMajor, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionCompatibilityMinor, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionCompatibilityMaintenance, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionCompatibilityBuild, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fDateFrom, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fDateTo, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fPublishState, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fStylesheetZIP "

                            + "FROM " + EnumTableNames.cmed_ee_a_cdaviewer + " "
                            + "INNER JOIN "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + " "
                            + "ON ("
                            + "(" + EnumTableNames.cmed_ee_a_cdaviewer + ".fID = " + EnumTableNames.cmed_ee_a_cdaviewerversion + ".frCdaViewerID) "
                            + "AND "
                            + "fPublishState = 1 "
                            + "AND "
                            + "((fDateFrom <= UTC_TIMESTAMP AND UTC_TIMESTAMP < fDateTo)"
                            + " OR (fDateFrom <= UTC_TIMESTAMP AND fDateTo is null))"
                            + ") "
                            + "WHERE " + EnumTableNames.cmed_ee_a_cdaviewer + ".fID = ?"
            );
            // The viewer id is bound as a parameter instead of being concatenated, so its value is
            // passed as data. An id with no matching viewer simply yields an empty list.
            objStat.setString(1, cdaViewerId);
            objResultSet = objStat.executeQuery();

            while (objResultSet.next())
                objCdaViewerVersionList.add(new CMedCdaViewerVersion(objResultSet));

        } catch (Exception e) {
            cat.error("Error ", e);
            objCdaViewerVersionList = new ArrayList<CMedCdaViewerVersion>();
        } finally {
            if (objResultSet != null) objResultSet.close();
            closeConnection(objConnection);
        }

        return objCdaViewerVersionList;
    }

    /**
     * Returns all {@link CMedCdaViewer}(DB: ee_a_cdaviewer entry)
     *
     * @return ArrayList<CMedCdaViewer>
     * @throws Exception
     */
    public static ArrayList<CMedCdaViewer> getAllCdaViewers() throws Exception {

        Connection objConnection = openConnection();
        ResultSet objResultSet = null;
        ArrayList<CMedCdaViewer> objCdaViewerList = new ArrayList<CMedCdaViewer>();

        try {
            // There is no join here, so every viewer row is returned whether or not it has any
            // published or currently valid version. fDateCreated comes from the viewer table
            // itself.
            objResultSet = objConnection.prepareStatement(
                    "SELECT "
                            + EnumTableNames.cmed_ee_a_cdaviewer + ".fID AS fCdaViewerID, "
                            + EnumTableNames.cmed_ee_a_cdaviewer + ".fDateCreated, "
                            + EnumTableNames.cmed_ee_a_cdaviewer + ".fName, "
                            + EnumTableNames.cmed_ee_a_cdaviewer + ".fDescription, "
                            + EnumTableNames.cmed_ee_a_cdaviewer + ".fUseViewerIfTrue "

                            + "FROM " + EnumTableNames.cmed_ee_a_cdaviewer
            ).executeQuery();

            while (objResultSet.next())
                objCdaViewerList.add(new CMedCdaViewer(objResultSet));

        } catch (Exception e) {
            cat.error("Error ", e);
            objCdaViewerList = new ArrayList<CMedCdaViewer>();
        } finally {
            if (objResultSet != null) objResultSet.close();
            closeConnection(objConnection);
        }

        return objCdaViewerList;
    }

    /**
     * Looks up one published version by its version id and returns it together with its viewer's
     * columns. It returns null when no published version has that id, but a default-constructed
     * CMedCdaViewerVersion when the query throws, so callers must handle both cases.
     */
    public static CMedCdaViewerVersion getCdaViewerWithCdaViewerVersionID(String strCdaViewerVersionID) throws Exception {

        Connection objConnection = openConnection();
        ResultSet objResultSet = null;
        CMedCdaViewerVersion objCdaViewer = null;

        try {
            PreparedStatement objStat = objConnection.prepareStatement(
                    "SELECT "
                            + EnumTableNames.cmed_ee_a_cdaviewer + ".fID AS fCdaViewerID, "
                            + EnumTableNames.cmed_ee_a_cdaviewer + ".fName, "
                            + EnumTableNames.cmed_ee_a_cdaviewer + ".fDescription, "
                            + EnumTableNames.cmed_ee_a_cdaviewer + ".fUseViewerIfTrue, "

                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fID AS fCdaViewerVersionID, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fDateCreated AS fDateCreated, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionDescription, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionNumberMajor, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionNumberMinor, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionNumberMaintenance, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionNumberBuild, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionCompatibilityMajor, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionCompatibilityMinor, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionCompatibilityMaintenance, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fVersionCompatibilityBuild, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fDateFrom, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fDateTo, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fPublishState, "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fStylesheetZIP "

                            + "FROM " + EnumTableNames.cmed_ee_a_cdaviewer + " "
                            + "INNER JOIN "
                            + EnumTableNames.cmed_ee_a_cdaviewerversion + " "
                            + "ON ("
                            + "(" + EnumTableNames.cmed_ee_a_cdaviewer + ".fID = " + EnumTableNames.cmed_ee_a_cdaviewerversion + ".frCdaViewerID) "
                            + "AND "
                            + "fPublishState = 1) "
                            + "WHERE " + EnumTableNames.cmed_ee_a_cdaviewerversion + ".fID = ?"
            );
            // The version id is bound as a parameter, so its value is passed as data and never
            // becomes part of the SQL text.
            objStat.setString(1, strCdaViewerVersionID);
            objResultSet = objStat.executeQuery();

            // If several rows came back, each one overwrites the previous object, so only the last
            // row is returned.
            while (objResultSet.next())
                objCdaViewer = new CMedCdaViewerVersion(objResultSet);

        } catch (Exception e) {
            cat.error("Error ", e);
            objCdaViewer = new CMedCdaViewerVersion();
        } finally {
            if (objResultSet != null) objResultSet.close();
            closeConnection(objConnection);
        }

        return objCdaViewer;
    }

    /**
     * Returns every migration status row ordered by fTableversion and then fID, so rows of the
     * same version sit together, for example all version 7 rows before version 8 rows. On failure
     * it returns an empty list, which looks the same as an empty table.
     */
    public static ArrayList<CMedDbTableMigrationStatus> getAllDbMigrationStates() throws SQLException {
        Connection objConnection = openConnection();

        ResultSet objResultSet = null;

        ArrayList<CMedDbTableMigrationStatus> objDbMigrationStatesList = new ArrayList<CMedDbTableMigrationStatus>();


        try {
            objResultSet = objConnection.prepareStatement(
                    "SELECT * FROM " + DbManager.cnstMigrationStatusTable + " "
                            + "ORDER BY "
                            + DbManager.cnstMigrationStatusTable + ".fTableversion, "
                            + DbManager.cnstMigrationStatusTable + ".fID "
            ).executeQuery();


            while (objResultSet.next()) {
                objDbMigrationStatesList.add(new CMedDbTableMigrationStatus(objResultSet));
            }
            // The result set is closed here and again in finally. Under JDBC, closing an already
            // closed ResultSet does nothing.
            objResultSet.close();

            // Returning from inside the try block still runs finally first, so the connection is
            // released before the caller receives the list.
            return objDbMigrationStatesList;

        } catch (Exception e) {
            cat.error("Error ", e);
            return new ArrayList<CMedDbTableMigrationStatus>();
        } finally {
            if (objResultSet != null) objResultSet.close();
            closeConnection(objConnection);
        }
    }

    /**
     * Updates the Migration Status of one entry, identified by its ID and table name.
     *
     * @param objDbTableMigrationStatus
     * @return boolean
     * @throws SQLException
     */
    public static boolean updateDbMigrationStatus(CMedDbTableMigrationStatus objDbTableMigrationStatus) throws SQLException {

        Connection objConnection = openConnection();
        PreparedStatement objStat = null;
        boolean booSuccess = false;

        try {
            // Both fID and fTablename must match. A status object whose id and table name do not
            // fit the same stored row updates nothing.
            objStat = objConnection.prepareStatement(
                    "UPDATE "
                            + DbManager.cnstMigrationStatusTable + " "
                            + "SET "
                            + DbManager.cnstMigrationStatusTable + ".fMigrationStatus = ? "
                            + "WHERE "
                            + DbManager.cnstMigrationStatusTable + ".fID = ? "
                            + "AND "
                            + DbManager.cnstMigrationStatusTable + ".fTablename = ? "
            );
            /* set values */
            objStat.setInt(1, objDbTableMigrationStatus.getIntMigrationStatus());

            objStat.setInt(2, objDbTableMigrationStatus.getIntID());

            objStat.setString(3, objDbTableMigrationStatus.getStrTableName());
            /* Execute*/
            objConnection.setAutoCommit(false);
            // Auto-commit was switched off just before this call, so the update takes effect only
            // at the commit below. If execute or commit throws, the catch block rolls the update
            // back.
            objStat.execute();
            objConnection.commit();
            // This becomes true once execute and commit finish, even if no row matched, because
            // the update count is not checked.
            booSuccess = true;

        } catch (Exception e) {
            cat.error("Error: ", e);
            // The rollback can itself throw an SQLException, which is not caught here and leaves
            // through the throws clause.
            objConnection.rollback();
            booSuccess = false;
        } finally {
            if (objStat != null) objStat.close();
            closeConnection(objConnection);
        }

        return booSuccess;
    }

    /**
     * Updates the Migration Status for a specific version/update (old version, e.g. 7).
     * All Database elements change to one flag.
     *
     * @param intVersion
     * @param intStatus
     * @return boolean
     * @throws SQLException
     */
    public static boolean updateDbMigrationStatusForVersion(int intVersion, int intStatus) throws SQLException {

        Connection objConnection = openConnection();
        PreparedStatement objStat = null;
        boolean booSuccess = false;

        try {
            // Every row with the given fTableversion gets the same status in one statement and one
            // commit. For example, intVersion 7 and intStatus 2 set all version 7 rows to 2,
            // whatever status they had before.
            objStat = objConnection.prepareStatement(
                    "UPDATE "
                            + DbManager.cnstMigrationStatusTable + " "
                            + "SET "
                            + DbManager.cnstMigrationStatusTable + ".fMigrationStatus = ? "
                            + "WHERE "
                            + DbManager.cnstMigrationStatusTable + ".fTableversion = ? "
            );
            /* set values */
            objStat.setInt(1, intStatus);

            objStat.setInt(2, intVersion);

            /* Execute*/
            objConnection.setAutoCommit(false);
            objStat.execute();
            objConnection.commit();
            // A version with no rows at all still produces true, since only the absence of an
            // exception is checked.
            booSuccess = true;

        } catch (Exception e) {
            cat.error("Error: ", e);
            objConnection.rollback();
            booSuccess = false;
        } finally {
            if (objStat != null) objStat.close();
            closeConnection(objConnection);
        }

        return booSuccess;
    }

    /**
     * Returns the lowest Migration state of a specific version/update (old version, e.g. 7 -> 8 == version 7)
     *
     * @param intVersion
     * @return an Arraylist with at most one entry: the lowest Migration State of this old version
     * @throws Exception
     */
    public static ArrayList<Integer> getMigrationStatusOfVersion(int intVersion) throws Exception {


        Connection objConnection = openConnection();
        PreparedStatement objStat = null;
        ResultSet objResultSet = null;
        ArrayList<Integer> objStatesList = new ArrayList<Integer>();

        // GROUP BY collapses repeated statuses, and ORDER BY ASC LIMIT 1 keeps the smallest one,
        // so the list holds the minimum status. For version 7 rows with statuses 2, 0, 2 and 1,
        // the result is [0]; a version with no rows gives an empty list. intVersion is an int, so
        // concatenating it adds only a number to the SQL.
        String strStatement = "SELECT fMigrationStatus "
                + "FROM " + DbManager.cnstMigrationStatusTable + " "
                + "WHERE fTableversion = " + intVersion + " "
                + "GROUP BY fMigrationStatus "
                + "ORDER BY fMigrationStatus "
                + "ASC LIMIT 1";

        try {
            objStat = objConnection.prepareStatement(strStatement);

            objResultSet = objStat.executeQuery();


            // Because of LIMIT 1, this loop runs at most once.
            while (objResultSet.next()) {
                objStatesList.add(objResultSet.getInt("fMigrationStatus"));
            }

            // The states are written only at debug level, so they do not appear in logs that show
            // only errors.
            cat.debug("The table '" + DbManager.cnstMigrationStatusTable + "' for version has '" + intVersion + "' has following states: ");
            for (int intIndex = 0; intIndex < objStatesList.size(); intIndex++) {
                cat.debug("--> " + objStatesList.get(intIndex));
            }
        } catch (Exception e) {
            cat.error("Could not get specific table states from table '" + DbManager.cnstMigrationStatusTable + "' for version '" + intVersion + "'.", e);
            objStatesList = new ArrayList<Integer>();
        } finally {
            if (objStat != null) objStat.close();
            if (objResultSet != null) objResultSet.close();
            closeConnection(objConnection);
        }

        return objStatesList;
    }

    /**
     * Returns the number of entries from a specific table
     *
     * @param strTableName
     * @param strWhereStatement appended to the statement as it is
     * @return int(entries count)
     * @throws Exception
     */
    public static int getEntriesCount(String strTableName, String strWhereStatement) throws Exception {

        Connection objConnection = openConnection();
        PreparedStatement objStat = null;
        ResultSet objResultSet = null;

        // strWhereStatement is appended verbatim after a space, so callers must supply the whole
        // clause including the WHERE keyword, for example "WHERE fTableversion = 7", or an empty
        // string to count all rows. A null is concatenated as the text "null", which makes the
        // statement fail and the method return 0. strTableName is also inserted as given.
        String strStatement = "SELECT COUNT(*) AS entriesCount FROM " + strTableName + " " + strWhereStatement;


        try {
            objStat = objConnection.prepareStatement(strStatement);

            objResultSet = objStat.executeQuery();
            // COUNT(*) without GROUP BY always returns exactly one row, so the result of next() is
            // not checked.
            objResultSet.next();

            int intEntriesCount = objResultSet.getInt("entriesCount");

            cat.debug("The table '" + strTableName + "' has " + intEntriesCount + " entries.");

            return intEntriesCount;

        } catch (Exception e) {
            cat.error("Could not count entries from table '" + strTableName + "' ", e);
            // A return of 0 also stands for failure, so a caller cannot tell an empty table from a
            // failed count.
            return 0;
        } finally {
            if (objStat != null) objStat.close();
            if (objResultSet != null) objResultSet.close();
            closeConnection(objConnection);
        }
    }

    /**
     * Removes every row of the named table in one transaction. It reports true after the commit,
     * or rolls back and reports false on any exception. The table name is inserted into the SQL
     * verbatim.
     */
    public static boolean deleteAllEntriesFromTable(String strTableName) throws Exception {

        Connection objConnection = openConnection();
        PreparedStatement objStat = null;
        ResultSet objResultSet = null;

        String strStatement = "DELETE FROM " + strTableName;


        try {
            objStat = objConnection.prepareStatement(strStatement);

            // Auto-commit is turned off so that the delete takes effect only at commit and can be
            // undone by the rollback in the catch block.
            objConnection.setAutoCommit(false);
            objStat.execute();
            objConnection.commit();

            return true;

        } catch (Exception e) {
            cat.error("Could not delete entries from table '" + strTableName + "' ", e);
            objConnection.rollback();
            return false;
        } finally {
            if (objStat != null) objStat.close();
            if (objResultSet != null) objResultSet.close();
            closeConnection(objConnection);
        }
    }

    /**
     * Drops the named stored procedure inside a commit or rollback block. Because of IF EXISTS,
     * true is also returned when no such procedure existed.
     */
    @Deprecated
    public static boolean dropStoredProcedure(String strStoredProcedureName) throws Exception {

        Connection objConnection = openConnection();
        PreparedStatement objStat = null;
        ResultSet objResultSet = null;

        String strStatement = "DROP PROCEDURE IF EXISTS " + strStoredProcedureName;


        try {
            objStat = objConnection.prepareStatement(strStatement);

            objConnection.setAutoCommit(false);
            objStat.execute();
            objConnection.commit();

            return true;

        } catch (Exception e) {
            cat.error("Could not drop stored procedure '" + strStoredProcedureName + "' ", e);
            objConnection.rollback();
            return false;
        } finally {
            if (objStat != null) objStat.close();
            if (objResultSet != null) objResultSet.close();
            closeConnection(objConnection);
        }
    }

    /**
     * Runs the named stored procedure through the JDBC call escape syntax {call name} and commits
     * on success or rolls back on failure. The name is inserted verbatim, so any argument list has
     * to be part of it, for example "proc(1)".
     */
    @Deprecated
    public static boolean callStoredProcedure(String strStoredProcedureName) throws Exception {

        Connection objConnection = openConnection();
        CallableStatement objStat = null;
        ResultSet objResultSet = null;
        String strStatement = "{call " + strStoredProcedureName + "}";


        try {
            objStat = objConnection.prepareCall(strStatement);

            objConnection.setAutoCommit(false);
            objStat.execute();
            objConnection.commit();

            return true;

        } catch (Exception e) {
            cat.error("Could not call stored procedure '" + strStoredProcedureName + "'. ", e);
            objConnection.rollback();
            return false;
        } finally {
            if (objStat != null) objStat.close();
            if (objResultSet != null) objResultSet.close();
            closeConnection(objConnection);
        }
    }
}
