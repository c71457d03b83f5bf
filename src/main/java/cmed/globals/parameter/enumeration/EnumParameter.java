/*
 * Lists the named parameters the program passes around, pairing each with two strings: an internal
 * name, which toString and getStrName return, and the name the parameter carries in a query
 * string, returned by getStrQueryParameter. The internal name equals the constant's identifier for
 * every entry, while the query name is set separately and often differs in case or wording. Both
 * strings are fixed at construction and the enum has no setters, so a constant's names never
 * change at run time.
 */
package cmed.globals.parameter.enumeration;

/**
 * Entries differ in how the query name is formed: BaseURL and SessionID use a lowercase first
 * letter, URLRequestContainer, AdvancedLogging and OIDRootFormVersion keep the internal name
 * unchanged, and FormData maps to form, so no rule can derive one name from the other.
 */
public enum EnumParameter {

    /**
     * BaseURL
     */
    BaseURL("BaseURL", "baseURL"),
     
    /**
     * BrowserBaseURL
     */
    BrowserBaseURL("BrowserBaseURL", "browserBaseURL"), 
    
    /**
     * SpiritWebServerLocalBaseURL
     */
    SpiritWebServerLocalBaseURL("SpiritWebServerLocalBaseURL", "spiritWebServerLocalBaseURL"),

    /**
     * SessionID
     */
    SessionID("SessionID", "sessionID"),

    /**
     * URLRequestContainer
     */
    URLRequestContainer("URLRequestContainer", "URLRequestContainer"),

    /**
     * ApplyDynamicTranslationInShowDocument
     */
    ApplyDynamicTranslationInShowDocument(
            "ApplyDynamicTranslationInShowDocument",
            "ApplyDynamicTranslationInShowDocument"),

    /**
     * AdvancedLogging
     */
    AdvancedLogging("AdvancedLogging", "AdvancedLogging"),

    /**
     * AdvancedLoggingDefaultMaxLineCount
     */
    AdvancedLoggingDefaultMaxLineCount("AdvancedLoggingDefaultMaxLineCount",
            "AdvancedLoggingDefaultMaxLineCount"),

    /**
     * AdvancedLoggingDefaultMaxLineLength
     */
    AdvancedLoggingDefaultMaxLineLength("AdvancedLoggingDefaultMaxLineLength",
            "AdvancedLoggingDefaultMaxLineLength"),

    /**
     * AlwaysShowCDADocumentsWithOwnViewer
     */
    AlwaysShowCDADocumentsWithOwnViewer(
            "AlwaysShowCDADocumentsWithOwnViewer",
            "AlwaysShowCDADocumentsWithOwnViewer"),

    /**
     * AlwaysShowCCRDocumentsWithOwnViewer
     */
    AlwaysShowCCRDocumentsWithOwnViewer(
            "AlwaysShowCCRDocumentsWithOwnViewer",
            "AlwaysShowCCRDocumentsWithOwnViewer"),

    /**
     * HouseNumberBeforeStreetName
     */
    HouseNumberBeforeStreetName("HouseNumberBeforeStreetName",
            "HouseNumberBeforeStreetName"),

    /**
     * OIDRootFormVersion
     */
    OIDRootFormVersion("OIDRootFormVersion", "OIDRootFormVersion"),

    /**
     * CommonResourcesBaseFilePath
     */
    CommonResourcesBaseFilePath("CommonResourcesBaseFilePath",
            "CommonResourcesBaseFilePath"),

    /**
     * Locale
     */
    Locale("Locale", "locale"),

    /**
     * Language
     */
    Language("Language", "locale"),

    /**
     * Country
     */
    Country("Country", "locale"),

    /**
     * DateFormat
     */
    DateFormat("DateFormat", "DateFormat"),

    /**
     * DateTimeFormat
     */
    DateTimeFormat("DateTimeFormat", "DateTimeFormat"),

    /**
     * PatientEHRURL
     */
    PatientEHRURL("PatientEHRURL", "BackToPatientEHRUrl"),

    /**
     * BackURL
     */
    BackURL("BackURL", "BackUrl"),

    /**
     * FormID
     */
    FormID("FormID", "formID"),

    /**
     * InstanceID
     */
    InstanceID("InstanceID", "instanceID"),

    /**
     * FormVersionID
     */
    FormVersionID("FormVersionID", "formVersionID"),

    /**
     * FormReceiverID
     */
    FormReceiverID("FormReceiverID", "formReceiverID"),

    /**
     * FormReceiverURL
     */
    FormReceiverURL("FormReceiverURL", "formReceiverURL"),

    /**
     * ArchiverURL
     */
    ArchiverURL("ArchiverURL", "archiveURL"),

    /**
     * PrepopData
     */
    PrepopData("PrepopData", "prepopData"),

    /**
     * ParentDocumentUUID.
     */
    ParentDocumentUUID("ParentDocumentUUID", "parentDocUUID"),

    /**
     * EncodedResponse
     */
    EncodedResponse("EncodedResponse", "encodedResponse"),

    /**
     * RetrieveFormRequest
     */
    RetrieveFormRequest("RetrieveFormRequest", "RetrieveFormRequest"),

    /**
     * RetrieveFormResponse
     */
    RetrieveFormResponse("RetrieveFormResponse", "RetrieveFormResponse"),

    /**
     * ArchiveFormRequest
     */
    ArchiveFormRequest("ArchiveFormRequest", "ArchiveFormRequest"),

    /**
     * ArchiveFormResponse
     */
    ArchiveFormResponse("ArchiveFormResponse", "ArchiveFormResponse"),

    /**
     * Context
     */
    Context("Context", "context"),

    /**
     * WorkflowData
     */
    WorkflowData("WorkflowData", "workflowData"),

    /**
     * ContentType
     */
    ContentType("ContentType", "contentType"),

    /**
     * ResponseCode
     */
    ResponseCode("ResponseCode", "responseCode"),

    /**
     * FormData
     */
    FormData("FormData", "form"),

    /**
     * WebServiceLocation
     */
    WebServiceLocation("WebServiceLocation", "wsLocation"),

    /**
     * OperationTarget
     */
    OperationTarget("OperationTarget", "operationTarget"),

    /**
     * DocumentUUID
     */
    DocumentUUID("DocumentUUID", "docUUID"),

    /**
     * XsltFilter
     */
    XsltFilter("XsltFilter", "xsltFilter"),

    /**
     * Action
     */
    Action("Action", "action"),

    /**
     * Cda Viewer Version
     */
    CdaViewerVersionID("CdaViewerVersionID", "cdaViewerVersionID"),

    /**
     * Query name homeCommunityID, the internal name with a lowercase first letter, the same
     * pattern as BaseURL and baseURL.
     */
    HomeCommunityID("HomeCommunityID", "homeCommunityID"),

    /**
     * UserInformationCode
     */
    UserInformationCode("UserInformationCode", "userInformationCode"),

    /**
     * ErrorCode
     */
    ErrorCode("ErrorCode", "errorCode"),

    /**
     * SecureCode
     */
    SecureCode("SecureCode", "secureCode"),

    /**
     * ScriptBasePath
     */
    ScriptBasePath("ScriptBasePath", "scriptBasePath"),

    /**
     * PathToDirectoryWithCDA
     */
    PathToDirectoryWithCDA("PathToDirectoryWithCDA", "pathToDirectoryWithCDA"),

    /**
     * VersionNumberMajor
     */
    VersionNumberMajor("VersionNumberMajor", "versionNumberMajor"),

    /**
     * VersionNumberMinor
     */
    VersionNumberMinor("VersionNumberMinor", "versionNumberMinor"),

    /**
     * VersionNumberMaintenance
     */
    VersionNumberMaintenance("VersionNumberMaintenance",
            "versionNumberMaintenance"),

    /**
     * VersionNumberBuild
     */
    VersionNumberBuild("VersionNumberBuild", "versionNumberBuild"),

    Cmd("Cmd", "cmd"),

    Msg("Msg", "msg"),

    /**
     * The cache ID of the CDA document.
     */
    CDACacheID("CDACacheID", "cdaCacheID"),

    /*
     * The process code.
     */
    ProcessCode("ProcessCode", "proccessCode"),

    /*
     * The button action.
     */
    ButtonActionParameter("ButtonActionParameter", "buttonAction"),
    
    /*
     * The path to the content creator servlet.
     */
    ContentCreatorServletPath("ContentCreatorServletPath", "ccPath");

    /**
     * Equal to the identifier for every constant, so toString and getStrName give the same text as
     * name(), and valueOf(getStrName()) returns the same constant.
     */
    private String strName;

    /**
     * query string parameter
     */
    private String strQueryParameter;

    /**
     * Constructor. Initializes strName and strQueryStringParamName
     * 
     * @param strName
     *            name of the Enum
     * @param strQueryStringParamName
     *            the parameter name in the query string
     */
    private EnumParameter(String strName, String strQueryStringParamName) {

        this.strName = strName;
        // Query names are not unique: Locale, Language and Country all use locale, so a search by
        // query name that stops at the first match in declaration order returns Locale for all
        // three.
        this.strQueryParameter = strQueryStringParamName;
    }

    /**
     * Get a printable representation (the internal String value) of this
     * literal.
     */
    public String toString() {

        // Overridden to return strName, so printing a constant or concatenating it into a string
        // yields the internal name, e.g. FormData prints as FormData, not as its query name form.
        return this.strName;
    }

    /**
     * @return strName
     */
    public String getStrName() {

        // Returns the same value as toString.
        return strName;
    }

    /**
     * @return strQueryParameter
     */
    public String getStrQueryParameter() {

        // Returned as stored, case included; several differ from the internal name beyond case,
        // e.g. PatientEHRURL gives BackToPatientEHRUrl, ArchiverURL gives archiveURL,
        // WebServiceLocation gives wsLocation, ContentCreatorServletPath gives ccPath, and
        // ProcessCode gives proccessCode exactly as written.
        return strQueryParameter;
    }
}
