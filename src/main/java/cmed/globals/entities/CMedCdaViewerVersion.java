/*
 * Holds one version record of a CDA viewer, adding a version number, a compatibility version, a
 * publish state, a validity window and a stylesheet archive to the inherited viewer data. An
 * instance is built empty, from a database row, or from XML text. The XML constructor and toXML
 * both go through initializeXStream, which extends the parent's XStream mapping with this class's
 * element names. The stylesheet archive is stored in the row as Base64 text and decoded into bytes
 * here, but it is left out of the XML mapping, so XML never carries it.
 */
package cmed.globals.entities;

import cmed.globals.db.DbManager;
import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;

import com.thoughtworks.xstream.XStream;

import java.sql.ResultSet;
import java.sql.Timestamp;

import org.apache.commons.codec.binary.Base64;

public class CMedCdaViewerVersion extends CMedCdaViewer {
	/**
	 * Shared static logger for all constructors and conversion methods; errors are logged here
	 * instead of being thrown to the caller.
	 */
	private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());

	/**
	 * Identifier of this version, written as the id element in XML and echoed in the error
	 * fallback of toXML.
	 */
	private String strCdaViewerVersionID;

	private String strVersionDescription;
	/**
	 * Four-part version number (major, minor, maintenance, build); -1 in a part marks a value
	 * never set.
	 */
	private int intVersionNumberMajor;
	private int intVersionNumberMinor;
	private int intVersionNumberMaintenance;
	private int intVersionNumberBuild;

	/**
	 * Four-part compatibility version in the same layout as the version number, also -1 when
	 * unset.
	 */
	private int intVersionCompatibilityMajor;
	private int intVersionCompatibilityMinor;
	private int intVersionCompatibilityMaintenance;
	private int intVersionCompatibilityBuild;

	/**
	 * Start and end of the validity window, read from fDateFrom and fDateTo; null when unset.
	 */
	private Timestamp tstmpDateFrom;
	private Timestamp tstmpDateTo;
	private int intPublishState;

	/**
	 * Decoded stylesheet archive bytes; null when absent or when decoding failed. The XML mapping
	 * omits this field, so it is never written to or read from XML.
	 */
	private byte[] objStylesheetZip;


	/**
	 * Builds an empty version: strings are empty, every numeric field is -1, and the timestamps
	 * and stylesheet are null. The XML constructor falls back to these same defaults on failure.
	 */
	public CMedCdaViewerVersion() {
		super();

		strCdaViewerVersionID = "";

		strVersionDescription = "";
		intVersionNumberMajor = -1;
		intVersionNumberMinor = -1;
		intVersionNumberMaintenance = -1;
		intVersionNumberBuild = -1;

		intVersionCompatibilityMajor = -1;
		intVersionCompatibilityMinor = -1;
		intVersionCompatibilityMaintenance = -1;
		intVersionCompatibilityBuild = -1;

		intPublishState = -1;

		tstmpDateFrom = null;
		tstmpDateTo = null;

		objStylesheetZip = null;
	}

	/**
	 * Fills the inherited viewer fields through the parent constructor, then reads this class's
	 * columns from the row the result set is positioned on.
	 */
	public CMedCdaViewerVersion(ResultSet objResultSet) {
		super(objResultSet);

		strCdaViewerVersionID = DbManager.GetResultString(objResultSet, "fCdaViewerVersionID");

		strVersionDescription = DbManager.GetResultString(objResultSet, "fVersionDescription");
		intVersionNumberMajor = DbManager.GetResultInt(objResultSet, "fVersionNumberMajor");
		intVersionNumberMinor = DbManager.GetResultInt(objResultSet, "fVersionNumberMinor");
		intVersionNumberMaintenance = DbManager.GetResultInt(objResultSet, "fVersionNumberMaintenance");
		intVersionNumberBuild = DbManager.GetResultInt(objResultSet, "fVersionNumberBuild");

		intVersionCompatibilityMajor = DbManager.GetResultInt(objResultSet, "fVersionCompatibilityMajor");
		intVersionCompatibilityMinor = DbManager.GetResultInt(objResultSet, "fVersionCompatibilityMinor");
		intVersionCompatibilityMaintenance = DbManager.GetResultInt(objResultSet, "fVersionCompatibilityMaintenance");
		intVersionCompatibilityBuild = DbManager.GetResultInt(objResultSet, "fVersionCompatibilityBuild");

		intPublishState = DbManager.GetResultInt(objResultSet, "fPublishState");
		tstmpDateFrom = DbManager.GetResultTimestamp(objResultSet, "fDateFrom");
		tstmpDateTo = DbManager.GetResultTimestamp(objResultSet, "fDateTo");

		// The stylesheet column holds Base64 text that is decoded to bytes here. If reading or
		// decoding throws, only the stylesheet becomes null and the other fields keep the values
		// already read.
		try {
			cat.debug("Read Base64 encoded StylesheetZip and decode it.");
			String strStylesheetZip = DbManager.GetResultString(objResultSet, "fStylesheetZIP");
			objStylesheetZip = Base64.decodeBase64(strStylesheetZip.getBytes());
		} catch (Exception e) {
			cat.error("Error when try to decode StylesheetZip (Base64)...", e);
			objStylesheetZip = null;
		}		
	}

	/**
	 * Lets the parent parse the XML first. It then deserializes the same text into a temporary
	 * instance and copies that instance's fields onto this object, including the inherited
	 * creation timestamp and viewer id.
	 */
	public CMedCdaViewerVersion(String strCdaViewerVersionXML) {
		super(strCdaViewerVersionXML);

		try {
			// initializeXStream is dispatched to this class, so the mapping with the
			// cdaviewerversion alias is used. A null return makes the following calls throw, which
			// leads to the catch block.
			XStream objXStream = initializeXStream();
			// Default security admits only permitted types, so Timestamp and the classes under
			// cmed.globals.entities are allowed explicitly. Any other non-default type in the XML
			// makes fromXML throw.
			XStream.setupDefaultSecurity(objXStream);
			objXStream.allowTypes(new Class[] { Timestamp.class });
			objXStream.allowTypesByWildcard(new String[] { "cmed.globals.entities.**" });
			// The cast throws if the root element maps to another class, which also ends in the
			// catch block.
			CMedCdaViewerVersion objTmpCdaViewerVersion = (CMedCdaViewerVersion) objXStream.fromXML(strCdaViewerVersionXML);

			strCdaViewerVersionID = objTmpCdaViewerVersion.getStrCdaViewerVersionID();

			tstmpDateCreated = objTmpCdaViewerVersion.getTstmpDateCreated();
			strCdaViewerID = objTmpCdaViewerVersion.getStrCdaViewerID();

			strVersionDescription = objTmpCdaViewerVersion.getStrVersionDescription();
			intVersionNumberMajor = objTmpCdaViewerVersion.getIntVersionNumberMajor();
			intVersionNumberMinor = objTmpCdaViewerVersion.getIntVersionNumberMinor();
			intVersionNumberMaintenance = objTmpCdaViewerVersion.getIntVersionNumberMaintenance();
			intVersionNumberBuild = objTmpCdaViewerVersion.getIntVersionNumberBuild();
			intVersionCompatibilityMajor = objTmpCdaViewerVersion.getIntVersionCompatibilityMajor();
			intVersionCompatibilityMinor = objTmpCdaViewerVersion.getIntVersionCompatibilityMinor();
			intVersionCompatibilityMaintenance = objTmpCdaViewerVersion.getIntVersionCompatibilityMaintenance();
			intVersionCompatibilityBuild = objTmpCdaViewerVersion.getIntVersionCompatibilityBuild();

			intPublishState = objTmpCdaViewerVersion.getIntPublishState();
			tstmpDateFrom = objTmpCdaViewerVersion.getTstmpDateFrom();
			tstmpDateTo = objTmpCdaViewerVersion.getTstmpDateTo();

			objStylesheetZip = objTmpCdaViewerVersion.getObjStylesheetZip();
		} catch (Exception ex) {
			// On any failure the fields of this class are reset to the defaults of the no-argument
			// constructor. Fields set by the parent constructor, or copied before the failure, are
			// not reset here.
			cat.error("Error when try to read CdaViewerVersion XML. \n" + strCdaViewerVersionXML, ex);

			strCdaViewerVersionID = "";

			strVersionDescription = "";
			intVersionNumberMajor = -1;
			intVersionNumberMinor = -1;
			intVersionNumberMaintenance = -1;
			intVersionNumberBuild = -1;

			intVersionCompatibilityMajor = -1;
			intVersionCompatibilityMinor = -1;
			intVersionCompatibilityMaintenance = -1;
			intVersionCompatibilityBuild = -1;

			intPublishState = -1;

			tstmpDateFrom = null;
			tstmpDateTo = null;

			objStylesheetZip = null;
		}
	}

	/**
	 * Starts from the parent's XStream so the inherited fields keep their element names, then adds
	 * the root alias and one alias per field of this class. The stylesheet gets an alias but is
	 * then omitted, so it is neither written nor read. On any exception the method returns null,
	 * and callers reach their own error path when they use it.
	 */
	@Override
	/**
	 * Initialize XStream for XML conversion
	 * and define all XML property aliase´s and attribute names
	 */
	protected XStream initializeXStream() {
		try {
			XStream objXStream = super.initializeXStream();
			objXStream.alias("cdaviewerversion", CMedCdaViewerVersion.class);
			objXStream.aliasField("id", CMedCdaViewerVersion.class, "strCdaViewerVersionID");

			objXStream.aliasField("versionDescription", CMedCdaViewerVersion.class, "strVersionDescription");
			objXStream.aliasField("versionNumberMajor", CMedCdaViewerVersion.class, "intVersionNumberMajor");
			objXStream.aliasField("versionNumberMinor", CMedCdaViewerVersion.class, "intVersionNumberMinor");
			objXStream.aliasField("versionNumberMaintenance", CMedCdaViewerVersion.class, "intVersionNumberMaintenance");
			objXStream.aliasField("versionNumberBuild", CMedCdaViewerVersion.class, "intVersionNumberBuild");
			objXStream.aliasField("versionCompatibilityMajor", CMedCdaViewerVersion.class, "intVersionCompatibilityMajor");
			objXStream.aliasField("versionCompatibilityMinor", CMedCdaViewerVersion.class, "intVersionCompatibilityMinor");
			objXStream.aliasField("versionCompatibilityMaintenance", CMedCdaViewerVersion.class, "intVersionCompatibilityMaintenance");
			objXStream.aliasField("versionCompatibilityBuild", CMedCdaViewerVersion.class, "intVersionCompatibilityBuild");

			objXStream.aliasField("publishState", CMedCdaViewerVersion.class, "intPublishState");
			objXStream.aliasField("dateFrom", CMedCdaViewerVersion.class, "tstmpDateFrom");
			objXStream.aliasField("dateTo", CMedCdaViewerVersion.class, "tstmpDateTo");
			objXStream.aliasField("stylesheetZip", CMedCdaViewerVersion.class, "objStylesheetZip");

			objXStream.omitField(CMedCdaViewerVersion.class, "objStylesheetZip");

			return objXStream;
		} catch (Exception e) {
			cat.error("Error when try to initialize XStream for CMedCdaViewerVersion.", e);
			return null;
		}
	}

	/**
	 * If the mapping could not be built, calling toXML on the null result throws, and the method
	 * returns a minimal error element that holds only the id. For example, id abc yields
	 * <cdaviewerversion status='error'><id>abc</id></cdaviewerversion>.
	 */
	@Override
	/**
	 * Convert CdaViewerVersion to XML
	 */
	public String toXML() {
		try {
			XStream objXStream = initializeXStream();;
			return objXStream.toXML(this);		  
		} catch (Exception e) {
			cat.error("Error when try to convert CdaViewerVersion to XML.", e);
			return "<cdaviewerversion status='error'><id>" + strCdaViewerVersionID + "</id></cdaviewerversion>";
		}
	}


	public String getStrCdaViewerVersionID() {
		return strCdaViewerVersionID;
	}

	public void setStrCdaViewerVersionID(String strCdaViewerVersionID) {
		this.strCdaViewerVersionID = strCdaViewerVersionID;
	}

	public String getStrVersionDescription() {
		return strVersionDescription;
	}

	public void setStrVersionDescription(String strVersionDescription) {
		this.strVersionDescription = strVersionDescription;
	}

	public int getIntVersionNumberMajor() {
		return intVersionNumberMajor;
	}

	public void setIntVersionNumberMajor(int intVersionNumberMajor) {
		this.intVersionNumberMajor = intVersionNumberMajor;
	}

	public int getIntVersionNumberMinor() {
		return intVersionNumberMinor;
	}

	public void setIntVersionNumberMinor(int intVersionNumberMinor) {
		this.intVersionNumberMinor = intVersionNumberMinor;
	}

	public int getIntVersionNumberMaintenance() {
		return intVersionNumberMaintenance;
	}

	public void setIntVersionNumberMaintenance(int intVersionNumberMaintenance) {
		this.intVersionNumberMaintenance = intVersionNumberMaintenance;
	}

	public int getIntVersionNumberBuild() {
		return intVersionNumberBuild;
	}

	public void setIntVersionNumberBuild(int intVersionNumberBuild) {
		this.intVersionNumberBuild = intVersionNumberBuild;
	}

	public int getIntVersionCompatibilityMajor() {
		return intVersionCompatibilityMajor;
	}

	public void setIntVersionCompatibilityMajor(int intVersionCompatibilityMajor) {
		this.intVersionCompatibilityMajor = intVersionCompatibilityMajor;
	}

	public int getIntVersionCompatibilityMinor() {
		return intVersionCompatibilityMinor;
	}

	public void setIntVersionCompatibilityMinor(int intVersionCompatibilityMinor) {
		this.intVersionCompatibilityMinor = intVersionCompatibilityMinor;
	}

	public int getIntVersionCompatibilityMaintenance() {
		return intVersionCompatibilityMaintenance;
	}

	public void setIntVersionCompatibilityMaintenance(int intVersionCompatibilityMaintenance) {
		this.intVersionCompatibilityMaintenance = intVersionCompatibilityMaintenance;
	}

	public int getIntVersionCompatibilityBuild() {
		return intVersionCompatibilityBuild;
	}

	public void setIntVersionCompatibilityBuild(int intVersionCompatibilityBuild) {
		this.intVersionCompatibilityBuild = intVersionCompatibilityBuild;
	}

	public Timestamp getTstmpDateFrom() {
		return tstmpDateFrom;
	}

	public void setTstmpDateFrom(Timestamp tstmpDateFrom) {
		this.tstmpDateFrom = tstmpDateFrom;
	}

	public Timestamp getTstmpDateTo() {
		return tstmpDateTo;
	}

	public void setTstmpDateTo(Timestamp tstmpDateTo) {
		this.tstmpDateTo = tstmpDateTo;
	}

	public int getIntPublishState() {
		return intPublishState;
	}

	public void setIntPublishState(int intPublishState) {
		this.intPublishState = intPublishState;
	}

	/**
	 * Returns the array itself, not a copy, so changes made by the caller alter this object's
	 * stylesheet.
	 */
	public byte[] getObjStylesheetZip() {
		return objStylesheetZip;
	}

	/**
	 * Stores the given array reference without copying it.
	 */
	public void setObjStylesheetZip(byte[] objStylesheetZip) {
		this.objStylesheetZip = objStylesheetZip;
	}	
}
