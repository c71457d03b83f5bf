// Stand-in for the EHR platform's XDS document source (the platform can't be had): submits,
// replaces and deletes documents in the application's in-memory XDS store.
package com.spirit.ehr.base.plugin.xdsSrc;

import com.spirit.ehr.base.plugin.xdsSrc.data.XdsSrcApRpReq;
import com.spirit.ehr.base.plugin.xdsSrc.data.XdsSrcDeleteReq;
import com.spirit.ehr.base.plugin.xdsSrc.data.XdsSrcSubmitReq;
import com.spirit.ehr.base.plugin.xdsSrc.data.XdsSrcSubmitRsp;
import com.spirit.ehr.base.session.XdsDocumentStore;
import com.spirit.ehr.shared.exception.EhrException;
import com.tmed.cldtoehr.xds.DocumentClientDto;

import java.util.Collections;
import java.util.List;

public class XdsSrcPluginAccess {
  private final XdsDocumentStore store;

  public XdsSrcPluginAccess(XdsDocumentStore store) {
    this.store = store;
  }

  public XdsSrcSubmitRsp submit(XdsSrcSubmitReq request) throws EhrException {
    return new XdsSrcSubmitRsp(store.register(request.getPatient(), request.getSubmission()));
  }

  /** Registers the new documents and deprecates the one they replace. */
  public XdsSrcSubmitRsp replace(XdsSrcApRpReq request) throws EhrException {
    store.deprecate(request.getParentDocument());
    List<DocumentClientDto> documents = store.register(request.getPatient(), request.getSubmission());
    documents.get(0).setParentDocument(request.getParentDocument(), "RPLC");
    documents.get(0).setParentDocumentId(request.getParentDocument().getUUID());
    return new XdsSrcSubmitRsp(documents);
  }

  public XdsSrcSubmitRsp delete(XdsSrcDeleteReq request) throws EhrException {
    store.remove(request.getDocument());
    return new XdsSrcSubmitRsp(Collections.singletonList(request.getDocument()));
  }
}
