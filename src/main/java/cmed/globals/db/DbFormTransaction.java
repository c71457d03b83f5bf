/*
 * Reads and writes forms, their versions and the metadata of each version in three tables through
 * JDBC, with one static method per operation. Every method opens its own connection through the
 * inherited openConnection and hands it back to closeConnection in a finally block, so no two
 * calls share a transaction. Read methods turn each result row into a CMedForm, CMedFormVersion or
 * CMedFormVersionMetadata; on failure they log and return an empty list, an empty string, false or
 * a fallback object. Write methods switch off auto-commit, then commit or roll back, restore
 * auto-commit and report the outcome as a boolean. Versions point to forms through frFormID, and
 * metadata points to versions through frFormVersionID.
 */
package cmed.globals.db;

import cmed.globals.entities.CMedForm;
import cmed.globals.entities.CMedFormVersion;
import cmed.globals.entities.CMedFormVersionMetadata;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Category;

/**
 * Holds only static methods plus one static logger and keeps no instance state. Callers use it
 * without creating an object, and each call runs independently of the others.
 */
public class DbFormTransaction extends DbInstanceTransaction
{
  /**
   * Log4j category shared by every method. Each message is prefixed with the calling method's
   * cnstMethod text, so a log line shows which database operation produced it.
   */
  private static Category cat = Category.getInstance(DbFormTransaction.class);

  /**************************************************************************
   * DATABASE transaction method: getAllPublishedForms                      *
   * Retrieves an ArrayList of all Forms that are published.     *
   *                                                                        *
   * @return ArrayList                                                      *
   * @throws Exception                                                             *
   *************************************************************************/
  public static ArrayList<CMedFormVersion> getAllPublishedForms() throws Exception
  {
    /*************************************************************************
     * Important local variables                                             *
     *************************************************************************/
    String cnstMethod = "getAllPublishedForms: ";
    // The connection is opened before the try block. If openConnection throws, that exception
    // reaches the caller directly instead of becoming an empty list, and the finally block below
    // is never entered.
    Connection objConnection = DbFormTransaction.openConnection();
    ResultSet objResultSet = null;
    ArrayList<CMedFormVersion> objFormList = new ArrayList<>();

    // The query joins each form with its versions and keeps only rows whose fPublishState is 1. A
    // form with several published versions therefore appears once per such version, and a form
    // with none is absent. Unlike getActiveFormWithFormID, the fDateFrom/fDateTo window is not
    // checked here, so published versions that are expired or not yet valid are also returned.
    // Rows are sorted by frPriority, then by form fID.
    try
    {
      /***********************************************************************
       * Get all published Forms currently in table                     *
       ***********************************************************************/
      objResultSet = objConnection.
              prepareStatement("SELECT " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".fID AS fFormID, " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".fName, " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".fType, " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".fDescription, " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".frPriority, " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".fFormPic, " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".fInternal, " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".fIsIntegrated, " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".fKeywords, " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".fCategory, " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + ".fID AS fFormVersionID, " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + ".fDateCreated, " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionDescription, " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + ".fDateFrom, " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + ".fDateTo, " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + ".fPublishState, " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionNumberMajor, " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionNumberMinor, " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionNumberMaintenance, " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionNumberBuild, " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionCompatibilityMajor, " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionCompatibilityMinor, " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionCompatibilityMaintenance, " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionCompatibilityBuild, " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + ".fFilename, " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + ".fFormZIP " +
                               "FROM " +
                               DbManager.EnumTableNames.cmed_cc_a_form + " " +
                               "INNER JOIN " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + " " +
                               "ON (" + "(" +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".fID = " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + ".frFormID) " +
                               "AND " +
                               "fPublishState = 1) " +
                               "ORDER BY " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".frPriority, " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".fID")
              .executeQuery();

      // Each row carries the form columns and the version columns together. The aliases fFormID
      // and fFormVersionID in the SELECT keep the two fID columns apart in the row that the
      // CMedFormVersion constructor receives.
      while(objResultSet.next())
      {
        objFormList.add(new CMedFormVersion(objResultSet));
      }

      // The list is empty, not null, when no version is published. Its order is the frPriority,
      // fID order of the query.
      return objFormList;
    }
    catch(Exception e)
    {
      // Any failure, including one while building a row, is logged with its stack trace and
      // replaced by a new empty list. Rows already collected are discarded, and callers cannot
      // tell an error from a table with no published versions.
      cat.error(cnstMethod + "Error ", e);
      return new ArrayList<>();
    }
    finally
    {
      /*********************************************************************
       * Statement and Connection clean-up                                 *
       *********************************************************************/
      if(objResultSet != null)
      {
        // The finally block runs on every path, including the returns in try and catch. The result
        // set is closed first, and the connection is handed back last.
        objResultSet.close();
      }

      DbFormTransaction.closeConnection(objConnection);
    }
  }

  /**************************************************************************
   * DATABASE transaction method: getActiveFormWithFormID                   *
   * Retrieving a specific CMedForm.                                        *
   *                                                                        *
   * @param strFormID - String                                              *
   * @return CMedFormVersion                                                       *
   * @throws Exception                                                             *
   *************************************************************************/
  public static CMedFormVersion getActiveFormWithFormID(String strFormID) throws Exception
  {
    /*************************************************************************
     * Important local variables                                             *
     *************************************************************************/
    String cnstMethod = "getActiveFormWithFormID: ";
    // As in every method here, the connection is opened outside the try block. The statement and
    // result set start as null so the finally block can tell which of them were actually created.
    Connection objConnection = DbFormTransaction.openConnection();
    PreparedStatement objStat = null;
    ResultSet objResultSet = null;
    CMedFormVersion objForm = null;

    // The join condition adds an activity test to the published filter. fDateFrom is inclusive,
    // fDateTo is exclusive, and a NULL fDateTo means the version has no end. A version whose
    // fDateTo equals the current database UTC time is therefore already inactive. The version's
    // frFormID is selected under the same alias fFormID as the form's fID; both hold the same
    // value because of the join condition.
    try
    {
      /***********************************************************************
       * Get the active Form with the given FormID                      *
       ***********************************************************************/
      objStat = objConnection.
              prepareStatement("SELECT " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fID AS fFormID, " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fName, " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fType, " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fDescription, " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".frPriority, " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fFormPic, " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fInternal, " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fIsIntegrated, " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fKeywords, " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fCategory, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fID AS fFormVersionID, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fDateCreated, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".frFormID AS fFormID, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionDescription, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fDateFrom, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fDateTo, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fPublishState, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionNumberMajor, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionNumberMinor, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionNumberMaintenance, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionNumberBuild, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionCompatibilityMajor, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionCompatibilityMinor, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionCompatibilityMaintenance, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionCompatibilityBuild, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fFilename, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fFormZIP " +
                               "FROM " +
                                DbManager.EnumTableNames.cmed_cc_a_form + " " +
                               "INNER JOIN " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + " " +
                               "ON (" + "(" +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fID = " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".frFormID) " +
                                "AND " +
                                "fPublishState = 1 " +
                                "AND " +
                               // This is for checking if the FormVersion is active!
                                "((fDateFrom <= UTC_TIMESTAMP AND UTC_TIMESTAMP < fDateTo) " +
                                "OR (fDateFrom <= UTC_TIMESTAMP AND fDateTo is null))" +
                                ") " +
                               "WHERE " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fID = ?" +
                               " ORDER BY " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".frPriority, " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fID");
      // The form ID is bound as a parameter, not concatenated into the SQL, so its characters
      // cannot change the statement.
      objStat.setString(1, strFormID);
      objResultSet = objStat.executeQuery();

      // If several versions of this form are active at once, each pass replaces objForm, so the
      // last row is returned. Both ORDER BY keys come from the form table and are equal for all
      // those rows, so the query does not fix which version comes last.
      while(objResultSet.next())
      {
        objForm = new CMedFormVersion(objResultSet);
      }

      // This is null when no version of the form is both published and inside its date window.
      return objForm;
    }
    catch(Exception e)
    {
      cat.error(cnstMethod + "Error ", e);
      // On error the caller gets a newly constructed CMedFormVersion rather than null. "No active
      // version" (null) and "query failed" (default object) therefore look different to the
      // caller.
      return new CMedFormVersion();
    }
    finally
    {
      /*********************************************************************
       * Statement and Connection clean-up                                 *
       *********************************************************************/
      if(objResultSet != null)
      {
        // The result set is closed before its statement, and the connection goes last, the reverse
        // of the order in which they were created.
        objResultSet.close();
      }

      if(objStat != null)
      {
        objStat.close();
      }

      DbFormTransaction.closeConnection(objConnection);
    }
  }


  /**************************************************************************
   * DATABASE transaction method: getFormWithFormVersionID                  *
   * Retrieving a specific CMedForm.                                        *
   *                                                                        *
   * @param strFormVersionID - String                                              *
   * @return CMedFormVersion                                                       *
   * @throws Exception                                                             *
   *************************************************************************/
  public static CMedFormVersion getFormWithFormVersionID(String strFormVersionID) throws Exception
  {
    /*************************************************************************
     * Important local variables                                             *
     *************************************************************************/
    String cnstMethod = "getFormWithFormVersionID: ";
    Connection objConnection = DbFormTransaction.openConnection();
    PreparedStatement objStat = null;
    ResultSet objResultSet = null;
    CMedFormVersion objForm = null;

    try
    {
      // Null or empty IDs are rejected before any SQL runs. The method returns null after logging,
      // and the finally block still returns the connection opened above.
      if(strFormVersionID == null || strFormVersionID.equals(""))
      {
        cat.error(cnstMethod + "FormVersionID is NULL. There are no Form data available.");
        return null;
      }

      /***********************************************************************
       * Get the Form with the given FormVersionID                      *
       ***********************************************************************/
      objStat = objConnection.
              prepareStatement("SELECT " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fID AS fFormID, " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fName, " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fType, " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fDescription, " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".frPriority, " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fFormPic, " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fInternal, " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fIsIntegrated, " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fKeywords, " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fCategory, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fID AS fFormVersionID, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fDateCreated, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".frFormID AS fFormID, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionDescription, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fDateFrom, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fDateTo, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fPublishState, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionNumberMajor, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionNumberMinor, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionNumberMaintenance, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionNumberBuild, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionCompatibilityMajor, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionCompatibilityMinor, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionCompatibilityMaintenance, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionCompatibilityBuild, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fFilename, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fFormZIP " +
                               "FROM " +
                                DbManager.EnumTableNames.cmed_cc_a_form + " " +
                               "INNER JOIN " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + " " +
                               "ON (" +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fID = " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".frFormID) " +
                               "WHERE " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fID = ? " +
                               "ORDER BY " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".frPriority, " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fID");
      // No publish-state or date filter applies here. A version with this fID is returned whether
      // it is unpublished, expired or not yet valid, together with the columns of its form.
      objStat.setString(1, strFormVersionID);
      objResultSet = objStat.executeQuery();

      // If more than one row comes back, each pass overwrites objForm and only the last row is
      // kept.
      while(objResultSet.next())
      {
        objForm = new CMedFormVersion(objResultSet);
      }

      // This is null when no version has the given ID, or when the version's frFormID matches no
      // form, because the inner join then drops the row.
      return objForm;
    }
    catch(Exception e)
    {
      cat.error(cnstMethod + "Error ", e);
      // The method returns whatever objForm held when the error happened. That is null if the
      // failure came before the first row was built, otherwise the last fully built version.
      return objForm;
    }
    finally
    {
      /*********************************************************************
       * Statement and Connection clean-up                                 *
       *********************************************************************/
      if(objResultSet != null)
      {
        objResultSet.close();
      }

      if(objStat != null)
      {
        objStat.close();
      }

      DbFormTransaction.closeConnection(objConnection);
    }
  }

  /**************************************************************************
   * DATABASE transaction method: getAllForms                               *
   * Retrieves an ArrayList of all Forms there are, regardless of          *
   * published or unpublished state or activity.                            *
   *                                                                        *
   * @return ArrayList                                                      *
   * @throws Exception                                                             *
   *************************************************************************/
  public static ArrayList<CMedForm> getAllForms() throws Exception
  {
    /*************************************************************************
     * Important local variables                                             *
     *************************************************************************/
    String cnstMethod = "getAllForms: ";
    Connection objConnection = DbFormTransaction.openConnection();
    ResultSet objResultSet = null;
    ArrayList<CMedForm> objFormList = new ArrayList<>();

    // Only the form table is read, so forms without any version are included, each exactly once.
    // Here fDateCreated is the form's own creation time, whereas the version queries in this class
    // select the version's fDateCreated.
    try
    {
      /***********************************************************************
       * Get all Forms currently in table                               *
       ***********************************************************************/
      objResultSet = objConnection.
              prepareStatement("SELECT " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".fID AS fFormID, " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".fDateCreated, " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".fName, " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".fType, " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".fDescription, " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".frPriority, " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".fFormPic, " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".fInternal, " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".fIsIntegrated, " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".fKeywords, " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".fCategory " +
                               "FROM " +
                               DbManager.EnumTableNames.cmed_cc_a_form + " " +
                               "ORDER BY " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".frPriority, " +
                               DbManager.EnumTableNames.cmed_cc_a_form + ".fID")
              .executeQuery();

      while(objResultSet.next())
      {
        // Each row becomes a CMedForm, and the list keeps the frPriority, fID order of the query.
        objFormList.add(new CMedForm(objResultSet));
      }

      return objFormList;
    }
    catch(Exception e)
    {
      cat.error(cnstMethod + "Error ", e);
      // An empty list stands for both "no forms" and "query failed"; the difference shows only in
      // the error log.
      return new ArrayList<>();
    }
    finally
    {
      /*********************************************************************
       * Statement and Connection clean-up                                 *
       *********************************************************************/
      if(objResultSet != null)
      {
        objResultSet.close();
      }

      DbFormTransaction.closeConnection(objConnection);
    }
  }

  /**************************************************************************
   * DATABASE transaction method: insertForm                                *
   * To enter a new Instance Form into the global database           *
   *                                                                        *
   * @param objForm CMedForm                                               *
   * @return boolean                                                        *
   * @throws Exception                                                             *
   *************************************************************************/
  public static boolean insertForm(CMedForm objForm) throws Exception
  {
    /*************************************************************************
     * Important local variables                                             *
     *************************************************************************/
    String cnstMethod = "insertForm: ";
    Connection objConnection = DbFormTransaction.openConnection();
    PreparedStatement objStat = null;

    // Auto-commit is switched off so the insert becomes visible only on commit and can be undone
    // by the rollback in the catch block.
    try
    {
      /****************************************************************************************************
       *  Start a new transaction
       ***************************************************************************************************/
      objConnection.setAutoCommit(false);

      // fDateCreated is filled by the database clock through UTC_TIMESTAMP, not from the form
      // object. fCategory is not in the column list, so this method never writes it.
      objStat = objConnection.
              prepareStatement("INSERT INTO " +
                                DbManager.EnumTableNames.cmed_cc_a_form + " " +
                               "(fID, fDateCreated, fName, fType, fDescription, frPriority, fFormPic, fInternal, " +
                                "fIsIntegrated, fKeywords)" +
                               " VALUES " +
                               "(?,UTC_TIMESTAMP,?,?,?,?,?,?,?,?)");

      // Parameter indexes count only the nine "?" markers: index 1 is fID, and UTC_TIMESTAMP takes
      // no index. Inserting a column anywhere in the list shifts every later index, so the column
      // list and these calls must change together.
      objStat.setString(1, objForm.getStrFormID());
      objStat.setString(2, objForm.getStrName());
      objStat.setString(3, objForm.getStrType());
      objStat.setString(4, objForm.getStrDescription());
      // The priority and the two flags are bound exactly as given. A value of -1 is stored as -1
      // here, whereas updateForm treats -1 as "leave unchanged".
      objStat.setInt(5, objForm.getIntPriority());
      objStat.setString(6, objForm.getStrFormPic());
      objStat.setInt(7, objForm.getIntInternal());
      objStat.setInt(8, objForm.getIntIsIntegrated());
      objStat.setString(9, objForm.getStrKeywords());

      // The form ID comes from the caller and is not generated here. Any database error raised by
      // this insert leads to the rollback path and a false result.
      objStat.executeUpdate();

      /****************************************************************************************************
       * Commit the transaction.
       ***************************************************************************************************/
      objConnection.commit();
      // Auto-commit is restored before the connection goes to closeConnection, so on both success
      // and failure the connection leaves this method in auto-commit mode.
      objConnection.setAutoCommit(true);

      return true;
    }
    catch(Exception e)
    {
      /***********************************************************************
       * General error messages for debugging
       ***********************************************************************/
      cat.error(cnstMethod + "Error Message: " + e.getMessage());
      // The message is logged on its own first, then again together with the full stack trace.
      cat.error(cnstMethod + "Error: ", e);

      /***********************************************************************
       * Roll-back in case error occurs.
       ***********************************************************************/
      objConnection.rollback();
      // The rollback runs inside the catch block. If rollback or setAutoCommit throw, that
      // exception escapes the method, which is why it declares throws Exception although it
      // catches everything from the try block.
      objConnection.setAutoCommit(true);

      // false means the insert was rolled back and no row was added.
      return false;
    }
    finally
    {
      /*******************************************************************************************************
       * Statement and Connection clean-up
       ******************************************************************************************************/
      if(objStat != null)
      {
        // Only the statement needs closing here; an insert produces no result set.
        objStat.close();
      }

      DbFormTransaction.closeConnection(objConnection);
    }
  }

  /**************************************************************************
   * DATABASE transaction method: updateForm                                *
   * To update an existing Instance Form in the global database.     *
   *                                                                        *
   * @param objForm CMedForm                                               *
   * @return boolean                                                        *
   * @throws Exception                                                             *
   *************************************************************************/
  public static boolean updateForm(CMedForm objForm) throws Exception
  {
    /*************************************************************************
     * Important local variables                                             *
     *************************************************************************/
    String cnstMethod = "updateForm: ";
    Connection objConnection = DbFormTransaction.openConnection();
    PreparedStatement objStat = null;

    // Only fields that carry a value are written, so a caller can pass a partly filled CMedForm. A
    // null or empty string, or an int equal to -1, means "keep the stored value". As a result,
    // this method cannot clear a text column to empty or store -1 in a number column.
    try
    {
      /****************************************************************************************************
       *  Start a new transaction
       ***************************************************************************************************/
      objConnection.setAutoCommit(false);

      /****************************************************************************************************
       * Build the individual SQL statement depending on incomming data.
       ***************************************************************************************************/
      String strStmt = "";
      // Values for the "?" placeholders, in the order they appear in the statement
      ArrayList<String> objValueList = new ArrayList<>();

      // The text starts as "UPDATE <form table> SET". Each chosen column appends " column=value,",
      // and the trailing comma is cut off afterwards.
      strStmt = "UPDATE " +
                 DbManager.EnumTableNames.cmed_cc_a_form + " " +
                "SET";

      // String columns use "?" placeholders, and their values are queued in objValueList in the
      // same order the placeholders are appended. Reordering these blocks is safe only if
      // appending and queuing stay together.
      if(objForm.getStrName() != null && !objForm.getStrName().equals(""))
      {
        strStmt = strStmt + " fName=?,";
        objValueList.add(objForm.getStrName());
      }

      if(objForm.getStrType() != null && !objForm.getStrType().equals(""))
      {
        strStmt = strStmt + " fType=?,";
        objValueList.add(objForm.getStrType());
      }

      if(objForm.getStrDescription() != null && !objForm.getStrDescription().equals(""))
      {
        strStmt = strStmt + " fDescription=?,";
        objValueList.add(objForm.getStrDescription());
      }

      // Int columns are written straight into the SQL text and add nothing to objValueList, so
      // they do not shift the indexes of the string placeholders around them.
      if(objForm.getIntPriority() != -1)
      {
        strStmt = strStmt + " frPriority=" + objForm.getIntPriority() + ",";
      }

      if(objForm.getStrFormPic() != null && !objForm.getStrFormPic().equals(""))
      {
        strStmt = strStmt + " fFormPic=?,";
        objValueList.add(objForm.getStrFormPic());
      }

      // fInternal follows the same -1 rule as frPriority.
      if(objForm.getIntInternal() != -1)
      {
        strStmt = strStmt + " fInternal=" + objForm.getIntInternal() + ",";
      }

      // fIsIntegrated also follows the -1 rule and is written straight into the SQL text.
      if(objForm.getIntIsIntegrated() != -1)
      {
        strStmt = strStmt + " fIsIntegrated=" + objForm.getIntIsIntegrated() + ",";
      }

      // fKeywords is the last updatable column. fCategory is not among the columns this method can
      // change.
      if(objForm.getStrKeywords() != null && !objForm.getStrKeywords().equals(""))
      {
        strStmt = strStmt + " fKeywords=?,";
        objValueList.add(objForm.getStrKeywords());
      }

      /****************************************************************************************************
       * Remove the last comma ",".
       ***************************************************************************************************/
      strStmt = strStmt.substring(0, strStmt.length() - 1);
      // Worked example: with only a name and priority 3 set, the text is "UPDATE <form table> SET
      // fName=?, frPriority=3,". The cut removes the final comma, and this line appends the WHERE
      // clause. objValueList then holds [name, form ID] for placeholders 1 and 2.
      strStmt = strStmt + " WHERE (fID = ?)";
      // The form ID is queued last because the WHERE placeholder is the last "?" in the statement.
      objValueList.add(objForm.getStrFormID());

      // The logged text shows the inlined int values but only "?" for the strings, so names and
      // keywords do not appear in the debug log.
      cat.debug(cnstMethod + "SQL Update Statement: " + strStmt);

      /****************************************************************************************************
       * Now we can prepare the Statement and perform it in the database.
       ***************************************************************************************************/
      objStat = objConnection.prepareStatement(strStmt);
      // Every queued value is bound with setString. The list index starts at 0, while JDBC
      // parameter indexes start at 1.
      for(int intIndex = 0; intIndex < objValueList.size(); intIndex++)
      {
        objStat.setString(intIndex + 1, objValueList.get(intIndex));
      }
      // The number of affected rows is not checked, so an ID that matches no form still commits
      // and returns true.
      objStat.executeUpdate();

      /****************************************************************************************************
       * Commit the transaction.
       ***************************************************************************************************/
      objConnection.commit();
      objConnection.setAutoCommit(true);

      return true;
    }
    catch(Exception e)
    {
      /***********************************************************************
       * General error messages for debugging
       ***********************************************************************/
      cat.error(cnstMethod + "Error Message: " + e.getMessage());
      // As in insertForm, the message is logged alone and then with the stack trace before the
      // rollback.
      cat.error(cnstMethod + "Error: ", e);

      /***********************************************************************
       * Roll-back in case error occurs.
       ***********************************************************************/
      objConnection.rollback();
      // Auto-commit is restored on the failure path too, before the connection is handed back.
      objConnection.setAutoCommit(true);

      // false means nothing was changed, because the rollback undoes the update.
      return false;
    }
    finally
    {
      /*******************************************************************************************************
       * Statement and Connection clean-up
       ******************************************************************************************************/
      if(objStat != null)
      {
        // The statement is closed only if prepareStatement succeeded. A failure while building the
        // text leaves it null.
        objStat.close();
      }

      DbFormTransaction.closeConnection(objConnection);
    }
  }

  /**************************************************************************
   * DATABASE transaction method: deleteForm                                *
   * To remove a Instance Form from the global database.             *
   *                                                                        *
   * @param strFormID String                                               *
   * @return boolean                                                        *
   * @throws SQLException                                                             *
   *************************************************************************/
  public static boolean deleteForm(String strFormID) throws SQLException
  {
    String cnstMethod = "deleteForm: ";
    // Four statements and one result set are declared here so the finally block can close
    // whichever of them had been created before a failure.
    Connection objConnection = DbFormTransaction.openConnection();
    PreparedStatement objStat = null;
    PreparedStatement objMetadataStat = null;
    PreparedStatement objFormVersionStat = null;
    PreparedStatement objFormStat = null;
    ResultSet objResultSet = null;

    // All deletes run in one transaction. Either the form, all of its versions and all of their
    // metadata are removed together, or the rollback keeps every row.
    try
    {
      /****************************************************************************************************
       *  Start a new transaction
       ***************************************************************************************************/
      objConnection.setAutoCommit(false);

      /**************************************************************************************************
       * Reads all FormVersionID's of the Form to be deleted
       *************************************************************************************************/

      ArrayList<String> objFormVersionIDIdList = new ArrayList<>();

      // Create a whole list of FormVersionID's that are going to be deleted.
      objStat = objConnection.
              prepareStatement("SELECT " +
                              DbManager.EnumTableNames.cmed_cc_a_formversion + ".fID " +
                            "FROM " +
                              DbManager.EnumTableNames.cmed_cc_a_formversion + " " +
                            "WHERE " +
                              DbManager.EnumTableNames.cmed_cc_a_formversion + ".frFormID = ?");
      // The form ID selects the versions through frFormID, the same key used by the join in the
      // read methods.
      objStat.setString(1, strFormID);
      objResultSet = objStat.executeQuery();

      // Collect the IDs
      while(objResultSet.next())
      {
        // All version IDs are read into the list before any delete runs, so the result set is
        // finished before rows of the same table are removed.
        objFormVersionIDIdList.add(DbManager.GetResultString(objResultSet, "fID"));
      }

      /***********************************************************************
       * Deleting the metadata and the FormVersions of the Form           *
       ***********************************************************************/
      objMetadataStat = objConnection.prepareStatement("DELETE FROM " +
                           DbManager.EnumTableNames.cmed_cc_a_formversionmetadata + " " +
                         "WHERE " +
                           DbManager.EnumTableNames.cmed_cc_a_formversionmetadata + ".frFormVersionID = ?");
      // Both delete statements are prepared once, outside the loop, and reused for every version;
      // only the bound parameter changes on each pass.
      objFormVersionStat = objConnection.prepareStatement("DELETE FROM " +
                           DbManager.EnumTableNames.cmed_cc_a_formversion + " " +
                         "WHERE " +
                           DbManager.EnumTableNames.cmed_cc_a_formversion + ".fID = ?");
      // For each version, the metadata rows pointing to it through frFormVersionID go before the
      // version row, and all versions go before the form row. This child-before-parent order never
      // leaves a row that refers to one already deleted. With no versions the loop does nothing,
      // and only the form row is deleted.
      for(int intIndex = 0; intIndex < objFormVersionIDIdList.size(); intIndex++)
      {
        // Deletes Metadata
        objMetadataStat.setString(1, objFormVersionIDIdList.get(intIndex));
        // Deleting zero metadata rows is not an error, so versions without metadata pass through
        // the loop normally.
        objMetadataStat.executeUpdate();

        // Deletes the FormVersion
        objFormVersionStat.setString(1, objFormVersionIDIdList.get(intIndex));
        // Each version is deleted by its own fID, taken from the list built above.
        objFormVersionStat.executeUpdate();
      }

      // Finally the Form itself is removed.
      objFormStat = objConnection.prepareStatement("DELETE FROM " +
                        DbManager.EnumTableNames.cmed_cc_a_form + " " +
                       "WHERE " +
                        DbManager.EnumTableNames.cmed_cc_a_form + ".fID = ?");
      objFormStat.setString(1, strFormID);
      // Affected row counts are never checked. An unknown form ID deletes nothing and the method
      // still returns true.
      objFormStat.executeUpdate();

      /***************************************************************************************************
       * Commit the transaction.
       **************************************************************************************************/
      objConnection.commit();
      objConnection.setAutoCommit(true);

      // true is returned only after the commit has succeeded.
      return true;
    }
    catch(Exception e)
    {
      /*****************************************************************************************************
       * General error messages for debugging
       ****************************************************************************************************/
      cat.error(cnstMethod + "Error: ", e);

      /*****************************************************************************************************
       * Roll-back in case error occurs.
       ****************************************************************************************************/
      objConnection.rollback();
      // After the rollback, auto-commit is restored, so the connection is back in its default mode
      // when closeConnection receives it.
      objConnection.setAutoCommit(true);

      return false;
    }
    finally
    {
      /*****************************************************************************************************
       * Statement and Connection clean-up
       ****************************************************************************************************/
      if(objStat != null)
      {
        // Every object that was created is closed here, whether the transaction committed or
        // rolled back.
        objStat.close();
      }

      if(objMetadataStat != null)
      {
        objMetadataStat.close();
      }

      if(objFormVersionStat != null)
      {
        objFormVersionStat.close();
      }

      if(objFormStat != null)
      {
        objFormStat.close();
      }

      if(objResultSet != null)
      {
        objResultSet.close();
      }

      DbFormTransaction.closeConnection(objConnection);
    }
  }

  /**************************************************************************
   * DATABASE transaction method: getSpecificFormID                         *
   * Retrieving the Form of a specified Form version ID.                   *
   *                                                                        *
   * @return String                                                  *
   *************************************************************************/
  public static String getSpecificFormID(String strFormVersionID) throws Exception
  {
    /*************************************************************************
     * Important local variables                                             *
     *************************************************************************/
    String cnstMethod = "getSpecificFormID: ";
    Connection objConnection = DbFormTransaction.openConnection();
    PreparedStatement objStat = null;
    ResultSet objResultSet = null;
    String strFormID;

    // The query reads the frFormID of one version. The column is aliased to its own name, so
    // getString("frFormID") below finds it.
    try
    {
      objStat = objConnection.
              prepareStatement("SELECT " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + ".frFormID AS frFormID " +
                               "FROM " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + " " +
                               "WHERE " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + ".fID = ?");
      // The version ID is bound as the only parameter and is not checked for null or empty first.
      objStat.setString(1, strFormVersionID);

      objResultSet = objStat.executeQuery();
      // The result of next() is not tested. When no version has this ID, the getString call below
      // throws, and the catch block turns that into an empty string.
      objResultSet.next();

      // If the version exists but its frFormID is NULL, getString returns null, and the caller
      // receives null rather than an empty string.
      strFormID = objResultSet.getString("frFormID");

      return strFormID;
    }
    catch(Exception e)
    {
      cat.error(cnstMethod + "Could not get Specific FormID for FormVersion '" +
                strFormVersionID + "' ", e);
      // An empty string covers both an unknown version and a failed query; only the error log,
      // which includes the version ID, tells them apart.
      return "";
    }
    finally
    {
      /*********************************************************************
       * Statement and Connection clean-up                                 *
       *********************************************************************/
      if(objStat != null)
      {
        // Under JDBC, closing a statement also closes its current result set, so the later close
        // of objResultSet has no further effect.
        objStat.close();
      }

      if(objResultSet != null)
      {
        objResultSet.close();
      }

      DbFormTransaction.closeConnection(objConnection);
    }
  }

  /**************************************************************************
   * DATABASE transaction method: isActiveFormVersionID                     *
   * Checks whether the passed FormVersionID is the active one or not. This      *
   * will be checked by DateFrom, DateTo and fPublishState.                *
   * When the passed strFormVersionID is active, the method will return TRUE.    *
   *                                                                        *
   * @param strFormVersionID - String                                              *
   * @return Boolean                                                                *
   *************************************************************************/
  public static boolean isActiveFormVersionID(String strFormVersionID) throws Exception
  {
    /*************************************************************************
     * Important local variables                                             *
     *************************************************************************/
    String cnstMethod = "isActiveFormVersionID: ";
    Connection objConnection = DbFormTransaction.openConnection();
    PreparedStatement objStat = null;
    ResultSet objResultSet = null;
    String strCompareFormVersionID;

    // The query applies the same activity test as getActiveFormWithFormID, but to the version
    // table alone: published, fDateFrom at or before the current database UTC time, and either
    // before fDateTo or with no fDateTo.
    try
    {
      objStat = objConnection.
              prepareStatement("SELECT " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + ".fID AS fFormVersionID " +
                               "FROM " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + " " +
                               "WHERE " +
                               "fPublishState = 1 " +
                               "AND " +
                               // This is for checking if the FormVersion is active!
                               "((fDateFrom <= UTC_TIMESTAMP AND UTC_TIMESTAMP < fDateTo) " +
                               "OR (fDateFrom <= UTC_TIMESTAMP AND fDateTo is null)) " +
                               "AND " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + ".fID = ?");

      // The version ID is used both as the query parameter and, below, as the value the returned
      // row is compared with.
      objStat.setString(1, strFormVersionID);
      objResultSet = objStat.executeQuery();
      // next() is not checked. For an unpublished, out-of-window or unknown version the query
      // returns no row, getString throws, and the catch block reports false.
      objResultSet.next();

      // When a row comes back, its fID is compared with the argument using String.equals, so the
      // result is true only for an exact character-for-character match.
      strCompareFormVersionID = objResultSet.getString("fFormVersionID");

      /***********************************************************************
       * When the strFormVersionID equals the fFormVersionID read from the DB, means
       * there is a match and means that strFormVersionID is active.
       ***********************************************************************/
      return strFormVersionID.equals(strCompareFormVersionID);
    }
    catch(Exception e)
    {
      // Every exception, including the expected one for "no row", is logged at error level with
      // the same "NOT active" text and no stack trace. An inactive version and a database failure
      // therefore look identical to caller and log.
      cat.error(cnstMethod + "FormVersionID '" + strFormVersionID + "' is NOT active.");
      return false;
    }
    finally
    {
      /*********************************************************************
       * Statement and Connection clean-up                                 *
       *********************************************************************/
      if(objStat != null)
      {
        objStat.close();
      }

      if(objResultSet != null)
      {
        objResultSet.close();
      }

      // The connection is returned only after the statement and result set are closed, on the
      // true, false and exception paths alike.
      DbFormTransaction.closeConnection(objConnection);
    }
  }

  /**************************************************************************
   * DATABASE transaction method: isFormVersionPublished                    *
   * Method will return TRUE when specified FormVersion is published and FALSE if not     *
   * published. When no value is found, this is logged at debug level     *
   * and the method returns FALSE.                                          *
   *                                                                        *
   * @param strFormVersionID - String                                              *
   * @return Boolean                                                                *
   *************************************************************************/
  public static boolean isFormVersionPublished(String strFormVersionID) throws Exception
  {
    /*************************************************************************
     * Important local variables                                             *
     *************************************************************************/
    String cnstMethod = "isFormVersionPublished: ";
    Connection objConnection = DbFormTransaction.openConnection();
    PreparedStatement objStat = null;
    ResultSet objResultSet = null;
    String strStatement;

    try
    {
      // The query reads the raw fPublishState of one version without the date window used by
      // isActiveFormVersionID, so a published but expired version still counts as published.
      strStatement = "SELECT " +
                     DbManager.EnumTableNames.cmed_cc_a_formversion + ".fPublishState " +
                     "FROM " +
                     DbManager.EnumTableNames.cmed_cc_a_formversion + " " +
                     "WHERE " +
                     DbManager.EnumTableNames.cmed_cc_a_formversion + ".fID = ?";

      objStat = objConnection.prepareStatement(strStatement);
      objStat.setString(1, strFormVersionID);

      objResultSet = objStat.executeQuery();
      // next() is not checked. When the version does not exist, the getInt call below throws, and
      // the catch block returns false.
      objResultSet.next();

      /***********************************************************************
       * A fPublishState of 1 means that the FormVersion is published.
       ***********************************************************************/
      if(objResultSet.getInt("fPublishState") == 1)
      {
        // Only the value 1 counts as published. Any other number returns false, and so does a NULL
        // column, because getInt reads SQL NULL as 0.
        cat.debug(cnstMethod + "FormVersion is published.");
        return true;
      }
      else
      {
        // An unpublished version is not logged at all; only the published case writes a debug
        // line.
        return false;
      }
    }
    catch(Exception e)
    {
      // Failures are logged only at debug level and without the exception, so a missing version or
      // a broken connection leaves no error entry.
      cat.debug(cnstMethod + "FormVersion is NOT published.");
      return false;
    }
    finally
    {
      /*********************************************************************
       * Statement and Connection clean-up                                 *
       *********************************************************************/
      if(objStat != null)
      {
        objStat.close();
      }

      if(objResultSet != null)
      {
        objResultSet.close();
      }

      DbFormTransaction.closeConnection(objConnection);
    }
  }

  /**************************************************************************
   * DATABASE transaction method: getAllFormVersions                         *
   * Retrieving all FormVersions that exists in the Database for all Forms.        *
   *                                                                        *
   * @return ArrayList<CMedFormVersion>                                            *
   *************************************************************************/
  public static ArrayList<CMedFormVersion> getAllFormVersions() throws Exception
  {
    /*************************************************************************
     * Important local variables                                             *
     *************************************************************************/
    String cnstMethod = "getAllFormVersions: ";
    Connection objConnection = DbFormTransaction.openConnection();
    ResultSet objResultSet = null;
    ArrayList<CMedFormVersion> objFormList = new ArrayList<>();

    // The query joins versions to their form only to pick up the form's fCategory; no other form
    // column is selected. The version's frFormID is returned under the alias fFormID. A version
    // whose frFormID matches no form is left out by the inner join.
    try
    {
      /***********************************************************************
       * Get all Form versions currently in table                              *
       ***********************************************************************/
      objResultSet = objConnection.
              prepareStatement("SELECT " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fCategory, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fID AS fFormVersionID, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fDateCreated, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".frFormID AS fFormID, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionDescription, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fDateFrom, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fDateTo, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fPublishState, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionNumberMajor, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionNumberMinor, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionNumberMaintenance, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionNumberBuild, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionCompatibilityMajor, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionCompatibilityMinor, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionCompatibilityMaintenance, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionCompatibilityBuild, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fFilename, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fFormZIP " +
                               "FROM " +
                                DbManager.EnumTableNames.cmed_cc_a_form + " " +
                               "INNER JOIN " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + " " +
                               "ON (" +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fID = " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".frFormID) ")
              .executeQuery();

      // There is no ORDER BY, so the list keeps whatever order the database returns. Every version
      // of every form is included, whatever its publish state or dates.
      while(objResultSet.next())
      {
        objFormList.add(new CMedFormVersion(objResultSet));
      }

      return objFormList;
    }
    catch(Exception e)
    {
      cat.error(cnstMethod + "Error ", e);
      // An empty list stands for both "no versions" and "query failed".
      return new ArrayList<>();
    }
    finally
    {
      /*********************************************************************
       * Statement and Connection clean-up                                 *
       *********************************************************************/
      if(objResultSet != null)
      {
        objResultSet.close();
      }

      DbFormTransaction.closeConnection(objConnection);
    }
  }


  /**************************************************************************
   * DATABASE transaction method: getFormVersionsWithFormID                  *
   * Retrieving all FormVersions that exists in the Database under the specified   *
   * specific Form.                                                        *
   *                                                                        *
   * @param strFormID String                                               *
   * @return ArrayList<CMedFormVersion>                                            *
   *************************************************************************/
  public static ArrayList<CMedFormVersion> getFormVersionsWithFormID(String strFormID) throws Exception
  {
    /*************************************************************************
     * Important local variables                                             *
     *************************************************************************/
    String cnstMethod = "getFormVersionsWithFormID: ";
    Connection objConnection = DbFormTransaction.openConnection();
    PreparedStatement objStat = null;
    ResultSet objResultSet = null;
    ArrayList<CMedFormVersion> objFormList = new ArrayList<>();

    // The query uses the same columns and join as getAllFormVersions, restricted to one form
    // through frFormID. Every version of that form is returned, regardless of publish state or
    // dates, in no fixed order.
    try
    {
      /***********************************************************************
       * Get all Form versions for the Form currently in table                 *
       ***********************************************************************/
      objStat = objConnection.
              prepareStatement("SELECT " +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fCategory, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fID AS fFormVersionID, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fDateCreated, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".frFormID AS fFormID, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionDescription, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fDateFrom, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fDateTo, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fPublishState, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionNumberMajor, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionNumberMinor, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionNumberMaintenance, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionNumberBuild, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionCompatibilityMajor, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionCompatibilityMinor, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionCompatibilityMaintenance, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fVersionCompatibilityBuild, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fFilename, " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".fFormZIP " +
                               "FROM " +
                                DbManager.EnumTableNames.cmed_cc_a_form + " " +
                               "INNER JOIN " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + " " +
                               "ON (" +
                                DbManager.EnumTableNames.cmed_cc_a_form + ".fID = " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".frFormID) " +
                               " " +
                               "WHERE " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".frFormID = ?");
      // The form ID is bound as the only parameter. If it matches no form, or the form has no
      // versions, the result is an empty list.
      objStat.setString(1, strFormID);
      objResultSet = objStat.executeQuery();

      while(objResultSet.next())
      {
        // Each version row, with its form's fCategory, becomes one CMedFormVersion.
        objFormList.add(new CMedFormVersion(objResultSet));
      }

      return objFormList;
    }
    catch(Exception e)
    {
      cat.error(cnstMethod + "Error ", e);
      // On failure the partly filled list is dropped and a new empty list is returned.
      return new ArrayList<>();
    }
    finally
    {
      /*********************************************************************
       * Statement and Connection clean-up                                 *
       *********************************************************************/
      if(objResultSet != null)
      {
        // Unlike getAllFormVersions, this method also closes its statement, because it keeps a
        // reference to it.
        objResultSet.close();
      }

      if(objStat != null)
      {
        objStat.close();
      }

      DbFormTransaction.closeConnection(objConnection);
    }
  }

  /**************************************************************************
   * DATABASE transaction method: getActiveFormVersionID                     *
   * Retrieving the active FormVersion of a specified Form.                    *
   *                                                                        *
   * @return String                                                  *
   *************************************************************************/
  public static String getActiveFormVersionID(String strFormID) throws Exception
  {
    /*************************************************************************
     * Important local variables                                             *
     *************************************************************************/
    String cnstMethod = "getActiveFormVersionID: ";
    Connection objConnection = DbFormTransaction.openConnection();
    PreparedStatement objStat = null;
    ResultSet objResultSet = null;
    String strFormVersionID;

    // The query applies the same activity test as isActiveFormVersionID, but looks up by form
    // instead of by version and returns the active version's fID.
    try
    {
      objStat = objConnection.
              prepareStatement("SELECT " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + ".fID AS fFormVersionID " +
                               "FROM " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + " " +
                               "WHERE " +
                               "fPublishState = 1 " +
                               "AND " +
                               // This is for checking if the FormVersion is active!
                               "((fDateFrom <= UTC_TIMESTAMP AND UTC_TIMESTAMP < fDateTo) " +
                               "OR (fDateFrom <= UTC_TIMESTAMP AND fDateTo is null)) " +
                               "AND " +
                               DbManager.EnumTableNames.cmed_cc_a_formversion + ".frFormID = ?");
      // The form ID is bound as a parameter and is not validated first; a null or empty value
      // simply finds no row.
      objStat.setString(1, strFormID);

      objResultSet = objStat.executeQuery();
      // Only the first row is read. If several versions of the form are active at once, which one
      // is returned is not fixed, because the query has no ORDER BY.
      objResultSet.next();

      // With no active version there is no row, so this getString throws and the catch block
      // returns an empty string.
      strFormVersionID = objResultSet.getString("fFormVersionID");

      return strFormVersionID;
    }
    catch(Exception e)
    {
      cat.error(cnstMethod + "Could not get Specific FormVersionID for Form '" +
                strFormID + "' ", e);
      // The caller gets an empty string, not null, when the form has no active version or the
      // query fails.
      return "";
    }
    finally
    {
      /*********************************************************************
       * Statement and Connection clean-up                                 *
       *********************************************************************/
      if(objStat != null)
      {
        objStat.close();
      }

      if(objResultSet != null)
      {
        objResultSet.close();
      }

      DbFormTransaction.closeConnection(objConnection);
    }
  }


  /**************************************************************************
   * DATABASE transaction method: insertFormVersion                         *
   * To enter a new Instance FormVersion into the global database.          *
   *                                                                        *
   * @param objForm CMedFormVersion                                               *
   * @return boolean                                                        *
   * @throws Exception                                                             *
   *************************************************************************/
  public static boolean insertFormVersion(CMedFormVersion objForm) throws Exception
  {
    /*************************************************************************
     * Important local variables                                             *
     *************************************************************************/
    String cnstMethod = "insertFormVersion: ";
    Connection objConnection = DbFormTransaction.openConnection();
    PreparedStatement objStat = null;

    // The insert runs with auto-commit off, so it is either committed as a whole or rolled back in
    // the catch block.
    try
    {
      /****************************************************************************************************
       *  Start a new transaction
       ***************************************************************************************************/
      objConnection.setAutoCommit(false);

      // fDateCreated comes from the database clock in UTC. Every other column, including the
      // version's own fID, is supplied by the caller.
      objStat = objConnection.
              prepareStatement("INSERT INTO " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + " " +
                               "(fID, fDateCreated, frFormID, fVersionDescription, fDateFrom, fDateTo, fPublishState, " +
                                "fVersionNumberMajor, fVersionNumberMinor, fVersionNumberMaintenance, fVersionNumberBuild, " +
                                "fVersionCompatibilityMajor, fVersionCompatibilityMinor, fVersionCompatibilityMaintenance, " +
                                "fVersionCompatibilityBuild, fFilename, fFormZIP)" +
                               " VALUES " +
                               "(?,UTC_TIMESTAMP,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

      // The 16 bound parameters follow the 17 listed columns minus fDateCreated, in the same
      // order. Adding a column means renumbering every later index.
      objStat.setString(1, objForm.getStrFormVersionID());
      objStat.setString(2, objForm.getStrFormID());
      objStat.setString(3, objForm.getStrVersionDescription());
      objStat.setTimestamp(4, objForm.getTstmpDateFrom());
      // A version stored with a NULL fDateTo is treated as having no end by the activity tests in
      // getActiveFormWithFormID, isActiveFormVersionID and getActiveFormVersionID.
      objStat.setTimestamp(5, objForm.getTstmpDateTo());
      // The publish state and all eight version numbers are bound as given, so -1 is stored
      // literally here, while updateFormVersion treats -1 as "unchanged".
      objStat.setInt(6, objForm.getIntPublishState());
      objStat.setInt(7, objForm.getIntVersionNumberMajor());
      objStat.setInt(8, objForm.getIntVersionNumberMinor());
      objStat.setInt(9, objForm.getIntVersionNumberMaintenance());
      objStat.setInt(10, objForm.getIntVersionNumberBuild());
      objStat.setInt(11, objForm.getIntVersionCompatibilityMajor());
      objStat.setInt(12, objForm.getIntVersionCompatibilityMinor());
      objStat.setInt(13, objForm.getIntVersionCompatibilityMaintenance());
      objStat.setInt(14, objForm.getIntVersionCompatibilityBuild());
      objStat.setString(15, objForm.getStrFilename());
      // The value from getObjFormZipB64 is bound with setString into the fFormZIP column, the same
      // column the read methods select.
      objStat.setString(16, objForm.getObjFormZipB64());

      // Any database error from this insert leads to the rollback path, and the method returns
      // false.
      objStat.executeUpdate();

      /****************************************************************************************************
       * Commit the transaction.
       ***************************************************************************************************/
      objConnection.commit();
      // Auto-commit is switched back on before the connection is handed to closeConnection.
      objConnection.setAutoCommit(true);

      return true;
    }
    catch(Exception e)
    {
      /***********************************************************************
       * General error messages for debugging
       ***********************************************************************/
      cat.error(cnstMethod + "Error Message: " + e.getMessage());
      // The message is logged first and then the full exception with its stack trace.
      cat.error(cnstMethod + "Error: ", e);

      /***********************************************************************
       * Roll-back in case error occurs.
       ***********************************************************************/
      objConnection.rollback();
      // The rollback discards the insert. If the rollback itself throws, that exception leaves the
      // method.
      objConnection.setAutoCommit(true);

      return false;
    }
    finally
    {
      /*******************************************************************************************************
       * Statement and Connection clean-up
       ******************************************************************************************************/
      if(objStat != null)
      {
        objStat.close();
      }

      DbFormTransaction.closeConnection(objConnection);
    }
  }

  /**************************************************************************
   * DATABASE transaction method: updateFormVersion                        *
   * To update a Instance FormVersion in the global database.               *
   *                                                                        *
   * @param objForm CMedFormVersion                                               *
   * @return boolean                                                        *
   * @throws Exception                                                             *
   *************************************************************************/
  public static boolean updateFormVersion(CMedFormVersion objForm) throws Exception
  {
    /*************************************************************************
     * Important local variables                                             *
     *************************************************************************/
    String cnstMethod = "updateFormVersion: ";
    Connection objConnection = DbFormTransaction.openConnection();
    PreparedStatement objStat = null;

    // Only fields that carry a value are written: null or empty strings, null timestamps and ints
    // equal to -1 all mean "keep the stored value". The version's fID is used only in the WHERE
    // clause and cannot be changed.
    try
    {
      /****************************************************************************************************
       *  Start a new transaction
       ***************************************************************************************************/
      objConnection.setAutoCommit(false);

      /****************************************************************************************************
       * Build the individual SQL statement depending on incomming data.
       ***************************************************************************************************/
      String strStmt = "";
      // Values for the "?" placeholders, in the order they appear in the statement
      ArrayList<String> objValueList = new ArrayList<>();

      strStmt = "UPDATE " +
                 DbManager.EnumTableNames.cmed_cc_a_formversion + " " +
                "SET";

      // A non-empty frFormID is written, which moves the version to a different form.
      if(objForm.getStrFormID() != null && !objForm.getStrFormID().equals(""))
      {
        strStmt = strStmt + " frFormID=?,";
        objValueList.add(objForm.getStrFormID());
      }

      if(objForm.getStrVersionDescription() != null && !objForm.getStrVersionDescription().equals(""))
      {
        strStmt = strStmt + " fVersionDescription=?,";
        objValueList.add(objForm.getStrVersionDescription());
      }

      // Timestamps are inlined as quoted text produced by Timestamp.toString(), in the form
      // yyyy-mm-dd hh:mm:ss.fffffffff. Because null means "unchanged", fDateTo cannot be reset to
      // NULL, that is to an open end, through this method.
      if(objForm.getTstmpDateFrom() != null)
      {
        strStmt = strStmt + " fDateFrom='" + objForm.getTstmpDateFrom() + "',";
      }

      // fDateTo is written the same way as fDateFrom, straight into the SQL text and not through a
      // placeholder.
      if(objForm.getTstmpDateTo() != null)
      {
        strStmt = strStmt + " fDateTo='" + objForm.getTstmpDateTo() + "',";
      }

      // Setting 1 here publishes the version, which the read methods test as fPublishState = 1.
      // Any value other than -1 is written.
      if(objForm.getIntPublishState() != -1)
      {
        strStmt = strStmt + " fPublishState=" + objForm.getIntPublishState() + ",";
      }

      // The four version-number columns each follow the -1 rule independently, so one component
      // can change while the others stay as stored.
      if(objForm.getIntVersionNumberMajor() != -1)
      {
        strStmt = strStmt + " fVersionNumberMajor=" + objForm.getIntVersionNumberMajor() + ",";
      }

      if(objForm.getIntVersionNumberMinor() != -1)
      {
        strStmt = strStmt + " fVersionNumberMinor=" + objForm.getIntVersionNumberMinor() + ",";
      }

      if(objForm.getIntVersionNumberMaintenance() != -1)
      {
        strStmt = strStmt + " fVersionNumberMaintenance=" + objForm.getIntVersionNumberMaintenance() + ",";
      }

      if(objForm.getIntVersionNumberBuild() != -1)
      {
        strStmt = strStmt + " fVersionNumberBuild=" + objForm.getIntVersionNumberBuild() + ",";
      }

      // The four compatibility columns follow the same -1 rule and are also written straight into
      // the SQL text.
      if(objForm.getIntVersionCompatibilityMajor() != -1)
      {
        strStmt = strStmt + " fVersionCompatibilityMajor=" + objForm.getIntVersionCompatibilityMajor() + ",";
      }

      if(objForm.getIntVersionCompatibilityMinor() != -1)
      {
        strStmt = strStmt + " fVersionCompatibilityMinor=" + objForm.getIntVersionCompatibilityMinor() + ",";
      }

      if(objForm.getIntVersionCompatibilityMaintenance() != -1)
      {
        strStmt = strStmt + " fVersionCompatibilityMaintenance=" + objForm.getIntVersionCompatibilityMaintenance() + ",";
      }

      if(objForm.getIntVersionCompatibilityBuild() != -1)
      {
        strStmt = strStmt + " fVersionCompatibilityBuild=" + objForm.getIntVersionCompatibilityBuild() + ",";
      }

      // fFilename, like the other text fields, is skipped when null or empty.
      if(objForm.getStrFilename() != null && !objForm.getStrFilename().equals(""))
      {
        strStmt = strStmt + " fFilename=?,";
        objValueList.add(objForm.getStrFilename());
      }

      // Unlike the other string fields, fFormZIP is tested only for null, so an empty string is
      // written and replaces the stored value.
      if(objForm.getObjFormZipB64() != null)
      {
        strStmt = strStmt + " fFormZIP=?,";
        objValueList.add(objForm.getObjFormZipB64());
      }

      /****************************************************************************************************
       * Remove the last comma ",".
       ***************************************************************************************************/
      strStmt = strStmt.substring(0, strStmt.length() - 1);
      // Worked example: with only publish state 1 and a filename set, the final text is "UPDATE
      // <version table> SET fPublishState=1, fFilename=? WHERE (fID = ?)". objValueList then holds
      // [filename, version ID].
      strStmt = strStmt + " WHERE (fID = ?)";
      // The version ID is queued last to match the last "?" in the statement.
      objValueList.add(objForm.getStrFormVersionID());

      // The debug line shows inlined numbers and timestamps but only "?" for the strings and the
      // form data.
      cat.debug(cnstMethod + "SQL Update Statement: " + strStmt);

      /****************************************************************************************************
       * Now we can prepare the Statement and perform it in the database.
       ***************************************************************************************************/
      objStat = objConnection.prepareStatement(strStmt);
      // Every queued value is bound with setString. List index 0 maps to JDBC parameter 1.
      for(int intIndex = 0; intIndex < objValueList.size(); intIndex++)
      {
        objStat.setString(intIndex + 1, objValueList.get(intIndex));
      }
      // The affected row count is ignored, so an unknown version ID still commits and returns
      // true.
      objStat.executeUpdate();

      /****************************************************************************************************
       * Commit the transaction.
       ***************************************************************************************************/
      objConnection.commit();
      objConnection.setAutoCommit(true);

      return true;
    }
    catch(Exception e)
    {
      /***********************************************************************
       * General error messages for debugging
       ***********************************************************************/
      cat.error(cnstMethod + "Error Message: " + e.getMessage());
      // The same two-line error logging as in the other write methods comes before the rollback.
      cat.error(cnstMethod + "Error: ", e);

      /***********************************************************************
       * Roll-back in case error occurs.
       ***********************************************************************/
      objConnection.rollback();
      // Auto-commit is restored after the rollback, so the connection goes back to closeConnection
      // in its default mode.
      objConnection.setAutoCommit(true);

      return false;
    }
    finally
    {
      /*******************************************************************************************************
       * Statement and Connection clean-up
       ******************************************************************************************************/
      if(objStat != null)
      {
        // The statement is null if the failure came before prepareStatement, and is then skipped.
        objStat.close();
      }

      DbFormTransaction.closeConnection(objConnection);
    }
  }

  /**************************************************************************
   * DATABASE transaction method: deleteFormVersion                        *
   * To remove a Instance FormVersion from the global database.        *
   *                                                                        *
   * @param strFormVersionID String                                               *
   * @return boolean                                                        *
   * @throws SQLException                                                             *
   *************************************************************************/
  public static boolean deleteFormVersion(String strFormVersionID) throws SQLException
  {
    String cnstMethod = "deleteFormVersion: ";
    Connection objConnection = DbFormTransaction.openConnection();
    PreparedStatement objStat = null;
    PreparedStatement objFormVersionStat = null;

    // The version's metadata rows are deleted before the version row, in one transaction and in
    // the same order used in deleteForm. The form row is left in place.
    try
    {
      /****************************************************************************************************
       *  Start a new transaction
       ***************************************************************************************************/
      objConnection.setAutoCommit(false);

      // Deletes the FormVersionMetadata by frFormVersionID.
      objStat = objConnection.prepareStatement("DELETE FROM " +
                         DbManager.EnumTableNames.cmed_cc_a_formversionmetadata + " " +
                       "WHERE " +
                         DbManager.EnumTableNames.cmed_cc_a_formversionmetadata + ".frFormVersionID = ?");
      // The same version ID selects the metadata through frFormVersionID here and the version
      // through fID below.
      objStat.setString(1, strFormVersionID);
      // Affected row counts are ignored, so a version without metadata, or an unknown ID, still
      // commits and returns true.
      objStat.executeUpdate();

      objFormVersionStat = objConnection.prepareStatement("DELETE FROM " +
                         DbManager.EnumTableNames.cmed_cc_a_formversion + " " +
                       "WHERE " +
                         DbManager.EnumTableNames.cmed_cc_a_formversion + ".fID = ?");
      objFormVersionStat.setString(1, strFormVersionID);
      // Any error in either delete rolls back both, so metadata is never lost while its version
      // remains.
      objFormVersionStat.executeUpdate();

      /***************************************************************************************************
       * Commit the transaction.
       **************************************************************************************************/
      objConnection.commit();
      objConnection.setAutoCommit(true);

      // true is returned only after the commit succeeds.
      return true;
    }
    catch(Exception e)
    {
      /*****************************************************************************************************
       * General error messages for debugging
       ****************************************************************************************************/
      cat.error(cnstMethod + "Error: ", e);

      /*****************************************************************************************************
       * Roll-back in case error occurs.
       ****************************************************************************************************/
      objConnection.rollback();
      // The rollback restores the metadata rows if the second delete failed.
      objConnection.setAutoCommit(true);

      return false;
    }
    finally
    {
      /*****************************************************************************************************
       * Statement and Connection clean-up
       ****************************************************************************************************/
      if(objStat != null)
      {
        objStat.close();
      }

      if(objFormVersionStat != null)
      {
        objFormVersionStat.close();
      }

      DbFormTransaction.closeConnection(objConnection);
    }
  }

  /**************************************************************************
   * DATABASE transaction method: deleteFormVersions                        *
   * To remove a All FormVersions of a Form from the global database.  *
   *                                                                        *
   * @param strFormID String                                               *
   * @return boolean                                                        *
   * @throws SQLException                                                             *
   *************************************************************************/
  public static boolean deleteFormVersions(String strFormID) throws SQLException
  {
    String cnstMethod = "deleteFormVersions: ";
    Connection objConnection = DbFormTransaction.openConnection();
    PreparedStatement objStat = null;
    PreparedStatement objMetadataStat = null;

    // This method removes every version of one form together with their metadata, but leaves the
    // form row itself; deleteForm also removes the form.
    try
    {
      /****************************************************************************************************
       *  Start a new transaction
       ***************************************************************************************************/
      objConnection.setAutoCommit(false);

      // The metadata of every version goes first, in the same transaction, as in deleteFormVersion.
      objMetadataStat = objConnection.prepareStatement("DELETE FROM " +
                         DbManager.EnumTableNames.cmed_cc_a_formversionmetadata + " " +
                       "WHERE frFormVersionID IN (SELECT fID FROM " +
                         DbManager.EnumTableNames.cmed_cc_a_formversion + " WHERE frFormID = ?)");
      objMetadataStat.setString(1, strFormID);
      // The metadata delete has to run first. Its subquery finds the versions through frFormID,
      // and once the versions are gone it would match nothing and leave their metadata behind.
      objMetadataStat.executeUpdate();

      objStat = objConnection.
              prepareStatement("DELETE FROM " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + " " +
                               "WHERE " +
                                DbManager.EnumTableNames.cmed_cc_a_formversion + ".frFormID = ?");

      objStat.setString(1, strFormID);
      // With both deletes in one transaction, a failure here also undoes the metadata delete
      // above.
      objStat.executeUpdate();

      /***************************************************************************************************
       * Commit the transaction.
       **************************************************************************************************/
      objConnection.commit();
      objConnection.setAutoCommit(true);

      // true also results when the form has no versions, because deleting zero rows is not an
      // error.
      return true;
    }
    catch(Exception e)
    {
      /*****************************************************************************************************
       * General error messages for debugging
       ****************************************************************************************************/
      cat.error(cnstMethod + "Error: ", e);

      /*****************************************************************************************************
       * Roll-back in case error occurs.
       ****************************************************************************************************/
      objConnection.rollback();
      // Auto-commit is restored after the rollback so the connection leaves in its default mode.
      objConnection.setAutoCommit(true);

      return false;
    }
    finally
    {
      /*****************************************************************************************************
       * Statement and Connection clean-up
       ****************************************************************************************************/
      if(objStat != null)
      {
        objStat.close();
      }

      if(objMetadataStat != null)
      {
        objMetadataStat.close();
      }

      // Both statements are closed before the connection is handed back, whichever path was taken.
      DbFormTransaction.closeConnection(objConnection);
    }
  }

  /**************************************************************************
   * DATABASE transaction method: getFormVersionMetadata                   *
   * Retrieves an ArrayList of all MetaData elements including type        *
   * and description that may belong to a specific FormVersion.            *
   *                                                                        *
   * @param strFormVersionID String                                               *
   * @return ArrayList<CMedFormVersionMetadata>                                                      *
   *************************************************************************/
  public static ArrayList<CMedFormVersionMetadata> getFormVersionMetadata(String strFormVersionID) throws Exception
  {
    /*************************************************************************
     * Important local variables                                             *
     *************************************************************************/
    String cnstMethod = "getFormVersionMetadata: ";
    Connection objConnection = DbFormTransaction.openConnection();
    PreparedStatement objStat = null;
    ResultSet objResultSet = null;
    ArrayList<CMedFormVersionMetadata> objFormVersionMetadataList = new ArrayList<>();

    // The inner join with the metadata element table supplies each element's fDescription. A
    // metadata row whose frMetadataElement has no matching element is left out. Rows come back
    // sorted by frMetadataElement.
    try
    {
      /***********************************************************************
       * Get all metadata elements of the FormVersion                          *
       ***********************************************************************/
      objStat = objConnection.
              prepareStatement("SELECT " +
                               DbManager.EnumTableNames.cmed_cc_a_formversionmetadata + ".fID, " +
                               DbManager.EnumTableNames.cmed_cc_a_formversionmetadata + ".fDateCreated, " +
                               DbManager.EnumTableNames.cmed_cc_a_formversionmetadata + ".frFormVersionID, " +
                               DbManager.EnumTableNames.cmed_cc_a_formversionmetadata + ".frMetadataElement, " +
                               DbManager.EnumTableNames.cmed_cc_a_formversionmetadata + ".fMetadataValue, " +
                               DbManager.EnumTableNames.cmed_cc_s_metadataelement + ".fDescription " +
                               "FROM " +
                               DbManager.EnumTableNames.cmed_cc_a_formversionmetadata + " " +
                               "INNER JOIN " +
                               DbManager.EnumTableNames.cmed_cc_s_metadataelement + " " +
                               "ON (" +
                               DbManager.EnumTableNames.cmed_cc_a_formversionmetadata + ".frMetadataElement = " +
                               DbManager.EnumTableNames.cmed_cc_s_metadataelement + ".fID) " +
                               "WHERE " +
                               DbManager.EnumTableNames.cmed_cc_a_formversionmetadata + ".frFormVersionID = ? " +
                               "ORDER BY " +
                               DbManager.EnumTableNames.cmed_cc_a_formversionmetadata + ".frMetadataElement ");
      // The version ID is bound as the only parameter. A version without metadata gives an empty
      // list, not an error.
      objStat.setString(1, strFormVersionID);
      objResultSet = objStat.executeQuery();

      while(objResultSet.next())
      {
        // Each row, including the joined element description, becomes one CMedFormVersionMetadata.
        objFormVersionMetadataList.add(new CMedFormVersionMetadata(objResultSet));
      }

      return objFormVersionMetadataList;
    }
    catch(Exception e)
    {
      cat.error(cnstMethod + "Error ", e);
      // An empty list covers both "no metadata" and "query failed"; only the error log tells them
      // apart.
      return new ArrayList<>();
    }
    finally
    {
      /*********************************************************************
       * Statement and Connection clean-up                                 *
       *********************************************************************/
      if(objResultSet != null)
      {
        objResultSet.close();
      }

      if(objStat != null)
      {
        objStat.close();
      }

      DbFormTransaction.closeConnection(objConnection);
    }
  }

  /**************************************************************************
   * DATABASE transaction method: deleteFormVersionMetadata               *
   * To delete all MetaData values that belong to a FormVersion.   *
   *                                                                        *
   * @param strFormVersionID String                                               *
   * @return boolean                                                        *
   * @throws SQLException                                                             *
   *************************************************************************/
  public static boolean deleteFormVersionMetadata(String strFormVersionID) throws SQLException
  {
    String cnstMethod = "deleteFormVersionMetadata: ";
    Connection objConnection = DbFormTransaction.openConnection();
    PreparedStatement objStat = null;

    // All metadata of one version is deleted in its own transaction on its own connection. A
    // caller that follows this with other methods of this class gets separate transactions, so
    // those steps are not atomic together.
    try
    {
      /****************************************************************************************************
       *  Start a new transaction
       ***************************************************************************************************/
      objConnection.setAutoCommit(false);

      objStat = objConnection.prepareStatement("DELETE FROM " +
                                                 DbManager.EnumTableNames.cmed_cc_a_formversionmetadata + " " +
                                               "WHERE " +
                                                 DbManager.EnumTableNames.cmed_cc_a_formversionmetadata + ".frFormVersionID = ?");
      objStat.setString(1, strFormVersionID);
      // The affected row count is ignored, so a version with no metadata still commits and returns
      // true.
      objStat.executeUpdate();

      /***************************************************************************************************
       * Commit the transaction.
       **************************************************************************************************/
      objConnection.commit();
      objConnection.setAutoCommit(true);

      // true means the delete was committed, not that any rows were removed.
      return true;
    }
    catch(Exception e)
    {
      /*****************************************************************************************************
       * General error messages for debugging
       ****************************************************************************************************/
      cat.error(cnstMethod + "Error: ", e);

      /*****************************************************************************************************
       * Roll-back in case error occurs.
       ****************************************************************************************************/
      objConnection.rollback();
      objConnection.setAutoCommit(true);

      return false;
    }
    finally
    {
      /*****************************************************************************************************
       * Statement and Connection clean-up
       ****************************************************************************************************/
      if(objStat != null)
      {
        objStat.close();
      }

      // The connection is handed back last, after the statement is closed, on both the commit and
      // the rollback path.
      DbFormTransaction.closeConnection(objConnection);
    }
  }
}
