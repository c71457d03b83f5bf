package cmed.globals.spiritehrportal.xds;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.logging.advanced.AdvancedLogging;
import cmed.globals.settings.GlobalSettings;
import cmed.globals.tools.xml.AllNamespaceContextToEmptyStringPrefixAndVisAVisTranslator;
import cmed.globals.tools.xml.dom.XDocument;

import com.spirit.ehr.base.plugin.cda.metadata.XdsMetadata;
import com.spirit.ehr.base.plugin.xdsSrc.XdsSrcPluginAccess;
import com.spirit.ehr.base.plugin.xdsSrc.data.XdsSrcApRpReq;
import com.spirit.ehr.base.plugin.xdsSrc.data.XdsSrcDeleteReq;
import com.spirit.ehr.base.plugin.xdsSrc.data.XdsSrcSubmitReq;
import com.spirit.ehr.base.plugin.xdsSrc.data.XdsSrcSubmitRsp;
import com.spirit.ehr.base.session.EhrApplication;
import com.spirit.ehr.base.session.EhrSessionBase;
import com.spirit.ehr.shared.exception.EhrException;
import com.tmed.archive.log.transaction.Transaction;
import com.tmed.cldtoehr.pat.EhrPIDClientDto;
import com.tmed.cldtoehr.pat.EhrPatientClientDto;
import com.tmed.cldtoehr.xds.DocumentClientDto;
import com.tmed.cldtoehr.xds.SourceSubmissionClientDto;
import com.tmed.cldtouser.SpiritUserClientDto;

import java.util.ArrayList;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class provides all functions to submit documents and folders to the XDS repository.
 */
public class XDSSubmit {

    private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());
// Member
    private EhrSessionBase objEhrSession = null;

    /**
     * XDSSubmit constructor.
     *
     * @param objEhrApp  The EHRApp object
     * @param strSessionID  The Hl7SessionID object
     */
    public XDSSubmit(EhrApplication objEhrApp, String strSessionID) {

        // Only the session is kept. The XdsSrcPlugin access is looked up again on every submit,
        // replace and delete.
        this.objEhrSession = objEhrApp.getEhrSession(strSessionID);
    }



    /* Functions */
    /**
     * Submit the SubmissionSet (SDG class) to the XDS respository
     * @param objUser            The EHR user
     * @param objPatient         The EHR patient
     * @param objEhrTrans        The EHR transaction object
     * @param strFormVersionID   The form version ID
     * @param xmlSubmissionSet   The SubmissionSet document as xml object
     * @param objGlobalSettings  The global settings
     * @param strInstanceID      The form instance ID
     * @return boolean = true    Submit was successful
     * @return boolean = false   Submit was NOT successful
     */
    public boolean submitDocumentSet(SpiritUserClientDto objUser,
            EhrPatientClientDto objPatient, Transaction objEhrTrans,
            String strFormVersionID, Element xmlSubmissionSet,
            GlobalSettings objGlobalSettings, String strInstanceID)
	{
    	// retrieves all nodes in submission set
    	// Metadata of the submitted document
    	NodeList clinicalDocumentList = xmlSubmissionSet.getChildNodes();

        long start = System.currentTimeMillis();
        objEhrTrans.addInfo("submitDocument: START");
		try
		{
	    	// The submission set must have only element children, because each child is cast to
	    	// Element. A text or comment node fails the cast, and the method returns false.
	    	Document currentlyProcessedDocument = new XDocument((Element) clinicalDocumentList.item(0));
		    // XDSMetadata and XdsMetadata are distinct classes that differ only in case.
		    // getFirstChild() returns the same node as clinicalDocumentList.item(0).
		    XDSMetadata metadataHelper = new XDSMetadata( strFormVersionID, currentlyProcessedDocument, objGlobalSettings );
		    XdsMetadata objMetadata = new XdsMetadata(
		    	objUser,
		    	new XDocument((Element) xmlSubmissionSet.getFirstChild()),
		    	metadataHelper.getPracticeSettingCode().getNodeRepresentation(),
		    	metadataHelper.getHealthcareFacilityTypeCode().getNodeRepresentation(),
		    	metadataHelper.getFormatCode().getNodeRepresentation(),
		    	metadataHelper.getClassCode().getNodeRepresentation(),
		    	metadataHelper.getContentTypeCode().getNodeRepresentation(),null,null);

		    // The path matches ClinicalDocument and title by local name and namespace URI, so
		    // document prefixes don't matter. The fallback title is used only when evaluation
		    // throws.
		    XPath xPath =  XPathFactory.newInstance().newXPath();
			xPath.setNamespaceContext(AllNamespaceContextToEmptyStringPrefixAndVisAVisTranslator.getInstance());
			String strCurrentDocumentTitle;
			try {
				strCurrentDocumentTitle = xPath.evaluate("/*[local-name()=\"ClinicalDocument\" and namespace-uri()=\"urn:hl7-org:v3\"]/*[local-name()=\"title\" and namespace-uri()=\"urn:hl7-org:v3\"]", currentlyProcessedDocument);
			} catch (Exception e) {
				strCurrentDocumentTitle = "UNKOWN";
			}
			// The main document is archived before any attachment is added and before the plugin
			// submit. A later failure leaves the archived files in place.
			XformsInstanceArchiver.storeInstanceAdditionalFileInDB(
					strInstanceID, strFormVersionID, strCurrentDocumentTitle,
					new XDocument((Element) xmlSubmissionSet.getFirstChild()),
					10, objMetadata.getSrcSubmission().getSubmissionSet().getSourceId());

		    // Document 0 becomes the parent of every later document, so it must be the main
		    // document built by the constructor.
		    DocumentClientDto parentDocument = (DocumentClientDto) objMetadata.getSrcSubmission().getDocuments().get(0);

		    int length = clinicalDocumentList.getLength();
		    cat.debug("DocumentListLength: "+length);
			// Starts at 1 because child 0 is already in objMetadata. With three children, the main
			// document plus two attachments are submitted; with one child the loop does not run.
			for ( int pos = 1; pos < length; pos++ )
			{
				cat.debug("loop position: "+pos);
		    	currentlyProcessedDocument = new XDocument((Element) clinicalDocumentList.item(pos));
				// Every attachment gets the fixed format code plus the main document's practice,
				// facility and class codes, and is linked to parentDocument.
				objMetadata.addDocumentMetadata(currentlyProcessedDocument,
						metadataHelper.getPracticeSettingCode().getNodeRepresentation(),
						metadataHelper.getHealthcareFacilityTypeCode().getNodeRepresentation(),
						"urn:ihe:iti:xds-sd:pdf:2008",
						metadataHelper.getClassCode().getNodeRepresentation(),
						parentDocument,
						"XFRM");
				// A fresh XPath on each pass, with the same expression and fallback as above.
				xPath =  XPathFactory.newInstance().newXPath();
				xPath.setNamespaceContext(AllNamespaceContextToEmptyStringPrefixAndVisAVisTranslator.getInstance());
				try {
					strCurrentDocumentTitle = xPath.evaluate("/*[local-name()=\"ClinicalDocument\" and namespace-uri()=\"urn:hl7-org:v3\"]/*[local-name()=\"title\" and namespace-uri()=\"urn:hl7-org:v3\"]", currentlyProcessedDocument);
				} catch (Exception e) {
					strCurrentDocumentTitle = "UNKOWN";
				}
				XformsInstanceArchiver.storeInstanceAdditionalFileInDB(
						strInstanceID, strFormVersionID, strCurrentDocumentTitle,
						currentlyProcessedDocument,
						10, objMetadata.getSrcSubmission().getSubmissionSet().getSourceId());
			}

		    SourceSubmissionClientDto objSrcSubmission = objMetadata.getSrcSubmission();

		    cat.debug("number of documents: "+objSrcSubmission.getDocuments().size());
		    // Each getter is logged in its own try, so one failure only logs a warning and the
		    // others still run.
		    for( int i=0; i < objSrcSubmission.getDocuments().size(); i++) {
                try {
                    cat.debug("Document"+i+" (formatcode):"+ ((DocumentClientDto)objSrcSubmission.getDocuments().get(i)).getFormatCode());
                } catch (Exception e) {
                    cat.warn("warning:",e);
                }
                try {
                    cat.debug("Document"+i+" (parentdocid):"+ ((DocumentClientDto)objSrcSubmission.getDocuments().get(i)).getParentDocumentId());
                } catch (Exception e) {
                    cat.warn("warning:",e);
                }
                try {
                    cat.debug("Document"+i+" (parentdocobj):"+ ((DocumentClientDto)objSrcSubmission.getDocuments().get(i)).getParentDocument());
                } catch (Exception e) {
                    cat.warn("warning:",e);
                }
            }

            cat.debug(AdvancedLogging.compileAdvancedLoggingString(objSrcSubmission.toString(), "SubmissionSetContent"));

			// Submit the Document (call the corresponding plug-in)
		    XdsSrcSubmitReq objSubmitRequest = new XdsSrcSubmitReq(objPatient, objSrcSubmission);

			// Any exception here, including a failed cast, is caught below and turned into false.
			// The caller never sees it.
			XdsSrcSubmitRsp objSubmitResponse =
				(XdsSrcSubmitRsp) ((XdsSrcPluginAccess)objEhrSession.getPluginAccess("XdsSrcPlugin")).submit
					(objSubmitRequest);

			cat.debug("#AY# submitDocument: submit done in "+(System.currentTimeMillis()-start));
            cat.debug("#AY# submitDocument: xdsSubRsp= "+objSubmitResponse);
			// True only means the plugin call returned without throwing; the response content is
			// not checked.
			return(true);

		}
		catch (Exception ex)
		{
			cat.error("Error when try to submit CDA Document.",ex);
			return( false );
		}

	}

    /**
     * Replace a document in the XDS respository with the SubmissionSet (SDG class)
     * @param objUser            The EHR user
     * @param objPatient         The EHR patient
     * @param objEhrTrans        The EHR transaction object
     * @param objParentDocument  The document to be replaced
     * @param strFormVersionID   The form version ID
     * @param xmlSubmissionSet   The SubmissionSet document as xml object
     * @param objGlobalSettings  The global settings
     * @param strInstanceID      The form instance ID
     * @return boolean = true    Replace was successful
     * @return boolean = false   Replace was NOT successful
     */
    public boolean replaceDocumentSet(SpiritUserClientDto objUser,
            EhrPatientClientDto objPatient, Transaction objEhrTrans,
            DocumentClientDto objParentDocument,
            String strFormVersionID, Element xmlSubmissionSet,
            GlobalSettings objGlobalSettings, String strInstanceID)
	{
    	// retrieves all nodes in submission set
    	// Metadata of the submitted document
    	NodeList clinicalDocumentList = xmlSubmissionSet.getChildNodes();

        long start = System.currentTimeMillis();
        objEhrTrans.addInfo("submitDocument: START");
		try
		{
		    // Same metadata setup as submitDocumentSet, but no title lookup and no archiving.
		    XDSMetadata metadataHelper = new XDSMetadata( strFormVersionID, new XDocument((Element) clinicalDocumentList.item(0)), objGlobalSettings );
		    XdsMetadata objMetadata = new XdsMetadata(
		    	objUser,
		    	new XDocument((Element) xmlSubmissionSet.getFirstChild()),
		    	metadataHelper.getPracticeSettingCode().getNodeRepresentation(),
		    	metadataHelper.getHealthcareFacilityTypeCode().getNodeRepresentation(),
		    	metadataHelper.getFormatCode().getNodeRepresentation(),
		    	metadataHelper.getClassCode().getNodeRepresentation(),
		    	metadataHelper.getContentTypeCode().getNodeRepresentation(),null,null);

		    // This is the new main document, the parent for the attachments. objParentDocument is
		    // the document being replaced, a separate object.
		    DocumentClientDto parentDocument = (DocumentClientDto) objMetadata.getSrcSubmission().getDocuments().get(0);

		    int length = clinicalDocumentList.getLength();
		    cat.debug("DocumentListLength: "+length);
			for(int pos=1; pos<length; pos++)
			{
				cat.debug("loop position: "+pos);
				objMetadata.addDocumentMetadata(new XDocument((Element) clinicalDocumentList.item(pos)),
						metadataHelper.getPracticeSettingCode().getNodeRepresentation(),
						metadataHelper.getHealthcareFacilityTypeCode().getNodeRepresentation(),
						"urn:ihe:iti:xds-sd:pdf:2008",
						metadataHelper.getClassCode().getNodeRepresentation(),
						parentDocument,
						"XFRM");
			}

		    SourceSubmissionClientDto objSrcSubmission = objMetadata.getSrcSubmission();

			// Replace the Document (call the corresponding plug-in)
		    XdsSrcApRpReq objReplaceRequest = new XdsSrcApRpReq(objPatient, objParentDocument, objSrcSubmission);

			// The replace request carries both the document to replace and the new submission.
			XdsSrcSubmitRsp objSubmitResponse =
				(XdsSrcSubmitRsp) ((XdsSrcPluginAccess)objEhrSession.getPluginAccess("XdsSrcPlugin")).replace
					(objReplaceRequest);

			cat.debug("#AY# replaceDocument: replace done in "+(System.currentTimeMillis()-start));
            cat.debug("#AY# replaceDocument: xdsSubRsp= "+objSubmitResponse);
			return(true);

		}
		catch (Exception ex)
		{
			cat.error("Error when try to replace CDA Document.",ex);
			return( false );
		}

	}

    /**
     * Delete Document within the XDS respository
     * @param objPatient         The EHR patient
     * @param objXdsPatIdsList   The EHR patient list
     * @param strDocumentUUID    The UUID of the document to delete
     * @param strHomeCommunityId The home community ID
     * @return boolean = true    storno was successful
     * @return boolean = false   storno was NOT successful
     * @throws Exception
     */
	public boolean stornoDocument
	(
		EhrPatientClientDto objPatient,
		ArrayList<EhrPIDClientDto> objXdsPatIdsList,
        String strDocumentUUID,
        String strHomeCommunityId
	)
		throws Exception
    {
        long start = System.currentTimeMillis();
    	
	 	try
    	{
            DocumentClientDto objDocument = null;
    		// 1. STEP
            try 
            {
                    XDSRetrieve objXDSRetrieve = new XDSRetrieve(this.objEhrSession);
                    // Uses the full patient-content scan with null query args, and that overload
                    // ignores the home community ID. An unknown UUID leaves objDocument null, and
                    // it is still passed to the delete request.
                    objDocument = objXDSRetrieve.getDocumentForPatient(objXdsPatIdsList, strDocumentUUID, strHomeCommunityId, null);
            } 
            catch (Exception ex) 
            {
                    cat.error("Error when try to get Document with DocumentUUID '" + strDocumentUUID + "'.",ex);
                    // The cause is logged but not chained. A plain Exception is not an
                    // EhrException, so it skips the catch below and reaches the caller.
                    throw (new Exception("Error when try to get Document with DocumentUUID '" + strDocumentUUID + "'."));
            }
            
            // 2. STEP
            XdsSrcDeleteReq objXdsSrcDeleteReq = new XdsSrcDeleteReq();
            objXdsSrcDeleteReq.setDocument(objDocument);
            objXdsSrcDeleteReq.setPatient(objPatient);
            XdsSrcSubmitRsp objSubmitResponse =
                (XdsSrcSubmitRsp) ((XdsSrcPluginAccess)objEhrSession.getPluginAccess("XdsSrcPlugin")).delete
                        (objXdsSrcDeleteReq);

            cat.debug("#AY# stornoDocument: storno done in "+(System.currentTimeMillis()-start));
            cat.debug("#AY# stornoDocument: xdsSubRsp= "+objSubmitResponse);
            // True only means the delete call returned without throwing.
            return(true);

    	}
	 	catch (EhrException e)
        {
            // Only EhrException becomes false. Any other exception propagates, as the throws
            // clause allows.
            cat.error("Error when try to storno CDA Document.",e);
            return( false );
        }

        
    }

}
