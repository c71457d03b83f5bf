package cmed.globals.tools.xml.dom;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;

/**
 * Wrapper class for the org.w3c.dom.Element interface.  Contains the same structure as org.w3c.dom.Element, but
 * maintains the XNode abstractions.
 *
 */
public class XElement extends XNode implements Element
{
	/**
	 * Assigns the originalNode.
	 * 
	 * @param originalElement Reference to the Element node.
	 */
	public XElement(Element originalElement)
	{
		// The implicit super() builds a separate document with a "root" element; ownerDocument is
		// then set to the wrapped element's document, into which nodes are imported.
		originalNode = originalElement;
		ownerDocument = originalElement.getOwnerDocument();
	}

	/** 
	 * Appends an Element node to the paren node.  The wrapped node is the one in the parent's
	 * document, so changes made through this wrapper appear there.
	 * 
	 * @param parentNode Element without the Element node appended.
	 * @param tagName Tag name of the Element node.
	 */
	public XElement(Node parentNode, String tagName)
	{
		// The parent must be an Element, or the cast below throws ClassCastException.
		// ownerDocument is the parent's document.
		super(parentNode.getOwnerDocument(), originalOf(parentNode));
		// originalNode itself is the child attached to the parent's own node.
		originalNode = parentNode.getOwnerDocument().createElement(tagName);
		((Element)this.parentNode).appendChild(originalNode); 
	}
	
	/**
	 * Appends an Element node and assigns a value to an Element node.
	 *
	 * @param parentNode Parent node expecting an appended Element node.
	 * @param tagName Tag name of the Element node.
	 * @param textContent Text to append to the Element node.
	 */
	public XElement(Node parentNode, String tagName, String textContent)
	{
		this(parentNode, tagName);
		((Element)originalNode).setTextContent(textContent);
	}

	/**
	 * Construct a new XElement node to the default <code>root</code> node.
	 *
	 * @param tagName Tag name of an Element.
	 */
	public XElement(String tagName)
	{
		// The implicit super() has already built a new document, so the element is appended under
		// its "root" element.
		originalNode = ownerDocument.createElement(tagName);
		((Element)parentNode).appendChild(originalNode);
	}

	/**
	 * Construct a new XElement node to the default <code>root</code> node, which is optionally
	 * assigned a text content.
	 *
	 * @param tagName Tag name of an Element.
	 * @param textContent Text content of the Element.
	 */
	public XElement(String tagName, String textContent)
	{
		this(tagName);
		((Element)originalNode).setTextContent(textContent);
	}
	
	/*
	 * Other methods
	 */
	public String getAttribute(String name)
	{
		return ((Element)originalNode).getAttribute(name);
	}

	public String getAttributeNS(String namespaceURI, String localName)
		throws DOMException
	{
		return ((Element)originalNode).getAttributeNS(namespaceURI, localName);
	}

	public Attr getAttributeNode(String name)
	{
		// A missing attribute yields null. Each wrapper also builds a fresh "root" document
		// through the XAttr constructor.
		Attr objAttr = ((Element)originalNode).getAttributeNode(name);
		return objAttr == null ? null : new XAttr(objAttr);
	}

	public Attr getAttributeNodeNS(String namespaceURI, String localName)
		throws DOMException
	{
		Attr objAttr = ((Element)originalNode).getAttributeNodeNS(namespaceURI, localName);
		return objAttr == null ? null : new XAttr(objAttr);
	}

	public NodeList getElementsByTagName(String name)
	{
		// Wrapping the list makes item() return XNode wrappers instead of raw DOM nodes.
		return new XNodeList(((Element)originalNode).getElementsByTagName(name));
	}

	public NodeList getElementsByTagNameNS(String namespaceURI, String localName)
		throws DOMException
	{
		return new XNodeList(((Element)originalNode).getElementsByTagNameNS(namespaceURI, localName));
	}

	public TypeInfo getSchemaTypeInfo()
	{
		return ((Element)originalNode).getSchemaTypeInfo();
	}

	public String getTagName()
	{
		return ((Element)originalNode).getTagName();
	}

	public boolean hasAttribute(String name)
	{
		return ((Element)originalNode).hasAttribute(name);
	}

	public boolean hasAttributeNS(String namespaceURI, String localName)
		throws DOMException
	{
		return ((Element)originalNode).hasAttributeNS(namespaceURI, localName);
	}

	public void removeAttribute(String name)
		throws DOMException
	{
		((Element)originalNode).removeAttribute(name);
	}

	public void removeAttributeNS(String namespaceURI, String localName)
		throws DOMException
	{
		((Element)originalNode).removeAttributeNS(namespaceURI, localName);
	}

	/**
	 * oldAttr is passed through without an import, so it must be an attribute node of the wrapped
	 * element itself.
	 */
	public Attr removeAttributeNode(Attr oldAttr)
		throws DOMException
	{
		return ((Element)originalNode).removeAttributeNode(oldAttr);
	}

	public void setAttribute(String name, String value)
		throws DOMException
	{
		((Element)originalNode).setAttribute(name, value);
	}

	public void setAttributeNS(String namespaceURI, String qualifiedName, String value)
		throws DOMException
	{
		((Element)originalNode).setAttributeNS(namespaceURI, qualifiedName, value);
	}

	public Attr setAttributeNode(Attr newAttr)
		throws DOMException
	{
		// newAttr is deep-imported first, so the copy is attached and newAttr itself is left where
		// it was.
		return ((Element)originalNode).setAttributeNode((Attr)ownerDocument.importNode(newAttr, true));
	}

	public Attr setAttributeNodeNS(Attr newAttr)
		throws DOMException
	{
		return ((Element)originalNode).setAttributeNodeNS((Attr)ownerDocument.importNode(newAttr, true));
	}

	public void setIdAttribute(String name, boolean isId)
		throws DOMException
	{
		((Element)originalNode).setIdAttribute(name, isId);
	}

	public void setIdAttributeNS(String namespaceURI, String localName, boolean isId)
		throws DOMException
	{
		((Element)originalNode).setIdAttributeNS(namespaceURI, localName, isId);
	}

	public void setIdAttributeNode(Attr idAttr, boolean isId)
			throws DOMException
	{
		// The attribute must be one of this element's own, so an XAttr is unwrapped, not copied.
		((Element)originalNode).setIdAttributeNode((Attr)originalOf(idAttr), isId);
	}
	
}
