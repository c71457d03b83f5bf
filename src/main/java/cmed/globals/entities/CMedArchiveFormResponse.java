/*
 * Holds the response code of an archive form response and converts it to and from a DOM document
 * in namespace urn:ihe:iti:rfd:2007. There the code is the text of a ResponseCode child under an
 * ArchiveFormResponse root.
 */
package cmed.globals.entities;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.parameter.enumeration.EnumParameter;
import cmed.globals.tools.xml.XmlUtilities;

import org.w3c.dom.Document;

public class CMedArchiveFormResponse   {
   
   private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());
   private String strResponseCode;   
 
   public CMedArchiveFormResponse() {
      strResponseCode = "";
   }   

   public CMedArchiveFormResponse(final String strURL, final Document xmlStructuredXMLForm, final Document xmlUnstructuredXMLForm, final String strContentType, final String strResponseCode) {
      this.strResponseCode = strResponseCode;
   }
   
   
   /**
    * Reads the code by element name in the given namespace. A null document sets the code to "",
    * while an exception from the lookup is only logged and leaves the field null.
    */
   public CMedArchiveFormResponse(final Document xmlArchiveFormResponse, final String strNamespaceURI) {
      try {
    	  cat.debug("Try to set values with XML Utilities.");
    	  if(xmlArchiveFormResponse == null){
    		  cat.error("Error when try to initialize ArchiveFormResponse. XMl ArchiveFormResponse is NULL.");
    		  strResponseCode = "";
    		  return;
    	  }
         setStrResponseCode(XmlUtilities.getContentByElementNameNS(xmlArchiveFormResponse, strNamespaceURI, EnumParameter.ResponseCode.getStrQueryParameter()));
         
      } catch (final Exception e) {
         cat.error("Error when try to set values with XML Utilities.", e);
      }
   }
   
   public Document toXML() {
      try {
         // The namespace is fixed here whatever namespace was used when reading, and the child
         // takes the "ihe" prefix to match the root.
         final Document xmlArchiveFormResponse = XmlUtilities.createDocumentWithNS(EnumParameter.ArchiveFormResponse.getStrQueryParameter(), "ihe", "urn:ihe:iti:rfd:2007");
         XmlUtilities.appendElementNS(xmlArchiveFormResponse, xmlArchiveFormResponse.getDocumentElement(), "urn:ihe:iti:rfd:2007", "ihe:" + EnumParameter.ResponseCode.getStrQueryParameter(), strResponseCode);
         return xmlArchiveFormResponse;
     }
     catch (Exception ex) {
        cat.error("Error when try to convert CMedArchiveFormResponse to XML.", ex);
        // Callers get null rather than an exception when the document cannot be built.
        return null;
     } 
   }

   public String getStrResponseCode() {
      return strResponseCode;
   }

   public void setStrResponseCode(final String strResponseCode) {
      this.strResponseCode = strResponseCode;
   }
}
