// Stand-in for the EHR SDK's XDS author (the SDK can't be had): the author person as an XCN value.
package com.tmed.cldtoehr.xds;

public class AuthorMetadataClientDto {
  private String person;

  public String getPerson() {
    return person;
  }

  public void setPerson(String person) {
    this.person = person;
  }

  @Override
  public String toString() {
    return person;
  }
}
