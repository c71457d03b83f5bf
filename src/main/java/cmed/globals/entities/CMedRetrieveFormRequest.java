/*
 * Builds and reads a RetrieveForm SOAP request body as a DOM document in the urn:ihe:iti:rfd:2007
 * namespace, acting as a parameter collection. Either initialize creates an empty skeleton or the
 * second constructor adopts an existing body; both set soapRequestBody plus handles to its prepop,
 * workflow and context elements. putParameter maps a parameter id through parameterEnums to an
 * EnumParameter and appends to or marks the matching element through those handles.
 * queryParameterContent instead searches soapRequestBody by element name and wraps what it finds
 * in a typed content object, so writes depend on the handles while reads depend only on the body.
 */
package cmed.globals.entities;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.parameter.ParameterCollectionInfopoint;
import cmed.globals.parameter.ParameterNotFoundException;
import cmed.globals.parameter.ParametertokenRegistry;
import cmed.globals.parameter.content.Parametercontent;
import cmed.globals.parameter.content.ParametercontentBoolean;
import cmed.globals.parameter.content.ParametercontentDomElement;
import cmed.globals.parameter.content.ParametercontentString;
import cmed.globals.parameter.enumeration.EnumParameter;
import cmed.globals.parameter.token.Parametertoken;
import cmed.globals.tools.xml.XmlUtilities;
import cmed.globals.tools.xml.dom.XDocument;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CMedRetrieveFormRequest extends ParameterCollectionInfopoint
{
    private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());


    /**
     * The request body being built; elements added by putParameter are created in it or imported
     * into it.
     */
    Document soapRequestBody;
    /**
     * Handles into the body that putParameter writes through; in the parsing constructor each is
     * null when the body has no matching element.
     */
    Element objPrepopDataNode;
    Element objWorkflowData;
    Node objContextNode;
    
    /**
     * Maps the names of the parametertokens (specified in parametertokenRegistry) to their corresponding value.
     */
    private static Map<String, EnumParameter> parameterEnums;

    static{
        // Maps each EnumParameter name to its constant. It is built once at class load and wrapped
        // for synchronized access. A parameter id missing from this map yields null, which
        // putParameter and queryParameterContent treat like their default branch.
        parameterEnums = Collections.synchronizedMap(new TreeMap<String, EnumParameter>());
        // Iterates every constant in declaration order; if two constants share a name, TreeMap.put
        // keeps the later one.
        EnumSet<EnumParameter> tempExpectedParameters = EnumSet.allOf(EnumParameter.class);
        for(EnumParameter currentParameterEnum : tempExpectedParameters){
            parameterEnums.put(currentParameterEnum.getStrName(), currentParameterEnum);
        }
    }

    /**
     * Creates the empty request skeleton so that putParameter has elements to write into.
     */
    public CMedRetrieveFormRequest(){
        super("RetrieveFormSoapRequest");

        initialize();
    }

    /**
     * The prepop, workflow and context element fields are the elements of that name found in the
     * given body, so putParameter adds to them.
     */
    public CMedRetrieveFormRequest(Document xmlRetrieveFormRequest, String strNamespaceURI){
        super("RetrieveFormSoapRequest");
        // The element lookups below run on the passed document by namespace and local name;
        // item(0) takes the first match and returns null when there is none.
        soapRequestBody = new XDocument(xmlRetrieveFormRequest);
        objPrepopDataNode = (Element) xmlRetrieveFormRequest.getElementsByTagNameNS(strNamespaceURI, EnumParameter.PrepopData.getStrQueryParameter()).item(0);
        objWorkflowData = (Element) xmlRetrieveFormRequest.getElementsByTagNameNS(strNamespaceURI, EnumParameter.WorkflowData.getStrQueryParameter()).item(0);
        objContextNode = xmlRetrieveFormRequest.getElementsByTagNameNS(strNamespaceURI, EnumParameter.Context.getStrQueryParameter()).item(0);

    }

    /**
     * Replaces the body with a new document whose root is in the urn:ihe:iti:rfd:2007 namespace
     * with prefix ihe, then appends prepop and workflow elements under the root and the context
     * element under workflow. Calling it again discards all earlier parameters and resets every
     * handle.
     */
    public void initialize()
    {
        soapRequestBody = XmlUtilities.createDocumentWithNS(EnumParameter.RetrieveFormRequest.getStrQueryParameter(), 
                                                            "ihe", 
                                                            "urn:ihe:iti:rfd:2007");

        objPrepopDataNode = (Element) XmlUtilities.appendElementNS(soapRequestBody,
                                                                soapRequestBody.getDocumentElement(),
                                                                "urn:ihe:iti:rfd:2007",
                                                                "ihe:"+EnumParameter.PrepopData.getStrQueryParameter());
        
        objWorkflowData = (Element) XmlUtilities.appendElementNS(soapRequestBody,
                                                                soapRequestBody.getDocumentElement(),
                                                                "urn:ihe:iti:rfd:2007",
                                                                "ihe:"+EnumParameter.WorkflowData.getStrQueryParameter());
        
        // Context sits inside workflow, so workflow children added later by putParameter follow
        // it: after FormID and then InstanceID are put, workflow holds context, form id and
        // instance id in that order.
        objContextNode = XmlUtilities.appendElementNS(soapRequestBody,
                                                      objWorkflowData,
                                                      "urn:ihe:iti:rfd:2007",
                                                      "ihe:" + EnumParameter.Context.getStrQueryParameter());
        
    }

    public Document getSoapRequestBody()
    {
        return soapRequestBody;
    }

    @Override
    public void putParameters(ParameterCollectionInfopoint parameterCollectionInfopoint)
    {
        Map<String, Parametercontent<?>> parametermap = parameterCollectionInfopoint.getParameters();
        for(Parametercontent<?> currentParametercontent : parametermap.values()){
            putParameter(currentParametercontent);
        }
    }

    @Override
    public Map<String, Parametercontent<?>> getParameters()
    {
        //TODO: Implement
        return null;
    }

    @Override
    public void putParameter(Parametercontent<?> parametercontent)
    {
        EnumParameter objParameter = parameterEnums.get(parametercontent.getRelatedParameterToken().getParameterId());
        if(objParameter == null)
        {
            cat.error("Provided Parameter was not found");
            return;
        }
        switch(objParameter){
            case PrepopData:
                // Non-null content is deep-imported into soapRequestBody, since a node from
                // another document cannot be appended directly, and any earlier xsi:nil marker is
                // removed first. Repeated calls add further children rather than replacing them.
                if(parametercontent.getContent() != null)
                {
                    objPrepopDataNode.removeAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");
                    XmlUtilities.appendElement(objPrepopDataNode,
                                               soapRequestBody.importNode((Element)parametercontent.getContent(), true));
                }
                else
                {
                    // Null content declares the xsi prefix on the element and sets xsi:nil to
                    // true, marking prepop data as explicitly absent; earlier children are left in
                    // place.
                    objPrepopDataNode.setAttributeNS("http://www.w3.org/2000/xmlns/",
                                                           "xmlns:xsi",
                                                           "http://www.w3.org/2001/XMLSchema-instance"); 
                    objPrepopDataNode.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:nil", "true");
                }
                break;
            case FormID:
                // A null form id appends nothing, unlike InstanceID below.
                if(parametercontent.getContent() !=null)
                {
                    XmlUtilities.appendElementNS(soapRequestBody,
                                                 objWorkflowData,
                                                 "urn:ihe:iti:rfd:2007",
                                                 "ihe:"+EnumParameter.FormID.getStrQueryParameter(), 
                                                 (String)parametercontent.getContent());
                }
                break;
            case InstanceID :
                // The element is appended before the content is checked, so null or empty content
                // still adds one, which is then marked nil.
                Element objInstanceID = XmlUtilities.appendElementNS(soapRequestBody,
                                                              objWorkflowData,
                                                              "urn:ihe:iti:rfd:2007",
                                                              "ihe:"+EnumParameter.InstanceID.getStrQueryParameter(), 
                                                              (String)parametercontent.getContent());
                
                // Example: content "" or null takes the else branch and gets xsi:nil="true", while
                // content "abc" takes this branch.
                if((parametercontent.getContent()) != null && !(((String)parametercontent.getContent()).equals("")))
                {
                    objInstanceID.removeAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");
                } 
                else
                {
                    cat.debug("Set Namespace 'http://www.w3.org/2001/XMLSchema-instance' with NamespacePrefix 'xsi'...");
                    objInstanceID.setAttributeNS("http://www.w3.org/2000/xmlns/",
                                                           "xmlns:xsi",
                                                           "http://www.w3.org/2001/XMLSchema-instance"); 
                    objInstanceID.setAttribute("xsi:nil", "true");
                }
                break;
            case ArchiverURL :
                XmlUtilities.appendElementNS(soapRequestBody,
                                                                  objWorkflowData,
                                                                  "urn:ihe:iti:rfd:2007",
                                                                  "ihe:"+EnumParameter.ArchiverURL.getStrQueryParameter(), 
                                                                  (String)parametercontent.getContent());
                break;
            case EncodedResponse :
                // getContentAsString is used instead of a cast, so non-String content such as a
                // Boolean is written as its string form; queryParameterContent reads it back as a
                // ParametercontentBoolean.
                XmlUtilities.appendElementNS(soapRequestBody,
                                                                  objWorkflowData,
                                                                  "urn:ihe:iti:rfd:2007",
                                                                  "ihe:"+EnumParameter.EncodedResponse.getStrQueryParameter(), 
                                                                  parametercontent.getContentAsString());
                break;
            case Context :
                // Non-null content is deep-imported and appended after any existing context
                // children.
                if(parametercontent.getContent() != null)
                {
                    XmlUtilities.appendElement(objContextNode, 
                                               soapRequestBody.importNode((Element)parametercontent.getContent(), true));
                }
                else if(objContextNode.getFirstChild() != null)
                {
                    // Null content removes only the first child, if there is one: a context with
                    // two children keeps the second.
                    objContextNode.removeChild(objContextNode.getFirstChild());
                }
                break;
            default:
                cat.error("Provided Parameter was not found");
                break;
        }
    }

    @Override
    public <contentdatatype> Parametercontent<contentdatatype> queryParameterContent(Parametertoken<contentdatatype> parametertoken) throws ParameterNotFoundException
    {
        Parametercontent<contentdatatype> returnobject = null;
        EnumParameter objParameter = parameterEnums.get(parametertoken.getParameterId());
        if(objParameter == null) throw new ParameterNotFoundException(this, parametertoken);
        switch(objParameter){
            case PrepopData :
                // The lookup returns a Document, which documentElementOf turns into its root
                // element, passing null through.
                returnobject = (Parametercontent<contentdatatype>) new ParametercontentDomElement(documentElementOf(XmlUtilities.getXMLContentByElementNameNS(soapRequestBody,
                                                                                                                                                   "urn:ihe:iti:rfd:2007",
                                                                                                                                                   EnumParameter.PrepopData.getStrQueryParameter())), 
                                                                                                  (Parametertoken<Element>) parametertoken);
                break;
            case FormID :
                returnobject = (Parametercontent<contentdatatype>) new ParametercontentString(XmlUtilities.getContentByElementNameNS(soapRequestBody,
                                                                                                                                    "urn:ihe:iti:rfd:2007",
                                                                                                                                    EnumParameter.FormID.getStrQueryParameter()), 
                                                                                              (Parametertoken<String>) parametertoken);
                break;
            case InstanceID :
                returnobject = (Parametercontent<contentdatatype>) new ParametercontentString(XmlUtilities.getContentByElementNameNS(soapRequestBody,
                                                                                                                                    "urn:ihe:iti:rfd:2007",
                                                                                                                                    EnumParameter.InstanceID.getStrQueryParameter()), 
                                                                                              (Parametertoken<String>) parametertoken);
                break;
            case ArchiverURL :
                returnobject = (Parametercontent<contentdatatype>) new ParametercontentString(XmlUtilities.getContentByElementNameNS(soapRequestBody,
                                                                                                                                    "urn:ihe:iti:rfd:2007",
                                                                                                                                    EnumParameter.ArchiverURL.getStrQueryParameter()), 
                                                                                              (Parametertoken<String>) parametertoken);
                break;
            case EncodedResponse :
                returnobject = (Parametercontent<contentdatatype>) new ParametercontentBoolean(XmlUtilities.getContentByElementNameNS(soapRequestBody,
                                                                                                                                    "urn:ihe:iti:rfd:2007",
                                                                                                                                    EnumParameter.EncodedResponse.getStrQueryParameter()), 
                                                                                               (Parametertoken<Boolean>) parametertoken);
                break;
            case Context :
                returnobject = (Parametercontent<contentdatatype>) new ParametercontentDomElement(documentElementOf(XmlUtilities.getXMLContentByElementNameNS(soapRequestBody,
                                                                                                                                                     "urn:ihe:iti:rfd:2007",
                                                                                                                                                     EnumParameter.Context.getStrQueryParameter())),
                                                        (Parametertoken<Element>) parametertoken);
                break;
            default:
                throw new ParameterNotFoundException(this, parametertoken);
        }
        // In every case, a content object whose getContent is null is never returned; it becomes
        // ParameterNotFoundException.
        if(returnobject.getContent() == null){
            throw new ParameterNotFoundException(this, parametertoken);
        }
        return returnobject;
    }

    @Override
    public String queryParameterContentAsString(String parameterId) throws ParameterNotFoundException
    {
        // Resolves the id to a token through ParametertokenRegistry and delegates;
        // ParameterNotFoundException from the query propagates to the caller.
        return this.queryParameterContent(ParametertokenRegistry.getParameterToken(parameterId)).getContentAsString();
    }

    /**
     * A missing document yields null rather than a NullPointerException, so the null check in
     * queryParameterContent handles it.
     */
    private static Element documentElementOf(Document xmlDocument)
    {
        return xmlDocument == null ? null : xmlDocument.getDocumentElement();
    }
}
