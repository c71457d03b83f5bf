// Stand-in for the EHR SDK's sign-in answer (the SDK can't be had): the signed-in user.
package com.spirit.user.plugin.response;

import com.tmed.cldtouser.SpiritUserClientDto;

public class SpiritUserResponse {
  private final SpiritUserClientDto user;

  public SpiritUserResponse(SpiritUserClientDto user) {
    this.user = user;
  }

  public SpiritUserClientDto getUser() {
    return user;
  }

  @Override
  public String toString() {
    return "SpiritUserResponse[" + user + "]";
  }
}
