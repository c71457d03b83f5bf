package cmed.globals.phr;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.settings.GlobalSettings;
import cmed.globals.tools.xml.XMLReadWrite;

import com.spirit.ehr.base.session.EhrApplication;
import com.tmed.cldtoehr.pat.EhrPIDClientDto;
import com.tmed.cldtoehr.xds.DocumentClientDto;

import java.io.InputStream;
import java.util.ArrayList;

import org.w3c.dom.Document;

/** Main class of the PHR component.
 *  Is responsible for retrieving the PHR Extract, all incremental PHR update documents and merging them to one single "Active PHR".
 */
public class PHRMain {


    private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());



    /**
     * Main method to retrieve the "Active PHR" for the current CMed patient.
     * 1. Find the latest PHRExtract in the PHR Repository
     * 2. Collect all subsequent PHRUpdate documents of the latest PHRExtract
     * 3. Merge PHRExtract content with all PHRUpdate Documents and return the active PHR
     *
     * @param objEhrApp ehr application object
     * @param strSessionID SessionId of the user
     * @param objAllPatIDList of all patient ids of a patient
     * @param objGlobalSettings the global settings
     * @return xmlActivePHR the XML DOM document of the active PHR, or null if none could be found.
     */
    public static Document getActivePHRForPatient(EhrApplication objEhrApp, String strSessionID, ArrayList<EhrPIDClientDto> objAllPatIDList, GlobalSettings objGlobalSettings) {

        // Stays null unless a readable PHR Extract is found and the merge succeeds.
        Document xmlActivePHR = null;
        Document xmlLatestPHRExtractDocument = null;
        String strLocalPatientIdOfExtract = "";

        //initialize arraylist for phr update documents
        ArrayList<Document> objPHRUpdatesAfterLatestPHRExtractDocumentList =  new ArrayList<Document>();

        try {

            //create the needed PHRBase object
            cat.debug("Create PHRBase for retrieving PHR documents.");
            PHRBase objPHRBase = new PHRBase(objEhrApp, strSessionID, objGlobalSettings);

            //get all PHRExtract and PHRUpdate documents as SORTED ArrayList due to the Creationtime attribute
            cat.debug("Get all PHR Extracts and PHR Updates for Patient.");
            // A null id list fails here, and the outer handler returns null.
            cat.debug("Count of PatientIds: "+objAllPatIDList.size());
            ArrayList<DocumentClientDto> objPHRExtractsAndUpdatesDocumentList = null;
            try {
                objPHRExtractsAndUpdatesDocumentList = objPHRBase.getAllPHRExtractsAndUpdatesForPatientSortedByDate(objEhrApp, strSessionID, objAllPatIDList);
            } catch (Exception ex) {
                cat.error("Error when try to get all PHR DocumentItems.", ex);
                objPHRExtractsAndUpdatesDocumentList = null;
            }
            // Null means either no documents or a lookup error; both end with no active PHR.
            if (objPHRExtractsAndUpdatesDocumentList == null) {
                cat.debug("No PHR Extracts and PHR Updates are available. There is still no active PHR Extract.");
                return null;

            } else {
                cat.debug("Count of PHR Extracts and PHR Updates: "+objPHRExtractsAndUpdatesDocumentList.size());
                if (objPHRExtractsAndUpdatesDocumentList.size() <= 0) {
                    cat.debug("No PHR Extracts and PHR Updates are available. There is still no active PHR Extract.");
                    return null;
                }
            }

            //loop through the PHRExtracts and PHRUpdate documents reverse and get the latest PHRExtract document and the PHRUpdate documents after it
            InputStream objRetrievedPHRDocumentStream = null;
            DocumentClientDto objTemporaryPHRDocument = null;
            Document xmlRetrievedPHRDocument = null;
            String strTemporaryLocalPatientId = "";
            cat.debug("Loop through PHR documents and retrieve them.");
            // Walks newest to oldest over the ascending list. Example: for [E1, U1, E2, U2, U3] it
            // reads U3 and U2, stops at E2, and never reads U1 or E1.
            for (int intIndex=objPHRExtractsAndUpdatesDocumentList.size()-1; intIndex >= 0; intIndex--) {
                //retrieve the next temporary PHR document
                objTemporaryPHRDocument = objPHRExtractsAndUpdatesDocumentList.get(intIndex);
                cat.debug(intIndex+". PHR document's MimeType: "+objTemporaryPHRDocument.getMimeType());
                // Only text/xml documents are read; others are skipped without being classified. A
                // null MIME type fails here and makes the whole method return null.
                if (objTemporaryPHRDocument.getMimeType().equalsIgnoreCase("text/xml")) {
                    //try to retrieve the PHR document from the Repository
                    try {
                        //retrieve PatientID of document
                        strTemporaryLocalPatientId = objTemporaryPHRDocument.getPatientId();
                        //retrieve the real PHR document
                        objRetrievedPHRDocumentStream = objPHRBase.retrieveDocumentStream(objTemporaryPHRDocument).docStream;

                        cat.debug("Retrieved PHR document: "+objTemporaryPHRDocument.getUUID());
                        cat.debug("MimeType of PHR document: "+objTemporaryPHRDocument.getMimeType());
                        cat.debug("CreationTime of PHR document: "+objTemporaryPHRDocument.getCreationTime());

                    } catch (Exception e) {
                        cat.error("Error during try to get PHR document item stream from Repository.", e);
                        // A document that cannot be fetched is skipped, so it is left out of the
                        // merge without failing the call.
                        continue;
                    }

                    //try to convert objRetrievedPHRDocumentStream to a XML DOM document (only XML documents can be handled)
                    try {
                        cat.debug("Trying to convert XML InputStream to XML document");
                        xmlRetrievedPHRDocument = XMLReadWrite.readInputStreamToXML(objRetrievedPHRDocumentStream);
                        cat.debug("XML InputStream successfully converted to XML document");

                    } catch (Exception e) {
                        cat.error("Error during reading the content with mimetype=text/xml into a DOM document -> not a valid XML!", e);
                        xmlRetrievedPHRDocument = null;
                        // Invalid XML is skipped the same way. If the newest Extract cannot be
                        // read, the loop moves on to an older Extract and also collects the
                        // Updates in between.
                        continue;
                    }

                    //the retrieved PHR document is NOT null, check if the document is a PHRExtract document or a PHR Update document
                    if (xmlRetrievedPHRDocument != null) {
                        cat.debug("Retrieves PHR document is NOT null. Check if it is a PHR Update or a PHR Extract document.");
                        //check if the PHR document is a PHR Extract document or a PHR Update document
                        if (objPHRBase.isPHRExtractDocument(xmlRetrievedPHRDocument)) {
                            cat.debug("PHR document is PHR Extract.");
                            //the PHR document is a PHRExtract document -> save it
                            xmlLatestPHRExtractDocument = xmlRetrievedPHRDocument;
                            // The break makes this the newest readable Extract. Older Updates
                            // belong to earlier Extracts and are not read.
                            strLocalPatientIdOfExtract = strTemporaryLocalPatientId;
                            //stop at the latest PHR Extract
                            break;
                        } else {
                            //the PHR document is a PHR Update document
                            cat.debug("PHR document is PHR Update. Add to ArrayList.");
                            // Inserting at the front reverses the backward walk, so the list ends
                            // up oldest first: [U2, U3] in the example above.
                            objPHRUpdatesAfterLatestPHRExtractDocumentList.add(0,xmlRetrievedPHRDocument);
                            continue;
                        }
                    } else {
                        //the retrieved document is NULL
                        continue;
                    }
                } else {
                    continue;
                }
            }


            //start merging the latest PHR Extract to all incremental PHR Updates

            cat.debug("Merge PHRExtract with incremental PHR Updates. Count of PHR Updates: "+objPHRUpdatesAfterLatestPHRExtractDocumentList.size());

            try {
                // If no Extract was found, null goes in and the result is null.
                xmlActivePHR = PHRMerge.mergePHRExtractWithIncrementalPHRUpdates(xmlLatestPHRExtractDocument, objPHRUpdatesAfterLatestPHRExtractDocumentList);
            } catch (Exception ex) {
                cat.error("Error when try to merge latest PHR Extract with PHR Updates.", ex);
                xmlActivePHR = null;
            }

            //return the result document
            cat.debug("Return active PHR.");
            return xmlActivePHR;

        } catch (Exception e){
            cat.error("Error during getting PHR documents and merging them (PHRExtract with PHRUpdates). ", e);
            // Any other failure, including creating PHRBase, yields null instead of throwing.
            return null;
        }

    }
}
