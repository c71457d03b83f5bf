/*
 * Looks up message texts in the "cmed.globals.i18n.MessagesBundle" bundle for a chosen locale,
 * loaded through UTF8ResourceBundle. The bundle is kept in a static field, so every instance
 * shares the locale that was set last through any of them. getText loads a bundle for empty
 * language and country first if none is loaded yet, and returns a red HTML marker when a key can't
 * be read.
 */
package cmed.globals.i18n;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.tools.url.URLRead;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * @class
 * I18n
 * <code>I18n.java</code>  handle internationalisation (i18n) 
 */
public class I18n {
	private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());

	public I18n(String strLanguage, String strCountry) {
		setLocale(strLanguage, strCountry);	
	}
	
	public I18n(String strLocale) {
		setLocale(strLocale);	
	}
	
	public void setLocale(String strLanguage, String strCountry) {
		Locale usedLocale = null;
		cat.debug("Set Language to '"+strLanguage+"'.");
		cat.debug("Set Country to '"+strCountry+"'.");
		
		if (strCountry == null)
		{
			// A null country gives a language-only locale; the language itself is passed on
			// unchecked.
			usedLocale = new Locale(strLanguage); 
		}
		else
		{
			usedLocale = new Locale(strLanguage, strCountry);
		}
		
		objMessages = UTF8ResourceBundle.getBundle("cmed.globals.i18n.MessagesBundle", usedLocale);
	}
	 
	public void setLocale(String strLocale) {
		cat.debug("Set Locale to '"+strLocale+"'.");
		String strLanguage = URLRead.getLanguage(strLocale);
		String strCountry = URLRead.getCountry(strLocale);
		objMessages = UTF8ResourceBundle.getBundle("cmed.globals.i18n.MessagesBundle", new Locale(strLanguage, strCountry));	
	}
	
	public String getActiveLanguage() {
		// An empty language means the loaded bundle has no language in its locale, as with the
		// base bundle file.
		if (objMessages.getLocale().getLanguage() != null && !objMessages.getLocale().getLanguage().equals(""))
		{
			return objMessages.getLocale().getLanguage();
		}
		else
		{
			return "default Language";
		}
	}
	
	public String getActiveCountry() {
		if (objMessages.getLocale().getCountry() != null && !objMessages.getLocale().getCountry().equals(""))
		{
			return objMessages.getLocale().getCountry();
		}
		else
		{
			return "default Country";
		}
	}
	
	public synchronized String getText (String strKey)
	{
		if (objMessages == null)
		{
			cat.debug("Messages are NULL. Set default Locale.");
			// Loads the bundle for empty language and country, so the lookup below has a bundle to
			// read from.
			setLocale("","");
		}
		
		try{
			// The cast works only when the bundle was wrapped as a UTF-8 property bundle. A failed
			// cast, a missing key or a null value all end in the catch and return the marker
			// instead.
			return ((UTF8ResourceBundle.UTF8PropertyResourceBundle) objMessages).handleGetObject(strKey).toString();
		} catch (Exception e) {
			cat.error("Error: "+strKey+" was not found in language file.", e);
			return "<font color=red>\""+strKey+"\" i18n undefined </font>";
		}
	}
	
	public synchronized Enumeration<String> getKeys() {
		return objMessages.getKeys();
	}
	
	
	/**
	 * Static, so a locale change on one instance changes the texts returned by every other
	 * instance.
	 */
	private static ResourceBundle objMessages;

}
