/*
 * Holds button identifiers as string constants whose values equal their field names, so a button
 * name can be stored or compared as plain text.
 */
package cmed.globals.parameter.constants;

public class ConstButton {

    /* Button actions */
    public static final String BackButton = "BackButton";
    public static final String CancelButton = "CancelButton";
    public static final String RetrySubmitButton = "RetrySubmitButton";
    public static final String TryToPrepopCDADocumentButton =
            "TryToPrepopCDADocumentButton";
    public static final String CreateNewCDADocumentButton =
            "CreateNewCDADocumentButton";
    public static final String PrintAllDocumentsButton =
            "PrintAllDocumentsButton";
    public static final String PHRCheckButton = "PHRCheckButton";

}
