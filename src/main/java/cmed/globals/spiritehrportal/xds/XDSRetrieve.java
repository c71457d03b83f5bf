package cmed.globals.spiritehrportal.xds;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;

import com.spirit.ehr.base.plugin.cdaTransform.CdaTransformPluginAccess;
import com.spirit.ehr.base.plugin.cdaTransform.data.CdaRenderRq;
import com.spirit.ehr.base.plugin.cdaTransform.data.CdaRenderRsp;
import com.spirit.ehr.base.plugin.xdsCons.XdsConsPluginAccess;
import com.spirit.ehr.base.plugin.xdsCons.data.EhrXdsIRetrReq;
import com.spirit.ehr.base.plugin.xdsCons.data.EhrXdsIRetrRsp;
import com.spirit.ehr.base.plugin.xdsCons.data.EhrXdsQArgsReq;
import com.spirit.ehr.base.plugin.xdsCons.data.EhrXdsQRsp;
import com.spirit.ehr.base.plugin.xdsCons.data.EhrXdsRetrReq;
import com.spirit.ehr.base.plugin.xdsCons.data.XdsQArgs;
import com.spirit.ehr.base.plugin.xdsCons.data.XdsQArgsDocumentByUid;
import com.spirit.ehr.base.plugin.xdsCons.worker.EhrXdsRetrieveListener;
import com.spirit.ehr.base.session.EhrApplication;
import com.spirit.ehr.base.session.EhrSessionBase;
import com.spirit.ehr.shared.exception.EhrException;
import com.tmed.cldtoehr.pat.EhrPIDClientDto;
import com.tmed.cldtoehr.xds.DocumentClientDto;
import com.tmed.cldtoehr.xds.FolderClientDto;
import com.tmed.cldtoehr.xds.PatientContentClientDto;
import com.tmed.cldtoehr.xdsi.XdsIClientDto;
import com.tmed.cldtoehr.xdsi.XdsIFrameClientDto;
import com.tmed.cldtoehr.xdsi.XdsIInstanceClientDto;
import com.tmed.cldtoehr.xdsi.XdsISeriesClientDto;
import com.tmed.cldtoehr.xdsi.XdsIStudyClientDto;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class provides all functions to load documents and folders from the XDS repository.
 */
public class XDSRetrieve {

    /**
     * One logger shared by every instance of this class.
     */
    private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());
// Member
    private XdsConsPluginAccess xdsPlugAccess = null;
    private CdaTransformPluginAccess cdaPluginAccess = null;

    /**
     * XDSRetrieve constructor.
     *
     * @param objEhrApp  The EHRApp object
     * @param strSessionID  The Hl7SessionID object
     * @throws EhrException
     */
    public XDSRetrieve(EhrApplication objEhrApp, String strSessionID) throws EhrException {

        // The session is looked up once. Both plugin handles are kept for the life of this object,
        // so later plugin changes on the session are not seen here.
        EhrSessionBase objEhrSession = objEhrApp.getEhrSession(strSessionID);
        // Each cast throws ClassCastException if the session returns another type under that
        // plugin name.
        this.xdsPlugAccess = (XdsConsPluginAccess)objEhrSession.getPluginAccess("XdsConsPlugin");
        this.cdaPluginAccess = (CdaTransformPluginAccess)objEhrSession.getPluginAccess("CdaTransformPlugin");
    }

    /**
     * XDSRetrieve constructor.
     *
     * @param objEhrSession  The EHR session object
     * @throws EhrException
     */
    public XDSRetrieve(EhrSessionBase objEhrSession) throws EhrException {

        // Same setup as the other constructor, for callers that already hold the session.
        this.xdsPlugAccess = (XdsConsPluginAccess)objEhrSession.getPluginAccess("XdsConsPlugin");
        this.cdaPluginAccess = (CdaTransformPluginAccess)objEhrSession.getPluginAccess("CdaTransformPlugin");
    }


    /**
     * Load all available DocumentItems for the given patient identifiers
     *
     * @param objXdsPatIdsList   All patient identifiers which later on will be used to query the XDS repository
     * @param xdsQArgs if null ignored
     * @return ArrayList    All DocumentItems of the XDS Repository
     */
    public ArrayList<DocumentClientDto> getAllDocumentItemsForPatient(ArrayList<EhrPIDClientDto> objXdsPatIdsList,
                                                        XdsQArgs xdsQArgs) throws Exception {

        // xdsQArgs may be null and is passed to the request unchanged.
        EhrXdsQArgsReq objXdsRequest = new EhrXdsQArgsReq(objXdsPatIdsList, xdsQArgs);
        EhrXdsQRsp objXdsResponse = this.xdsPlugAccess.queryPatientContent(objXdsRequest);
        PatientContentClientDto objPatientContent = (PatientContentClientDto) objXdsResponse.getResponseData();

        ArrayList<DocumentClientDto> objDocumentList = new ArrayList<DocumentClientDto>();
        // Loose documents are collected first, then the documents of each folder in folder order,
        // each followed by its descendants.
        ArrayList<DocumentClientDto> objTmpDocList = objPatientContent.getDocuments();

        fetchDocuments(objDocumentList, objTmpDocList);

        ArrayList<FolderClientDto> objFolderList = objPatientContent.getFolders();
        // Folders are walked only when the first entry is non-null. A null first entry skips every
        // folder, even if later entries are set.
        if ((objFolderList != null) && !objFolderList.isEmpty() && (objFolderList.get(0) != null)) {

            Iterator<FolderClientDto> objFolderIterator = objFolderList.iterator();
            while (objFolderIterator.hasNext()) {
                FolderClientDto objFolder = objFolderIterator.next();
                fetchDocuments(objDocumentList, objFolder.getDocuments());
            }
        }

        // An empty result comes back as null, not as an empty list, so callers must check for
        // null.
        if (objDocumentList.isEmpty()) {
            cat.debug("No Documents found in PatientConent -> nothing to load.");
            return null;
        } else {
            return objDocumentList;
        }
    }

    /**
     * Depth-first, with each document added before its children. For example, A with children B
     * and C, where B has child D, gives A, B, D, C. A null child list ends that branch. A document
     * reached by two paths is added twice.
     */
    private void fetchDocuments(ArrayList<DocumentClientDto> objDocumentList, ArrayList<DocumentClientDto> objTmpDocList) {
        if (objTmpDocList == null) {
            return;
        }
        for (int i=0;i<objTmpDocList.size();i++) {
            DocumentClientDto doc = objTmpDocList.get(i);
            objDocumentList.add(doc);
            fetchDocuments(objDocumentList, doc.getChildDocuments());
        }
    }

    /**
     * Return the specific document from the XDS repository
     *
     * @param objXdsPatIdsList   All patient identifiers which later on will be used to query the XDS repository
     * @param strDocumentUUID    The UUID of the Document which should be returned
     * @param strHomeCommunityId Currently ignored
     * @return DocumentClientDto
     */
    public DocumentClientDto getDocumentForPatient(ArrayList<EhrPIDClientDto> objXdsPatIdsList,
                                                   String strDocumentUUID, String strHomeCommunityId,
                                                    XdsQArgs xdsQArgs) throws Exception {
        // strHomeCommunityId is dropped here. The lookup uses only the patient IDs, the UUID and
        // xdsQArgs.
        return getDocumentForPatient(objXdsPatIdsList, strDocumentUUID, xdsQArgs);
    }

    /**
     * Return the specific document from the XDS repository
     *
     * @param objXdsPatIdsList   All patient identifiers which later on will be used to query the XDS repository
     * @param strDocumentUUID    The UUID of the Document which should be returned
     * @return DocumentClientDto
     * @deprecated @see XDSRetrive.getDocument(ins, string)
     */
    @Deprecated
    public DocumentClientDto getDocumentForPatient(ArrayList<EhrPIDClientDto> objXdsPatIdsList,
                                                   String strDocumentUUID,
                                                    XdsQArgs xdsQArgs) throws Exception {
        // Load all available Documents
        ArrayList<DocumentClientDto> objDocumentList = getAllDocumentItemsForPatient(objXdsPatIdsList, xdsQArgs);
        // No patient content at all is reported the same way as no match: null.
        if (objDocumentList == null) {
            return null;
        }

        DocumentClientDto objDocument = null;
        for (int intIndex=0; intIndex< objDocumentList.size(); intIndex++) {
            objDocument = objDocumentList.get(intIndex);

            // Scans the whole flattened list, including child and folder documents, and returns
            // the first entry whose UUID equals the argument (case-sensitive).
            if (objDocument.getUUID().equals(strDocumentUUID)) {
                return objDocument;
            }
        }
        return null;
    }

    /**
     * Queries only the one UUID, scoped by home community ID, instead of loading all patient
     * content.
     */
    public DocumentClientDto getDocument(ArrayList<EhrPIDClientDto> pids, String uuid, String home) throws EhrException {
        XdsQArgsDocumentByUid req = new XdsQArgsDocumentByUid();
        req.setUuids(new String[] { uuid });
        req.setHomeCommunityID(home);
        EhrXdsQRsp response = xdsPlugAccess.queryPatientContent(new EhrXdsQArgsReq(pids, req));
        // Only a null response means "not found". Otherwise the response must hold at least one
        // document, and the first one is returned.
        if (response != null) {
            return (DocumentClientDto) response.getResponseData().getDocuments().get(0);
        } else {
            return null;
        }
    }

    /**
     * Written by the retrieve listeners below and returned by retrieveDocumentStream. Each call
     * starts it at null, so no earlier call's document is returned.
     */
    private Data retrieveData = null;

    /**
     * Returns the Document Stream for the given DocumentClientDto
     *
     * @param objDocument  The DocumentClientDto which should be returned
     * @return Data The document stream and content type from the XDS Repository
     */
    public Data retrieveDocumentStream(final DocumentClientDto objDocument) throws Exception
    {
        // What the listeners store in retrieveData during this call is what this method returns,
        // null when none of them runs.
        this.retrieveData = null;
        cat.debug("THIS IS retrieveDocumentStream speaking !!!!!!");
        //first, check the the DocumentHandlingType to choose the correct path
        if (objDocument.getDocHandlingType() == null) {
            // Without a handling type no path can be chosen, so null is returned.
            cat.error("objDocument.getDocHandlingType() => null");
            return this.retrieveData;
        }
        // Handling type 2 takes the XDS-I image path. Every other non-null value takes the plain
        // XDS document path.
        cat.debug("objDocument.getDocHandlingType() => " + objDocument.getDocHandlingType().intValue() );
        cat.debug("DocumentClinetDto.DOC_HANDLING_TYXPE__XDSI => 2");
        //document is an xds/i-document
        if ( objDocument.getDocHandlingType().intValue() == 2 ) {
            cat.debug("Now retrieving document via XDSI");
            EhrXdsRetrReq objXdsRReq = new EhrXdsRetrReq(objDocument);
            EhrXdsIRetrRsp objXdsIRRsp = (EhrXdsIRetrRsp) this.xdsPlugAccess.retrieveXdsIData(objXdsRReq);
            XdsIClientDto objXdsI = (XdsIClientDto)objXdsIRRsp.getResponseData();
            List<XdsIStudyClientDto> objXdsIStudyList = objXdsI.getStudies();
            // Only the first study, series, instance and frame are followed. A null or empty list
            // at any level ends this path without an image request.
            if ((objXdsIStudyList != null) && (objXdsIStudyList.size() != 0)) {
                cat.debug("StudyInstanceUID: "+objXdsIStudyList.get(0).getStudyInstanceUID());
                List<XdsISeriesClientDto> objXdsISeriesList = objXdsIStudyList.get(0).getSeries();
                if ((objXdsISeriesList != null) && (objXdsISeriesList.size() != 0)) {
                    cat.debug(" > SeriesInstanceUID: "+objXdsISeriesList.get(0).getSeriesInstanceUID());
                    List<XdsIInstanceClientDto> objXdsIInstanceList =
                        objXdsISeriesList.get(0).getInstances();
                    if ((objXdsIInstanceList!=null)&&(objXdsIInstanceList.size()!=0)) {
                        cat.debug("  >> SOPInstanceUID: "+objXdsIInstanceList.get(0).getSOPInstanceUID());
                        List<XdsIFrameClientDto> objXdsIFrameList =
                            objXdsIInstanceList.get(0).getFrames();
                        if ((objXdsIFrameList!=null)&&(objXdsIFrameList.size()!=0)) {
                            XdsIFrameClientDto objXdsIFrame = objXdsIFrameList.get(0);
                            // The first frame from the response is changed in place to request 256
                            // rows by 256 columns before the WADO request is built.
                            objXdsIFrame.setRows(256);
                            objXdsIFrame.setColumns(256);
                            EhrXdsIRetrReq clReq = new EhrXdsIRetrReq(objXdsIFrame);

                            EhrXdsRetrieveListener objXdsRetrieveListener = new EhrXdsRetrieveListener() {
                              public void loadDocument( InputStream docStream )
                              {
                                  // This method should NOT be invoked ...
                              }

                              // On this path only loadImage stores a result. The stream is
                              // labelled image/jpeg whatever the server sends.
                              public void loadImage( InputStream imageStream )
                              {
                                // store document and mime type for on-time display
                                  retrieveData = new XDSRetrieve.Data("image/jpeg", imageStream);
                              }
                            };

                            // retrieveData is read right after this call returns. The image is
                            // therefore part of the result only if the listener has run by then.
                            this.xdsPlugAccess.retrieveWadoImage( clReq, objXdsRetrieveListener );
                        }
                    }
                }
            }
        } else { //document is a xds-document
            cat.debug("Now retrieving document via XDS");
            cat.debug("Document:" + objDocument);

            EhrXdsRetrieveListener objXdsRetrieveListener  =
            	new EhrXdsRetrieveListener()
            	{
                    // On this path only loadDocument stores a result.
                    public void loadDocument( InputStream docStream )
                    {
                        cat.debug("Listener Received loadDocument");
                        // store document and mime type for on-time display
                        String contentType = objDocument.getMimeType();
                        // The content type comes from the document metadata, not from the retrieve
                        // response.
                        retrieveData = new XDSRetrieve.Data( contentType, docStream );

                        try
						{
                            // Only text/xml, compared ignoring case, is sent through CDA
                            // rendering; every other type is returned as retrieved. A value with
                            // parameters, such as "text/xml; charset=UTF-8", does not match.
                            if( retrieveData.contentType.equalsIgnoreCase("text/xml") )
                                retrieveData = transform( retrieveData, objDocument.getClassCode().getNodeRepresentation() );
						}
						catch (EhrException e)
						{
							// renderCda throws before transform changes anything, so retrieveData
							// keeps the retrieved content type and stream object.
							e.printStackTrace();
						}
                    }

                    public void loadImage( InputStream imageStream )
                    {
                        // this method should not be invoked ...
                    }
            	};
            // retrieve Document from Server
            this.xdsPlugAccess.retrieveDocument( new EhrXdsRetrReq(objDocument),
                                                 objXdsRetrieveListener);
        }
        // Return the retrieved Document stream
        return this.retrieveData;
    }

    /**
     * Overwrites and returns the same Data object instead of building a new one. The class code is
     * sent to the renderer together with the CDA stream.
     */
    private Data transform(Data data, String classCode) throws EhrException
    {
		CdaRenderRq rq = new CdaRenderRq();
		rq.setCda( data.docStream );
		rq.setClassCode( classCode );

        CdaRenderRsp xRsp = this.cdaPluginAccess.renderCda(rq); // renders the CDA document

		// Both fields are replaced only after renderCda returns. A failed render leaves data as it
		// was.
		data.contentType = xRsp.getMimeType();
		data.docStream = xRsp.getTransformedCdaStream();

		return data;
	}

    /**
     * Internal data object: encapsulates the retrieved data body.
     */
    public class Data
    {
        /**
         * Fields are public and mutable, and transform overwrites them. The package-private
         * constructor means only this package creates instances, each tied to its enclosing
         * XDSRetrieve.
         */
        public String contentType = null;
        public InputStream docStream = null;

        Data( String type, InputStream stream )
        {
            contentType = type;
            docStream = stream;
        }
    }

} /* End of Class XDSRetrieve */
