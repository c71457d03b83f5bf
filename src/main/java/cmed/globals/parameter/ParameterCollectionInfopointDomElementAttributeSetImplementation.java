/*
 * Keeps parameters as attributes of one DOM element. Each content is written as an attribute named
 * by its parameter id, with the content's string form as the value. Every read turns the attribute
 * text back into a content object through the token that ParametertokenRegistry holds for that
 * name. Reads and writes go straight to the element and no separate copy is held, so changes other
 * code makes to the same element show up at once.
 */
package cmed.globals.parameter;

import cmed.globals.parameter.content.Parametercontent;
import cmed.globals.parameter.token.Parametertoken;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public final class ParameterCollectionInfopointDomElementAttributeSetImplementation extends ParameterCollectionInfopoint {
	
	
	
	// ATTRIBUTES
	
	private Element  attributeSetContainer;
	
	
	
	// CONSTRUCTORS
	public ParameterCollectionInfopointDomElementAttributeSetImplementation(String parameterInfoPointName, Element parameterContentSetContainer){
		super(parameterInfoPointName);
		this.attributeSetContainer = parameterContentSetContainer;
	}
	
	public ParameterCollectionInfopointDomElementAttributeSetImplementation(String parameterInfoPointName, ParameterCollectionInfopoint parameterCollectionInfopoint, Element parameterContentSetContainer){
		super(parameterInfoPointName);
		this.attributeSetContainer = parameterContentSetContainer;
		// Copy only after the container is set
		putParameters(parameterCollectionInfopoint);
	}
	
	
	
	@Override
	public void putParameters(ParameterCollectionInfopoint parameterCollectionInfopoint) {
		Collection<Parametercontent<?>> originalParameterCollection = parameterCollectionInfopoint.getParameters().values();
		Iterator<Parametercontent<?>> originalParameterCollectionIterator = originalParameterCollection.iterator();
		while(originalParameterCollectionIterator.hasNext()){
			Parametercontent<?> currentParameterContent = originalParameterCollectionIterator.next();
			// lookupNamespaceURI(null) gives the element's default namespace, so parameters are
			// written in that namespace. setAttributeNS replaces an attribute of the same name, so
			// a copied id overwrites the one already present.
			attributeSetContainer.setAttributeNS(attributeSetContainer.lookupNamespaceURI(null), currentParameterContent.getRelatedParameterToken().getParameterId(), currentParameterContent.getContentAsString());
		}
	}
	
	@Override
	public Map<String, Parametercontent<?>> getParameters() {
		// A new map is built on every call, sorted by attribute name. Changes to the returned map
		// do not reach the element; use putParameter to store.
		Map<String, Parametercontent<?>> parameterContentMap = Collections.synchronizedMap(new TreeMap<String, Parametercontent<?>>());
		NamedNodeMap attributeMap    = attributeSetContainer.getAttributes();
		int          attributeMapLength     = attributeMap.getLength();
		for(int attributeMapPosition = 0; attributeMapPosition < attributeMapLength; attributeMapPosition++){
			// Every attribute of the element becomes an entry, keyed by its qualified name and
			// parsed by the token registered under that same name.
			parameterContentMap.put(
					((Attr)attributeMap.item(attributeMapPosition)).getName(),
					ParametertokenRegistry.getParameterToken(((Attr)attributeMap.item(attributeMapPosition)).getName())
						.createParametercontentFromString(
								((Attr)attributeMap.item(attributeMapPosition)).getValue()));
		}
		return parameterContentMap;
	}
	
	@Override
	public void putParameter(Parametercontent<?> parametercontent) {
		attributeSetContainer.setAttributeNS(attributeSetContainer.lookupNamespaceURI(null), parametercontent.getRelatedParameterToken().getParameterId(), parametercontent.getContentAsString());
	}

	@SuppressWarnings("unchecked")
	@Override
	public <contentdatatype> Parametercontent<contentdatatype> queryParameterContent(
			Parametertoken<contentdatatype> parametertoken) throws ParameterNotFoundException {
		// Presence is checked first so that a missing attribute is reported as
		// ParameterNotFoundException.
		if(attributeSetContainer.hasAttributeNS(attributeSetContainer.lookupNamespaceURI(null), parametertoken.getParameterId()) == true){
			// The content is rebuilt from the attribute text with the registry's token for the id,
			// not with the token passed in; the cast to the caller's type is unchecked.
			return (Parametercontent<contentdatatype>)ParametertokenRegistry.getParameterToken(parametertoken.getParameterId()).createParametercontentFromString(attributeSetContainer.getAttributeNS(attributeSetContainer.lookupNamespaceURI(null), parametertoken.getParameterId()));	
		} else {
			throw (new ParameterNotFoundException(this, parametertoken));
		}
	}

	@Override
	public String queryParameterContentAsString(String parameterId) throws ParameterNotFoundException {
		if(attributeSetContainer.hasAttributeNS(attributeSetContainer.lookupNamespaceURI(null), parameterId) == true){
			return attributeSetContainer.getAttributeNS(attributeSetContainer.lookupNamespaceURI(null),parameterId);	
		} else {
			throw (new ParameterNotFoundException(this, parameterId));
		}
	}
	
}
