/*
 * Holds one RxNorm drug entry read from a database row and renders it as an XElement tree. The
 * fields are plain strings filled by column name, and getAsDomElement copies each into a child
 * element or an attribute of a new entry element.
 */
package cmed.globals.entities;

import cmed.globals.db.DbManager;
import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.tools.xml.XMLConverter;
import cmed.globals.tools.xml.dom.XAttr;
import cmed.globals.tools.xml.dom.XElement;

import java.sql.ResultSet;

public class CMedRXNorm {

    private static final CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());

    private String fCode;
    private String fProductname;
    private String fProductstrength;
    private String fProductstrengthunit;
    private String fBaseunitform;
    private String fRouteCode;

    /**
     * All fields start as empty strings, not null, so getAsDomElement on a fresh object writes
     * empty values.
     */
    public CMedRXNorm()
    {
        fCode = "";
        fProductname = "";
        fProductstrength = "";
        fProductstrengthunit = "";
        fBaseunitform = "";
        fRouteCode = "";
    }
    /**
     * Copies the six columns of the row by name and logs at debug level once done.
     */
    public CMedRXNorm(ResultSet objResultSet)
    {
        fCode = DbManager.GetResultString(objResultSet, "fCode");
        fProductname = DbManager.GetResultString(objResultSet, "fProductname");
        fProductstrength = DbManager.GetResultString(objResultSet, "fProductstrength");
        fProductstrengthunit = DbManager.GetResultString(objResultSet, "fProductstrengthunit");
        fBaseunitform = DbManager.GetResultString(objResultSet, "fBaseunitform");
        fRouteCode = DbManager.GetResultString(objResultSet, "fRouteCode");
        cat.debug("CMedRXNorm Object created successfully");
    }

    /**
     * Builds a new entry element on each call: code and routeCode carry their values as attributes
     * next to fixed code-system identifiers, while the product fields become the text content of
     * their own elements.
     */
    public XElement getAsDomElement(){

        cat.debug("generating the XElement");

        XElement entryElement = new XElement("entry");
        cat.debug("preparing the child Elements");
        XElement codeElement = new XElement("code");
              codeElement.setAttributeNode(new XAttr("code", this.fCode));
              codeElement.setAttributeNode(new XAttr("codeSystem", "2.16.840.1.113883.6.88"));
              codeElement.setAttributeNode(new XAttr("codeSystemName", "RxNorm"));

        XElement productnameElement = new XElement("productname");
              productnameElement.setTextContent(this.fProductname);

        XElement productstrengthElement = new XElement("productstrength");
              productstrengthElement.setTextContent(this.fProductstrength);

        XElement productstrengthunitElement = new XElement("productstrengthunit");
              productstrengthunitElement.setTextContent(this.fProductstrengthunit);

        XElement baseunitformElement = new XElement("baseunitform");
              baseunitformElement.setTextContent(this.fBaseunitform);

        XElement routeCodeElement = new XElement("routeCode");
                routeCodeElement.setAttributeNode(new XAttr("code", this.fRouteCode));
                // displayName is always written empty; no field supplies it.
                routeCodeElement.setAttributeNode(new XAttr("displayName", ""));
                routeCodeElement.setAttributeNode(new XAttr("codeSystem", "2.16.840.1.113883.3.26.1.1"));
                routeCodeElement.setAttributeNode(new XAttr("codeSystemName", "FDARouteOfAdministration"));



        //Appending all Elements to the parent XElement
        cat.debug("Appending the child Elements to the parent XElement");
        // Children are appended in this order, which is the order they appear in the output.
        entryElement.appendChild(codeElement);
        entryElement.appendChild(productnameElement);
        entryElement.appendChild(productstrengthElement);
        entryElement.appendChild(productstrengthunitElement);
        entryElement.appendChild(baseunitformElement);
        entryElement.appendChild(routeCodeElement);

        // The string conversion only feeds the debug log; if it fails, the error is logged and the
        // element is still returned unchanged.
        try {
            cat.debug("The filled entry XElement: "+ XMLConverter.convertNodeToString(entryElement, false));
        } catch (Exception e) {
            cat.error("Not able to convert the XNode to String", e);
        }
        return entryElement;
    }
}
