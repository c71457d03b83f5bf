package cmed.globals.parameter.content;

import cmed.globals.parameter.token.Parametertoken;

/**
 * Holds one typed value together with the token it belongs to. Only the constructors set the
 * token; the content can be replaced later and may be null.
 */
public abstract class Parametercontent<datatype> {

    private datatype content;

    protected Parametertoken<datatype> relatedParameterToken;

    /**
     * Leaves the content null, for subclasses that set it themselves.
     */
    protected Parametercontent(Parametertoken<datatype> relatedParametertoken) {

        this.relatedParameterToken = relatedParametertoken;

    }

    public Parametercontent(datatype content,
            Parametertoken<datatype> relatedParametertoken) {

        this(relatedParametertoken);
        this.content = content;

    }

    /**
     * Runs the subclass's parseFromString before the subclass's field initializers and constructor
     * body, so overrides must not rely on subclass state.
     */
    public Parametercontent(String contentString,
            Parametertoken<datatype> relatedParametertoken) {

        this(relatedParametertoken);
        parseFromString(contentString);

    }

    /**
     * Parses the given String and sets the content field of superclass equal to
     * the parsed value.
     * 
     * @param contentString
     *            String that should be parsed and used to set the superclass'
     *            content field
     */
    public abstract void parseFromString(String contentString);

    /**
     * Return String representation of this datatype content.
     * 
     * @return String representation of the content.
     */
    public abstract String getContentAsString();

    /**
     * Returns the ParameterToken related to this ParameterContent.
     */
    public final Parametertoken<datatype> getRelatedParameterToken() {

        return relatedParameterToken;

    }

    /**
     * Returns the content of this ParameterContent.
     */
    public final datatype getContent() {

        return content;

    }

    /**
     * Sets the content of this ParameterContent.
     * 
     * @param content
     *            the content
     */
    public final void setContent(datatype content) {

        this.content = content;

    }

}
