// Stand-in for the EHR SDK's inter-communication read request (the SDK can't be had): reads all
// objects shared in the session.
package com.spirit.ehr.base.plugin.interCom.data;

public class ICReadRequest {
}
