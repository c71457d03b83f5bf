/*
 * Turns XML text into namespace-aware DOM documents and back, copies nodes into new documents,
 * runs XSLT into a DOM, and fills @@prefix:name@@ placeholders by calling methods through
 * reflection. Every parse and every new document comes from newDocumentBuilderFactory, so all of
 * them share its namespace awareness and its refusal to load external entities and DTDs.
 * Serialising goes through a fresh identity Transformer. The placeholder method changes the
 * document it is given and returns that same object.
 */
package cmed.globals.tools.xml;

import cmed.globals.tools.replace.InvokeFunctions;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Static conversions between XML text and DOM documents, XSLT runs, and the run-time modifiers.
 */
public class XMLConverter {

	/**
	 * Parses XML text into a namespace-aware document; external entities and DTDs are not loaded.
	 */
	public static Document convertStringToXMLDocument(String strXML) throws Exception {
		// Any malformed input surfaces as the parser's exception; nothing is caught here.
		return newDocumentBuilderFactory().newDocumentBuilder().parse(new InputSource(new StringReader(strXML)));
	}

	public static String convertXMLDocumentToString(Document xmlDocument) throws Exception {
		// The default writes the XML declaration.
		return convertXMLDocumentToString(xmlDocument, true);
	}

	public static String convertXMLDocumentToString(Document xmlDocument, boolean bolWriteXmlDeclaration) throws Exception {
		return convertNodeToString(xmlDocument, bolWriteXmlDeclaration);
	}

	/**
	 * A new document whose root is a deep copy of the node (of the root element, for a document).
	 */
	public static Document convertNodeToXMLDocument(Node objNode) throws Exception {
		Document xmlDocument = newDocumentBuilderFactory().newDocumentBuilder().newDocument();
		// The DOM cannot import a Document node, so a document contributes its root element
		// instead. A deep import leaves the source untouched.
		Node objRoot = (objNode instanceof Document) ? ((Document) objNode).getDocumentElement() : objNode;
		xmlDocument.appendChild(xmlDocument.importNode(objRoot, true));
		return xmlDocument;
	}

	public static String convertNodeToString(Node objNode, boolean bolWriteXmlDeclaration) throws Exception {
		Transformer objTransformer = TransformerFactory.newInstance().newTransformer();
		objTransformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		// A new transformer is made for every call, and the flag is inverted because the property
		// asks whether to omit. The text goes to a StringWriter, so UTF-8 only appears as the name
		// in the declaration.
		objTransformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, bolWriteXmlDeclaration ? "no" : "yes");
		StringWriter objWriter = new StringWriter();
		objTransformer.transform(new DOMSource(objNode), new StreamResult(objWriter));
		return objWriter.toString();
	}

	/**
	 * Applies the stylesheet to the document and answers the result as a DOM. A given directory
	 * is the base against which the stylesheet's includes and imports are resolved.
	 */
	public static Document xsltTransformer(Document xmlDocument, Document xmlXslt, String strXsltDirectory) throws Exception {
		DOMSource objXsltSource = new DOMSource(xmlXslt);
		if (strXsltDirectory != null) {
			// The file name need not exist; it only gives relative hrefs a base. A directory
			// /forms/a yields file:/forms/a/stylesheet.xslt, so an include of common.xsl resolves
			// to /forms/a/common.xsl.
			objXsltSource.setSystemId(new File(strXsltDirectory, "stylesheet.xslt").toURI().toString());
		}
		Transformer objTransformer = TransformerFactory.newInstance().newTransformer(objXsltSource);
		DOMResult objResult = new DOMResult(newDocumentBuilderFactory().newDocumentBuilder().newDocument());
		objTransformer.transform(new DOMSource(xmlDocument), objResult);
		return (Document) objResult.getNode();
	}

	/**
	 * Replaces, in every text and attribute value of the document, each placeholder
	 * <code>@@prefix:name@@</code> whose prefix is the given modifier prefix by the result of the
	 * handler's method <code>invokeFunction_name()</code>. Placeholders of another prefix, or
	 * whose method the handler lacks, stay as they are; with a null handler the document comes
	 * back unchanged. strPath names the document in error messages only.
	 */
	public static Document applyModifierToDocument(Document xmlDocument, String strPath, String strModifierPrefix, InvokeFunctions objInvokeFunctions) throws Exception {
		// A null document is also returned as it came.
		if (objInvokeFunctions == null || xmlDocument == null) {
			return xmlDocument;
		}
		// The prefix is quoted, so regex metacharacters in it match literally. With the prefix
		// mod, the text @@mod:today@@ calls invokeFunction_today().
		Pattern objPlaceholder = Pattern.compile("@@" + Pattern.quote(strModifierPrefix) + ":([A-Za-z0-9_]+)@@");
		applyModifierToNode(xmlDocument, objPlaceholder, objInvokeFunctions, strPath);
		return xmlDocument;
	}

	/**
	 * Text, CDATA and attribute nodes are rewritten. Every other node recurses into its attributes
	 * first and then its children.
	 */
	private static void applyModifierToNode(Node objNode, Pattern objPlaceholder, InvokeFunctions objInvokeFunctions, String strPath) throws Exception {
		if (objNode.getNodeType() == Node.TEXT_NODE || objNode.getNodeType() == Node.CDATA_SECTION_NODE
				|| objNode.getNodeType() == Node.ATTRIBUTE_NODE) {
			Matcher objMatcher = objPlaceholder.matcher(objNode.getNodeValue());
			StringBuffer strResult = new StringBuffer();
			while (objMatcher.find()) {
				String strValue = objMatcher.group();
				try {
					// getMethod finds only public methods without parameters, inherited ones
					// included. String.valueOf turns a null result into the text "null".
					Object objValue = objInvokeFunctions.getClass().getMethod("invokeFunction_" + objMatcher.group(1)).invoke(objInvokeFunctions);
					strValue = String.valueOf(objValue);
				} catch (NoSuchMethodException e) {
					// not a modifier of this handler: leave the placeholder
				} catch (Exception e) {
					// Any other failure stops the whole run. Nodes already rewritten keep their
					// new values.
					throw new Exception("Modifier " + objMatcher.group() + " failed in " + strPath, e);
				}
				// quoteReplacement keeps a $ or \ in the value literal instead of letting it be
				// read as a group reference.
				objMatcher.appendReplacement(strResult, Matcher.quoteReplacement(strValue));
			}
			objMatcher.appendTail(strResult);
			// The value is written back even when nothing matched.
			objNode.setNodeValue(strResult.toString());
			return;
		}
		NamedNodeMap objAttributes = objNode.getAttributes();
		// Only elements have attributes; for other nodes getAttributes answers null, which the
		// loop condition allows for.
		for (int i = 0; objAttributes != null && i < objAttributes.getLength(); i++) {
			applyModifierToNode(objAttributes.item(i), objPlaceholder, objInvokeFunctions, strPath);
		}
		NodeList objChildren = objNode.getChildNodes();
		for (int i = 0; i < objChildren.getLength(); i++) {
			applyModifierToNode(objChildren.item(i), objPlaceholder, objInvokeFunctions, strPath);
		}
	}

	private static DocumentBuilderFactory newDocumentBuilderFactory() throws Exception {
		DocumentBuilderFactory objDocBuilderFactory = DocumentBuilderFactory.newInstance();
		objDocBuilderFactory.setNamespaceAware(true);
		objDocBuilderFactory.setValidating(false);
		// These three features stop the parser from fetching external entities or DTDs while
		// parsing.
		objDocBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		objDocBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		objDocBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return objDocBuilderFactory;
	}
}
