/*
 * Holds the outcome of a configuration request as three lists of CMedStatus entries (success,
 * error, warning) plus one data string, and converts that state to and from XML. Reading and
 * writing both go through initializeXStream, which starts from the XStream that CMedStatus sets
 * up, limits what may be deserialized and maps the fields onto short element names under a
 * "result" root. Every constructor and clear leave all four fields non-null, so the add methods
 * and merge can append without checks.
 */
package cmed.globals.entities;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.ArrayList;

public class CMedConfigResponse {

    /**
     * Shared by all instances and used here only to log failures of the XML conversions.
     */
    private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());

    private ArrayList<CMedStatus> objSuccessStates;
    private ArrayList<CMedStatus> objErrorStates;
    private ArrayList<CMedStatus> objWarnStates;
    private String strData;

    public CMedConfigResponse() {
        /**
         *
         * The default Constructor of class 'CMedConfigResponse'.
         *
         * It initialize an empty object from Class 'CMedConfigResponse'.
         *
         */
        objSuccessStates = new ArrayList<CMedStatus>();
        objErrorStates = new ArrayList<CMedStatus>();
        objWarnStates = new ArrayList<CMedStatus>();
        strData = "";
    }

    /**
     * The XML is parsed into a temporary instance whose four fields are then copied, because a
     * constructor cannot replace this with the deserialized object.
     */
    public CMedConfigResponse(String strResponseXML) {
        /**
         *
         * This Constructor initialize an CMedConfigResponse Object from
         * the given XML. On error it initialize an empty object.
         *
         */
        try {
            XStream objXStream = this.initializeXStream();
            CMedConfigResponse objTmpXFormResponse = (CMedConfigResponse)objXStream.fromXML(strResponseXML);

            this.objSuccessStates = objTmpXFormResponse.getObjSuccessStates();
            this.objErrorStates = objTmpXFormResponse.getObjErrorStates();
            this.objWarnStates = objTmpXFormResponse.getObjWarnStates();
            this.strData = objTmpXFormResponse.getStrData();
        } catch (Exception e) {
            // Any failure ends here, including a null XStream from initializeXStream or XML naming
            // a class that is not allowed; the raw input is logged and the object is left empty,
            // as with the default constructor.
            cat.error("Error when try to read XFormResponse XML. \n" + strResponseXML, e);

            this.objSuccessStates = new ArrayList<CMedStatus>();
            this.objErrorStates = new ArrayList<CMedStatus>();
            this.objWarnStates = new ArrayList<CMedStatus>();
            this.strData = "";
        }
    }

    private XStream initializeXStream() {
        try {
            XStream objXStream = CMedStatus.initializeXStream();

            // NONE clears any permission granted before, so after the next three calls only null,
            // primitives and the four listed classes may appear in parsed XML.
            objXStream.addPermission(NoTypePermission.NONE);
            objXStream.addPermission(NullPermission.NULL);
            objXStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
            objXStream.allowTypes(new Class[] {
                CMedConfigResponse.class, CMedStatus.class, ArrayList.class, String.class
            });

            // These names form the XML format in both directions: the root must be "result" and
            // the fields are read from and written to success, error, warn and data elements.
            objXStream.alias("result", CMedConfigResponse.class);

            objXStream.aliasField("success", CMedConfigResponse.class, "objSuccessStates");
            objXStream.aliasField("error", CMedConfigResponse.class, "objErrorStates");
            objXStream.aliasField("warn", CMedConfigResponse.class, "objWarnStates");
            objXStream.aliasField("data", CMedConfigResponse.class, "strData");

            return objXStream;
        } catch (Exception e) {
            cat.error("Error when try to initialize XStream for CMedXFormResponse.", e);
        }

        // Reached only after a failure above; the null then causes a NullPointerException inside
        // the caller's own try, which sends it to its fallback.
        return null;
    }

    public String toXML() {
        /**
         *
         * This Method returns an XML representation of the CMedConfigResponse Object.
         *
         */
        try {
            XStream objXStream = this.initializeXStream();

            return objXStream.toXML(this);
        } catch (Exception ex) {
            cat.error("Error when try to convert XFormResponse to XML.", ex);
        }

        // Fallback when serialization fails: a minimal result holding one empty error element in
        // place of the real state.
        return "<result><error></error></result>";
    }

    public String getStrData() {
        return strData;
    }

    public void setStrData(String strData) {
        this.strData = strData;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show up in this object and
     * in its XML.
     */
    public ArrayList<CMedStatus> getObjErrorStates() {
        return objErrorStates;
    }

    public void addErrorState(String strCode, String strDescription) {
        this.objErrorStates.add(new CMedStatus(strCode, strDescription));
    }

    public ArrayList<CMedStatus> getObjSuccessStates() {
        return objSuccessStates;
    }

    public void addSuccessState(String strCode, String strDescription) {
        this.objSuccessStates.add(new CMedStatus(strCode, strDescription));
    }

    public ArrayList<CMedStatus> getObjWarnStates() {
        return objWarnStates;
    }

    public void addWarnState(String strCode, String strDescription) {
        this.objWarnStates.add(new CMedStatus(strCode, strDescription));
    }

    public void clear() {
        /**
         *
         * This Method clear the Object from CMedConfigResponse.
         *
         */
        this.strData = "";
        // New lists are assigned instead of emptying the old ones, so a list handed out earlier by
        // a getter keeps its entries.
        this.objSuccessStates = new ArrayList<CMedStatus>();
        this.objErrorStates = new ArrayList<CMedStatus>();
        this.objWarnStates = new ArrayList<CMedStatus>();
    }

    public void merge(CMedConfigResponse objXMLStructureToMerge) {
        /**
         *
         * This Method merge the current CMedConfigResponse with the given CMedConfigResponse.
         *
         */
        this.strData = objXMLStructureToMerge.getStrData();
        // The data string is replaced by the other response's value, while the lists are appended
        // in order; merging a response with one error into one with two errors leaves three
        // errors.
        this.objSuccessStates.addAll(objXMLStructureToMerge.getObjSuccessStates());
        this.objErrorStates.addAll(objXMLStructureToMerge.getObjErrorStates());
        this.objWarnStates.addAll(objXMLStructureToMerge.getObjWarnStates());
    }

}
