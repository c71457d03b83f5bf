/*
 * Holds one CDA viewer record, filled from a database row, from XStream XML, or with empty
 * defaults, and written back as XML. Both XML directions share initializeXStream, which maps
 * element names such as "cdaviewer" and "name" onto the fields. A new field needs an alias there
 * to get a short XML name. Each constructor falls back to defaults on failure instead of throwing.
 */
package cmed.globals.entities;

import cmed.globals.db.DbManager;
import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;

import com.thoughtworks.xstream.XStream;

import java.sql.ResultSet;
import java.sql.Timestamp;

public class CMedCdaViewer {

  private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());
  protected String  strCdaViewerID;
  protected Timestamp  tstmpDateCreated;
  protected String  strName;
  protected String  strDescription;
  protected String  strUseViewerIfTrue ;

  public CMedCdaViewer() {
    strCdaViewerID = "";
    tstmpDateCreated = null;
    strName = "";
    strDescription = "";
    strUseViewerIfTrue = "";
  }
  
 /**
  * Reads the columns in order. If a read throws, only name and description are reset, so the ID,
  * date and flag keep any value read before the failure and stay null otherwise.
  */
 public CMedCdaViewer(ResultSet objResultSet) {
    try {
      strCdaViewerID = DbManager.GetResultString(objResultSet, "fCdaViewerID");
      tstmpDateCreated = DbManager.GetResultTimestamp(objResultSet, "fDateCreated");
      strName = DbManager.GetResultString(objResultSet, "fName");
      strDescription = DbManager.GetResultString(objResultSet, "fDescription");   
      strUseViewerIfTrue = DbManager.GetResultString(objResultSet, "fUseViewerIfTrue");
    }
    catch (Exception ex) {      
      cat.debug("No CdaViewer Data to read. Set default Constructor." );
      strName = ""; 
      strDescription  = "";
    }
  }

 public CMedCdaViewer(String strCdaViewerXML) {
    try {
      XStream objXStream = initializeXStream();
      // XStream builds a temporary instance whose fields are then copied, since a constructor
      // cannot replace this. If initializeXStream returned null, the exception also lands in the
      // catch and every field gets its default.
      CMedCdaViewer objTmpCdaViewer = (CMedCdaViewer) objXStream.fromXML(strCdaViewerXML);
      strCdaViewerID = objTmpCdaViewer.getStrCdaViewerID();      
      tstmpDateCreated = objTmpCdaViewer.getTstmpDateCreated();    
      strName = objTmpCdaViewer.getStrName() ;
      strDescription = objTmpCdaViewer.getStrDescription(); 
      strUseViewerIfTrue = objTmpCdaViewer.getStrUseViewerIfTrue();
    }
    catch (Exception ex) {
      cat.error("Error when try to read CdaViewer XML. \n" + strCdaViewerXML, ex);
      strCdaViewerID = "";
      tstmpDateCreated = null;
      strName = "";
      strDescription = "";
      strUseViewerIfTrue = "";
    }
  }
 
 
 /**
  * Runs XStream's default security setup, then also permits CMedCdaViewer, its subclasses and
  * Timestamp, so the record's own fields can be read back.
  */
 protected XStream initializeXStream(){  
	    try {    
	      XStream objXStream = new XStream();
		      XStream.setupDefaultSecurity(objXStream);
		      objXStream.allowTypeHierarchy(CMedCdaViewer.class);
		      objXStream.allowTypes(new Class[] { Timestamp.class });
		      objXStream.alias("cdaviewer", CMedCdaViewer.class);
		      objXStream.aliasField("cdaviewerID", CMedCdaViewer.class,"strCdaViewerID" );
		      objXStream.aliasField("dateCreated", CMedCdaViewer.class,"tstmpDateCreated" );
		      objXStream.aliasField("name", CMedCdaViewer.class,"strName");
		      objXStream.aliasField("description", CMedCdaViewer.class,"strDescription" );
		      objXStream.aliasField("useViewerIfTrue", CMedCdaViewer.class,"strUseViewerIfTrue" );
		      
	    	
	    	
	    return objXStream;
	    }
	    catch (Exception e) {
	      cat.error("Error when try to initialize XStream for CMedCdaViewer.",e);
	      return null;
	    }
	  }

  public String toXML() {
	    try {
	      XStream objXStream = initializeXStream();
	      // Serializes with the same aliases, so the String constructor can read the output back.
	      return objXStream.toXML(this);
	    }
	    catch (Exception e) {
	      cat.error("Error when try to convert CdaViewer to XML.",e);
	      // On failure, returns a minimal element marked status='error' that still carries the ID,
	      // instead of null.
	      return "<cdaviewer status='error'><cdaviewerID>" + strCdaViewerID + "</cdaviewerID></cdaviewer>";
	    }
	  }
  
//*****************************************************************************
 // Set and Get Methods
 //*****************************************************************************  

 public String getStrCdaViewerID() {
   return strCdaViewerID;
 }

 public void setStrCdaViewerID(String strCdaViewerID) {
   this.strCdaViewerID = strCdaViewerID;
 }

  
 public Timestamp getTstmpDateCreated() {
   return tstmpDateCreated;
 }

 public void setTstmpDateCreated(Timestamp tstmpDateCreated) {
   this.tstmpDateCreated = tstmpDateCreated;
 }
 
 
 public String getStrName() {
   return strName;
 }

 public void setStrName(String strName) {
   this.strName = strName;
 }
 
 public String getStrDescription() {
   return strDescription;
 }

 public void setStrDescription(String strDescription) {
   this.strDescription = strDescription;
 }
 
 public String getStrUseViewerIfTrue() {
	   return strUseViewerIfTrue;
	 }

	 public void setStrUseViewerIfTrue(String strUseViewerIfTrue) {
	   this.strUseViewerIfTrue = strUseViewerIfTrue;
	 }
 
}
