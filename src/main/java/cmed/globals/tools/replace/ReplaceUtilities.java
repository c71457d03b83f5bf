/*
 * Applies XSLT stylesheets to CDA XML documents and looks up the form version a CDA was built
 * from. A stylesheet is read with XMLReadWrite under a modifier type, optionally resolving values
 * through an InvokeFunctionsImplementation, and is then run by XMLConverter.xsltTransformer
 * against the input document. Several CDA documents can be wrapped under a new ClinicalDocuments
 * root, and runXsltOnCDAClinicalDocuments chains that merge with a stylesheet from the
 * forms/Globals/Xslt folder below the servlet path. Every public method catches its own
 * exceptions, logs them and returns null instead of throwing.
 */
package cmed.globals.tools.replace;

import cmed.globals.db.DbUtilities;
import cmed.globals.entities.CMedInstanceAdditionalFile;
import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.logging.advanced.AdvancedLogging;
import cmed.globals.settings.GlobalSettings;
import cmed.globals.tools.xml.XMLConverter;
import cmed.globals.tools.xml.XMLReadWrite;
import cmed.globals.tools.xml.XmlUtilities;

import java.io.File;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ReplaceUtilities {

  private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());


  /**
    * This method applies the given xsltFileName on the XML
    * and replace the modifiers with the the given ones and returns the new converted XML File.
    *
    * @param    xmlDocumentToModify
    * @param    strPathToMasterFWD
    * @param    xsltFileName
    * @param    modifierType
    * @return   Document                 the transformed document, or null on error
    */
  public static Document applyXsltWithModifier(Document xmlDocumentToModify, String strPathToMasterFWD, GlobalSettings objGlobalSettings, String strDateTimeFormat, String strDateFormat, String xsltFileName, String modifierType, String strLocale) {
    Document xmlModifiedDocument = null;

    try {
      cat.debug("Going to run xslt transformation: " + xsltFileName);

      // The stylesheet path is strPathToMasterFWD and xsltFileName joined with no separator added,
      // so one of them must supply it, e.g. "/forms/master/" plus "a.xslt"; the new
      // InvokeFunctionsImplementation carries the caller's locale and formats into the modifier
      // step.
      Document xsltWithAppliedModifiers = XMLReadWrite.readXmlFromFileToNodeAndApplyModifier(strPathToMasterFWD + xsltFileName, modifierType, new InvokeFunctionsImplementation(objGlobalSettings, strDateTimeFormat, strDateFormat, strLocale));
      cat.debug(AdvancedLogging.compileAdvancedLoggingString(xmlDocumentToModify, false, "CDA BEFORE transformation: "+xsltFileName));
      // strPathToMasterFWD is passed again to the transformer alongside the modified stylesheet.
      xmlModifiedDocument = XMLConverter.xsltTransformer(xmlDocumentToModify, xsltWithAppliedModifiers, strPathToMasterFWD);
      cat.debug(AdvancedLogging.compileAdvancedLoggingString(xmlModifiedDocument, false, "CDA AFTER transformation: "+xsltFileName));

      cat.debug(xsltFileName + " applied successfully!");
    } catch (Exception e) {
      cat.error("Error during converting xml with " + xsltFileName, e);
      // Any failure in reading, modifying or transforming yields null, so callers must check the
      // result.
      return null;
    }

    return xmlModifiedDocument;
  }  
  
  /**
   * Returns the extension of the templateId whose root equals the OIDRootFormVersion setting, but
   * only if DbUtilities reports that form version as published. A null document gives an empty
   * string, while a missing templateId, an unpublished version, a failed database check or any
   * other error gives null.
   */
  public static String getFormVersionIDFromCDADocument(Document xmlCDADocument, GlobalSettings objGlobalSettings) {
    String strFormVersionID = "";
    boolean bolFormVersionIDIsAvailable = false;
    try {
      if(xmlCDADocument == null) {
        return "";
      }
      // get the forms formversion
      String strOIDRootFormVersion = objGlobalSettings.get("OIDRootFormVersion");
      // getElementsByTagName searches all descendants of the root element, so a nested templateId
      // can match as well.
      NodeList nodelistTemplateIds = xmlCDADocument.getDocumentElement().getElementsByTagName("templateId");
      Element elemTemplateId = XmlUtilities.getElementByAttribute(nodelistTemplateIds, "root", strOIDRootFormVersion);
      
      cat.debug("Check, if CDA has stored the templateId, which points to the correct FormVersionID of the form, the CDA has been created with.");
  
      if(elemTemplateId != null) {
    	// A matching templateId without an extension attribute yields an empty string, which is
    	// then checked against the database as is.
    	strFormVersionID = elemTemplateId.getAttribute("extension");
        cat.debug("CDA has stored the templateId -> FormVersionID found: " + strFormVersionID);
        cat.debug("Try to find FormVersionID '" + strFormVersionID + "' in the database ...");

        // FormVersion published ???
        try {
          bolFormVersionIDIsAvailable = DbUtilities.isFormVersionPublished(strFormVersionID);
        } catch (Exception e) {
          // A failed database check is logged at debug level only and treated the same as an
          // unpublished version.
          cat.debug("Error during checking, if the FormVersionID " + strFormVersionID + " is available in the database. ", e);
          bolFormVersionIDIsAvailable = false;
        }
      }

      if(bolFormVersionIDIsAvailable == false) {
        return null;
      }
    } catch (Exception e) {
        cat.error("Error during getting FormVersionID, the document has been created with: ", e);
        return null;
    }

    return strFormVersionID;
  }  
  
  /**
	 * Expression if two CDA Documents (produced by cMed) should be merged into one. New root node ClinicalDocuments
	 * @param xmlOriginalDoc
	 * @param xmlDocToMergeIntoOriginal
	 * @param objGlobalSettings
	 * @return
	 */
	public static Document mergeClinicalDocuments(Document xmlOriginalDoc, Document xmlDocToMergeIntoOriginal, GlobalSettings objGlobalSettings) {
		try {
			Document xmlCinicalDocuments = XmlUtilities.createDocument("ClinicalDocuments");
			Element objRoot = xmlCinicalDocuments.getDocumentElement();
			
			// importNode with deep set to true copies each root element and its subtree into the
			// new document, so the inputs stay unchanged; the original comes first and the other
			// document second.
			XmlUtilities.appendElement(objRoot, xmlCinicalDocuments.importNode(xmlOriginalDoc.getDocumentElement(),true));
			XmlUtilities.appendElement(objRoot,	xmlCinicalDocuments.importNode(xmlDocToMergeIntoOriginal.getDocumentElement(),true));
			
			cat.debug(AdvancedLogging.compileAdvancedLoggingString(xmlCinicalDocuments, false, "ClinicalDocuments which contains both CDA's"));
			
			return xmlCinicalDocuments;
		} catch (Exception e) {
			// A null input document also ends here, because getDocumentElement on it throws, and
			// the method returns null.
			cat.error("Unable to convert debug XML to String for debug message!",e);			
			return null;
		}
	}
	
	/**
	 * Expression if more than two CDA Documents (produced by cMed) should be merged into one. New root node ClinicalDocuments
	 * @param objInstanceAdditionalFileList
	 * @param objGlobalSettings
	 * @return
	 */
	public static Document mergeClinicalDocuments(ArrayList<CMedInstanceAdditionalFile> objInstanceAdditionalFileList, GlobalSettings objGlobalSettings) {
		try {
			Document xmlCinicalDocuments = XmlUtilities.createDocument("ClinicalDocuments");
			Element objRoot = xmlCinicalDocuments.getDocumentElement();
			
			CMedInstanceAdditionalFile objInstanceAddFile = null;
			
			// Files are appended in list order, and an empty list yields a ClinicalDocuments root
			// with no children; a file whose getXmlDocument returns null throws and the whole
			// merge returns null.
			for (int intIndex=0; intIndex < objInstanceAdditionalFileList.size(); intIndex++) {
				objInstanceAddFile = objInstanceAdditionalFileList.get(intIndex);
				
				XmlUtilities.appendElement(objRoot,
						xmlCinicalDocuments.importNode(
								objInstanceAddFile.getXmlDocument().getDocumentElement(), true));
			}
			
			cat.debug(AdvancedLogging.compileAdvancedLoggingString(xmlCinicalDocuments, false, "ClinicalDocuments which contains all CDA's"));
			
			return xmlCinicalDocuments;
		} catch (Exception e) {
			cat.error("Unable to convert debug XML to String for debug message!",e);
			return null;
		}
	}
	
	/**
	 * Merges two CDA documents and runs the given xslt on the merged document.
	 * @param xmlOriginalDoc
	 * @param xmlDocToMergeIntoOriginal
	 * @param strServletPath part of the request 
	 * @param strXsltFilename
	 * @param objGlobalSettings
	 * @return
	 */
@SuppressWarnings("nls")
	public static Document runXsltOnCDAClinicalDocuments(Document xmlOriginalDoc, Document xmlDocToMergeIntoOriginal, String strServletPath, String strXsltFilename, GlobalSettings objGlobalSettings) {
		Document xmlMergedDocument = null;
		
		try {
			// Only the second document is checked here; a null first document instead makes the
			// merge return null.
			if(xmlDocToMergeIntoOriginal == null)
				return null;
			
			Document xmlCinicalDocuments = mergeClinicalDocuments(xmlOriginalDoc, xmlDocToMergeIntoOriginal, objGlobalSettings);
			
			// run xslt on the clinical document merge
			Document xmlMergeXsltFactory = null;
			// For example, a servlet path of /srv/app gives /srv/app/forms/Globals/Xslt where the
			// separator is a slash; this folder is also handed to the transformer.
			String strPathToExtractDocuments = strServletPath + File.separator + "forms" + File.separator + "Globals" + File.separator + "Xslt";
			// The stylesheet is read with the runtime modifier type and a null function provider,
			// so unlike applyXsltWithModifier no locale or format values are passed in.
			xmlMergeXsltFactory = XMLReadWrite.readXmlFromFileToNodeAndApplyModifier(strPathToExtractDocuments + File.separator + strXsltFilename, "runtime", null);
			xmlMergedDocument = XMLConverter.xsltTransformer(xmlCinicalDocuments, xmlMergeXsltFactory, strPathToExtractDocuments);

			cat.debug(AdvancedLogging.compileAdvancedLoggingString(xmlMergedDocument, false, "Merged CDA Document's"));
		} catch (Exception e) {
			cat.error("Error during merging two CDA's: ",e);
			return null;
		}
		
		return xmlMergedDocument;
	}	
}
