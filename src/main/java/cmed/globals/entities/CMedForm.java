/*
 * Describes one form record (id, creation time, name, type, description, priority, picture,
 * internal and integrated flags, category and keywords). It is filled from one of four sources:
 * nothing, a database row, an XStream XML string, or a namespaced DOM document read element by
 * element. toXML and the string constructor share initializeXStream, which fixes the root "form"
 * and one element name per field; the DOM constructor looks up elements under those same names.
 * Failures are logged and fall back to empty strings, a null timestamp and -1 for the int fields,
 * but the constructors differ in which fields they reset.
 */
package cmed.globals.entities;

import cmed.globals.db.DbManager;
import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.parameter.enumeration.EnumParameter;
import cmed.globals.tools.xml.XmlUtilities;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.w3c.dom.Document;

public class CMedForm {

    /**
     * Shared across instances and used to log fallbacks and parse failures.
     */
    private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());

    protected String strFormID;
    protected Timestamp tstmpDateCreated;
    protected String strName;
    protected String strType;
    protected String strDescription;
    protected int intPriority;
    protected String strFormPic;
    protected int intInternal;
    protected int intIsIntegrated;
    protected String strCategory;
    protected String strKeywords;

    public CMedForm() {
        /**
         *
         * The default Constructor of class 'CMedForm'.
         *
         * It initialize an empty object from Class 'CMedForm'.
         *
         */
        strFormID = "";
        tstmpDateCreated = null;
        strName = "";
        strType = "";
        strDescription = "";
        // -1 is the value the explicit default branches of this class give the three int fields,
        // so it stays apart from a 0 read from data.
        intPriority = -1;
        strFormPic = "";
        intInternal = -1;
        intIsIntegrated = -1;
        strCategory = "";
        strKeywords ="";
    }

    public CMedForm(ResultSet objResultSet) {
        /**
         *
         * This Constructor initialize an CMedForm Class with the Values
         * from given 'objResultSet'.
         *
         * @param objResultSet The 'java.sql.ResultSet' with Values to
         * initialize an CMedForm Object.
         *
         */
        try {
            this.strFormID = DbManager.GetResultString(objResultSet, "fFormID");
            this.tstmpDateCreated = DbManager.GetResultTimestamp(objResultSet, "fDateCreated");
            this.strName = DbManager.GetResultString(objResultSet, "fName");
            this.strType = DbManager.GetResultString(objResultSet, "fType");
            this.strDescription = DbManager.GetResultString(objResultSet, "fDescription");
            this.intPriority = DbManager.GetResultInt(objResultSet, "frPriority");
            this.strFormPic = DbManager.GetResultString(objResultSet, "fFormPic");
            this.intInternal = DbManager.GetResultInt(objResultSet, "fInternal");
            this.intIsIntegrated = DbManager.GetResultInt(objResultSet, "fIsIntegrated");
            this.strCategory = DbManager.GetResultString(objResultSet, "fCategory");
            this.strKeywords = DbManager.GetResultString(objResultSet, "fKeywords");
        } catch (Exception ex) {
            // Only the descriptive fields are reset here; strFormID and tstmpDateCreated keep
            // whatever was read before the failure, or null if that read never happened.
            cat.debug("No Form Data to read. Set default Constructor.");

            this.strName = "";
            this.strType = "";
            this.strDescription = "";
            this.intPriority = -1;
            this.strFormPic = "";
            this.intInternal = -1;
            this.intIsIntegrated = -1;
            this.strCategory = "";
            this.strKeywords = "";
        }
    }

    public CMedForm(String strFormXML) {
        /**
         *
         * This Constructor initialize an CMedForm Class with the Values
         * from given 'strFormXML'.
         *
         * @param strFormXML The XML String with Values to
         * initialize an CMedForm Object.
         *
         */
        try {
            XStream objXStream = this.initializeXStream();
            // XStream builds a separate instance, and its values are copied field by field because
            // a constructor cannot hand back the deserialized object itself.
            CMedForm objTmpForm = (CMedForm)objXStream.fromXML(strFormXML);

            this.strFormID = objTmpForm.getStrFormID();
            this.tstmpDateCreated = objTmpForm.getTstmpDateCreated();
            this.strName = objTmpForm.getStrName();
            this.strType = objTmpForm.getStrType();
            this.strDescription = objTmpForm.getStrDescription();
            this.intPriority = objTmpForm.getIntPriority();
            this.strFormPic = objTmpForm.getStrFormPic();
            this.intInternal = objTmpForm.getIntInternal();
            this.intIsIntegrated = objTmpForm.getIntIsIntegrated();
            this.strCategory = objTmpForm.getStrCategory();
            this.strKeywords = objTmpForm.getStrKeywords();
        } catch (Exception e) {
            // Any failure ends here and leaves the same values as the default constructor:
            // unparseable XML, a root other than form, a class that is not allowed, or a null
            // XStream.
            cat.error("Error when try to read Form XML. \n" + strFormXML, e);

            this.strFormID = "";
            this.tstmpDateCreated = null;
            this.strName = "";
            this.strType = "";
            this.strDescription = "";
            this.intPriority = -1;
            this.strFormPic = "";
            this.intInternal = -1;
            this.intIsIntegrated = -1;
            this.strCategory = "";
            this.strKeywords = "";
        }
    }

    public CMedForm(Document xmlForm, String strNamespaceURI) {
        /**
         *
         * This Constructor initialize an CMedForm Class with the Values
         * from given 'xmlForm'.
         *
         * @param xmlForm The 'org.w3c.dom.Document' with Values to
         * initialize an CMedForm Object.
         * @param strNamespaceURI
         *
         */
        try {
            cat.debug("Try to set values with XML Utilities.");

            // A null document takes this logged default branch instead of throwing, so the caller
            // gets an empty form.
            if(xmlForm != null) {
                this.setStrFormID(XmlUtilities.getContentByElementNameNS(xmlForm, strNamespaceURI, EnumParameter.FormID.getStrQueryParameter()));

                // The dateCreated text must fit this pattern down to milliseconds; text that does
                // not fit is logged inside the setter and leaves the timestamp null, and the
                // fields below are still read.
                this.setTstmpDateCreated(XmlUtilities.getContentByElementNameNS(xmlForm, strNamespaceURI, "dateCreated"), "yyyy-MM-dd HH:mm:ss.SSS");

                this.setStrName(XmlUtilities.getContentByElementNameNS(xmlForm, strNamespaceURI, "name"));
                this.setStrType(XmlUtilities.getContentByElementNameNS(xmlForm, strNamespaceURI, "type"));
                this.setStrDescription(XmlUtilities.getContentByElementNameNS(xmlForm, strNamespaceURI, "description"));
                // Integer.parseInt rejects anything but a plain decimal integer, for example
                // "high" or " 5" with a leading space, and the NumberFormatException jumps to the
                // outer catch without reading this or any later field.
                this.setIntPriority(Integer.parseInt(XmlUtilities.getContentByElementNameNS(xmlForm, strNamespaceURI, "priority")));
                this.setStrFormPic(XmlUtilities.getContentByElementNameNS(xmlForm, strNamespaceURI, "formPic"));
                this.setIntInternal(Integer.parseInt(XmlUtilities.getContentByElementNameNS(xmlForm, strNamespaceURI, "internal")));
                this.setIntIsIntegrated(Integer.parseInt(XmlUtilities.getContentByElementNameNS(xmlForm, strNamespaceURI, "isIntegrated")));
                this.setStrCategory(XmlUtilities.getContentByElementNameNS(xmlForm, strNamespaceURI, "category"));
                this.setStrKeywords(XmlUtilities.getContentByElementNameNS(xmlForm, strNamespaceURI, "keywords"));

            } else {
                cat.error("Error when try to initialize CMedForm. XMl CMedForm is NULL.");

                this.strFormID = "";
                this.tstmpDateCreated = null;
                this.strName = "";
                this.strType = "";
                this.strDescription = "";
                this.intPriority = -1;
                this.strFormPic = "";
                this.intInternal = -1;
                this.intIsIntegrated = -1;
                this.strCategory = "";
                this.strKeywords = "";
            }
        } catch (Exception e) {
            // Nothing is reset on this path: fields set before the failure keep their values, and
            // the rest keep Java defaults, null for Strings and 0 for ints, not the empty strings
            // and -1 used elsewhere.
            cat.error("Error when try to set values with XML Utilities.", e);
        }
    }

    protected XStream initializeXStream() {
        try {
            XStream objXStream = new XStream();

            // NONE removes all permissions; then null, primitives, CMedForm with its subclasses,
            // String and Timestamp are allowed, so XML naming any other class is rejected on
            // reading.
            objXStream.addPermission(NoTypePermission.NONE);
            objXStream.addPermission(NullPermission.NULL);
            objXStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
            // allowTypeHierarchy admits subclasses as well, so an XStream built here can also read
            // instances of a subclass.
            objXStream.allowTypeHierarchy(CMedForm.class);
            objXStream.allowTypes(new Class[] {
                String.class, Timestamp.class
            });

            objXStream.alias("form", CMedForm.class);

            // The id element name comes from EnumParameter.FormID, so changing that parameter
            // changes the XML for reading and writing, and the element the DOM constructor looks
            // up.
            objXStream.aliasField(EnumParameter.FormID.getStrQueryParameter(), CMedForm.class, "strFormID");
            objXStream.aliasField("dateCreated", CMedForm.class, "tstmpDateCreated");
            objXStream.aliasField("name", CMedForm.class, "strName");
            objXStream.aliasField("type", CMedForm.class, "strType");
            objXStream.aliasField("description", CMedForm.class, "strDescription");
            objXStream.aliasField("priority", CMedForm.class, "intPriority");
            objXStream.aliasField("formPic", CMedForm.class, "strFormPic");
            objXStream.aliasField("internal", CMedForm.class, "intInternal");
            objXStream.aliasField("isIntegrated", CMedForm.class, "intIsIntegrated");
            objXStream.aliasField("category", CMedForm.class, "strCategory");
            objXStream.aliasField("keywords", CMedForm.class, "strKeywords");

            return objXStream;
        } catch (Exception e) {
            cat.error("Error when try to initialize XStream for CMedForm.", e);
        }

        // Reached only after a failure above; the null then causes a NullPointerException inside
        // the caller's try, which sends toXML and the string constructor to their fallbacks.
        return null;
    }

    public String toXML() {
        /**
         *
         * This Method return an XML.
         *
         * @return 'String' returns this object in XML structure.
         */
        try {
            XStream objXStream = this.initializeXStream();

            return objXStream.toXML(this);
        } catch (Exception e) {
            cat.error("Error when try to convert Form to XML.", e);
        }

        // Fallback when serialization fails: a form root with status error that holds only a
        // formID element with the id as it is; an id F1 gives a formID element holding F1.
        return "<form status='error'><formID>" + strFormID + "</formID></form>";
    }

    public String getStrFormID() {
        return strFormID;
    }

    public void setStrFormID(String strFormID) {
        this.strFormID = strFormID;
    }

    public Timestamp getTstmpDateCreated() {
        return tstmpDateCreated;
    }

    public void setTstmpDateCreated(Timestamp tstmpDateCreated) {
        this.tstmpDateCreated = tstmpDateCreated;
    }

    /**
     * Each call makes a new SimpleDateFormat, so any pattern can be passed and no formatter state
     * is shared between threads. On a ParseException the old value stays and the error is logged;
     * other exceptions, such as a null string or an invalid pattern, pass out of this method.
     */
    public void setTstmpDateCreated(String strDateCreated, String strFormat) {
        try {
            SimpleDateFormat objSimpleDateFormatter = new SimpleDateFormat(strFormat);

            // getTime keeps milliseconds, so with the DOM constructor's pattern a text ending in
            // .250 keeps 250 milliseconds in the Timestamp.
            this.tstmpDateCreated = new Timestamp(objSimpleDateFormatter.parse(strDateCreated).getTime());
        } catch (ParseException e) {
            cat.error("Error when try to parse String '" + strDateCreated + "' to Timestamp with Format '" + strFormat + "'.", e);
        }

    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrType() {
        return strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public int getIntPriority() {
        return intPriority;
    }

    public void setIntPriority(int intPriority) {
        this.intPriority = intPriority;
    }

    public int getIntInternal() {
        return intInternal;
    }

    public void setIntInternal(int intInternal) {
        this.intInternal = intInternal;
    }

    public int getIntIsIntegrated() {
        return intIsIntegrated;
    }

    public void setIntIsIntegrated(int intIsIntegrated) {
        this.intIsIntegrated = intIsIntegrated;
    }

    public String getStrFormPic() {
        return strFormPic;
    }

    public void setStrFormPic(String strFormPic) {
        this.strFormPic = strFormPic;
    }

    public String getStrCategory() {
        return strCategory;
    }

    public void setStrCategory(String strCategory) {
        this.strCategory = strCategory;
    }

    public String getStrKeywords() {
        return strKeywords;
    }

    public void setStrKeywords(String strKeywords) {
        this.strKeywords = strKeywords;
    }

}
