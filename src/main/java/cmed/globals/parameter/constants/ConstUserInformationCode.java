/*
 * Holds user information codes as string constants, each value equal to its field name.
 */
package cmed.globals.parameter.constants;

public class ConstUserInformationCode {

    /* UserInformationCode */
    public static final String NoCDADocumentInformation =
            "NoCDADocumentInformation";
    public static final String OldFormVersionIDInformation =
            "OldFormVersionIDInformation";
    public static final String SubmitSuccess = "SubmitSuccess";
    public static final String PrintOption = "PrintOption";

}
