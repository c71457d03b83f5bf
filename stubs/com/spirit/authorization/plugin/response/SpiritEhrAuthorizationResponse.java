// Stand-in for the EHR SDK's authorization answer (the SDK can't be had).
package com.spirit.authorization.plugin.response;

public class SpiritEhrAuthorizationResponse {
  private final boolean allowed;

  public SpiritEhrAuthorizationResponse(boolean allowed) {
    this.allowed = allowed;
  }

  public boolean isAllowed() {
    return allowed;
  }
}
