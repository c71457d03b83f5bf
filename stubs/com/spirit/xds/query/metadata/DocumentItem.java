// Stand-in for the EHR SDK's older XDS document item type (the SDK can't be had); only named as a
// parameter type.
package com.spirit.xds.query.metadata;

public class DocumentItem {
}
