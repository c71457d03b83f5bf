// Stand-in for the EHR SDK's XDS source submission (the SDK can't be had): a submission set and its
// documents, document 0 being the main one.
package com.tmed.cldtoehr.xds;

import java.util.ArrayList;
import java.util.List;

public class SourceSubmissionClientDto {
  private SubmissionSetClientDto submissionSet;
  private List<DocumentClientDto> documents = new ArrayList<DocumentClientDto>();

  public SubmissionSetClientDto getSubmissionSet() {
    return submissionSet;
  }

  public void setSubmissionSet(SubmissionSetClientDto submissionSet) {
    this.submissionSet = submissionSet;
  }

  public List<DocumentClientDto> getDocuments() {
    return documents;
  }

  public void setDocuments(List<DocumentClientDto> documents) {
    this.documents = documents;
  }

  @Override
  public String toString() {
    return submissionSet + "\n" + documents;
  }
}
