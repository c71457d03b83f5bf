// Stand-in for the EHR platform's XDS registry and repository (the platform can't be had): one
// in-memory store per EhrApplication, written by the document source plugin and read by the
// document consumer plugin.
package com.spirit.ehr.base.session;

import com.spirit.ehr.shared.exception.EhrException;
import com.spirit.ehr.shared.exception.EhrExceptionCode;
import com.tmed.cldtoehr.pat.EhrPIDClientDto;
import com.tmed.cldtoehr.pat.EhrPatientClientDto;
import com.tmed.cldtoehr.xds.DocumentClientDto;
import com.tmed.cldtoehr.xds.SourceSubmissionClientDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class XdsDocumentStore {
  public static final String APPROVED = "Approved";
  public static final String DEPRECATED = "Deprecated";

  /** The documents without a parent; attachments hang below their parent. */
  private final List<DocumentClientDto> documents = new ArrayList<DocumentClientDto>();

  /** Registers the submission's documents for the patient and answers them. */
  public synchronized List<DocumentClientDto> register(EhrPatientClientDto patient, SourceSubmissionClientDto submission) throws EhrException {
    if (submission == null || submission.getDocuments().isEmpty()) {
      throw new EhrException(new EhrExceptionCode("EMPTY_SUBMISSION", "Nothing to submit"), "The submission holds no document");
    }
    SimpleDateFormat utc = new SimpleDateFormat("yyyyMMddHHmmss");
    utc.setTimeZone(TimeZone.getTimeZone("UTC"));
    for (DocumentClientDto document : submission.getDocuments()) {
      document.setUUID("urn:uuid:" + UUID.randomUUID());
      document.setAvailabilityStatus(APPROVED);
      if (document.getCreationTime() == null || document.getCreationTime().isEmpty()) {
        document.setCreationTime(utc.format(new Date()));
      }
      if ((document.getPatientId() == null || document.getPatientId().isEmpty()) && patient != null && !patient.getPids().isEmpty()) {
        document.setPatientId(patient.getPids().get(0).toString());
      }
    }
    for (DocumentClientDto document : submission.getDocuments()) {
      if (document.getParentDocument() != null && submission.getDocuments().contains(document.getParentDocument())) {
        document.setParentDocumentId(document.getParentDocument().getUUID());
        document.getParentDocument().getChildDocuments().add(document);
      } else {
        documents.add(document);
      }
    }
    return submission.getDocuments();
  }

  public synchronized void deprecate(DocumentClientDto document) throws EhrException {
    find(document).setAvailabilityStatus(DEPRECATED);
  }

  public synchronized void remove(DocumentClientDto document) throws EhrException {
    DocumentClientDto stored = find(document);
    if (!documents.remove(stored)) {
      for (DocumentClientDto candidate : all()) {
        candidate.getChildDocuments().remove(stored);
      }
    }
  }

  private DocumentClientDto find(DocumentClientDto document) throws EhrException {
    if (document != null) {
      for (DocumentClientDto candidate : all()) {
        if (candidate.getUUID().equals(document.getUUID())) {
          return candidate;
        }
      }
    }
    throw new EhrException(new EhrExceptionCode("UNKNOWN_DOCUMENT", "No such document"), "Document " + (document == null ? null : document.getUUID()));
  }

  /** Every stored document, attachments included. */
  public synchronized List<DocumentClientDto> all() {
    List<DocumentClientDto> all = new ArrayList<DocumentClientDto>();
    collect(documents, all);
    return all;
  }

  private static void collect(List<DocumentClientDto> level, List<DocumentClientDto> all) {
    for (DocumentClientDto document : level) {
      all.add(document);
      collect(document.getChildDocuments(), all);
    }
  }

  /** The approved documents without a parent of any of the patient ids. */
  public synchronized ArrayList<DocumentClientDto> approvedTopLevel(List<EhrPIDClientDto> pids) {
    ArrayList<DocumentClientDto> found = new ArrayList<DocumentClientDto>();
    for (DocumentClientDto document : documents) {
      if (APPROVED.equals(document.getAvailabilityStatus()) && belongsTo(document, pids)) {
        found.add(document);
      }
    }
    return found;
  }

  public static boolean belongsTo(DocumentClientDto document, List<EhrPIDClientDto> pids) {
    for (EhrPIDClientDto pid : pids) {
      if (pid.toString().equals(document.getPatientId())) {
        return true;
      }
    }
    return false;
  }
}
