// Stand-in for the EHR SDK's organisation of a user with its module roles (the SDK can't be had).
package com.tmed.cldtouser;

import java.util.ArrayList;
import java.util.List;

public class OrganisationalRolesClientDto {
  private final String organisationDN;
  private final String organisationName;
  private final List<PolicyModuleRolesClientDto> moduleRoles = new ArrayList<PolicyModuleRolesClientDto>();

  public OrganisationalRolesClientDto(String organisationDN, String organisationName) {
    this.organisationDN = organisationDN;
    this.organisationName = organisationName;
  }

  public String getOrganisationDN() {
    return organisationDN;
  }

  public String getOrganisationName() {
    return organisationName;
  }

  public List<PolicyModuleRolesClientDto> getModuleRoles() {
    return moduleRoles;
  }

  /** The organisation as the user logs in with it, without its role lists. */
  public OrganisationalRolesClientDto createLoginOrganisationDto() {
    return new OrganisationalRolesClientDto(organisationDN, organisationName);
  }
}
