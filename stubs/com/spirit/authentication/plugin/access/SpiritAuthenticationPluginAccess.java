// Stand-in for the EHR platform's sign-in service (a sign-in service is not rebuilt): it refuses a
// user without uid or password and otherwise answers the user with one organisation holding one
// module-role set with one role; it checks no password.
package com.spirit.authentication.plugin.access;

import com.spirit.ehr.base.session.EhrSessionBase;
import com.spirit.ehr.shared.exception.EhrException;
import com.spirit.ehr.shared.exception.EhrExceptionCode;
import com.spirit.user.plugin.request.SpiritUserRequest;
import com.spirit.user.plugin.response.SpiritUserResponse;
import com.tmed.cldtouser.OrganisationalRolesClientDto;
import com.tmed.cldtouser.PolicyModuleRolesClientDto;
import com.tmed.cldtouser.SpiritUserClientDto;

public class SpiritAuthenticationPluginAccess {
  private final EhrSessionBase session;

  public SpiritAuthenticationPluginAccess(EhrSessionBase session) {
    this.session = session;
  }

  private static boolean isMissing(String[] values) {
    return values == null || values.length == 0 || values[0] == null || values[0].isEmpty();
  }

  public SpiritUserResponse login(SpiritUserRequest request) throws EhrException {
    SpiritUserClientDto user = request.getUser();
    if (isMissing(user.getUid()) || isMissing(user.getUserPassword())) {
      throw new EhrException(new EhrExceptionCode("LOGIN_FAILED", "Login failed"), "User id and password are required");
    }
    user.setGivenName(new String[] { user.getUid()[0] });
    OrganisationalRolesClientDto organisation = new OrganisationalRolesClientDto("o=" + user.getUid()[0], "Practice of " + user.getUid()[0]);
    organisation.getModuleRoles().add(new PolicyModuleRolesClientDto("Physician"));
    user.getOrganisationalRoles().clear();
    user.getOrganisationalRoles().add(organisation);
    session.setLoggedInUser(user);
    return new SpiritUserResponse(user);
  }

  public SpiritUserResponse loginOrganisationRole(SpiritUserRequest request) throws EhrException {
    if (session.getLoggedInUser() == null) {
      throw new EhrException(new EhrExceptionCode("NOT_LOGGED_IN", "Nobody is logged in"), "Log in first");
    }
    session.getLoggedInUser().setLoginOrganisation(request.getUser().getLoginOrganisation());
    session.getLoggedInUser().setLoginRole(request.getUser().getLoginRole());
    return new SpiritUserResponse(session.getLoggedInUser());
  }

  public SpiritUserResponse getLoggedInUser() throws EhrException {
    if (session.getLoggedInUser() == null) {
      throw new EhrException(new EhrExceptionCode("NOT_LOGGED_IN", "Nobody is logged in"), "Session " + session.getSessionId());
    }
    return new SpiritUserResponse(session.getLoggedInUser());
  }
}
