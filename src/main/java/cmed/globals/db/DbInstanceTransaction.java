/*
 * Stores, updates, deletes and reads form instances and the extra document files attached to them,
 * using one JDBC connection per call taken from DbManager and closed in each method's finally
 * block. Every write turns auto-commit off, runs its statements, commits and turns auto-commit
 * back on; on any exception it logs, rolls back, restores auto-commit and returns false. Reads run
 * without a transaction and map each row to a CMedInstance or CMedInstanceAdditionalFile. Read
 * errors are logged and turned into an empty list or an empty object. Errors from opening, rolling
 * back or closing still reach the caller as SQLException. Deleting an instance always removes its
 * file rows first, in the same transaction.
 */
package cmed.globals.db;

import cmed.globals.entities.CMedInstance;
import cmed.globals.entities.CMedInstanceAdditionalFile;
import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * All operations are static and hold no per-object state, so instances of this class carry
 * nothing; the only shared state is the static logger below.
 */
public class DbInstanceTransaction extends DbManager {

    /**
     * Shared by every method to log caught exceptions before they are turned into a false, empty
     * or null result, so the log is the only place the cause of such a failure shows up.
     */
    private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());
    
    public DbInstanceTransaction() {
    }
    
    /**
     * Inserts one instance row and returns true once committed, or false if preparing or executing
     * failed. fDateCreated comes from the database's UTC_TIMESTAMP, not the JVM clock. fStatus and
     * fDateLastUpdated are not set here, so they take whatever the table gives them. A duplicate
     * fID makes executeUpdate throw, which yields false after rollback.
     */
    public static boolean insertInstance(CMedInstance objInstance) throws SQLException {
        Connection objConnection = DbManager.openConnection();
        PreparedStatement objStat = null;

        try {
            // A single statement gains nothing from a transaction by itself, but this keeps the
            // same commit/rollback pattern as the multi-statement methods, so the catch block can
            // always call rollback.
            objConnection.setAutoCommit(false);
            objStat = objConnection.prepareStatement("INSERT INTO " + EnumTableNames.cmed_cc_a_instance + " " +
                    "(fID, fDateCreated, frFormVersionID, fPatientID, fUserID, fName, fFormPic) " +
                    "VALUES " +
                    "(?,UTC_TIMESTAMP,?,?,?,?,?)");
            // Parameter order must match the column list: 1 fID, 2 frFormVersionID, 3 fPatientID,
            // 4 fUserID, 5 fName, 6 fFormPic. The second placeholder slot in VALUES is filled by
            // UTC_TIMESTAMP, not a parameter.
            objStat.setString(1, objInstance.getStrInstanceID());
            objStat.setString(2, objInstance.getStrFormVersionID());
            objStat.setString(3, objInstance.getStrPatientID());
            objStat.setString(4, objInstance.getStrUserID());
            objStat.setString(5, objInstance.getStrName());
            objStat.setString(6, objInstance.getStrFormPic());
            objStat.executeUpdate();
            objConnection.commit();
            // Restored before the connection goes back through closeConnection, so a connection
            // that DbManager reuses does not keep manual-commit mode.
            objConnection.setAutoCommit(true);
            return true;
        } catch (Exception e) {
            cat.error("Error Message: " + e.getMessage());
            cat.error("Error: ", e);
            // If rollback or setAutoCommit throws here, that SQLException escapes the method
            // instead of becoming false, and the finally block still closes the statement and
            // connection.
            objConnection.rollback();
            objConnection.setAutoCommit(true);
            return false;
        } finally {
            if (objStat != null) {
                objStat.close();
            }
            // Runs on success, failure and early return alike, after the statement is closed, so
            // every path releases the connection.
            DbManager.closeConnection(objConnection);
        }
    }
    
    /**
     * Sets fStatus for the instance with the given fID and stamps both fDateCreated and
     * fDateLastUpdated with the database's UTC time. If no row matches the ID, the update changes
     * nothing and the method still returns true, because the affected-row count is not checked.
     */
    public static boolean updateInstanceStatus(String strInstanceID, int intStatus) throws SQLException {
        Connection objConnection = DbManager.openConnection();
        PreparedStatement objStat = null;

        try {
            objConnection.setAutoCommit(false);
            objStat = objConnection.prepareStatement("UPDATE " + EnumTableNames.cmed_cc_a_instance + " " +
                    "SET " + EnumTableNames.cmed_cc_a_instance + ".fDateCreated = UTC_TIMESTAMP, " +
                    EnumTableNames.cmed_cc_a_instance + ".fDateLastUpdated = UTC_TIMESTAMP, " + 
                    EnumTableNames.cmed_cc_a_instance + ".fStatus = ? " +
                    "WHERE " + EnumTableNames.cmed_cc_a_instance + ".fID = ?");
            objStat.setInt(1, intStatus);
            objStat.setString(2, strInstanceID);
            objStat.executeUpdate();
            objConnection.commit();
            objConnection.setAutoCommit(true);
            return true;
        } catch (Exception e) {
            cat.error("Error: ", e);
            objConnection.rollback();
            objConnection.setAutoCommit(true);
            return false;
        } finally {
            if (objStat != null) {
                objStat.close();
            }
            DbManager.closeConnection(objConnection);
        }
    }
    
    /**
     * Removes an instance and all of its additional-file rows as one unit. Returns true even when
     * the ID matched no rows.
     */
    public static boolean deleteInstance(String strInstanceID) throws SQLException {

        Connection objConnection = DbManager.openConnection();
        PreparedStatement objStatFiles = null;
        PreparedStatement objStat = null;

        try {
            objConnection.setAutoCommit(false);
            // File rows are deleted before the instance row so that no file row is left pointing
            // at a removed instance. Because both deletes share one transaction, a failure in the
            // second undoes the first.
            objStatFiles = objConnection.prepareStatement("DELETE FROM " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + " " +
                    "WHERE " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".frInstanceID = ?");
            objStatFiles.setString(1, strInstanceID);
            objStatFiles.executeUpdate();
            objStat = objConnection.prepareStatement("DELETE FROM " + EnumTableNames.cmed_cc_a_instance + " " +
                    "WHERE " + EnumTableNames.cmed_cc_a_instance + ".fID = ?");
            objStat.setString(1, strInstanceID);
            objStat.executeUpdate();
            objConnection.commit();
            objConnection.setAutoCommit(true);
            return true;
        } catch (Exception e) {
            cat.error("Error: ", e);
            objConnection.rollback();
            objConnection.setAutoCommit(true);
            return false;
        } finally {
            if (objStatFiles != null) {
                objStatFiles.close();
            }
            if (objStat != null) {
                objStat.close();
            }
            DbManager.closeConnection(objConnection);
        }
    }
    
    /**
     * Deletes every instance built on the given form version, plus their file rows, in one
     * transaction. The file table has no form-version column, so the method first selects the
     * matching instance IDs and then deletes files per ID. For example, if a version has instances
     * A and B, two batched file deletes run (frInstanceID=A and =B), then one delete removes both
     * instance rows.
     */
    public static boolean deleteInstancesWithFormVersionID(String strFormVersionID) throws SQLException {

        Connection objConnection = DbManager.openConnection();
        PreparedStatement objStat = null;
        PreparedStatement objStatFiles = null;
        PreparedStatement objStatInstances = null;
        ResultSet objResultSet = null;

        try {
            objConnection.setAutoCommit(false);
            // Holds the IDs read inside this transaction, so the file deletes target the same
            // instances the final delete removes.
            ArrayList<String> objInstanceIDList = new ArrayList<String>();
            objStat = objConnection.prepareStatement("SELECT " + EnumTableNames.cmed_cc_a_instance + ".fID " +
                    "FROM " + EnumTableNames.cmed_cc_a_instance + " " +
                    "WHERE " + EnumTableNames.cmed_cc_a_instance + ".frFormVersionID = ?");
            objStat.setString(1, strFormVersionID);
            objResultSet = objStat.executeQuery();
            // GetResultString is the helper inherited from DbManager; it reads the fID column of
            // each matching row.
            while (objResultSet.next()) {
                objInstanceIDList.add(GetResultString(objResultSet, "fID"));
            }
            
            objStatFiles = objConnection.prepareStatement("DELETE FROM " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + " " +
                    "WHERE " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".frInstanceID = ?");
            // The same prepared delete is rebound once per instance ID and queued. With no
            // matching instances nothing is queued and the batch has no entries.
            for (int intIndex = 0; intIndex < objInstanceIDList.size(); intIndex++) {
                objStatFiles.setString(1, objInstanceIDList.get(intIndex));
                objStatFiles.addBatch();
            }
            objStatFiles.executeBatch();
            // Deletes by frFormVersionID rather than by the collected IDs. This runs after the
            // file batch, so the parent rows go last.
            objStatInstances = objConnection.prepareStatement("DELETE FROM " + EnumTableNames.cmed_cc_a_instance + " " +
                    "WHERE " + EnumTableNames.cmed_cc_a_instance + ".frFormVersionID = ?");
            objStatInstances.setString(1, strFormVersionID);
            objStatInstances.executeUpdate();
            objConnection.commit();
            objConnection.setAutoCommit(true);
            return true;
        } catch (Exception e) {
            cat.error("Error: ", e);
            objConnection.rollback();
            objConnection.setAutoCommit(true);
            return false;
        } finally {
            if (objStat != null) {
                objStat.close();
            }
            if (objStatFiles != null) {
                objStatFiles.close();
            }
            if (objStatInstances != null) {
                objStatInstances.close();
            }
            if (objResultSet != null) {
                objResultSet.close();
            }
            DbManager.closeConnection(objConnection);
        }
    }

    /**
     * Returns the instances of one user and patient that have the given status, oldest
     * fDateCreated first. The INNER JOIN with the form-version table adds frFormID to each row for
     * the CMedInstance constructor, and it also drops any instance whose form version row does not
     * exist. On a query or mapping error it logs and returns a new empty list, so an empty result
     * can mean either no matches or a failure.
     */
    public static ArrayList<CMedInstance> getInstances(String strUserID, String strPatientID, int intStatus) throws SQLException {
        Connection objConnection = DbManager.openConnection();
        PreparedStatement objStat = null;
        ResultSet objResultSet = null;
        ArrayList<CMedInstance> objInstanceList = new ArrayList<CMedInstance>();

        try {
            // The selected columns are the ones the CMedInstance(ResultSet) constructor reads; any
            // column it needs must stay in this list, with this name.
            objStat = objConnection.prepareStatement("SELECT " +
                    EnumTableNames.cmed_cc_a_instance + ".fID, " +
                    EnumTableNames.cmed_cc_a_instance + ".fDateCreated, " +
                    EnumTableNames.cmed_cc_a_instance + ".fDateLastUpdated, " +
                    EnumTableNames.cmed_cc_a_instance + ".frFormVersionID, " +
                    EnumTableNames.cmed_cc_a_instance + ".fPatientID, " +
                    EnumTableNames.cmed_cc_a_instance + ".fUserID, " +
                    EnumTableNames.cmed_cc_a_instance + ".fName, " +
                    EnumTableNames.cmed_cc_a_instance + ".fStatus, " +
                    EnumTableNames.cmed_cc_a_instance + ".fFormPic, " +
                    EnumTableNames.cmed_cc_a_formversion + ".frFormID " +
                    "FROM " +
                    EnumTableNames.cmed_cc_a_instance + " " +
                    "INNER JOIN " + EnumTableNames.cmed_cc_a_formversion + " " +
                    "ON (" + EnumTableNames.cmed_cc_a_instance + ".frFormVersionID=" + EnumTableNames.cmed_cc_a_formversion + ".fID) " +
                    "WHERE " + EnumTableNames.cmed_cc_a_instance + ".fUserID = ? " +
                    "AND " + EnumTableNames.cmed_cc_a_instance + ".fPatientID" + " = ? " +
                    "AND " + EnumTableNames.cmed_cc_a_instance + ".fStatus" + " = ? "
                + "ORDER BY " + EnumTableNames.cmed_cc_a_instance + ".fDateCreated");
            // Parameter order follows the WHERE clause: 1 fUserID, 2 fPatientID, 3 fStatus (an
            // int).
            objStat.setString(1, strUserID);
            objStat.setString(2, strPatientID);
            objStat.setInt(3, intStatus);
            objResultSet = objStat.executeQuery();
            while (objResultSet.next()) {
                objInstanceList.add(new CMedInstance(objResultSet));
            }
            
            return objInstanceList;
        } catch (Exception e) {
            cat.error("Error when try to get Instances for UserID '" + strUserID + "', PatientID '" + strPatientID + "' and Status '" + intStatus + "'. ", e);
            return new ArrayList<CMedInstance>();
        } finally {
            if (objStat != null) {
                objStat.close();
            }
            if (objResultSet != null) {
                objResultSet.close();
            }
            DbManager.closeConnection(objConnection);
        }
    }
    
    /**
     * Looks up one instance by fID, joined with its form version like getInstances. The result has
     * three shapes: null when no row matches (the variable stays at its initial null), a mapped
     * CMedInstance when a row matches, and a default-constructed CMedInstance after a logged
     * error. Callers have to handle both null and the empty object.
     */
    public static CMedInstance getInstanceWithID(String strInstanceID) throws SQLException {
        Connection objConnection = DbManager.openConnection();
        PreparedStatement objStat = null;
        ResultSet objResultSet = null;
        CMedInstance objInstance = null;
        
        try{
            objStat = objConnection.prepareStatement("SELECT " +
                    EnumTableNames.cmed_cc_a_instance + ".fID, " +
                    EnumTableNames.cmed_cc_a_instance + ".fDateCreated, " +
                    EnumTableNames.cmed_cc_a_instance + ".fDateLastUpdated, " +
                    EnumTableNames.cmed_cc_a_instance + ".frFormVersionID, " +
                    EnumTableNames.cmed_cc_a_instance + ".fPatientID, " +
                    EnumTableNames.cmed_cc_a_instance + ".fUserID, " +
                    EnumTableNames.cmed_cc_a_instance + ".fName, " +
                    EnumTableNames.cmed_cc_a_instance + ".fStatus, " +
                    EnumTableNames.cmed_cc_a_instance + ".fFormPic, " +
                    EnumTableNames.cmed_cc_a_formversion + ".frFormID " +
                    "FROM " +
                    EnumTableNames.cmed_cc_a_instance + " " +
                    "INNER JOIN " + EnumTableNames.cmed_cc_a_formversion + " " +
                    "ON (" + EnumTableNames.cmed_cc_a_instance + ".frFormVersionID=" + EnumTableNames.cmed_cc_a_formversion + ".fID) " +
                    "WHERE " + EnumTableNames.cmed_cc_a_instance + ".fID = ? ");
            objStat.setString(1, strInstanceID);
            objResultSet = objStat.executeQuery();
            // The loop keeps overwriting the variable, so if several rows came back the last one
            // would be returned. fID is matched exactly, so normally at most one row does.
            while(objResultSet.next()){
                 objInstance = new CMedInstance(objResultSet);
            }
            
            return objInstance;
        } catch(Exception e) {
            cat.error("Error when try to Instance with InstanceID '" + strInstanceID + "'.", e);
            return new CMedInstance();
        } finally {
            if (objStat != null) {
                objStat.close();
            }
            if (objResultSet != null) {
                objResultSet.close();
            }
            DbManager.closeConnection(objConnection);
        }
        
    }
    
    /**
     * Returns only frFormVersionID for an instance, without the form-version join. If no row
     * matches, next() returns false and getString throws on the missing current row; that
     * exception is caught, so a missing instance gives "" rather than null.
     */
    public static String getInstanceFormVersionID(String strInstanceID) throws SQLException{
        Connection objConnection = DbManager.openConnection();
        PreparedStatement objStat = null;
        ResultSet objResultSet = null;
        String strFormVersionID = null;
        
        try{
            objStat = objConnection.prepareStatement("SELECT " + 
                    EnumTableNames.cmed_cc_a_instance + ".frFormVersionID " +
                    "FROM " + EnumTableNames.cmed_cc_a_instance + " " +
                    "WHERE " + EnumTableNames.cmed_cc_a_instance + ".fID = ? ");
            objStat.setString(1, strInstanceID);
            objResultSet = objStat.executeQuery();
            // The boolean from next() is ignored; whether a row exists is seen only through
            // getString succeeding or throwing.
            objResultSet.next();
            strFormVersionID = objResultSet.getString("frFormVersionID");
            
            return strFormVersionID;
        } catch (Exception e){
            cat.error("Error when try to get FormVersionID from Instance '" + strInstanceID + "'.", e);
            return "";
        } finally {
            if (objStat != null) {
                objStat.close();
            }
            if (objResultSet != null) {
                objResultSet.close();
            }
            DbManager.closeConnection(objConnection);
        }
    }
    
    /**
     * Inserts one additional-file row for an instance, with fDateCreated from the database clock.
     * It returns false without touching the database when either the instance ID or the file's own
     * ID is null or empty, since both must be supplied by the caller. The file content is stored
     * as the string from getXmlDocumentAsString in fCDAData.
     */
    public static boolean insertInstanceAdditionalFile(CMedInstanceAdditionalFile objInstanceAddFile) throws SQLException {
        Connection objConnection = DbManager.openConnection();
        PreparedStatement objStat = null;
        
        try
        {
            objConnection.setAutoCommit(false);
            
            // check whether InstanceID is set
            if (objInstanceAddFile.getStrInstanceID() == null || objInstanceAddFile.getStrInstanceID().equals("")) {
                return false;
            }
            
            // check whether ID is set
            if (objInstanceAddFile.getStrID() == null || objInstanceAddFile.getStrID().equals("")) {
                return false;
            }
            
            // Parameter order: 1 fID, 2 frInstanceID, 3 fDocumentName, 4 fCDAData, 5 fStatus
            // (int). The second VALUES slot is filled by UTC_TIMESTAMP.
            objStat = objConnection.prepareStatement("INSERT INTO " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + " " +
                    "(fID, fDateCreated, frInstanceID, fDocumentName, fCDAData, fStatus) " +
                    "VALUES " +
                    "(?,UTC_TIMESTAMP,?,?,?,?)");
            objStat.setString(1, objInstanceAddFile.getStrID());
            objStat.setString(2, objInstanceAddFile.getStrInstanceID());
            objStat.setString(3, objInstanceAddFile.getStrDocumentName());
            objStat.setString(4, objInstanceAddFile.getXmlDocumentAsString());
            objStat.setInt(5, objInstanceAddFile.getIntStatus());            
            objStat.executeUpdate();
            objConnection.commit();
            objConnection.setAutoCommit(true);
            
            return true;
        } catch (Exception e){
            cat.error("Error: ", e);
            objConnection.rollback();
            objConnection.setAutoCommit(true);
            return false;
        } finally {
            if (objStat != null){
                objStat.close();
            }
            DbManager.closeConnection(objConnection);
        }
    }
    
    /**
     * Overwrites the document name and XML content of the file row with the given fID and resets
     * its fDateCreated to now. frInstanceID and fStatus are left unchanged. Unlike most methods
     * here, it declares throws Exception, so callers must handle the broader type. An empty or
     * null ID returns false before any statement runs.
     */
    public static boolean updateInstanceAdditionalFile(CMedInstanceAdditionalFile objInstanceAddFile) throws Exception {
        Connection objConnection = DbManager.openConnection();
        PreparedStatement objStat = null;
        
        try {
            objConnection.setAutoCommit(false);
            
            // check whether ID is set
            if (objInstanceAddFile.getStrID() == null || objInstanceAddFile.getStrID().equals("")) {
                return false;
            }
            
            // The SET list refreshes fDateCreated, so after an update the stored date reflects the
            // last change, not the first insert. The ORDER BY in the file queries below sorts by
            // that date.
            objStat = objConnection.prepareStatement("UPDATE " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + " " +
                    "SET " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fDateCreated = UTC_TIMESTAMP, " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fDocumentName = ?, " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fCDAData = ? " +
                    "WHERE " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fID=?");
            objStat.setString(1, objInstanceAddFile.getStrDocumentName());
            objStat.setString(2, objInstanceAddFile.getXmlDocumentAsString());
            objStat.setString(3, objInstanceAddFile.getStrID());
            objStat.executeUpdate();
            objConnection.commit();
            objConnection.setAutoCommit(true);
            return true;
        } catch (Exception e) {
            cat.error("Error: ", e);
            objConnection.rollback();
            objConnection.setAutoCommit(true);
            return false;
        } finally {
            if (objStat != null) {
                objStat.close();
            }
            DbManager.closeConnection(objConnection);
        }
    }
    
    /**
     * Changes the status of a single file row, selected by its own fID, and refreshes its
     * fDateCreated. Returns true even if no row has that ID.
     */
    public static boolean updateInstanceAdditionalFileStatus(String strInstanceAdditionalFileID, int intStatus) throws SQLException{
        Connection objConnection = DbManager.openConnection();
        PreparedStatement objStat = null;

        try{
            objConnection.setAutoCommit(false);
            objStat = objConnection.prepareStatement("UPDATE " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + " " +
                    "SET " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fStatus = ?, " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fDateCreated = UTC_TIMESTAMP " +
                    "WHERE " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fID = ?");
            objStat.setInt(1, intStatus);
            objStat.setString(2, strInstanceAdditionalFileID);
            objStat.executeUpdate();
            objConnection.commit();
            objConnection.setAutoCommit(true);
            
            return true;
        } catch (Exception e){
            cat.error("Error: ", e);
            objConnection.rollback();
            objConnection.setAutoCommit(true);
            return false;
        } finally {
            if (objStat != null) {
                objStat.close();
            }
            DbManager.closeConnection(objConnection);
        }
    }
    
    /**
     * Sets the same status on every file row of one instance, selected by frInstanceID rather than
     * by file ID, and refreshes each row's fDateCreated. For example, an instance with three files
     * gets all three updated in one statement, and an instance with none returns true with nothing
     * changed.
     */
    public static boolean updateInstanceAdditionalFileStates(String strInstanceID, int intStatus) throws SQLException {
        Connection objConnection = DbManager.openConnection();
        PreparedStatement objStat = null;

        try {
            objConnection.setAutoCommit(false);
            objStat = objConnection.prepareStatement("UPDATE " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + " " +
                    "SET " + 
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fDateCreated = UTC_TIMESTAMP, " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fStatus = ? " +
                    "WHERE " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".frInstanceID = ?");
            objStat.setInt(1, intStatus);
            objStat.setString(2, strInstanceID);
            objStat.executeUpdate();
            objConnection.commit();
            objConnection.setAutoCommit(true);
            return true;
        } catch (Exception e) {
            cat.error("Error: ", e);
            objConnection.rollback();
            objConnection.setAutoCommit(true);
            return false;
        } finally {
            if (objStat != null){
                objStat.close();
            }
            DbManager.closeConnection(objConnection);
        }
    }
    
    /**
     * Removes all file rows of an instance but leaves the instance row in place; deleteInstance
     * does the same delete and then removes the instance as well.
     */
    public static boolean deleteInstanceAdditionalFiles(String strInstanceID) throws SQLException {
        Connection objConnection = DbManager.openConnection();
        PreparedStatement objStat = null;

        try {
            objConnection.setAutoCommit(false);
            objStat = objConnection.prepareStatement("DELETE FROM " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + " " +
                    "WHERE " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".frInstanceID = ?");
            objStat.setString(1, strInstanceID);
            objStat.executeUpdate();
            objConnection.commit();
            objConnection.setAutoCommit(true);
            return true;
        } catch (Exception e) {
            cat.error("Error: ", e);
            objConnection.rollback();
            objConnection.setAutoCommit(true);
            return false;
        } finally {
            if (objStat != null) {
                objStat.close();
            }
            DbManager.closeConnection(objConnection);
        }
    }
    
    /**
     * Lists all files of one instance, ordered by fDateCreated, which the update methods refresh.
     * The join with the instance table supplies frFormVersionID for the
     * CMedInstanceAdditionalFile(ResultSet) constructor, and file rows whose instance no longer
     * exists are left out. Errors are logged and yield an empty list.
     */
    public static ArrayList<CMedInstanceAdditionalFile> getInstanceAdditionalFiles(String strInstanceID) throws Exception{
        Connection objConnection = DbManager.openConnection();
        PreparedStatement objStat = null;
        ResultSet objResultSet = null;
        ArrayList<CMedInstanceAdditionalFile> objInstanceAddFilesList = new ArrayList<CMedInstanceAdditionalFile>();
        
        try{
            // The same seven-column list appears in each file query here, because the shared row
            // constructor expects all of them; a change to it has to be made in every copy.
            objStat = objConnection.prepareStatement("SELECT " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fID, " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fDateCreated, " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".frInstanceID, " +
                    EnumTableNames.cmed_cc_a_instance + ".frFormVersionID, " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fDocumentName, " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fCDAData, " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fStatus" +
                    " FROM " + EnumTableNames.cmed_cc_a_instanceadditionalfiles +
                    " INNER JOIN " + EnumTableNames.cmed_cc_a_instance + " " +
                    "ON  " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".frInstanceID = " + EnumTableNames.cmed_cc_a_instance + ".fID " +
                    "WHERE " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".frInstanceID = ? " +
                    "ORDER BY " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fDateCreated");
            objStat.setString(1, strInstanceID);
            objResultSet = objStat.executeQuery();
            
            while (objResultSet.next()) {
                objInstanceAddFilesList.add(new CMedInstanceAdditionalFile(objResultSet));
            }
            
            return objInstanceAddFilesList;
        } catch (Exception e) {
            cat.error("Error in getting InstanceAdditionalFiles, details: ", e);
            return new ArrayList<CMedInstanceAdditionalFile>();
        } finally {
            if (objStat != null){
                objStat.close();
            }
            if (objResultSet != null){
                objResultSet.close();
            }
            DbManager.closeConnection(objConnection);
        }
    }
    
    /**
     * Finds one file of an instance by document name. It returns null when nothing matches and a
     * default-constructed CMedInstanceAdditionalFile after a logged error.
     */
    public static CMedInstanceAdditionalFile getInstanceAdditionalFile(String strInstanceID, String strDocumentName) throws Exception {
        Connection objConnection = DbManager.openConnection();
        PreparedStatement objStat = null;
        ResultSet objResultSet = null;
        CMedInstanceAdditionalFile objInstanceAddFile = null;
        
        try {
            objStat = objConnection.prepareStatement("SELECT " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fID, " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fDateCreated, " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".frInstanceID, " +
                    EnumTableNames.cmed_cc_a_instance + ".frFormVersionID, " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fDocumentName, " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fCDAData, " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fStatus" +
                    " FROM " + EnumTableNames.cmed_cc_a_instanceadditionalfiles +
                    " INNER JOIN " + EnumTableNames.cmed_cc_a_instance + " " +
                    "ON  " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".frInstanceID = " + EnumTableNames.cmed_cc_a_instance + ".fID " +
                    "WHERE " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".frInstanceID = ? " +
                        "AND " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fDocumentName = ? " +
                    "ORDER BY " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fDateCreated");
            objStat.setString(1, strInstanceID);
            objStat.setString(2, strDocumentName);
            objResultSet = objStat.executeQuery();
            
            // Rows come ordered by fDateCreated ascending and each one replaces the previous, so
            // if several files share the same name, the most recently created or updated one is
            // returned.
            while (objResultSet.next()) {
                objInstanceAddFile = new CMedInstanceAdditionalFile(objResultSet);
            }
            
            return objInstanceAddFile;
        } catch (Exception e) {
            cat.error("Error in getting InstanceAdditionalFiles, details: ", e);
            return new CMedInstanceAdditionalFile();
        } finally {
            if (objStat != null){
                objStat.close();
            }
            if (objResultSet != null){
                objResultSet.close();
            }
            DbManager.closeConnection(objConnection);
        }
    }
    
    /**
     * Same as getInstanceAdditionalFiles(String) but also filtered on fStatus. Parameter 1 is the
     * instance ID and parameter 2 is the int status.
     */
    public static ArrayList<CMedInstanceAdditionalFile> getInstanceAdditionalFilesWithStatus(String strInstanceID, int intStatus) throws Exception{
        Connection objConnection = DbManager.openConnection();
        PreparedStatement objStat = null;
        ResultSet objResultSet = null;
        ArrayList<CMedInstanceAdditionalFile> objInstanceAddFilesList = new ArrayList<CMedInstanceAdditionalFile>();
        
        try{
            objStat = objConnection.prepareStatement("SELECT " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fID, " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fDateCreated, " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".frInstanceID, " +
                    EnumTableNames.cmed_cc_a_instance + ".frFormVersionID, " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fDocumentName, " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fCDAData, " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fStatus" +
                    " FROM " + EnumTableNames.cmed_cc_a_instanceadditionalfiles +
                    " INNER JOIN " + EnumTableNames.cmed_cc_a_instance + " " +
                    "ON  " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".frInstanceID = " + EnumTableNames.cmed_cc_a_instance + ".fID " +
                    "WHERE " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".frInstanceID = ? " +
                    "AND " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fStatus  = ? " +
                    "ORDER BY " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fDateCreated");
            objStat.setString(1, strInstanceID);
            objStat.setInt(2, intStatus);
            objResultSet = objStat.executeQuery();
            
            while (objResultSet.next()){
                objInstanceAddFilesList.add(new CMedInstanceAdditionalFile(objResultSet));
            }
            
            return objInstanceAddFilesList;
        } catch (Exception e){
            cat.error("Error in getting InstanceAdditionalFiles, details: ", e);
            return new ArrayList<CMedInstanceAdditionalFile>();
        } finally {
            if (objStat != null) {
                objStat.close();
            }
            if (objResultSet != null) {
                objResultSet.close();
            }
            DbManager.closeConnection(objConnection);
        }
    }
    
    /**
     * This overload has the same parameter types as no other method, but its two strings are
     * patient ID first and user ID second, the reverse order of getInstances. It collects every
     * file across all instances of that patient and user, ordered by file fDateCreated, so files
     * from different instances are interleaved by date.
     */
    public static ArrayList<CMedInstanceAdditionalFile> getInstanceAdditionalFiles(String strPatientID, String strUserID) throws Exception{
         Connection objConnection = DbManager.openConnection();
        PreparedStatement objStat = null;
        ResultSet objResultSet = null;
        ArrayList<CMedInstanceAdditionalFile> objInstanceAddFilesList = new ArrayList<CMedInstanceAdditionalFile>();
        
        try{
            // The filter is on instance columns (fPatientID, fUserID), which is why this query
            // needs the INNER JOIN for more than just frFormVersionID.
            objStat = objConnection.prepareStatement("SELECT " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fID, " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fDateCreated, " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".frInstanceID, " +
                    EnumTableNames.cmed_cc_a_instance + ".frFormVersionID, " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fDocumentName, " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fCDAData, " +
                    EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fStatus" +
                    " FROM " + EnumTableNames.cmed_cc_a_instanceadditionalfiles +
                    " INNER JOIN " + EnumTableNames.cmed_cc_a_instance + " " +
                    "ON  " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".frInstanceID = " + EnumTableNames.cmed_cc_a_instance + ".fID " +
                    "WHERE " + EnumTableNames.cmed_cc_a_instance + ".fPatientID = ? " +
                    "AND " + EnumTableNames.cmed_cc_a_instance + ".fUserID = ? "+
                    "ORDER BY " + EnumTableNames.cmed_cc_a_instanceadditionalfiles + ".fDateCreated");
            objStat.setString(1, strPatientID);
            objStat.setString(2, strUserID);
            objResultSet = objStat.executeQuery();
            
            while (objResultSet.next()){
                objInstanceAddFilesList.add(new CMedInstanceAdditionalFile(objResultSet));
            }
            
            return objInstanceAddFilesList;
        } catch (Exception e){
            cat.error("Error in getting InstanceAdditionalFiles, details: ", e);
            return new ArrayList<CMedInstanceAdditionalFile>();
        } finally {
            if (objStat != null) {
                objStat.close();
            }
            if (objResultSet != null) {
                objResultSet.close();
            }
            DbManager.closeConnection(objConnection);
        }
    }

}
