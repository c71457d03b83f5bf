/*
 * Keeps parameter contents in memory in a synchronized map sorted by parameter id and answers
 * queries with plain lookups. Contents arrive one at a time through putParameter, or in bulk by
 * copying another collection's getParameters result.
 */
package cmed.globals.parameter;

import cmed.globals.parameter.content.Parametercontent;
import cmed.globals.parameter.token.Parametertoken;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public final class ParameterCollectionInfopointMapImplementation extends ParameterCollectionInfopoint {
	
	
	
	// ATTRIBUTES
	
	private Map<String, Parametercontent<?>> parameterContentMap = Collections.synchronizedMap(new TreeMap<String, Parametercontent<?>>());

	
	
	// CONSTRUCTORS
	
	public ParameterCollectionInfopointMapImplementation(String parameterInfoPointName){
		super(parameterInfoPointName);
	}
	
	public ParameterCollectionInfopointMapImplementation(String parameterInfoPointName, ParameterCollectionInfopoint parameterCollectionInfopoint){
		super(parameterInfoPointName);
		// Copy only after the map field is initialized
		putParameters(parameterCollectionInfopoint);
	}
	
	
	
	@Override
	public void putParameters(ParameterCollectionInfopoint parameterCollectionInfopoint) {
		// Keys are taken from the source's map as they are; an entry whose key already exists here
		// is replaced by the source's entry.
		parameterContentMap.putAll(parameterCollectionInfopoint.getParameters());
	}
	
	@Override
	public Map<String, Parametercontent<?>> getParameters() {
		// Returns the live map rather than a copy, so entries a caller puts into it are seen by
		// later queries.
		return this.parameterContentMap;
	}
	
	@Override
	public void putParameter(Parametercontent<?> parametercontent) {
		this.parameterContentMap.put(parametercontent.getRelatedParameterToken().getParameterId(), parametercontent);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <datatype> Parametercontent<datatype> queryParameterContent(
			Parametertoken<datatype> parametertoken) throws ParameterNotFoundException {
		Parametercontent<?> parametercontent;
		// A missing id, or an id mapped to null, ends in ParameterNotFoundException. Only the
		// token's id is used, so any token with the same id finds the entry.
		if((parametercontent = parameterContentMap.get(parametertoken.getParameterId())) == null){
			throw (new ParameterNotFoundException(this, parametertoken));
		} else {
			return (Parametercontent<datatype>)parametercontent;
		}
	}
	
	@Override
	public String queryParameterContentAsString(String parameterId) throws ParameterNotFoundException {
		Parametercontent<?> parametercontent;
		if((parametercontent = parameterContentMap.get(parameterId)) == null){
			throw (new ParameterNotFoundException(this, parameterId));
		} else {
			return parametercontent.getContentAsString();
		}
	}
	
	
	
}
