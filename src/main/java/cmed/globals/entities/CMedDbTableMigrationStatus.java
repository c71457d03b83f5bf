/*
 * Carries one record about a database table's migration: an id, the table name, a migration status
 * code and a table version number. It is filled with zeros and an empty name, with explicit
 * values, or from a ResultSet row.
 */
package cmed.globals.entities;

import cmed.globals.db.DbManager;

import java.sql.ResultSet;

public class CMedDbTableMigrationStatus {

    private int intID;
    private String strTableName;
    private int intMigrationStatus;
    private int intTableVersion;

    public CMedDbTableMigrationStatus() {
        this.intID = 0;
        this.strTableName = "";
        this.intMigrationStatus = 0;
        this.intTableVersion = 0;
    }

    public CMedDbTableMigrationStatus(ResultSet objResultSet) {
        // Values come through DbManager from the columns fID, fTablename, fMigrationStatus and
        // fTableversion.
        this.intID = DbManager.GetResultInt(objResultSet, "fID");
        this.strTableName = DbManager.GetResultString(objResultSet, "fTablename");
        this.intMigrationStatus = DbManager.GetResultInt(objResultSet, "fMigrationStatus");
        this.intTableVersion = DbManager.GetResultInt(objResultSet, "fTableversion");
    }

    public CMedDbTableMigrationStatus(int intID, String strTableName, int intMigrationStatus, int intTableVersion) {
        this.intID = intID;
        this.strTableName = strTableName;
        this.intMigrationStatus = intMigrationStatus;
        this.intTableVersion = intTableVersion;
    }

    public int getIntID() {
        return intID;
    }

    public void setIntID(int intID) {
        this.intID = intID;
    }

    public String getStrTableName() {
        return strTableName;
    }

    public void setStrTableName(String strTableName) {
        this.strTableName = strTableName;
    }

    public int getIntMigrationStatus() {
        return intMigrationStatus;
    }

    public void setIntMigrationStatus(int intMigrationStatus) {
        this.intMigrationStatus = intMigrationStatus;
    }

    public int getIntTableVersion() {
        return intTableVersion;
    }

    public void setIntTableVersion(int intTableVersion) {
        this.intTableVersion = intTableVersion;
    }

    public String getStrTableVersion() {
        // Version as text with a "v" prefix: version 3 gives "v3", and the default 0 gives "v0".
        return "v" + this.intTableVersion;
    }

}
