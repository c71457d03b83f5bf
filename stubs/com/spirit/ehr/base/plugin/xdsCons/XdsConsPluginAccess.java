// Stand-in for the EHR platform's XDS document consumer (the platform can't be had): queries and
// retrieves documents from the application's in-memory XDS store. The imaging server is not
// rebuilt: XDS-I entries answer the studies and frames recorded with them.
package com.spirit.ehr.base.plugin.xdsCons;

import com.spirit.ehr.base.plugin.xdsCons.data.EhrXdsIRetrReq;
import com.spirit.ehr.base.plugin.xdsCons.data.EhrXdsIRetrRsp;
import com.spirit.ehr.base.plugin.xdsCons.data.EhrXdsQArgsReq;
import com.spirit.ehr.base.plugin.xdsCons.data.EhrXdsQRsp;
import com.spirit.ehr.base.plugin.xdsCons.data.EhrXdsRetrReq;
import com.spirit.ehr.base.plugin.xdsCons.data.XdsQArgsDocumentByUid;
import com.spirit.ehr.base.plugin.xdsCons.worker.EhrXdsRetrieveListener;
import com.spirit.ehr.base.session.XdsDocumentStore;
import com.spirit.ehr.shared.exception.EhrException;
import com.spirit.ehr.shared.exception.EhrExceptionCode;
import com.tmed.cldtoehr.xds.DocumentClientDto;
import com.tmed.cldtoehr.xds.FolderClientDto;
import com.tmed.cldtoehr.xds.PatientContentClientDto;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class XdsConsPluginAccess {
  private final XdsDocumentStore store;

  public XdsConsPluginAccess(XdsDocumentStore store) {
    this.store = store;
  }

  /** The patient's approved documents; for a query by UUID the matching ones, or null for none. */
  public EhrXdsQRsp queryPatientContent(EhrXdsQArgsReq request) throws EhrException {
    if (request.getArgs() instanceof XdsQArgsDocumentByUid) {
      ArrayList<DocumentClientDto> found = new ArrayList<DocumentClientDto>();
      for (DocumentClientDto document : store.all()) {
        if (Arrays.asList(((XdsQArgsDocumentByUid) request.getArgs()).getUuids()).contains(document.getUUID())
            && XdsDocumentStore.belongsTo(document, request.getPids())) {
          found.add(document);
        }
      }
      return found.isEmpty() ? null : new EhrXdsQRsp(new PatientContentClientDto(found, new ArrayList<FolderClientDto>()));
    }
    return new EhrXdsQRsp(new PatientContentClientDto(store.approvedTopLevel(request.getPids()), new ArrayList<FolderClientDto>()));
  }

  public void retrieveDocument(EhrXdsRetrReq request, EhrXdsRetrieveListener listener) throws EhrException {
    byte[] content = request.getDocument().getContent();
    if (content == null) {
      throw new EhrException(new EhrExceptionCode("NO_CONTENT", "Nothing stored"), "Document " + request.getDocument().getUUID());
    }
    listener.loadDocument(new ByteArrayInputStream(content));
  }

  public EhrXdsIRetrRsp retrieveXdsIData(EhrXdsRetrReq request) throws EhrException {
    return new EhrXdsIRetrRsp(request.getDocument().getXdsI());
  }

  public void retrieveWadoImage(EhrXdsIRetrReq request, EhrXdsRetrieveListener listener) throws EhrException {
    listener.loadImage(new ByteArrayInputStream(request.getFrame().getImage()));
  }
}
