package cmed.globals.parameter.content;

import cmed.globals.parameter.token.Parametertoken;
import cmed.globals.tools.xml.XMLConverter;

import org.w3c.dom.Element;

public class ParametercontentDomElement extends Parametercontent<Element> {

    public ParametercontentDomElement(Element content,
            Parametertoken<Element> relatedParametertoken) {

        super(content, relatedParametertoken);

    }

    /**
     * Like parseFromString, a parse failure here is thrown to the caller rather than swallowed.
     */
    public ParametercontentDomElement(String content,
            Parametertoken<Element> relatedParametertoken) throws Exception {

        super(XMLConverter.convertStringToXMLDocument(content).getDocumentElement(), relatedParametertoken);

    }

    public void parseFromString(String contentString) {
        try {
            super.setContent(XMLConverter.convertStringToXMLDocument(contentString).getDocumentElement());
        } catch (Exception e) {
            // content stays unchanged if parsing fails, and the caller is told
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Any conversion failure yields an empty string instead of an exception.
     */
    public String getContentAsString() {
        try {
            return XMLConverter.convertNodeToString(getContent(), false);
        } catch (Exception e) {
            return "";
        }
    }
}
