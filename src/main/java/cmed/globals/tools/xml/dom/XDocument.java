/*
 * Presents a DOM Document through the XNode wrapper. Each constructor ends with originalNode and
 * ownerDocument both pointing at the one document being wrapped: a document passed in, or a new
 * one built around a named or copied root element. Every Document method then casts originalNode
 * and delegates to it. Nodes created or found here are therefore plain DOM nodes, not wrappers.
 * Child operations inherited from XNode import a deep copy of the new child into that same
 * document before attaching it.
 */
package cmed.globals.tools.xml.dom;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * Wrapper class for the org.w3c.dom.Document interface.  Contains the same structure as org.w3c.dom.Document, but
 * maintains the XNode abstractions.
 *
 */
public class XDocument extends XNode implements Document
{
	
	/**
	 * Assign a node reference.
	 * 
	 * @param originalDocument Document to wrap in an XDocument.
	 */
	public XDocument(Document originalDocument)
	{
		// The implicit super() still builds a new document with a "root" element, which only
		// parentNode keeps. ownerDocument and originalNode are the document passed in.
		originalNode = originalDocument;
		// Because ownerDocument is the wrapped document, inherited appendChild and insertBefore
		// import new children into it, not into the spare "root" document.
		ownerDocument = originalDocument;
	}
	
	/**
	 * Construct a new Document.
	 *
	 * @param strRootNodeName Name of the root node in the document.
	 */
	public XDocument(String strRootNodeName)
	{
		// Builds a new document whose only child is an element with this name; that element sits
		// in parentNode until it is cleared below.
		super(strRootNodeName);
		// The wrapper now stands for the new document itself, so later calls act on the document
		// rather than on its root element.
		originalNode = ownerDocument;
		// A document has no parent; the root element stays reachable through getDocumentElement.
		parentNode = null;
	}

	/**
	 * Construct a new Document.
	 *
	 * @param rootElement Element to construct the document around.
	 */
	public XDocument(Element rootElement)
	{
		// The element is deep-imported, so the new document holds a copy and the element passed in
		// is left unchanged in its own document.
		super(rootElement);
		originalNode = ownerDocument;
		parentNode = null;
	}

	// Other methods
	public Document getOwnerDocument()
	{
		// Returns the ownerDocument field rather than delegating. After every constructor, this
		// is the wrapped document itself.
		return ownerDocument;
	}
	
	/**
	 * Unlike importNode, adoption moves source into this document and detaches it from its old
	 * parent; no copy is made.
	 */
	public Node adoptNode(Node source)
		throws DOMException
	{
		return ((Document)originalNode).adoptNode(source);
	}

	public Attr createAttribute(String name)
		throws DOMException
	{
		// The attribute belongs to this document but has no owner element until it is set on one.
		return ((Document)originalNode).createAttribute(name);
	}

	public Attr createAttributeNS(String namespaceURI, String qualifiedName)
		throws DOMException
	{
		return ((Document)originalNode).createAttributeNS(namespaceURI, qualifiedName);
	}

	public CDATASection createCDATASection(String data)
		throws DOMException
	{
		return ((Document)originalNode).createCDATASection(data);
	}

	public Comment createComment(String data)
	{
		return ((Document)originalNode).createComment(data);
	}

	public DocumentFragment createDocumentFragment()
	{
		return ((Document)originalNode).createDocumentFragment();
	}

	public Element createElement(String tagName)
		throws DOMException
	{
		return ((Document)originalNode).createElement(tagName);
	}

	public Element createElementNS(String namespaceURI, String qualifiedName)
		throws DOMException
	{
		return ((Document)originalNode).createElementNS(namespaceURI, qualifiedName);
	}

	public EntityReference createEntityReference(String name)
		throws DOMException
	{
		return ((Document)originalNode).createEntityReference(name);
	}

	public ProcessingInstruction createProcessingInstruction(String target, String data)
		throws DOMException
	{
		return ((Document)originalNode).createProcessingInstruction(target, data);
	}

	public Text createTextNode(String data)
	{
		return ((Document)originalNode).createTextNode(data);
	}

	public DocumentType getDoctype()
	{
		return ((Document)originalNode).getDoctype();
	}

	public Element getDocumentElement()
	{
		// Returns the raw root element, not an XElement, so appendChild on it attaches nodes
		// without importing them first.
		return ((Document)originalNode).getDocumentElement();
	}

	public String getDocumentURI()
	{
		return ((Document)originalNode).getDocumentURI();
	}

	public DOMConfiguration getDomConfig()
	{
		return ((Document)originalNode).getDomConfig();
	}

	public Element getElementById(String elementId)
	{
		return ((Document)originalNode).getElementById(elementId);
	}

	public NodeList getElementsByTagName(String tagname)
	{
		// Returns the document's own NodeList unwrapped, whereas XElement wraps its lists in
		// XNodeList.
		return ((Document)originalNode).getElementsByTagName(tagname);
	}

	public NodeList getElementsByTagNameNS(String namespaceURI, String localName)
	{
		return ((Document)originalNode).getElementsByTagNameNS(namespaceURI, localName);
	}

	public DOMImplementation getImplementation()
	{
		return ((Document)originalNode).getImplementation();
	}

	public String getInputEncoding()
	{
		return ((Document)originalNode).getInputEncoding();
	}

	public boolean getStrictErrorChecking()
	{
		return ((Document)originalNode).getStrictErrorChecking();
	}

	public String getXmlEncoding()
	{
		return ((Document)originalNode).getXmlEncoding();
	}

	public boolean getXmlStandalone()
	{
		return ((Document)originalNode).getXmlStandalone();
	}

	public String getXmlVersion()
	{
		return ((Document)originalNode).getXmlVersion();
	}

	public Node importNode(Node importedNode, boolean deep)
		throws DOMException
	{
		// With deep false only the node itself is copied, plus an element's attributes; its
		// children are not.
		return ((Document)originalNode).importNode(importedNode, deep);
	}

	public void normalizeDocument()
	{
		((Document)originalNode).normalizeDocument();
	}

	public Node renameNode(Node n, String namespaceURI, String qualifiedName)
		throws DOMException
	{
		return ((Document)originalNode).renameNode(n, namespaceURI, qualifiedName);
	}

	public void setDocumentURI(String documentURI)
	{
		((Document)originalNode).setDocumentURI(documentURI);
	}

	public void setStrictErrorChecking(boolean strictErrorChecking)
	{
		((Document)originalNode).setStrictErrorChecking(strictErrorChecking);
	}

	public void setXmlStandalone(boolean xmlStandalone)
		throws DOMException
	{
		((Document)originalNode).setXmlStandalone(xmlStandalone);
	}

	public void setXmlVersion(String xmlVersion)
		throws DOMException
	{
		((Document)originalNode).setXmlVersion(xmlVersion);		
	}
	
}
