/*
 * Holds one additional file attached to an instance: an id, a creation time, instance and
 * form-version ids, a document name, an integer status and a parsed XML DOM Document. An object is
 * built from a database row, from explicit values, or from XML written earlier by toXML. Both XML
 * directions use the XStream set up in initializeXStream, so the element aliases and the Document
 * converter there define the format that is read and written. Steps that fail are logged and leave
 * the document null or the fields at their defaults instead of throwing, so callers must expect a
 * null document.
 */
package cmed.globals.entities;

import cmed.globals.db.DbManager;
import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.tools.xml.XMLConverter;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class CMedInstanceAdditionalFile
{
    /**
     * One logger shared by every instance; the catch blocks below log through it and then fall
     * back to defaults.
     */
    private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());

    private String strID;
    private Timestamp tstmpDateCreated;
    private String strInstanceID;
    private String strFormVersionID;
    private String strDocumentName;
    /**
     * Parsed DOM form of the file content; null when nothing was given or when parsing the text
     * failed.
     */
    private Document xmlDocument;
    /**
     * Status code copied from the row or the XML; 0 is the default used by the no-arg constructor
     * and by failed XML reads.
     */
    private int intStatus;
    
    public CMedInstanceAdditionalFile()
    {
        strID = "";
        tstmpDateCreated = null;
        strInstanceID = "";
        strFormVersionID = "";
        strDocumentName = "";
        xmlDocument = null;
        intStatus = 0;
    }
    /**
     * Fills the fields from the row columns named below; the fCDAData column holds the XML text
     * that becomes xmlDocument.
     */
    public CMedInstanceAdditionalFile(ResultSet objResultSet)
    {
        strID = DbManager.GetResultString(objResultSet, "fID");
        tstmpDateCreated = DbManager.GetResultTimestamp(objResultSet, "fDateCreated");
        strInstanceID = DbManager.GetResultString(objResultSet, "frInstanceID");
        strFormVersionID = DbManager.GetResultString(objResultSet, "frFormVersionID");
        strDocumentName = DbManager.GetResultString(objResultSet, "fDocumentName");
        intStatus = DbManager.GetResultInt(objResultSet, "fStatus");
        
        String strXMLDocument = DbManager.GetResultString(objResultSet, "fCDAData");
        
        // A parse failure keeps the scalar fields already read and only leaves the document null,
        // so a row with broken XML still yields an object.
        try
        {
            xmlDocument = XMLConverter.convertStringToXMLDocument(strXMLDocument);
        } catch (Exception e)
        {
            cat.error("Error when try to convert String to XML Document.", e);
            xmlDocument = null;
        }
    }
    
    public CMedInstanceAdditionalFile(String strID, 
                                      Timestamp tstmpDateCreated, 
                                      String strInstanceID,
                                      String strFormVersionID,
                                      String strDocumentName,
                                      Document xmlDocument,
                                      int intStatus)
    {
        this.strID = strID;
        this.tstmpDateCreated = tstmpDateCreated;
        this.strInstanceID = strInstanceID;
        this.strFormVersionID = strFormVersionID;
        this.strDocumentName = strDocumentName;
        this.xmlDocument = xmlDocument;
        this.intStatus = intStatus;
    }

    /**
     * Rebuilds an object from XML produced by toXML: XStream deserializes a temporary instance and
     * its fields are copied over, since a constructor cannot replace this.
     */
    public CMedInstanceAdditionalFile(String strInstanceAdditionalFileXML)
    {
        try
        {
            XStream objXStream = initializeXStream();
            
            // fromXML throws for input that names a type not allowed in initializeXStream, and if
            // initializeXStream returned null this call throws NullPointerException; both land in
            // the catch below.
            CMedInstanceAdditionalFile objTmpInstanceAdditionalFile = (CMedInstanceAdditionalFile) objXStream.fromXML(strInstanceAdditionalFileXML);
            
            strID = objTmpInstanceAdditionalFile.getStrID();
            tstmpDateCreated = objTmpInstanceAdditionalFile.getTstmpDateCreated();
            strInstanceID = objTmpInstanceAdditionalFile.getStrInstanceID();
            strFormVersionID = objTmpInstanceAdditionalFile.getStrFormVersionID();
            strDocumentName = objTmpInstanceAdditionalFile.getStrDocumentName();
            xmlDocument = objTmpInstanceAdditionalFile.getXmlDocument();
            intStatus = objTmpInstanceAdditionalFile.getIntStatus();
            
        }
        catch (Exception ex)
        {
            cat.error("Error when try to read InstanceAdditionalFile XML. \n" + strInstanceAdditionalFileXML, ex);
            // All fields are reset to the no-arg constructor's defaults, so a failed read yields
            // an empty object rather than an exception; the input text is logged for diagnosis.
            strID = "";
            tstmpDateCreated = null;
            strInstanceID = "";
            strFormVersionID = "";
            strDocumentName = "";
            xmlDocument = null;
            intStatus = 0;
        }
    }
    
    /**
     * Builds a fresh XStream on each call with the permissions, aliases and converter that fix the
     * XML layout; toXML and the string constructor both call it, so the two directions use the
     * same layout. Returns null if setup throws.
     */
    private XStream initializeXStream()
    {
        try
        {
            XStream objXStream = new XStream();
            // Clearing all permissions first means fromXML accepts only null, primitives and the
            // types and hierarchies allowed below; any other class name in the input makes it
            // throw.
            objXStream.addPermission(NoTypePermission.NONE);
            objXStream.addPermission(NullPermission.NULL);
            objXStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
            objXStream.allowTypes(new Class[] { CMedInstanceAdditionalFile.class, Timestamp.class, String.class });
            objXStream.allowTypeHierarchy(Node.class);
            objXStream.allowTypeHierarchy(NamedNodeMap.class);
            objXStream.allowTypeHierarchy(Collection.class);
            objXStream.allowTypeHierarchy(Map.class);
            // With these aliases the root is instanceadditionalfile and the fields appear as id,
            // dateCreated, instanceID, formversionID, documentName, document and status instead of
            // their Java names.
            objXStream.alias("instanceadditionalfile", CMedInstanceAdditionalFile.class);
            objXStream.aliasField("id", CMedInstanceAdditionalFile.class, "strID");
            objXStream.aliasField("dateCreated", CMedInstanceAdditionalFile.class, "tstmpDateCreated");
            objXStream.aliasField("instanceID", CMedInstanceAdditionalFile.class, "strInstanceID");
            objXStream.aliasField("formversionID", CMedInstanceAdditionalFile.class, "strFormVersionID");
            objXStream.aliasField("documentName", CMedInstanceAdditionalFile.class, "strDocumentName");
            objXStream.aliasField("document", CMedInstanceAdditionalFile.class, "xmlDocument");
            // The Document goes in as its XML text: XStream cannot reflect into the JDK's DOM classes
            objXStream.registerLocalConverter(CMedInstanceAdditionalFile.class, "xmlDocument", new AbstractSingleValueConverter()
            {
                public boolean canConvert(Class type)
                {
                    return Document.class.isAssignableFrom(type);
                }

                public String toString(Object objDocument)
                {
                    try
                    {
                        return XMLConverter.convertXMLDocumentToString((Document) objDocument, false);
                    }
                    catch (Exception e)
                    {
                        // Wrapping in ConversionException lets the failure propagate out of
                        // XStream's toXML or fromXML to the caller's catch block.
                        throw new ConversionException(e);
                    }
                }

                public Object fromString(String strDocument)
                {
                    try
                    {
                        return XMLConverter.convertStringToXMLDocument(strDocument);
                    }
                    catch (Exception e)
                    {
                        throw new ConversionException(e);
                    }
                }
            });
            objXStream.aliasField("status", CMedInstanceAdditionalFile.class, "intStatus");
            return objXStream;
        }
        catch (Exception e)
        {
            cat.error("Error when try to initialize XStream for CMedInstanceAdditionalFile.", e);
            return null;
        }
    }
    
    /**
     * Serializes this object with the shared XStream setup; the string constructor reads the
     * result back.
     */
    public String toXML()
    {
        try
        {
            XStream objXStream = initializeXStream();
            
            return objXStream.toXML(this);
        }
        catch (Exception e)
        {
            cat.error("Error when try to convert InstanceAdditionalFile to XML.", e);
            // On any failure, including a null XStream, returns a minimal element with
            // status='error' and the id, so callers still get a string.
            return "<instanceadditionalfile status='error'><id>" + strID + "</id></instanceadditionalfile>";
        }
    }
    
    public String getStrID()
    {
        return strID;
    }
    public void setStrID(String strID)
    {
        this.strID = strID;
    }
    public Timestamp getTstmpDateCreated()
    {
        return tstmpDateCreated;
    }
    public void setTstmpDateCreated(Timestamp tstmpDateCreated)
    {
        this.tstmpDateCreated = tstmpDateCreated;
    }
    public String getStrInstanceID()
    {
        return strInstanceID;
    }
    public void setStrInstanceID(String strInstanceID)
    {
        this.strInstanceID = strInstanceID;
    }
    public String getStrFormVersionID()
    {
        return strFormVersionID;
    }
    public void setStrFormVersionID(String strFormVersionID)
    {
        this.strFormVersionID = strFormVersionID;
    }
    public String getStrDocumentName()
    {
        return strDocumentName;
    }
    public void setStrDocumentName(String strDocumentName)
    {
        this.strDocumentName = strDocumentName;
    }
    /**
     * Conversion errors are logged and yield an empty string rather than an exception.
     */
    public String getXmlDocumentAsString()
    {
        try
        {
            return XMLConverter.convertXMLDocumentToString(xmlDocument);
        }
        catch (Exception e)
        {
            cat.error("Error when try to convert Document to String.", e);
            return "";
        }
    }
    public Document getXmlDocument()
    {
        return xmlDocument;
    }
    public void setXmlDocument(Document xmlDocument)
    {
        this.xmlDocument = xmlDocument;
    }
    /**
     * Parses the text into the document; on a parse error the previous document is discarded and
     * the field becomes null.
     */
    public void setXmlDocument(String strXMLDocument)
    {
        try
        {
            xmlDocument = XMLConverter.convertStringToXMLDocument(strXMLDocument);
        }
        catch (Exception e)
        {
            cat.error("Error when try to convert String to xml Document.", e);
            xmlDocument = null;
        }
    }
    public int getIntStatus()
    {
        return intStatus;
    }
    public void setIntStatus(int intStatus)
    {
        this.intStatus = intStatus;
    }
    
    
}
