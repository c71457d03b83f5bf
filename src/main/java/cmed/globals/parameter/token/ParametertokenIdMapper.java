package cmed.globals.parameter.token;

/**
 * Two-way mapping between a caller-defined id type and Parametertoken, for code that keys
 * parameters by its own ids.
 */
public interface ParametertokenIdMapper<iddatatype> {
  /** Mapping your own ID type to the TMed Parametertoken.
    *
    **/
  public Parametertoken<?> translateToParametertoken(Customid<iddatatype> idForTranslationToParametertoken);
	
	/** Mapping the TMed Parametertoken to your own ID type.
	*
	**/
	public iddatatype translateToCustomid(Parametertoken<?> parametertokenForTranslationToCustomid);
	
}
