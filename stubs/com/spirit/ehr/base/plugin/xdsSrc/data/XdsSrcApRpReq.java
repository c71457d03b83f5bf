// Stand-in for the EHR SDK's XDS replace request (the SDK can't be had): the patient, the document
// to replace and the submission that replaces it.
package com.spirit.ehr.base.plugin.xdsSrc.data;

import com.tmed.cldtoehr.pat.EhrPatientClientDto;
import com.tmed.cldtoehr.xds.DocumentClientDto;
import com.tmed.cldtoehr.xds.SourceSubmissionClientDto;

public class XdsSrcApRpReq extends XdsSrcSubmitReq {
  private final DocumentClientDto parentDocument;

  public XdsSrcApRpReq(EhrPatientClientDto patient, DocumentClientDto parentDocument, SourceSubmissionClientDto submission) {
    super(patient, submission);
    this.parentDocument = parentDocument;
  }

  public DocumentClientDto getParentDocument() {
    return parentDocument;
  }
}
