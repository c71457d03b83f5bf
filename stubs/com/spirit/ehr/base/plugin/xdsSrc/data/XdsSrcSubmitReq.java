// Stand-in for the EHR SDK's XDS submit request (the SDK can't be had): the patient and the source
// submission.
package com.spirit.ehr.base.plugin.xdsSrc.data;

import com.tmed.cldtoehr.pat.EhrPatientClientDto;
import com.tmed.cldtoehr.xds.SourceSubmissionClientDto;

public class XdsSrcSubmitReq {
  private final EhrPatientClientDto patient;
  private final SourceSubmissionClientDto submission;

  public XdsSrcSubmitReq(EhrPatientClientDto patient, SourceSubmissionClientDto submission) {
    this.patient = patient;
    this.submission = submission;
  }

  public EhrPatientClientDto getPatient() {
    return patient;
  }

  public SourceSubmissionClientDto getSubmission() {
    return submission;
  }
}
