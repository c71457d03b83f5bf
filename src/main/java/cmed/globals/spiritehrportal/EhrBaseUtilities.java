/*
 * Static helpers that connect a servlet-based portal to an EHR session held by an EhrApplication.
 * Every helper first resolves the EhrSessionBase from the session ID and then reaches a named
 * plugin. The authentication helpers read the logged-in user or log in a configured account, and
 * doAutoLoginIfNeededAndGetCurrentlyLoggedInUser chains them as read, optional login, then read
 * again. storeData, getData and getPatient share one key space: the session area of the data store
 * plugin. The authorization checks build a request for a user, sometimes with codes taken from a
 * document, and return the plugin's allow flag; the only shared state is the logger.
 */
package cmed.globals.spiritehrportal;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.settings.GlobalSettings;

import com.spirit.authentication.plugin.access.SpiritAuthenticationPluginAccess;
import com.spirit.authorization.plugin.access.SpiritEhrAuthorizationPluginAccess;
import com.spirit.authorization.plugin.request.SpiritEhrAuthorizationRequest;
import com.spirit.ehr.base.plugin.dataStore.DataStorePluginAccess;
import com.spirit.ehr.base.plugin.dataStore.DataStorePluginCreator;
import com.spirit.ehr.base.plugin.dataStore.data.SDSReadRq;
import com.spirit.ehr.base.plugin.dataStore.data.SDSRemoveRq;
import com.spirit.ehr.base.plugin.dataStore.data.SDSStoreRq;
import com.spirit.ehr.base.plugin.dataStore.data.store.SDSMemBehavior;
import com.spirit.ehr.base.plugin.interCom.InterComPluginAccess;
import com.spirit.ehr.base.plugin.interCom.data.ICReadMultiResponse;
import com.spirit.ehr.base.plugin.interCom.data.ICReadRequest;
import com.spirit.ehr.base.session.EhrApplication;
import com.spirit.ehr.base.session.EhrSessionBase;
import com.spirit.ehr.shared.exception.EhrException;
import com.spirit.ehr.shared.exception.EhrExceptionCode;
import com.spirit.user.plugin.request.SpiritUserRequest;
import com.spirit.user.plugin.response.SpiritUserResponse;
import com.tmed.archive.log.transaction.Transaction;
import com.tmed.cldtoehr.pat.EhrPatientClientDto;
import com.tmed.cldtoehr.xds.DocumentClientDto;
import com.tmed.cldtoehr.xds.IHEClassificationClientDto;
import com.tmed.cldtouser.OrganisationalRolesClientDto;
import com.tmed.cldtouser.PolicyModuleRolesClientDto;
import com.tmed.cldtouser.SpiritUserClientDto;
import com.tmed.log.base.Action;

import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * This class should be used to store data (see more here: storeData(objEhrApp, objEhrTrans, strSessionID, strKey, objStoreData))
 * in the EhrApplication or to get data from the EhrApplication (see more here: getData(objEhrApp, strSessionID, strKey))
 */
public class EhrBaseUtilities {
	
    /**
     * Shared by all static helpers; the helpers keep no other state, so each call depends only on
     * its arguments and the session the EhrApplication resolves.
     */
    private static CMedLogger cat =
        new CMedLogger(new CMedLog4JLoggingTargetImpl());
    
	/**
	 * Reads the currently logged in user from the authentication plugin of the given session.
	 * 
	 * @param objEhrApp Is the current EhrApplication to call these method.
	 * @return Returns the logged in SpiritUserClientDto.
	 * @throws Exception 
	 */
	public static SpiritUserClientDto getUser(EhrApplication objEhrApp, Transaction objEhrTrans, String strSessionID, GlobalSettings objGlobalSettings) throws Exception {
		cat.debug("Try to get User from EhrApplication for SessionID '" + strSessionID + "'.");
		
		// Unlike getEhrAuthorizationPlugin, this lookup hands the caller's transaction to
		// getPluginAccess.
		SpiritAuthenticationPluginAccess objUserPlugin = getAuthenticationPlugin(objEhrApp, strSessionID, objEhrTrans);
		SpiritUserResponse objUserResponse = null;
		
		// Any failure is logged and rethrown rather than swallowed, so the caller can treat "no
		// user logged in" as an exception and fall back to auto login.
		try {
			objUserResponse = objUserPlugin.getLoggedInUser();
		} catch (Exception e) {
			cat.error("No User is logged in. Do auto login.");
			throw e;
		}
		
		// The user DTO comes from the response exactly as the plugin returned it.
		return objUserResponse.getUser();
	}
	
    /**
     * Logs the session in with the AutoLoginUser and AutoLoginPassword settings, then selects the
     * first organisation, its first module-role entry and that entry's first role, and logs that
     * combination in. Every failure is caught and logged and becomes false, including the coded
     * "no organisation" and "no roles" cases. True means both plugin login calls returned without
     * an exception.
     */
    public static boolean doAutoLogin(EhrApplication objEhrApp, Transaction objEhrTrans, String strSessionID, GlobalSettings objGlobalSettings,
            HttpSession currentHttpSession) {
        try {

            // The child transaction is reused for two phases: "login" around the credential login,
            // then "loginOrgRole" around the organisation and role selection.
            Transaction objEhrChildTrans = null;
            // This resolves the session directly rather than through getAuthenticationPlugin, but
            // the plugin lookup below is the same, including passing the transaction.
            EhrSessionBase objEhrSession = objEhrApp.getEhrSession(strSessionID);

            SpiritAuthenticationPluginAccess objUserPlugin = (SpiritAuthenticationPluginAccess) objEhrSession.getPluginAccess(
                    "SpiritAuthenticationPlugin", objEhrTrans);

            objEhrTrans.addInfo("EhrBasePlainTestApp._performLogin: Init Login");

            // This child times only the credential login and is stopped as soon as the plugin
            // answers.
            objEhrChildTrans = objEhrTrans.addChild("login");

            // erzeuge login user daten
            SpiritUserClientDto objUser = new SpiritUserClientDto();
            // The user ID and password are passed as one-element arrays, each holding the value
            // read from global settings under its key.
            objUser.setUid(new String[] { objGlobalSettings.get("AutoLoginUser") });
            objUser.setUserPassword(new String[] { objGlobalSettings.get("AutoLoginPassword") });
            // The login application is fixed here, so an auto login always names the same
            // application whatever page triggered it.
            objUser.setLoginApplication("SpiritEHR");

            // logge user ein
            SpiritUserResponse objUserResponse = objUserPlugin.login(new SpiritUserRequest(objUser));
            // The local DTO is replaced by the one the plugin returned. That DTO carries the
            // organisational roles, and every check and setter below acts on it rather than on the
            // request DTO built above.
            objUser = objUserResponse.getUser();

            objEhrChildTrans.stop();

            objEhrTrans.addInfo("EhrBasePlainTestApp._performLogin: usrPlugin.login rsp= " + objUserResponse);
            // This second child is stopped further down only if every check and the role login
            // succeed; an exception skips that stop and goes straight to the catch.
            objEhrChildTrans = objEhrTrans.addChild("loginOrgRole");

            // These guards run before the get(0) calls, so a null or empty list becomes a coded
            // EhrException instead of an unchecked index error; both end in the catch and return
            // false.
            if (objUser.getOrganisationalRoles() == null || objUser.getOrganisationalRoles().size() == 0) {
                throw new EhrException(new EhrExceptionCode("NO_ORG_FOR_USER", "Found no organisations for user"),
                        "No organisations found for user " + objGlobalSettings.get("AutoLoginUser") + " !");
            }

            // erzeuge organisation und rollen daten
            OrganisationalRolesClientDto objOrgRoles = (OrganisationalRolesClientDto) objUser.getOrganisationalRoles().get(0);
            // When the user has several organisations, list order decides: with [OrgA, OrgB], OrgA
            // becomes the login organisation.
            objUser.setLoginOrganisation(objOrgRoles.createLoginOrganisationDto());

            // The same guard for the module roles of the chosen organisation; only its first
            // module-role entry is ever examined.
            if (objOrgRoles.getModuleRoles() == null || objOrgRoles.getModuleRoles().size() == 0) {
                throw new EhrException(new EhrExceptionCode("NO_MODULE_ROLES_FOR_ORG", "Found no moduleRoles for org"),
                        "No moduleRoles found for org " + objOrgRoles.getOrganisationName() + " and user " + objGlobalSettings.get("AutoLoginUser")
                                + " !");
            }

            // This checks the roles array of the first module-role entry. For roles ["A", "B"] the
            // first check passes and "A" is set as the login role two statements below.
            if (((PolicyModuleRolesClientDto) objOrgRoles.getModuleRoles().get(0)).getRoles() == null
                    || ((PolicyModuleRolesClientDto) objOrgRoles.getModuleRoles().get(0)).getRoles().length == 0) {
                throw new EhrException(new EhrExceptionCode("NO_ROLES_FOR_MODUL_ROLES", "Found no roles for modul roles"), "No roles found for modulRoles "
                        + objOrgRoles.getOrganisationName() + " and user " + objGlobalSettings.get("AutoLoginUser") + " !");
            }

            // nimm die erste rolle
            objUser.setLoginRole(((PolicyModuleRolesClientDto) objOrgRoles.getModuleRoles().get(0)).getRoles()[0]);

            // logge user, organisation und rolle ein
            objEhrTrans.addInfo("EhrBasePlainTestApp._performLogin: loginOrganisationRole " + objOrgRoles.getOrganisationDN() + " / "
                    + objOrgRoles.getOrganisationName());

            // The second login call commits the user, organisation and role chosen above. Its
            // response is not read, so success means only that no exception was thrown.
            objUserPlugin.loginOrganisationRole(new SpiritUserRequest(objUser));

            objEhrTrans.addInfo("EhrBasePlainTestApp._performLogin: WE ARE LOGGED IN for : " + objGlobalSettings.get("AutoLoginUser") + ", "
                    + objOrgRoles.getOrganisationDN() + " / " + objOrgRoles.getOrganisationName() + ", role :" + objUser.getLoginRole());

            objEhrChildTrans.stop();
        } catch (Exception e) {

            // The user name comes from settings again here because the DTO built in the try block
            // is out of scope in the catch.
            cat.error("Error when try to do auto Login with User '" + objGlobalSettings.get("AutoLoginUser") + "'.", e);
            return false;
        }

        // This is reached only when the try block finished, which is the only path that returns
        // true.
        cat.debug("AutoLogin was successful.");

        return true;
    }
	
	/**
	 * This method checks first if a user is already logged in with method getUser(EhrApplication objEhrApp, Transaction
	 * objEhrTrans, String strSessionID, GlobalSettings objGlobalSettings). If no User can be found,
	 * if the flag DoAutoLogin in global settings is set, this method will try to do a auto login. 
	 * With function doAutoLogin(EhrApplication objEhrApp, Transaction objEhrTrans, String strSessionID, GlobalSettings objGlobalSettings, HttpSession currentHttpSession).
	 * Afterwards it tries to get the logged in user once more.
	 * 
	 * When a user can be found, this method returns the SpiritUserClientDto who is logged in. Otherwise the method 
	 * will return null.
	 * 
	 * @param objEhrApp Is the current EhrApplication to call these method.
	 * @param objEhrTrans Is the current transaction object used to log this call.
	 * @param strSessionID Is the sessionID of current session.
	 * @param objCCSettings Is the object where all settings is stored, in case that there is no user logged in.
	 * @return Retuns the SpiritUserClientDto, when a user is logged in. Otherwise null.
	 */
    public static SpiritUserClientDto doAutoLoginIfNeededAndGetCurrentlyLoggedInUser(EhrApplication objEhrApp, Transaction objEhrTrans,
            String strSessionID, GlobalSettings objCCSettings, HttpSession currentHttpSession) {
	    
	    // The result stays null unless one of the two reads below succeeds.
	    SpiritUserClientDto objUser = null;
		
		// First attempt: when a user is already logged in, the method returns here without reading
		// any settings or trying a login.
		try {
			objUser = EhrBaseUtilities.getUser(objEhrApp, objEhrTrans, strSessionID, objCCSettings);
			
			// An empty given-name array logs an empty string. Any exception in this block,
			// including one thrown while reading the name, sends control to the fallback below.
			String strGivenName = objUser.getGivenName().length > 0 ? objUser.getGivenName()[0] : "";
			cat.debug("Following User is logged in and has called CMed Framework: " + strGivenName);
			return objUser;
		} catch (Exception ex) {
			cat.error("Error when try to get User object from EhrApplication. Error: could not get User, do auto Login if flag set.");
			
			// The setting is compared case-insensitively, so "TRUE" or "True" also enable auto
			// login; any other value skips the login but still leads to the second read.
			if (objCCSettings.get("DoAutoLogin").equalsIgnoreCase("true")) {
				cat.debug("Try to do Auto Login.");
				
				// The boolean result is ignored; whether a user is now present is decided only by
				// the second getUser call.
				EhrBaseUtilities.doAutoLogin(objEhrApp, objEhrTrans, strSessionID, objCCSettings, currentHttpSession);
			}
			
			// This second read runs even when auto login was skipped, so a user who logged in by
			// another route in the meantime is still returned.
			try {
				objUser = EhrBaseUtilities.getUser(objEhrApp, objEhrTrans, strSessionID, objCCSettings);
				
				String strGivenName = objUser.getGivenName().length > 0 ? objUser.getGivenName()[0] : "";
				cat.debug("Following User is logged in and has called CMed Framework: " + strGivenName);
				return objUser;
			} catch (Exception ex1) {
				// Null is the only failure signal of this method, so callers must check for it
				// before using the user.
				return null;
			}
		}
	}
	
	/**
	 * Reads the objects shared over the InterComPlugin of the given session.
	 * 
	 * @param objEhrApp Is the current EhrApplication to call these method.
	 * @return Returns the response of the InterComPlugin.
	 * @throws EhrException 
	 */
	public static ICReadMultiResponse getPatientAndDocument(EhrApplication objEhrApp, String strSessionID) throws EhrException {
		cat.debug("Try to get Patient object for SessionID '" + strSessionID + "'.");
		
		EhrSessionBase objEhrSession = objEhrApp.getEhrSession(strSessionID);
		// The InterCom plugin is looked up by name without a transaction and cast to its access
		// type.
		InterComPluginAccess objPluginAccess = (InterComPluginAccess) objEhrSession.getPluginAccess("InterComPlugin");
		
		// The request is passed without any field set here; the whole multi-object response goes
		// back for the caller to pick out patient and document.
		return objPluginAccess.readMultiObjects(new ICReadRequest());
	}
	
	/**
	 * Reads the selected patient from the session area of the DataStorePlugin.
	 * 
	 * @param objEhrApp Is the current EhrApplication to call these method.
	 * @return Returns the selected patient.
	 * @throws EhrException 
	 */
	public static EhrPatientClientDto getPatient(EhrApplication objEhrApp, String strSessionID) throws EhrException {
		cat.debug("Try to get Patient object for SessionID '" + strSessionID + "'.");
		
		EhrSessionBase objEhrSession = objEhrApp.getEhrSession(strSessionID);
		// The data store plugin is obtained through its creator, as in storeData and getData, so
		// all three reach the same session area.
		DataStorePluginAccess objPluginAccess = DataStorePluginCreator.getSDSPluginAccess(objEhrSession);
		
		// This reads the key "SelectedPatient" in that shared session area and casts the result.
		// Calling storeData with this key sets what this returns, and storing an object of another
		// type under it makes this cast fail.
		return (EhrPatientClientDto) objPluginAccess.readData(new SDSReadRq(objPluginAccess.getSessionArea(),
                "SelectedPatient"))
                .getStoreObj();
	}
	
	/**
	 * Use this method to store data inside the EhrBase.
	 * 
	 * Under the hood this uses the DataStorePlugin of the EhrBase. It will store everything under the specific key
	 * that is given.
	 * 
	 * This method has already remove the old data object under the specific key, so you don´t have to worry about that.
	 * If the data to store is null, the key is only removed.
	 * 
	 * @param objEhrApp Is the current EhrApplication to call these method.
	 * @param objEhrTrans Is the current transaction object used to log this call.
	 * @param strSessionID Is the sessionID of current session.
	 * @param strKey Is the key to store this on the EhrBase.
	 * @param objStoreData Is the data that should be stored.
	 * @return Returns true when the the record was saved successfully, otherwise false.
	 */
	public static boolean storeData(EhrApplication objEhrApp, Transaction objEhrTrans, String strSessionID, String strKey, Object objStoreData) {
		
		// Only EhrException is caught and turned into false; runtime exceptions, for example from
		// an unknown session, still reach the caller.
		try {
			cat.debug("Store data with key '" + strKey + "' in EhrApplication with SessionID '" + strSessionID + "'.");
			
			EhrSessionBase objEhrSession = objEhrApp.getEhrSession(strSessionID);
			
			// get the data store plugin
			DataStorePluginAccess objPluginAccess = DataStorePluginCreator.getSDSPluginAccess(objEhrSession);
			
			cat.debug("Remove old data with specific key '" + strKey + "', if exists.");
			
			// remove old data, that already stored under the specific key
			objPluginAccess.removeData(new SDSRemoveRq(objPluginAccess.getSessionArea(), strKey), objEhrTrans);
			
			// With null data the method stops after the removal and still reports success.
			if (objStoreData == null) {
				cat.debug("Value to store is null => only remove the key from session-datastore");
				
				return true;
			}
			
			// store the object under the specific key
			objPluginAccess.storeData(new SDSStoreRq(objPluginAccess.getSessionArea(), objStoreData, new SDSMemBehavior(
					new int[] { 2 }), strKey), objEhrTrans);
			
			cat.debug("Storing data with specific key '" + strKey + "' was successful.");
			
			// True means both plugin calls returned without an EhrException.
			return true;
		} catch (EhrException e) {
			cat.error("Error when try to store data for key '" + strKey + "' in EhrSession.", e);
			return false;
		}
	}
	
	/**
	 * Use this to get the information that was stored on the ehr base.
	 * 
	 * This method uses stored data of the DataStorePlugin of the EhrBase. This will work together with the storeData 
	 * (EhrApplication objEhrApp, Transaction objEhrTrans, String strSessionID, String strKey, Object objStoreData)
	 * method.
	 * 
	 * @param objEhrApp Is the current EhrApplication to call these method.
	 * @param strSessionID Is the sessionID of current session.
	 * @param strKey Is the key to get the object from the EhrBase.
	 * @return Returns the stored object.
	 */
	public static Object getData(EhrApplication objEhrApp, String strSessionID, String strKey) throws EhrException {
		// Unlike storeData, this method does not catch plugin errors; an EhrException from session
		// lookup or reading reaches the caller.
		EhrSessionBase objEhrSession = objEhrApp.getEhrSession(strSessionID);
		DataStorePluginAccess objPluginAccess = DataStorePluginCreator.getSDSPluginAccess(objEhrSession);
		
		cat.debug("Try to get data with specific key '" + strKey + "' from EhrApplication with SessionID '" + strSessionID + "'.");
		
		// The stored object is returned uncast, so the caller must know which type was put under
		// this key.
		return objPluginAccess.readData(new SDSReadRq(objPluginAccess.getSessionArea(), strKey)).getStoreObj();
	}
	
	/**
	 * Resolves the session and casts the plugin found by name; it is shared by all the has* checks
	 * below, none of which passes a transaction to the lookup.
	 */
	private static SpiritEhrAuthorizationPluginAccess getEhrAuthorizationPlugin(EhrApplication objEhrApp, String strSessionID)
		throws EhrException {

		EhrSessionBase objEhrSession = objEhrApp.getEhrSession(strSessionID);

		return (SpiritEhrAuthorizationPluginAccess) objEhrSession.getPluginAccess("SpiritEhrAuthorizationPlugin");
	}
	
	/**
	 * The same lookup pattern, but the caller's transaction is passed to getPluginAccess.
	 */
	private static SpiritAuthenticationPluginAccess getAuthenticationPlugin(EhrApplication objEhrApp, String strSessionID, Transaction objEhrTrans)
			throws EhrException {

			EhrSessionBase objEhrSession = objEhrApp.getEhrSession(strSessionID);

			return (SpiritAuthenticationPluginAccess) objEhrSession.getPluginAccess("SpiritAuthenticationPlugin", objEhrTrans);
	}
	
	/**
	 * Use this method to ask, if the current Spirit User can do this action. Only when this method returns true,
	 * the current user can do this operation.
	 * 
	 * @param objEhrApp Is the current EhrApplication to call these method.
	 * @param strSessionID Is the sessionID of current session.
	 * @param objUser Is the current Spirit user, who wants to do this operation.
	 * @return Returns true when the user can do this operation, otherwise false.
	 * @throws EhrException 
	 */
	public static boolean hasDocumentFeedInsert(EhrApplication objEhrApp, String strSessionID, SpiritUserClientDto objUser) throws EhrException {
		Transaction objEhrTrans = null;
		// Every check creates its own new Transaction named after the action, with this class as
		// source and the application name as context.
		objEhrTrans = new Transaction(new Action("hasDocumentFeedInsert"), "EhrBaseUtilities", EhrApplication.getApplicationName());
		
		SpiritEhrAuthorizationRequest objAuthenticationRequest = new SpiritEhrAuthorizationRequest();
		// Only the user is set on the request; no document criteria go with this check.
		objAuthenticationRequest.setUser(objUser);
		
		// Only the allow flag is read from the plugin response; any other content is dropped.
		boolean bolAllowed = EhrBaseUtilities.getEhrAuthorizationPlugin(objEhrApp, strSessionID).hasDocumentFeedInsert(objAuthenticationRequest, objEhrTrans).isAllowed();
		
		// The given name is used only in the log message; an empty array gives an empty string.
		String strGivenName = objUser.getGivenName().length > 0 ? objUser.getGivenName()[0] : "";
		cat.debug("User '" + strGivenName + "' is allowed to has document feed insert: " + bolAllowed);
		
		return bolAllowed;
	}
	
	/**
	 * Use this method to ask, if the current Spirit User can do this action. Only when this method returns true,
	 * the current user can do this operation.
	 * 
	 * @param objEhrApp Is the current EhrApplication to call these method.
	 * @param strSessionID Is the sessionID of current session.
	 * @param objUser Is the current Spirit user, who wants to do this operation.
	 * @return Returns true when the user can do this operation, otherwise false.
	 * @throws EhrException 
	 */
	public static boolean hasDocumentFeedAddendum(EhrApplication objEhrApp, String strSessionID, SpiritUserClientDto objUser) throws EhrException {
		Transaction objEhrTrans = null;
		// A new transaction is built for this action, following the same pattern as the insert
		// check.
		objEhrTrans = new Transaction(new Action("hasDocumentFeedAddendum"), "EhrBaseUtilities", EhrApplication.getApplicationName());
		
		SpiritEhrAuthorizationRequest objAuthenticationRequest = new SpiritEhrAuthorizationRequest();
		objAuthenticationRequest.setUser(objUser);
		
		// Only the user goes into the request, so the plugin decides on the user alone; the call
		// differs from the insert check only in the plugin method.
		boolean bolAllowed = EhrBaseUtilities.getEhrAuthorizationPlugin(objEhrApp, strSessionID).hasDocumentFeedAddendum(objAuthenticationRequest, objEhrTrans).isAllowed();
		
		String strGivenName = objUser.getGivenName().length > 0 ? objUser.getGivenName()[0] : "";
		cat.debug("User '" + strGivenName + "' is allowed to has document feed addendum: " + bolAllowed);
		
		return bolAllowed;
	}
	
	/**
	 * Use this method to ask, if the current Spirit User can do this action. Only when this method returns true,
	 * the current user can do this operation.
	 * 
	 * @param objEhrApp Is the current EhrApplication to call these method.
	 * @param strSessionID Is the sessionID of current session.
	 * @param objUser Is the current Spirit user, who wants to do this operation.
	 * @return Returns true when the user can do this operation, otherwise false.
	 * @throws EhrException 
	 */
	public static boolean hasDocumentFeedReplacement(EhrApplication objEhrApp, String strSessionID, SpiritUserClientDto objUser) throws EhrException {
		Transaction objEhrTrans = null;
		// A new transaction is built for this action; the request again carries just the user.
		objEhrTrans = new Transaction(new Action("hasDocumentFeedReplacement"), "EhrBaseUtilities", EhrApplication.getApplicationName());
		
		SpiritEhrAuthorizationRequest objAuthenticationRequest = new SpiritEhrAuthorizationRequest();
		objAuthenticationRequest.setUser(objUser);
		
		// Exceptions from the plugin are not caught and reach the caller as EhrException.
		boolean bolAllowed = EhrBaseUtilities.getEhrAuthorizationPlugin(objEhrApp, strSessionID).hasDocumentFeedReplacement(objAuthenticationRequest, objEhrTrans).isAllowed();
		
		String strGivenName = objUser.getGivenName().length > 0 ? objUser.getGivenName()[0] : "";
		cat.debug("User '" + strGivenName + "' is allowed to has document feed replacement: " + bolAllowed);
		
		return bolAllowed;
	}
	
	/**
	 * Use this method to ask, if the current Spirit User can do this action. Only when this method returns true,
	 * the current user can do this operation.
	 * 
	 * @param objEhrApp Is the current EhrApplication to call these method.
	 * @param strSessionID Is the sessionID of current session.
	 * @param objUser Is the current Spirit user, who wants to do this operation.
	 * @return Returns true when the user can do this operation, otherwise false.
	 * @throws EhrException 
	 */
	public static boolean hasDocumentFeedStorno(EhrApplication objEhrApp, String strSessionID, SpiritUserClientDto objUser) throws EhrException {
		Transaction objEhrTrans = null;
		// Same pattern: a fresh transaction named after the action, and a request holding only the
		// user.
		objEhrTrans = new Transaction(new Action("hasDocumentFeedStorno"), "EhrBaseUtilities", EhrApplication.getApplicationName());
		
		SpiritEhrAuthorizationRequest objAuthenticationRequest = new SpiritEhrAuthorizationRequest();
		objAuthenticationRequest.setUser(objUser);
		
		// The answer reaches the caller as the plugin's isAllowed value, with no local defaulting.
		boolean bolAllowed = EhrBaseUtilities.getEhrAuthorizationPlugin(objEhrApp, strSessionID).hasDocumentFeedStorno(objAuthenticationRequest, objEhrTrans).isAllowed();
		
		String strGivenName = objUser.getGivenName().length > 0 ? objUser.getGivenName()[0] : "";
		cat.debug("User '" + strGivenName + "' is allowed to has document feed storno: " + bolAllowed);
		
		return bolAllowed;
	}
	
	/**
	 * Use this method to ask, if the current Spirit User can do this action. Only when this method returns true,
	 * the current user can do this operation.
	 * 
	 * @param objEhrApp Is the current EhrApplication to call these method.
	 * @param strSessionID Is the sessionID of current session.
	 * @param objUser Is the current Spirit user, who wants to do this operation.
	 * @return Returns true when the user can do this operation, otherwise false.
	 * @throws EhrException 
	 */
	public static boolean hasDocumentTreeVisibility(EhrApplication objEhrApp, String strSessionID, SpiritUserClientDto objUser) throws EhrException {
		Transaction objEhrTrans = null;
		// Same pattern for tree visibility: the transaction is named after the action, and the
		// request holds only the user.
		objEhrTrans = new Transaction(new Action("hasDocumentTreeVisibility"), "EhrBaseUtilities", EhrApplication.getApplicationName());
		
		SpiritEhrAuthorizationRequest objAuthenticationRequest = new SpiritEhrAuthorizationRequest();
		objAuthenticationRequest.setUser(objUser);
		
		// The returned flag is passed on unchanged; false denies the operation.
		boolean bolAllowed = EhrBaseUtilities.getEhrAuthorizationPlugin(objEhrApp, strSessionID).hasDocumentTreeVisibility(objAuthenticationRequest, objEhrTrans).isAllowed();
		
		String strGivenName = objUser.getGivenName().length > 0 ? objUser.getGivenName()[0] : "";
		cat.debug("User '" + strGivenName + "' is allowed to has document tree visibility: " + bolAllowed);
		
		return bolAllowed;
	}
	
	/**
	 * Use this method to ask, if the current Spirit User can do this action. Only when this method returns true,
	 * the current user can do this operation.
	 * 
	 * @param objEhrApp Is the current EhrApplication to call these method.
	 * @param strSessionID Is the sessionID of current session.
	 * @param objUser Is the current Spirit user, who wants to do this operation.
	 * @param objRetrievedDocumentItem The document what should be retrieved.
	 * @return Returns true when the user can do this operation, otherwise false.
	 * @throws EhrException 
	 */
	public static boolean hasDocumentRetrieveAccess(EhrApplication objEhrApp, String strSessionID, SpiritUserClientDto objUser, DocumentClientDto objRetrievedDocumentItem) throws EhrException {
		Transaction objEhrTrans = null;
		// Unlike the other checks, this request also carries codes read from the document below.
		objEhrTrans = new Transaction(new Action("hasDocumentRetrieveAccess"), "EhrBaseUtilities", EhrApplication.getApplicationName());
		
		SpiritEhrAuthorizationRequest objAuthenticationRequest = new SpiritEhrAuthorizationRequest();
		
		// Each code stays null when the document lacks it, so the request carries null for that
		// criterion instead of omitting it.
		String strPracticeSettingCode = null, strTypeCode = null, strConfidentialityCode = null;
		
		cat.debug("Doing authentication check with the following criteria:");
		
		// Practice setting and type code are reduced to their node representations before they go
		// into the request.
		IHEClassificationClientDto objPracticeSettingCode = objRetrievedDocumentItem.getPracticeSettingCode();
		if (objPracticeSettingCode != null) {
			strPracticeSettingCode = objPracticeSettingCode.getNodeRepresentation();
		}
		
		cat.debug("strPracticeSettingCode = " + strPracticeSettingCode);
		
		IHEClassificationClientDto objTypeCode = objRetrievedDocumentItem.getTypeCode();
		if (objTypeCode != null) {
			strTypeCode = objTypeCode.getNodeRepresentation();
		}
		
		cat.debug("strTypeCode = " + strTypeCode);
		
		// Only the first confidentiality code is sent: for a list [N, R], the node representation
		// of N is used and R is ignored; a null or empty list leaves the code null.
		List<IHEClassificationClientDto> objConfidentialityCode = objRetrievedDocumentItem.getConfidentialityCode();
		if (objConfidentialityCode != null && objConfidentialityCode.size() != 0) {
			strConfidentialityCode = objConfidentialityCode.get(0).getNodeRepresentation();
		}
		
		cat.debug("strConfidentialityCode = " + strConfidentialityCode);
		
		// The user and the three codes are all set before the call, so the plugin sees the
		// complete criteria at once.
		objAuthenticationRequest.setUser(objUser);
		objAuthenticationRequest.setPracticeSetting(strPracticeSettingCode);
		objAuthenticationRequest.setDocumentType(strTypeCode);
		objAuthenticationRequest.setConfidentialityCode(strConfidentialityCode);
		
		// The plugin decides from the user plus practice setting, document type and
		// confidentiality code; only its isAllowed flag is returned.
		boolean bolAllowed = EhrBaseUtilities.getEhrAuthorizationPlugin(objEhrApp, strSessionID).hasDocumentRetrieveAccess(objAuthenticationRequest, objEhrTrans).isAllowed();
		
		// The given name is used only for the log message; an empty array gives an empty string.
		String strGivenName = objUser.getGivenName().length > 0 ? objUser.getGivenName()[0] : "";
		cat.debug("User '" + strGivenName + "' is allowed to has document retrieve access: " + bolAllowed);
		
		return bolAllowed;
	}

}
