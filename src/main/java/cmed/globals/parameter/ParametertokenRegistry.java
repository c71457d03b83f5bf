/*
 * Keeps a process-wide synchronized map from parameter id to Parametertoken and declares the
 * shared token constants that code passes to parameter queries. The DOM-attribute collection uses
 * this map to turn an attribute name back into the token that parses its text, so every parameter
 * stored there needs a token registered under its id. Each constant is built from the getStrName
 * value of the EnumParameter entry with the same name.
 */
package cmed.globals.parameter;

import cmed.globals.parameter.enumeration.EnumParameter;
import cmed.globals.parameter.token.Parametertoken;
import cmed.globals.parameter.token.ParametertokenBoolean;
import cmed.globals.parameter.token.ParametertokenDomElement;
import cmed.globals.parameter.token.ParametertokenInteger;
import cmed.globals.parameter.token.ParametertokenString;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public final class ParametertokenRegistry {

	// ATTRIBUTES
	
	private static Map<String, Parametertoken<?>> parameterTokenMap = Collections.synchronizedMap(new TreeMap<String, Parametertoken<?>>());

	
	
	// PUBLIC METHODS
	
	public static void registerParameterToken(Parametertoken<?> parameterToken){
		// A second token with the same id replaces the first, so the map holds one token per id.
		parameterTokenMap.put(parameterToken.getParameterId(), parameterToken);
	}
	
	/**
	 * Returns null for an id that was never registered. A null id throws NullPointerException,
	 * since the sorted map compares keys by natural order.
	 */
	public static Parametertoken<?> getParameterToken(String parameterId){
		return parameterTokenMap.get(parameterId);
	}

	
	
	// PUBLIC PARAMETERTOKEN DEFINITIONS
	
	public static final ParametertokenString BaseURL = new ParametertokenString(EnumParameter.BaseURL.getStrName());
	public static final ParametertokenString BrowserBaseURL = new ParametertokenString(EnumParameter.BrowserBaseURL.getStrName());
	public static final ParametertokenString SpiritWebServerLocalBaseURL = new ParametertokenString(EnumParameter.SpiritWebServerLocalBaseURL.getStrName());
	/**
	 * Like every constant, this is a shared final instance. Queries match by parameter id, so a
	 * fresh token with the same id would find the same entry in the map-backed collection.
	 */
	public static final ParametertokenString SessionID = new ParametertokenString(EnumParameter.SessionID.getStrName());
	public static final ParametertokenString URLRequestContainer = new ParametertokenString(EnumParameter.URLRequestContainer.getStrName());
	
	/**
	 * When kept in the DOM-attribute collection, boolean and integer values are stored as
	 * attribute text and parsed back by the registered token on every read.
	 */
	public static final ParametertokenBoolean ApplyDynamicTranslationInShowDocument = new ParametertokenBoolean(EnumParameter.ApplyDynamicTranslationInShowDocument.getStrName());
	public static final ParametertokenBoolean AdvancedLogging = new ParametertokenBoolean(EnumParameter.AdvancedLogging.getStrName());
	/**
	 * These two integer tokens share the AdvancedLogging prefix with the boolean above, but each
	 * is a separate id and is looked up on its own.
	 */
	public static final ParametertokenInteger AdvancedLoggingDefaultMaxLineCount = new ParametertokenInteger(EnumParameter.AdvancedLoggingDefaultMaxLineCount.getStrName());
	public static final ParametertokenInteger AdvancedLoggingDefaultMaxLineLength = new ParametertokenInteger(EnumParameter.AdvancedLoggingDefaultMaxLineLength.getStrName());
	public static final ParametertokenBoolean AlwaysShowCDADocumentsWithOwnViewer = new ParametertokenBoolean(EnumParameter.AlwaysShowCDADocumentsWithOwnViewer.getStrName());
	public static final ParametertokenBoolean AlwaysShowCCRDocumentsWithOwnViewer = new ParametertokenBoolean(EnumParameter.AlwaysShowCCRDocumentsWithOwnViewer.getStrName());
	public static final ParametertokenBoolean HouseNumberBeforeStreetName = new ParametertokenBoolean(EnumParameter.HouseNumberBeforeStreetName.getStrName());
	public static final ParametertokenString OIDRootFormVersion = new ParametertokenString(EnumParameter.OIDRootFormVersion.getStrName());
	public static final ParametertokenString CommonResourcesBaseFilePath = new ParametertokenString(EnumParameter.CommonResourcesBaseFilePath.getStrName());
	
	//Locale-Voreinstellungen
	public static final ParametertokenString Locale = new ParametertokenString(EnumParameter.Locale.getStrName());
	public static final ParametertokenString Language = new ParametertokenString(EnumParameter.Language.getStrName());
	public static final ParametertokenString Country = new ParametertokenString(EnumParameter.Country.getStrName());
	
	//Formatierungsvorgaben
	public static final ParametertokenString DateFormat = new ParametertokenString(EnumParameter.DateFormat.getStrName());
	public static final ParametertokenString DateTimeFormat = new ParametertokenString(EnumParameter.DateTimeFormat.getStrName());

	public static final ParametertokenString  PatientEHRURL = new ParametertokenString(EnumParameter.PatientEHRURL.getStrName());
	public static final ParametertokenString BackURL = new ParametertokenString(EnumParameter.BackURL.getStrName());

	public static final ParametertokenString  FormID = new ParametertokenString(EnumParameter.FormID.getStrName());
	public static final ParametertokenString InstanceID = new ParametertokenString(EnumParameter.InstanceID.getStrName());
	public static final ParametertokenString FormVersionID = new ParametertokenString(EnumParameter.FormVersionID.getStrName());
	public static final ParametertokenString FormReceiverID = new ParametertokenString(EnumParameter.FormReceiverID.getStrName());
	public static final ParametertokenString FormReceiverURL = new ParametertokenString(EnumParameter.FormReceiverURL.getStrName());
	public static final ParametertokenString ArchiverURL = new ParametertokenString(EnumParameter.ArchiverURL.getStrName());
	/**
	 * A DOM-element token among string ones. In the DOM-attribute collection its content is
	 * written as getContentAsString text and rebuilt from that text on each read.
	 */
	public static final ParametertokenDomElement PrepopData = new ParametertokenDomElement(EnumParameter.PrepopData.getStrName());
	public static final ParametertokenString ParentDocumentUUID = new ParametertokenString(EnumParameter.ParentDocumentUUID.getStrName());
	public static final ParametertokenBoolean EncodedResponse = new ParametertokenBoolean(EnumParameter.EncodedResponse.getStrName());

	/**
	 * When queried through queryParameterContentAsString, these DOM-element values come back only
	 * as each content's string form.
	 */
	public static final ParametertokenDomElement RetrieveFormRequest = new ParametertokenDomElement(EnumParameter.RetrieveFormRequest.getStrName());
	public static final ParametertokenDomElement RetrieveFormResponse = new ParametertokenDomElement(EnumParameter.RetrieveFormResponse.getStrName());
	public static final ParametertokenDomElement ArchiveFormRequest = new ParametertokenDomElement(EnumParameter.ArchiveFormRequest.getStrName());
	public static final ParametertokenDomElement ArchiveFormResponse = new ParametertokenDomElement(EnumParameter.ArchiveFormResponse.getStrName());
	public static final ParametertokenDomElement Context = new ParametertokenDomElement(EnumParameter.Context.getStrName());
	public static final ParametertokenString  WorkflowData = new ParametertokenString(EnumParameter.WorkflowData.getStrName());
	public static final ParametertokenString ContentType = new ParametertokenString(EnumParameter.ContentType.getStrName());
	public static final ParametertokenString ResponseCode = new ParametertokenString(EnumParameter.ResponseCode.getStrName());
	public static final ParametertokenString FormData = new ParametertokenString(EnumParameter.FormData.getStrName());
	public static final ParametertokenString WebServiceLocation = new ParametertokenString(EnumParameter.WebServiceLocation.getStrName());
	
	/**
	 * String tokens again. Each field refers to an EnumParameter entry, so renaming that entry
	 * breaks compilation here.
	 */
	public static final ParametertokenString OperationTarget = new ParametertokenString(EnumParameter.OperationTarget.getStrName());
	public static final ParametertokenString DocumentUUID = new ParametertokenString(EnumParameter.DocumentUUID.getStrName());
	public static final ParametertokenString XsltFilter = new ParametertokenString(EnumParameter.XsltFilter.getStrName());
	public static final ParametertokenString Action = new ParametertokenString(EnumParameter.Action.getStrName());
	public static final ParametertokenString CdaViewerVersionID = new ParametertokenString(EnumParameter.CdaViewerVersionID.getStrName());
	public static final ParametertokenString HomeCommunityID = new ParametertokenString(EnumParameter.HomeCommunityID.getStrName());
	
	public static final ParametertokenString UserInformationCode = new ParametertokenString(EnumParameter.UserInformationCode.getStrName());
	public static final ParametertokenString ErrorCode = new ParametertokenString(EnumParameter.ErrorCode.getStrName());
	
	/**
	 * Stored and copied like any other string token; putParameters carries it between collections
	 * along with everything else.
	 */
	public static final ParametertokenString SecureCode = new ParametertokenString(EnumParameter.SecureCode.getStrName());
	
	public static final ParametertokenString ScriptBasePath = new ParametertokenString(EnumParameter.ScriptBasePath.getStrName());
	public static final ParametertokenString PathToDirectoryWithCDA = new ParametertokenString(EnumParameter.PathToDirectoryWithCDA.getStrName());
	
	// Versionsnummer
	public static final ParametertokenInteger VersionNumberMajor = new ParametertokenInteger(EnumParameter.VersionNumberMajor.getStrName());
	public static final ParametertokenInteger VersionNumberMinor = new ParametertokenInteger(EnumParameter.VersionNumberMinor.getStrName());
	public static final ParametertokenInteger VersionNumberMaintenance = new ParametertokenInteger(EnumParameter.VersionNumberMaintenance.getStrName());
	public static final ParametertokenInteger VersionNumberBuild = new ParametertokenInteger(EnumParameter.VersionNumberBuild.getStrName());

	/**
	 * Short field names are used as they stand; each still takes its id from the EnumParameter
	 * entry of the same name.
	 */
	public static final ParametertokenString Cmd = new ParametertokenString(EnumParameter.Cmd.getStrName());
	public static final ParametertokenString Msg = new ParametertokenString(EnumParameter.Msg.getStrName());
	public static final ParametertokenString CDACacheID = new ParametertokenString(EnumParameter.CDACacheID.getStrName());

	public static final ParametertokenString ProcessCode = new ParametertokenString(EnumParameter.ProcessCode.getStrName());
	
	public static final ParametertokenString ButtonActionParameter = new ParametertokenString(EnumParameter.ButtonActionParameter.getStrName());
	
	/**
	 * A further constant follows the same pattern: the EnumParameter entry's getStrName value is
	 * passed to the token class that fits the value.
	 */
	public static final ParametertokenString ContentCreatorServletPath  = new ParametertokenString(EnumParameter.ContentCreatorServletPath.getStrName());
	
	
	
}
