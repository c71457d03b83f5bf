package cmed.globals.tools.xml;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Category;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XPath evaluation helpers returning strings or NodeLists, with optional namespace contexts.
 */
public class XPathHelper {

    private static Category cat = Category.getInstance("XPathHelper");
    /**
     * Used only by get_NodeList_XPathExpression. The other methods create a fresh XPath on each
     * call.
     */
    private XPath xpath = XPathFactory.newInstance().newXPath();

    
    /**
     * <b>Generic method to evaluate an XPATH expression</b><br>
     * <li>Creates a new XPath object for each call</li>
     * <li>Does not use default namespace translator, can be passed as parameter alternatively</li>
     * <li>When an exception occurs an empty string is returned (log4j logs exception message)</li>
     * @param strExpression A valid XPATH expression
     * @param xmlDocument - An XML document
     */
    public static String evaluate(String strExpression, Document xmlDocument, String... namespaceAssignments) {
        XPath xpath = XPathFactory.newInstance().newXPath();
        // namespaceAssignments are passed through as given; their format is defined by
        // ConfigurableNamespaceContextTranslator.
        xpath.setNamespaceContext(new ConfigurableNamespaceContextTranslator(namespaceAssignments));
        String strValue = "";
        try {
            // The string value of the result; an expression that matches nothing yields an empty
            // string.
            strValue = xpath.evaluate(strExpression, xmlDocument);                        
        } catch (XPathExpressionException e) {
            cat.error("The following error occurred:", e);
        }                        
        // An invalid expression also gives "", so the caller cannot tell it apart from an empty
        // match.
        return strValue;
    }
    
    /**
     * Returns "" when the document is null, the expression fails, or the result is null.
     */
    public String getXPathExpression(Document xmlDocument, String strExpression, String strUsedNamespace) {
        final String cnstMethod = "getXPathExpression: ";
        XPath objXPath = XPathFactory.newInstance().newXPath();
        String strValue = "";
        cat.debug(cnstMethod + "UsedNamespace: " + strUsedNamespace);
        if (xmlDocument == null) {
            cat.debug(cnstMethod + "xmlDocument is NULL. XPath can't read any values.");
        } else {
            cat.debug(cnstMethod + "xmlDocument is NOT null. Start processing with XPath..");
            // 1. Set the correct namespace because normally XPath can't read xsd expressions.
            if (strUsedNamespace == null) {
                cat.debug(cnstMethod + "No Namespace to set.");
            } else if (strUsedNamespace.equalsIgnoreCase("xsl")) {
                cat.debug(cnstMethod + "Set Namespace to xsl");
                objXPath.setNamespaceContext(new CMedNamespaceContext());
            } else if (strUsedNamespace.equalsIgnoreCase("cda")) {
                cat.debug(cnstMethod + "Set Namespace to cda");
                objXPath.setNamespaceContext(new CDANamespaceContext());
            }
            // 2. Evaluate the XPath expression.
            try {
                strValue = (String) objXPath.evaluate(strExpression, xmlDocument, XPathConstants.STRING);
                // Defensive guard so callers always receive a non-null String.
                if (strValue == null) {
                    cat.debug(cnstMethod + "Value is NULL.");
                    strValue = "";
                }
                cat.debug(cnstMethod + "Result of Expression '" + strExpression + "': " + strValue);
            } catch (XPathExpressionException e) {
                cat.error(cnstMethod + "Could not get Xpath expression for: " + strExpression, e);
                strValue = "";
            }
        }
        return strValue;
    }

	/**
	 * Method that executes an XPath expression, which is entered via parameter.
	 * Returns NodeList if successful or NULL
	 */
	public NodeList get_NodeList_XPathExpression(Document xmlDoc, String strExpression) {
	    try {
	    	// Uses the shared instance, which has no namespace context. Any exception, including
	    	// bad input, gives null.
	    	return (NodeList) xpath.evaluate(strExpression, xmlDoc, XPathConstants.NODESET);
	    } catch (Exception e) {
	    	cat.error("Error in running the XPath expression: " + strExpression, e);
	    }            
	    return null;
	}
    
    /**
     * <b>Extracts a NodeList from XML using the given XPath expression and the selected namespace</b><br>
     * <li>The NodeList is extracted by the expression from the XML</li> 
     * <li>If nodes exist, the first node is cloned to log its number of child nodes</li> 
     * 
     * @param xmlDocument XML in which we want to search
     * @param strExpression XPath expression used to extract the NodeList
     * @param strUsedNamespace Namespace that should be used
     * @return Extracted NodeList, null if the document is null or the expression fails
     */
    public NodeList getNodeListViaXPathExpression(Document xmlDocument, String strExpression, String strUsedNamespace) {
        final String cnstMethod = "getNodeListViaXPathExpression: ";
        XPath objXPath = XPathFactory.newInstance().newXPath();
        NodeList objNodeSet;
        cat.debug(cnstMethod + "UsedNamespace: " + strUsedNamespace);
        if (xmlDocument == null) {
            cat.debug(cnstMethod + "xmlDocument is NULL. XPath can't read any values.");
            // Null here means the document was null; an empty NodeList means no match.
            return null;
        } else {
            cat.debug(cnstMethod + "xmlDocument is NOT null. Start processing with XPath..");
            // 1. Set the correct namespace because normally XPath can't read xsd expressions.
            if (strUsedNamespace == null) {
                cat.debug(cnstMethod + "No Namespace to set.");
            } else if (strUsedNamespace.equalsIgnoreCase("xsl")) {
                cat.debug(cnstMethod + "Set Namespace to xsl");
                objXPath.setNamespaceContext(new CMedNamespaceContext());
            } else if (strUsedNamespace.equalsIgnoreCase("cda")) {
                cat.debug(cnstMethod + "Set Namespace to cda");
                objXPath.setNamespaceContext(new CDANamespaceContext());
            }
            // 2. Evaluate the XPath expression.
            try {
                objNodeSet = (NodeList) objXPath.evaluate(strExpression, xmlDocument, XPathConstants.NODESET);
                // Test: Is it correct that we can extract now a Node from the NodeList without any Error?            
                if (objNodeSet != null && objNodeSet.getLength() > 0) {
                    try {
                        // A deep copy made only to log the child count. The copy is discarded and
                        // the returned list is unchanged.
                        Node objNode = objNodeSet.item(0).cloneNode(true);
                        cat.debug(cnstMethod + "ChildNodes: " + objNode.getChildNodes().getLength());
                    } catch (Exception e) {                
                        cat.error(cnstMethod + "Error while cloning node", e);
                    }
                }
            } catch (XPathExpressionException e) {
                cat.error(cnstMethod + "Error: " + strExpression, e);
                return null;
            }
        }
        return objNodeSet;
    }
    
    /**
     * <b>Extracts a NodeList from XML using the given XPath expression</b><br>
     * <li>The NodeList is extracted by the expression from the XML</li> 
     * <li>If nodes exist, the first node is cloned to log its number of child nodes</li> 
     * 
     * @param xmlDoc XML in which we want to search
     * @param strExpression XPath expression used to extract the NodeList
     * @return Extracted NodeList, null if the expression fails
     */
    public NodeList getNodeListViaXPathExpression(Document xmlDoc, String strExpression) {
        final String cnstMethod = "getNodeListViaXPathExpression: ";
        XPath objXpath = XPathFactory.newInstance().newXPath();
        NodeList objNodeSet;
        try {
            // No namespace context is set, so prefixed expressions fail and the method returns
            // null.
            objNodeSet = (NodeList) objXpath.evaluate(strExpression, xmlDoc, XPathConstants.NODESET);
            // Test: Is it correct that we can extract now a Node from the NodeList without any Error?            
            if (objNodeSet != null && objNodeSet.getLength() > 0) {
                try {
                    Node test = objNodeSet.item(0).cloneNode(true);
                    cat.debug(cnstMethod + "ChildNodes: " + test.getChildNodes().getLength());
                } catch (Exception e) {                
                    cat.error(cnstMethod + "Error while cloning node", e);
                }
            }  
        } catch (XPathExpressionException e) {
            cat.error(cnstMethod + "Error: " + strExpression, e);
            return null;
        }
        return objNodeSet;
    }
}
