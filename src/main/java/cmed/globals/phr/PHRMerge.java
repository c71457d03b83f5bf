package cmed.globals.phr;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;

import java.util.ArrayList;

import org.w3c.dom.Document;

/**
 * Class for merging the latest PHR Extract with the subsequent incremental PHR Updates
 */
public class PHRMerge {


    private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());

    /**
     * Merges the PHR extract document with all incremental PHR update documents. Returns the active PHR document.
     * The PHR Extract is currently returned unchanged.
     *
     * @param xmlPHRExtractDocument the latest PHR Extract DOM document
     * @param objPHRUpdatesDocumentList the incremental PHR update documents as arrayList
     */
    public static Document mergePHRExtractWithIncrementalPHRUpdates(Document xmlPHRExtractDocument, ArrayList<Document> objPHRUpdatesDocumentList) {
        //var for the active PHR document object representation
        Document xmlActivePHRExtract = null;

        try {

            // A null update list fails here, and the method returns null rather than throwing.
            cat.debug("Try to merge latest PHR Extract with incremental PHR Updates (Count: "+objPHRUpdatesDocumentList.size()+").");
            //check if merging is necessary (there must be at least one PHR Update document)
            if (objPHRUpdatesDocumentList.size() > 0) {
                cat.debug("Run xslt to merge PHR Extract with PHR Updates.");
                // Both branches return the Extract itself, not a copy, so changing the result
                // changes the Extract DOM. The Updates are only counted, never applied.
                xmlActivePHRExtract = xmlPHRExtractDocument;
            } else {
                //merging is not necessary PHR Extract is active
                cat.debug("There are no PHR Updates. PHR Extract is active PHR.");
                xmlActivePHRExtract = xmlPHRExtractDocument;
            }
            return xmlActivePHRExtract;
        }
        catch (Exception e) {
            cat.error("Error during merging PHR Extract with PHR Updates.", e);
            return null;
        }
    }
}
