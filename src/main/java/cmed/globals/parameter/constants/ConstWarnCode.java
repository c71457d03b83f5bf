/*
 * Holds the one warning code, as a string equal to its name.
 */
package cmed.globals.parameter.constants;

public class ConstWarnCode {

    /* WarnCode */
    public static final String InstancesExistWarn = "InstancesExistWarn";

}
