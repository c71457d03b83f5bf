package cmed.globals.tools.xml;

import cmed.globals.entities.CMedConfig;
import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.logging.advanced.AdvancedLogging;
import cmed.globals.settings.GlobalSettings;
import cmed.globals.tools.miscellaneous.DateTimeFunctions;

import com.spirit.xml.reader.XmlReader;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class groups useful Methods for working with XML in a Collection of various
 * Functions.
 */
public class XmlUtilities 
{

	/**
     * Static instance of the Logger to produce Logging Output.
     */
    private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());
	
	/**
	 * This Method prepares a new XML Document with a Root-Element as String,
	 * it will be created and returned as w3c-Document.
	 * @param strRootNodeName The Name of the Root-Element.
	 * @return Document with RootNode as w3c-Document.
	 */
	public static Document createDocument(String strRootNodeName)
	{
		try
		{
			// Create a Document Builder Factory
	        final DocumentBuilderFactory objBuilderFactory = DocumentBuilderFactory.newInstance();
	        objBuilderFactory.setValidating(true);
	
	        final DocumentBuilder objBuilder = objBuilderFactory.newDocumentBuilder();
	        //create XMLDoc
	        final Document xmlDoc = objBuilder.newDocument();
	        
	        //Create Root-Element for Document
	        final Element objRootElement = xmlDoc.createElement(strRootNodeName);
	        //append Element to Document as RootNode
	        xmlDoc.appendChild(objRootElement);
	                	                
	        return xmlDoc;
		}
		catch(Exception e)
		{
			cat.error("Error creating a root XML document: ",e);
		}
		
		// Null is returned on any failure, so callers must check the result.
		return null;
	}
	
	/**
	 * This Method prepares a new XML Document with a Root-Element as String,
	 * it will be created and returned as w3c-Document.
	 * @param strRootNodeName The Name of the Root-Element.
	 * @param strNamespacePrefix The Prefix of the Namespace.
	 * @param strNamespaceLocation The Location of the Namespace.
	 * @return Document with RootNode as w3c-Document.
	 */
	public static Document createDocumentWithNS(String strRootNodeName,
												String strNamespacePrefix,
												String strNamespaceLocation)
	{
		try
		{
			// Create a Document Builder Factory
	        final DocumentBuilderFactory objBuilderFactory = DocumentBuilderFactory.newInstance();
	        objBuilderFactory.setValidating(true);
	        // Namespace awareness is needed here because the root is created with a namespace URI.
	        objBuilderFactory.setNamespaceAware(true);
	        // Create a Document Builder
	
	        return objBuilderFactory.newDocumentBuilder().getDOMImplementation().createDocument(strNamespaceLocation, strNamespacePrefix + ":" + strRootNodeName, null);
		}
		catch(Exception e)
		{
			cat.error("Error creating a root XML document: ",e);
		}
		
		// Null is returned on any failure, so callers must check the result.
		return null;
	}
	
	/**
	 * This Method append an Element to the given Parent-Element.
	 * @param xmlDocument Document where to append
	 * @param objParent Parent-Element where to append.
	 * @param strName The Name of the Element to append.
	 * @param strAttributeName The Name of the Attribute of the new Element, if available
	 * @param strAttributeValue The Value of the Attribute of the new Element, if available
	 * @return appended Element
	 */
	public static Element appendElement(Document xmlDocument,
										Element objParent, 
										String strName, 
										String strAttributeName, 
										String strAttributeValue)
	{
		Element objElement = xmlDocument.createElement(strName);
		// An empty or null value means no attribute at all, not an attribute with an empty value.
		if ((null != strAttributeName) && (!"".equals(strAttributeName)) &&
				(null != strAttributeValue) &&(!"".equals(strAttributeValue)))
			objElement.setAttribute(strAttributeName, strAttributeValue);
	
		// appendChild returns the node it was given, so the cast to Element always holds.
		return (Element) objParent.appendChild(objElement);
	}

	/**
	 * This Method append an Element to the given Parent-Element.
	 * @param xmlDocument Document where to append
	 * @param objParent Parent-Element where to append.
	 * @param strName The Name-Value of the Element to append.
	 * @param strTextContent Content of the new Element
	 * @return appended Element
	 */
	public static Element appendElement(Document xmlDocument,
										Element objParent, 
										String strName, 
										String strTextContent)
	{
		Element objElement = xmlDocument.createElement(strName);
		
		// Empty or null text leaves the new element without a text child.
		if	((null != strTextContent) && (!"".equals(strTextContent)))
			objElement.setTextContent(strTextContent);
		
		return (Element) objParent.appendChild(objElement);
	}
	
	/**
	 * This Method append an Element to the given Parent-Element.
	 * @param objParent Parent-Element where to append.
	 * @param strName The Name-Value of the Element to append.
	 * @param strTextContent Content of the new Element
	 * @return appended Element
	 */
	public static Element appendElement(Element objParent, 
										String strName, 
										String strTextContent)
	{
		// The element is created in the parent's own document, so it can be appended without
		// adopting it.
		Element objElement = objParent.getOwnerDocument().createElement(strName);
		if (strTextContent != null && !strTextContent.equals(""))
		{
			objElement.setTextContent(strTextContent);
		}
		
		return (Element) objParent.appendChild(objElement);
	}
	
	/**
	 * This Method append an Element to the given Parent-Element.
	 * @param xmlDocument Document where to append
	 * @param objParent Parent Node 
	 * @param strName The Name of the Element to append.
	 * @return NodeToAppend
	 */
	public static Node appendElement(Document xmlDocument,
										Node objParent, 
										String strName)
	{
		Element objTempElement = xmlDocument.createElement(strName);
			
		return objParent.appendChild(objTempElement);
	}

	/**
	 * This Method append an Node to the given Parent-Node.
	 * @param objParent Parent-Node
	 * @param objChildToAppend Node to append
	 * @return NodeToAppend
	 */
	public static Node appendElement(Node objParent, 
										Node objChildToAppend)
	{
		// DOM refuses a node owned by another document with a DOMException. That exception is not
		// caught here.
		return objParent.appendChild(objChildToAppend);
	}
	
	/**
	 * This Method append an Element to the given Parent-Element.
	 * @param xmlDocument Document where to append
	 * @param objParent Parent-Element where to append.
	 * @param strNamespace The full URI of the namespace
	 * @param strName The Name of the Element to append.
	 * @param strAttributeName The Name of the Attribute of the new Element, if available
	 * @param strAttributeValue The Value of the Attribute of the new Element, if available
	 * @return appended Element
	 */
	public static Element appendElementNS(Document xmlDocument,
			 							   Element objParent, 
			 							   String strNamespace, 
			 							   String strName, 
			 							   String strAttributeName, 
			 							   String strAttributeValue)
	{
		// A qualified name such as "p:item" supplies the element's prefix.
		Element objElement = xmlDocument.createElementNS(strNamespace, strName);
		if ((null != strAttributeName) && (!"".equals(strAttributeName)) &&
			(null != strAttributeValue) && (!"".equals(strAttributeValue)))
		{
			// setAttribute, not setAttributeNS, is used here, so the attribute itself carries no
			// namespace.
			objElement.setAttribute(strAttributeName, strAttributeValue);
		}

		return (Element) objParent.appendChild(objElement);
	}	


	/**
	 * This Method append an Element to the given Parent-Element.
	 * @param xmlDocument Document where to append
	 * @param objParent Parent-Element where to append.
	 * @param strNamespace The full URI of the namespace
	 * @param strName The Name-Value of the Element to append.
	 * @param strTextContent Content of the new Element
	 * @return appended Element
	 */
	public static Element appendElementNS(Document xmlDocument,
										  Element objParent, 
										  String strNamespace, 
										  String strName, 
										  String strTextContent)
	{
		Element objTempElement = xmlDocument.createElementNS(strNamespace, strName);
		if ((null != strTextContent) && (!"".equals(strTextContent)))
			objTempElement.setTextContent(strTextContent);
		
		return (Element) objParent.appendChild(objTempElement);
	}
	
	/**
	 * This Method append an Element to the given Parent-Element.
	 * @param xmlDocument Document where to append
	 * @param objParent Parent Node 
	 * @param strNamespace The full URI of the namespace
	 * @param strName The Name of the Element to append.
	 * @return NodeToAppend
	 */
	public static Node appendElementNS(Document xmlDocument,
										Node objParent, 
										String strNamespace, 
										String strName)
	{
		Element objTempElement = xmlDocument.createElementNS(strNamespace, strName);
			
		return objParent.appendChild(objTempElement);
	}	

	
	/**
	 * This Method add a new Attribute to an existing Element
	 * @param objElement Element to add new Attribute
	 * @param strAttributeName The Name of the new Attribute
	 * @param strAttributeValue The Value of the new Attribute
	 */
	public static void addAttribute(Element objElement, 
									String strAttributeName, 
									String strAttributeValue)
	{
		// The attribute is set only when both name and value are non-empty. An empty value adds
		// nothing and leaves any existing attribute of that name unchanged.
		if ((null != strAttributeName) && (!"".equals(strAttributeName)) &&
				(null != strAttributeValue) && (!"".equals(strAttributeValue)))
		{
			objElement.setAttribute(strAttributeName, strAttributeValue);
		}
	}	
	
	/**
	 * This Method add a new Attribute to an existing Element
	 * @param objElement Element to add new Attribute
	 * @param strNamespace The full URI of the namespace
	 * @param strAttributeName The Name of the new Attribute
	 * @param strAttributeValue The Value of the new Attribute
	 */
	public static void addAttributeNS(Element objElement, 
									  String strNamespace, 
									  String strAttributeName, 
									  String strAttributeValue)
	{
		if ((null != strAttributeName) && (!"".equals(strAttributeName)) &&
			(null != strAttributeValue) && (!"".equals(strAttributeValue)))
		{
			objElement.setAttributeNS(strNamespace, strAttributeName, strAttributeValue);
		}
	}	
	
	/**
	 * This Method sets the text-content of an element
	 * @param objElement Element to set the text-content of
	 * @param strContent The text-content of the Element
	 */
	public static void setContent(Element objElement,
									String strContent)
	{
		// Null or empty content leaves the existing content untouched, so this method cannot clear
		// an element.
		if ((null != strContent) && (!"".equals(strContent)))
		{
			objElement.setTextContent(strContent);
		}
	}
	
	
	/**
	 * This Method search for a given Attribute with a given Value in a NodeList and returns a
	 * matching Element if found, or null if not.
	 * @param objNodelistSource NodeList where to search
	 * @param strAttributeName The Name of the Attribute to search in
	 * @param strAttributeValue The Value of the Attribute to search
	 * @return Element matching the search-restriction, <b>null</b> if no matching Element found.
	 */
	public static Element getElementByAttribute(NodeList objNodelistSource, 
												String strAttributeName, 
												String strAttributeValue)
	{
		String strValue = "";
		cat.debug("NodeList-length: " + objNodelistSource.getLength());
		cat.debug("Search Attribute '" + strAttributeName + "' with value '" + strAttributeValue + "'.");
		
		// Iterate over nodes in nodeList::		
        for (int i = 0; i < objNodelistSource.getLength(); i++) 
        {
        	// Every item in the list must be an Element. A failed cast is not caught here and
        	// reaches the caller.
        	Element objElement = (Element) objNodelistSource.item(i);
        	strValue = objElement.getAttribute(strAttributeName);
        	
        	// DOM getAttribute returns "" for an absent attribute, so searching for "" returns the
        	// first element that lacks it. A null search value never matches. The first match in
        	// list order wins.
        	if (strValue.equals(strAttributeValue))
        	{
        		cat.debug(i + ". Element '" + objElement.getNodeName() + "' contains the searchvalue: '" + strValue + "'.");
        		return objElement;
        	}
        }		
		
		return null;
	}
	
	
	/**
	 * Get the value of a specific Attribute of an XML-Node.
	 * @param objNode Inspected node
	 * @param strAttributeName Name of the attribute
	 * @return Attributevalue
	 */
	public static String getAttributeValue( Node objNode, 
											String strAttributeName)
	{
		try
		{
			// Non-element nodes have no attribute map and yield null.
			if (objNode.getAttributes()==null)
				return null;				
			// An absent attribute gives null and an attribute with a null value gives "". Callers
			// can therefore tell "missing" from "present".
			if (objNode.getAttributes().getNamedItem(strAttributeName)==null)
				return null;
			if (objNode.getAttributes().getNamedItem(strAttributeName).getNodeValue()==null)
				return "";
			
			return objNode.getAttributes().getNamedItem(strAttributeName).getNodeValue();
			
		}
		catch (Exception e) 
		{ 
			cat.error("Error when try to get specific value from attribute '" + objNode.getNodeName() + "'!", e);
		}
		return null;		
	}
	
	/**
	 * Get the value of a specific Attribute of an XML-Document.
	 * @param xmlDocument Inspected document
	 * @param strAttributeName Name of the attribute
	 * @return Attributevalue
	 */
	public static String getAtrributeValueFromDocument(Document xmlDocument, 
														String strAttributeName)
	{
		try
		{
			// DOM getAttribute returns "" when the attribute is absent, so a missing attribute
			// gives "" here. Null comes back only when the lookup throws, for example on a
			// document without a root element.
			return xmlDocument.getDocumentElement().getAttribute(strAttributeName);
		}
		catch (Exception e)
		{
			cat.error("Attribute '" + strAttributeName + "' is not available!", e);
		}
		return null;			
	}
	
	/**
	 * @param xmlDocument The current XML-Document
	 * @param strNamespaceURI The URI for the Namespace to inspect/search
	 * @param strName The Name of the Element to get the Value
	 * @return String with a Value of the given Element
	 */
	public static String getContentByElementNameNS(Document xmlDocument, 
													String strNamespaceURI,
													String strName)
	{
		String strValue = "";
		cat.debug("Try to get Value of Element '" + strName + "' with NamespaceURI '" + strNamespaceURI + "'.");
		
		try
		{  
			// Only descendants of the root are searched, and the first match wins. A missing
			// element makes item(0) null, and the catch turns that into "". Absent and empty
			// elements therefore both give "".
			Node objNode=xmlDocument.getDocumentElement().getElementsByTagNameNS(strNamespaceURI, strName).item(0); 
			        	
			strValue = objNode.getTextContent();
			cat.debug("Value of Element '" + strName + "': " + strValue);
			return strValue;
		}
		catch(Exception e)
		{
			cat.debug("Error when try to get Value of Element '" + strName + "' with NamespaceURI '" + strNamespaceURI + "'.");
			return "";
		}
	}
	
	/**
	 * @param xmlDocument The current XML-Document
	 * @param strNamespaceURI The URI for the Namespace to inspect/search
	 * @param strName The Name of the Element to get the Value
	 * @return Document read from the last child element of the given Element
	 */
	public static Document getXMLContentByElementNameNS(Document xmlDocument, 
														String strNamespaceURI,
														String strName)
	{
		Document xmlContent = null;
		cat.debug("Try to get XML Document of Element '" +  strName + "' with NamespaceURI '" +  strNamespaceURI + "'.");
		
		try
		{  
			// getElementsByTagNameNS on the document element searches only its descendants, so the
			// root itself never matches. If nothing matches, item(0) is null, the next call
			// throws, and the catch returns null.
			Node objNode = xmlDocument.getDocumentElement().getElementsByTagNameNS(strNamespaceURI, strName).item(0); 
			final NodeList objNodeList = objNode.getChildNodes();
			Element objChild = null;
			Node objTempNode = null;
			        
			final int intNodeListLength = objNodeList.getLength();
			// Iterate over nodes in nodeList::		
			for (int intIndex = 0; intIndex < intNodeListLength; intIndex++) 
			{
				objTempNode = objNodeList.item(intIndex);            
		        cat.debug("NodeName:" + objTempNode.getNodeName());
		        cat.debug("NodeType:" + objTempNode.getNodeType());
		        //rootNode is element
		        if (Node.ELEMENT_NODE == objTempNode.getNodeType())
		        {
					// Every element child overwrites the result, so only the last element child is
					// read into the returned document. Whitespace text between elements is skipped
					// by the type check. With no element child the method returns null.
					objChild = (Element)objTempNode;						
					
					xmlContent = new XmlReader().read(objChild); 
		        }
			}
		}
		catch(Exception e)
		{
			cat.debug("Error when try to get XML Document of Element '" + strName + "' with NamespaceURI '" + strNamespaceURI + "'."); 
			return null;
		}					
		return xmlContent;
	}	

	/**
	 * Get the children of an XML-Parent-Node for a specific Node Type.
	 * 
	 * @param objChildNodeList Node list where specific children are added
	 * @param objParentNode Inspected node
	 * @param strChildNodeName Node names of the children to get
	 */
	public static void getSpecificChildrenFromNodeByNodeName(ArrayList<Node> objChildNodeList, 
															 Node objParentNode, 
															 String strChildNodeName)
	{
		try 
		{
			// A parent without children adds nothing and returns at once.
			if (!objParentNode.hasChildNodes())
			{
				cat.debug("Parent Node '" + objParentNode.getNodeName() + "' has no more children.");	
				return;
			}

			Node objChild = null;
			for( objChild=objParentNode.getFirstChild();objChild!=null;objChild=objChild.getNextSibling())
			{
		        cat.debug("NodeName: " + objChild.getNodeName() + ", NodeType: " + objChild.getNodeType() + ", NodeValue: " + objChild.getNodeValue());

				//find element with name
		   		if (objChild.getNodeName().equals(strChildNodeName))
				{
		   			cat.debug("Node with NodeName '" + strChildNodeName + "' found. Add to List.");
			        
		   			synchronized (objChildNodeList) {
		   				// add the found node to the nodelist
		   				objChildNodeList.add(objChild);
					}
				}
				//proceed to first child and to next sibling of the current element
				if (objChild.hasChildNodes())
				{
					cat.debug("Node with NodeName '" + objChild.getNodeName() + "' has more children. Search for chidren with NodeName '"+ strChildNodeName + "'.");					
					getSpecificChildrenFromNodeByNodeName(objChildNodeList, objChild, strChildNodeName);
				}
			}			
		}
		catch (Exception e) 
		{ 
			// An exception stops the walk, but nodes already added stay in the caller's list.
			cat.error("Error when try to get specific childNode '" +strChildNodeName + "' from document.", e); 
		}
	}
	
	/**
	 * Get all descendant elements of an XML-Parent-Node that carry a specific attribute.
	 * 
	 * @param objChildNodeList Node list where specific children are added
	 * @param objParentNode Inspected node
	 * @param strAttributeName Name of the attribute
	 */
	public static void getSpecificChildrenFromNodeByAttributeName(ArrayList<Node> objChildNodeList, Node objParentNode, String strAttributeName)
	{
		try 
		{
			Node objChild = null;
			// A null parent yields no results and no exception.
			if( objParentNode != null )
		    	objChild=objParentNode.getFirstChild();
			while( objChild!=null )
			{
			        
		        cat.debug("NodeName: " + objChild.getNodeName() + ", NodeType: " + objChild.getNodeType() + ", NodeValue: " + objChild.getNodeValue());
		        
				//find element with attribute
		   		if (objChild.getNodeType() == Node.ELEMENT_NODE && objChild.getAttributes()!=null)
			    {
		   			if (objChild.getAttributes().getNamedItem(strAttributeName)!=null)
		   			{
		   				synchronized (objChildNodeList) {
		   					objChildNodeList.add(objChild);
						}
		   				cat.debug("Node with attribute '" + strAttributeName + "' found:"+ objChild.getNodeName());
		   			}
		   		}
				//proceed to first child and to next sibling of the current element
		   		if (objChild.getNodeType() == Node.ELEMENT_NODE && objChild.hasChildNodes())
				{
					cat.debug("Proceed to first child: "+ objChild.getFirstChild().getNodeName());										
					getSpecificChildrenFromNodeByAttributeName(  objChildNodeList
																   ,  objChild
																   ,  strAttributeName);
				}
		   		//next element
		   		objChild=objChild.getNextSibling();
				if (objChild!=null)
					cat.debug("Proceeded to next sibling: "+ objChild.getNodeName());										
			}			
		}
		catch (Exception e) 
		{ 
			cat.error("Error when try to get specific childNode with attribute '" +strAttributeName + "' from document.", e); 
		}
	}	
	
	/*
	 * Get the children of an XML-Parent-Node for a specific Attribute of a Node(NodeName->NodeValue).
	 * @param objChildNodeList Node list where specific children are added
	 * @param objParentNode Inspected node
	 * @param strAttributeName Name of the attribute
	 * @param strAttributeValue Value of the attribute, compared case-insensitively
	 */	
	public static void getSpecificChildrenFromNodeByAttribute(ArrayList<Node> objChildNodeList, Node objParentNode, String strAttributeName, String strAttributeValue)
	{
		try 
		{
			Node objChild = null;
		    if( objParentNode != null )
		    	objChild=objParentNode.getFirstChild();
		    
			while( objChild!=null )
			{
		        cat.debug("NodeName: " + objChild.getNodeName() + ", NodeType: " + objChild.getNodeType() + ", NodeValue: " + objChild.getNodeValue());
		        
		   		if (objChild.getNodeType() == Node.ELEMENT_NODE && objChild.getAttributes()!=null)
			    {
		   			// Only elements that carry the attribute get their value compared.
		   			if (objChild.getAttributes().getNamedItem(strAttributeName)!=null)
		   			{
		   				// The value is compared case-insensitively, so "Yes" matches "yes". A null
		   				// search value never matches.
		   				if (objChild.getAttributes().getNamedItem(strAttributeName).getNodeValue().equalsIgnoreCase(strAttributeValue))
		   				{
		   					synchronized (objChildNodeList) {
			   					objChildNodeList.add(objChild);
							}
		   					cat.debug("Node with attribute '" + strAttributeName + "' and attribute-value=' " + strAttributeValue +  "' found:"+ objChild.getNodeName());
		   				}
		   				else
		   				{
		   					cat.debug("Node with attribute '" + strAttributeName + "' found, but attribute-value mismatch!");
		   				}
		   			}
		   		}
		   		//proceed to first child and to next sibling of the current element
		   		if (objChild.getNodeType() == Node.ELEMENT_NODE && objChild.hasChildNodes())
				{
					cat.debug("Proceed to first child: "+ objChild.getFirstChild().getNodeName());										
					getSpecificChildrenFromNodeByAttribute(objChildNodeList, objChild, strAttributeName, strAttributeValue);
				}
		   		//next element
		   		objChild=objChild.getNextSibling();
				if (objChild!=null)
					cat.debug("Proceeded to next sibling: "+ objChild.getNodeName());										
			}			
		}
		catch (Exception e) 
		{ 
			cat.error("Error when try to get specific childNode with attribute '" +strAttributeName + "' from document.", e); 
		}
	}	
	
	/**
	 * Get the nearest ancestor of an XML-Node with the given name.
	 * 
	 * @param objCurrentNode Inspected node
	 * @param strNodeName Node name of the searched ancestor (case-insensitive)
	 * @return found ancestor, <b>null</b> if none matches
	 */
	public static Node getParentNodeByNodeName(Node objCurrentNode, String strNodeName)
	{
		try 
		{
			// The search starts at the parent, never at the node itself, and compares names
			// case-insensitively. Above the document node the parent is null, so an unmatched name
			// ends with null.
			Node objParentNode = objCurrentNode.getParentNode();
		    
			if (objParentNode != null)
			{
		        cat.debug("NodeName: " + objParentNode.getNodeName() + ", NodeType: " + objParentNode.getNodeType() + ", NodeValue: " + objParentNode.getNodeValue());
		        
			    //parent name does not match
			    if (!objParentNode.getNodeName().equalsIgnoreCase(strNodeName))
		   		{
			        //get parents parent
			        objParentNode = getParentNodeByNodeName(objParentNode, strNodeName);
		   		}
			}
			//return the found parent
			return objParentNode;
		}
		catch (Exception e) 
		{ 
			cat.error("Error when try to get parentNode with name '" +strNodeName + "' from document.", e); 
		}
		return null;
	}
	
	/**
	 * Get result element parent from an XML-NodeList for a specific attribute value.
	 * 
	 * @param objNodeList Inspected NodeList
	 * @param strNodeName Searched Node names
	 * @param strAttributeName Searched attribute name
	 * @param strAttributeValue Searched attribute value
	 * @return found parent object or <b>null</b> when no parent object found
	 */
	public static Node getSpecificElementByNameAndAttribute( NodeList objNodeList,
																String strNodeName,
																String strAttributeName,
																String strAttributeValue)
	{
		try 
		{
			Node objChild = null;
			
			// Iterate over nodes in nodeList::		
			for (int intIndex = 0; intIndex < objNodeList.getLength(); intIndex++) 
			{
				objChild = objNodeList.item(intIndex);
				cat.debug("NodeName: " + objChild.getNodeName() + ", NodeType: " + objChild.getNodeType() + ", NodeValue: " + objChild.getNodeValue());
				
				// Node names are compared case-sensitively. Nodes with other names are searched
				// depth-first before the next node in the list.
				if (objChild.getNodeName().equals(strNodeName))		
				{
					// A node whose name matches but whose attribute value differs is not searched
					// further. Its own children are never scanned, and the search moves on to its
					// siblings.
					if (strAttributeValue.equals(getAttributeValue( objChild, strAttributeName)))
					{
						// The parent of the matching node is returned, not the node itself.
						return objChild.getParentNode();		
					}
				}
				else
				{
					Node objResultNode = getSpecificElementByNameAndAttribute( objChild.getChildNodes(),
								   		      						    	strNodeName,
								   		      						    	strAttributeName,
								   		      						    	strAttributeValue);
					if (objResultNode != null)
						return objResultNode;
				}
			}
		}
		catch (Exception e) 
		{ 
			cat.error("Error when try to get specific childNode '" +strNodeName + "' from document.", e); 
		}
		return null;
	}	

	/**
	 * @param objRootElement Parent-node from which to start
	 * @param objConfigList List were the children are inserted
	 */
	public static void getChildrenOfCMedConfigParent( Element objRootElement,
															  ArrayList<CMedConfig> objConfigList)
	{
		// current child node
		Node objNode = null;
		// CMedConfig with Data of the Node
		CMedConfig objConfig = null;
		
		try
		{
			final NodeList objNodeList = objRootElement.getChildNodes();
			cat.debug("Father: " + objRootElement.getNodeName() + "\nChildren: " + objNodeList.getLength());
			
			//iterate over all nodes of the list
			for (int intIndex = 0; intIndex < objNodeList.getLength(); intIndex++) 
			{
				// Each child has its own try. A failure on one element is logged, and the loop
				// goes on with its next sibling. Entries added before the failure stay in the
				// list.
				try
				{					
					//get the new node
					objNode = objNodeList.item(intIndex);
					
					// child is no #text
					if (Node.TEXT_NODE != objNode.getNodeType())
					{
						// Only element children become entries. Comments, processing instructions
						// and other non-text nodes are skipped as well as text.
						if (Node.ELEMENT_NODE == objNode.getNodeType())
						{
							objConfig = new CMedConfig();
							
							// A missing DBID or name attribute is passed on as null, because
							// getAttributeValue returns null for absent attributes.
							objConfig.setStrID(getAttributeValue(objNode, "DBID"));
							objConfig.setStrElementName(objNode.getNodeName());
							objConfig.setStrName(getAttributeValue(objNode, "name"));
							objConfig.setStrValue(objNode.getTextContent());
							// Boolean.parseBoolean yields true only for "true" in any letter case.
							// A missing "offline" attribute arrives as null and becomes false.
							objConfig.setBolOfflineParameter(Boolean.parseBoolean(getAttributeValue(objNode, "offline")));
							objConfig.setTstmpDateChanged(DateTimeFunctions.convertStringToTimestamp(getAttributeValue(objNode, "dateChanged"), "yyyy-MM-dd HH:mm:ss"));
							
							// Only the first line of the text content is kept, trimmed.
							// getTextContent includes the text of all descendants, so "  42
							// \n<child>x</child>" gives the value "42". For "\n  abc" the first
							// line is empty, so the value becomes null.
							String[] arrStrTextContents = objConfig.getStrValue().split("\n");
							if (arrStrTextContents.length > 0)
							{
								//first element is afterwards the configs Value
								arrStrTextContents[0] = arrStrTextContents[0].trim();
								if(arrStrTextContents[0].length() > 0)
								{
									objConfig.setStrValue(arrStrTextContents[0]);
								}
								else
								{
									objConfig.setStrValue(null);							
								}
							}
							else
							{
								// A text content made only of line breaks, such as "\n", splits
								// into an empty array because split drops trailing empty strings.
								// That case also ends with a null value.
								objConfig.setStrValue(null);	
							}
							
							cat.debug("Id: " + objConfig.getStrID() + 
											"\n ElementName: " + objConfig.getStrElementName() +
											"\n Name: " + objConfig.getStrName() + 
											"\n Value: " + objConfig.getStrValue() + 
										  "\n DateChanged: " + objConfig.getTstmpDateChangedAsString());							

							//add the new child as CMedConfig
							synchronized (objConfigList) {
								// The parent is added before the recursive call, so entries appear
								// in document order with each parent ahead of its descendants. The
								// append holds the list's monitor, but this only excludes other
								// writers that lock the same list.
								objConfigList.add(objConfig);
							}
							//Proceed to children of child
							getChildrenOfCMedConfigParent((Element)objNode, objConfigList);
						}
					}
				}
				catch(Exception ex)
				{
					cat.error("Error when try to get all children from node '" +objNode.getNodeName() + "'.", ex); 
				}
			}			
		}
		catch(Exception e)
		{
			cat.error("Error when try to get all children from node '" +objNode.getNodeName() + "'.", e); 			
		}
		
	}
	
	/**
	 * Main function to start a merging of data of two XML-Documents.
	 * 
	 * @param objGlobalSettings Application global settings
	 * @param strServletPath File-path of servlet context
	 * @param xmlMergeData Document with data to merge into  
	 * @param xmlDocToMergeInto Document to merge data into
	 * @return Merged XML-Document
	 */
	public static Document mergeTextContentOfOneDocumentInAnother(	GlobalSettings objGlobalSettings,
																	String strServletPath,
																	Document xmlMergeData,
																	Document xmlDocToMergeInto)
	{
		Document xmlMergeXsltFactory = null;
		Document xmlXSLTCreatedFromFactory = null;
		Document xmlDocMerged = null;

		//this may happen
		if (xmlMergeData == null)
		{
			cat.debug("xmlMergeData is NULL -> no data to merge!");
			return xmlDocToMergeInto;
		}
		
		cat.debug("Step 1: run MergeXsltFactory on xmlMergeData");		
		// locate the directory of the merge xslt files
		String strPathToExtractDocuments =  strServletPath + 
											File.separator + 
											"forms" + 
											File.separator + 
											"Globals" + 
											File.separator +
											 "Xslt";
		try
		{
			// The merge runs in two stages. This file is a stylesheet that, applied to the merge
			// data, produces a second stylesheet. Step 2 applies that generated stylesheet to the
			// target document, so the merge data decides the transformation rules.
			xmlMergeXsltFactory = XMLReadWrite.readXmlFromFileToNodeAndApplyModifier(strPathToExtractDocuments + File.separator + "MergeXsltFactory.xslt", "runtime", null);
			
			//create the merge xslt from the merge data
			xmlXSLTCreatedFromFactory = XMLConverter.xsltTransformer(  xmlMergeData
																				  ,  xmlMergeXsltFactory
																				  ,  strPathToExtractDocuments);
		}
		catch(Exception e)
		{
			cat.error("Error running Step 1: run MergeXsltFactory on xmlMergeData", e);
			xmlDocMerged = null;
		}
		
		cat.debug("Step 2: run XSLTCreatedFromFactory on xmlDocToMergeInto");
		// Step 2 runs even after step 1 failed, with the generated stylesheet still null. Every
		// failure path ends in the null check below.
		try
		{
			//apply the created xslt to the target document
			xmlDocMerged = XMLConverter.xsltTransformer(  xmlDocToMergeInto
																  ,  xmlXSLTCreatedFromFactory
																  ,  null);
		}
		catch(Exception e)
		{
			cat.error("Error running Step 2: run XSLTCreatedFromFactory on xmlDocToMergeInto", e);
			xmlDocMerged = null;
		}

		// On any failure the target document is returned unmodified, and the merge data is logged
		// in full.
		if(xmlDocMerged == null)
		{
			cat.error("Merging prepopulation data into submission XML resulted in NULL. Possible error in prepopulation data. Ignoring prepoulation data and leave submission data unmodified.");
			try
			{
		        cat.debug("================== Failing prepopulation data ==================");
				cat.error(XMLConverter.convertXMLDocumentToString(xmlMergeData, true));
		        cat.debug("================== Failing prepopulation data ==================");				
			}
			catch (Exception ex)
			{
				cat.error("Unable to convert prepopulation data from XML to String!");				
			}
			return xmlDocToMergeInto;
		}
		else
		{
	        cat.debug(AdvancedLogging.compileAdvancedLoggingString(xmlDocToMergeInto, false, "Original data before merge"));
		    cat.debug(AdvancedLogging.compileAdvancedLoggingString(xmlDocMerged, false, "Merged submission data"));
		    cat.debug("Merging prepopulation data into submission XML succeeded!");
		    return xmlDocMerged;
		}
		
    }

	/**
	 * Main function to start a merging of data of two Settings XML-Documents.
	 * 
	 * @param objGlobalSettings Application global settings
	 * @param strServletPath File-path of servlet context
	 * @param xmlMergeData new Settings Document
	 * @param xmlDocToMergeInto current Settings Document
	 * @return Merged XML-Document
	 */
	public static Document mergeOfflineParameterOfOneDocumentInAnother(	GlobalSettings objGlobalSettings,
																		String strServletPath,
																		Document xmlMergeData,
																		Document xmlDocToMergeInto)
	{
		Document xmlMergeXsltFactory = null;
		Document xmlXSLTCreatedFromFactory = null;
		Document xmlDocMerged = null;

		// Null new settings return the current settings document unchanged, without reading any
		// stylesheet.
		if (xmlMergeData == null)
		{
			cat.debug("New Settings are NULL. No data to merge, return current Settings.");
			return xmlDocToMergeInto;
		}
		cat.debug(AdvancedLogging.compileAdvancedLoggingString(xmlMergeData, false, "New Settings XML from DB"));
		
		cat.debug("Step 1: run MergePendingConfigIntoRunning.xslt on xmlMergeData (new settings)");		
		// locate the directory of the merge xslt files
		String strPathToExtractDocuments =  strServletPath + 
											File.separator + 
											"forms" + 
											File.separator + 
											"Globals" + 
											File.separator +
											 "Xslt";
		try
		{
			// This file plays the same factory role as in the text-content merge. It turns the new
			// settings into a stylesheet that is then applied to the current settings.
			xmlMergeXsltFactory = XMLReadWrite.readXmlFromFileToNodeAndApplyModifier(strPathToExtractDocuments + File.separator + "MergePendingConfigIntoRunning.xslt", "runtime", null);
			
			//create the merge xslt from the new settings
			xmlXSLTCreatedFromFactory = XMLConverter.xsltTransformer(  xmlMergeData
																					  ,  xmlMergeXsltFactory
																					  ,  strPathToExtractDocuments);
			// The generated stylesheet is logged at debug level before it is used.
			cat.debug(AdvancedLogging.compileAdvancedLoggingString(xmlXSLTCreatedFromFactory, false, "XSLT"));			
		}
		catch(Exception e)
		{
			cat.error("Error running Step 1: run MergePendingConfigIntoRunning.xslt on xmlMergeData (new settings)", e);
			xmlDocMerged = null;
		}
		
		cat.debug("Step 2: run XSLTCreatedFromFactory on xmlDocToMergeInto (old settings)");
		// Step 2 runs even after step 1 failed. Every failure path ends in the null check below.
		try
		{
			//apply the created xslt to the current settings
			xmlDocMerged = XMLConverter.xsltTransformer(  xmlDocToMergeInto
																  ,  xmlXSLTCreatedFromFactory
																  ,  null);
		}
		catch(Exception e)
		{
			cat.error("Error running Step 2: run XSLTCreatedFromFactory on xmlDocToMergeInto (current settings)", e);
			xmlDocMerged = null;
		}

		// On failure the current settings document, xmlDocToMergeInto, is the one returned.
		if(xmlDocMerged == null)
		{
			cat.error("Merging offlineParameter of old settings with onlineParameter of new settings XML resulted in NULL. Return new settings XML.");
			try
			{
		        cat.debug("================== Failing new settings XML ==================");
				cat.error(XMLConverter.convertXMLDocumentToString(xmlMergeData, true));
		        cat.debug("================== Failing new settings XML ==================");				
			}
			catch (Exception ex)
			{
				cat.error("Unable to convert old settings from XML to String!");				
			}
			return xmlDocToMergeInto;
		}
		else
		{
	        cat.debug(AdvancedLogging.compileAdvancedLoggingString(xmlDocToMergeInto, false, "Old Settings XML"));
		    cat.debug(AdvancedLogging.compileAdvancedLoggingString(xmlDocMerged, false, "Merged Settings XML"));
		    cat.debug("Merging new settings XML with onlineParameter with old settings XML with offlineParameter succeeded!");
		    return xmlDocMerged;
		}
    }	
	
	/**
	 * Replaces reserved characters in a XML-String. &, <, >, ', ".
	 * 
	 * @param strXML String of XML File
	 * @return XML string without reserved characters.
	 */
	public static String replaceReservedCharacterInXML(String strXML)
	{
		// The example "a<b & 'c'" becomes "a&lt;b &amp; &apos;c&apos;". A null input makes replace
		// throw, and the catch logs the error and returns null.
		try
		{
			//replace '&' Character first, so the other entities are not escaped twice
			strXML = strXML.replace("&", "&amp;");
			strXML = strXML.replace("<", "&lt;");
			strXML = strXML.replace(">", "&gt;");
			strXML = strXML.replace("'", "&apos;");
			strXML = strXML.replace("\"", "&quot;");
		}
		catch (Exception e) 
		{ 
			cat.error("Error when try to replace reserved characters in XML. " +strXML, e); 
		}
				
		return strXML;
	}
	
	/**
	 * Reconstructs XML-Notation in a XML-String. &, <, >, ', ".
	 * 
	 * @param strXML String of XML File
	 * @return XML string with reconstructed XML-Notation.
	 */
	public static String reconstructReservedCharacterInXML(String strXML)
	{
		try
		{
			// The example "&amp;lt;" becomes "&lt;" rather than "<", because "&amp;" is decoded
			// only in the last step.
			strXML = strXML.replace("&lt;", "<");
			strXML = strXML.replace("&gt;", ">");
			strXML = strXML.replace("&apos;", "'");
			strXML = strXML.replace("&quot;", "\"");
			//replace '&amp;' last, so escaped entities are not decoded twice
			strXML = strXML.replace("&amp;", "&");
		}
		catch (Exception e) 
		{ 
			cat.error("Error when try to reconstruct reserved characters in XML. " +strXML, e); 
		}
				
		return strXML;
	}	
}
