package cmed.globals.tools.xml;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.logging.advanced.AdvancedLogging;
import cmed.globals.tools.io.IOUtilities;
import cmed.globals.tools.replace.InvokeFunctions;
import cmed.globals.tools.url.CMedURLStreamFactory;

import com.sun.org.apache.xml.internal.serialize.OutputFormat;
import com.sun.org.apache.xml.internal.serialize.XMLSerializer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Static helpers that read XML files and streams into DOM Documents and write Documents back to
 * the file system.
 */
public class XMLReadWrite {

	private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());

	public static Document readXMLDocumentFromFile(String strPath, String strFilename) throws Exception {
		// File.separator is always inserted, so a strPath that already ends in a separator yields
		// a doubled separator.
		return readXMLDocumentFromFile(strPath + File.separator + strFilename);
	}

	/**
	 * <b>Method to read in an XML Document</b>
	 * <li>Read XML Document from file located at strFilePath</li><br>
	 *
	 * @param strFilePath
	 * @return XML Document, or null if the file could not be read or parsed
	 * @throws Exception
	 */
	public static Document readXMLDocumentFromFile(String strFilePath) throws Exception {
		Document xmlDocument = null;
		cat.debug("Read XML Document from File: " + strFilePath);
		try {
			// The stream is closed at the end of the try, also when parsing fails.
			try (InputStream inputStream = CMedURLStreamFactory.openInputStream(strFilePath)) {
				// Create DocumentBuilder
				DocumentBuilderFactory objDocBuilderFactory = DocumentBuilderFactory.newInstance();
				// Set namespaces
				objDocBuilderFactory.setNamespaceAware(true);
				objDocBuilderFactory.setValidating(false);
				// Do not resolve external entities or DTDs
				objDocBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				objDocBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				// This feature name is parser-specific; if the parser rejects it, setFeature
				// throws ParserConfigurationException, the outer catch handles it, and the method
				// returns null.
				objDocBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				DocumentBuilder objDocBuilder = objDocBuilderFactory.newDocumentBuilder();
				// Create DOM Document from the stream.
				xmlDocument = objDocBuilder.parse(inputStream);
				return xmlDocument;
			} catch (IOException ioException) {
				// Any IOException from opening or parsing ends up here, not only a missing file.
				// Parse errors (SAXException) reach the outer catch instead. On every shown path
				// the caller gets null rather than an exception.
				cat.error("Not able to read File:" + strFilePath + " ... cause: it does not exist", ioException);
				// An unreadable file yields null instead of an empty Document.
				return null;
			}
		} catch (Exception e) {
			cat.error("Error when try to read XML Document from File '" + strFilePath + "'.", e);
			return null;
		}
	}

	/**
	 * Returns null if parsing fails. In that case, whatever the stream still holds is dumped to
	 * the error log.
	 */
	public static Document readInputStreamToXML(InputStream objSource) throws Exception {

		Document xmlDoc = null;
		String strSource = "";

		try {
			DocumentBuilderFactory objDocBuilderFactory = DocumentBuilderFactory.newInstance();
			objDocBuilderFactory.setNamespaceAware(true);
			objDocBuilderFactory.setValidating(false);
			// Do not resolve external entities or DTDs
			objDocBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			objDocBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			objDocBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder objDocBuilder = objDocBuilderFactory.newDocumentBuilder();
			xmlDoc = objDocBuilder.parse(objSource);
		} catch (Exception e) {
			cat.error("Error when try to convert InputStream to XML.", e);
			if (objSource != null) {
				// Debug: Print Stream Content as String !!
				ByteArrayOutputStream objOutputStream = new ByteArrayOutputStream();
				// The stream is copied in 64 * 1024 = 65536 byte chunks, but the whole remainder
				// is kept in memory. Bytes the parser already consumed are not shown.
				byte buffer[] = new byte[64 * 1024];
				int intBytes = 0;
				// Read the stream into a byte buffer
				while ((intBytes = objSource.read(buffer)) != -1) {
					objOutputStream.write(buffer, 0, intBytes);
				}
				// The bytes are decoded with the platform default charset, which is used only for
				// the log text.
				strSource = new String(objOutputStream.toByteArray());
				cat.error("----------------------------- Stream Content -----------------------------");
				cat.error(strSource);
				// end print Stream Content
				cat.error("----------------------------- Stream Content -----------------------------");
			} else {
				cat.error("ERROR: The DocumentItemStream is NULL!");
			}
		}
		return xmlDoc;
	}

	/**
	 * 
	 * <b>Read in an XML document as Node, and apply modifier to it.</b>
	 * <li>Gets XML Document at given path.</li>
	 * <li>Converts it to Element Node and applies an invoked modifier to it.</li>
	 * <li>(Modifier is specified by its prefix)</li><br>
	 * 
	 * @param strXMLDocumentToModifyPath
	 *            - File path to create the XML Document from (String)
	 * @param strModifierPrefix
	 *            - Prefix as String that specifies the modifier
	 * @param objInvokeFunctions
	 *            - Handler to invoke the functions
	 * @return Document - Document that represents the content of the file with applied modifiers
	 * @throws Exception
	 *             - when the XML Document can't be created properly
	 */
	public static Document readXmlFromFileToNodeAndApplyModifier(String strXMLDocumentToModifyPath, String strModifierPrefix, InvokeFunctions objInvokeFunctions)
			throws Exception {
		// Read XML Document from given Path.
		cat.debug("Reading XML: " + strXMLDocumentToModifyPath);
		// Any read or parse failure gives null here, and that null is passed on unchanged to the
		// logging and modifier calls.
		Document objXmlDoc = readXMLDocumentFromFile(strXMLDocumentToModifyPath);
		// The logging string is built even when debug output is disabled.
		cat.debug("Content of XML: " + AdvancedLogging.compileAdvancedLoggingString(objXmlDoc, false, "Content of XML"));
		// Modify Document and return it
		return XMLConverter.applyModifierToDocument(objXmlDoc, strXMLDocumentToModifyPath, strModifierPrefix, objInvokeFunctions);
	}

	/**
	 * <b>Method to write a DOM Document to a file in a directory</b>
	 * <li>Write DOM Document to file system at strPath+File.Separator+strFilename</li>
	 * <li>If path contains directories that are not available, they will be created</li>
	 * <li>Uses XSL Transformer to create a string.</li>
	 * <li>Writes the string to the file with UTF-8 encoding.</li><br>
	 *
	 * @param xmlDoc
	 * @param strPath
	 * @param strFilename
	 * @return true if the file was written, false otherwise
	 */
	public static synchronized boolean writeXMLDocumentToFS(Document xmlDoc, String strPath, String strFilename) {
		String strFilePath = strPath + File.separator + strFilename;
		String strXml = "";
		// A null Document returns false before any directory or file is created.
		if (xmlDoc != null) {
			// Create path if not existent.
			IOUtilities.createDirectoryIfMissing(strPath);
			// Create xml-file with path and name.
			IOUtilities.createFile(strFilePath);
			try {
				StringWriter objStrWriter = new StringWriter();
				StreamResult objStreamResult = new StreamResult(objStrWriter);
				TransformerFactory objTransFactory = TransformerFactory.newInstance();
				Transformer objTrans = objTransFactory.newTransformer();
				// Set output properties
				objTrans.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				objTrans.setOutputProperty(OutputKeys.INDENT, "yes");
				objTrans.setOutputProperty(OutputKeys.METHOD, "xml");
				// Apache transformer extension key that sets 4 spaces per nesting level. Plain
				// INDENT alone does not fix the width.
				objTrans.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
				// Use objTrans (Transformer object) to interpret the Document as String.
				objTrans.transform(new DOMSource(xmlDoc.getDocumentElement()), objStreamResult);
				// The full XML text is held in memory before anything is written to the file.
				strXml = objStreamResult.getWriter().toString();
				// The file is now created and can be written to; the streams close at the end of the
				// try, also when the write fails.
				try (BufferedOutputStream objOutStream = new BufferedOutputStream(new FileOutputStream(strFilePath));
						// Create Stream writer and create file content (with UTF-8).
						OutputStreamWriter objStreamWriter = new OutputStreamWriter(objOutStream, "UTF-8")) {
					objStreamWriter.write(strXml);
				}
				cat.debug("XML Document copied to: " + strFilePath);
				return true;
			} catch (Exception e) {
				cat.error("Could not write XML Document to file!", e);
				return false;
			}
		} else {
			cat.error("Cannot write file: " + strFilePath + " reason: DOM Document is NULL!");
			return false;
		}
	}

	/**
	 * <b>Method to write a DOM Document to a file in a directory</b>
	 * <li>Write DOM Document to file system at strPath+File.Separator+strFilename</li>
	 * <li>If path contains directories that are not available, they will be created</li>
	 * <li>Uses OutputFormat and XMLSerializer to write to file, overwriting an existing file.</li><br>
	 *
	 * @param xmlDoc
	 * @param strPath
	 * @param strFilename
	 * @return true if the file was written, false otherwise
	 */
	public static synchronized boolean writeXMLToFS(Document xmlDoc, String strPath, String strFilename) {

		String strFilePath = strPath + File.separator + strFilename;

		if (xmlDoc != null) {
			// Create path if not existent.
			IOUtilities.createDirectoryIfMissing(strPath);
			// false truncates an existing file instead of appending to it; the stream closes at the
			// end of the try, also when serializing fails.
			try (FileOutputStream objFileOutStream = new FileOutputStream(strFilePath, false)) { // overwrite existing
				// Set the outputformat for the file output.
				OutputFormat objOutformat = new OutputFormat("XML", "UTF-8", true);
				// One space per nesting level, unlike the 4 used by writeXMLDocumentToFS.
				objOutformat.setIndent(1);
				objOutformat.setIndenting(true);

				// Set up XMLSerializer
				XMLSerializer objSerializer = new XMLSerializer(objFileOutStream, objOutformat);
				objSerializer.asDOMSerializer();

				// Write file using Serializer
				objSerializer.serialize(xmlDoc.getDocumentElement());
				cat.debug("XML Document copied to: " + strFilePath);
				return true;
			} catch (Exception xe) {
				cat.error("Could not create Xml File: " + strFilePath + "details: ", xe);
				return false;
			}
		} else {
			cat.error("Cannot write file: " + strFilePath + " reason: DOM Document is NULL!");
			return false;
		}
	}
}
