// Stand-in for the EHR SDK's XDS document entry (the SDK can't be had): its metadata, its content,
// its attachments (child documents) and, for an XDS-I entry, the imaging manifest recorded with it.
package com.tmed.cldtoehr.xds;

import com.tmed.cldtoehr.xdsi.XdsIClientDto;

import java.util.ArrayList;
import java.util.List;

public class DocumentClientDto {
  private String uuid;
  private String uniqueId;
  private String loaderUri;
  private String name;
  private String description;
  private String mimeType;
  private String patientId;
  private String creationTime;
  private String serviceStartTime;
  private String serviceStopTime;
  private String languageCode;
  private String legalAuthenticator;
  private String availabilityStatus;
  private Integer docHandlingType = 1;
  private List<AuthorMetadataClientDto> author = new ArrayList<AuthorMetadataClientDto>();
  private List<IHEClassificationClientDto> eventCode = new ArrayList<IHEClassificationClientDto>();
  private IHEClassificationClientDto classCode;
  private IHEClassificationClientDto typeCode;
  private IHEClassificationClientDto practiceSettingCode;
  private IHEClassificationClientDto healthcareFacilityCode;
  private IHEClassificationClientDto formatCode;
  private List<IHEClassificationClientDto> confidentialityCode = new ArrayList<IHEClassificationClientDto>();
  private DocumentClientDto parentDocument;
  private String parentDocumentId;
  private String parentAssociation;
  private ArrayList<DocumentClientDto> childDocuments = new ArrayList<DocumentClientDto>();
  private byte[] content;
  private XdsIClientDto xdsI;

  public String getUUID() {
    return uuid;
  }

  public void setUUID(String uuid) {
    this.uuid = uuid;
  }

  public void setUniqueId(String uniqueId) {
    this.uniqueId = uniqueId;
  }

  public String getLoaderUri() {
    return loaderUri;
  }

  public void setLoaderUri(String loaderUri) {
    this.loaderUri = loaderUri;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getMimeType() {
    return mimeType;
  }

  public void setMimeType(String mimeType) {
    this.mimeType = mimeType;
  }

  /** The patient id as XDS writes it: id^^^&assigning authority&ISO. */
  public String getPatientId() {
    return patientId;
  }

  public void setPatientId(String patientId) {
    this.patientId = patientId;
  }

  /** yyyyMMddHHmmss in UTC. */
  public String getCreationTime() {
    return creationTime;
  }

  public void setCreationTime(String creationTime) {
    this.creationTime = creationTime;
  }

  public void setServiceStartTime(String serviceStartTime) {
    this.serviceStartTime = serviceStartTime;
  }

  public void setServiceStopTime(String serviceStopTime) {
    this.serviceStopTime = serviceStopTime;
  }

  public String getLanguageCode() {
    return languageCode;
  }

  public void setLanguageCode(String languageCode) {
    this.languageCode = languageCode;
  }

  public void setLegalAuthenticator(String legalAuthenticator) {
    this.legalAuthenticator = legalAuthenticator;
  }

  /** Approved, or Deprecated once replaced. */
  public String getAvailabilityStatus() {
    return availabilityStatus;
  }

  public void setAvailabilityStatus(String availabilityStatus) {
    this.availabilityStatus = availabilityStatus;
  }

  /** 1 for an XDS document, 2 for an XDS-I imaging manifest. */
  public Integer getDocHandlingType() {
    return docHandlingType;
  }

  public void setDocHandlingType(Integer docHandlingType) {
    this.docHandlingType = docHandlingType;
  }

  public List<AuthorMetadataClientDto> getAuthor() {
    return author;
  }

  public void setAuthor(List<AuthorMetadataClientDto> author) {
    this.author = author;
  }

  public void setEventCode(List<IHEClassificationClientDto> eventCode) {
    this.eventCode = eventCode;
  }

  public IHEClassificationClientDto getClassCode() {
    return classCode;
  }

  public void setClassCode(IHEClassificationClientDto classCode) {
    this.classCode = classCode;
  }

  public IHEClassificationClientDto getTypeCode() {
    return typeCode;
  }

  public void setTypeCode(IHEClassificationClientDto typeCode) {
    this.typeCode = typeCode;
  }

  public IHEClassificationClientDto getPracticeSettingCode() {
    return practiceSettingCode;
  }

  public void setPracticeSettingCode(IHEClassificationClientDto practiceSettingCode) {
    this.practiceSettingCode = practiceSettingCode;
  }

  public void setHealthcareFacilityCode(IHEClassificationClientDto healthcareFacilityCode) {
    this.healthcareFacilityCode = healthcareFacilityCode;
  }

  public IHEClassificationClientDto getFormatCode() {
    return formatCode;
  }

  public void setFormatCode(IHEClassificationClientDto formatCode) {
    this.formatCode = formatCode;
  }

  public List<IHEClassificationClientDto> getConfidentialityCode() {
    return confidentialityCode;
  }

  public void setConfidentialityCode(List<IHEClassificationClientDto> confidentialityCode) {
    this.confidentialityCode = confidentialityCode;
  }

  public DocumentClientDto getParentDocument() {
    return parentDocument;
  }

  /** Links this document to its parent with the association (e.g. XFRM, APND, RPLC). */
  public void setParentDocument(DocumentClientDto parentDocument, String association) {
    this.parentDocument = parentDocument;
    this.parentAssociation = association;
  }

  public String getParentDocumentId() {
    return parentDocumentId;
  }

  public void setParentDocumentId(String parentDocumentId) {
    this.parentDocumentId = parentDocumentId;
  }

  public ArrayList<DocumentClientDto> getChildDocuments() {
    return childDocuments;
  }

  public byte[] getContent() {
    return content;
  }

  public void setContent(byte[] content) {
    this.content = content;
  }

  public XdsIClientDto getXdsI() {
    return xdsI;
  }

  public void setXdsI(XdsIClientDto xdsI) {
    this.xdsI = xdsI;
  }

  @Override
  public String toString() {
    return "Document[" + uuid + ", " + name + ", " + mimeType + ", patient=" + patientId + ", created=" + creationTime + ", format=" + formatCode
        + ", class=" + classCode + (parentDocumentId == null ? "" : ", " + parentAssociation + " of " + parentDocumentId) + "]";
  }
}
