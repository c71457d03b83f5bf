/*
 * Lets tests in other packages change the live GlobalSettings singleton and call its protected
 * xmlSettingsExists, which code in this package can reach. Passing a null value removes the key
 * instead of storing null.
 */
package cmed.globals.settings;

/**
 * Test helper: sets one value in the running GlobalSettings, as a settings reload would, and
 * reaches its protected file check.
 */
public class SettingsForTests {
	public static void put(String strKey, String strValue) {
		// Null removes the key, so a reset returns the setting to absent.
		if (strValue == null) {
			GlobalSettings.getInstance().removeSettingFromMap(strKey);
		} else {
			GlobalSettings.getInstance().addSettingToMap(strKey, strValue);
		}
	}

	public static boolean xmlSettingsExists(String strTableName, String strElementName) {
		return GlobalSettings.getInstance().xmlSettingsExists(strTableName, strElementName);
	}
}
