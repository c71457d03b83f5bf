/*
 * Chains several parameter sources into one. Each query walks the added infopoints in the order
 * they were added and returns the first answer that does not throw ParameterNotFoundException,
 * logging every miss and the hit at debug level. Because the sequence itself implements
 * ParameterInfopoint, it can sit inside another sequence, where its failure counts as one more
 * miss. Only when no infopoint answers does it throw a new ParameterNotFoundException naming this
 * sequence.
 */
package cmed.globals.parameter;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.parameter.content.Parametercontent;
import cmed.globals.parameter.token.Parametertoken;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class ParameterInfopointQuerysequence implements ParameterInfopoint {
	
	
	
	/******************************************************************************************************************/
	/***************************************************** ATTRIBUTES *************************************************/
	/******************************************************************************************************************/
	
	public static final CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());
	
	/**
	 * The list order is the query priority: an infopoint added earlier shadows any later one that
	 * holds the same id.
	 */
	private List<ParameterInfopoint> parameterInfoPointList = Collections.synchronizedList(new Vector<ParameterInfopoint>());
	private String  parameterInfoPointName;
	
	
	
	/******************************************************************************************************************/
	/**************************************************** CONSTRUCTORS ************************************************/
	/******************************************************************************************************************/
	
	// HIDDEN CONSTRUCTOR
	
	private ParameterInfopointQuerysequence(){
		
	}
	
	// CONSTRUCTOR - Setzt nur den Namen
	
	public ParameterInfopointQuerysequence(String parameterInfoPointName){
		
		// Uebertragen der Parameter in die Attribute
		
		this.parameterInfoPointName = parameterInfoPointName;
		
	}
	
	// CONSTRUCTOR - Setzt den Namen und fuegt die Parameterinfopoints hinzu
	
	public ParameterInfopointQuerysequence(String parameterInfoPointName, ParameterInfopoint... parameterInfopoint){
		
		// Uebertragen der Parameter in die Attribute
		
		this.parameterInfoPointName = parameterInfoPointName; 
		
		// Infopoints are added in argument order, so the first argument is asked first; null
		// arguments are logged and skipped by addParameterInfoPoint.
		for(ParameterInfopoint currentParameterInfopoint : parameterInfopoint){
			this.addParameterInfoPoint(currentParameterInfopoint);
		}
		
	}
	
	
	// CONSTRUCTOR - Verwendet einen Standardnamen

	public ParameterInfopointQuerysequence(ParameterInfopoint... parameterInfopoint){
		
		// Uses the fixed name AdHocQuerySequence, so exception messages and debug lines cannot
		// tell two such sequences apart.
		this("AdHocQuerySequence", parameterInfopoint);
		
	}

	

	/******************************************************************************************************************/
	/******************************************** CONFIGURATION-METHODEN **********************************************/
	/******************************************************************************************************************/
	
	public void addParameterInfoPoint(ParameterInfopoint parameterInfopoint){
		// A null infopoint is refused with an error log rather than an exception, so it never
		// reaches the list and the query loops need no null check.
		if(parameterInfopoint == null){
			cat.error("Cannot add a ParameterInfopoint if it is NULL");
			return;
		}
		parameterInfoPointList.add(parameterInfopoint);
	}
	
	
	// Fragt die Parameterinfopoints der Reihe nach ab und liefert den ersten Treffer
	@Override
	public <datatype> Parametercontent<datatype> queryParameterContent(Parametertoken<datatype> parameterToken) throws ParameterNotFoundException {
		ParameterInfopoint currentParameterInfoPoint;
		Iterator<ParameterInfopoint> parameterInfoPointIterator = parameterInfoPointList.iterator();
		// For a list of A then B where only B holds the id, A throws and a not-found line is
		// logged, then a found line is logged and B's content is returned.
		while(parameterInfoPointIterator.hasNext()){
			currentParameterInfoPoint = parameterInfoPointIterator.next();
			// Only ParameterNotFoundException is caught; any other exception from an infopoint
			// leaves the loop and reaches the caller without the later infopoints being asked.
			try {
				Parametercontent<?> parameterInfoPointQueryResult = currentParameterInfoPoint.queryParameterContent(parameterToken);
				cat.debug("Parametertoken >"+parameterToken+"< was found in ParameterInfopoint: >"+currentParameterInfoPoint.getParameterInfoPointName()+"<");
				@SuppressWarnings("unchecked")
				Parametercontent<datatype> typedParameterInfoPointQueryResult = (Parametercontent<datatype>)parameterInfoPointQueryResult;
				return typedParameterInfoPointQueryResult;
			} catch (ParameterNotFoundException parameterNotFoundException) {
				cat.debug("Parametertoken >"+parameterToken+"< was not found in ParameterInfopoint: >"+currentParameterInfoPoint.getParameterInfoPointName()+"<");
			}
		}
		// Reached only when the list is empty or every infopoint threw ParameterNotFoundException.
		throw(new ParameterNotFoundException(this, parameterToken));
	}

	@Override
	public String queryParameterContentAsString(String parameterId) throws ParameterNotFoundException {
		String parameterInfoPointQueryResult;
		ParameterInfopoint currentParameterInfoPoint;
		Iterator<ParameterInfopoint> parameterInfoPointIterator = parameterInfoPointList.iterator();
		while(parameterInfoPointIterator.hasNext()){
			currentParameterInfoPoint = parameterInfoPointIterator.next();
			try {
				// Same walk as queryParameterContent, but by id string, returning each infopoint's
				// own string form of the value.
				parameterInfoPointQueryResult = currentParameterInfoPoint.queryParameterContentAsString(parameterId);
				cat.debug("Parametertoken >"+parameterId+"< was found in ParameterInfopoint: >"+currentParameterInfoPoint.getParameterInfoPointName()+"<");
				return parameterInfoPointQueryResult;
			} catch (ParameterNotFoundException parameterNotFoundException) {
				cat.debug("Parametertoken >"+parameterId+"< was not found in ParameterInfopoint: >"+currentParameterInfoPoint.getParameterInfoPointName()+"<");
			}
		}
		throw(new ParameterNotFoundException(this, parameterId));
	}
	
	/******************************************************************************************************************/
	/***************************************************** INTERFACE-METHODEN *****************************************/
	/******************************************************************************************************************/
	
	@Override
	public String getParameterInfoPointName() {
		return parameterInfoPointName;
	}
	
}
