/*
 * Holds a status entry made of a code and a description, and converts it to and from XML with
 * XStream in the form <entry><code>…</code><description>…</description></entry>. Each conversion
 * builds a fresh XStream from initializeXStream, which allows only CMedStatus, String, null and
 * primitive types. Parsing or serializing errors are logged, and the code falls back to empty
 * fields or to a fixed error entry.
 */
package cmed.globals.entities;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

/**
 * @class
 * 
 * CMedStatus
 * <code>CMedStatus.java</code> Object for a status message: <br/>
 * Code: The description for correct, failure, warning, ... Description: The
 * description for the code
 */
public class CMedStatus {

  private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());

  public CMedStatus() {
    strCode = "";
    strDescription = "";
  }

  public CMedStatus(final String strCode, final String strDescription) {
    this.strCode = strCode;
    this.strDescription = strDescription;
  }

  /**
   * Copies both fields from a temporary object that XStream builds. Any failure, including a
   * rejected type in the XML or a null XStream, leaves both fields as "".
   */
  public CMedStatus(final String strStatusXML) {
    try {
      final XStream objXStream = initializeXStream();
      final CMedStatus objTmpStatus = (CMedStatus) objXStream.fromXML(strStatusXML);
      strCode = objTmpStatus.getStrCode();
      strDescription = objTmpStatus.getStrDescription();
    } catch (final Exception ex) {
      cat.error("Error when try to read Status XML. \n" + strStatusXML, ex);
      strCode = "";
      strDescription = "";
    }
  }

  public static XStream initializeXStream() {
    try {
      final XStream objXStream = new XStream();
      // NONE first clears every permission; the lines after it then re-allow only what is listed.
      // Adding NONE after them would cancel those grants.
      objXStream.addPermission(NoTypePermission.NONE);
      objXStream.addPermission(NullPermission.NULL);
      objXStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
      objXStream.allowTypes(new Class[] { CMedStatus.class, String.class });
      // The aliases map the root tag "entry" and the tags "code" and "description" onto the class
      // and its two fields, in both directions.
      objXStream.alias("entry", CMedStatus.class);
      objXStream.aliasField("code", CMedStatus.class, "strCode");
      objXStream.aliasField("description", CMedStatus.class, "strDescription");

      return objXStream;
    } catch (final Exception e) {
      cat.error("Error when try to initialize XStream for CMedStatus.", e);
      return null;
    }
  }

  /**
   * Converts CMedStatus to XML.
   * 
   * @return status response in XML format
   */
  public String toXML() {
    try {
      // If initialization returned null, the call below throws, and the catch returns the fixed
      // error entry instead.
      final XStream objXStream = initializeXStream();
      return objXStream.toXML(this);
    } catch (final Exception ex) {
      cat.error("Error when try to convert Status to XML.", ex);
      return "<entry><error></error></entry>";
    }
  }

  /**
   * @return the strCode
   */
  public String getStrCode() {
    return strCode;
  }

  /**
   * @param strCode
   *          the strCode to set
   */
  public void setStrCode(final String strCode) {
    this.strCode = strCode;
  }

  /**
   * @return the strDescription
   */
  public String getStrDescription() {
    return strDescription;
  }

  /**
   * @param strDescription
   *          the strDescription to set
   */
  public void setStrDescription(final String strDescription) {
    this.strDescription = strDescription;
  }

  /**
   * Checks for values set.
   * 
   * @return true, if successful
   */
  public boolean valuesSet() {
    // Only true when both fields are non-null and non-empty; one empty field is enough to return
    // false.
    if ((strCode == null || strCode.equals("")) || (strDescription == null || strDescription.equals(""))) {
      return false;
    } else {
      return true;
    }
  }

  private String strCode;
  private String strDescription;

}
