/*
 * Ties a parameter id to Integer content: text or an Integer value is wrapped in a
 * ParametercontentInteger linked to this token, and the collection setter stores such a wrapper.
 */
package cmed.globals.parameter.token;

import cmed.globals.parameter.ParameterCollectionInfopoint;
import cmed.globals.parameter.content.Parametercontent;
import cmed.globals.parameter.content.ParametercontentInteger;

/** Represents a CMed integer parameter of a config file.
**/
public class ParametertokenInteger extends Parametertoken<Integer> {
  /** Creates a new ParametertokenInteger instance. **/
  public ParametertokenInteger(String parameterName) {
    // The superclass constructor registers the new token in ParametertokenRegistry.
    super(parameterName);
  }
  
public Parametercontent<Integer>  createParametercontentFromString(String parametercontentString) {
  // Turning the text into an Integer is left to ParametercontentInteger.
  return new ParametercontentInteger(parametercontentString,this);
}

@Override
public void setParameterContentInParameterCollection(ParameterCollectionInfopoint targetParameterCollection, Integer content) {
  // Wraps the value exactly as createParametercontentFromDatatype does, then hands it to the
  // collection.
  targetParameterCollection.putParameter(new ParametercontentInteger(content,this));
}

@Override
public Parametercontent<Integer> createParametercontentFromDatatype(Integer content) {
  return new ParametercontentInteger(content,this);
}
}
