/*
 * Wraps the SOAP body of an archive form request as a DOM document and exposes it through the
 * ParameterCollectionInfopoint interface. The body is either created with an "ihe"-prefixed root
 * in namespace urn:ihe:iti:rfd:2007 or taken from a supplied document. Queries look the id up in a
 * static name-to-EnumParameter map, and only ArchiveFormRequest is returned, as DOM element
 * content. Storing parameters only logs an error.
 */
package cmed.globals.entities;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.parameter.ParameterCollectionInfopoint;
import cmed.globals.parameter.ParameterNotFoundException;
import cmed.globals.parameter.ParametertokenRegistry;
import cmed.globals.parameter.content.Parametercontent;
import cmed.globals.parameter.content.ParametercontentDomElement;
import cmed.globals.parameter.enumeration.EnumParameter;
import cmed.globals.parameter.token.Parametertoken;
import cmed.globals.tools.xml.XmlUtilities;
import cmed.globals.tools.xml.dom.XDocument;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;

public class CMedArchiveFormRequest extends ParameterCollectionInfopoint {

   private static CMedLogger                                        cat                  = new

   CMedLogger(new CMedLog4JLoggingTargetImpl());
   Document                                        soapRequestBody;
   /**
    * Filled once at class load with every EnumParameter keyed by getStrName; if two constants
    * share a name, the later one in declaration order wins.
    */
   private static Map<String, EnumParameter> parameterEnums = Collections
                                                                  .synchronizedMap(new TreeMap<String, EnumParameter>());
   static {
      for (final EnumParameter currentParameterEnum : EnumSet
            .allOf(EnumParameter.class)) {
         parameterEnums.put(currentParameterEnum.getStrName(),
               currentParameterEnum);
      }
   }

   public CMedArchiveFormRequest() {
      super("ArchiveFormSoapRequest");
      initialize();
   }

   /**
    * Unlike the no-argument constructor, this one does not call initialize; the body is the
    * supplied document wrapped in an XDocument.
    */
   public CMedArchiveFormRequest(final Document xmlArchiveFormRequest,
         final String strNamespaceURI)
   {
      super("ArchiveFormSoapRequest");
      soapRequestBody = new XDocument(xmlArchiveFormRequest);
      return;
   }

   /**
    * Replaces any existing body with a new document whose root element is named by
    * ArchiveFormRequest's query parameter.
    */
   public void initialize() {
      soapRequestBody = XmlUtilities.createDocumentWithNS(
            EnumParameter.ArchiveFormRequest.getStrQueryParameter(), "ihe",
            "urn:ihe:iti:rfd:2007");
      return;
   }

   public Document getSoapRequestBody() {
      return soapRequestBody;
   }

   @Override
   public void putParameters(
         final ParameterCollectionInfopoint parameterCollectionInfopoint)
   {
      final Map<String, Parametercontent<?>> parametermap = parameterCollectionInfopoint
            .getParameters();
      // Each entry goes through putParameter, so one error is logged per parameter and nothing is
      // stored.
      for (final Parametercontent<?> currentParametercontent : parametermap
            .values())
         putParameter(currentParametercontent);
      return;
   }

   @Override
   public Map<String, Parametercontent<?>> getParameters() {
      // Returns null rather than an empty map, so callers must check before iterating.
      return null;
   }

   @Override
   public void putParameter(final Parametercontent<?> parametercontent) {
      cat.error("No Parameter available for ArchiveFormRequest");
      return;
   }

   @SuppressWarnings({ "unchecked", "rawtypes" })
   @Override
   public <contentdatatype> Parametercontent<contentdatatype> queryParameterContent(
         final Parametertoken<contentdatatype> parametertoken)
         throws ParameterNotFoundException
   {
      Parametercontent<contentdatatype> returnobject = null;

      final EnumParameter objParameter = parameterEnums.get(parametertoken.getParameterId());
      // An id that names no EnumParameter is not found, like any other unknown parameter.
      if (objParameter == null) throw new ParameterNotFoundException(this, parametertoken);
      switch (objParameter) {
      case ArchiveFormRequest: {
         // Copies the ArchiveFormRequest element from the namespace into its own document. The raw
         // Parametertoken cast fits the ParametercontentDomElement constructor, hence the
         // suppressed warnings.
         final Document xmlInput = XmlUtilities.getXMLContentByElementNameNS(
               soapRequestBody, "urn:ihe:iti:rfd:2007",
               EnumParameter.ArchiveFormRequest.getStrQueryParameter());
         if (xmlInput == null) 
            throw new ParameterNotFoundException(this, parametertoken);
         else
           returnobject = (Parametercontent<contentdatatype>) new

      ParametercontentDomElement(xmlInput
            .getDocumentElement(),  (Parametertoken)parametertoken); 
         // A missing element and null content both surface as ParameterNotFoundException.
         if (returnobject.getContent() == null) 
            throw new ParameterNotFoundException(this, parametertoken);
         else 
            return returnobject;
      }
      default:
         throw new ParameterNotFoundException(this, parametertoken);
      }
   }

   @Override
   public String queryParameterContentAsString(final String parameterId)
         throws ParameterNotFoundException
   {
      // Resolves the id to a token through the registry first, then turns the content it finds
      // into a string.
      return queryParameterContent(
            ParametertokenRegistry.getParameterToken(parameterId))
            .getContentAsString();
   }

}
