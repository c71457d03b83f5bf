/*
 * Carries a configuration request made of a command, a locale and a form version, and converts it
 * to and from XML. It can be read from XStream XML text or from a namespaced DOM document. The
 * XStream mapping is built on top of the form version's own mapping, so objFormVersion must be set
 * before initializeXStream runs. The form id getters and setters forward to that form version.
 */
package cmed.globals.entities;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.parameter.enumeration.EnumParameter;
import cmed.globals.tools.xml.XmlUtilities;

import com.thoughtworks.xstream.XStream;

import org.w3c.dom.Document;

public class CMedConfigRequest {
	private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());
	
	private String strCmd;
	private String strLocale;
	
	private CMedFormVersion objFormVersion;
	
	/**
	 * Creates an empty request with a fresh form version, so the forwarding form getters work at
	 * once.
	 */
	public CMedConfigRequest() {
		strCmd = "";
		strLocale = "";
		objFormVersion = new CMedFormVersion();
	}
	
	public CMedConfigRequest(String strCmd, String strLocale, CMedFormVersion objFormVersion) {
		this.strCmd = strCmd;
		this.strLocale = strLocale;
		this.objFormVersion = objFormVersion;
	}
	
	public CMedConfigRequest(String strCmd, String strLocale) {
		this.strCmd = strCmd;
		this.strLocale = strLocale;
		this.objFormVersion = new CMedFormVersion();
	}
	
    public CMedConfigRequest(String strConfigRequestXML) {
    	try {
    		// The form version is created first because initializeXStream builds on it; without
    		// it, initializeXStream would return null.
    		objFormVersion = new CMedFormVersion();
    		XStream objXStream = initializeXStream();
    		XStream.setupDefaultSecurity(objXStream);
    		// Default security blocks unlisted types, so the entities package is allowed for the
    		// nested form version.
    		objXStream.allowTypesByWildcard(new String[] { "cmed.globals.entities.**" });
        	CMedConfigRequest objTmpRequest = (CMedConfigRequest) objXStream.fromXML(strConfigRequestXML);
            
            strLocale = objTmpRequest.getStrLocale();
            strCmd = objTmpRequest.getStrCmd();
            objFormVersion = objTmpRequest.getObjFormVersion();
    	} catch (Exception ex) {
			// On failure the command and locale become empty, while objFormVersion keeps the empty
			// instance created above.
			cat.error("Error when try to read Status XML. \n" + strConfigRequestXML, ex);
        	
        	strLocale = "";
			strCmd = "";           
        }
    }
    
    /**
     * Reads the command and locale from elements in the given namespace, using element names taken
     * from EnumParameter, and builds the form version from the formversion element's XML. A null
     * document gives an empty request. If an exception occurs, fields assigned before it keep
     * their values and later fields stay null.
     */
    public CMedConfigRequest(Document xmlConfigRequest, String strNamespaceURI) {
		try {
			cat.debug("Try to set values with XML Utilities.");
			
			if (xmlConfigRequest == null) {
				cat.error("Error when try to initialize CMedConfigRequest. XMl CMedConfigRequest is NULL.");

				strCmd = "";
				strLocale = "";
				objFormVersion = new CMedFormVersion();
			} else {
				setStrCmd(XmlUtilities.getContentByElementNameNS(xmlConfigRequest, strNamespaceURI, EnumParameter.Cmd.getStrQueryParameter()));
				setStrLocale(XmlUtilities.getContentByElementNameNS(xmlConfigRequest, strNamespaceURI, EnumParameter.Locale.getStrQueryParameter()));
			
				objFormVersion = new CMedFormVersion(
						XmlUtilities.getXMLContentByElementNameNS(xmlConfigRequest, strNamespaceURI, "formversion"),
						strNamespaceURI);
			}
		} catch (Exception e) {
			cat.error("Error when try to set values with XML Utilities.", e);
		}
	}
    
    
    /**
     * Extends the form version's XStream with the request root alias and element names for this
     * class's fields. The command and locale names match those the DOM constructor reads. Returns
     * null on failure.
     */
    protected XStream initializeXStream() {
		try {
			XStream objXStream = objFormVersion.initializeXStream();
			objXStream.alias("request", CMedConfigRequest.class);
			
			objXStream.aliasField(EnumParameter.Cmd.getStrQueryParameter(), CMedConfigRequest.class, "strCmd");
			objXStream.aliasField(EnumParameter.Locale.getStrQueryParameter(), CMedConfigRequest.class, "strLocale");
			
			objXStream.aliasField("formversion", CMedConfigRequest.class, "objFormVersion");
			
			return objXStream;
		} catch (Exception e) {
			cat.error("Error when try to initialize XStream for CMedConfigRequest.", e);
			return null;
		} 
	}
    
    
    /**
     * A null mapping or a conversion error yields the fixed fallback entry element.
     */
    public String toXML() {
		try {
			XStream objXStream = initializeXStream();
			return objXStream.toXML(this);
		} catch (Exception ex) {
			cat.error("Error when try to convert CMedConfigRequest to XML.", ex);
			return "<entry><error></error></entry>";
		}
	}
    
    

	public String getStrCmd() {
		return strCmd;
	}

	public void setStrCmd(String strCmd) {
		this.strCmd = strCmd;
	}

	public String getStrLocale() {
		return strLocale;
	}

	public void setStrLocale(String strLocale) {
		this.strLocale = strLocale;
	}

	public CMedFormVersion getObjFormVersion() {
		return objFormVersion;
	}

	public void setObjFormVersion(CMedFormVersion objFormVersion) {
		this.objFormVersion = objFormVersion;
	}

	/**
	 * Forwards to the form version, so objFormVersion must not be null here or in the other form
	 * id accessors.
	 */
	public String getStrFormID() {
		return objFormVersion.getStrFormID();
	}
	
	public void setStrFormID(String strFormID) {
		objFormVersion.setStrFormID(strFormID);
	}
	
	public String getStrFormVersionID() {
		return objFormVersion.getStrFormVersionID();
	}
	
	public void setStrFormVersionID(String strFormVersionID) {
		objFormVersion.setStrFormVersionID(strFormVersionID);
	}
}
