// Stand-in for the EHR SDK's XDS query by document UUID (the SDK can't be had).
package com.spirit.ehr.base.plugin.xdsCons.data;

public class XdsQArgsDocumentByUid extends XdsQArgs {
  private String[] uuids = new String[0];
  private String homeCommunityID;

  public String[] getUuids() {
    return uuids;
  }

  public void setUuids(String[] uuids) {
    this.uuids = uuids;
  }

  public void setHomeCommunityID(String homeCommunityID) {
    this.homeCommunityID = homeCommunityID;
  }
}
