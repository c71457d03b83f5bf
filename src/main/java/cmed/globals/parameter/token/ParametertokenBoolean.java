/*
 * Ties a parameter id to Boolean content: the two factory methods wrap a string or a Boolean in a
 * ParametercontentBoolean that points back to this token, and the collection setter puts such a
 * wrapper into the target collection.
 */
package cmed.globals.parameter.token;

import cmed.globals.parameter.ParameterCollectionInfopoint;
import cmed.globals.parameter.content.Parametercontent;
import cmed.globals.parameter.content.ParametercontentBoolean;

/** Represents a CMed boolean parameter of a config file.
**/
public class ParametertokenBoolean extends Parametertoken<Boolean> {
  /** Creates a new ParametertokenBoolean instance. **/
  public ParametertokenBoolean(String parameterName) {
    // The superclass constructor also registers this token in ParametertokenRegistry, so creating
    // an instance is enough to make it known there.
    super(parameterName);
  }
  
/**
 * Any conversion of the text into a Boolean happens inside ParametercontentBoolean, not here.
 */
public Parametercontent<Boolean>  createParametercontentFromString(String parametercontentString) {
  return new ParametercontentBoolean(parametercontentString,this);
}

  @Override
  public void setParameterContentInParameterCollection(ParameterCollectionInfopoint targetParameterCollection, Boolean content) {
   // Builds the same wrapper as createParametercontentFromDatatype before storing it.
   targetParameterCollection.putParameter(new ParametercontentBoolean(content,this));  
  }

@Override
public Parametercontent<Boolean> createParametercontentFromDatatype(Boolean parametercontentValue) {
  return new ParametercontentBoolean(parametercontentValue,this);
}
}
