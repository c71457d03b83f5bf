// Stand-in for the EHR SDK's module-role set of an organisation (the SDK can't be had).
package com.tmed.cldtouser;

public class PolicyModuleRolesClientDto {
  private final String[] roles;

  public PolicyModuleRolesClientDto(String... roles) {
    this.roles = roles;
  }

  public String[] getRoles() {
    return roles;
  }
}
