/*
 * Holds XML namespace strings and a prefix; the four config values are built from Config by
 * appending a colon and a name.
 */
package cmed.globals.parameter.constants;

public class ConstNamespace {

    /* XML Namespaces */
    public static final String PrefixIHE = "ihe";
    public static final String IHE = "urn:ihe:iti:2007";
    public static final String RFD = "urn:ihe:iti:rfd:2007";
    public static final String Config = "cmed:config";
    /**
     * Concatenation gives ConfigSetting the value cmed:config:setting; changing Config changes all
     * four derived values.
     */
    public static final String ConfigSetting = Config + ":setting";
    public static final String ConfigForm = Config + ":form";
    public static final String ConfigFormReceiver = Config + ":formreceiver";
    public static final String ConfigCdaViewer = Config + ":cdaviewer";
    public static final String CMedSoapContent = "cmed:soap:content";

}
