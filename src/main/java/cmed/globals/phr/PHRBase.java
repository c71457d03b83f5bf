package cmed.globals.phr;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.logging.advanced.AdvancedLogging;
import cmed.globals.settings.GlobalSettings;
import cmed.globals.spiritehrportal.xds.XDSRetrieve;
import cmed.globals.tools.miscellaneous.SortingMethods;
import cmed.globals.tools.xml.XMLConverter;

import com.spirit.ehr.base.session.EhrApplication;
import com.spirit.ehr.shared.exception.EhrException;
import com.spirit.xds.query.metadata.DocumentItem;
import com.tmed.cldtoehr.pat.EhrPIDClientDto;
import com.tmed.cldtoehr.xds.DocumentClientDto;
import com.tmed.cldtouser.SpiritUserClientDto;

import java.io.InputStream;
import java.util.ArrayList;

import org.w3c.dom.Document;

/** Base Class of PHR components providing base functionality for retrieving and checking PHR documents.
 */
public class PHRBase extends XDSRetrieve {


    private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());

    public PHRBase(EhrApplication objEhrApp, String strSessionID, GlobalSettings objGlobalSettings) throws EhrException {
        super(objEhrApp, strSessionID);
    }
    
    /**
     * Looks up all documents of the patient in the repository and returns the PHR documents (PHR Extracts and PHR Updates)
     * in an ArrayList sorted by creation time.

     * @param objXdsPatientIdsList the patient ids of the patient
     * @return the sorted PHR documents, or null if no documents were found or an error occurred
     */
    public ArrayList<DocumentClientDto> getAllPHRExtractsAndUpdatesForPatientSortedByDate(EhrApplication objEhrApp, String strSessionID, ArrayList<EhrPIDClientDto> objXdsPatientIdsList) {

        try {

            // Starts non-null, so only the no-documents branch below can make the result null.
            // Documents without the PHR format code give an empty list, not null.
            ArrayList<DocumentClientDto> objPHRExtractsAndUpdatesDocumentList = new ArrayList<DocumentClientDto>();
            cat.debug("");

            // get all document items of the patient
            ArrayList<DocumentClientDto> objDocumentList = super.getAllDocumentItemsForPatient(objXdsPatientIdsList, null);
            // Null from the repository query means there are no documents at all. PHRMain treats
            // this the same as an empty list.
            if (objDocumentList == null) {
                cat.debug("There is still no PHR document in Repository.");
                objPHRExtractsAndUpdatesDocumentList = null;
            } else {
                ArrayList<DocumentClientDto> objTemporaryPHRDocumentItemArrayList = new ArrayList<DocumentClientDto>();
                //loop through all document items and select only PHR document items
                for (int intIndex=0; intIndex < objDocumentList.size(); intIndex++) {
                    DocumentClientDto objDocument = objDocumentList.get(intIndex);

                    // This guard covers logging only. A null format code still fails at the check
                    // below, and the whole method then returns null.
                    try
                    {
                        cat.debug(AdvancedLogging.compileAdvancedLoggingString(
                                intIndex + ". FormatCode --> DisplayName: " + objDocument.getFormatCode().getValue() + " Code: " + objDocument.getFormatCode().getNodeRepresentation(),
                                "DocumentItem"));
                    }
                    catch (Exception ex)
                    {
                        cat.error("Unable to debug DocumentItem values!");
                    }

                    // The match is exact and case-sensitive after trimming surrounding whitespace.
                    // Extracts and Updates both pass this filter, so both are kept.
                    if (objDocument.getFormatCode().getNodeRepresentation().trim().equals("urn:ihe:pcc:xphr:2007")) {
                        //the current document is a PHR document
                        cat.debug("PHR document found.");

                        cat.debug(intIndex + ". PHR FormatCode --> DisplayName: " + objDocument.getFormatCode().getValue() + " Code: " + objDocument.getFormatCode().getNodeRepresentation());

                        objTemporaryPHRDocumentItemArrayList.add(objDocument);
                    }

                }

                //sort PHR-Extract and PHR-Update document items ascending by creationTime
                if (objPHRExtractsAndUpdatesDocumentList != null) {
                    // The list is never null at this point, so the sort always runs, even when the
                    // list is empty.
                    cat.debug("MergeSort on PHR DocumentItems.");
                    // Sorts ascending by creation time; PHRMain relies on the newest document
                    // being last. The sort key is named as a string, so the compiler does not
                    // check it.
                    objPHRExtractsAndUpdatesDocumentList = SortingMethods.mergeSort(objTemporaryPHRDocumentItemArrayList, "getCreationTime");

                    DocumentClientDto objDocument = null;
                    for (int i=0; i < objPHRExtractsAndUpdatesDocumentList.size(); i++) {
                        objDocument = objPHRExtractsAndUpdatesDocumentList.get(i);
                        try
                        {
                            cat.debug(AdvancedLogging.compileAdvancedLoggingString(
                                    i + ". FormatCode --> DisplayName: " + objDocument.getFormatCode().getValue() + " Code: " + objDocument.getFormatCode().getNodeRepresentation() + " CreationTime: " + objDocument.getCreationTime(),
                                    "PHR-Extract / PHR-Update-Document"));
                        }
                        catch (Exception ex)
                        {
                            cat.error("Unable to debug DocumentItem values!");
                        }
                    }
                }

            }
            return objPHRExtractsAndUpdatesDocumentList;
        }
        catch (Exception e) {
            cat.error("Error during getting all PHRExtract- and PHRUpdate-DocumentItems!", e);
            // Any failure yields null rather than a partial list.
            return null;
        }
    }


    /** Does not retrieve anything; always returns null.
     *
     * @param objUser the user requesting the document
     * @param strLocalPatID specifies the local patient ID of a patient
     * @param objDocumentItem the DocumentItem object
     * @return always null
     */

    public InputStream retrieveDocumentItemStream(SpiritUserClientDto objUser, String strLocalPatID, DocumentItem objDocumentItem) {

        return null;
    }
    
    
    /** Checks if the document is a PHRExtract document.
    * 1. Try to convert the document into a String representation.
    * 2. Check if document contains the needed PHR-Extract template identifier ("<templateId root="1.3.6.1.4.1.19376.1.5.3.1.1.5"/>")
    * 3. If so, so return true (document is a PHR-Extract document).
    * 
    * */
   public boolean isPHRExtractDocument(Document xmlPHRDocument) {
       // The check matches serialized text. The templateId must be written exactly in this form:
       // same attribute, double quotes, self-closing, no other attributes.
       try {
           
           //convert the PHR document to String
           String strPHRDocument = "";
           try {
                 strPHRDocument = XMLConverter.convertXMLDocumentToString(xmlPHRDocument);
           } catch(Exception e) {
               cat.error("Could NOT convert document to string.", e);
               // If conversion fails, the empty string is used, so the document is reported as not
               // an Extract.
               strPHRDocument = "";
           }

           
           //check if document is a PHR-Extract document by searching for the specific templateId
           if (strPHRDocument.contains("<templateId root=\"1.3.6.1.4.1.19376.1.5.3.1.1.5\"/>")) {
               //the document is a PHR-Extract document
               return true;
           } 
           else  
           {
               //the document is NOT a PHR-Extract document
               return false;
           }
       } catch (Exception e) {
           // Any failure answers false, so PHRMain then treats the document as a PHR Update.
           cat.error("Error during checking if document is phr extract.",e);
           return false;
       }
   }
    
 
}
