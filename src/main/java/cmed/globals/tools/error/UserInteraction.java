package cmed.globals.tools.error;

import cmed.globals.i18n.I18n;
import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.parameter.enumeration.EnumButtonCode;
import cmed.globals.parameter.enumeration.EnumMsgType;

/**
 * Die Klasse kapselt eine Methode zum Instanzieren einer Benutzer-Interaktion mit allen zur Erzeugung der Benutzer-Interaktion notwendigen Parametern.
 */
public class UserInteraction {

    /** Custom logger. */
    private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());

    /** Key des Textes (in der Sprach-Datei). */
    protected String strCode;

    /** Der Typ einer Benutzer-Interaktion. */
    protected EnumMsgType enumMsgType;

    /** Die gewünschte Reaktionsmöglichkeit. */
    protected EnumButtonCode enumButtonCode;

    /** Das I18n Objekt zur Erzeugung des Textes. */
    protected I18n objI18n;

    /**
     * Standard Konstruktor.
     */
    public UserInteraction() {

        // Defaults are no text key, an information message with only an OK button, and an I18n
        // object built from an empty locale string.
        strCode = "";
        enumMsgType = EnumMsgType.UserInformation;
        enumButtonCode = EnumButtonCode.ButtonOK;
        objI18n = new I18n("");

    }

    /**
     * Konstruktor.
     *
     * @param strCode
     *            Key des Textes (in der Sprach-Datei)
     * @param enumMsgType
     *            Der Typ einer Benutzer-Interaktion
     * @param strLanguage
     *            Das Länderkürzel
     * @param strCountry
     *            Das Ländersprach-Kürzel
     * @param enumButtonCode
     *            Die gewünschte Reaktionsmöglichkeit
     */
    public UserInteraction(String strCode, EnumMsgType enumMsgType, EnumButtonCode enumButtonCode,
            String strLanguage, String strCountry) {

        this.strCode = strCode;
        this.enumMsgType = enumMsgType;
        this.enumButtonCode = enumButtonCode;

        // The locale strings come after the button code in the argument list, and language and
        // country are passed to I18n separately.
        objI18n = new I18n(strLanguage, strCountry);

    }

    /**
     * Konstruktor.
     *
     * @param strCode
     *            Key des Textes (in der Sprach-Datei)
     * @param enumMsgType
     *            Der Typ einer Benutzer-Interaktion
     * @param strLocale
     *            Das Sprache_Land-Kürzel
     * @param enumButtonCode
     *            Die gewünschte Reaktionsmöglichkeit
     */
    public UserInteraction(String strCode, EnumMsgType enumMsgType, EnumButtonCode enumButtonCode, String strLocale) {

        this.strCode = strCode;
        this.enumMsgType = enumMsgType;
        this.enumButtonCode = enumButtonCode;

        // Here the locale arrives as one combined language_country string.
        objI18n = new I18n(strLocale);

    }

    /**
     * Methode erzeugt den Meldungstext
     *
     * @return String
     */
    public String getMessageText() {

        try {
            cat.debug("Prepare Messagetext...");
            cat.debug("Language is set to: " + objI18n.getActiveLanguage());
            cat.debug("Country is set to: " + objI18n.getActiveCountry());

            // Any exception from the I18n lookup, or from the debug lines above, is logged and
            // turned into an empty string. Callers never get an exception here and cannot tell a
            // failure from an empty text.
            return this.objI18n.getText(this.strCode);
        } catch (Exception e) {
            cat.error("Error when try to prepare Messagetext.", e);
            return "";
        }
    }

    /**
     * Key des Textes (in der Sprach-Datei)
     *
     * @return strCode
     */
    public String getStrCode() {
        return strCode;
    }

    /**
     * Key des Textes (in der Sprach-Datei)
     *
     * @param strCode
     *            Key des Textes (in der Sprach-Datei)
     */
    public void setStrCode(String strCode) {
        this.strCode = strCode;
    }

    /**
     * Der Typ einer Benutzer-Interaktion
     *
     * @return enumMsgType
     */
    public EnumMsgType getEnumMsgType() {
        return enumMsgType;
    }

    /**
     * Der Typ einer Benutzer-Interaktion
     *
     * @param enumMsgType
     *            Der Typ einer Benutzer-Interaktion
     */
    public void setEnumMsgType(EnumMsgType enumMsgType) {
        this.enumMsgType = enumMsgType;
    }

    /**
     * Die gewünschte Reaktionsmöglichkeit
     *
     * @return enumButtonCode
     */
    public EnumButtonCode getEnumButtonCode() {
        return enumButtonCode;
    }

    /**
     * Locale des I18n Objekts setzen.
     *
     * @param strLanguage
     *            Die gewünschte Sprache
     * @param strCountry
     *            Das gewünschte Land
     */
    public void setObjI18n(String strLanguage, String strCountry) {
        // This changes the locale of the existing I18n object instead of creating a new one, so
        // the next getMessageText call uses the new language.
        this.objI18n.setLocale(strLanguage, strCountry);
    }

    /**
     * Locale des I18n Objekts setzen.
     *
     * @param strLocale
     *            Das gewünschte Locale (Sprache_Land)
     */
    public void setObjI18n(String strLocale) {
        // This works the same as the method above, but for a combined language_country string.
        this.objI18n.setLocale(strLocale);
    }

    /**
     * Die gewünschte Reaktionsmöglichkeit
     *
     * @param enumButtonCode
     *            Die gewünschte Reaktionsmöglichkeit
     */
    public void setEnumButtonCode(EnumButtonCode enumButtonCode) {
        this.enumButtonCode = enumButtonCode;
    }
}
