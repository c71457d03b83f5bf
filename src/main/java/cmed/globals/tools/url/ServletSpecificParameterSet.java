/*
 * Builds, for each servlet or XForm submission handler, a fresh HashMap from a parameter's string
 * name to a URLParameter, which pairs an EnumParameter with a flag of 0 or 1, for use when parsing
 * URL parameters. getParameterSet_Required supplies a base map of seven entries. Many of the other
 * methods take that map and add their own entries, while the rest build their map from scratch.
 * Every method makes a new map on each call and no instance state is kept, so a caller can change
 * a result without affecting later calls. On any Exception a method logs the error and returns an
 * empty map instead of throwing.
 */
package cmed.globals.tools.url;

import cmed.globals.entities.URLParameter;
import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.parameter.enumeration.EnumParameter;

import java.util.HashMap;

/**
 * This class contains a method per servlet which provides the HashMap <br>
 * to parse URL-parameter.
 * 
 */
public class ServletSpecificParameterSet {

	/**
	 * Static logger shared by all instances and calls. Each method writes a debug line when it
	 * starts building a set. Every method except getParameterSet_Required also logs the entry
	 * count at debug level. When building fails, the error is logged together with the exception.
	 */
	private static CMedLogger cat = new CMedLogger(
			new CMedLog4JLoggingTargetImpl());

	/**
	 * @return HashMap
	 */
	public  HashMap<String, URLParameter> getParameterSet_Required() {

		// Entries are keyed by getStrName, so a lookup by a parameter's string name finds its
		// URLParameter. A second put under a name that is already present replaces the earlier
		// entry rather than adding one.
		HashMap<String, URLParameter> objParameterMap = new HashMap<String, URLParameter>();
		try {
			// Logged at debug level on every call, including each time a derived set below calls
			// this method.
			cat.debug("Generate required ParameterSet.");

			synchronized (objParameterMap) {
				// Seven puts follow, each with flag 0. If the enum names are distinct the map
				// holds seven entries, which is the baseline that the derived sets below add to.
				objParameterMap.put(EnumParameter.Locale.getStrName(),
						new URLParameter(EnumParameter.Locale, 0));
				objParameterMap.put(EnumParameter.DateFormat.getStrName(),
						new URLParameter(EnumParameter.DateFormat, 0));
				objParameterMap.put(EnumParameter.DateTimeFormat.getStrName(),
						new URLParameter(EnumParameter.DateTimeFormat, 0));
				objParameterMap.put(EnumParameter.PatientEHRURL.getStrName(),
						new URLParameter(EnumParameter.PatientEHRURL, 0));

				objParameterMap.put(EnumParameter.BackURL.getStrName(),
						new URLParameter(EnumParameter.BackURL, 0));

				objParameterMap.put(EnumParameter.SessionID.getStrName(),
						new URLParameter(EnumParameter.SessionID, 0));				
				
				// HashMap iteration order does not follow insertion order, so the order of these
				// puts only matters when a name repeats, where the last put wins.
				objParameterMap.put(EnumParameter.BrowserBaseURL.getStrName(), new URLParameter(EnumParameter.BrowserBaseURL, 0));
			}
		} catch (Exception e) {
			// Any exception while building discards the partly filled map, for example one thrown
			// by a URLParameter constructor or by getStrName.
			cat
					.error("Error when try to get required ParameterSet.",
							e);
			// An empty map is returned rather than null. Derived methods such as
			// getParameterSet_FormManagerServlet therefore carry on and end up holding only their
			// own entries.
			return new HashMap<String, URLParameter>();

		}
		// Here the return sits outside the try, and no size is logged. The derived methods log the
		// combined count instead.
		return objParameterMap;
	}

	/**
	 * Builds a one-entry set from scratch without the base set. It holds only Locale, with flag 1
	 * rather than the 0 that the base set uses.
	 */
	public  HashMap<String, URLParameter> getParameterSet_CMedInfoServlet() {

		HashMap<String, URLParameter> objParameterMap = new HashMap<String, URLParameter>();
		try {
			cat.debug("Generate CMedInfoServlet ParameterSet.");

			synchronized (objParameterMap) {
				
				objParameterMap.put(EnumParameter.Locale.getStrName(),
						new URLParameter(EnumParameter.Locale, 1));
			}
			// Logs the size of the returned set, which is 1 here when nothing fails.
			cat.debug(objParameterMap.size() + " Parameters were added to ParameterSet.");
			// The return is inside the try, so an exception thrown by the debug call above also
			// falls through to the empty-map result.
			return objParameterMap;
		} catch (Exception e) {
			cat.error("Error when try to get ParameterSet for Servlet 'CMedInfoServlet'.",
					e);
			return new HashMap<String, URLParameter>();
		}
	}

	/**
	 * Standalone set of two entries, both with flag 1. It shares no key with the base set, so a
	 * caller gets neither Locale nor SessionID from it.
	 */
	public  HashMap<String, URLParameter> getParameterSet_CDASubmitServlet() {

		HashMap<String, URLParameter> objParameterMap = new HashMap<String, URLParameter>();
		try {
			cat.debug("Generate CDASubmitServlet ParameterSet.");

			synchronized (objParameterMap) {
				objParameterMap.put(EnumParameter.SecureCode.getStrName(),
						new URLParameter(EnumParameter.SecureCode, 1));
				objParameterMap.put(EnumParameter.PathToDirectoryWithCDA.getStrName(),
						new URLParameter(EnumParameter.PathToDirectoryWithCDA, 1));				
			}
			// Logs 2 when the two names are distinct.
			cat.debug(objParameterMap.size() + " Parameters were added to ParameterSet.");
			return objParameterMap;
		} catch (Exception e) {
			cat.error("Error when try to get ParameterSet for Servlet 'CDASubmitServlet'.",
					e);
			return new HashMap<String, URLParameter>();
		}
	}


	/**
	 * Standalone set of five entries: Cmd has flag 1 and the other four have 0. Unlike the
	 * submission-handler method getParameterSet_CMedConfig further down, it does not start from
	 * getParameterSet_Required.
	 */
	public  HashMap<String, URLParameter> getParameterSet_CMedConfigServlet() {

		HashMap<String, URLParameter> objParameterMap = new HashMap<String, URLParameter>();
		try {
			cat.debug("Generate CMedConfigServlet ParameterSet.");

			synchronized (objParameterMap) {
				
				objParameterMap.put(EnumParameter.Cmd.getStrName(),
						new URLParameter(EnumParameter.Cmd, 1));
				objParameterMap.put(EnumParameter.FormID.getStrName(),
						new URLParameter(EnumParameter.FormID, 0));				
				objParameterMap.put(EnumParameter.FormVersionID.getStrName(),
						new URLParameter(EnumParameter.FormVersionID, 0));
				objParameterMap.put(EnumParameter.CdaViewerVersionID.getStrName(),
						new URLParameter(EnumParameter.CdaViewerVersionID, 0));
				objParameterMap.put(EnumParameter.ContentCreatorServletPath.getStrName(),
						new URLParameter(EnumParameter.ContentCreatorServletPath, 0));

			}
			cat.debug(objParameterMap.size() + " Parameters were added to ParameterSet.");
			return objParameterMap;
		} catch (Exception e) {
			cat.error("Error when try to get ParameterSet for Servlet 'CMedConfigServlet'.",
					e);
			return new HashMap<String, URLParameter>();
		}

	}

	/**
	 * Standalone set of four entries. FormVersionID and Locale carry flag 1 here, while FormID and
	 * InstanceID carry 0. The same EnumParameter can therefore have a different flag depending on
	 * which set it is requested through.
	 */
	public  HashMap<String, URLParameter> getParameterSet_FormArchiverServlet() {

		HashMap<String, URLParameter> objParameterMap = new HashMap<String, URLParameter>();
		try {
			cat.debug("Generate FormArchiverServlet ParameterSet.");

			synchronized (objParameterMap) {
				objParameterMap.put(EnumParameter.FormID.getStrName(),
						new URLParameter(EnumParameter.FormID, 0));
				objParameterMap.put(EnumParameter.FormVersionID.getStrName(),
						new URLParameter(EnumParameter.FormVersionID, 1));
				objParameterMap.put(EnumParameter.InstanceID.getStrName(),
						new URLParameter(EnumParameter.InstanceID, 0));

				objParameterMap.put(
						EnumParameter.Locale.getStrName(), 	new URLParameter(EnumParameter.Locale, 1));
			}
			cat.debug(objParameterMap.size() + " Parameters were added to ParameterSet.");
			return objParameterMap;
		} catch (Exception e) {
			cat.error("Error when try to get ParameterSet for Servlet 'FormArchiverServlet'.",
					e);
			return new HashMap<String, URLParameter>();
		}
	}

	public  HashMap<String, URLParameter> getParameterSet_FormManagerServlet() {

		// This first map is replaced by the base set below and never filled.
		HashMap<String, URLParameter> objParameterMap = new HashMap<String, URLParameter>();
		try {
			cat.debug("Generate FormManagerServlet ParameterSet.");

			// Starts from a new base map of seven entries. The puts below add to that map in
			// place, and any of them naming a key already in the base would replace the base
			// entry.
			objParameterMap = getParameterSet_Required();

			synchronized (objParameterMap) {
				
				objParameterMap.put(EnumParameter.FormID.getStrName(),
						new URLParameter(EnumParameter.FormID, 0));
				objParameterMap.put(EnumParameter.FormVersionID.getStrName(),
						new URLParameter(EnumParameter.FormVersionID, 0));
				objParameterMap.put(EnumParameter.InstanceID.getStrName(),
						new URLParameter(EnumParameter.InstanceID, 0));

				objParameterMap.put(EnumParameter.FormReceiverID.getStrName(),
						new URLParameter(EnumParameter.FormReceiverID, 0));
				objParameterMap.put(EnumParameter.FormReceiverURL.getStrName(),
						new URLParameter(EnumParameter.FormReceiverURL, 0));
				objParameterMap.put(EnumParameter.ArchiverURL.getStrName(),
						new URLParameter(EnumParameter.ArchiverURL, 0));
				
				objParameterMap.put(EnumParameter.ContentCreatorServletPath.getStrName(),
						new URLParameter(EnumParameter.ContentCreatorServletPath, 0));
				objParameterMap.put(EnumParameter.ParentDocumentUUID.getStrName(),
						new URLParameter(EnumParameter.ParentDocumentUUID, 0));								

			}
			// With distinct names this logs 15: seven base entries plus eight added. If
			// getParameterSet_Required failed and returned an empty map, it logs 8.
			cat.debug(objParameterMap.size() + " Parameters were added to ParameterSet.");
			return objParameterMap;
		} catch (Exception e) {
			// Only exceptions thrown in this method reach here. getParameterSet_Required catches
			// its own failures and returns an empty map instead.
			cat.error("Error when try to get ParameterSet for Servlet 'FormManagerServlet'.",
					e);
			return new HashMap<String, URLParameter>();
		}
	}

	/**
	 * Base set plus five form-related entries, all with flag 0.
	 */
	public  HashMap<String, URLParameter> getParameterSet_FormReceiverServlet() {

		HashMap<String, URLParameter> objParameterMap = new HashMap<String, URLParameter>();
		try {
			cat.debug("Generate FormReceiverServlet ParameterSet.");

			// Each call gets a new base map, so the additions here never show up in other methods'
			// sets.
			objParameterMap = getParameterSet_Required();

			synchronized (objParameterMap) {
				objParameterMap.put(EnumParameter.FormID.getStrName(),
						new URLParameter(EnumParameter.FormID, 0));
				objParameterMap.put(EnumParameter.FormVersionID.getStrName(),
						new URLParameter(EnumParameter.FormVersionID, 0));
				objParameterMap.put(EnumParameter.InstanceID.getStrName(),
						new URLParameter(EnumParameter.InstanceID, 0));
				objParameterMap.put(EnumParameter.ProcessCode.getStrName(),
						new URLParameter(EnumParameter.ProcessCode, 0));				
				objParameterMap.put(EnumParameter.ParentDocumentUUID.getStrName(),
						new URLParameter(EnumParameter.ParentDocumentUUID, 0));								
				
			}
			// Logs 12 when all names are distinct: seven base entries plus five.
			cat.debug(objParameterMap.size() + " Parameters were added to ParameterSet.");
			return objParameterMap;
		} catch (Exception e) {
			cat.error("Error when try to get ParameterSet for Servlet 'FormReceiverServlet'.",
					e);
			return new HashMap<String, URLParameter>();
		}
	}
	
	/**
	 * Base set plus ten entries, all with flag 0, making this the largest set in the class.
	 */
	public  HashMap<String, URLParameter> getParameterSet_FormFillerServlet() {

		HashMap<String, URLParameter> objParameterMap = new HashMap<String, URLParameter>();
		try {
			cat.debug("Generate FormFillerServlet ParameterSet.");

			// The base set must be fetched before the puts, since they write into the map returned
			// here.
			objParameterMap = getParameterSet_Required();

			synchronized (objParameterMap) {
				objParameterMap.put(EnumParameter.FormID.getStrName(),
						new URLParameter(EnumParameter.FormID, 0));
				objParameterMap.put(EnumParameter.FormVersionID.getStrName(),
						new URLParameter(EnumParameter.FormVersionID, 0));
				objParameterMap.put(EnumParameter.InstanceID.getStrName(),
						new URLParameter(EnumParameter.InstanceID, 0));

				objParameterMap.put(EnumParameter.FormReceiverID.getStrName(),
						new URLParameter(EnumParameter.FormReceiverID, 0));
				objParameterMap.put(EnumParameter.FormReceiverURL.getStrName(),					
						new URLParameter(EnumParameter.FormReceiverURL, 0));
				objParameterMap.put(EnumParameter.ArchiverURL.getStrName(),
						new URLParameter(EnumParameter.ArchiverURL, 0));				
				
				objParameterMap.put(EnumParameter.EncodedResponse.getStrName(), 
								new URLParameter(EnumParameter.EncodedResponse, 0));				
				
				objParameterMap.put(EnumParameter.Context.getStrName(),
						new URLParameter(EnumParameter.Context, 0));
				objParameterMap.put(EnumParameter.WebServiceLocation.getStrName(),
						new URLParameter(EnumParameter.WebServiceLocation, 0));

				objParameterMap.put(EnumParameter.ParentDocumentUUID.getStrName(),
						new URLParameter(EnumParameter.ParentDocumentUUID, 0));								
				
			}
			// Logs 17 when all names are distinct: seven base entries plus ten.
			cat.debug(objParameterMap.size() + " Parameters were added to ParameterSet.");
			return objParameterMap;
		} catch (Exception e) {
			cat.error("Error when try to get ParameterSet for Servlet 'FormFillerServlet'.",
					e);
			return new HashMap<String, URLParameter>();
		}
	}

	/**
	 * Standalone set of two entries, both with flag 1. SessionID gets flag 1 here, while the base
	 * set and several other sets give it 0. Each set is built separately, so one does not affect
	 * another.
	 */
	public  HashMap<String, URLParameter> getParameterSet_CMedContextInfoServlet() {

		HashMap<String, URLParameter> objParameterMap = new HashMap<String, URLParameter>();
		try {
			cat.debug("Generate CMedContextInfoServlet ParameterSet.");

			synchronized (objParameterMap) {
				
				objParameterMap.put(EnumParameter.Cmd.getStrName(),
						new URLParameter(EnumParameter.Cmd, 1));
				objParameterMap.put(EnumParameter.SessionID.getStrName(),
						new URLParameter(EnumParameter.SessionID, 1));

			}
			// Logs 2 when both names are distinct.
			cat.debug(objParameterMap.size() + " Parameters were added to ParameterSet.");
			return objParameterMap;
		} catch (Exception e) {
			cat.error("Error when try to get ParameterSet for Servlet 'CMedContextInfo'.",
					e);
			return new HashMap<String, URLParameter>();
		}
	}	
	/*************************** For XForm SUBMISSION-HANDLERS *******************************************************/
		
	public  HashMap<String, URLParameter> getParameterSet_CMedContextInfo() {

		// Submission-handler set, unlike getParameterSet_CMedContextInfoServlet above, which has
		// Cmd and no base set. It is the base set plus six form and receiver entries, matching
		// getParameterSet_FormManagerServlet without ContentCreatorServletPath and
		// ParentDocumentUUID.
		HashMap<String, URLParameter> objParameterMap = new HashMap<String, URLParameter>();
		try {
			cat.debug("Generate CMedContextInfo ParameterSet.");

			// Replaces the empty map above. The six puts below go into this base map.
			objParameterMap = getParameterSet_Required();
			synchronized (objParameterMap) {
						
				objParameterMap.put(EnumParameter.FormID.getStrName(),
						new URLParameter(EnumParameter.FormID, 0));
				objParameterMap.put(EnumParameter.FormVersionID.getStrName(),
						new URLParameter(EnumParameter.FormVersionID, 0));
				objParameterMap.put(EnumParameter.InstanceID.getStrName(),
						new URLParameter(EnumParameter.InstanceID, 0));
				objParameterMap.put(EnumParameter.FormReceiverID.getStrName(),
						new URLParameter(EnumParameter.FormReceiverID, 0));
				objParameterMap.put(EnumParameter.FormReceiverURL.getStrName(),
						new URLParameter(EnumParameter.FormReceiverURL, 0));
				objParameterMap.put(EnumParameter.ArchiverURL.getStrName(),						
						new URLParameter(EnumParameter.ArchiverURL, 0));
			}
			// Logs 13 when all names are distinct.
			cat.debug(objParameterMap.size() + " Parameters were added to ParameterSet.");
			return objParameterMap;
		} catch (Exception e) {
			cat.error("Error when try to get ParameterSet for XForm SubmissionHandler 'CMedContextInfo'.",
					e);
			return new HashMap<String, URLParameter>();
		}
	}

	public  HashMap<String, URLParameter> getParameterSet_CMedSubmissionData() {

		// Same entries as getParameterSet_CMedContextInfo plus ContentCreatorServletPath, all with
		// flag 0.
		HashMap<String, URLParameter> objParameterMap = new HashMap<String, URLParameter>();
		try {
			cat.debug("Generate CMedSubmissionData ParameterSet.");

			objParameterMap = getParameterSet_Required();
			synchronized (objParameterMap) {
						
				objParameterMap.put(EnumParameter.FormID.getStrName(),
						new URLParameter(EnumParameter.FormID, 0));
				objParameterMap.put(EnumParameter.FormVersionID.getStrName(),
						new URLParameter(EnumParameter.FormVersionID, 0));
				objParameterMap.put(EnumParameter.InstanceID.getStrName(),
						new URLParameter(EnumParameter.InstanceID, 0));
				objParameterMap.put(EnumParameter.FormReceiverID.getStrName(),
						new URLParameter(EnumParameter.FormReceiverID, 0));
				objParameterMap.put(EnumParameter.FormReceiverURL.getStrName(),
						new URLParameter(EnumParameter.FormReceiverURL, 0));
				objParameterMap.put(EnumParameter.ArchiverURL.getStrName(),					
						new URLParameter(EnumParameter.ArchiverURL, 0));
				
				objParameterMap.put(EnumParameter.ContentCreatorServletPath.getStrName(),
						new URLParameter(EnumParameter.ContentCreatorServletPath, 0));	
			}
			// Logs 14 when all names are distinct: seven base entries plus seven.
			cat.debug(objParameterMap.size() + " Parameters were added to ParameterSet.");
			return objParameterMap;
		} catch (Exception e) {
			cat.error("Error when try to get ParameterSet for XForm SubmissionHandler 'CMedSubmissionData'.",
					e);
			return new HashMap<String, URLParameter>();
		}
	}	
	
	public  HashMap<String, URLParameter> getParameterSet_CMedConfig() {

		// Base set plus FormID and FormVersionID, both with flag 0.
		HashMap<String, URLParameter> objParameterMap = new HashMap<String, URLParameter>();
		try {
			cat.debug("Generate CMedContextInfo ParameterSet.");
			objParameterMap = getParameterSet_Required();			
			synchronized (objParameterMap) {
										
				objParameterMap.put(EnumParameter.FormID.getStrName(),
						new URLParameter(EnumParameter.FormID, 0));
				objParameterMap.put(EnumParameter.FormVersionID.getStrName(),
						new URLParameter(EnumParameter.FormVersionID, 0));	
												
			}
			// Logs 9 when all names are distinct.
			cat.debug(objParameterMap.size() + " Parameters were added to ParameterSet.");
			return objParameterMap;
		} catch (Exception e) {
			cat.error("Error when try to get ParameterSet for XForm SubmissionHandler 'CMedConfig'.",
					e);
			return new HashMap<String, URLParameter>();
		}
	}	
	/*********************** For EHRExplorerServlet ***************************************************************************************************/
		
	public  HashMap<String, URLParameter> getParameterSet_EHRExplorerServlet() {

		// Returns the base set unchanged.
		HashMap<String, URLParameter> objParameterMap = new HashMap<String, URLParameter>();
		try {
			cat.debug("Generate EHRExplorerServlet ParameterSet.");
			// No additions follow, so the result is exactly what getParameterSet_Required
			// produced.
			objParameterMap = getParameterSet_Required();			
			
			// Logs 7 normally, or 0 if the base set fell back to an empty map.
			cat.debug(objParameterMap.size() + " Parameters were added to ParameterSet.");
			return objParameterMap;
		} catch (Exception e) {
			cat.error("Error when try to get ParameterSet for Servlet 'EHRExplorerServlet'.",
					e);
			return new HashMap<String, URLParameter>();
		}
	}
	
	public  HashMap<String, URLParameter> getParameterSet_EHRExplorerShowDocumentServlet() {

		// Builds ten entries from scratch instead of reusing the base set. It repeats Locale,
		// DateFormat, DateTimeFormat, SessionID and BrowserBaseURL from the base, giving the first
		// three flag 1 instead of 0, and leaves out PatientEHRURL and BackURL.
		HashMap<String, URLParameter> objParameterMap = new HashMap<String, URLParameter>();
		try {
			cat.debug("Generate EHRExplorerShowDocumentServlet ParameterSet.");

			synchronized (objParameterMap) {
		
				objParameterMap.put(EnumParameter.Locale.getStrName(), 
								new URLParameter(EnumParameter.Locale, 1));
				objParameterMap.put(EnumParameter.DateFormat.getStrName(), 
						new URLParameter(EnumParameter.DateFormat, 1));
				objParameterMap.put(EnumParameter.DateTimeFormat.getStrName(), 
						new URLParameter(EnumParameter.DateTimeFormat, 1));
				objParameterMap.put(EnumParameter.SessionID.getStrName(),
							new URLParameter(EnumParameter.SessionID, 0));
				
				objParameterMap.put(EnumParameter.DocumentUUID.getStrName(), 
									new URLParameter(EnumParameter.DocumentUUID, 0));
				objParameterMap.put(EnumParameter.HomeCommunityID.getStrName(), 
						new URLParameter(EnumParameter.HomeCommunityID, 0));
				objParameterMap.put(EnumParameter.XsltFilter.getStrName(), 
									new URLParameter(EnumParameter.XsltFilter, 0));
				objParameterMap.put(EnumParameter.Action.getStrName(), 
						new URLParameter(EnumParameter.Action, 0));
				objParameterMap.put(EnumParameter.CDACacheID.getStrName(), 
						new URLParameter(EnumParameter.CDACacheID, 0));
				
				objParameterMap.put(EnumParameter.BrowserBaseURL.getStrName(), 
						new URLParameter(EnumParameter.BrowserBaseURL, 0));
					
				
			}
			// Logs 10 when all names are distinct.
			cat.debug(objParameterMap.size() + " Parameters were added to ParameterSet.");
			return objParameterMap;
		} catch (Exception e) {
			cat.error("Error when try to get ParameterSet for Servlet 'EHRExplorerShowDocumentServlet'.",
					e);
			return new HashMap<String, URLParameter>();
		}
	} 
	
	
		
	/*********************** For EEGWT_GetClientConfigurationDataServlet ***************************************************************************************************/
	
	public  HashMap<String, URLParameter> getParameterSet_EEGWT_GetClientConfigurationDataServlet() {

		// Nothing is added, so on success this returns an empty map and logs 0. A caller cannot
		// tell that result apart from the empty map returned on failure, except through the log.
		HashMap<String, URLParameter> objParameterMap = new HashMap<String, URLParameter>();
		try {
			cat.debug("Generate EEGWT_GetClientConfigurationDataServlet ParameterSet.");

			synchronized (objParameterMap) {
		
			}
			cat.debug(objParameterMap.size() + " Parameters were added to ParameterSet.");
			return objParameterMap;
		} catch (Exception e) {
			cat.error("Error when try to get ParameterSet for Servlet 'EEGWT_GetClientConfigurationDataServlet'.",
					e);
			return new HashMap<String, URLParameter>();
		}
	}

	/*********************** For QueryXDSServlet ***************************************************************************************************/
	
	public  HashMap<String, URLParameter> getParameterSet_QueryXDSServlet() {

		// Standalone set of two entries: Locale with flag 1 and SessionID with flag 0.
		HashMap<String, URLParameter> objParameterMap = new HashMap<String, URLParameter>();
		try {
			cat.debug("Generate getParameterSet_QueryXDSServlet ParameterSet.");

			synchronized (objParameterMap) {

				objParameterMap.put(EnumParameter.Locale.getStrName(),
						new URLParameter(EnumParameter.Locale, 1));
				objParameterMap.put(EnumParameter.SessionID.getStrName(),
						new URLParameter(EnumParameter.SessionID, 0));
			}
			// Logs 2 when both names are distinct.
			cat.debug(objParameterMap.size() + " Parameters were added to ParameterSet.");
			return objParameterMap;
		} catch (Exception e) {
			cat.error("Error when try to get ParameterSet for Servlet 'QueryXDS'.",
					e);
			return new HashMap<String, URLParameter>();
		}
	}
	/*********************** For DocumentReplaceServlet ***************************************************************************************************/
	
	public  HashMap<String, URLParameter> getParameterSet_DocumentReplaceServlet() {

		// Base set plus DocumentUUID and HomeCommunityID, both with flag 1.
		HashMap<String, URLParameter> objParameterMap = new HashMap<String, URLParameter>();
		try {
			cat.debug("Generate DocumentReplaceServlet ParameterSet.");
			objParameterMap = getParameterSet_Required();		

			synchronized (objParameterMap) {
					
				objParameterMap.put(EnumParameter.DocumentUUID.getStrName(),
						new URLParameter(EnumParameter.DocumentUUID, 1));
				objParameterMap.put(EnumParameter.HomeCommunityID.getStrName(),
						new URLParameter(EnumParameter.HomeCommunityID, 1));
				
			}
			// Logs 9 when all names are distinct.
			cat.debug(objParameterMap.size() + " Parameters were added to ParameterSet.");
			return objParameterMap;
		} catch (Exception e) {
			cat.error("Error when try to get ParameterSet for Servlet 'DocumentReplaceServlet'.",
					e);
			return new HashMap<String, URLParameter>();
		}
	}
	
	/*********************** For DocumentStornoServlet ***************************************************************************************************/
	
	public  HashMap<String, URLParameter> getParameterSet_DocumentStornoServlet() {

		// Has the same two document keys with flag 1 as getParameterSet_DocumentReplaceServlet. It
		// is built standalone, adding only SessionID with flag 0 rather than the full base set,
		// which gives three entries.
		HashMap<String, URLParameter> objParameterMap = new HashMap<String, URLParameter>();
		try {
			cat.debug("Generate DocumentStornoServlet ParameterSet.");

			synchronized (objParameterMap) {
					
				objParameterMap.put(EnumParameter.DocumentUUID.getStrName(),
						new URLParameter(EnumParameter.DocumentUUID, 1));
				objParameterMap.put(EnumParameter.HomeCommunityID.getStrName(),
						new URLParameter(EnumParameter.HomeCommunityID, 1));
				objParameterMap.put(EnumParameter.SessionID.getStrName(),
						new URLParameter(EnumParameter.SessionID, 0));
			}
			cat.debug(objParameterMap.size() + " Parameters were added to ParameterSet.");
			return objParameterMap;
		} catch (Exception e) {
			cat.error("Error when try to get ParameterSet for Servlet 'DocumentStornoServlet'.",
					e);
			return new HashMap<String, URLParameter>();
		}
	}	
	
	
	/*********************** For PHRUpdateServlet ***************************************************************************************************/
	
	public  HashMap<String, URLParameter> getParameterSet_PHRUpdateServlet() {

		// Base set plus ContentCreatorServletPath with flag 1, whereas
		// getParameterSet_FormManagerServlet and getParameterSet_CMedSubmissionData add it with
		// flag 0.
		HashMap<String, URLParameter> objParameterMap = new HashMap<String, URLParameter>();
		try {
			cat.debug("Generate PHRUpdateServlet ParameterSet.");
			
			objParameterMap = getParameterSet_Required();
			synchronized (objParameterMap) {
					
				objParameterMap.put(EnumParameter.ContentCreatorServletPath.getStrName(),
						new URLParameter(EnumParameter.ContentCreatorServletPath, 1));									
								
			}
			// Logs 8 when all names are distinct.
			cat.debug(objParameterMap.size() + " Parameters were added to ParameterSet.");
			return objParameterMap;
		} catch (Exception e) {
			cat.error("Error when try to get ParameterSet for Servlet 'PHRUpdateServlet'.",
					e);
			return new HashMap<String, URLParameter>();
		}
	}	
	

	/*********************** For PHRUpdateResultServlet ***************************************************************************************************/
	
	public  HashMap<String, URLParameter> getParameterSet_PHRUpdateResultServlet() {

		// Base set plus Msg and ButtonActionParameter, both with flag 0.
		HashMap<String, URLParameter> objParameterMap = new HashMap<String, URLParameter>();
		try {
			cat.debug("Generate PHRUpdateResultServlet ParameterSet.");
			
			objParameterMap = getParameterSet_Required();
			
			synchronized (objParameterMap) {
					
				objParameterMap.put(EnumParameter.Msg.getStrName(),
						new URLParameter(EnumParameter.Msg, 0));
				objParameterMap.put(EnumParameter.ButtonActionParameter.getStrName(),
						new URLParameter(EnumParameter.ButtonActionParameter, 0));														
								
			}
			// Logs 9 when all names are distinct.
			cat.debug(objParameterMap.size() + " Parameters were added to ParameterSet.");
			return objParameterMap;
		} catch (Exception e) {
			cat.error("Error when try to get ParameterSet for Servlet 'PHRUpdateResultServlet'.",
					e);
			return new HashMap<String, URLParameter>();
		}
	}	
	
	
	
	/*********************** For CMedErrorServlet ***************************************************************************************************/
	
	public  HashMap<String, URLParameter> getParameterSet_CMedErrorServlet() {

		// Base set plus six entries. Only ErrorCode has flag 1.
		HashMap<String, URLParameter> objParameterMap = new HashMap<String, URLParameter>();
		try {
			cat.debug("Generate CMedErrorServlet ParameterSet.");
			
			objParameterMap = getParameterSet_Required();
			synchronized (objParameterMap) {
					
				objParameterMap.put(EnumParameter.ErrorCode.getStrName(),
						new URLParameter(EnumParameter.ErrorCode, 1));
				objParameterMap.put(EnumParameter.Msg.getStrName(),
						new URLParameter(EnumParameter.Msg, 0));
				objParameterMap.put(EnumParameter.ButtonActionParameter.getStrName(),
						new URLParameter(EnumParameter.ButtonActionParameter, 0));
				
				objParameterMap.put(EnumParameter.ProcessCode.getStrName(),
						new URLParameter(EnumParameter.ProcessCode, 0));
				
				objParameterMap.put(EnumParameter.FormID.getStrName(),
						new URLParameter(EnumParameter.FormID, 0));
			
				objParameterMap.put(EnumParameter.InstanceID.getStrName(),
						new URLParameter(EnumParameter.InstanceID, 0));													
								
			}
			// Logs 13 when all names are distinct, or 6 if the base set fell back to an empty map.
			cat.debug(objParameterMap.size() + " Parameters were added to ParameterSet.");
			return objParameterMap;
		} catch (Exception e) {
			cat.error("Error when try to get ParameterSet for Servlet 'CMedErrorServlet'.",
					e);
			return new HashMap<String, URLParameter>();
		}
	}	
	
	/*********************** For CMedUserInformationServlet ***************************************************************************************************/
	
	public  HashMap<String, URLParameter> getParameterSet_CMedUserInformationServlet() {

		// Base set plus UserInformationCode with flag 1 and ButtonActionParameter with flag 0.
		HashMap<String, URLParameter> objParameterMap = new HashMap<String, URLParameter>();
		try {
			cat.debug("Generate CMedUserInformationServlet ParameterSet.");
			
			objParameterMap = getParameterSet_Required();
			synchronized (objParameterMap) {
					
				objParameterMap.put(EnumParameter.UserInformationCode.getStrName(),
						new URLParameter(EnumParameter.UserInformationCode, 1));
				objParameterMap.put(EnumParameter.ButtonActionParameter.getStrName(),
						new URLParameter(EnumParameter.ButtonActionParameter, 0));															
								
			}
			// Logs 9 when all names are distinct.
			cat.debug(objParameterMap.size() + " Parameters were added to ParameterSet.");
			return objParameterMap;
		} catch (Exception e) {
			cat.error("Error when try to get ParameterSet for Servlet 'CMedUserInformationServlet'.",
					e);
			return new HashMap<String, URLParameter>();
		}
	}	
	
	/*********************** For CMedPrintDialogServlet ***************************************************************************************************/
	
	public  HashMap<String, URLParameter> getParameterSet_CMedPrintDialogServlet() {

		// Base set plus ButtonActionParameter with flag 0 and CDACacheID with flag 1. In
		// getParameterSet_EHRExplorerShowDocumentServlet, CDACacheID has flag 0 instead.
		HashMap<String, URLParameter> objParameterMap = new HashMap<String, URLParameter>();
		try {
			cat.debug("Generate CMedPrintDialogServlet ParameterSet.");
			
			objParameterMap = getParameterSet_Required();
			synchronized (objParameterMap) {
					
				objParameterMap.put(EnumParameter.ButtonActionParameter.getStrName(),
						new URLParameter(EnumParameter.ButtonActionParameter, 0));
				objParameterMap.put(EnumParameter.CDACacheID.getStrName(),
						new URLParameter(EnumParameter.CDACacheID, 1));																											
								
			}
			// Logs 9 when all names are distinct.
			cat.debug(objParameterMap.size() + " Parameters were added to ParameterSet.");
			return objParameterMap;
		} catch (Exception e) {
			cat.error("Error when try to get ParameterSet for Servlet 'CMedPrintDialogServlet'.",
					e);
			return new HashMap<String, URLParameter>();
		}
	}

}
