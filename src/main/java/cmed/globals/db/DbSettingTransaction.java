package cmed.globals.db;

import cmed.globals.entities.CMedConfig;
import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Base class for read and write transactions to the setting table.
 */
public class DbSettingTransaction extends DbManager {
    /**
     * One logger is shared by all static methods of this class.
     */
    private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());
    
    /**
     * Selects all root elements from setting table.     
     *
     * @param strTableName Table to read from.
     * @return A list of config-entries.
     * @throws java.lang.Exception
     */
    protected static ArrayList<CMedConfig> getAllRootElements(String strTableName) throws Exception {
        Connection objConnection = openConnection();
        ResultSet objResultSet = null;
        ArrayList<CMedConfig> objConfigList = new ArrayList<>();

        try {
            // The table name is joined into the SQL text as given, and only values go through
            // placeholders, so strTableName must be a plain table name.
            objResultSet = objConnection.prepareStatement("SELECT * FROM " + strTableName + " " + "WHERE " + "frParentID IS NULL").executeQuery();

            while (objResultSet.next()) {
                objConfigList.add(new CMedConfig(objResultSet));
            }

            return objConfigList;
        }
        catch (Exception e) {
            cat.error("Error ", e);
            // Passed on, so a failed query is not taken for a table without root elements.
            throw e;
        }
        finally {
            if (objResultSet != null) {
                objResultSet.close();
            }
            // Closing in finally releases the connection on both the success and the error path.
            closeConnection(objConnection);
        }
    }
    
    /**
     * Returns root element with a given name.
     *
     * @param strTableName Table to read from.
     * @param strElementName Name of element.
     * @return Root element.
     * @throws Exception
     */
    protected static CMedConfig getRootElement(String strTableName, String strElementName) throws Exception{
        Connection objConnection = openConnection();
        ResultSet objResultSet = null;
        
        try {
            PreparedStatement objQuery = objConnection.prepareStatement("SELECT * FROM " + strTableName + " " + "WHERE " + "frParentID IS NULL " + "AND " + "fElementName=?");
            objQuery.setString(1, strElementName);
            objResultSet = objQuery.executeQuery();
            
            if(!objResultSet.next()) throw new Exception("Root Element from Settings Table was not found");
            // After a successful next, isLast is true only when exactly one row matched, so a
            // second root with the same name raises an error instead of one being picked.
            if( !objResultSet.isLast()) throw new Exception("Multiple Root Elements have been found in the Settings Table");
            
            return new CMedConfig(objResultSet);
        }
        catch(Exception e) {
            // Like the other readers, this method passes every failure to the caller, without
            // logging it.
            throw e;
        }
        finally {
            if (objResultSet != null) objResultSet.close();
            closeConnection(objConnection);
        }
    }
    
    /**
     * Gets a element by its name.
     *
     * @param strTableName Table to read from.
     * @param strElementName Name of element.
     * @return Config entry.
     * @throws java.lang.Exception
     */
    protected static CMedConfig getElementByName(String strTableName, String strElementName) throws Exception {
        Connection objConnection = openConnection();
        ResultSet objResultSet = null;
        CMedConfig objConfig = null;
        
        try {
            PreparedStatement objQuery = objConnection.prepareStatement("SELECT * FROM " + strTableName + " " + "WHERE " + "fElementName=?");
            objQuery.setString(1, strElementName);
            objResultSet = objQuery.executeQuery();
            
            // When several rows share the name, the last row read is returned. Null is returned
            // when none match.
            while (objResultSet.next()) {
                objConfig = new CMedConfig(objResultSet);
            }
            
            return objConfig;
        }
        catch (Exception e) {
            cat.error("Error ", e);
            // Passed on, so an error is not taken for an element; a missing element gives null.
            throw e;
        }
        finally {
            if (objResultSet != null) {
                objResultSet.close();
            }
            closeConnection(objConnection);
        }
    }
    
    /**
     * Selects all direct children of an element.
     *
     * @param strParentId ID of the parent element.
     * @param strTableName Table to read from.
     * @param bolReadOfflineParameter if false -> only non offline elements are selected
     * @return List of children parameters.
     * @throws java.lang.Exception
     */
    protected static ArrayList<CMedConfig> getAllChildren(String strParentId, String strTableName, boolean bolReadOfflineParameter) throws Exception {
        Connection objConnection = openConnection();
        ResultSet objResultSet = null;
        ArrayList<CMedConfig> objConfigList = new ArrayList<>();
        String strStatement = "";

        try {
            if (bolReadOfflineParameter) {
                strStatement = "SELECT * FROM " + strTableName + " " + "WHERE " + "frParentID=?";
            }
            else {
                // Without offline parameters, only rows with fOfflineParameter = 0 are returned.
                strStatement = "SELECT * FROM " + strTableName + " " + "WHERE " + "frParentID=? " + "AND " + "fOfflineParameter = 0";
            }

            PreparedStatement objQuery = objConnection.prepareStatement(strStatement);
            objQuery.setString(1, strParentId);
            objResultSet = objQuery.executeQuery();

            while (objResultSet.next()) {
                objConfigList.add(new CMedConfig(objResultSet));
            }

            return objConfigList;
        }
        catch (Exception e) {
            cat.error("Error ", e);
            // Passed on, so an error is not taken for a parent without children.
            throw e;
        }
        finally {
            if (objResultSet != null) {
                objResultSet.close();
            }
            closeConnection(objConnection);
        }
    }
    
    /**
     * Inserts a new element into the settings table.
     *
     * @param objConfig Element to add.
     * @param strTableName Table to write to.
     * @return true if entry could be inserted.
     * @throws java.lang.Exception
     */
    public static boolean insertConfig(CMedConfig objConfig, String strTableName) throws Exception {
        Connection objConnection = openConnection();
        PreparedStatement objStat = null;

        try {
            // fDateCreated comes from the database clock in UTC, and placeholder 7 fills
            // fDateChanged from objConfig.
            objStat = objConnection.prepareStatement(
                    "INSERT INTO " + strTableName + " " + "(fID, fDateCreated, frParentID, fElementName, fName, fValue, fOfflineParameter, fDateChanged)" + " VALUES " + "(?,UTC_TIMESTAMP,?,?,?,?,?,?)");

            objStat.setString(1, objConfig.getStrID());
            objStat.setString(2, objConfig.getStrParentID());
            objStat.setString(3, objConfig.getStrElementName());
            objStat.setString(4, objConfig.getStrName());
            objStat.setString(5, objConfig.getStrValue());
            objStat.setBoolean(6, objConfig.getBolOfflineParameter());
            objStat.setTimestamp(7, objConfig.getTstmpDateChanged());
            // Auto-commit is switched off so the commit below ends the write explicitly and the
            // rollback in the catch block can undo it.
            objConnection.setAutoCommit(false);
            objStat.executeUpdate();
            objConnection.commit();
            return true;
        }
        catch (Exception e) {
            cat.error("Error Message: " + e.getMessage());
            cat.error("Error: ", e);
            objConnection.rollback();
            return false;
        }
        finally {
            if (objStat != null) {
                objStat.close();
            }
            closeConnection(objConnection);
        }
    }
    
    /**
     * Updates an element in a given table.
     *
     * @param objConfig Element
     * @param strTableName Table to write to.
     * @return true if updated
     * @throws Exception
     */
    public static boolean updateConfig(CMedConfig objConfig, String strTableName) throws Exception {
        Connection objConnection = openConnection();
        PreparedStatement objStat = null;
        cat.debug("Update Config: " + objConfig.getStrElementName() + "\n" + "ID: " + objConfig.getStrID() + "\n" + "Name: " + objConfig.getStrName() + "\n" + "Value: " + objConfig.getStrValue() + "\n" + "OfflineParameter: " + objConfig.getBolOfflineParameter() + "\n" + "DateChanged: " + objConfig.getTstmpDateChangedAsString());
        
        try {
            // The row changes only when its stored fDateChanged is older than the incoming one, so
            // an equal or older timestamp leaves it untouched. Every matching write also resets
            // fDateCreated to the current UTC time.
            objStat = objConnection.prepareStatement(
                    "UPDATE " + strTableName + " " + "SET " + "fValue = ?, " + "fDateChanged = ?, " + "fDateCreated = UTC_TIMESTAMP " + "WHERE " + "(fID = ?) AND (fDateChanged < ?)");
            objStat.setString(1, objConfig.getStrValue());
            objStat.setTimestamp(2, objConfig.getTstmpDateChanged());
            objStat.setString(3, objConfig.getStrID());
            objStat.setTimestamp(4, objConfig.getTstmpDateChanged());
            objConnection.setAutoCommit(false);
            objStat.executeUpdate();
            objConnection.commit();
            // The affected row count is not checked, so true means the statement ran, not that a
            // row changed.
            return true;
        }
        catch (Exception e) {
            cat.error("Error Message: " + e.getMessage());
            cat.error("Error: ", e);
            objConnection.rollback();
            return false;
        }
        finally {
            if (objStat != null) {
                objStat.close();
            }
            closeConnection(objConnection);
        }
    }
    
    /**
     * Set the dateChanged entry to the value of dateCreated.
     *
     * @param objConfig Setting element
     * @param strTableName Table to update.
     * @return true if updated.
     * @throws java.lang.Exception
     */
    public static boolean synchronizeDateChangedWithDateCreated(CMedConfig objConfig, String strTableName) throws Exception {
        Connection objConnection = openConnection();
        PreparedStatement objStat = null;
        ResultSet objResultSet = null;
        cat.debug("Try to set DateChanged of Entry " + objConfig.getStrElementName() + "'" + objConfig.getStrID() + "' to value of DateCreated.");
        
        try {
            // Only entries without a change date are synchronized. An entry that already has one
            // returns false and nothing is written.
            if (objConfig.getTstmpDateChanged() != null) return false;
            
            // A missing creation date is read from the table and stored on the passed objConfig.
            // If several rows share the ID, the last one read wins.
            if (objConfig.getTstmpDateCreated() == null) {
                PreparedStatement objQuery = objConnection.prepareStatement("SELECT fDateCreated FROM " + strTableName + " " + "WHERE " + "fID=?");
                objQuery.setString(1, objConfig.getStrID());
                objResultSet = objQuery.executeQuery();
                
                while (objResultSet.next()) {
                    objConfig.setTstmpDateCreated(GetResultTimestamp(objResultSet, "fDateCreated"));
                }
            }
            
            if (objConfig.getTstmpDateCreated() != null) {
                cat.debug("DateCreated: " + objConfig.getTstmpDateCreatedAsString());
                // The creation date becomes the change date, and fDateCreated is then stamped with
                // the current UTC time.
                objStat = objConnection.prepareStatement(
                        "UPDATE " + strTableName + " " + "SET " + "fDateChanged = ?, " + "fDateCreated = UTC_TIMESTAMP " + "WHERE " + "(fID = ?)");
                objStat.setTimestamp(1, objConfig.getTstmpDateCreated());
                objStat.setString(2, objConfig.getStrID());
                objConnection.setAutoCommit(false);
                objStat.executeUpdate();
                objConnection.commit();
                return true;
            }
            else {
                cat.debug("Could not Update fDateChanged from Entry '" + objConfig.getStrID() + "'. DateCreated is null.");
                return false;
            }
        }
        catch (Exception e) {
            cat.error("Error Message: " + e.getMessage());
            cat.error("Error: ", e);
            objConnection.rollback();
            return false;
        }
        finally {
            if (objStat != null) {
                objStat.close();
            }
            closeConnection(objConnection);
        }
    }
}
