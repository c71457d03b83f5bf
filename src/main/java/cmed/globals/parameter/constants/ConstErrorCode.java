/*
 * Holds error codes as string constants, each value identical to its field name, for use wherever
 * an error must be named by text.
 */
package cmed.globals.parameter.constants;

public class ConstErrorCode {

    /* ErrorCodes */
    public static final String GeneralError = "GeneralError";
    public static final String SubmitError = "SubmitError";
    public static final String FatalSubmitError = "FatalSubmitError";
    public static final String UnknownFormIDError = "UnknownFormIDError";
    public static final String AccessDeniedError = "AccessDeniedError";
    public static final String RequestParameterCompatibilityError =
            "RequestParameterCompatibilityError";
    /**
     * Separate codes exist for servlet requests and for web service request, response and access
     * failures, so each stage can be reported under its own name.
     */
    public static final String ServletRequestError = "ServletRequestError";
    public static final String WebServiceRequestError =
            "WebServiceRequestError";
    public static final String WebServiceResponseError =
            "WebServiceResponseError";
    public static final String WebServiceAccessError = "WebServiceAccessError";
    public static final String FormNotPublishedError = "FormNotPublishedError";
    public static final String FormManipulationError = "FormManipulationError";
    /**
     * Not every code ends in Error: FormVersionIDNotExists and CDACacheIDIsNull do not, so code
     * that recognises an error code must match the whole string, not a suffix.
     */
    public static final String FormVersionIDNotExists = "FormVersionIDNotExists";
    public static final String VersionCompatibilityError = "VersionCompatibilityError";
    public static final String GetFormListError = "GetFormListError";
    public static final String DeleteFormError = "DeleteFormError";
    public static final String EhrBaseError = "EhrBaseError";
    public static final String XUAError = "XUAError";
    public static final String CDACacheIDIsNull = "CDACacheIDIsNull";
    public static final String NoXDSPIDError = "NoXDSPIDError";

}
