/*
 * Holds one version of a form on top of the fields it inherits from CMedForm: an ID, a
 * description, a from/to date pair, a publish state, a four-part version number, a four-part
 * compatibility number, a file name, a link, a category and a Base64 zip string. Each constructor
 * calls the matching superclass constructor first, then fills these fields from a database row, an
 * XStream XML string or a namespaced DOM document. initializeXStream adds its aliases to the
 * superclass XStream setup, and both toXML and the string constructor use it, so the element names
 * written and read are the same. When loading fails, fields fall back to empty strings, -1 and
 * null, except in the DOM constructor, which stops where the failure happened and keeps what it
 * had already set.
 */
package cmed.globals.entities;

import cmed.globals.db.DbManager;
import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.tools.xml.XmlUtilities;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.File;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.w3c.dom.Document;

/**
 * Inherits strFormID, tstmpDateCreated and strFormPic from CMedForm and reads or rewrites them
 * directly here.
 */
public class CMedFormVersion extends CMedForm 
{
	/**
	 * One static logger for all instances. Every failure path in this class logs through it and
	 * returns or continues instead of rethrowing, so callers see defaults, not exceptions.
	 */
	private static CMedLogger cat = new CMedLogger (new CMedLog4JLoggingTargetImpl());
	
	private String strFormVersionID = "";
	private String strVersionDescription = "";
	private Timestamp tstmpDateFrom;
	private Timestamp tstmpDateTo;
	/**
	 * Every int field starts at -1, the same value the failure paths reset to, so -1 means a value
	 * that was never loaded.
	 */
	private int intPublishState = -1;
	private int intVersionNumberMajor = -1;
	private int intVersionNumberMinor = -1;
	private int intVersionNumberMaintenance = -1;
	private int intVersionNumberBuild = -1;
	private int intVersionCompatibilityMajor = -1;
	private int intVersionCompatibilityMinor = -1;
	private int intVersionCompatibilityMaintenance = -1;
	private int intVersionCompatibilityBuild = -1;
	private String strFilename = "";
	/**
	 * Unlike the other strings, this one defaults to null, not "", and it is omitted from XStream
	 * XML.
	 */
	private String objFormZipB64;
	private String strCategory = "";
	private String strLink = "";
	
	/**
	 * Assigns the same values as the field declarations after super() has run, so a new object
	 * always starts in the reset state.
	 */
	public CMedFormVersion ()
	{
		super ();
		
		strFormVersionID = "";
		strVersionDescription = "";
		tstmpDateFrom = null;
		tstmpDateTo = null;
		intPublishState = -1;
		intVersionNumberMajor = -1;
		intVersionNumberMinor = -1;
		intVersionNumberMaintenance = -1;
		intVersionNumberBuild = -1;
		intVersionCompatibilityMajor = -1;
		intVersionCompatibilityMinor = -1;
		intVersionCompatibilityMaintenance = -1;
		intVersionCompatibilityBuild = -1;
		strFilename = "";
		objFormZipB64 = null;
		strLink = "";
		strCategory="";
	}
	
	/**
	 * Reads one row column by column through DbManager. The columns named here must exist in the
	 * query that produced the ResultSet.
	 */
	public CMedFormVersion (ResultSet objResultSet)
	{
		super (objResultSet);
		
		this.strFormVersionID = DbManager.GetResultString (objResultSet,"fFormVersionID");
		this.strVersionDescription = DbManager.GetResultString (objResultSet,"fVersionDescription");
		this.tstmpDateFrom = DbManager.GetResultTimestamp (objResultSet,"fDateFrom");
		this.tstmpDateTo = DbManager.GetResultTimestamp (objResultSet,"fDateTo");
		this.intPublishState = DbManager.GetResultInt (objResultSet,"fPublishState");
		this.intVersionNumberMajor = DbManager.GetResultInt (objResultSet,"fVersionNumberMajor");
		this.intVersionNumberMinor = DbManager.GetResultInt (objResultSet,"fVersionNumberMinor");
		this.intVersionNumberMaintenance = DbManager.GetResultInt (objResultSet,"fVersionNumberMaintenance");
		this.intVersionNumberBuild = DbManager.GetResultInt (objResultSet,"fVersionNumberBuild");
		this.intVersionCompatibilityMajor = DbManager.GetResultInt (objResultSet,"fVersionCompatibilityMajor");
		this.intVersionCompatibilityMinor = DbManager.GetResultInt (objResultSet,"fVersionCompatibilityMinor");
		this.intVersionCompatibilityMaintenance = DbManager.GetResultInt (objResultSet,"fVersionCompatibilityMaintenance");
		this.intVersionCompatibilityBuild = DbManager.GetResultInt (objResultSet,"fVersionCompatibilityBuild");
		this.strFilename = DbManager.GetResultString (objResultSet,"fFilename");
		// The link is not read from the row, so a version loaded from the database always has an
		// empty link.
		this.strLink = "";
		// the form picture lives in a directory named after the version id
		this.strFormPic = ".." + File.separator + strFormVersionID + File.separator + strFormPic;
		this.objFormZipB64 = DbManager.GetResultString (objResultSet,"fFormZIP");
		strCategory = DbManager.GetResultString (objResultSet,"fCategory");
	}
	
	/**
	 * Deserializes into a temporary object and copies its fields, because XStream cannot fill this
	 * instance in place.
	 */
	public CMedFormVersion (String strFormVersionXML)
	{
		super (strFormVersionXML);
		
		try
		{
			XStream objXStream = initializeXStream ();
			// NONE must come first because it clears every permission granted so far, including
			// any from the superclass setup. Only null, primitives and the four listed classes
			// can then be instantiated. If initializeXStream returned null, this call throws and
			// the catch below resets the fields.
			objXStream.addPermission (NoTypePermission.NONE);
			objXStream.addPermission (NullPermission.NULL);
			objXStream.addPermission (PrimitiveTypePermission.PRIMITIVES);
			objXStream.allowTypes (new Class[] { CMedFormVersion.class, CMedForm.class, String.class, Timestamp.class });
			// A root element aliased to another allowed type makes the cast throw
			// ClassCastException, which the catch below handles like any other parse failure.
			CMedFormVersion objTmpFormVersion = (CMedFormVersion) objXStream.fromXML (strFormVersionXML);
			
			// The copy includes the inherited strFormID and tstmpDateCreated, so the values from
			// this XML replace whatever super(strFormVersionXML) set for them.
			this.strFormVersionID = objTmpFormVersion.getStrFormVersionID ();
			this.tstmpDateCreated = objTmpFormVersion.getTstmpDateCreated ();
			this.strFormID = objTmpFormVersion.getStrFormID ();
			this.strVersionDescription = objTmpFormVersion.getStrVersionDescription ();
			this.tstmpDateFrom = objTmpFormVersion.getTstmpDateFrom ();
			this.tstmpDateTo = objTmpFormVersion.getTstmpDateTo ();
			this.intPublishState = objTmpFormVersion.getIntPublishState ();
			this.intVersionNumberMajor = objTmpFormVersion.getIntVersionNumberMajor ();
			this.intVersionNumberMinor = objTmpFormVersion.getIntVersionNumberMinor ();
			this.intVersionNumberMaintenance = objTmpFormVersion.getIntVersionNumberMaintenance ();
			this.intVersionNumberBuild = objTmpFormVersion.getIntVersionNumberBuild ();
			this.intVersionCompatibilityMajor = objTmpFormVersion.getIntVersionCompatibilityMajor ();
			this.intVersionCompatibilityMinor = objTmpFormVersion.getIntVersionCompatibilityMinor ();
			this.intVersionCompatibilityMaintenance = objTmpFormVersion.getIntVersionCompatibilityMaintenance ();
			this.intVersionCompatibilityBuild = objTmpFormVersion.getIntVersionCompatibilityBuild ();
			this.strFilename = objTmpFormVersion.getStrFilename ();
			this.objFormZipB64 = objTmpFormVersion.getObjFormZipB64 ();
			this.strLink = objTmpFormVersion.getStrLink ();
			this.strCategory = objTmpFormVersion.getStrCategory();
	
		}
		catch (Exception ex)
		{
			// The full XML text goes into the log, so large or sensitive input ends up in log
			// output.
			cat.error ("Error when try to read FormVersionStructure XML. \n" + strFormVersionXML, ex);
			
			// Only this class's own fields are reset. The inherited fields keep whatever the
			// superclass constructor produced.
			this.strFormVersionID = "";
			this.strVersionDescription = "";
			this.tstmpDateFrom = null;
			this.tstmpDateTo = null;
			this.intPublishState = -1;
			this.intVersionNumberMajor = -1;
			this.intVersionNumberMinor = -1;
			this.intVersionNumberMaintenance = -1;
			this.intVersionNumberBuild = -1;
			this.intVersionCompatibilityMajor = -1;
			this.intVersionCompatibilityMinor = -1;
			this.intVersionCompatibilityMaintenance = -1;
			this.intVersionCompatibilityBuild = -1;
			this.strFilename = "";
			this.objFormZipB64 = null;
			this.strLink = "";
			strCategory="";
		}
	}
	
	public CMedFormVersion (Document xmlFormVersion, String strNamespaceURI)
	{
		super (xmlFormVersion, strNamespaceURI);
		
		try
		{
			cat.debug ("Try to set values with XML Utilities.");
			
			// The null check sits inside the try but returns before any XmlUtilities call, giving
			// the same defaults as the other failure paths.
			if (xmlFormVersion == null)
			{
				cat.error ("Error when try to initialize CMedFormVersion. XMl CMedFormVersion is NULL.");
				
				this.strFormVersionID = "";
				this.strVersionDescription = "";
				this.tstmpDateFrom = null;
				this.tstmpDateTo = null;
				this.intPublishState = -1;
				this.intVersionNumberMajor = -1;
				this.intVersionNumberMinor = -1;
				this.intVersionNumberMaintenance = -1;
				this.intVersionNumberBuild = -1;
				this.intVersionCompatibilityMajor = -1;
				this.intVersionCompatibilityMinor = -1;
				this.intVersionCompatibilityMaintenance = -1;
				this.intVersionCompatibilityBuild = -1;
				this.strFilename = "";
				this.objFormZipB64 = null;
				this.strLink = "";
				strCategory = "";
				
				return;
			}
			
			// Fields are set in document order. Because the catch does not reset, a failure at one
			// element decides which fields are filled and which keep their defaults.
			setStrFormVersionID (XmlUtilities.getContentByElementNameNS (xmlFormVersion, strNamespaceURI, "id"));
			setStrVersionDescription (XmlUtilities.getContentByElementNameNS (xmlFormVersion, strNamespaceURI, "versionDescription"));
			// The date setters catch ParseException themselves, so a badly formatted date leaves
			// that field null and loading continues. A null string instead throws
			// NullPointerException, which ends loading in the catch below.
			setTstmpDateFrom (XmlUtilities.getContentByElementNameNS (xmlFormVersion, strNamespaceURI, "dateFrom"), "yyyy-MM-dd HH:mm:ss.SSS");
			setTstmpDateTo (XmlUtilities.getContentByElementNameNS (xmlFormVersion, strNamespaceURI, "dateTo"), "yyyy-MM-dd HH:mm:ss.SSS");
			// Integer.parseInt throws NumberFormatException on empty, null or non-numeric text.
			// That stops every later setter, including the remaining version numbers, filename,
			// link and category.
			setIntPublishState (Integer.parseInt (XmlUtilities.getContentByElementNameNS (xmlFormVersion, strNamespaceURI, "publishState")));
			setIntVersionNumberMajor (Integer.parseInt (XmlUtilities.getContentByElementNameNS (xmlFormVersion, strNamespaceURI, "versionNumberMajor")));
			setIntVersionNumberMinor (Integer.parseInt (XmlUtilities.getContentByElementNameNS (xmlFormVersion, strNamespaceURI, "versionNumberMinor")));
			setIntVersionNumberMaintenance (Integer.parseInt (XmlUtilities.getContentByElementNameNS (xmlFormVersion, strNamespaceURI, "versionNumberMaintenance")));
			setIntVersionNumberBuild (Integer.parseInt (XmlUtilities.getContentByElementNameNS (xmlFormVersion, strNamespaceURI, "versionNumberBuild")));
			setIntVersionCompatibilityMajor (Integer.parseInt (XmlUtilities.getContentByElementNameNS (xmlFormVersion, strNamespaceURI, "versionCompatibilityMajor")));
			setIntVersionCompatibilityMinor (Integer.parseInt (XmlUtilities.getContentByElementNameNS (xmlFormVersion, strNamespaceURI, "versionCompatibilityMinor")));
			setIntVersionCompatibilityMaintenance (Integer.parseInt (XmlUtilities.getContentByElementNameNS (xmlFormVersion, strNamespaceURI, "versionCompatibilityMaintenance")));
			setIntVersionCompatibilityBuild (Integer.parseInt (XmlUtilities.getContentByElementNameNS (xmlFormVersion, strNamespaceURI, "versionCompatibilityBuild")));
			setStrFilename( XmlUtilities.getContentByElementNameNS ( xmlFormVersion,strNamespaceURI, "filename" ));
			setObjFormZipB64( XmlUtilities.getContentByElementNameNS ( xmlFormVersion,strNamespaceURI, "formZIP" ));
			setStrLink( XmlUtilities.getContentByElementNameNS ( xmlFormVersion,strNamespaceURI, "link" ));
			setStrCategory(XmlUtilities.getContentByElementNameNS (xmlFormVersion,strNamespaceURI, "category" ));
		}
		catch (Exception e)
		{
			// No reset happens here. Fields before the failing element keep their parsed values,
			// and later ones keep the defaults of their declarations ("", -1 and null).
			cat.error ("Error when try to set values with XML Utilities.", e);
		}
	}
	
	/**
	 * Overrides the superclass configuration and adds the aliases for this class. It adds no
	 * security permissions, so callers that deserialize must add their own, as the string
	 * constructor does.
	 */
	public XStream initializeXStream ()
	{
		try
		{
			XStream objXStream = super.initializeXStream ();
			// Maps the root element formversion to this class. Changing this alias breaks reading
			// of XML written earlier and the fallback text in toXML.
			objXStream.alias ("formversion", CMedFormVersion.class);
			objXStream.aliasField ("id", CMedFormVersion.class, "strFormVersionID");
			objXStream.aliasField ("versionDescription", CMedFormVersion.class, "strVersionDescription");
			objXStream.aliasField ("dateFrom", CMedFormVersion.class, "tstmpDateFrom");
			objXStream.aliasField ("dateTo", CMedFormVersion.class, "tstmpDateTo");
			objXStream.aliasField ("publishState", CMedFormVersion.class, "intPublishState");
			objXStream.aliasField ("versionNumberMajor", CMedFormVersion.class, "intVersionNumberMajor");
			objXStream.aliasField ("versionNumberMinor", CMedFormVersion.class, "intVersionNumberMinor");
			objXStream.aliasField ("versionNumberMaintenance", CMedFormVersion.class, "intVersionNumberMaintenance");
			objXStream.aliasField ("versionNumberBuild", CMedFormVersion.class, "intVersionNumberBuild");
			objXStream.aliasField ("versionCompatibilityMajor", CMedFormVersion.class, "intVersionCompatibilityMajor");
			objXStream.aliasField ("versionCompatibilityMinor", CMedFormVersion.class, "intVersionCompatibilityMinor");
			objXStream.aliasField ("versionCompatibilityMaintenance", CMedFormVersion.class, "intVersionCompatibilityMaintenance");
			objXStream.aliasField ("versionCompatibilityBuild", CMedFormVersion.class, "intVersionCompatibilityBuild");
			objXStream.aliasField ("filename", CMedFormVersion.class, "strFilename");
			objXStream.aliasField ("formZIP", CMedFormVersion.class, "objFormZipB64");
			objXStream.aliasField ("link", CMedFormVersion.class, "strLink");
			objXStream.aliasField ("category", CMedFormVersion.class, "strCategory");
			// the zip content is not serialized
			objXStream.omitField (CMedFormVersion.class, "objFormZipB64");
			
			// A new instance is built on every call, so the caller may change its permissions
			// without affecting other callers.
			return objXStream;
		}
		catch (Exception e)
		{
			// Returning null pushes the failure to callers. Both callers here then throw
			// NullPointerException inside their own try blocks and take their fallback paths.
			cat.error ("Error when try to initialize XStream for CMedFormVersion.", e);
			return null;
		}
		
	}
	
	/**
	 * Serializes this object, inherited fields included as far as the superclass configuration
	 * maps them. The zip content is never part of the output.
	 */
	public String toXML ()
	{
		try
		{
			XStream objXStream = initializeXStream ();
			return objXStream.toXML (this);	
		}
		catch (Exception ex)
		{
			cat.error ("Error when try to convert FormVersion to XML.", ex);
			// Fallback output keeps the formversion root and the ID, marked with status='error',
			// so readers can still tell which version failed.
			return "<formversion status='error'><id>" +  strFormVersionID + "</id></formversion>";
		}
		
	}
	
	/**
	 * Reads and writes the field inherited from CMedForm.
	 */
	public String getStrFormID() {
		return strFormID;
	}

	public void setStrFormID(String strFormID) {
		this.strFormID = strFormID;
	}

	/**
	 * Also backed by an inherited field, which the string constructor overwrites from the
	 * deserialized copy.
	 */
	public Timestamp getTstmpDateCreated() {
		return tstmpDateCreated;
	}

	public void setTstmpDateCreated(Timestamp tstmpDateCreated) {
		this.tstmpDateCreated = tstmpDateCreated;
	}

	public String getStrFilename() {
		return strFilename;
	}

	public void setStrFilename(String strFilename) {
		this.strFilename = strFilename;
	}

	public String getStrVersionDescription() {
		return strVersionDescription;
	}

	public void setStrVersionDescription(String strVersionDescription) {
		this.strVersionDescription = strVersionDescription;
	}

	/**
	 * Holds -1 until a value is loaded. No range check is made on any of the int setters.
	 */
	public int getIntPublishState() {
		return intPublishState;
	}

	public void setIntPublishState(int intPublishState) {
		this.intPublishState = intPublishState;
	}

	/**
	 * The four number parts and the four compatibility parts are stored separately. No code here
	 * compares them or combines them into one value.
	 */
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

	public void setIntVersionCompatibilityMaintenance(
			int intVersionCompatibilityMaintenance) {
		this.intVersionCompatibilityMaintenance = intVersionCompatibilityMaintenance;
	}

	public int getIntVersionCompatibilityBuild() {
		return intVersionCompatibilityBuild;
	}

	public void setIntVersionCompatibilityBuild(int intVersionCompatibilityBuild) {
		this.intVersionCompatibilityBuild = intVersionCompatibilityBuild;
	}

	public String getStrFormVersionID ()
	{
		return strFormVersionID;
	}
	
	public void setStrFormVersionID (String strFormVersionID)
	{
		this.strFormVersionID = strFormVersionID;
	}
	
	public Timestamp getTstmpDateFrom ()
	{
		return tstmpDateFrom;
	}
	
	public void setTstmpDateFrom (Timestamp tstmpDateFrom)
	{
		this.tstmpDateFrom = tstmpDateFrom;
	}
	
	
	/**
	 * Parses with the given pattern. The DOM constructor passes yyyy-MM-dd HH:mm:ss.SSS.
	 */
	public void setTstmpDateFrom (String strDateFrom, String strFormat)
	{
		try
		{
			// A new SimpleDateFormat is made on each call. That class is not thread-safe, so a
			// shared instance would need its own synchronization.
			SimpleDateFormat objSimpleDateFormatter = new SimpleDateFormat (strFormat);
			// Parsing uses the JVM default time zone and a lenient parser, so an out-of-range part
			// such as month 13 rolls over into the next year instead of failing. Precision stops
			// at milliseconds.
			tstmpDateFrom = new Timestamp (objSimpleDateFormatter.parse (strDateFrom).getTime ());
		}
		catch (ParseException e)
		{
			cat.error ("Error when try to parse String '" + strDateFrom + "' to Timestamp with Format '" + strFormat + "'.", e);
		}
	}
	
	public Timestamp getTstmpDateTo ()
	{
		return tstmpDateTo;
	}
	
	public void setTstmpDateTo (Timestamp tstmpDateTo)
	{
		this.tstmpDateTo = tstmpDateTo;
	}
	
	/**
	 * Works the same way as setTstmpDateFrom(String, String), including the default time zone,
	 * lenient parsing and keeping the old value on a parse error.
	 */
	public void setTstmpDateTo (String strDateTo, String strFormat)
	{
		try
		{
			SimpleDateFormat objSimpleDateFormatter = new SimpleDateFormat (strFormat);
			tstmpDateTo = new Timestamp (objSimpleDateFormatter.parse (strDateTo).getTime ());
		}
		catch (ParseException e)
		{
			cat.error ("Error when try to parse String '" + strDateTo + "' to Timestamp with Format '" + strFormat + "'.", e);
		}
	}

	/**
	 * Can be null, and stays null after XML-string loading, because the field is omitted from the
	 * XStream mapping.
	 */
	public String getObjFormZipB64() {
		return objFormZipB64;
	}

	/**
	 * Stores the Base64 text as given. No decoding or check happens here.
	 */
	public void setObjFormZipB64(String objFormZip) {
		this.objFormZipB64 = objFormZip;
	}

	public String getStrLink() {
		return strLink;
	}

	/**
	 * Only the XML constructors and this setter give the link a value, because database loading
	 * always leaves it empty.
	 */
	public void setStrLink(String strLink) {
		this.strLink = strLink;
	}

	public String getStrCategory() {
		return strCategory;
	}
	
	/**
	 * Filled from fCategory in the database and from the category element in XML.
	 */
	public void setStrCategory(String strCategory) {
		this.strCategory = strCategory;
	}
	
}
