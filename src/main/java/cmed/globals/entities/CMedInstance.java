/*
 * Carries one form instance record and moves it between a database row, an XML string and bean
 * accessors. The XML path uses an XStream setup, built afresh by initializeXStream on each parse
 * or write, that maps an <instance> element and short tag names onto the fields, and the same
 * setup serves toXML and the String constructor. Failures both ways are logged and softened: a bad
 * parse leaves every field at the no-argument defaults, and a failed write returns a small error
 * fragment.
 */
package cmed.globals.entities;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.File;
import java.sql.ResultSet;
import java.sql.Timestamp;

public class CMedInstance {

	// CMedLog category
	private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());

	// Instance-specific data
	private String strInstanceID;
	private Timestamp tstmpDateCreated;
	private Timestamp tstmpDateLastUpdated;
	private String strFormVersionID;
	private String strPatientID;
	private String strUserID;
	private String strName;
	private int intStatus;
	private String strFormPic;
	private String strFormID;

	/**
	 * Never read from the database; the row and field-list constructors leave it "", so it is set
	 * only through setStrLink or the XML form.
	 */
	private String strLink;

	public CMedInstance() {
		strInstanceID = "";
		tstmpDateCreated = null;
		tstmpDateLastUpdated = null;
		strFormVersionID = "";
		strPatientID = "";
		strUserID = "";
		strName = "";
		intStatus = 0;
		strFormPic = "";
		strFormID = "";
		strLink = "";
	}

	/**
	 * Reads one row by column name through DbManager and leaves strLink "".
	 */
	public CMedInstance(ResultSet objResultSet) {
		strInstanceID = cmed.globals.db.DbManager.GetResultString(objResultSet, "fID");
		tstmpDateCreated = cmed.globals.db.DbManager.GetResultTimestamp(objResultSet, "fDateCreated");
		tstmpDateLastUpdated = cmed.globals.db.DbManager.GetResultTimestamp(objResultSet, "fDateLastUpdated");
		strFormVersionID = cmed.globals.db.DbManager.GetResultString(objResultSet, "frFormVersionID");
		strPatientID = cmed.globals.db.DbManager.GetResultString(objResultSet, "fPatientID");
		strUserID = cmed.globals.db.DbManager.GetResultString(objResultSet, "fUserID");
		strName = cmed.globals.db.DbManager.GetResultString(objResultSet, "fName");
		intStatus = cmed.globals.db.DbManager.GetResultInt(objResultSet, "fStatus");
		strFormPic = cmed.globals.db.DbManager.GetResultString(objResultSet, "fFormPic");
		strFormID = cmed.globals.db.DbManager.GetResultString(objResultSet, "frFormID");
		strLink = "";

		// Makes the picture path relative to the form version: with strFormVersionID 17, stored
		// picture /p.png and a / separator the field becomes ../17/p.png; the stored value is
		// appended with no separator added between.
		strFormPic = ".." + File.separator + strFormVersionID + strFormPic;
	}

	/**
	 * Leaves tstmpDateLastUpdated unset and strLink "", and keeps strFormPic as given, without the
	 * prefix the ResultSet constructor adds.
	 */
	public CMedInstance(String strInstanceID, Timestamp tstmpDateCreated, String strFormVersionID, String strPatientID, String strUserID, String strName, int intStatus, String strFormPic, String strFormID) {
		this.strInstanceID = strInstanceID;
		this.tstmpDateCreated = tstmpDateCreated;
		this.strFormVersionID = strFormVersionID;
		this.strPatientID = strPatientID;
		this.strUserID = strUserID;
		this.strName = strName;
		this.intStatus = intStatus;
		this.strFormPic = strFormPic;
		this.strFormID = strFormID;
		this.strLink = "";
	}

	/**
	 * Parses into a temporary object and copies each field across, because a constructor cannot
	 * swap itself for the object XStream returns.
	 */
	public CMedInstance(String strInstanceXML) {
		try {
			// Parse the XML string with XStream
			XStream objXStream = initializeXStream();

			// Create Instance object from XML string
			CMedInstance objTmpInstance = (CMedInstance) objXStream.fromXML(strInstanceXML);

			this.strInstanceID = objTmpInstance.getStrInstanceID();
			this.tstmpDateCreated = objTmpInstance.getTstmpDateCreated();
			this.tstmpDateLastUpdated = objTmpInstance.getTstmpDateLastUpdated();
			this.strFormVersionID = objTmpInstance.getStrFormVersionID();
			this.strPatientID = objTmpInstance.getStrPatientID();
			this.strUserID = objTmpInstance.getStrUserID();
			this.strName = objTmpInstance.getStrName();
			this.intStatus = objTmpInstance.getIntStatus();
			this.strFormPic = objTmpInstance.getStrFormPic();
			this.strFormID = objTmpInstance.getStrFormID();
			this.strLink = objTmpInstance.getStrLink();
		} catch (Exception ex) {
			cat.error("Error when try to read Instance XML." + " \n" + strInstanceXML, ex);

			// Any failure, including a null XStream from initializeXStream, a root other than
			// instance, or a type outside the allowed list, resets every field to the no-argument
			// defaults.
			strInstanceID = "";
			tstmpDateCreated = null;
			tstmpDateLastUpdated = null;
			strFormVersionID = "";
			strPatientID = "";
			strUserID = "";
			strName = "";
			intStatus = 0;
			strFormPic = "";
			strFormID = "";
			strLink = "";
		}
	}

	// Initialize objXStream to parse InstanceXML
	private XStream initializeXStream() {
		try {
			XStream objXStream = new XStream();

			// Starts from no permitted types and then admits only null, primitives and the three
			// listed classes, so XStream refuses to build any other class named in the XML.
			objXStream.addPermission(NoTypePermission.NONE);
			objXStream.addPermission(NullPermission.NULL);
			objXStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
			objXStream.allowTypes(new Class[] { CMedInstance.class, String.class, Timestamp.class });

			// These aliases fix the tag names both ways: <instance> with children such as <id>,
			// <formversionID> and <status> maps onto the fields listed.
			objXStream.alias("instance", CMedInstance.class);
			objXStream.aliasField("id", CMedInstance.class, "strInstanceID");
			objXStream.aliasField("dateCreated", CMedInstance.class, "tstmpDateCreated");
			objXStream.aliasField("dateLastUpdated", CMedInstance.class, "tstmpDateLastUpdated");
			objXStream.aliasField("formversionID", CMedInstance.class, "strFormVersionID");
			objXStream.aliasField("patientID", CMedInstance.class, "strPatientID");
			objXStream.aliasField("userID", CMedInstance.class, "strUserID");
			objXStream.aliasField("name", CMedInstance.class, "strName");
			objXStream.aliasField("status", CMedInstance.class, "intStatus");
			objXStream.aliasField("formPic", CMedInstance.class, "strFormPic");
			objXStream.aliasField("formID", CMedInstance.class, "strFormID");
			objXStream.aliasField("link", CMedInstance.class, "strLink");

			return objXStream;

		} catch (Exception e) {
			cat.error("Error when try to initialize XStream for CMedInstance.", e);
			// Callers get null here, which makes their next XStream call throw and fall into their
			// own catch.
			return null;
		}
	}

	public String toXML() {
		try {
			// Build the XML string with XStream
			XStream objXStream = initializeXStream();

			return objXStream.toXML(this);
		} catch (Exception e) {
			cat.error("Error when try to convert Instance to XML.", e);
			// The fallback keeps the instance ID so the caller can still tell which instance
			// failed; its status attribute is fixed text, not the intStatus field.
			return "<instance status='error'><id>" + this.strInstanceID + "</id></instance>";
		}
	}

	public String getStrInstanceID() {
		return strInstanceID;
	}

	public void setStrInstanceID(String strInstanceID) {
		this.strInstanceID = strInstanceID;
	}

	public Timestamp getTstmpDateCreated() {
		return tstmpDateCreated;
	}

	public void setTstmpDateCreated(Timestamp tstmpDateCreated) {
		this.tstmpDateCreated = tstmpDateCreated;
	}

	public Timestamp getTstmpDateLastUpdated() {
		return tstmpDateLastUpdated;
	}

	public void setTstmpDateLastUpdatedTimestamp(Timestamp tstmpDateLastUpdated) {
		this.tstmpDateLastUpdated = tstmpDateLastUpdated;
	}

	public String getStrFormVersionID() {
		return strFormVersionID;
	}

	public void setStrFormVersionID(String strFormVersionID) {
		this.strFormVersionID = strFormVersionID;
	}

	public String getStrPatientID() {
		return strPatientID;
	}

	public void setStrPatientID(String strPatientID) {
		this.strPatientID = strPatientID;
	}

	public String getStrUserID() {
		return strUserID;
	}

	public void setStrUserID(String strUserID) {
		this.strUserID = strUserID;
	}

	public String getStrName() {
		return strName;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}

	public int getIntStatus() {
		return intStatus;
	}

	public void setIntStatus(int intStatus) {
		this.intStatus = intStatus;
	}

	public String getStrFormPic() {
		return strFormPic;
	}

	public void setStrFormPic(String strFormPic) {
		this.strFormPic = strFormPic;
	}

	public String getStrFormID() {
		return strFormID;
	}

	public void setStrFormID(String strFormID) {
		this.strFormID = strFormID;
	}

	public String getStrLink() {
		return strLink;
	}

	public void setStrLink(String strLink) {
		this.strLink = strLink;
	}
}
