/*
 * Supplies locale, date format, date-time format and server time zone offset values through
 * no-argument invokeFunction_ methods. ReplaceUtilities builds one per call and hands it to
 * XMLReadWrite while reading a stylesheet under a modifier type. Values given to the constructor
 * win, and missing ones come from GlobalSettings under DefaultLocale, DefaultDateFormat and
 * DefaultDateTimeFormat.
 */
package cmed.globals.tools.replace;

import cmed.globals.settings.GlobalSettings;
import cmed.globals.tools.miscellaneous.DateTimeFunctions;

public class InvokeFunctionsImplementation implements InvokeFunctions {
  private GlobalSettings objGlobalSettings = null;
  private String strDateTimeFormat = "";
  private String strDateFormat = "";
  private String strLocale = null;

  public InvokeFunctionsImplementation(GlobalSettings objGlobalSettings, String strDateTimeFormat, String strDateFormat, String strLocale) {
    this.objGlobalSettings = objGlobalSettings;
    this.strDateTimeFormat = strDateTimeFormat;
    this.strDateFormat = strDateFormat;

    // Only a null locale falls back, and an empty string is kept as given; the fallback needs
    // objGlobalSettings to be non-null.
    if(strLocale == null) {
      this.strLocale = objGlobalSettings.get("DefaultLocale");
    } else {
      this.strLocale = strLocale;
    }
  }  

  public String invokeFunction_getParameterLanguage() {
    return strLocale;
  }
  
  public String invokeFunction_getParameterTimeZoneOffset() {
  	return DateTimeFunctions.getServerTimezoneOffsetToUTC_0();
  }
    
  public String invokeFunction_getParameterDateFormat() {
  	// Both null and empty formats fall back to the setting, unlike the locale rule in the
  	// constructor.
  	if(strDateFormat != null && !strDateFormat.equals(""))
  		return strDateFormat;
  	return objGlobalSettings.get("DefaultDateFormat");
  }
  
  public String invokeFunction_getParameterDateTimeFormat() {
  	if(strDateTimeFormat != null && !strDateTimeFormat.equals(""))
  		return strDateTimeFormat;
  	return objGlobalSettings.get("DefaultDateTimeFormat");
  }
  
  /**
   * Returns the same server offset value as invokeFunction_getParameterTimeZoneOffset.
   */
  public String invokeFunction_getParameterTimeZone() {
  	return DateTimeFunctions.getServerTimezoneOffsetToUTC_0();
  }
}
