/*
 * Ties a parameter id to String content, so both factory methods take a String and wrap it in a
 * ParametercontentString linked to this token.
 */
package cmed.globals.parameter.token;

import cmed.globals.parameter.ParameterCollectionInfopoint;
import cmed.globals.parameter.content.Parametercontent;
import cmed.globals.parameter.content.ParametercontentString;

/** Represents a CMed String parameter of a config file.
**/
public class ParametertokenString extends Parametertoken<String> {
  /** Creates a new ParametertokenString instance. **/
  public ParametertokenString(String parameterName) {
    // Creating the token also registers it in ParametertokenRegistry through the superclass
    // constructor.
    super(parameterName);
  }

  @Override
    public Parametercontent<String> createParametercontentFromString(String parametercontentString) {
    // Here the text and the value share the same type, so this path and
    // createParametercontentFromDatatype differ only in how the content class treats them.
    return new ParametercontentString(parametercontentString,this);
  }

  @Override
  public void setParameterContentInParameterCollection(ParameterCollectionInfopoint targetParameterCollection, String content) {
    // Stores the wrapper in the target collection.
    targetParameterCollection.putParameter(new ParametercontentString(content,this));
  }

@Override
public Parametercontent<String> createParametercontentFromDatatype(String content) {
  return new ParametercontentString(content,this);
}
 }
