// Stand-in for the EHR SDK's XDS retrieve request (the SDK can't be had): the document to fetch.
package com.spirit.ehr.base.plugin.xdsCons.data;

import com.tmed.cldtoehr.xds.DocumentClientDto;

public class EhrXdsRetrReq {
  private final DocumentClientDto document;

  public EhrXdsRetrReq(DocumentClientDto document) {
    this.document = document;
  }

  public DocumentClientDto getDocument() {
    return document;
  }
}
