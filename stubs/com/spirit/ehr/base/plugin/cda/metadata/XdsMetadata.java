// Stand-in for the EHR SDK's XDS metadata builder (the SDK can't be had): builds the source
// submission of a CDA from the CDA itself and the codes passed in; document 0 is that CDA,
// attachments are added after it.
package com.spirit.ehr.base.plugin.cda.metadata;

import com.spirit.xds.util.DateFormater;
import com.tmed.cldtouser.SpiritUserClientDto;
import com.tmed.cldtoehr.xds.AuthorMetadataClientDto;
import com.tmed.cldtoehr.xds.DocumentClientDto;
import com.tmed.cldtoehr.xds.IHEClassificationClientDto;
import com.tmed.cldtoehr.xds.SourceSubmissionClientDto;
import com.tmed.cldtoehr.xds.SubmissionSetClientDto;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XdsMetadata {
  private final SpiritUserClientDto user;
  private final SourceSubmissionClientDto submission = new SourceSubmissionClientDto();

  /**
   * @param sourceId the submission set's source id; null for a generated one
   * @param submissionSetName the submission set's name; null for the CDA's title
   */
  public XdsMetadata(SpiritUserClientDto user, Document cda, String practiceSetting, String facilityType, String formatCode, String classCode,
      String contentTypeCode, String sourceId, String submissionSetName) throws Exception {
    this.user = user;
    DocumentClientDto main = describe(cda, practiceSetting, facilityType, formatCode, classCode);
    SubmissionSetClientDto submissionSet = new SubmissionSetClientDto();
    submissionSet.setSourceId(sourceId != null ? sourceId : "2.25." + new BigInteger(UUID.randomUUID().toString().replace("-", ""), 16));
    submissionSet.setName(submissionSetName != null ? submissionSetName : main.getName());
    submissionSet.setAuthor(main.getAuthor());
    submissionSet.setContentTypeCode(new IHEClassificationClientDto(contentTypeCode, contentTypeCode));
    submission.setSubmissionSet(submissionSet);
    submission.getDocuments().add(main);
  }

  public SourceSubmissionClientDto getSrcSubmission() {
    return submission;
  }

  /** Appends a document linked to its parent with the association (e.g. XFRM for a transform). */
  public void addDocumentMetadata(Document document, String practiceSetting, String facilityType, String formatCode, String classCode,
      DocumentClientDto parent, String association) throws Exception {
    DocumentClientDto attachment = describe(document, practiceSetting, facilityType, formatCode, classCode);
    attachment.setParentDocument(parent, association);
    submission.getDocuments().add(attachment);
  }

  private static String value(Element root, String path) throws Exception {
    StringBuilder xpath = new StringBuilder(".");
    for (String step : path.split("/")) {
      xpath.append('/').append(step.startsWith("@") ? step : "*[local-name()='" + step + "']");
    }
    return XPathFactory.newInstance().newXPath().evaluate(xpath.toString(), root).trim();
  }

  private static IHEClassificationClientDto code(Element root, String path) throws Exception {
    return new IHEClassificationClientDto(value(root, path + "/@code"), value(root, path + "/@displayName"), value(root, path + "/@codeSystem"));
  }

  private static String xcn(String id, String root, String... names) {
    return id + "^" + String.join("^", names) + "^^^^&" + root + "&ISO";
  }

  private DocumentClientDto describe(Document document, String practiceSetting, String facilityType, String formatCode, String classCode)
      throws Exception {
    Element root = document.getDocumentElement();
    DocumentClientDto entry = new DocumentClientDto();
    String extension = value(root, "id/@extension");
    entry.setUniqueId(value(root, "id/@root") + (extension.isEmpty() ? "" : "^" + extension));
    entry.setName(value(root, "title"));
    entry.setMimeType("text/xml");
    entry.setLanguageCode(value(root, "languageCode/@code"));
    String effectiveTime = value(root, "effectiveTime/@value");
    if (!effectiveTime.isEmpty()) {
      SimpleDateFormat utc = new SimpleDateFormat("yyyyMMddHHmmss");
      utc.setTimeZone(TimeZone.getTimeZone("UTC"));
      entry.setCreationTime(utc.format(DateFormater.parseDate(effectiveTime).getTime()));
    }
    String patient = "recordTarget/patientRole/id";
    if (!value(root, patient + "/@extension").isEmpty()) {
      entry.setPatientId(value(root, patient + "/@extension") + "^^^&" + value(root, patient + "/@root") + "&ISO");
    }
    AuthorMetadataClientDto author = new AuthorMetadataClientDto();
    String assigned = "author/assignedAuthor";
    if (!value(root, assigned + "/id/@extension").isEmpty()) {
      author.setPerson(xcn(value(root, assigned + "/id/@extension"), value(root, assigned + "/id/@root"),
          value(root, assigned + "/assignedPerson/name/family"), value(root, assigned + "/assignedPerson/name/given")));
    } else if (user != null && user.getUid().length > 0) {
      author.setPerson(user.getUid()[0]);
    }
    List<AuthorMetadataClientDto> authors = new ArrayList<AuthorMetadataClientDto>();
    authors.add(author);
    entry.setAuthor(authors);
    entry.setConfidentialityCode(new ArrayList<IHEClassificationClientDto>(Collections.singletonList(code(root, "confidentialityCode"))));
    entry.setTypeCode(code(root, "code"));
    entry.setPracticeSettingCode(new IHEClassificationClientDto(practiceSetting, practiceSetting));
    entry.setHealthcareFacilityCode(new IHEClassificationClientDto(facilityType, facilityType));
    entry.setFormatCode(new IHEClassificationClientDto(formatCode, formatCode));
    entry.setClassCode(new IHEClassificationClientDto(classCode, classCode));
    ByteArrayOutputStream content = new ByteArrayOutputStream();
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(root), new StreamResult(content));
    entry.setContent(content.toByteArray());
    return entry;
  }
}
