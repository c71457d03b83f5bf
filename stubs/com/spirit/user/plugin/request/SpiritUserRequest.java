// Stand-in for the EHR SDK's sign-in request (the SDK can't be had): the user it is about.
package com.spirit.user.plugin.request;

import com.tmed.cldtouser.SpiritUserClientDto;

public class SpiritUserRequest {
  private final SpiritUserClientDto user;

  public SpiritUserRequest(SpiritUserClientDto user) {
    this.user = user;
  }

  public SpiritUserClientDto getUser() {
    return user;
  }
}
