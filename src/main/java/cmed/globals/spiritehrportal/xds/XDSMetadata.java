/*
 * Builds the XDS registry metadata for one CDA document: a source submission holding a submission
 * set and a one-entry document list, plus a separately requested folder. The constructor loads the
 * metadata rows for the form version once and keeps the parsed CDA DOM and the global settings.
 * Every getter then applies the same rule: a matching row whose value is non-null and non-empty
 * wins; otherwise the getter falls back to an XPath read of the CDA, a fixed string, a global
 * setting or an empty value. Coded values pass through setSchema, where a global switch decides
 * whether the code system name joins the code system. Each getter catches its own exceptions, logs
 * them and returns an empty result, so one failed field does not stop the rest of the build.
 */
package cmed.globals.spiritehrportal.xds;

import cmed.globals.db.DbUtilities;
import cmed.globals.entities.CMedFormVersionMetadata;
import cmed.globals.entities.CMedFormVersionMetadata.EnumFormVersionMetadataElement;
import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.settings.GlobalSettings;
import cmed.globals.tools.miscellaneous.DateTimeFunctions;
import cmed.globals.tools.miscellaneous.SortingMethods;
import cmed.globals.tools.xml.XPathHelper;

import com.tmed.cldtoehr.xds.AuthorMetadataClientDto;
import com.tmed.cldtoehr.xds.DocumentClientDto;
import com.tmed.cldtoehr.xds.FolderClientDto;
import com.tmed.cldtoehr.xds.IHEClassificationClientDto;
import com.tmed.cldtoehr.xds.SourceSubmissionClientDto;
import com.tmed.cldtoehr.xds.SubmissionSetClientDto;

import java.util.ArrayList;

import org.w3c.dom.Document;

public class XDSMetadata {
    /**
     * Static, so every instance shares one logger. The getters log at debug level which source
     * supplied each value, either configuration or AUTO, and log failures at error level together
     * with the exception.
     */
    private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());
    /**
     * Supplies the fallback codes for format, practice setting and healthcare facility, and the
     * SetCodeSystemToSchema switch that setSchema reads. It is never null-checked, so a null
     * settings object makes those paths throw into their own catch blocks and return empty values.
     */
    private GlobalSettings objGlobalSettings = null;
    /**
     * Rows configured for the form version, searched by element name in every getter. It is null
     * when the database load in the constructor failed, and it is never reloaded afterwards.
     */
    private ArrayList<CMedFormVersionMetadata> objFormMetadataList = null;
    /**
     * Parsed CDA that the AUTO branches query. It is only read, never modified, so the getters can
     * be called in any order and more than once with the same results.
     */
    private Document xmlCDADocument = null;
    /**
     * One helper is reused for every XPath query. Each query passes the namespace prefix cda,
     * which all of its expressions are written with.
     */
    private XPathHelper objXPath = null;

    /**
     * Initialize the XDSMetadata with the given param's. Will try to get all
     * FormMetadata values from the database.
     *
     * @param strFormVersionID Needed for getting FormMetadata
     * @param xmlCDADocument   The CDA document
     */
    public XDSMetadata(String strFormVersionID, Document xmlCDADocument, GlobalSettings objGlobalSettings) {
        // The settings and document are stored before the database call, so both are set even when
        // the metadata load below fails.
        this.objGlobalSettings = objGlobalSettings;
        this.xmlCDADocument = xmlCDADocument;

        try {
            // The rows are loaded once here, and later getters search this in-memory list instead
            // of querying the database for each field.
            objFormMetadataList = DbUtilities.getFormVersionMetadata(strFormVersionID);
        } catch (Exception e) {
            // The form version id is included in the message so a failed load can be traced to a
            // specific form.
            cat.error("Error when try to get FormMetadata for FormVersionID '" + strFormVersionID + "'", e);
            // On failure the list is left null rather than empty, and the constructor still
            // completes normally. Each getter then meets the null list inside its own try block,
            // so any exception this causes ends in that getter's empty fallback instead of
            // escaping to the caller.
            objFormMetadataList = null;
        }

        // Created last; nothing earlier in the constructor needs XPath.
        objXPath = new XPathHelper();
    }

    /**
     * Get SourceSubmission data like SubmissionSet and DocumentList.
     *
     * @param strFileID Needed for get a link to the document
     * @return Returns the SourceSubmission or null
     */
    public SourceSubmissionClientDto getSourceSubmission(String strFileID) {
        // Builds the submission set first, then a new list holding exactly one document that
        // points to strFileID. The folder from getFolder is not included in this object.
        try {
            SourceSubmissionClientDto objSrcSubmission = new SourceSubmissionClientDto();

            // If createSubmissionSetAndInsertBasicData fails, it returns null and that null is
            // stored as is. The submission as a whole is still returned.
            objSrcSubmission.setSubmissionSet(createSubmissionSetAndInsertBasicData());

            ArrayList<DocumentClientDto> objDocumentList = new ArrayList<DocumentClientDto>();
            // The return value is ignored because the method adds to the list it is given. If that
            // method fails, the list stays empty, because the add is its last step. The submission
            // then carries no documents instead of becoming null.
            appendDocumentToDocumentList(objDocumentList, strFileID);
            objSrcSubmission.setDocuments(objDocumentList);

            return objSrcSubmission;
        } catch (Exception e) {
            cat.error("Error when try to get SourceSubmission.", e);
            // Both builders catch their own exceptions, so this path is reached only when a line
            // of this method fails, such as the DTO constructor or one of its setters.
            return null;
        }
    }

    /**
     * Get the SubmissionSet and insert all basic data like Name, Description
     * etc. The following fields will NOT set: CodeList
     *
     * @return Returns the SubmissionSet or null
     */
    public SubmissionSetClientDto createSubmissionSetAndInsertBasicData() {
        SubmissionSetClientDto objSubmissionSet = null;

        try {
            // Each of the four getters below turns its own failures into empty values. A missing
            // CDA field therefore gives an empty attribute, not a null submission set; this catch
            // is reached only when the DTO itself fails.
            objSubmissionSet = new SubmissionSetClientDto();

            objSubmissionSet.setName(getSubmissionSetName());
            objSubmissionSet.setDescription(getSubmissionSetDescription());
            // getAuthorPerson runs again for the document entry in appendDocumentToDocumentList.
            // The submission set and the document each get their own author list, built from the
            // same source.
            objSubmissionSet.setAuthor(getAuthorPerson());
            // Without a ContentTypeCode row this reads ClinicalDocument/code, the same element
            // that feeds the class and type codes. All three then carry the same code unless they
            // are configured apart.
            objSubmissionSet.setContentTypeCode(getContentTypeCode());

            return objSubmissionSet;
        } catch (Exception e) {
            cat.error("Error when try to get SourceSubmission.", e);
            return null;
        }
    }

    /**
     * Get a Folder with Name, Description and CodeList.
     *
     * @return Returns the Folder or null
     */
    public FolderClientDto getFolder() {
        FolderClientDto objFolder = null;

        try {
            // Not called by getSourceSubmission; it is a separate entry point. Its name and
            // description come only from configuration, because both of those getters fall back to
            // an empty string.
            objFolder = new FolderClientDto();

            objFolder.setName(getFolderName());
            objFolder.setDescription(getFolderDescription());
            // When no exception occurs the code list holds exactly one entry, even if every part
            // of that entry is an empty string.
            objFolder.setCodeList(getFolderCodeList());
            // The create flag is set every time, whether or not a folder name was configured.
            objFolder.setCreateFolder(true);

            return objFolder;
        } catch (Exception e) {
            cat.error("Error when try to get Folder.", e);
            return null;
        }
    }

    /**
     * Insert all metadata into the ArrayList.
     *
     * @param objDocumentList The ArrayList which should be expanded with one
     *                        Document
     * @param strFileID       Needed for get a link to the document
     * @return Return the expanded ArrayList or empty ArrayList
     */
    public ArrayList<DocumentClientDto> appendDocumentToDocumentList(ArrayList<DocumentClientDto> objDocumentList, String strFileID) {
        try {
            // Each field comes from its own getter, which has already turned its failures into
            // empty values. This catch therefore mainly covers a failing DTO constructor or
            // setter.
            DocumentClientDto objDoc = new DocumentClientDto();

            // strFileID is passed through unchanged as the loader URI, with no check on its
            // content.
            objDoc.setLoaderUri(strFileID);
            objDoc.setName(getDocumentName());
            objDoc.setDescription(getDocumentDescription());
            objDoc.setMimeType(getMimeType());
            objDoc.setAuthor(getAuthorPerson());
            objDoc.setServiceStartTime(getServiceStartTime());
            objDoc.setServiceStopTime(getServiceStopTime());
            objDoc.setLanguageCode(getLanguageCode());
            objDoc.setLegalAuthenticator(getLegalAuthenticator());
            objDoc.setEventCode(getEventCode());
            objDoc.setClassCode(getClassCode());
            objDoc.setTypeCode(getTypeCode());
            objDoc.setPracticeSettingCode(getPracticeSettingCode());
            // The confidentiality code is wrapped in a one-element list because the DTO takes a
            // list, while the getter returns a single classification.
            ArrayList<IHEClassificationClientDto> list = new ArrayList<IHEClassificationClientDto>();
            list.add(getConfidentialityCode());
            objDoc.setConfidentialityCode(list);
            objDoc.setHealthcareFacilityCode(getHealthcareFacilityTypeCode());
            objDoc.setFormatCode(getFormatCode());

            // The add comes after every setter, so an exception above leaves the caller's list
            // unchanged rather than holding a half-filled document.
            objDocumentList.add(objDoc);

            return objDocumentList;
        } catch (Exception e) {
            cat.error("Error when try to get DocumentList.", e);
            // On failure a new empty list is returned, not the caller's list. A caller that uses
            // the return value therefore loses any documents it had already added, while a caller
            // that keeps its own reference still has them.
            return new ArrayList<DocumentClientDto>();
        }
    }

    /**
     * Get SubmissionSet Name.
     * <p/>
     * FormMetadata: SubmissionSetName XPath: ClinicalDocument/title
     *
     * @return Returns the Name or an empty String on error
     */
    public String getSubmissionSetName() {

        try {
            String nameValue = "";
            // The search result is used without a null check. If no row matches and the search
            // yields null, the resulting exception is caught below, and the name becomes an empty
            // string instead of falling back to the title. The same pattern holds in every getter
            // of this class.
            CMedFormVersionMetadata objFormMetadata = SortingMethods.searchFormMetadata(objFormMetadataList, EnumFormVersionMetadataElement.SubmissionSetName.toString());
            // FormMetadata config
            if (objFormMetadata.getStrMetadataValue() != null && !objFormMetadata.getStrMetadataValue().equals("")) {
                // A configured value wins outright, and the CDA title is not read at all.
                nameValue = objFormMetadata.getStrMetadataValue();

                cat.debug("Set value by FormMetadata Config.");
                cat.debug("Metadata - SubmissionSetName: " + nameValue);
                return nameValue;
            }

            // ClinicalDocument/title
            String SubmissionSetName = objXPath.getXPathExpression(xmlCDADocument, "cda:ClinicalDocument/cda:title", "cda");
            nameValue = SubmissionSetName;

            cat.debug("Set value by AUTO.");
            cat.debug("Metadata - SubmissionSetName: " + nameValue);

            return nameValue;
        } catch (Exception e) {
            cat.error("Error when try to get Name for SubmissionSet.", e);
            // An empty string, not null, so the submission set setter always receives a string.
            return "";
        }
    }

    /**
     * Get SubmissionSet Description.
     * <p/>
     * FormMetadata: SubmissionSetDescription XPath: - Hardcoded: Submission of
     * documents of a CHC or Clinic visit
     *
     * @return Returns the Description or an empty String on error
     */
    public String getSubmissionSetDescription() {

        try {
            String txtDescription = "";

            // A configured description is used word for word. Otherwise a fixed English sentence
            // is returned, so this getter never depends on the CDA.
            CMedFormVersionMetadata objFormMetadata = SortingMethods.searchFormMetadata(objFormMetadataList, EnumFormVersionMetadataElement.SubmissionSetDescription.toString());
            // FormMetadata config
            if (objFormMetadata.getStrMetadataValue() != null && !objFormMetadata.getStrMetadataValue().equals("")) {
                txtDescription = objFormMetadata.getStrMetadataValue();

                cat.debug("Set value by FormMetadata Config.");
                cat.debug("Metadata - SubmissionSetDescription: " + txtDescription);
                return txtDescription;
            }

            // Hardcoded
            txtDescription = "Submission of documents of a CHC or Clinic visit";

            // The fixed sentence is logged as an AUTO value, the same as values read from the CDA,
            // so the debug log does not separate fixed text from parsed text.
            cat.debug("Set value by AUTO.");
            cat.debug("Metadata - SubmissionSetDescription: " + txtDescription);

            return txtDescription;
        } catch (Exception e) {
            cat.error("Error when try to get Description for SubmissionSet.", e);
            return "";
        }
    }

    /**
     * Get the AutorPerson value. The following fields will NOT set:
     * Institution, Role, Speciality, Telecommunication
     * <p/>
     * FormMetadata: AuthorPerson XPath: Root path:
     * "ClinicalDocument/author/assignedAuthor"
     * <p/>
     * Person:
     * "[assignedAuthor/id/@extension]^[assignedAuthor/assignedPerson/name/family]^[assignedAuthor/assignedPerson/name/given[1]]^[assignedAuthor/assignedPerson/name/given[2]]^[assignedAuthor/assignedPerson/name/suffix]^[assignedAuthor/assignedPerson/name/prefix]^^^^&[assignedAuthor/id/@root]&ISO"
     *
     * @return Returns the AutorPerson list or an empty ArrayList on error
     */
    public ArrayList<AuthorMetadataClientDto> getAuthorPerson() {
        // The list is created before the try, but the catch returns a new empty list instead. The
        // result holds one entry on success and none on failure.
        ArrayList<AuthorMetadataClientDto> objAuthorPersonList = new ArrayList<AuthorMetadataClientDto>();

        try {
            // A configured AuthorPerson string becomes the whole person value as is; no XPath
            // reads happen in that case.
            CMedFormVersionMetadata objFormMetadata = SortingMethods.searchFormMetadata(objFormMetadataList, EnumFormVersionMetadataElement.AuthorPerson.toString());
            // FormMetadata config
            if (objFormMetadata.getStrMetadataValue() != null && !objFormMetadata.getStrMetadataValue().equals("")) {
                cat.debug("Set value by FormMetadata Config.");
                cat.debug("Metadata - AutorPerson: " + objFormMetadata.getStrMetadataValue());

                AuthorMetadataClientDto dto = new AuthorMetadataClientDto();
                dto.setPerson(objFormMetadata.getStrMetadataValue());
                objAuthorPersonList.add(dto);
            }

            // ClinicalDocument/author/assignedAuthor
            else {
                // All seven reads below hang off this base path under the cda prefix: five name
                // parts and the id extension and root.
                String strBaseTag = "cda:ClinicalDocument/cda:author/cda:assignedAuthor";

                // [assignedAuthor/id/@extension]^[assignedAuthor/assignedPerson/name/family]^[assignedAuthor/assignedPerson/name/given[1]]^[assignedAuthor/assignedPerson/name/given[2]]^[assignedAuthor/assignedPerson/name/suffix]^[assignedAuthor/assignedPerson/name/prefix]^^^^&[assignedAuthor/id/@root]&ISO
                String strAuthorPerson = objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/cda:id/@extension", "cda") + "^" +
                    objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/cda:assignedPerson/cda:name/cda:family", "cda") + "^" +
                    objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/cda:assignedPerson/cda:name/cda:given[1]", "cda") + "^" +
                    objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/cda:assignedPerson/cda:name/cda:given[2]", "cda") + "^" +
                    objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/cda:assignedPerson/cda:name/cda:suffix", "cda") + "^" +
                    objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/cda:assignedPerson/cda:name/cda:prefix", "cda") + "^^^^&" +
                    objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/cda:id/@root", "cda") + "&ISO";

                // For id extension E1, family Fam, given names G1 and G2, empty suffix and prefix
                // and id root R, the string built above is E1^Fam^G1^G2^^^^^^&R&ISO. That is six
                // caret-separated name parts, three empty parts, then a tenth part whose ampersand
                // subcomponents are empty, the root, and ISO.
                cat.debug("Set value by AUTO.");
                cat.debug("Metadata - AutorPerson: " + strAuthorPerson);

                AuthorMetadataClientDto dto = new AuthorMetadataClientDto();
                dto.setPerson(strAuthorPerson);
                objAuthorPersonList.add(dto);
            }

            // Exactly one author entry comes back on success, from whichever branch ran.
            return objAuthorPersonList;
        } catch (Exception e) {
            cat.error("Error when try to get Author Person for SubmissionSet.", e);
            return new ArrayList<AuthorMetadataClientDto>();
        }
    }

    /**
     * Get the ServiceStartTime value (UTC).
     * <p/>
     * FormMetadata: ServiceStartTime XPath:
     * "ClinicalDocument/componentOf/encompassingEncounter/effectiveTime/low/@value"
     *
     * @return Returns the ServiceStartTime or an empty String on error
     */
    public String getServiceStartTime() {
        try {
            // A configured start time is returned as stored, with no UTC conversion. Only a value
            // read from the CDA is converted.
            CMedFormVersionMetadata objFormMetadata = SortingMethods.searchFormMetadata(objFormMetadataList, EnumFormVersionMetadataElement.ServiceStartTime.toString());
            // FormMetadata config
            if (objFormMetadata.getStrMetadataValue() != null && !objFormMetadata.getStrMetadataValue().equals("")) {
                cat.debug("Set value by FormMetadata Config.");
                cat.debug("Metadata - ServiceStartTime: " + objFormMetadata.getStrMetadataValue());
                return objFormMetadata.getStrMetadataValue();
            }

            // ClinicalDocument/componentOf/encompassingEncounter/effectiveTime/low/@value
            String strBaseTag = "cda:ClinicalDocument/cda:componentOf/cda:encompassingEncounter/cda:effectiveTime/cda:low/@value";
            String strStartTime = objXPath.getXPathExpression(xmlCDADocument, strBaseTag, "cda");
            // The low/@value attribute is treated as local server time and converted to UTC. The
            // formats accepted and produced are set by DateTimeFunctions; an exception there ends
            // in the empty-string fallback.
            strStartTime = DateTimeFunctions.convertLocalServerTimeToUTCTime(strStartTime);

            cat.debug("Set value by AUTO.");
            cat.debug("Metadata - ServiceStartTime: " + strStartTime);

            return strStartTime;
        } catch (Exception e) {
            cat.error("Error when try to get ServiceStartTime for DocumentClient.", e);
            return "";
        }
    }

    /**
     * Get the ServiceStopTime (UTC).
     * <p/>
     * FormMetadata: ServiceStopTime XPath:
     * "ClinicalDocument/componentOf/encompassingEncounter/effectiveTime/high/@value"
     *
     * @return Returns the ServiceStopTime or an empty String on error
     */
    public String getServiceStopTime() {
        try {
            // Mirrors getServiceStartTime but reads effectiveTime/high. The two times are read
            // independently, so nothing here checks that the stop time follows the start time.
            CMedFormVersionMetadata objFormMetadata = SortingMethods.searchFormMetadata(objFormMetadataList, EnumFormVersionMetadataElement.ServiceStopTime.toString());
            // FormMetadata config
            if (objFormMetadata.getStrMetadataValue() != null && !objFormMetadata.getStrMetadataValue().equals("")) {
                cat.debug("Set value by FormMetadata Config.");
                cat.debug("Metadata - ServiceStopTime: " + objFormMetadata.getStrMetadataValue());
                return objFormMetadata.getStrMetadataValue();
            }

            // ClinicalDocument/componentOf/encompassingEncounter/effectiveTime/high/@value
            String strBaseTag = "cda:ClinicalDocument/cda:componentOf/cda:encompassingEncounter/cda:effectiveTime/cda:high/@value";
            String strStopTime = objXPath.getXPathExpression(xmlCDADocument, strBaseTag, "cda");
            // Only the AUTO value is converted, as with the start time; a configured stop time
            // keeps whatever time zone it was stored in.
            strStopTime = DateTimeFunctions.convertLocalServerTimeToUTCTime(strStopTime);

            cat.debug("Set value by AUTO.");
            cat.debug("Metadata - ServiceStopTime: " + strStopTime);

            return strStopTime;
        } catch (Exception e) {
            cat.error("Error when try to get ServiceStopTime for DocumentClient.", e);
            return "";
        }
    }

    /**
     * Get the ContentTypeCode.
     * <p/>
     * FormMetadata: ContentTypeCode XPath: "ClinicalDocument/code"
     *
     * @return Returns the objIHEClassification or an empty Class on error
     */
    public IHEClassificationClientDto getContentTypeCode() {
        // Created before the try so that either branch fills the same object. The catch still
        // returns a new empty DTO, which drops any fields already set.
        IHEClassificationClientDto objContentTypeCode = new IHEClassificationClientDto();

        try {
            // A non-empty value column selects the configured branch, but that branch copies the
            // code, display-name and code-system columns, not the value itself. A row with codes
            // but an empty value is therefore ignored in favour of the CDA.
            CMedFormVersionMetadata objFormMetadata = SortingMethods.searchFormMetadata(objFormMetadataList, EnumFormVersionMetadataElement.ContentTypeCode.toString());
            // FormMetadata config
            if (objFormMetadata.getStrMetadataValue() != null && !objFormMetadata.getStrMetadataValue().equals("")) {
                cat.debug("Set value by FormMetadata Config.");

                objContentTypeCode.setNodeRepresentation(objFormMetadata.getStrMetadataValueCode());
                objContentTypeCode.setValue(objFormMetadata.getStrMetadataValueDisplayName());

                setSchema(objContentTypeCode, objFormMetadata.getStrMetadataValueCodeSystem(), objFormMetadata.getStrMetadataValueCodeSystemName());
            } else {
                cat.debug("Set value by AUTO.");

                // ClinicalDocument/code
                String strBaseTag = "cda:ClinicalDocument/cda:code";
                // Reads the code, displayName, codeSystem and codeSystemName attributes of
                // ClinicalDocument/code. codeSystemName is read even when setSchema will leave it
                // out.
                objContentTypeCode.setNodeRepresentation(objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/@code", "cda"));
                objContentTypeCode.setValue(objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/@displayName", "cda"));
                setSchema(objContentTypeCode, objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/@codeSystem", "cda"), objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/@codeSystemName", "cda"));
            }

            cat.debug("--- Metadata - ContentTypeCode ---");
            cat.debug("NodeRepresentation: " + objContentTypeCode.getNodeRepresentation());
            cat.debug("Value: " + objContentTypeCode.getValue());
            // Relies on setSchema having set a schema array. If it did not and getSchema() returns
            // null, this loop throws and the catch replaces the result with an empty DTO.
            for (int intIndex = 0; intIndex < objContentTypeCode.getSchema().length; intIndex++) {
                cat.debug(intIndex + ". Schema: " + objContentTypeCode.getSchema()[intIndex]);
            }
            cat.debug("--- Metadata - ContentTypeCode ---");

            return objContentTypeCode;
        } catch (Exception e) {
            cat.error("Error when try to get ContentTypeCode for SubmissionSet.", e);
            return new IHEClassificationClientDto();
        }
    }

    /**
     * Get the Folder Name.
     * <p/>
     * FormMetadata: FolderName XPath: -
     *
     * @return Returns the Folder Name or an empty String on error
     */
    public String getFolderName() {
        try {
            String txtFolderName = "";

            // There is no CDA or settings source for the folder name; without a row the empty
            // txtFolderName is returned.
            CMedFormVersionMetadata objFormMetadata = SortingMethods.searchFormMetadata(objFormMetadataList, EnumFormVersionMetadataElement.FolderName.toString());
            // FormMetadata config
            if (objFormMetadata.getStrMetadataValue() != null && !objFormMetadata.getStrMetadataValue().equals("")) {
                cat.debug("Set value by FormMetadata Config.");
                cat.debug("Metadata - FolderName: " + objFormMetadata.getStrMetadataValue());
                return objFormMetadata.getStrMetadataValue();
            }

            cat.debug("Set value by AUTO.");
            // The empty fallback is still logged, so an unconfigured folder name shows up in the
            // debug output.
            cat.debug("Metadata - FolderName: " + txtFolderName);

            return txtFolderName;
        } catch (Exception e) {
            cat.error("Error when try to get Name for Folder.", e);
            return "";
        }
    }

    /**
     * Get the Folder Description.
     * <p/>
     * FormMetadata: FolderDescription XPath: -
     *
     * @return Returns the Folder Description or an empty String on error
     */
    public String getFolderDescription() {

        try {
            String txtFolderDescription = "";

            // As with the folder name, the only source is configuration; the fallback is the empty
            // txtFolderDescription.
            CMedFormVersionMetadata objFormMetadata = SortingMethods.searchFormMetadata(objFormMetadataList, EnumFormVersionMetadataElement.FolderDescription.toString());
            // FormMetadata config
            if (objFormMetadata.getStrMetadataValue() != null && !objFormMetadata.getStrMetadataValue().equals("")) {
                cat.debug("Set value by FormMetadata Config.");
                cat.debug("Metadata - FolderDescription: " + objFormMetadata.getStrMetadataValue());
                return objFormMetadata.getStrMetadataValue();
            }

            cat.debug("Set value by AUTO.");
            cat.debug("Metadata - FolderDescription: " + txtFolderDescription);

            return txtFolderDescription;
        } catch (Exception e) {
            cat.error("Error when try to get Description for Folder.", e);
            return "";
        }
    }

    /**
     * Get the Folder CodeList.
     * <p/>
     * FormMetadata: CodeList XPath: -
     *
     * @return Returns the Folder CodeList or an empty ArrayList on error
     */
    public ArrayList<IHEClassificationClientDto> getFolderCodeList() {
        ArrayList<IHEClassificationClientDto> objFolderCodeList = new ArrayList<IHEClassificationClientDto>();

        try {
            // Both branches add exactly one classification. In the AUTO branch its code and
            // display are empty, and its schema holds two empty strings or one, depending on
            // SetCodeSystemToSchema.
            CMedFormVersionMetadata objFormMetadata = SortingMethods.searchFormMetadata(objFormMetadataList, EnumFormVersionMetadataElement.CodeList.toString());
            // FormMetadata config
            if (objFormMetadata.getStrMetadataValue() != null && !objFormMetadata.getStrMetadataValue().equals("")) {
                cat.debug("Set value by FormMetadata Config.");

                IHEClassificationClientDto objFolderCode = new IHEClassificationClientDto();
                objFolderCode.setNodeRepresentation(objFormMetadata.getStrMetadataValueCode());
                objFolderCode.setValue(objFormMetadata.getStrMetadataValueDisplayName());
                // The code system columns of the same row give the schema, so a row configured
                // without them yields schema entries holding whatever those columns contain.
                setSchema(objFolderCode, objFormMetadata.getStrMetadataValueCodeSystem(), objFormMetadata.getStrMetadataValueCodeSystemName());

                cat.debug("--- Metadata - FolderCode ---");
                cat.debug("NodeRepresentation: " + objFolderCode.getNodeRepresentation());
                cat.debug("Value: " + objFolderCode.getValue());
                for (int intIndex = 0; intIndex < objFolderCode.getSchema().length; intIndex++) {
                    cat.debug(intIndex + ". Schema: " + objFolderCode.getSchema()[intIndex]);
                }
                cat.debug("--- Metadata - FolderCode ---");

                objFolderCodeList.add(objFolderCode);
            } else {
                cat.debug("Set value by AUTO.");

                IHEClassificationClientDto objFolderCode = new IHEClassificationClientDto();
                objFolderCode.setNodeRepresentation("");
                objFolderCode.setValue("");
                // Empty code-system values still go through setSchema, so the schema array has the
                // same shape as in configured entries.
                setSchema(objFolderCode, "", "");

                cat.debug("--- Metadata - FolderCode ---");
                cat.debug("NodeRepresentation: " + objFolderCode.getNodeRepresentation());
                cat.debug("Value: " + objFolderCode.getValue());
                for (int intIndex = 0; intIndex < objFolderCode.getSchema().length; intIndex++) {
                    cat.debug(intIndex + ". Schema: " + objFolderCode.getSchema()[intIndex]);
                }
                cat.debug("--- Metadata - FolderCode ---");

                objFolderCodeList.add(objFolderCode);
            }

            return objFolderCodeList;
        } catch (Exception e) {
            cat.error("Error when try to get CodeList for Folder.", e);
            // A failed build returns an empty list, unlike the success paths, which always return
            // one entry.
            return new ArrayList<IHEClassificationClientDto>();
        }
    }

    /**
     * Get the LegalAuthenticator value
     * <p/>
     * FormMetadata: LegalAuthenticator XPath: Root path:
     * "ClinicalDocument/author/assignedAuthor"
     * <p/>
     * Person:
     * "[assignedAuthor/id/@extension]^[assignedAuthor/assignedPerson/name/family]^[assignedAuthor/assignedPerson/name/given[1]]^[assignedAuthor/assignedPerson/name/given[2]]^[assignedAuthor/assignedPerson/name/suffix]^[assignedAuthor/assignedPerson/name/prefix]^^^^&[assignedAuthor/id/@root]&ISO"
     *
     * @return Returns the LegalAuthenticator or an empty String on error
     */
    public String getLegalAuthenticator() {
        try {
            // Builds the same caret-delimited person string as getAuthorPerson from the same
            // assignedAuthor element, not from a legal authenticator element. Without
            // configuration the legal authenticator therefore equals the author, and the result is
            // a plain string, not a list.
            CMedFormVersionMetadata objFormMetadata = SortingMethods.searchFormMetadata(objFormMetadataList, EnumFormVersionMetadataElement.LegalAuthenticator.toString());
            // FormMetadata config
            if (objFormMetadata.getStrMetadataValue() != null && !objFormMetadata.getStrMetadataValue().equals("")) {
                cat.debug("Set value by FormMetadata Config.");
                cat.debug("Metadata - LegalAuthenticator: " + objFormMetadata.getStrMetadataValue());
                return objFormMetadata.getStrMetadataValue();
            }

            // ClinicalDocument/author/assignedAuthor
            else {
                String strBaseTag = "cda:ClinicalDocument/cda:author/cda:assignedAuthor";

                // [assignedAuthor/id/@extension]^[assignedAuthor/assignedPerson/name/family]^[assignedAuthor/assignedPerson/name/given[1]]^[assignedAuthor/assignedPerson/name/given[2]]^[assignedAuthor/assignedPerson/name/suffix]^[assignedAuthor/assignedPerson/name/prefix]^^^^&[assignedAuthor/id/@root]&ISO
                String strLegalAuthenticator = objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/cda:id/@extension", "cda") + "^" +
                    objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/cda:assignedPerson/cda:name/cda:family", "cda") + "^" +
                    objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/cda:assignedPerson/cda:name/cda:given[1]", "cda") + "^" +
                    objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/cda:assignedPerson/cda:name/cda:given[2]", "cda") + "^" +
                    objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/cda:assignedPerson/cda:name/cda:suffix", "cda") + "^" +
                    objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/cda:assignedPerson/cda:name/cda:prefix", "cda") + "^^^^&" +
                    objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/cda:id/@root", "cda") + "&ISO";

                // With the earlier example values this also yields E1^Fam^G1^G2^^^^^^&R&ISO.
                cat.debug("Set value by AUTO.");
                cat.debug("Metadata - LegalAuthenticator: " + strLegalAuthenticator);

                return strLegalAuthenticator;
            }
        } catch (Exception e) {
            cat.error("Error when try to get LegalAuthenticator for DocumentClient.", e);
            return "";
        }
    }

    /**
     * Get the Document Name.
     * <p/>
     * FormMetadata: DocumentName XPath: "ClinicalDocument/title"
     *
     * @return Returns the Document Title or an empty String on error
     */
    public String getDocumentName() {
        try {
            String strDocumentName = "";

            // The title XPath matches the getSubmissionSetName fallback, but the config keys
            // differ, so the two names can be configured apart.
            CMedFormVersionMetadata objFormMetadata = SortingMethods.searchFormMetadata(objFormMetadataList, EnumFormVersionMetadataElement.DocumentName.toString());
            // FormMetadata config
            if (objFormMetadata.getStrMetadataValue() != null && !objFormMetadata.getStrMetadataValue().equals("")) {
                cat.debug("Set value by FormMetadata Config.");
                cat.debug("Metadata - DocumentName: " + objFormMetadata.getStrMetadataValue());
                return objFormMetadata.getStrMetadataValue();
            }

            // ClinicalDocument/title
            strDocumentName = objXPath.getXPathExpression(xmlCDADocument, "cda:ClinicalDocument/cda:title", "cda");

            cat.debug("Set value by AUTO.");
            cat.debug("Metadata - DocumentName: " + strDocumentName);

            return strDocumentName;
        } catch (Exception e) {
            cat.error("Error when try to get Name for DocumentClient.", e);
            return "";
        }
    }

    /**
     * Get the Document Description or Comment.
     * <p/>
     * FormMetadata: DocumentDescription XPath:
     * "ClinicalDocument/component/structuredBody/component/section[code/@code="29299-6"]/text"
     * <p/>
     *
     * @return Returns the Document Description or Comment or an empty String on
     *         error
     */
    public String getDocumentDescription() {
        try {
            String strComment = "";

            CMedFormVersionMetadata objFormMetadata = SortingMethods.searchFormMetadata(objFormMetadataList, EnumFormVersionMetadataElement.DocumentDescription.toString());
            // FormMetadata config
            if (objFormMetadata.getStrMetadataValue() != null && !objFormMetadata.getStrMetadataValue().equals("")) {
                cat.debug("Set value by FormMetadata Config.");
                cat.debug("Metadata - DocumentDescription: " + objFormMetadata.getStrMetadataValue());
                return objFormMetadata.getStrMetadataValue();
            }

            // ClinicalDocument/component/structuredBody/component/section[code/@code="29299-6"]/text
            String strBaseTag = "cda:ClinicalDocument/cda:component/cda:structuredBody/cda:component/" + "cda:section[cda:code/@code=\"29299-6\"]/cda:text";
            // Selects the text element of a section, directly under structuredBody/component,
            // whose code attribute equals the literal 29299-6. For a document without that
            // section, the description is whatever the XPath helper returns when nothing matches.
            strComment = objXPath.getXPathExpression(xmlCDADocument, strBaseTag, "cda");

            cat.debug("Set value by AUTO.");
            cat.debug("Metadata - DocumentDescription: " + strComment);

            return strComment;
        } catch (Exception e) {
            cat.error("Error when try to get Description for DocumentClient.", e);
            return "";
        }
    }

    /**
     * Get the Document LanguageCode.
     * <p/>
     * FormMetadata: LanguageCode XPath: "ClinicalDocument/languageCode/@code"
     *
     * @return Returns the Document LanguageCode or an empty String on error
     */
    public String getLanguageCode() {
        try {
            String strLanguageCode = "";

            // Falls back to the code attribute of ClinicalDocument/languageCode, which is passed
            // through without any normalisation.
            CMedFormVersionMetadata objFormMetadata = SortingMethods.searchFormMetadata(objFormMetadataList, EnumFormVersionMetadataElement.LanguageCode.toString());
            // FormMetadata config
            if (objFormMetadata.getStrMetadataValue() != null && !objFormMetadata.getStrMetadataValue().equals("")) {
                cat.debug("Set value by FormMetadata Config.");
                cat.debug("Metadata - LanguageCode: " + objFormMetadata.getStrMetadataValue());
                return objFormMetadata.getStrMetadataValue();
            }

            // ClinicalDocument/languageCode/@code
            strLanguageCode = objXPath.getXPathExpression(xmlCDADocument, "cda:ClinicalDocument/cda:languageCode/@code", "cda");

            cat.debug("Set value by AUTO.");
            cat.debug("Metadata - LanguageCode: " + strLanguageCode);

            return strLanguageCode;
        } catch (Exception e) {
            cat.error("Error when try to get LanguageCode for DocumentClient.", e);
            return "";
        }
    }

    /**
     * Get the Document FormatCode.
     * <p/>
     * FormMetadata: FormatCode XPath: -
     * <p/>
     * GlobalSettings: FormatCode, FormatDisplayName, FormatCodeSystem,
     * FormatCodeSystemName
     *
     * @return Returns the IHEClassificationClientDto or an empty class on error
     */
    public IHEClassificationClientDto getFormatCode() {
        IHEClassificationClientDto objFormatCode = null;

        try {
            objFormatCode = new IHEClassificationClientDto();

            // Unlike the codes taken from the CDA, the fallback here reads four global settings
            // keys; the CDA is never read for the format code.
            CMedFormVersionMetadata objFormMetadata = SortingMethods.searchFormMetadata(objFormMetadataList, EnumFormVersionMetadataElement.FormatCode.toString());
            // FormMetadata config
            if (objFormMetadata.getStrMetadataValue() != null && !objFormMetadata.getStrMetadataValue().equals("")) {
                cat.debug("Set value by FormMetadata Config.");

                objFormatCode.setNodeRepresentation(objFormMetadata.getStrMetadataValueCode());
                objFormatCode.setValue(objFormMetadata.getStrMetadataValueDisplayName());
                setSchema(objFormatCode, objFormMetadata.getStrMetadataValueCodeSystem(), objFormMetadata.getStrMetadataValueCodeSystemName());
            } else {
                cat.debug("Set value by AUTO.");

                // GlobalSettings
                objFormatCode.setNodeRepresentation(objGlobalSettings.get("FormatCode"));
                // The code comes from FormatCode and its label from FormatDisplayName. A missing
                // key is passed on as whatever GlobalSettings.get returns for it.
                objFormatCode.setValue(objGlobalSettings.get("FormatDisplayName"));
                setSchema(objFormatCode, objGlobalSettings.get("FormatCodeSystem"), objGlobalSettings.get("FormatCodeSystemName"));
            }

            cat.debug("--- Metadata - FormatCode ---");
            cat.debug("NodeRepresentation: " + objFormatCode.getNodeRepresentation());
            cat.debug("Value: " + objFormatCode.getValue());
            for (int intIndex = 0; intIndex < objFormatCode.getSchema().length; intIndex++) {
                cat.debug(intIndex + ". Schema: " + objFormatCode.getSchema()[intIndex]);
            }
            cat.debug("--- Metadata - FormatCode ---");

            return objFormatCode;
        } catch (Exception e) {
            cat.error("Error when try to get FormatCode for DocumentClient.", e);
            return new IHEClassificationClientDto();
        }
    }

    /**
     * Get the Document ClassCode.
     * <p/>
     * FormMetadata: ClassCode XPath: "ClinicalDocument/code"
     *
     * @return Returns the Document ClassCode or an empty class on error
     */
    public IHEClassificationClientDto getClassCode() {
        IHEClassificationClientDto objClassCode = null;

        try {
            objClassCode = new IHEClassificationClientDto();

            // Same fallback element as getContentTypeCode and getTypeCode; only the config key
            // differs.
            CMedFormVersionMetadata objFormMetadata = SortingMethods.searchFormMetadata(objFormMetadataList, EnumFormVersionMetadataElement.ClassCode.toString());
            // FormMetadata config
            if (objFormMetadata.getStrMetadataValue() != null && !objFormMetadata.getStrMetadataValue().equals("")) {
                cat.debug("Set value by FormMetadata Config.");

                objClassCode.setNodeRepresentation(objFormMetadata.getStrMetadataValueCode());
                objClassCode.setValue(objFormMetadata.getStrMetadataValueDisplayName());
                setSchema(objClassCode, objFormMetadata.getStrMetadataValueCodeSystem(), objFormMetadata.getStrMetadataValueCodeSystemName());
            } else {
                cat.debug("Set value by AUTO.");

                // ClinicalDocument/code
                String strBaseTag = "cda:ClinicalDocument/cda:code";
                objClassCode.setNodeRepresentation(objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/@code", "cda"));
                objClassCode.setValue(objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/@displayName", "cda"));
                setSchema(objClassCode, objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/@codeSystem", "cda"), objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/@codeSystemName", "cda"));
            }

            cat.debug("--- Metadata - ClassCode ---");
            cat.debug("NodeRepresentation: " + objClassCode.getNodeRepresentation());
            cat.debug("Value: " + objClassCode.getValue());
            for (int intIndex = 0; intIndex < objClassCode.getSchema().length; intIndex++) {
                cat.debug(intIndex + ". Schema: " + objClassCode.getSchema()[intIndex]);
            }
            cat.debug("--- Metadata - ClassCode ---");

            return objClassCode;
        } catch (Exception e) {
            cat.error("Error when try to get ClassCode for DocumentClient.", e);
            return new IHEClassificationClientDto();
        }
    }

    /**
     * Get the Document MimeType.
     * <p/>
     * FormMetadata: MimeType XPath: -
     * <p/>
     * Hardcoded: text/xml
     *
     * @return Returns the Document MimeType or an empty String on error
     */
    public String getMimeType() {
        try {
            String strMimeType = "";

            // Without a MimeType row, the fixed value text/xml is used no matter what the document
            // contains.
            CMedFormVersionMetadata objFormMetadata = SortingMethods.searchFormMetadata(objFormMetadataList, EnumFormVersionMetadataElement.MimeType.toString());
            // FormMetadata config
            if (objFormMetadata.getStrMetadataValue() != null && !objFormMetadata.getStrMetadataValue().equals("")) {
                cat.debug("Set value by FormMetadata Config.");
                cat.debug("Metadata - MimeType: " + objFormMetadata.getStrMetadataValue());
                return objFormMetadata.getStrMetadataValue();
            }

            // Hardcoded
            strMimeType = "text/xml";

            cat.debug("Set value by AUTO.");
            cat.debug("Metadata - MimeType: " + strMimeType);

            return strMimeType;
        } catch (Exception e) {
            cat.error("Error when try to get MimeType for DocumentClient.", e);
            return "";
        }
    }

    /**
     * Get the Document TypeCode.
     * <p/>
     * FormMetadata: TypeCode XPath: "ClinicalDocument/code"
     *
     * @return Returns the Document TypeCode or an empty class on error
     */
    public IHEClassificationClientDto getTypeCode() {
        IHEClassificationClientDto objTypeCode = new IHEClassificationClientDto();

        try {
            // The third getter that falls back to ClinicalDocument/code; configure TypeCode to
            // make it differ from the class and content type codes.
            CMedFormVersionMetadata objFormMetadata = SortingMethods.searchFormMetadata(objFormMetadataList, EnumFormVersionMetadataElement.TypeCode.toString());
            // FormMetadata config
            if (objFormMetadata.getStrMetadataValue() != null && !objFormMetadata.getStrMetadataValue().equals("")) {
                cat.debug("Set value by FormMetadata Config.");

                objTypeCode.setNodeRepresentation(objFormMetadata.getStrMetadataValueCode());
                objTypeCode.setValue(objFormMetadata.getStrMetadataValueDisplayName());
                setSchema(objTypeCode, objFormMetadata.getStrMetadataValueCodeSystem(), objFormMetadata.getStrMetadataValueCodeSystemName());
            } else {
                cat.debug("Set value by AUTO.");

                // ClinicalDocument/code
                String strBaseTag = "cda:ClinicalDocument/cda:code";
                objTypeCode.setNodeRepresentation(objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/@code", "cda"));
                objTypeCode.setValue(objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/@displayName", "cda"));
                setSchema(objTypeCode, objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/@codeSystem", "cda"), objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/@codeSystemName", "cda"));
            }

            cat.debug("--- Metadata - TypeCode ---");
            cat.debug("NodeRepresentation: " + objTypeCode.getNodeRepresentation());
            cat.debug("Value: " + objTypeCode.getValue());
            for (int intIndex = 0; intIndex < objTypeCode.getSchema().length; intIndex++) {
                cat.debug(intIndex + ". Schema: " + objTypeCode.getSchema()[intIndex]);
            }
            cat.debug("--- Metadata - TypeCode ---");

            return objTypeCode;
        } catch (Exception e) {
            cat.error("Error when try to get TypeCode for DocumentClient.", e);
            return new IHEClassificationClientDto();
        }
    }

    /**
     * Get the Document PracticeSettingCode.
     * <p/>
     * FormMetadata: PracticeSettingCode GlobalSettings: PracticeSettingCode,
     * PracticeSettingDisplayName, PracticeSettingCodeSystem,
     * PracticeSettingCodeSystemName
     *
     * @return Returns the Document PracticeSettingCode or an empty class on
     *         error
     */
    public IHEClassificationClientDto getPracticeSettingCode() {
        IHEClassificationClientDto objPracticeSettingCode = new IHEClassificationClientDto();

        try {
            // The fallback takes code, display name and both code-system values from the
            // PracticeSetting keys of the global settings.
            CMedFormVersionMetadata objFormMetadata = SortingMethods.searchFormMetadata(objFormMetadataList, EnumFormVersionMetadataElement.PracticeSettingCode.toString());
            // FormMetadata config
            if (objFormMetadata.getStrMetadataValue() != null && !objFormMetadata.getStrMetadataValue().equals("")) {
                cat.debug("Set value by FormMetadata Config.");

                objPracticeSettingCode.setNodeRepresentation(objFormMetadata.getStrMetadataValueCode());
                objPracticeSettingCode.setValue(objFormMetadata.getStrMetadataValueDisplayName());
                setSchema(objPracticeSettingCode, objFormMetadata.getStrMetadataValueCodeSystem(), objFormMetadata.getStrMetadataValueCodeSystemName());
            } else {
                cat.debug("Set value by AUTO.");

                // GlobalSettings
                objPracticeSettingCode.setNodeRepresentation(objGlobalSettings.get("PracticeSettingCode"));
                // Each key is looked up separately, so a partly configured setting set yields a
                // classification with only some parts filled.
                objPracticeSettingCode.setValue(objGlobalSettings.get("PracticeSettingDisplayName"));
                setSchema(objPracticeSettingCode, objGlobalSettings.get("PracticeSettingCodeSystem"), objGlobalSettings.get("PracticeSettingCodeSystemName"));
            }

            cat.debug("--- Metadata - PracticeSettingCode ---");
            cat.debug("NodeRepresentation: " + objPracticeSettingCode.getNodeRepresentation());
            cat.debug("Value: " + objPracticeSettingCode.getValue());
            for (int intIndex = 0; intIndex < objPracticeSettingCode.getSchema().length; intIndex++) {
                cat.debug(intIndex + ". Schema: " + objPracticeSettingCode.getSchema()[intIndex]);
            }
            cat.debug("--- Metadata - PracticeSettingCode ---");

            return objPracticeSettingCode;
        } catch (Exception e) {
            cat.error("Error when try to get PracticeSettingCode for DocumentClient.", e);
            return new IHEClassificationClientDto();
        }
    }

    /**
     * Get the Document HealthcareFacilityTypeCode.
     * <p/>
     * FormMetadata: HealthCareFacilityTypeCode GlobalSettings:
     * HealthCareFacilityTypeCode, HealthCareFacilityTypeDisplayName,
     * HealthCareFacilityTypeCodeSystem, HealthCareFacilityTypeCodeSystemName
     *
     * @return Returns the Document HealthcareFacilityTypeCode or an empty
     *         class on error
     */
    public IHEClassificationClientDto getHealthcareFacilityTypeCode() {
        IHEClassificationClientDto objHealthcareFacilityTypeCode = new IHEClassificationClientDto();

        try {
            // The config key is HealthCareFacilityTypeCode, and the global keys share the
            // HealthCareFacilityType prefix.
            CMedFormVersionMetadata objFormMetadata = SortingMethods.searchFormMetadata(objFormMetadataList, EnumFormVersionMetadataElement.HealthCareFacilityTypeCode.toString());
            // FormMetadata config
            if (objFormMetadata.getStrMetadataValue() != null && !objFormMetadata.getStrMetadataValue().equals("")) {
                cat.debug("Set value by FormMetadata Config.");

                objHealthcareFacilityTypeCode.setNodeRepresentation(objFormMetadata.getStrMetadataValueCode());
                objHealthcareFacilityTypeCode.setValue(objFormMetadata.getStrMetadataValueDisplayName());
                setSchema(objHealthcareFacilityTypeCode, objFormMetadata.getStrMetadataValueCodeSystem(), objFormMetadata.getStrMetadataValueCodeSystemName());
            } else {
                cat.debug("Set value by AUTO.");

                // GlobalSettings
                objHealthcareFacilityTypeCode.setNodeRepresentation(objGlobalSettings.get("HealthCareFacilityTypeCode"));
                // As with the practice setting, each of the four keys is read independently in the
                // settings fallback.
                objHealthcareFacilityTypeCode.setValue(objGlobalSettings.get("HealthCareFacilityTypeDisplayName"));
                setSchema(objHealthcareFacilityTypeCode, objGlobalSettings.get("HealthCareFacilityTypeCodeSystem"), objGlobalSettings.get("HealthCareFacilityTypeCodeSystemName"));
            }

            cat.debug("--- Metadata - HealthcareFacilityTypeCode ---");
            cat.debug("NodeRepresentation: " + objHealthcareFacilityTypeCode.getNodeRepresentation());
            cat.debug("Value: " + objHealthcareFacilityTypeCode.getValue());
            for (int intIndex = 0; intIndex < objHealthcareFacilityTypeCode.getSchema().length; intIndex++) {
                cat.debug(intIndex + ". Schema: " + objHealthcareFacilityTypeCode.getSchema()[intIndex]);
            }
            cat.debug("--- Metadata - HealthcareFacilityTypeCode ---");

            return objHealthcareFacilityTypeCode;
        } catch (Exception e) {
            cat.error("Error when try to get HealthcareFacilityTypeCode for DocumentClient.", e);
            return new IHEClassificationClientDto();
        }
    }

    /**
     * Get the Document ConfidentialityCode.
     * <p/>
     * FormMetadata: ConfidentialityCode XPath:
     * "ClinicalDocument/confidentialityCode"
     *
     * @return Returns the Document ConfidentialityCode or an empty class on
     *         error
     */
    public IHEClassificationClientDto getConfidentialityCode() {
        IHEClassificationClientDto objConfidentialityCode = new IHEClassificationClientDto();

        try {
            // Falls back to the code attributes of ClinicalDocument/confidentialityCode;
            // appendDocumentToDocumentList wraps the result in a one-element list.
            CMedFormVersionMetadata objFormMetadata = SortingMethods.searchFormMetadata(objFormMetadataList, EnumFormVersionMetadataElement.ConfidentialityCode.toString());
            // FormMetadata config
            if (objFormMetadata.getStrMetadataValue() != null && !objFormMetadata.getStrMetadataValue().equals("")) {
                cat.debug("Set value by FormMetadata Config.");

                objConfidentialityCode.setNodeRepresentation(objFormMetadata.getStrMetadataValueCode());
                objConfidentialityCode.setValue(objFormMetadata.getStrMetadataValueDisplayName());
                setSchema(objConfidentialityCode, objFormMetadata.getStrMetadataValueCodeSystem(), objFormMetadata.getStrMetadataValueCodeSystemName());
            } else {
                cat.debug("Set value by AUTO.");

                // ClinicalDocument/confidentialityCode
                String strBaseTag = "cda:ClinicalDocument/cda:confidentialityCode";
                // Same attribute set as the other CDA-based codes: code, displayName, codeSystem
                // and codeSystemName.
                objConfidentialityCode.setNodeRepresentation(objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/@code", "cda"));
                objConfidentialityCode.setValue(objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/@displayName", "cda"));
                setSchema(objConfidentialityCode, objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/@codeSystem", "cda"), objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/@codeSystemName", "cda"));
            }

            cat.debug("--- Metadata - ConfidentialityCode ---");
            cat.debug("NodeRepresentation: " + objConfidentialityCode.getNodeRepresentation());
            cat.debug("Value: " + objConfidentialityCode.getValue());
            for (int intIndex = 0; intIndex < objConfidentialityCode.getSchema().length; intIndex++) {
                cat.debug(intIndex + ". Schema: " + objConfidentialityCode.getSchema()[intIndex]);
            }
            cat.debug("--- Metadata - ConfidentialityCode ---");

            return objConfidentialityCode;
        } catch (Exception e) {
            cat.error("Error when try to get HealthcareFacilityTypeCode for DocumentClient.", e);
            return new IHEClassificationClientDto();
        }
    }

    /**
     * Get the Document EventCode.
     * <p/>
     * FormMetadata: EventCode XPath: "ClinicalDocument/documentationOf/serviceEvent/code"
     *
     * @return Returns the Document EventCode or an empty ArrayList on error
     */
    public ArrayList<IHEClassificationClientDto> getEventCode() {
        ArrayList<IHEClassificationClientDto> objEventCodeList = new ArrayList<IHEClassificationClientDto>();

        try {
            CMedFormVersionMetadata objFormMetadata = SortingMethods.searchFormMetadata(objFormMetadataList, EnumFormVersionMetadataElement.EventCode.toString());
            // FormMetadata config
            if (objFormMetadata.getStrMetadataValue() != null && !objFormMetadata.getStrMetadataValue().equals("")) {
                cat.debug("Set value by FormMetadata Config.");

                // The configured row carries child elements under the name EventCodes, and each
                // child becomes one classification. A row with three children yields three
                // entries; a row with none yields an empty list even though it was configured.
                ArrayList<CMedFormVersionMetadata> objMetadataEventCodesList = objFormMetadata.getMetadataElements("EventCodes");
                CMedFormVersionMetadata objMetadataEventCode = null;

                for (int intIndex = 0; intIndex < objMetadataEventCodesList.size(); intIndex++) {
                    objMetadataEventCode = objMetadataEventCodesList.get(intIndex);

                    IHEClassificationClientDto objEventCodeClassification = new IHEClassificationClientDto();
                    objEventCodeClassification.setNodeRepresentation(objMetadataEventCode.getStrMetadataValueCode());
                    objEventCodeClassification.setValue(objMetadataEventCode.getStrMetadataValueDisplayName());
                    // Code and display name come from the child, but the code system and its name
                    // come from the parent row, so every configured event code shares one schema.
                    setSchema(objEventCodeClassification, objFormMetadata.getStrMetadataValueCodeSystem(), objFormMetadata.getStrMetadataValueCodeSystemName());

                    // Only for Logging
                    cat.debug("--- Metadata - EventCode ---");
                    cat.debug("NodeRepresentation: " + objEventCodeClassification.getNodeRepresentation());
                    cat.debug("Value: " + objEventCodeClassification.getValue());
                    for (int i = 0; i < objEventCodeClassification.getSchema().length; i++) {
                        cat.debug(i + ". Schema: " + objEventCodeClassification.getSchema()[i]);
                    }
                    cat.debug("--- Metadata - EventCode ---");
                    objEventCodeList.add(objEventCodeClassification);
                }

            } else {
                cat.debug("Metadata: EventCode: set by AUTO.");

                IHEClassificationClientDto objEventCodeClassification = new IHEClassificationClientDto();

                // ClinicalDocument/documentationOf[1]/serviceEvent/code
                String strBaseTag = "cda:ClinicalDocument/cda:documentationOf[1]/cda:serviceEvent/cda:code";
                // Only the first documentationOf element is read, so the AUTO branch always
                // produces a single event code.
                objEventCodeClassification.setNodeRepresentation(objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/@code", "cda"));
                objEventCodeClassification.setValue(objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/@displayName", "cda"));
                setSchema(objEventCodeClassification, objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/@codeSystem", "cda"), objXPath.getXPathExpression(xmlCDADocument, strBaseTag + "/@codeSystemName", "cda"));

                cat.debug("--- Metadata - EventCode ---");
                cat.debug("NodeRepresentation: " + objEventCodeClassification.getNodeRepresentation());
                cat.debug("Value: " + objEventCodeClassification.getValue());
                for (int intIndex = 0; intIndex < objEventCodeClassification.getSchema().length; intIndex++) {
                    cat.debug(intIndex + ". Schema: " + objEventCodeClassification.getSchema()[intIndex]);
                }
                cat.debug("--- Metadata - EventCode ---");

                objEventCodeList.add(objEventCodeClassification);
            }

            // The list holds one entry per configured child, or exactly one in the AUTO branch.
            return objEventCodeList;
        } catch (Exception e) {
            cat.error("Error when try to get EventCode for DocumentClient.", e);
            return new ArrayList<IHEClassificationClientDto>();
        }
    }

    /**
     * Set a given IHEClassification's Schema to the given values. <br />
     * Fetch SetCodeSystemToSchema from the GlobalSettings to decide which
     * values will set to the schema.
     *
     * @param objIHEClassification An instance of the object which to be expanded.
     * @param strCodeSystem        The CodeSystem value
     * @param strCodeSystemName    The CodeSystemName value
     */
    public void setSchema(IHEClassificationClientDto objIHEClassification, String strCodeSystem, String strCodeSystemName) {
        try {
            // The flag is compared case-insensitively, so TRUE or True also select two entries;
            // any other value gives a one-element schema. For example, code system S and name N
            // give {S, N} when the flag is true, else {S}. A missing setting that makes get return
            // null throws here and goes to the catch.
            if (objGlobalSettings.get("SetCodeSystemToSchema").equalsIgnoreCase("true")) {
                cat.debug("Set CodeSystem '" + strCodeSystem + "' and CodeSystemName '" + strCodeSystemName + "' to Schema.");
                objIHEClassification.setSchema(new String[]{strCodeSystem, strCodeSystemName});
            } else {
                cat.debug("Set only CodeSystem '" + strCodeSystem + "' to Schema.");
                objIHEClassification.setSchema(new String[]{strCodeSystem});
            }
        } catch (Exception e) {
            // Errors are logged but not rethrown, so the classification keeps whatever schema it
            // had before. Callers go on to log and return it without knowing that this call
            // failed.
            cat.error("Error when try to set Schema.", e);
        }
    }

}
