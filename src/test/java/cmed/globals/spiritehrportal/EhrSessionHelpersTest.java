/*
 * Checks the session helpers against an in-process EHR application. An auto-login driven by test
 * settings produces the current user. Patient and document selections are then stored in and read
 * back from that user's session data, and the user's permissions are checked. All helpers take the
 * same application, transaction and session id, so data stored under one session id is seen only
 * by calls that use the same id. The second test covers the failures: no usable login settings,
 * and a request for a plugin the session does not have.
 */
package cmed.globals.spiritehrportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cmed.globals.settings.GlobalSettings;
import cmed.globals.settings.SettingsForTests;

import com.spirit.ehr.base.plugin.interCom.InterComPluginAccess;
import com.spirit.ehr.base.session.EhrApplication;
import com.spirit.ehr.shared.exception.EhrException;
import com.tmed.archive.log.transaction.Transaction;
import com.tmed.cldtoehr.pat.EhrPIDClientDto;
import com.tmed.cldtoehr.pat.EhrPatientClientDto;
import com.tmed.cldtoehr.xds.DocumentClientDto;
import com.tmed.cldtouser.SpiritUserClientDto;
import com.tmed.log.base.Action;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EhrSessionHelpersTest {
	private final EhrApplication application = new EhrApplication();
	private final Transaction transaction = new Transaction(new Action("test"), "EhrSessionHelpersTest", EhrApplication.getApplicationName());

	/**
	 * Runs both before and after every test, so auto-login settings that one test switches on
	 * cannot carry over into the next test in any run order.
	 */
	@Before
	@After
	public void noAutoLogin() {
		SettingsForTests.put("DoAutoLogin", "false");
		SettingsForTests.put("AutoLoginUser", null);
		SettingsForTests.put("AutoLoginPassword", null);
	}

	@Test
	public void autoLoginGivesAUserWhoMayWorkWithTheSessionData() throws Exception {
		SettingsForTests.put("DoAutoLogin", "true");
		SettingsForTests.put("AutoLoginUser", "drhouse");
		SettingsForTests.put("AutoLoginPassword", "secret");
		// With DoAutoLogin true and both user and password set, the helper logs in for session S1
		// and returns that user. The later getUser call then finds the same user in the session.
		SpiritUserClientDto user = EhrBaseUtilities.doAutoLoginIfNeededAndGetCurrentlyLoggedInUser(application, transaction, "S1", GlobalSettings.getInstance(), null);
		assertEquals("drhouse", user.getUid()[0]);
		assertEquals("Physician", user.getLoginRole());
		assertEquals("Practice of drhouse", user.getLoginOrganisation().getOrganisationName());
		assertEquals("drhouse", EhrBaseUtilities.getUser(application, transaction, "S1", GlobalSettings.getInstance()).getUid()[0]);
		// The login is written into the transaction's log text, so the marker message can be found
		// in its string form.
		assertTrue(transaction.toString().contains("WE ARE LOGGED IN for : drhouse"));

		EhrPatientClientDto patient = new EhrPatientClientDto("Doe", new EhrPIDClientDto("4711", "1.2.40.0.10.1.4.3.1"));
		assertTrue(EhrBaseUtilities.storeData(application, transaction, "S1", "SelectedPatient", patient));
		assertEquals(patient, EhrBaseUtilities.getPatient(application, "S1"));
		// Storing null clears the selection instead of failing, and a session that never stored a
		// patient (S2) yields null.
		assertTrue(EhrBaseUtilities.storeData(application, transaction, "S1", "SelectedPatient", null));
		assertNull(EhrBaseUtilities.getData(application, "S1", "SelectedPatient"));
		assertNull(EhrBaseUtilities.getPatient(application, "S2"));

		((InterComPluginAccess) application.getEhrSession("S1").getPluginAccess("InterComPlugin")).writeObject("SelectedDocument", "urn:uuid:1");
		// A value written straight into the InterCom plugin is returned by getPatientAndDocument,
		// so both go through the same per-session object map.
		assertEquals("urn:uuid:1", EhrBaseUtilities.getPatientAndDocument(application, "S1").getObjects().get("SelectedDocument"));

		assertTrue(EhrBaseUtilities.hasDocumentFeedInsert(application, "S1", user));
		assertTrue(EhrBaseUtilities.hasDocumentFeedAddendum(application, "S1", user));
		assertTrue(EhrBaseUtilities.hasDocumentFeedReplacement(application, "S1", user));
		assertTrue(EhrBaseUtilities.hasDocumentFeedStorno(application, "S1", user));
		assertTrue(EhrBaseUtilities.hasDocumentTreeVisibility(application, "S1", user));
		assertTrue(EhrBaseUtilities.hasDocumentRetrieveAccess(application, "S1", user, new DocumentClientDto()));
		// A blank user with no role or organisation is refused, so the positive checks above
		// depend on the logged-in user.
		assertFalse(EhrBaseUtilities.hasDocumentFeedInsert(application, "S1", new SpiritUserClientDto()));
	}

	@Test
	public void withoutAutoLoginOrCredentialsNobodyIsLoggedIn() throws Exception {
		assertNull(EhrBaseUtilities.doAutoLoginIfNeededAndGetCurrentlyLoggedInUser(application, transaction, "S3", GlobalSettings.getInstance(), null));
		try {
			EhrBaseUtilities.getUser(application, transaction, "S3", GlobalSettings.getInstance());
			fail("nobody is logged in");
		} catch (Exception expected) {
		}

		SettingsForTests.put("DoAutoLogin", "true");
		SettingsForTests.put("AutoLoginUser", "drhouse");
		// Auto-login is on, but no password is set, so the login is refused and no current user
		// appears afterwards.
		assertFalse(EhrBaseUtilities.doAutoLogin(application, transaction, "S3", GlobalSettings.getInstance(), null));
		assertNull(EhrBaseUtilities.doAutoLoginIfNeededAndGetCurrentlyLoggedInUser(application, transaction, "S3", GlobalSettings.getInstance(), null));
		try {
			// An unknown plugin name raises an EhrException whose code names the cause, rather
			// than returning null.
			application.getEhrSession("S3").getPluginAccess("NoSuchPlugin");
			fail("unknown plugin");
		} catch (EhrException expected) {
			assertEquals("UNKNOWN_PLUGIN", expected.getCode().getCode());
		}
	}
}
