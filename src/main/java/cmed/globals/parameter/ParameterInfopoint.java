package cmed.globals.parameter;

import cmed.globals.parameter.content.Parametercontent;
import cmed.globals.parameter.token.Parametertoken;

/*
 * Abstraktion einer Quelle, aus der Parameterinhalte abgefragt werden koennen.
 */

public interface ParameterInfopoint {
	
	
	// Liefert den Parametercontent zum uebergebenen Parametertoken oder wirft eine ParameterNotFoundException.
	public abstract <contentdatatype> Parametercontent<contentdatatype> queryParameterContent(Parametertoken<contentdatatype> parametertoken) throws ParameterNotFoundException;
	
	// Liefert den Inhalt zur uebergebenen parameterId als String oder wirft eine ParameterNotFoundException.
	public abstract String queryParameterContentAsString(String parameterId) throws ParameterNotFoundException;
	
	/**
	 * Name used in debug logs and in ParameterNotFoundException messages to show which infopoint
	 * was queried. Sequences default to AdHocQuerySequence.
	 */
	public abstract String getParameterInfoPointName();
		
}
