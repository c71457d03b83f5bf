/*
 * Base for parameter sources that hold a whole set of parameter contents and can copy each other's
 * contents through putParameters and getParameters. It keeps only the name. The two lookup methods
 * stay abstract, so each subclass decides how an entry is found and when
 * ParameterNotFoundException is thrown.
 */
package cmed.globals.parameter;

import cmed.globals.parameter.content.Parametercontent;
import cmed.globals.parameter.token.Parametertoken;

import java.util.Map;

public abstract class ParameterCollectionInfopoint implements ParameterInfopoint {
	
	
	
	// ATTRIBUTES
	
	private String  parameterInfoPointName;
	
	
	
	// HIDDEN CONSTRUCTOR
	
	protected ParameterCollectionInfopoint(String parameterInfoPointName){
		this.parameterInfoPointName = parameterInfoPointName;
	}
	
	
	
	// CONSTRUCTOR
	
	public ParameterCollectionInfopoint(String parameterInfoPointName, ParameterCollectionInfopoint parameterCollectionInfopoint){
		this(parameterInfoPointName);
		putParameters(parameterCollectionInfopoint);
	}
	
	
	
	/**
	 * Both subclasses store by parameter id, so an id that is already present is overwritten by
	 * the copied entry.
	 */
	public abstract void putParameters(ParameterCollectionInfopoint parameterCollectionInfopoint);
	
	public abstract Map<String, Parametercontent<?>> getParameters();
	
	public abstract void putParameter(Parametercontent<?> parametercontent);
	
	// METHODEN AUS DEM INTERFACE ParameterInfopoint
	
	@Override
	public abstract <contentdatatype> Parametercontent<contentdatatype> queryParameterContent(Parametertoken<contentdatatype> parametertoken) throws ParameterNotFoundException;
	
	@Override
	public abstract String queryParameterContentAsString(String parameterId) throws ParameterNotFoundException;
	
	/**
	 * Final, so the name given at construction is what ParameterNotFoundException messages and the
	 * query sequence's debug lines show.
	 */
	@Override
	public final String getParameterInfoPointName() {
		return parameterInfoPointName;
	}
	
	
	
}
