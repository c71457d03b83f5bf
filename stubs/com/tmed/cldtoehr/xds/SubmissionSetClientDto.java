// Stand-in for the EHR SDK's XDS submission set (the SDK can't be had).
package com.tmed.cldtoehr.xds;

import java.util.ArrayList;
import java.util.List;

public class SubmissionSetClientDto {
  private String sourceId;
  private String name;
  private String description;
  private List<AuthorMetadataClientDto> author = new ArrayList<AuthorMetadataClientDto>();
  private IHEClassificationClientDto contentTypeCode;

  public String getSourceId() {
    return sourceId;
  }

  public void setSourceId(String sourceId) {
    this.sourceId = sourceId;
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

  public List<AuthorMetadataClientDto> getAuthor() {
    return author;
  }

  public void setAuthor(List<AuthorMetadataClientDto> author) {
    this.author = author;
  }

  public IHEClassificationClientDto getContentTypeCode() {
    return contentTypeCode;
  }

  public void setContentTypeCode(IHEClassificationClientDto contentTypeCode) {
    this.contentTypeCode = contentTypeCode;
  }

  @Override
  public String toString() {
    return "SubmissionSet[" + sourceId + ", " + name + ", author=" + author + ", contentType=" + contentTypeCode + "]";
  }
}
