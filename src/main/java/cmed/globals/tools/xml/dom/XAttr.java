package cmed.globals.tools.xml.dom;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.TypeInfo;

/**
 * Wrapper class for the org.w3c.dom.Attr interface.  Contains the same structure as org.w3c.dom.Attr, but
 * maintains the XNode abstractions.
 *
 */
public class XAttr extends XNode implements Attr
{
	/**
	 * Assigns the originalNode.
	 * 
	 * @param originalAttr Reference to the Attr node.
	 */
	public XAttr(Attr originalAttr)
	{
		// The implicit super() builds a separate document with a "root" element, so ownerDocument
		// and parentNode refer to that document, not to the wrapped attribute's document.
		originalNode = originalAttr;
	}
	
	/** 
	 * Appends an Attr node to the paren node.
	 * 
	 * @param parentNode Element without the Attr node appended.
	 * @param name Name of the Attr node.
	 */
	public XAttr(Node parentNode, String name)
	{
		// Any DOM node, SOAP nodes included, is accepted here. It must be an Element, or the cast
		// below throws ClassCastException. The attribute attached is the wrapped one itself, set on
		// the parent's own node when the parent is a wrapper.
		super(parentNode.getOwnerDocument(), originalOf(parentNode));
		originalNode = ownerDocument.createAttribute(name);
		((Element)this.parentNode).setAttributeNode((Attr)originalNode); 
	}
	
	/**
	 * Appends an Attr node and assigns a value to an Element node.
	 *
	 * @param parentNode Parent node expecting an appended Attr node.
	 * @param name Name of the Attr node.
	 * @param value Value of the Attr node.
	 */
	public XAttr(Node parentNode, String name, String value)
	{
		this(parentNode, name);
		((Attr)originalNode).setValue(value);	
	}
	
	/**
	 * Construct a new XAttr node to the default <code>root</code> node.
	 *
	 * @param name Name of the attribute.
	 */
	public XAttr(String name)
	{
		// The implicit super() has already built a new document, so the attribute is set on its
		// "root" element.
		originalNode = ownerDocument.createAttribute(name);
		((Element)parentNode).setAttributeNode((Attr)originalNode); 
	}
	
	/**
	 * Construct a new XAttr node to the default <code>root</code> node.
	 *
	 * @param name Name of the attribute.
	 * @param value Value of the attribute.
	 */
	public XAttr(String name, String value)
	{
		this(name);
		((Attr)originalNode).setValue(value);	
	}

	// Other methods
	public String getName()
	{
		return ((Attr)originalNode).getName();
	}

	public Element getOwnerElement()
	{
		return ((Attr)originalNode).getOwnerElement();
	}

	public TypeInfo getSchemaTypeInfo()
	{
		return ((Attr)originalNode).getSchemaTypeInfo();
	}

	public boolean getSpecified()
	{
		return ((Attr)originalNode).getSpecified();
	}

	public String getValue()
	{
		return ((Attr)originalNode).getValue();
	}

	public boolean isId()
	{
		return ((Attr)originalNode).isId();
	}

	public void setValue(String value)
		throws DOMException
	{
		((Attr)originalNode).setValue(value);
	}
	
}
