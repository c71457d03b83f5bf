/*
 * Stores a Boolean parameter value; strings are turned into booleans with Boolean.parseBoolean,
 * which never throws.
 */
package cmed.globals.parameter.content;

import cmed.globals.parameter.token.Parametertoken;

public class ParametercontentBoolean extends Parametercontent<Boolean> {

    public ParametercontentBoolean(Boolean content,
            Parametertoken<Boolean> relatedParametertoken) {

        super(content, relatedParametertoken);

    }

    public ParametercontentBoolean(String content,
            Parametertoken<Boolean> relatedParametertoken) {

        // Only "true" in any letter case gives true; null, empty or any other text gives false.
        super(Boolean.parseBoolean(content), relatedParametertoken);

    }

    public void parseFromString(String contentString) {
        super.setContent(Boolean.parseBoolean(contentString));
    }

    public String getContentAsString() {
        return getContent().toString();
    }

}
