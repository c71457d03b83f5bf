package cmed.globals.tools.xml.dom;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

/**
 * Wrapper class for the org.w3c.dom.Node interface.
 *
 */
public class XNode implements Node
{
	// Logger
	private static final CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());
	
	// Node retained by all subclasses for Node functionality
	protected Node originalNode;
	
	// Document to associate new nodes with
	protected Document ownerDocument;
	
	// Parent node, if not a Document
	protected Node parentNode;
	
	// Document builder for the class
	private static DocumentBuilderFactory objBuilderFactory;
	
	// Closet tool to construct a new document
	private static DocumentBuilder objBuilder;
	
	// Flag to indicate whether the objBuilder and objBuilderFactory have been instantiated
	private boolean isInitialized = false;
	
	/**
	 * Use for super() properties for Element and Document
	 */
	protected XNode()
	{
		// Subclass constructors without an explicit super call come through here, so each of them
		// builds a new document with a "root" element.
		this("root");
	}

	/**
	 * Use super methods for methods that are completely isolated from the other methods in the
	 * interface, e.g., Attr, EntityReference, Text, etc.
	 *
	 * @param ownerDocument
	 * @param parentNode
	 */
	protected XNode(Document ownerDocument, Node parentNode)
	{
		// No document is built here, and originalNode is left for the subclass to set.
		this.ownerDocument = ownerDocument;
		this.parentNode = parentNode;
	}
	
	/**
	 * Constructs a new XNode with a specified root node name.
	 *
	 * @param rootNodeName Name of the root Document/Element parent node.
	 */
	protected XNode(String rootNodeName)
	{
		// Form a document
		initializeOwnerDocument();
		
		// Form the root node
		parentNode = ownerDocument.createElement(rootNodeName);
		// The element becomes the document element. A Document takes only one Element child, so
		// new nodes go under this root.
		ownerDocument.appendChild(parentNode);
	}

	/**
	 * Constructs a new XNode by inserting the rootNode Element into an
	 * initially blank Document.
	 *
	 * @param rootNode Element to use as the root parent node.
	 */
	protected XNode(Element rootNode)
	{
		initializeOwnerDocument();
		
		// Parent node takes the value of the rootNode and is appended to the ownerDocument
		parentNode = ownerDocument.importNode(rootNode, true);
		// The deep import copies rootNode into the new document. The caller's element stays in its
		// own document unchanged.
		ownerDocument.appendChild(parentNode);
	}
	
	/**
	 * Assigns the <code>originalNode</code>.
	 * 
	 * @param originalNode
	 */
	protected XNode(Node originalNode)
	{
		// For a Document node, getOwnerDocument returns null, so ownerDocument is null in that
		// case. A null originalNode throws NullPointerException here.
		this.ownerDocument = originalNode.getOwnerDocument();
		this.originalNode = originalNode;
	}
	
	/**
	 * Initializes and verifies the <code>ownerDocument</code>
	 * and the initialization flag.
	 */
	private void initializeOwnerDocument()
	{
		if (!isInitialized)
		{
			// A failure is only logged, not rethrown. The newDocument call below then runs with
			// objBuilder as it stands.
			try 
			{
				// Get the parser factory
			    objBuilderFactory = DocumentBuilderFactory.newInstance();
			    // Validation matters only when the builder parses input; newDocument below creates
			    // an empty tree.
			    objBuilderFactory.setValidating(true);
			    
			    // Use the factory to get a parser (document builder)
			    objBuilder = objBuilderFactory.newDocumentBuilder();
			    
			    // Get the flag set
			    isInitialized = true;
			} 
			catch (Exception e) 
			{
				// Log the error
				cat.error("Error creating an XML document: ", e);
			}			
		}
		
		// Form a document
		ownerDocument = objBuilder.newDocument();		
	}
	
	/**
	 * Returns a reference to the originalNode created back
	 * in the constructor for classes that use this method.
	 * 
	 * @return Original node object.
	 */
	public Node getOriginalNode()
	{
		return originalNode;
	}

	/**
	 * The node itself, or for a wrapper the node it wraps.
	 */
	protected static Node originalOf(Node node)
	{
		return node instanceof XNode ? ((XNode)node).getOriginalNode() : node;
	}

	// Other methods
	public Node cloneNode(boolean deep)
	{
		// Returns a plain DOM clone, not an XNode wrapper.
		return originalNode.cloneNode(deep);
	}
	
	public NamedNodeMap getAttributes()
	{
		return originalNode.getAttributes();
	}
	
	public String getBaseURI()
	{
		return originalNode.getBaseURI();
	}
	
	public NodeList getChildNodes()
	{
		return originalNode.getChildNodes();
	}
	
	public Object getFeature(String feature, String version)
	{
		return originalNode.getFeature(feature,version);
	}
	
	public Node getFirstChild()
	{
		return originalNode.getFirstChild();
	}
	
	public Node getLastChild()
	{
		return originalNode.getLastChild();
	}
	
	public String getLocalName()
	{
		return originalNode.getLocalName();
	}
	
	public String getNamespaceURI()
	{
		return originalNode.getNamespaceURI();
	}
	
	public Node getNextSibling()
	{
		return originalNode.getNextSibling();
	}
	
	public String getNodeName()
	{
		return originalNode.getNodeName();
	}
	
	public short getNodeType()
	{
		return originalNode.getNodeType();
	}
	
	public String getNodeValue()
		throws DOMException
	{
		return originalNode.getNodeValue();
	}
	
	/**
	 * Reads the wrapped node's document, which can differ from the ownerDocument field used for
	 * imports.
	 */
	public Document getOwnerDocument()
	{
		return originalNode.getOwnerDocument();
	}
	
	public Node getParentNode()
	{
		return originalNode.getParentNode();
	}
	
	public String getPrefix()
	{
		return originalNode.getPrefix();
	}
	
	public Node getPreviousSibling()
	{
		return originalNode.getPreviousSibling();
	}
	
	public String getTextContent()
		throws DOMException
	{
		return originalNode.getTextContent();
	}
	
	public Object getUserData(String key)
	{
		return originalNode.getUserData(key);
	}
	
	public boolean hasAttributes()
	{
		return originalNode.hasAttributes();
	}
	
	public boolean hasChildNodes()
	{
		return originalNode.hasChildNodes();
	}
	
	public boolean isDefaultNamespace(String namespaceURI)
	{
		return originalNode.isDefaultNamespace(namespaceURI);
	}
	
	public boolean isSupported(String feature, String version)
	{
		return originalNode.isSupported(feature,version);
	}
	
	public String lookupNamespaceURI(String prefix) 
	{
		return originalNode.lookupNamespaceURI(prefix);
	}

	public String lookupPrefix(String namespaceURI) 
	{
		return originalNode.lookupPrefix(namespaceURI);
	}

	public void normalize()
	{
		originalNode.normalize();
	}

	public void setNodeValue(String nodeValue)
		throws DOMException
	{
		originalNode.setNodeValue(nodeValue);
	}

	public void setPrefix(String prefix)
		throws DOMException
	{
		originalNode.setPrefix(prefix);
	}

	public void setTextContent(String textContent)
		throws DOMException
	{
		originalNode.setTextContent(textContent);
	}

	public Object setUserData(String key, Object data, UserDataHandler handler)
	{
		return originalNode.setUserData(key,data,handler);
	}

	/*
	 * Operations on the child nodes.  Each child node is imported fresh into the document
	 * so that the Element or Document specified will "display" the documents using XML
	 * primative operations.
	 */
	public Node appendChild(Node newChild) throws DOMException
	{
		// The deep import means a copy is appended, and that copy is returned. newChild itself is
		// left in place.
		return originalNode.appendChild(ownerDocument.importNode(newChild,true));
	}

	public short compareDocumentPosition(Node other) throws DOMException
	{
		return originalNode.compareDocumentPosition(other);
	}

	public Node insertBefore(Node newChild, Node refChild) throws DOMException
	{
		// As in plain DOM, a null refChild appends the copy at the end.
		return originalNode.insertBefore(ownerDocument.importNode(newChild, true), 
				refChild);
	}

	public boolean isEqualNode(Node arg)
	{
		// A copy is compared. isEqualNode is structural, so the copy matches whenever arg does.
		return originalNode.isEqualNode(ownerDocument.importNode(arg,true));
	}

	public boolean isSameNode(Node other)
	{
		// Compared as given, without the import that isEqualNode uses.
		return originalNode.isSameNode(other);
	}

	public Node removeChild(Node oldChild) throws DOMException
	{
		// oldChild must be a current child. For a node passed to appendChild, that is the returned
		// copy, not the node passed in.
		return originalNode.removeChild(oldChild);
	}

	public Node replaceChild(Node newChild, Node oldChild) throws DOMException
	{
		// The imported copy takes oldChild's place, and oldChild is returned.
		return originalNode.replaceChild(ownerDocument.importNode(newChild,true), oldChild);
	}

}
