package cmed.globals.tools.xml.dom;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Wrapper class for the org.w3c.dom.NodeList interface.  Contains the same structure as org.w3c.dom.NodeList.
 * 
 */
public class XNodeList implements NodeList
{
	// Underlying node list construct created in the DOM
	private NodeList originalNodeList;
	
	/**
	 * Assigns the original NodeList to the XNodeList.
	 * 
	 * @param originalNodeList Original NodeList to use with the XNodeList.
	 */
	public XNodeList(NodeList originalNodeList)
	{
		this.originalNodeList = originalNodeList;
	}
	
	public int getLength()
	{
		return originalNodeList.getLength();
	}

	public Node item(int index) 
	{
		// Each call makes a new XNode. An index outside 0 to getLength()-1 gives null.
		Node objNode = originalNodeList.item(index);
		return objNode == null ? null : new XNode(objNode);
	}	
	
}
