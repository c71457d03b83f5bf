/*
 * Ties a parameter id to DOM Element content by wrapping text or an Element in
 * ParametercontentDomElement objects linked to this token, and can store such a wrapper in a
 * parameter collection.
 */
package cmed.globals.parameter.token;

import cmed.globals.parameter.ParameterCollectionInfopoint;
import cmed.globals.parameter.content.Parametercontent;
import cmed.globals.parameter.content.ParametercontentDomElement;

import org.w3c.dom.Element;

/** Represents a CMed DOM element parameter of a config file.
**/
public class ParametertokenDomElement extends Parametertoken<Element> {
  /** Creates a new ParametertokenDomElement instance. **/
  public ParametertokenDomElement(String parameterName) {
    // Registration in ParametertokenRegistry happens in the superclass constructor.
    super(parameterName);
  }

  @Override
  public Parametercontent<Element> createParametercontentFromString(String parametercontentString) {
    // Building the content from text can throw, unlike the Element-based path below.
    try {
      return new ParametercontentDomElement(parametercontentString,this);
    } catch (Exception e) {
      // Any exception is swallowed and null comes back, so callers must test the result for null
      // rather than catch an exception.
      return null;
    }
  }

  @Override
  public void setParameterContentInParameterCollection(ParameterCollectionInfopoint targetParameterCollection, Element content) {
    // Takes an already built Element, so no parsing step and no try block are needed here.
    targetParameterCollection.putParameter(new ParametercontentDomElement(content,this));
  }

@Override
public Parametercontent<Element> createParametercontentFromDatatype(Element content) {
  return new ParametercontentDomElement(content,this);
  }
 }
