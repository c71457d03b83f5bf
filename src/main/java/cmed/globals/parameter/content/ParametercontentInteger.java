/*
 * Stores an Integer parameter value, parsing strings with Integer.parseInt.
 */
package cmed.globals.parameter.content;

import cmed.globals.parameter.token.Parametertoken;

public class ParametercontentInteger extends Parametercontent<Integer> {

    public ParametercontentInteger(Integer content,
            Parametertoken<Integer> relatedParametertoken) {

        super(content, relatedParametertoken);

    }

    public ParametercontentInteger(String content,
            Parametertoken<Integer> relatedParametertoken) {

        // Throws NumberFormatException on null, blank, non-digit or out-of-range text; "42" gives
        // 42, while "3000000000" exceeds int and throws.
        super(Integer.parseInt(content), relatedParametertoken);

    }

    public void parseFromString(String contentString) {
        // If parsing throws, the content keeps its earlier value.
        super.setContent(Integer.parseInt(contentString));
    }

    public String getContentAsString() {
        return getContent().toString();
    }
}
