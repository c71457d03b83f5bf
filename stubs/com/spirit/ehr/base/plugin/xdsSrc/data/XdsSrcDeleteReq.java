// Stand-in for the EHR SDK's XDS delete request (the SDK can't be had): the patient and the
// document.
package com.spirit.ehr.base.plugin.xdsSrc.data;

import com.tmed.cldtoehr.pat.EhrPatientClientDto;
import com.tmed.cldtoehr.xds.DocumentClientDto;

public class XdsSrcDeleteReq {
  private EhrPatientClientDto patient;
  private DocumentClientDto document;

  public EhrPatientClientDto getPatient() {
    return patient;
  }

  public void setPatient(EhrPatientClientDto patient) {
    this.patient = patient;
  }

  public DocumentClientDto getDocument() {
    return document;
  }

  public void setDocument(DocumentClientDto document) {
    this.document = document;
  }
}
