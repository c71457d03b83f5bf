/*
 * Checks that message codes resolve to their English texts through I18n, both directly and through
 * UserInteraction, and that an unknown code yields a marked placeholder instead of an error. The
 * locale is given either as a single en_US string or as separate language and country.
 */
package cmed.globals.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cmed.globals.parameter.constants.ConstErrorCode;
import cmed.globals.parameter.constants.ConstUserInformationCode;
import cmed.globals.parameter.constants.ConstWarnCode;
import cmed.globals.parameter.enumeration.EnumButtonCode;
import cmed.globals.parameter.enumeration.EnumMsgType;
import cmed.globals.tools.error.UserInteraction;

import org.junit.Test;

public class TranslatedMessagesTest {

	@Test
	public void userInteractionShowsTheTextOfItsCode() {
		// The text comes from the code and the locale string; the message type and button do not
		// change it.
		UserInteraction interaction = new UserInteraction(ConstErrorCode.FormNotPublishedError, EnumMsgType.UserInformation,
				EnumButtonCode.ButtonOK, "en_US");
		assertEquals("The requested form is not published.", interaction.getMessageText());
		I18n i18n = new I18n("en", "US");
		assertEquals("Filled-in forms of this form still exist.", i18n.getText(ConstWarnCode.InstancesExistWarn));
		assertEquals("The form was submitted successfully.", i18n.getText(ConstUserInformationCode.SubmitSuccess));
	}

	@Test
	public void unknownCodeGivesAMarkedPlaceholder() {
		String text = new I18n("en_US").getText("NoSuchCode");
		// The placeholder quotes the missing code, and the whole text is shown if the assertion
		// fails.
		assertTrue(text, text.contains("\"NoSuchCode\" i18n undefined"));
	}
}
