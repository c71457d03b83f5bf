/*
 * Reads the URL parameters of one servlet from an HTTP request or a plain map, and builds query
 * strings for links to any servlet. Each constructor creates a URLRead reader and then calls
 * fillOwnerParameterSet. That method gets the servlet's parameter template by reflection
 * (getParameterSet_<servlet>), gives the reader a copy, and calls setActiveParameter_<name> on the
 * reader for every key. The reader's map then becomes the owner map, which the accessors and the
 * ParameterCollectionInfopoint overrides read. getRequestParameterList reuses that reader,
 * replacing its map for each foreign target servlet, then serializes the result with
 * generateQueryStringParameterList.
 */
package cmed.globals.tools.url;

import cmed.globals.entities.URLParameter;
import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.parameter.ParameterCollectionInfopoint;
import cmed.globals.parameter.ParameterNotFoundException;
import cmed.globals.parameter.ParametertokenRegistry;
import cmed.globals.parameter.content.Parametercontent;
import cmed.globals.parameter.enumeration.EnumParameter;
import cmed.globals.parameter.enumeration.EnumServlet;
import cmed.globals.parameter.token.Parametertoken;
import cmed.globals.settings.GlobalSettings;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Diese Klasse dient zum segmentieren und auslesen einer HTTP-Request URL - QueryString.
 * Bei der Erzeugung eines Objektes dieser Klasse, wird der Requeststring segmentiert, die in der URL uebergebenen
 * Parameter werden extrahiert und in einem HashMap abgelegt.
 * Jeden Parameter stellt die Klasse als Objekt der Klasse URLParameter zur Verfuegung.
 */
public class URLRequestContainer extends ParameterCollectionInfopoint {

    /**
     * One static logger is shared by every instance.
     */
    private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());
    /**
     * Selects which getParameterSet_ method is called, and is compared with
     * EnumServlet.getStrName() to decide whether a link target is this servlet itself.
     */
    private String strOwnerServletName = null;
    /**
     * The reader's parameter map is swapped on each fill: first for the owner servlet, later for
     * each foreign servlet requested in getRequestParameterList.
     */
    private URLRead objURLReader = null;
    /**
     * Assigned only at the end of fillOwnerParameterSet. The accessors lock on this object, so
     * they need it to be non-null.
     */
    private HashMap<String, URLParameter> objOwnerParameterMap = null;
    private GlobalSettings objGlobalSettings = null;


    /**
     * Reads from a live request. The base URL passed to the reader comes from
     * URLUtilities.getSpiritWebServerLocalBaseURL.
     */
    public URLRequestContainer(HttpServletRequest objRequest, String strServletName, GlobalSettings objGlobalSettings) throws Exception {
        super("URLRequestContainer");

        cat.debug("---------------------  ---------------------");
        this.objGlobalSettings = objGlobalSettings;
        this.strOwnerServletName = strServletName;
        cat.debug("Read RequestParameter for Servlet '" + this.strOwnerServletName + "'.");

        //Initialisiere URLReader
        objURLReader = new URLRead(objRequest, URLUtilities.getSpiritWebServerLocalBaseURL(objRequest),
                this.objGlobalSettings);

        // Logged for tracing only; the values are read through the reader, not parsed here.
        cat.debug("QueryString: " + objRequest.getQueryString());

        //fuellen der Parameter-Hashmap mit allen Parametern des betreffenden Servlets.
        fillOwnerParameterSet();

        cat.debug("---------------------  ---------------------");
    }


    /**
     * Same fill sequence as the request constructor, but the reader takes its values from the
     * given map and uses the given base URL.
     */
    public URLRequestContainer(Map objRequestMap, String strBaseURL, String strServletName,
            GlobalSettings objGlobalSettings) throws Exception {
        super("URLRequestContainer");

        cat.debug("---------------------  ---------------------");
        this.objGlobalSettings = objGlobalSettings;
        this.strOwnerServletName = strServletName;
        cat.debug("Read RequestParameter from Servlet '" + this.strOwnerServletName + "'.");

        this.objURLReader = new URLRead(objRequestMap, strBaseURL, this.objGlobalSettings);

        //fuellen der Parameter-Hashmap mit allen Parametern des betreffenden Servlets.
        fillOwnerParameterSet();

        cat.debug("---------------------  ---------------------");
    }


    /**
     * Any failure is logged, not thrown, so the constructor finishes even when no parameters could
     * be read.
     */
    private void fillOwnerParameterSet() {
        try {
            //zunaechst den passenden Parameter-Container je nach Servlet holen
            HashMap<String, URLParameter> objServletParameterMap = this.getSpecificEmptyParameterSet(this.strOwnerServletName);

            //Setze ParameterMap im URLRead-Objekt.
            this.objURLReader.setObjParameterMap((HashMap) objServletParameterMap.clone());

            //nun werden alle Parameter anhand ihres Wertes im Request bestimmt und in HashMap gespeichert
            String strMethodName = "";
            Method objMethodToCall = null;
            // The keys iterated here are those of the template; the reader holds a shallow clone
            // with the same keys and the same URLParameter objects.
            Set<String> strParameterNameSet = objServletParameterMap.keySet();
            Iterator<String> objIterator = strParameterNameSet.iterator();
            String strParameterName = "";
            while (objIterator.hasNext()) {
                cat.debug("- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -");
                strParameterName = objIterator.next();
                // For a key "P" the reader must offer a public no-argument method
                // "setActiveParameter_P"; getMethod finds only public methods.
                strMethodName = "setActiveParameter_" + strParameterName;
                cat.debug("Call Method '" + strMethodName + "' and set Value of Parameter '" + strParameterName +
                        "' for Servlet '" + this.strOwnerServletName + "'");
                try {
                    // A missing method raises NoSuchMethodException, which is caught and logged.
                    // That parameter keeps whatever the template gave it, and the loop moves on to
                    // the next key.
                    objMethodToCall = this.objURLReader.getClass().getMethod(strMethodName);
                    objMethodToCall.invoke(this.objURLReader);
                } catch (Exception ex) {
                    cat.error("Error when try to invoke method '" + strMethodName + "' of object '" +
                            this.objURLReader.getClass().getName() + "'.", ex);
                }
            }

            cat.debug("Reading Parameter-Values is finished. Set ParameterMap for Servlet '" +
                    this.strOwnerServletName + "'.");
            // The owner map is the reader's map as the setters left it, not the local template
            // map. Later setObjParameterMap calls on the reader do not change this reference.
            this.objOwnerParameterMap = this.objURLReader.getObjParameterMap();

        } catch (Exception e) {
            cat.error("Error when try to set all RequestParameter in UrlRequestContainer.", e);
        }
    }


    /**
     * Resolves the template by calling "getParameterSet_" plus the servlet name on a new
     * ServletSpecificParameterSet. A missing method, a null result, a non-HashMap result or any
     * exception each fall back to an empty map.
     */
    private HashMap<String, URLParameter> getSpecificEmptyParameterSet(String strServletName) {
        try {
            HashMap<String, URLParameter> objSpecificParameterMap = null;

            cat.debug("Get specific ParameterSet for Servlet '" + strServletName + "'.");

            String strFunctionName = "";
            Method objFunctionToCall = null;
            Object objValueOfFunctionCall = null;

            //es wird ein Objekt der Klasse ServletSpecificParameterSet erzeugt, da darin alle Funktionen enthalten sind,
            //die ParameterSets fuer Servlets zurueckgeben.
            ServletSpecificParameterSet objServletSpecificParameterSet = new ServletSpecificParameterSet();

            //Funktionsname fuer das passende ParameterSet zusammensetzen und aufrufen mit Hilfe
            // der Methoden invoke() und getMethod()
            strFunctionName = "getParameterSet_" + strServletName;
            cat.debug("Call Function '" + strFunctionName + "' and get specific ParameterSet for Servlet '" +
                    strServletName + "'");
            try {
                objFunctionToCall = objServletSpecificParameterSet.getClass().getMethod(strFunctionName);
                // If invoke throws, objValueOfFunctionCall stays null, and the null branch below
                // supplies the empty map.
                objValueOfFunctionCall = objFunctionToCall.invoke(objServletSpecificParameterSet);
            } catch (Exception ex) {
                cat.error("Error when try to invoke function '" + strFunctionName + "' of object '" +
                        objServletSpecificParameterSet.getClass().getName() + "'.", ex);
            }

            //pruefe, ob Rueckgabewert von der Funktion ein gueltiger Wert ist und wenn ja,
            //caste diesen in ein Hashmap
            //Wenn der Rueckegabewer nicht gueltig ist(z.B. NULL wert bei nicht vorhandender FUnktion,) kommt eine Fehlerm.
            if (objValueOfFunctionCall != null) {
                // Only a HashMap is accepted; any other Map implementation is treated like an
                // unknown type and replaced with an empty map.
                if (objValueOfFunctionCall instanceof HashMap) {
                    try {
                        // The cast is unchecked, so the key and value types of the returned map
                        // are not verified here.
                        objSpecificParameterMap = (HashMap<String, URLParameter>) objValueOfFunctionCall;
                    } catch (Exception e) {
                        cat.error("Error when try to cast Return-Value of Functioncall '" + strFunctionName +
                                "' to Hashmap.", e);
                    }
                } else {
                    cat.error("Error: objValueOfFunctionCall has not a handled type! Initialize specific ParameterMap.");
                    objSpecificParameterMap = new HashMap<String, URLParameter>();
                }
            } else {
                cat.error("There is no ParameterSet for Servlet '" + strServletName + "' available. " +
                        "Initialize specific ParameterMap.");
                objSpecificParameterMap = new HashMap<String, URLParameter>();
            }

            return objSpecificParameterMap;

        } catch (Exception e) {
            cat.error("Error when try to get specific ParameterSet for Servlet '" + strServletName + "'.", e);
            return new HashMap<String, URLParameter>();
        }
    }


    /**
     * Liefert die Request-URI samt Parameterliste fuer den mit enumServlet definierten
     * Servlet. BEi der Parameterliste wird der QueryString automatisch mit urlEncodierung codiert.
     */
    public String getRequestURI(EnumServlet enumServlet) {
        try {
            // The parameter list is either empty or starts with "?". For example, a URI "/app/x"
            // plus "?a=1&b=2" gives "/app/x?a=1&b=2".
            String strRequestURI = enumServlet.getStrRequestURI() + this.getRequestParameterList(enumServlet);
            cat.debug("RequestURI for Servlet '" + enumServlet.getStrName() + "': " + strRequestURI);
            return strRequestURI;
        } catch (Exception e) {
            cat.error("Error when try to get RequestURI for Servlet '" + enumServlet.getStrName() + "'.", e);
            return "";
        }
    }


    /**
     * Two cases. For the owner servlet, the values already read are used as they are. For any
     * other servlet, its template is filled with the owner's values where names match, and with
     * defaults for required parameters that are still unset.
     */
    public String getRequestParameterList(EnumServlet enumServlet) {
        try {
            HashMap<String, URLParameter> objRequestParameterMap = null;
            //zunaechst den passenden Parameter-Container je nach Servlet holen
            if (this.strOwnerServletName.equals(enumServlet.getStrName())) {
                cat.debug("ParameterSet is from OwnerServlet '" + this.strOwnerServletName + "'.");
                // Shallow clone: the URLParameter objects are the owner's own, but the serializer
                // only reads them.
                objRequestParameterMap = (HashMap<String, URLParameter>) this.objOwnerParameterMap.clone();
            } else {
                // The foreign servlet's template replaces the reader's map, so the reader no
                // longer holds the owner parameters after this branch.
                objRequestParameterMap = this.getSpecificEmptyParameterSet(enumServlet.getStrName());

                //Setze ParameterMap im URLRead-Objekt.
                this.objURLReader.setObjParameterMap((HashMap) objRequestParameterMap.clone());

                //Parameterset fuer den Request steht nun fest. Belege alle Parameter, deren Wert fuer den Request
                //verwendet werden muss, mit den Werten aus dem Parameterset des aktuellen Services
                String strMethodName = "";
                Method objMethodToCall = null;
                // Because HashMap.clone is shallow, the objects updated in this loop are the same
                // ones in the reader's map, so the reader sees these values unless its setters
                // replace the entries.
                Collection<URLParameter> objRequestParameterSet = objRequestParameterMap.values();
                URLParameter objURLParameter = null;
                URLParameter objURLParameterRequest = null;
                Iterator<URLParameter> objIterator = objRequestParameterSet.iterator();
                while (objIterator.hasNext()) {
                    objURLParameterRequest = objIterator.next();

                    // Matches by parameter name against the owner map. A null result means the
                    // owner lacks that parameter, and the target keeps its template value.
                    objURLParameter = this.getParameter(objURLParameterRequest.getStrParameterName());
                    if (objURLParameter != null) {
                        cat.debug("Set Value of RequestParameter '" + objURLParameterRequest.getStrParameterName() +
                                "' with value from Owner Parameter.");
                        objURLParameterRequest.setStrParameterValue(objURLParameter.getStrParameterValue());
                    }

                    //wenn fuer diesen Parameter kein Wert gesetzt wurde, soll der DefaultWert verwendet werden
                    if (objURLParameterRequest.isStrParameterValueSet() == false) {
                        // Only required parameters get a default; optional parameters that are
                        // still unset are later left out of the query string.
                        if (objURLParameterRequest.isRequiredOption() == true) {
                            // For a parameter "P" the reader must offer a public no-argument
                            // method "setDefaultParameter_P".
                            strMethodName = "setDefaultParameter_" + objURLParameterRequest.getStrParameterName();
                            cat.debug("Set Value of RequestParameter '" + objURLParameterRequest.getStrParameterName() +
                                    "' with DefaultValue.");
                            cat.debug("Call Method '" + strMethodName + "' and set Value of Parameter '" +
                                    objURLParameterRequest.getStrParameterName() + "' for Request to Servlet '" +
                                    enumServlet.getStrName() + "'");
                            try {
                                objMethodToCall = this.objURLReader.getClass().getMethod(strMethodName);
                                objMethodToCall.invoke(this.objURLReader);
                            } catch (Exception ex) {
                                cat.error("Error when try to invoke method '" + strMethodName + "' of object '" +
                                        this.objURLReader.getClass().getName() + "'.", ex);
                            }
                        }
                    }
                }
                // Taken from the reader so that any defaults written by its setters are included.
                objRequestParameterMap = this.objURLReader.getObjParameterMap();
            }

            cat.debug("Generate QueryStringParameterSet for Request.");
            //Erzeuge QueryStringParameter mit Hilfe der Methode generateQueryStringParameterList.
            //Diese Methode erzeugt aus der Collection von URLParametern die passende einheitliche Darstellung und
            //nimmt dabei die Parameter-Werte aus der Map URLParameter.
            return this.generateQueryStringParameterList(objRequestParameterMap);

        } catch (Exception e) {
            cat.error("Error when try to get specific ParameterSet for Servlet '" + enumServlet.getStrName() + "'.", e);
            return "";
        }
    }


    /**
     * Builds "?k1=v1&k2=v2" from encoded keys and values. Order follows HashMap iteration and is
     * therefore unspecified.
     */
    private String generateQueryStringParameterList(HashMap<String, URLParameter> objRequestParameterMap) {
        String strRequestURI = "";
        try {
            // The first parameter written gets "?"; every later one gets "&".
            String strSeparator = "?";
            Collection<URLParameter> objRequestParameterSet = objRequestParameterMap.values();
            URLParameter objURLParameter = null;
            Iterator<URLParameter> objIterator = objRequestParameterSet.iterator();
            while (objIterator.hasNext()) {
                objURLParameter = objIterator.next();

                //Parameterbehandlung fuer QueryStringListe
                //'Required' Parameter ohne Wert werden mit Fehlermeldung uebersprungen.
                if (objURLParameter.isRequiredOption() == true && objURLParameter.isStrParameterValueSet() == false) {
                    // A required parameter without a value is logged and skipped rather than
                    // aborting the whole list.
                    cat.error("Error when try to add parameter to RequestList. Parameter '" +
                            objURLParameter.getStrParameterName() + "' is required but no value is set.");
                    continue;
                }

                //Aufgenommen werden nur Parameter mit Wert, deren Option nicht -1 ist.
                if (objURLParameter.isStrParameterValueSet() == true && objURLParameter.getIntOption() != -1) {
                    // Included only when a value is set and the option is not -1. For example,
                    // A="x", B required but unset, C="y" with option -1, and D="z" yield
                    // "?A=x&D=z" in some order.
                    cat.debug("Add Parameter '" + objURLParameter.getStrParameterName() + "' to ParameterSet for Request.");

                    // The query key comes from getEncodedStrQueryParameter, not from the map key.
                    strRequestURI = strRequestURI + strSeparator + objURLParameter.getEncodedStrQueryParameter() + "=" +
                            objURLParameter.getEncodedStrParameterValue();
                    strSeparator = "&";
                }
            }

            // Empty when no parameter qualifies, so getRequestURI then returns the bare URI.
            return strRequestURI;

        } catch (Exception e) {
            cat.error("Error when try to add Request Parameter to ParameterList.", e);
            return "";
        }
    }


    public String getStrOwnerServletName() {
        return this.strOwnerServletName;
    }


    /**
     * A null parameter is ignored. The map key is given separately from the parameter's own name,
     * and an existing entry under that key is replaced.
     */
    public void addParameterToMap(String strParameterName, URLParameter objURLParameter) {
        if (objURLParameter != null) {
            cat.debug(" " + objURLParameter.getStrParameterName() + " = " + objURLParameter.getStrParameterValue());
            synchronized (this.objOwnerParameterMap) {
                this.objOwnerParameterMap.put(strParameterName, objURLParameter);
            }
        }
    }


    /**
     * Returns the map's live values view. The lock covers only this call, not the caller's later
     * iteration, and the view reflects later changes to the map.
     */
    public Collection<URLParameter> getParameterSet() {
        synchronized (this.objOwnerParameterMap) {
            cat.debug("Count of UrlParameters in Map: " + this.objOwnerParameterMap.size());
            return this.objOwnerParameterMap.values();
        }
    }


    /**
     * A missing parameter yields "" instead of null, so callers cannot tell it apart from a
     * parameter stored with an empty value.
     */
    public String getValue(String strParameterName) {
        synchronized (this.objOwnerParameterMap) {
            URLParameter objURLParameter = this.objOwnerParameterMap.get(strParameterName);
            if (objURLParameter == null) {
                cat.debug("Parameter '" + strParameterName + "' is not available or value is NULL.");
                return "";
            } else {
                return objURLParameter.getStrParameterValue();
            }
        }
    }


    /**
     * Returns the stored object itself, so changes made by the caller act on the owner map
     * directly.
     */
    public URLParameter getParameter(String strParameterName) {
        synchronized (this.objOwnerParameterMap) {
            URLParameter objURLParameter = this.objOwnerParameterMap.get(strParameterName);
            if (objURLParameter == null) {
                cat.debug("Parameter '" + strParameterName + "' is not available or value is NULL.");
                return null;
            } else {
                return objURLParameter;
            }
        }
    }


    /**
     * Removing an absent name does nothing.
     */
    protected void removeParameterFromMap(String strParameterName) {
        synchronized (this.objOwnerParameterMap) {
            this.objOwnerParameterMap.remove(strParameterName);
        }
    }


    /**
     * Empties the map but keeps the same object, so later calls still work on an empty set.
     */
    public void destroyParameterMap() {
        synchronized (this.objOwnerParameterMap) {
            this.objOwnerParameterMap.clear();
        }
    }


    /**
     * Looks up by the token's parameter id. A missing entry or an empty-string value both raise
     * ParameterNotFoundException; otherwise the token parses the stored string into typed content.
     */
    @Override
    public <datatype> Parametercontent<datatype> queryParameterContent(Parametertoken<datatype> parameterToken)
            throws ParameterNotFoundException {
        URLParameter objURLParameter = this.objOwnerParameterMap.get(parameterToken.getParameterId());
        if (objURLParameter == null)
            throw new ParameterNotFoundException(this, parameterToken);

        if (objURLParameter.getStrParameterValue().equals("")) {
            throw new ParameterNotFoundException(this, parameterToken);
        }
        return parameterToken.createParametercontentFromString(objURLParameter.getStrParameterValue());
    }


    /**
     * Same absent/empty rule as queryParameterContent, but returns the raw string without parsing.
     */
    @Override
    public String queryParameterContentAsString(String parameterkey) throws ParameterNotFoundException {
        URLParameter objURLParameter = this.objOwnerParameterMap.get(parameterkey);
        if (objURLParameter == null)
            throw new ParameterNotFoundException(this, parameterkey);

        if (objURLParameter.getStrParameterValue().equals("")) {
            throw new ParameterNotFoundException(this, parameterkey);
        }
        return objURLParameter.getStrParameterValue();
    }


    /**
     * Each content of the other collection is stored through putParameter, so entries with the
     * same id overwrite existing ones.
     */
    @Override
    @Deprecated
    public void putParameters(ParameterCollectionInfopoint parameterCollectionInfopoint) {
        for (Parametercontent<?> currentParametercontent : parameterCollectionInfopoint.getParameters().values()) {
            this.putParameter(currentParametercontent);
            //Erzeugt aus der Parameter-Collection URLParameter, welche in der
            // Hashmap dieses Objektes gespeichert werden.
        }
    }


    /**
     * Converts every owner entry into typed content using the token registered for its key. The
     * TreeMap returns the keys in sorted order.
     */
    @Override
    public Map<String, Parametercontent<?>> getParameters() {
        TreeMap<String, Parametercontent<?>> allParametersMap = new TreeMap<>();
        for (String currentKey : this.objOwnerParameterMap.keySet()) {
            allParametersMap.put(currentKey, ParametertokenRegistry.getParameterToken(currentKey).createParametercontentFromString(
                    this.objOwnerParameterMap.get(currentKey).getStrParameterValue()));
        }
        return allParametersMap;
    }


    /**
     * Uses the token's parameter id both as map key and as EnumParameter name. Enum.valueOf throws
     * IllegalArgumentException when no constant has that name. The option passed to URLParameter
     * is 0.
     */
    @Override
    @Deprecated
    public void putParameter(Parametercontent<?> parametercontent) {
        this.addParameterToMap(parametercontent.getRelatedParameterToken().getParameterId(), new URLParameter(
                EnumParameter.valueOf(parametercontent.getRelatedParameterToken().getParameterId()), parametercontent.getContentAsString(), 0));
    }

}
