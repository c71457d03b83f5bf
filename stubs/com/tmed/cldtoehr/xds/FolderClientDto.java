// Stand-in for the EHR SDK's XDS folder (the SDK can't be had): its metadata and documents.
package com.tmed.cldtoehr.xds;

import java.util.ArrayList;
import java.util.List;

public class FolderClientDto {
  private String name;
  private String description;
  private List<IHEClassificationClientDto> codeList = new ArrayList<IHEClassificationClientDto>();
  private boolean createFolder;
  private ArrayList<DocumentClientDto> documents = new ArrayList<DocumentClientDto>();

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setCodeList(List<IHEClassificationClientDto> codeList) {
    this.codeList = codeList;
  }

  public boolean isCreateFolder() {
    return createFolder;
  }

  public void setCreateFolder(boolean createFolder) {
    this.createFolder = createFolder;
  }

  public ArrayList<DocumentClientDto> getDocuments() {
    return documents;
  }
}
