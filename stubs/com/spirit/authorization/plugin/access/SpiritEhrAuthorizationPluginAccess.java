// Stand-in for the EHR platform's authorization service (a policy engine is not rebuilt): it
// allows a request whose user is logged in with a role and refuses any other.
package com.spirit.authorization.plugin.access;

import com.spirit.authorization.plugin.request.SpiritEhrAuthorizationRequest;
import com.spirit.authorization.plugin.response.SpiritEhrAuthorizationResponse;
import com.tmed.archive.log.transaction.Transaction;

public class SpiritEhrAuthorizationPluginAccess {
  private static SpiritEhrAuthorizationResponse decide(SpiritEhrAuthorizationRequest request) {
    return new SpiritEhrAuthorizationResponse(request.getUser() != null && request.getUser().getLoginRole() != null);
  }

  public SpiritEhrAuthorizationResponse hasDocumentFeedInsert(SpiritEhrAuthorizationRequest request, Transaction transaction) {
    return decide(request);
  }

  public SpiritEhrAuthorizationResponse hasDocumentFeedAddendum(SpiritEhrAuthorizationRequest request, Transaction transaction) {
    return decide(request);
  }

  public SpiritEhrAuthorizationResponse hasDocumentFeedReplacement(SpiritEhrAuthorizationRequest request, Transaction transaction) {
    return decide(request);
  }

  public SpiritEhrAuthorizationResponse hasDocumentFeedStorno(SpiritEhrAuthorizationRequest request, Transaction transaction) {
    return decide(request);
  }

  public SpiritEhrAuthorizationResponse hasDocumentTreeVisibility(SpiritEhrAuthorizationRequest request, Transaction transaction) {
    return decide(request);
  }

  public SpiritEhrAuthorizationResponse hasDocumentRetrieveAccess(SpiritEhrAuthorizationRequest request, Transaction transaction) {
    return decide(request);
  }
}
