/*
 * Holds the parts of a retrieve-form response: a URL, a content type, a response code, and a
 * structured and an unstructured form kept as DOM documents. An instance is built from field
 * values or from a parsed response document, whose elements are looked up by local name in a given
 * namespace. toXML builds the outgoing document in the "urn:ihe:iti:rfd:2007" namespace, with
 * ContentType, ResponseCode and a FormData element holding URL, Unstructured and Structured. When
 * the unstructured form is set through the full constructor or its setter and no structured form
 * is present, the structured form is filled by Base64-decoding the unstructured text and parsing
 * the result as XML. Most failures are logged rather than thrown.
 */
package cmed.globals.entities;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.parameter.enumeration.EnumParameter;
import cmed.globals.tools.xml.XMLConverter;
import cmed.globals.tools.xml.XmlUtilities;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 
 * CMedRetrieveFormResponse
 * <code>CMedRetrieveFormResponse.java</code> entity-object for a received
 *                                            RetrieveFormResponse
 */
public class CMedRetrieveFormResponse {

  /**
   * Shared by all instances; the constructors, toXML and the Base64 step log their failures here
   * instead of throwing.
   */
  private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());

  /**
   * Strings start empty and both documents null, so toXML on a fresh object writes empty elements
   * and an empty Structured element.
   */
  public CMedRetrieveFormResponse() {
    strURL = "";
    xmlStructuredXMLForm = null;
    xmlUnstructuredXMLForm = null;
    strContentType = "";
    strResponseCode = "";
  }

  /**
   * Both documents are assigned before the derivation runs, so a non-null structured argument is
   * kept and the unstructured one is only decoded when the structured one is null.
   */
  public CMedRetrieveFormResponse(final String strURL, final Document xmlStructuredXMLForm,
      final Document xmlUnstructuredXMLForm, final String strContentType,
      final String strResponseCode) {
    this.strURL = strURL;
    this.xmlStructuredXMLForm = xmlStructuredXMLForm;
    this.xmlUnstructuredXMLForm = xmlUnstructuredXMLForm;
    this.setStructuredXMLFormFromBase64EncodedForm();
    this.strContentType = strContentType;
    this.strResponseCode = strResponseCode;

  }

  /**
   * A failing lookup jumps to the catch and skips the remaining setters, so later fields stay
   * null. On null input only content type and response code become ""; the URL and both forms stay
   * null.
   */
  public CMedRetrieveFormResponse(final Document xmlRetrieveFormResponse, final String strNamespaceURI) {
    try {
      cat.debug("Try to set values with XML Utilities.");

      if (xmlRetrieveFormResponse == null) {
        cat.error("Error when try to initialize RetrieveFormResponse. XMl RetrieveFormResponse is NULL.");
        strContentType = "";
        strResponseCode = "";
        return;
      }
      this.setStrContentType(XmlUtilities.getContentByElementNameNS(xmlRetrieveFormResponse,
          strNamespaceURI, EnumParameter.ContentType.getStrQueryParameter()));
      this.setStrResponseCode(XmlUtilities.getContentByElementNameNS(xmlRetrieveFormResponse,
          strNamespaceURI, EnumParameter.ResponseCode.getStrQueryParameter()));
      this.setStrURL(XmlUtilities.getContentByElementNameNS(xmlRetrieveFormResponse, strNamespaceURI,
          "URL"));
      // Structured must be set before Unstructured: the unstructured setter decodes only when this
      // lookup left the structured form null.
      this.setXmlStructuredXMLForm(XmlUtilities.getXMLContentByElementNameNS(xmlRetrieveFormResponse,
          strNamespaceURI, "Structured"));
      this.setXmlUnstructuredXMLForm(XmlUtilities.getXMLContentByElementNameNS(xmlRetrieveFormResponse,
          strNamespaceURI, "Unstructured"));
    } catch (final Exception e) {
      cat.error("Error when try to set values with XML Utilities.", e);
    }
  }

  public Document toXML() {
    try {
      // The root element is named after the RetrieveFormResponse parameter, with prefix "ihe".
      final Document xmlRetrieveFormResponse = XmlUtilities.createDocumentWithNS(
          EnumParameter.RetrieveFormResponse.getStrQueryParameter(), "ihe", "urn:ihe:iti:rfd:2007");

      XmlUtilities.appendElementNS(xmlRetrieveFormResponse,
          xmlRetrieveFormResponse.getDocumentElement(), "urn:ihe:iti:rfd:2007", "ihe:"
              + EnumParameter.ContentType.getStrQueryParameter(), strContentType);
      XmlUtilities.appendElementNS(xmlRetrieveFormResponse,
          xmlRetrieveFormResponse.getDocumentElement(), "urn:ihe:iti:rfd:2007", "ihe:"
              + EnumParameter.ResponseCode.getStrQueryParameter(), strResponseCode);

      // Kept as an Element because URL, Unstructured and Structured are appended beneath it rather
      // than under the root.
      final Element objCMedFormData = (Element) XmlUtilities.appendElementNS(xmlRetrieveFormResponse,
          xmlRetrieveFormResponse.getDocumentElement(), "urn:ihe:iti:rfd:2007", "ihe:"
              + EnumParameter.FormData.getStrQueryParameter());
      XmlUtilities.appendElementNS(xmlRetrieveFormResponse, objCMedFormData, "urn:ihe:iti:rfd:2007", "ihe:URL",
          strURL);
      // Written without content; of the two forms, only the structured one is carried into the
      // output.
      XmlUtilities.appendElementNS(xmlRetrieveFormResponse, objCMedFormData, "urn:ihe:iti:rfd:2007",
          "ihe:Unstructured");
      final Node objStructured = XmlUtilities.appendElementNS(xmlRetrieveFormResponse, objCMedFormData,
          "urn:ihe:iti:rfd:2007", "ihe:Structured");
      // importNode with deep=true copies the whole structured tree into this document, because DOM
      // refuses to append a node owned by another Document. When the structured form is null,
      // Structured stays empty.
      if (xmlStructuredXMLForm != null) {
        XmlUtilities
        .appendElement(objStructured,
            xmlRetrieveFormResponse.importNode(xmlStructuredXMLForm.getDocumentElement(), true));
      }

      return xmlRetrieveFormResponse;
    } catch (final Exception ex) {
      cat.error("Error when try to convert CMedRetrieveFormResponse to XML.", ex);
      // Callers get null instead of an exception and must check for it.
      return null;
    }
  }

  /**
   * Sets the structured xml form from base64 encoded form.
   */
  private void setStructuredXMLFormFromBase64EncodedForm() {
    try {
      // Derives only when there is no structured form and an unstructured one exists. For example,
      // an unstructured root whose text is the Base64 of "<form/>" yields a structured document
      // with root form.
      if ((xmlStructuredXMLForm == null || xmlStructuredXMLForm.equals(""))
          && xmlUnstructuredXMLForm != null && !xmlUnstructuredXMLForm.equals("")) {
        cat.debug("Set structured XML Form from Base64 encoded unstructured XML Form.");

        // The text of the unstructured document is Base64-decoded, and the decoded bytes are
        // parsed as XML to become the structured document. Any failure here lands in the catch
        // below and leaves the structured form unchanged.
        final String strUnstructuredXMLForm = xmlUnstructuredXMLForm.getDocumentElement().getTextContent();
        // Both getBytes() and new String(byte[]) use the platform default charset.
        xmlStructuredXMLForm = XMLConverter.convertStringToXMLDocument(new String(Base64
            .decodeBase64(strUnstructuredXMLForm.getBytes())));
      } else {
        cat.debug("Not necessary to set structured XML Form from Base64 encoded unstructured XML Form, because structured XML Form is already set or unstructured XML Form is NOT set.");
      }
    } catch (final Exception e) {
      cat.error("Error when try to set structured XML Form from  Base64 encoded unstructured XML Form.", e);
    }
  }

  /**
   * @return the strURL
   */
  public String getStrURL() {
    return strURL;
  }

  /**
   * @param strURL
   *          the strURL to set
   */
  public void setStrURL(final String strURL) {
    cat.debug("Set URL to: " + strURL);
    this.strURL = strURL;
  }

  /**
   * @return the xmlStructuredXMLForm
   */
  public Document getXmlStructuredXMLForm() {
    return xmlStructuredXMLForm;
  }

  public String getStrStructuredXMLForm() throws Exception {
    return XMLConverter.convertXMLDocumentToString(this.xmlStructuredXMLForm);
  }

  /**
   * @param xmlStructuredXMLForm
   *          the xmlStructuredXMLForm to set
   */
  public void setXmlStructuredXMLForm(final Document xmlStructuredXMLForm) {
    // Plain assignment: it does not look at the unstructured form, so setting null here does not
    // trigger decoding again.
    this.xmlStructuredXMLForm = xmlStructuredXMLForm;
  }

  public void setStrStructuredXMLForm(final String strStructuredXMLForm) throws Exception {
    // Replaces the structured form with the parsed string; parse errors propagate to the caller
    // instead of being logged.
    this.xmlStructuredXMLForm = XMLConverter.convertStringToXMLDocument(strStructuredXMLForm);
  }

  /**
   * @return the xmlUnstructuredXMLForm
   */
  public Document getXmlUnstructuredXMLForm() {
    return xmlUnstructuredXMLForm;
  }

  /**
   * @param xmlUnstructuredXMLForm
   *          the xmlUnstructuredXMLForm to set
   */
  public void setXmlUnstructuredXMLForm(final Document xmlUnstructuredXMLForm) {
    this.xmlUnstructuredXMLForm = xmlUnstructuredXMLForm;
    // Decoding runs after the assignment, but only if no structured form is present. An existing
    // structured form is kept even if the new unstructured form differs.
    this.setStructuredXMLFormFromBase64EncodedForm();
  }

  /**
   * @return the strContentType
   */
  public String getStrContentType() {
    return strContentType;
  }

  /**
   * @param strContentType
   *          the strContentType to set
   */
  public void setStrContentType(final String strContentType) {
    this.strContentType = strContentType;
  }

  /**
   * @return the strResponseCode
   */
  public String getStrResponseCode() {
    return strResponseCode;
  }

  /**
   * @param strResponseCode
   *          the strResponseCode to set
   */
  public void setStrResponseCode(final String strResponseCode) {
    this.strResponseCode = strResponseCode;
  }

  private String strURL;
  private Document xmlStructuredXMLForm;
  private Document xmlUnstructuredXMLForm;
  private String strContentType;
  private String strResponseCode;

}
