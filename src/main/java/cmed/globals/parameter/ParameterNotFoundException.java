/*
 * Checked exception thrown when a requested parameter cannot be supplied. Its message comes either
 * from an error code's text or from the parameter id and the queried infopoint's name.
 */
package cmed.globals.parameter;

import cmed.globals.parameter.token.Parametertoken;

public class ParameterNotFoundException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	public enum ParameterNotFoundErrorCode {
		PARAMETER_INFOPOINT_WAS_NULL("The supplied ParameterInfopoint was null"),
		PARAMETER_INFOPOINT_THREW_UNEXPECTED_EXCEPTION("An unexpected Exception occurred during querying the requested ParameterInfopoint"),
		PARAMETER_NOT_CONFIGURED("The requested Parameter was not configured properly within the ParameterInfopoint")
		;
		private String errorString;
		
		private ParameterNotFoundErrorCode(String errorString){
			this.errorString = errorString;
		}
		
		@Override
		public String toString(){
			return this.errorString;
		}
	}
	
	public ParameterNotFoundException(ParameterNotFoundErrorCode errorCode){
		// The enum's overridden toString supplies the fixed text, so the message is that text and
		// not the constant's name.
		super(errorCode.toString());
	}
	
	public ParameterNotFoundException(ParameterNotFoundErrorCode errorCode, Exception caughtException){
		super(errorCode.toString(), caughtException);
	}
	
	public ParameterNotFoundException(ParameterInfopoint queriedParameterInfopoint, Parametertoken<?> requestedParametertokenName){
		// Both arguments are dereferenced, so neither may be null; for id Foo and an infopoint
		// named Bar the message reads Parameter Foo not found in Bar.
		super("Parameter "+requestedParametertokenName.getParameterId()+" not found in "+queriedParameterInfopoint.getParameterInfoPointName());
	}

	public ParameterNotFoundException(ParameterInfopoint queriedParameterInfopoint, String queriedParametertokenName){
		super("Parameter "+queriedParametertokenName+" was provided as String and was not found in "+queriedParameterInfopoint.getParameterInfoPointName());
	}
	
	@Override
	public String toString(){
		// Returns the bare message, without the class name that Throwable's toString would put in
		// front.
		return super.getMessage();
	}
}
