// Stand-in for the EHR SDK's XDS query arguments (the SDK can't be had): a plain instance, like
// null, asks for all of a patient's approved documents.
package com.spirit.ehr.base.plugin.xdsCons.data;

public class XdsQArgs {
}
