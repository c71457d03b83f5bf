/*
 * Collects named request parameters into a map of URLParameter entries, reading each value from
 * either a servlet request or a plain Map and falling back to configured defaults. Each public
 * setActiveParameter_ method reads one query parameter through getParameterValueFromRequest and
 * stores it with setParameterValue under the parameter's internal name. For some parameters it
 * then calls the matching setDefaultParameter_ method when nothing usable was read or a required
 * value was missing. The map must be supplied through setObjParameterMap before any set method
 * runs, because the constructor leaves it null. Form, form version and instance IDs fill each
 * other in through DbUtilities lookups, and the locale also fills the language and country
 * entries.
 */
package cmed.globals.tools.url;

import cmed.globals.db.DbUtilities;
import cmed.globals.entities.URLParameter;
import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.parameter.enumeration.EnumParameter;
import cmed.globals.settings.GlobalSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class URLRead {

    /**
     * One logger shared by all instances and by the static getCountry and getLanguage helpers.
     */
    private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());

    /*
     * 
     * PRIVATE VARIABLES
     * 
     */
    private Object objRequest;
    /**
     * Entries are keyed by EnumParameter.getStrName(), while request lookups use
     * getStrQueryParameter(). An entry is created on the first setParameterValue call for its
     * parameter even when no value is read, so the later default calls can find it.
     */
    private HashMap<String, URLParameter> objParameterMap;
    /**
     * Serves as the BrowserBaseURL default and as the first argument to URLUtilities.completeURL
     * for the URL defaults.
     */
    private String strBaseURL;

    /**
     * Supplies the default values, looked up by keys such as DefaultLocale or DefaultDateFormat.
     */
    private GlobalSettings objGlobalSettings;

    /**
     * objRequest may be any object, but only an HttpServletRequest or a Map is read; for anything
     * else every parameter reads as empty and absent.
     */
    public URLRead(Object objRequest, String strBaseURL, GlobalSettings objGlobalSettings) {
        this.objRequest = objRequest;
        this.strBaseURL = strBaseURL;
        // Stays null until setObjParameterMap is called. Every set method dereferences it, so
        // calling one first raises a NullPointerException, which the public set methods catch and
        // log.
        this.objParameterMap = null;
        this.objGlobalSettings = objGlobalSettings;
    }

    /*
     * 
     * PUBLIC GETTER AND SETTER METHODS
     * 
     */
    public void setObjParameterMap(HashMap<String, URLParameter> objParameterMap) {
        // The caller's map is kept rather than copied, so entries added by this class appear in it
        // too.
        this.objParameterMap = objParameterMap;
    }

    public HashMap<String, URLParameter> getObjParameterMap() {
        // HashMap.clone is shallow: the returned map is new, but its URLParameter entries are the
        // same objects this instance keeps updating. If no map was set, this throws
        // NullPointerException.
        return (HashMap<String, URLParameter>) objParameterMap.clone();
    }

    /*
     * 
     * PRIVATE METHODS
     * 
     */
    @SuppressWarnings({"unchecked"})
    private String getParameterValueFromRequest(String strQueryParameter) {
        // Returns the parameter's value, or an empty string when the parameter is absent or
        // objRequest is neither supported type.
        String strValue = "";
        cat.debug("Read value for Parameter '" + strQueryParameter + "' from Request.");
        if (objRequest instanceof HttpServletRequest) {
            // Presence is checked through the parameter map, so a parameter given with an empty
            // value counts as present and yields an empty string.
            boolean bolQueryStringParamGiven = ((HttpServletRequest) objRequest).getParameterMap().containsKey(strQueryParameter);
            if (bolQueryStringParamGiven) {
                // The servlet container has already decoded the value.
                strValue = ((HttpServletRequest) objRequest).getParameter(strQueryParameter);
            }
        } else if (objRequest instanceof Map) {
            boolean bolQueryStringParamGiven = ((Map) objRequest).containsKey(strQueryParameter);
            if (bolQueryStringParamGiven) {
                try {
                    // A plain Map value is converted with toString and URL-decoded as UTF-8, so a
                    // plus sign becomes a space and percent escapes are resolved. A present key
                    // with a null value throws NullPointerException, which is not caught here.
                    strValue = URLDecoder.decode(((Map) objRequest).get(strQueryParameter).toString(), "UTF8");
                } catch (UnsupportedEncodingException e) {
                    cat.error("Error when try to read " + strQueryParameter + "-Parameter from Request.", e);
                    // Only UnsupportedEncodingException is caught, and the value then falls back
                    // to empty.
                    strValue = "";
                }
            }
        }
        return strValue;
    }

    /**
     * Reports only whether the key is present, whatever its value, so an empty query parameter
     * still counts as given. Any exception raised while checking is logged and read as absent.
     */
    @SuppressWarnings({"unchecked"})
    private boolean parameterIsGiven(String strQueryParameter) {
        boolean bolQueryStringParamGiven = false;
        try {
            if (objRequest instanceof HttpServletRequest) {
                bolQueryStringParamGiven = ((HttpServletRequest) objRequest).getParameterMap().containsKey(strQueryParameter);
            } else if (objRequest instanceof Map) {
                bolQueryStringParamGiven = ((Map) objRequest).containsKey(strQueryParameter);
            }
            return bolQueryStringParamGiven;
        } catch (Exception e) {
            cat.error("Error when try to check, if specific Parameter is given in Request.", e);
            return false;
        }
    }

    /**
     * Creates the map entry if it is missing, then stores the value only when it is non-empty.
     * Returns true when a value was stored and throws when the value is empty and the entry is
     * required and still unset. Otherwise it returns false, which lets callers fall back to a
     * default. Example: an empty Action value for an entry that is not required returns false, and
     * setActiveParameter_Action then applies its default.
     */
    private boolean setParameterValue(EnumParameter enumParameter, String strParameterValue) throws Exception {
        cat.debug("Set Parameter '" + enumParameter.getStrQueryParameter() + "'.");
        URLParameter objURLParameter = objParameterMap.get(enumParameter.getStrName());

        // The entry is created before the value is checked, so even an empty read leaves an entry
        // that setDefaultParameter can fill in later.
        if (objURLParameter == null) {
            cat.debug("There does no UrlParameter in Map exist, create it for Parameter '" + enumParameter.getStrName() + "'.");
            objURLParameter = new URLParameter(enumParameter);
            synchronized (objParameterMap) {
                objParameterMap.put(enumParameter.getStrName(), objURLParameter);
            }
        }

        // set value of parameter 
        if (strParameterValue != null && !strParameterValue.equals("")) {
            // A non-empty value always replaces any value already stored, including a default or a
            // value derived from another parameter.
            objURLParameter.setStrParameterValue(strParameterValue);
            return true;
        } else if (objURLParameter.isRequiredOption() && !objURLParameter.isStrParameterValueSet()) {
            // throw exception, if required parameter is not given
            throw new Exception("Error when try to read required parameter " + enumParameter.getStrName() + ".");
        } else {
            // A required entry that already holds a value skips the exception, so repeated calls
            // with an empty value return false once it is set.
            return false;
        }
    }

    /**
     * Same contract as the two-argument overload, except that a new entry is built with intOption
     * passed to the URLParameter constructor. An existing entry keeps whatever option it was
     * created with.
     */
    private boolean setParameterValue(EnumParameter enumParameter, String strParameterValue, int intOption) throws Exception {
        cat.debug("Set Parameter '" + enumParameter.getStrQueryParameter() + "'.");
        URLParameter objURLParameter = objParameterMap.get(enumParameter.getStrName());

        if (objURLParameter == null) {
            cat.debug("There does no UrlParameter in Map exist, create it for Parameter '" + enumParameter.getStrName() + "'.");
            objURLParameter = new URLParameter(enumParameter, intOption);
            synchronized (objParameterMap) {
                objParameterMap.put(enumParameter.getStrName(), objURLParameter);
            }
        }

        // set value of parameter 
        if (strParameterValue != null && !strParameterValue.equals("")) {
            objURLParameter.setStrParameterValue(strParameterValue);
            return true;
        } else if (objURLParameter.isRequiredOption() && !objURLParameter.isStrParameterValueSet()) {
            // throw exception, if required parameter is not given
            throw new Exception("Error when try to read required parameter " + enumParameter.getStrName() + ".");
        } else {
            return false;
        }
    }

    private boolean setActiveParameter(EnumParameter enumParameter) throws Exception {
        // Reads by the query name but stores by the internal name, and passes the result of
        // setParameterValue through, including its exception.
        String strValue = getParameterValueFromRequest(enumParameter.getStrQueryParameter());
        return setParameterValue(enumParameter, strValue);
    }

    /*
     * 
     * PUBLIC SET PARAMETER METHODS
     * 
     */
    /**
     * If called, it reads and checks action-Parameter
     */
    public void setActiveParameter_Action() {
        // A false result and an exception both lead to the default, and the default is applied
        // only if the entry still holds no value.
        try {
            if (!setActiveParameter(EnumParameter.Action)) {
                cat.debug("It was not possible to set value of parameter '" + EnumParameter.Action.getStrName() + "' from Request. Try to set default parameter value.");
                setDefaultParameter_Action();
            }
        } catch (Exception e) {
            // This path covers both a required parameter with no value and a map that was never
            // set; in the second case the default call fails as well and is logged by its own
            // wrapper.
            cat.error("It was not possible to set value of parameter '" + EnumParameter.Action.getStrName() + "' from Request. Try to set default parameter value.", e);
            setDefaultParameter_Action();
        }
    }

    /**
     * If called, it reads and checks archiverurl-Parameter
     */
    public void setActiveParameter_ArchiverURL() {
        try {
            if (!setActiveParameter(EnumParameter.ArchiverURL)) {
                cat.debug("It was not possible to set value of parameter '" + EnumParameter.ArchiverURL.getStrName() + "' from Request. Try to set default parameter value.");
                setDefaultParameter_ArchiverURL();
            }
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.ArchiverURL.getStrName() + "' from Request. Try to set default parameter value.", e);
            setDefaultParameter_ArchiverURL();
        }
    }

    /**
     * If called, it reads and checks patientehrurl-Parameter
     */
    public void setActiveParameter_PatientEHRURL() {
        try {
            if (!setActiveParameter(EnumParameter.PatientEHRURL)) {
                cat.debug("It was not possible to set value of parameter '" + EnumParameter.PatientEHRURL.getStrName() + "' from Request. Try to set default parameter value.");
                setDefaultParameter_PatientEHRURL();
            }
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.PatientEHRURL.getStrName() + "' from Request. Try to set default parameter value.", e);
            setDefaultParameter_PatientEHRURL();
        }
    }

    /**
     * If called, it reads and checks backurl-Parameter
     */
    public void setActiveParameter_BackURL() {
        try {
            if (!setActiveParameter(EnumParameter.BackURL)) {
                cat.debug("It was not possible to set value of parameter '" + EnumParameter.BackURL.getStrName() + "' from Request. Try to set default parameter value.");
                setDefaultParameter_BackURL();
            }
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.BackURL.getStrName() + "' from Request. Try to set default parameter value.", e);
            setDefaultParameter_BackURL();
        }
    }

    /**
     * If called, it reads and checks browserbaseurl-Parameter
     */
    @SuppressWarnings({"unchecked"})
    public void setActiveParameter_BrowserBaseURL() {
        try {
            String strBrowserBaseURL = getParameterValueFromRequest(EnumParameter.BrowserBaseURL.getStrQueryParameter());
            String[] strBrowserBaseURLParts = strBrowserBaseURL.split("/", 4);
            // When the parameter is absent, the split yields a single empty element, so reading
            // element 2 throws ArrayIndexOutOfBoundsException and the catch applies the default. A
            // value with fewer than two slashes fails the same way.
            strBrowserBaseURL = strBrowserBaseURLParts[0] + "//" + strBrowserBaseURLParts[2];
            // The rebuilt value always contains the two slashes, so it is never empty, and this
            // call stores it whenever the split succeeded.
            setParameterValue(EnumParameter.BrowserBaseURL, strBrowserBaseURL);
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.BrowserBaseURL.getStrName() + "' from Request. Try to set default parameter value.", e);
            setDefaultParameter_BrowserBaseURL();
        }
    }

    /**
     * If called, it reads and checks actionparameter-Parameter
     */
    public void setActiveParameter_ButtonActionParameter() {
        try {
            // No default exists for this parameter. An absent value leaves the entry without a
            // value, and a required but missing value is only logged.
            setActiveParameter(EnumParameter.ButtonActionParameter);
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.ButtonActionParameter.getStrName() + "' from Request.", e);
        }
    }

    /**
     * If called, it reads and checks documentuuid-Parameter
     */
    public void setActiveParameter_DocumentUUID() throws Exception {
        try {
            // The throws clause is declared, but every Exception from the read is caught and
            // logged here.
            setActiveParameter(EnumParameter.DocumentUUID);
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.DocumentUUID.getStrName() + "' from Request.", e);
        }
    }

    /**
     * If called, it reads and checks cdacache-Parameter
     */
    public void setActiveParameter_CDACacheID() {
        try {
            setActiveParameter(EnumParameter.CDACacheID);
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.CDACacheID.getStrName() + "' from Request.", e);
        }
    }

    /**
     * If called, it reads and checks cdaviewerversionid-Parameter
     */
    public void setActiveParameter_CdaViewerVersionID() {
        try {
            setActiveParameter(EnumParameter.CdaViewerVersionID);
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.CdaViewerVersionID.getStrName() + "' from Request.", e);
        }
    }

    /**
     * If called, it reads and checks cmd-Parameter
     */
    public void setActiveParameter_Cmd() {
        try {
            setActiveParameter(EnumParameter.Cmd);
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.Cmd.getStrName() + "' from Request.", e);
        }
    }

    /**
     * If called, it reads and checks contentcreatorservletpath-Parameter
     */
    public void setActiveParameter_ContentCreatorServletPath() {
        try {
            setActiveParameter(EnumParameter.ContentCreatorServletPath);
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.ContentCreatorServletPath.getStrName() + "' from Request.", e);
        }
    }

    /**
     * If called, it reads and checks context-Parameter
     */
    public void setActiveParameter_Context() {
        try {
            setActiveParameter(EnumParameter.Context);
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.Context.getStrName() + "' from Request.", e);
        }
    }

    /**
     * If called, it reads and checks dateformat-Parameter
     */
    public void setActiveParameter_DateFormat() {
        try {
            // Follows the same read-then-default pattern as Action, with the default taken from
            // the DefaultDateFormat setting.
            if (!setActiveParameter(EnumParameter.DateFormat)) {
                cat.debug("It was not possible to set value of parameter '" + EnumParameter.DateFormat.getStrName() + "' from Request. Try to set default parameter value.");
                setDefaultParameter_DateFormat();
            }
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.DateFormat.getStrName() + "' from Request. Try to set default parameter value.", e);
            setDefaultParameter_DateFormat();
        }
    }

    /**
     * If called, it reads and checks datetimeformat-Parameter
     */
    public void setActiveParameter_DateTimeFormat() {
        try {
            if (!setActiveParameter(EnumParameter.DateTimeFormat)) {
                cat.debug("It was not possible to set value of parameter '" + EnumParameter.DateTimeFormat.getStrName() + "' from Request. Try to set default parameter value.");
                setDefaultParameter_DateTimeFormat();
            }
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.DateTimeFormat.getStrName() + "' from Request. Try to set default parameter value.", e);
            setDefaultParameter_DateTimeFormat();
        }
    }

    /**
     * If called, it reads and checks encodedresponse-Parameter
     */
    public void setActiveParameter_EncodedResponse() {
        try {
            if (!setActiveParameter(EnumParameter.EncodedResponse)) {
                cat.debug("It was not possible to set value of parameter '" + EnumParameter.EncodedResponse.getStrName() + "' from Request. Try to set default parameter value.");
                setDefaultParameter_EncodedResponse();
            }
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.EncodedResponse.getStrName() + "' from Request. Try to set default parameter value.", e);
            setDefaultParameter_EncodedResponse();
        }
    }

    /**
     * If called, it reads and checks errorcode-Parameter
     */
    public void setActiveParameter_ErrorCode() {
        try {
            setActiveParameter(EnumParameter.ErrorCode);
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.ErrorCode.getStrName() + "' from Request.", e);
        }
    }

    /**
     * If called, it reads and checks formid-Parameter
     */
    public void setActiveParameter_FormID() {
        // Presence of FormVersionID and InstanceID is checked up front. These decide both whether
        // a missing FormID is acceptable and whether a form version must be looked up.
        String strFormID = getParameterValueFromRequest(EnumParameter.FormID.getStrQueryParameter());
        boolean formVersionIDIsGiven = parameterIsGiven(EnumParameter.FormVersionID.getStrQueryParameter());
        boolean instanceIDIsGiven = parameterIsGiven(EnumParameter.InstanceID.getStrQueryParameter());
        try {
            // A missing FormID is tolerated only when FormVersionID or InstanceID is in the
            // request; otherwise the method logs and stops before any lookup.
            if (!setParameterValue(EnumParameter.FormID, strFormID)) {
                if (formVersionIDIsGiven || instanceIDIsGiven) {
                    // FormVersionID or InstanceID parameter is given instead of FormID parameter
                } else {
                    cat.error("It was not possible to set value of parameter '" + EnumParameter.FormID.getStrName() + "' from Request.");
                    return;
                }
            }
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.FormID.getStrName() + "' from Request.", e);
            return;
        }
        // The active form version is derived only when the request names neither a version nor an
        // instance, so explicit values from those parameters take precedence. Example: a request
        // with only FormID F stores F and then the version that DbUtilities.getActiveFormVersionID
        // returns for F. A request with FormID F and an InstanceID stores only F here.
        if (!formVersionIDIsGiven && !instanceIDIsGiven) {
            String strFormVersionID = "";
            try {
                // A failed lookup leaves the version empty, so the following setParameterValue
                // stores nothing and returns false, or throws if the entry is required; that
                // exception is logged.
                strFormVersionID = DbUtilities.getActiveFormVersionID(strFormID);
            } catch (Exception ex) {
                cat.error("Error in getting FormVersionID from FormID '" + strFormID + "'.", ex);
            }
            try {
                setParameterValue(EnumParameter.FormVersionID, strFormVersionID);
            } catch (Exception e) {
                cat.error("It was not possible to set value of parameter '" + EnumParameter.FormVersionID.getStrName() + "' from Request.", e);
            }
        }
    }

    /**
     * If called, it reads and checks formreceiverid-Parameter
     */
    public void setActiveParameter_FormReceiverID() {
        try {
            setActiveParameter(EnumParameter.FormReceiverID);
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.FormReceiverID.getStrName() + "' from Request.", e);
        }
    }

    /**
     * If called, it reads and checks formreceiverurl-Parameter
     */
    public void setActiveParameter_FormReceiverURL() {
        try {
            if (!setActiveParameter(EnumParameter.FormReceiverURL)) {
                cat.debug("It was not possible to set value of parameter '" + EnumParameter.FormReceiverURL.getStrName() + "' from Request. Try to set default parameter value.");
                setDefaultParameter_FormReceiverURL();
            }
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.FormReceiverURL.getStrName() + "' from Request. Try to set default parameter value.", e);
            setDefaultParameter_FormReceiverURL();
        }
    }

    /**
     * If called, it reads and checks formversionID-Parameter
     */
    public void setActiveParameter_FormVersionID() {
        // Mirrors setActiveParameter_FormID with the roles swapped: FormVersionID may be missing
        // when FormID or InstanceID is given.
        String strFormVersionID = getParameterValueFromRequest(EnumParameter.FormVersionID.getStrQueryParameter());
        boolean formIDIsGiven = parameterIsGiven(EnumParameter.FormID.getStrQueryParameter());
        boolean instanceIDIsGiven = parameterIsGiven(EnumParameter.InstanceID.getStrQueryParameter());
        try {
            if (!setParameterValue(EnumParameter.FormVersionID, strFormVersionID)) {
                if (formIDIsGiven || instanceIDIsGiven) {
                    // FormID or InstanceID parameter is given instead of FormVersionID parameter
                } else {
                    cat.error("It was not possible to set value of parameter '" + EnumParameter.FormVersionID.getStrName() + "' from Request.");
                    return;
                }
            }
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.FormVersionID.getStrName() + "' from Request.", e);
            return;
        }
        // The FormID is derived whenever the request lacks one, whatever InstanceID holds. When
        // only InstanceID is present, getSpecificFormID therefore receives the empty version that
        // was read.
        if (!formIDIsGiven) {
            String strFormID = "";
            try {
                strFormID = DbUtilities.getSpecificFormID(strFormVersionID);
            } catch (Exception ex) {
                cat.error("Error in getting FormID from FormVersionID '" + strFormVersionID + "'.", ex);
            }
            try {
                setParameterValue(EnumParameter.FormID, strFormID);
            } catch (Exception e) {
                cat.error("It was not possible to set value of parameter '" + EnumParameter.FormID.getStrName() + "' from Request.", e);
            }
        }
    }

    /**
     * If called, it reads and checks homecommunityid-Parameter
     */
    public void setActiveParameter_HomeCommunityID() throws Exception {
        try {
            setActiveParameter(EnumParameter.HomeCommunityID);
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.HomeCommunityID.getStrName() + "' from Request.", e);
        }
    }

    /**
     * If called, it reads and checks instanceid-Parameter
     */
    public void setActiveParameter_InstanceID() {
        // Both presence checks run before the instance is stored; they decide which of the two
        // related IDs still have to be derived.
        String strInstanceID = getParameterValueFromRequest(EnumParameter.InstanceID.getStrQueryParameter());
        boolean formVersionIDIsGiven = parameterIsGiven(EnumParameter.FormVersionID.getStrQueryParameter());
        boolean formIDIsGiven = parameterIsGiven(EnumParameter.FormID.getStrQueryParameter());
        try {
            // The boolean result is ignored; only an exception, raised for a required and missing
            // InstanceID, stops the method.
            setParameterValue(EnumParameter.InstanceID, strInstanceID);
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.InstanceID.getStrName() + "' from Request.", e);
            return;
        }
        // Derivation runs only when the request gives no FormVersionID and the instance value is
        // non-empty. Example: with only InstanceID I, the version comes from
        // DbUtilities.getInstanceFormVersionID(I), and the FormID comes from
        // DbUtilities.getSpecificFormID applied to that version.
        if (!formVersionIDIsGiven) {
            if (strInstanceID != null && !strInstanceID.equals("")) {
                String strFormVersionID = "";
                try {
                    strFormVersionID = DbUtilities.getInstanceFormVersionID(strInstanceID);
                } catch (Exception ex) {
                    cat.error("Error in getting FormVersionID from InstanceID '" + strInstanceID + "'.", ex);
                }
                try {
                    setParameterValue(EnumParameter.FormVersionID, strFormVersionID);
                } catch (Exception e) {
                    cat.error("It was not possible to set value of parameter '" + EnumParameter.FormVersionID.getStrName() + "' from Request.", e);
                }
                // The FormID lookup uses the version derived just above, so if that lookup failed,
                // it runs with an empty version.
                if (!formIDIsGiven) {
                    String strFormID = "";
                    try {
                        strFormID = DbUtilities.getSpecificFormID(strFormVersionID);
                    } catch (Exception ex) {
                        cat.error("Error in getting FormVersionID from InstanceID '" + strInstanceID + "'.", ex);
                    }
                    try {
                        setParameterValue(EnumParameter.FormID, strFormID);
                    } catch (Exception e) {
                        cat.error("It was not possible to set value of parameter '" + EnumParameter.FormID.getStrName() + "' from Request.", e);
                    }
                }
            }
        }
    }

    /**
     * If called, it reads and checks locale-Parameter
     */
    public void setActiveParameter_Locale() {
        try {
            // Language and country are derived here only after a value was read; when the default
            // is used, setDefaultParameter_Locale derives them instead.
            if (!setActiveParameter(EnumParameter.Locale)) {
                cat.debug("It was not possible to set value of parameter '" + EnumParameter.Locale.getStrName() + "' from Request. Try to set default parameter value.");
                setDefaultParameter_Locale();
            } else {
                setLanguage();
                setCountry();
            }
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.Locale.getStrName() + "' from Request. Try to set default parameter value.", e);
            setDefaultParameter_Locale();
        }
    }

    /**
     * If called, it reads Country out of Locale-Parameter
     */
    private void setCountry() {
        // Reads the stored Locale entry, so it must run after Locale has been set. A missing entry
        // throws NullPointerException, which the outer catch logs.
        try {
            cat.debug("Setting Country Parameter.");
            String strCountry = "";
            // Get Locale
            URLParameter objURLParameter = objParameterMap.get(EnumParameter.Locale.getStrName());
            if (objURLParameter.isStrParameterValueSet()) {
                if (objURLParameter.getStrParameterValue().indexOf("_") != -1) {
                    // Takes the two characters after the last underscore: de_AT gives AT, and
                    // en_US_POSIX gives PO. Fewer than two characters after that underscore make
                    // substring throw; the outer catch logs it and Country stays unset.
                    strCountry = objURLParameter.getStrParameterValue().substring(objURLParameter.getStrParameterValue().lastIndexOf("_") + 1, objURLParameter.getStrParameterValue().lastIndexOf("_") + 3);
                    try {
                        // The -1 option is used only if the Country entry is new. The value is
                        // always two characters when substring succeeds, so it is always stored.
                        setParameterValue(EnumParameter.Country, strCountry, -1);
                    } catch (Exception e) {
                        cat.error("It was not possible to set value of parameter '" + EnumParameter.Country.getStrName() + "'.", e);
                    }
                }
            } else {
                cat.debug("There is no value set to parameter '" + objURLParameter.getStrParameterName() + "'.");
            }
        } catch (Exception e) {
            cat.error("Error when try to set Country.", e);
        }
    }

    /**
     * If called, it reads Country out of passed Locale
     */
    public static String getCountry(String strLocale) {
        String strCountry = "";
        try {
            // Null or empty input returns an empty string and logs only at debug level.
            if (strLocale == null || strLocale.equals("")) {
                cat.debug("Locale is NOT set. Not able to read Country.");
                return "";
            }
            if (strLocale.indexOf("_") != -1) {
                // Same rule as setCountry: de_AT gives AT, and a locale without an underscore
                // gives an empty string. If fewer than two characters follow the last underscore,
                // substring throws, the error is logged and the empty initial value is returned.
                strCountry = strLocale.substring(strLocale.lastIndexOf("_") + 1, strLocale.lastIndexOf("_") + 3);
            } else {
                cat.debug("Country is NOT set in Locale.");
                strCountry = "";
            }
        } catch (Exception e) {
            cat.error("Error when try to read Country out of Locale '" + strLocale + "'.", e);
        }
        return strCountry;
    }

    /**
     * If called, it reads Language out of Locale-Parameter
     */
    private void setLanguage() {
        try {
            cat.debug("Setting Language Parameter.");
            String strLanguage = "";
            // Get Locale
            URLParameter objURLParameter = objParameterMap.get(EnumParameter.Locale.getStrName());
            if (objURLParameter.isStrParameterValueSet()) {
                // Uses the static getLanguage, so the stored language follows the same parsing as
                // callers of that helper.
                strLanguage = getLanguage(objURLParameter.getStrParameterValue());

                try {
                    // If parsing failed, getLanguage returns an empty string and this call stores
                    // nothing, or throws for a required entry that is still unset; the exception
                    // is logged.
                    setParameterValue(EnumParameter.Language, strLanguage, -1);
                } catch (Exception e) {
                    cat.error("It was not possible to set value of parameter '" + EnumParameter.Language.getStrName() + "'.", e);
                }
            } else {
                cat.debug("There is no value set to parameter '" + objURLParameter.getStrParameterName() + "'.");
            }
        } catch (Exception e) {
            cat.error("Error when try to set Language.", e);
        }
    }

    /**
     * If called, it reads Language out of passed Locale
     */
    public static String getLanguage(String strLocale) {
        String strLanguage = "";
        try {
            if (strLocale == null || strLocale.equals("")) {
                cat.debug("Locale is NOT set. Not able to read Language.");
                return "";
            }
            // Equal first and last indexes mean zero or one underscore, so the language is the
            // first two characters: both de_AT and de give de.
            if (strLocale.indexOf("_") == strLocale.lastIndexOf("_")) {
                strLanguage = strLocale.substring(0, 2);
            } else {
                // With two or more underscores, the two characters after the first underscore are
                // taken: x_de_AT gives de.
                strLanguage = strLocale.substring(strLocale.indexOf("_") + 1, strLocale.indexOf("_") + 3);
            }
        } catch (Exception e) {
            // A locale shorter than two characters, or, with several underscores, fewer than two
            // characters after the first one, makes substring throw; the error is logged and the
            // empty initial value is returned.
            cat.error("Error when try to read Language out of Locale '" + strLocale + "'.", e);
        }
        return strLanguage;
    }

    /**
     * If called, it reads and checks msg-Parameter
     */
    public void setActiveParameter_Msg() {
        try {
            setActiveParameter(EnumParameter.Msg);
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.Msg.getStrName() + "' from Request.", e);
        }
    }

    /**
     * If called, it reads and checks parentdocumentuuid-Parameter
     */
    public void setActiveParameter_ParentDocumentUUID() {
        try {
            setActiveParameter(EnumParameter.ParentDocumentUUID);
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.ParentDocumentUUID.getStrName() + "' from Request.", e);
        }
    }

    /**
     * If called, it reads and checks pathtodirectorywithcda-Parameter
     */
    public void setActiveParameter_PathToDirectoryWithCDA() {
        try {
            setActiveParameter(EnumParameter.PathToDirectoryWithCDA);
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.PathToDirectoryWithCDA.getStrName() + "' from Request.", e);
        }
    }

    /**
     * If called, it reads and checks processcode-Parameter
     */
    public void setActiveParameter_ProcessCode() {
        try {
            setActiveParameter(EnumParameter.ProcessCode);
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.ProcessCode.getStrName() + "' from Request.", e);
        }
    }

    /**
     * If called, it reads and checks securecode-Parameter
     */
    public void setActiveParameter_SecureCode() {
        try {
            setActiveParameter(EnumParameter.SecureCode);
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.SecureCode.getStrName() + "' from Request.", e);
        }
    }

    /**
     * If called, it reads and checks sessionid-Parameter
     */
    public void setActiveParameter_SessionID() {
        try {
            setActiveParameter(EnumParameter.SessionID);
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.SessionID.getStrName() + "' from Request.", e);
        }
    }

    /**
     * If called, it reads and checks usercode-Parameter
     */
    public void setActiveParameter_UserInformationCode() {
        try {
            setActiveParameter(EnumParameter.UserInformationCode);
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.UserInformationCode.getStrName() + "' from Request.", e);
        }
    }

    /**
     * If called, it reads and checks WebServiceLocation-Parameter
     */
    public void setActiveParameter_WebServiceLocation() {
        try {
            if (!setActiveParameter(EnumParameter.WebServiceLocation)) {
                cat.debug("It was not possible to set value of parameter '" + EnumParameter.WebServiceLocation.getStrName() + "' from Request. Try to set default parameter value.");
                setDefaultParameter_WebServiceLocation();
            }
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.WebServiceLocation.getStrName() + "' from Request. Try to set default parameter value.", e);
            setDefaultParameter_WebServiceLocation();
        }
    }

    /**
     * If called, it reads and checks xsltfilter-Parameter
     */
    public void setActiveParameter_XsltFilter() {
        try {
            setActiveParameter(EnumParameter.XsltFilter);
        } catch (Exception e) {
            cat.error("It was not possible to set value of parameter '" + EnumParameter.XsltFilter.getStrName() + "' from Request.", e);
        }
    }

    /*
     * 
     * PUBLIC SET DEFAULT PARAMETER VALUE METHODS
     * 
     */
    private void setDefaultParameter(EnumParameter enumParameter, String strDefaultValue) {
        // Requires an existing entry. The setActive methods create it before checking the value,
        // but for a parameter that was never read, get returns null and the next line throws
        // NullPointerException, which each public default method catches and logs.
        URLParameter objURLParameter = objParameterMap.get(enumParameter.getStrName());
        // A value already present, whether read from the request or set earlier, is never
        // overwritten, so defaults only fill gaps.
        if (!objURLParameter.isStrParameterValueSet()) {
            cat.debug("Set Parameter '" + enumParameter.getStrName() + "' to Default Value '" + strDefaultValue + "'.");
            objURLParameter.setStrParameterValue(strDefaultValue);
        } else {
            cat.debug("There is already the value '" + objURLParameter.getStrParameterValue() + "' set to parameter '" + objURLParameter.getStrParameterName() + "'.");
        }
    }

    public void setDefaultParameter_Action() {
        try {
            // The Action default is the fixed string view rather than a configured setting.
            setDefaultParameter(EnumParameter.Action, "view");
        } catch (Exception e) {
            cat.error("Error when try to get default Parameter " + EnumParameter.Action.getStrName() + ".", e);
        }
    }

    public void setDefaultParameter_ArchiverURL() {
        try {
            // The configured setting and strBaseURL are passed to URLUtilities.completeURL, and
            // its result becomes the default. An exception from the settings lookup or from
            // completeURL is logged and leaves the entry unchanged.
            setDefaultParameter(EnumParameter.ArchiverURL, URLUtilities.completeURL(strBaseURL, objGlobalSettings.get("DefaultArchiverUrl")));
        } catch (Exception e) {
            cat.error("Error when try to get default Parameter " + EnumParameter.ArchiverURL.getStrName() + ".", e);
        }
    }

    public void setDefaultParameter_BackURL() {
        try {
            setDefaultParameter(EnumParameter.BackURL, URLUtilities.completeURL(strBaseURL, objGlobalSettings.get("DefaultBackUrl")));
        } catch (Exception e) {
            cat.error("Error when try to get default Parameter " + EnumParameter.BackURL.getStrName() + ".", e);
        }
    }

    public void setDefaultParameter_BrowserBaseURL() {
        try {
            // The base URL itself is the default, used when the request value could not be split
            // into scheme and host.
            setDefaultParameter(EnumParameter.BrowserBaseURL, strBaseURL);
        } catch (Exception e) {
            cat.error("Error when try to get default Parameter " + EnumParameter.BrowserBaseURL.getStrName() + ".", e);
        }
    }

    public void setDefaultParameter_CdaViewerVersionID() {
        try {
            String strCdaViewerVersionId = "";
            setDefaultParameter(EnumParameter.CdaViewerVersionID, strCdaViewerVersionId);
        } catch (Exception e) {
            cat.error("Error when try to get default Parameter " + EnumParameter.CdaViewerVersionID.getStrName() + ".", e);
        }
    }

    public void setDefaultParameter_DateFormat() {
        try {
            // Date formats come straight from the settings, without URL completion.
            setDefaultParameter(EnumParameter.DateFormat, objGlobalSettings.get("DefaultDateFormat"));
        } catch (Exception e) {
            cat.error("Error when try to get default Parameter " + EnumParameter.DateFormat.getStrName() + ".", e);
        }
    }

    public void setDefaultParameter_DateTimeFormat() {
        try {
            setDefaultParameter(EnumParameter.DateTimeFormat, objGlobalSettings.get("DefaultDateTimeFormat"));
        } catch (Exception e) {
            cat.error("Error when try to get default Parameter " + EnumParameter.DateTimeFormat.getStrName() + ".", e);
        }
    }

    public void setDefaultParameter_EncodedResponse() {
        try {
            setDefaultParameter(EnumParameter.EncodedResponse, objGlobalSettings.get("DefaultEncodedResponse"));
        } catch (Exception e) {
            cat.error("Error when try to get default Parameter " + EnumParameter.EncodedResponse.getStrName() + ".", e);
        }
    }

    public void setDefaultParameter_FormReceiverURL() {
        try {
            setDefaultParameter(EnumParameter.FormReceiverURL, URLUtilities.completeURL(strBaseURL, objGlobalSettings.get("DefaultFormReceiverUrl")));
        } catch (Exception e) {
            cat.error("Error when try to get default Parameter " + EnumParameter.FormReceiverURL.getStrName() + ".", e);
        }
    }

    public void setDefaultParameter_Locale() {
        try {
            // Language and country are derived from whatever Locale now holds. Because
            // setDefaultParameter keeps an existing value, that is the request value if one was
            // stored earlier.
            setDefaultParameter(EnumParameter.Locale, objGlobalSettings.get("DefaultLocale"));
            setLanguage();
            setCountry();
        } catch (Exception e) {
            cat.error("Error when try to get default Parameter " + EnumParameter.Locale.getStrName() + ".", e);
        }
    }

    public void setDefaultParameter_PatientEHRURL() {
        try {
            setDefaultParameter(EnumParameter.PatientEHRURL, URLUtilities.completeURL(strBaseURL, objGlobalSettings.get("DefaultBackToPatientEHRUrl")));
        } catch (Exception e) {
            cat.error("Error when try to get default Parameter " + EnumParameter.PatientEHRURL.getStrName() + ".", e);
        }
    }

    public void setDefaultParameter_WebServiceLocation() {
        try {
            // Reads the setting named WebServiceLocation, without the Default prefix that the
            // other URL settings use.
            setDefaultParameter(EnumParameter.WebServiceLocation, URLUtilities.completeURL(strBaseURL, objGlobalSettings.get("WebServiceLocation")));
        } catch (Exception e) {
            cat.error("Error when try to get default Parameter " + EnumParameter.WebServiceLocation.getStrName() + ".", e);
        }
    }
}
