// Stand-in for the EHR SDK's XML reader (the SDK can't be had): turns an element into a document
// of its own.
package com.spirit.xml.reader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlReader {
  /** A new namespace-aware document whose root is a deep copy of the element. */
  public Document read(Element element) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    Document document = factory.newDocumentBuilder().newDocument();
    document.appendChild(document.importNode(element, true));
    return document;
  }
}
