// Stand-in for the EHR SDK's XDS source answer (the SDK can't be had): the documents it touched.
package com.spirit.ehr.base.plugin.xdsSrc.data;

import com.tmed.cldtoehr.xds.DocumentClientDto;

import java.util.List;

public class XdsSrcSubmitRsp {
  private final List<DocumentClientDto> documents;

  public XdsSrcSubmitRsp(List<DocumentClientDto> documents) {
    this.documents = documents;
  }

  public List<DocumentClientDto> getDocuments() {
    return documents;
  }

  @Override
  public String toString() {
    return "XdsSrcSubmitRsp" + documents;
  }
}
