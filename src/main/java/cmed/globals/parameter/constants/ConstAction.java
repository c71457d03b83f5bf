/*
 * Holds action names as string constants, each value spelled exactly like its field name. They
 * fall into two groups, form operations and CMed request/response actions, and every action comes
 * as a pair whose second value is the first with Response appended, or with _Request replaced by
 * _Response. The class has only static fields, so callers refer to them without creating an
 * instance.
 */
package cmed.globals.parameter.constants;

public class ConstAction {

    /* Form processing actions */
    public static final String RetrieveForm = "RetrieveForm";
    /**
     * RetrieveFormResponse is also the internal name of EnumParameter.RetrieveFormResponse; the
     * two are separate constants that share the same text, so changing one does not change the
     * other.
     */
    public static final String RetrieveFormResponse = "RetrieveFormResponse";
    public static final String ArchiveForm = "ArchiveForm";
    public static final String ArchiveFormResponse = "ArchiveFormResponse";
    public static final String RetrieveFormList = "RetrieveFormList";
    public static final String RetrieveFormListResponse = "RetrieveFormListResponse";
    public static final String RetrieveFormVersionList = "RetrieveFormVersionList";
    public static final String RetrieveFormVersionListResponse = "RetrieveFormVersionListResponse";
    public static final String DeleteForm = "DeleteForm";
    public static final String DeleteFormResponse = "DeleteFormResponse";
    public static final String DeleteFormVersion = "DeleteFormVersion";
    public static final String DeleteFormVersionResponse = "DeleteFormVersionResponse";
    public static final String UpdateForm = "UpdateForm";
    public static final String UpdateFormResponse = "UpdateFormResponse";
    public static final String UpdateFormVersion = "UpdateFormVersion";
    public static final String UpdateFormVersionResponse =
            "UpdateFormVersionResponse";
    public static final String CreateForm = "CreateForm";
    public static final String CreateFormResponse = "CreateFormResponse";
    public static final String CreateFormVersion = "CreateFormVersion";
    public static final String CreateFormVersionResponse =
            "CreateFormVersionResponse";

    /* CMed request/response actions */
    public static final String Action_CMed_DbQuery_Request =
            "Action_CMed_DbQuery_Request";
    /**
     * Values in this group keep the Action_CMed_ prefix and end in _Request or _Response, so a
     * request name maps to its response by swapping that suffix, e.g. Action_CMed_DbQuery_Request
     * to Action_CMed_DbQuery_Response.
     */
    public static final String Action_CMed_DbQuery_Response =
            "Action_CMed_DbQuery_Response";
    public static final String Action_CMed_RetrieveDocument_Request =
            "Action_CMed_RetrieveDocument_Request";
    public static final String Action_CMed_RetrieveDocument_Response =
            "Action_CMed_RetrieveDocument_Response";
    public static final String Action_CMed_ReverseXSLT_Request =
            "Action_CMed_ReverseXSLT_Request";
    public static final String Action_CMed_ReverseXSLT_Response =
            "Action_CMed_ReverseXSLT_Response";
    public static final String Action_CMed_ForwardXSLT_Request =
            "Action_CMed_ForwardXSLT_Request";
    public static final String Action_CMed_ForwardXSLT_Response =
            "Action_CMed_ForwardXSLT_Response";
    public static final String Action_CMed_ExtractDocumentsXSLT_Request =
            "Action_CMed_ExtractDocumentsXSLT_Request";
    public static final String Action_CMed_ExtractDocumentsXSLT_Response =
            "Action_CMed_ExtractDocumentsXSLT_Response";
    public static final String Action_CMed_EpsosPivotToPdfTransformer_Request =
        "Action_CMed_EpsosPivotToPdfTransformer_Request";
    public static final String Action_CMed_EpsosPivotToPdfTransformer_Response =
        "Action_CMed_EpsosPivotToPdfTransformer_Response";
}
