/*
 * Checks AdvancedLogging's framed text dumps, its appended HTML error log and its cookie logging,
 * plus WorkerThread's session bookkeeping. The switches it reads live in the shared GlobalSettings
 * map, so the tests set them through SettingsForTests. The @After method resets them so values do
 * not leak into other test classes.
 */
package cmed.globals.logging.advanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cmed.globals.logging.LoggedMessages;
import cmed.globals.settings.SettingsForTests;
import cmed.globals.tools.io.IOUtilities;
import cmed.globals.tools.xml.XMLConverter;

import java.io.File;

import javax.servlet.http.Cookie;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class AdvancedLoggingTest {

	@After
	public void restoreSettings() {
		// Restores the switch to false and removes the line count, so the default applies again.
		SettingsForTests.put("AdvancedLogging", "false");
		SettingsForTests.put("AdvancedLoggingDefaultMaxLineCount", null);
	}

	@Test
	public void longTextIsFramedAndCutToTheLineLimits() {
		SettingsForTests.put("AdvancedLogging", "true");
		// With 2 lines of at most 5 characters, "abcdefgh" is cut to "abcde ...", the empty line
		// is not printed, "xy" fits, and three dotted lines close the text, all framed by rows of
		// |, V and A around the label.
		String text = AdvancedLogging.compileAdvancedLoggingString("abcdefgh\n\nxy\nlast", "Req", 2, 5);
		assertEquals("\n|||||||||||||\n|||| Req ||||\nVVVVVVVVVVVVV\nabcde ...\nxy\n. . . \n. . . \n. . . \n"
				+ "AAAAAAAAAAAAA\n|||| Req ||||\n|||||||||||||", text);
	}

	@Test
	public void documentsUseTheConfiguredDefaultsAndTheSwitch() throws Exception {
		SettingsForTests.put("AdvancedLogging", "true");
		// A limit of one line makes the document dump stop after "<a>", followed by a dotted line.
		SettingsForTests.put("AdvancedLoggingDefaultMaxLineCount", "1");
		String text = AdvancedLogging.compileAdvancedLoggingString(
				XMLConverter.convertStringToXMLDocument("<a>\n<b/>\n</a>"), false, "Doc");
		assertTrue(text, text.contains("VVVVVVVVVVVVV\n<a>\n. . \n"));
		// A null document gives the bare text "ERROR".
		assertEquals("ERROR", AdvancedLogging.compileAdvancedLoggingString(null, false, "Doc", -1, -1));

		SettingsForTests.put("AdvancedLogging", "false");
		// With the switch off, nothing is compiled and a fixed notice is returned instead.
		assertEquals("Advanced-Log-Output Suppressed ... GlobalSettings.AdvancedLogging = false",
				AdvancedLogging.compileAdvancedLoggingString("x", "Label"));
	}

	@Test
	public void htmlErrorLogIsAppendedUnderCMed() throws Exception {
		// The file lies in CMed under the working directory; it is deleted first, so its content
		// comes from this test only.
		File log = new File("CMed", "AdvancedLogging.html");
		log.delete();
		assertTrue(AdvancedLogging.generateHTMLErrorLog("Header", "line1\nline2"));
		assertTrue(AdvancedLogging.generateHTMLErrorLog("Second", "x"));
		String html = IOUtilities.readFile(log.getPath());
		// The second entry appears after the first, so entries are appended, and line breaks
		// become <br>.
		assertTrue(html, html.contains("<b>Header</b>") && html.contains("line1<br>line2") && html.indexOf("Second") > html.indexOf("Header"));
		// Null text is refused with false.
		assertFalse(AdvancedLogging.generateHTMLErrorLog("Header", null));
	}

	@Test
	public void cookiesAreLoggedWithoutTheirValues() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setCookies(new Cookie("JSESSIONID", "secret-token"));
		// Captures what printCookiesToLog writes to AdvancedLogging's log4j category.
		String log = String.join("\n", LoggedMessages.during(AdvancedLogging.class, () -> AdvancedLogging.printCookiesToLog(request)));
		assertTrue(log, log.contains("Name : JSESSIONID") && log.contains("Value : (hidden)"));
		// The cookie's value must never reach the log; only "(hidden)" stands in its place.
		assertFalse(log, log.contains("secret-token"));
	}

	@Test
	public void workerThreadKnowsItsSessionOnlyWhileRunning() throws Exception {
		final String[] seen = new String[1];
		WorkerThread worker = new WorkerThread() {
			protected void runImplementation() {
				seen[0] = WorkerThread.querySessionIdByThreadId(Thread.currentThread());
				// Ends by throwing to show that the session mapping is dropped even when the run
				// fails.
				throw new IllegalStateException(new CMedException("failed", "<b>failed</b>").getHtmlMessage());
			}
			protected String retrieveSessionID() {
				return "session-42";
			}
		};
		Thread thread = new Thread(worker);
		// Swallows the thrown exception so that it is not printed to the test output.
		thread.setUncaughtExceptionHandler((t, e) -> { });
		thread.start();
		thread.join();
		assertEquals("session-42", seen[0]);
		// After the thread has ended, its session id is no longer known.
		assertNull(WorkerThread.querySessionIdByThreadId(thread));
	}
}
