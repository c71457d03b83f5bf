/*
 * Stores a String parameter value unchanged; parsing is plain assignment.
 */
package cmed.globals.parameter.content;

import cmed.globals.parameter.token.Parametertoken;

public class ParametercontentString extends Parametercontent<String> {

    public ParametercontentString(String content,
            Parametertoken<String> relatedParametertoken) {

        // With the type set to String, both public base constructors take (String, token), so the
        // protected one is called and the content is set afterwards.
        super(relatedParametertoken);
        super.setContent(content);
    }

    public void parseFromString(String contentString) {
        super.setContent(contentString);
    }

    public String getContentAsString() {
        return getContent().toString();
    }
}
