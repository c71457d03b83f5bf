/*
 * Lists servlets and handlers, each with a name and a request URI. Most URIs start with a path
 * segment such as /ContentCreator or /EHRExplorer that groups the servlets of one web application,
 * followed by the servlet's own path. toString and getStrName return the name, getStrRequestURI
 * the URI, and both are fixed at construction.
 */
package cmed.globals.parameter.enumeration;

public enum EnumServlet {

    CDASubmit("CDASubmitServlet", "/CMedAdministration/CDASubmit"),

    CMedInfo("CMedInfoServlet", "/CMedAdministration/CMedInfo"),

    AdminService("AdminService", "/CMedAdministration/AdminService"),

    CMedSoapService("CMedSoapService", "/ContentCreator/CMedSoapService"),

    FormArchiver("FormArchiverServlet", "/ContentCreator/FormArchiver"),

    FormArchiverService("FormArchiverService",
            "/ContentCreator/RFDFormArchiver"),

    FormManager("FormManagerServlet", "/ContentCreator/FormManager"),

    FormManagerService("FormManagerService",
            "/ContentCreator/RFDFormManager"),

    FormReceiver("FormReceiverServlet", "/ContentCreator/FormReceiver"),

    FormFiller("FormFillerServlet", "/ContentCreator/FormFiller"),

    CC_CMedConfig("CMedConfigServlet", "/ContentCreator/CMedConfig"),

    CMedContextInfo("CMedContextInfoServlet",
            "/ContentCreator/CMedContextInfo"),

    /**
     * CMedContextInfoHandler, CMedSubmissionDataHandler and CMedConfigHandler have an empty URI
     * and carry only a name.
     */
    CMedContextInfoHandler("CMedContextInfo", ""),

    CMedSubmissionDataHandler("CMedSubmissionData", ""),

    CMedConfigHandler("CMedConfig", ""),

    EEGWTClient_GetConfigurationData(
            "EEGWT_GetClientConfigurationDataServlet",
            "/EHRExplorer/cmed.ee.gwt.EHRExplorer/EEGWT_GetClientConfigurationData"),

    EHRExplorerShowDocument("EHRExplorerShowDocumentServlet",
            "/EHRExplorer/cmed.ee.gwt.EHRExplorer/ShowDocument"),

    DocumentReplace("DocumentReplaceServlet",
            "/EHRExplorer/cmed.ee.gwt.EHRExplorer/DocumentReplace"),

    DocumentStorno("DocumentStornoServlet",
            "/EHRExplorer/cmed.ee.gwt.EHRExplorer/DocumentStorno"),

    /**
     * EE_CMedConfig has the same name as CC_CMedConfig, CMedConfigServlet, but a different URI, so
     * the name alone does not identify one constant.
     */
    EE_CMedConfig("CMedConfigServlet",
            "/EHRExplorer/cmed.ee.gwt.EHRExplorer/CMedConfig"),

    QueryXDS("QueryXDSServlet",
            "/EHRExplorer/cmed.ee.gwt.EHRExplorer/QueryXDS"),

    CMedError("CMedErrorServlet", "/CMedWebGlobals/CMedError"),

    CMedUserInformation("CMedUserInformationServlet",
            "/CMedWebGlobals/CMedUserInformation"),

    CMedPrintDialog("CMedPrintDialogServlet",
            "/CMedWebGlobals/CMedPrintDialog"),

    PHRUpdateResult("PHRUpdateResultServlet", "/CMedPHR/PHRUpdateResult"),

    PHRUpdate("PHRUpdateServlet", "/CMedPHR/PHRUpdate"),

    /**
     * Has an empty name, and unlike every other non-empty URI here its path has no leading slash.
     */
    DefaultFormReceiverResult("", "html/FormReceiverResult.htm");

    /**
     * The name of the servlet.
     */
    private String strName;

    /**
     * The request URIs of the servlets.
     */
    private String strRequestURI;

    /**
     * Constructor. Initializes strName and strRequestURI.
     * 
     * @param strName
     *            name of the servlet
     * @param strRequestURI
     *            request URI of the servlet
     */
    EnumServlet(String strName, String strRequestURI) {

        this.strName = strName;
        this.strRequestURI = strRequestURI;

    }

    /**
     * Get a printable representation (the internal String value) of this
     * literal.
     */
    public String toString() {

        // Returns the servlet name, which often differs from the identifier: CDASubmit prints as
        // CDASubmitServlet, so valueOf(toString()) throws IllegalArgumentException for that
        // constant.
        return this.strName;
    }

    /*
     * Getters.
     */
    public String getStrRequestURI() {

        return strRequestURI;
    }

    public String getStrName() {

        return strName;
    }
}
