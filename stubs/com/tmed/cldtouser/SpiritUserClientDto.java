// Stand-in for the EHR SDK's user (the SDK can't be had): credentials, names, organisations, and
// the organisation and role the user is logged in with.
package com.tmed.cldtouser;

import java.util.ArrayList;
import java.util.List;

public class SpiritUserClientDto {
  private String[] uid = new String[0];
  private String[] userPassword = new String[0];
  private String[] givenName = new String[0];
  private String loginApplication;
  private List<OrganisationalRolesClientDto> organisationalRoles = new ArrayList<OrganisationalRolesClientDto>();
  private OrganisationalRolesClientDto loginOrganisation;
  private String loginRole;

  public String[] getUid() {
    return uid;
  }

  public void setUid(String[] uid) {
    this.uid = uid;
  }

  public String[] getUserPassword() {
    return userPassword;
  }

  public void setUserPassword(String[] userPassword) {
    this.userPassword = userPassword;
  }

  public String[] getGivenName() {
    return givenName;
  }

  public void setGivenName(String[] givenName) {
    this.givenName = givenName;
  }

  public void setLoginApplication(String loginApplication) {
    this.loginApplication = loginApplication;
  }

  public List<OrganisationalRolesClientDto> getOrganisationalRoles() {
    return organisationalRoles;
  }

  public OrganisationalRolesClientDto getLoginOrganisation() {
    return loginOrganisation;
  }

  public void setLoginOrganisation(OrganisationalRolesClientDto loginOrganisation) {
    this.loginOrganisation = loginOrganisation;
  }

  public String getLoginRole() {
    return loginRole;
  }

  public void setLoginRole(String loginRole) {
    this.loginRole = loginRole;
  }

  @Override
  public String toString() {
    return "SpiritUser[" + String.join(",", uid) + "@" + loginApplication + ", role=" + loginRole + "]";
  }
}
