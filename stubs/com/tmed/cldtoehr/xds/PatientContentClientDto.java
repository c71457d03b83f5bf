// Stand-in for the EHR SDK's XDS query result (the SDK can't be had): a patient's documents and
// folders.
package com.tmed.cldtoehr.xds;

import java.util.ArrayList;

public class PatientContentClientDto {
  private final ArrayList<DocumentClientDto> documents;
  private final ArrayList<FolderClientDto> folders;

  public PatientContentClientDto(ArrayList<DocumentClientDto> documents, ArrayList<FolderClientDto> folders) {
    this.documents = documents;
    this.folders = folders;
  }

  public ArrayList<DocumentClientDto> getDocuments() {
    return documents;
  }

  public ArrayList<FolderClientDto> getFolders() {
    return folders;
  }
}
