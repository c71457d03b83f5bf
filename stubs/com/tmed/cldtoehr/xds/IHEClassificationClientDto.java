// Stand-in for the EHR SDK's XDS classification code (the SDK can't be had): the code (its node
// representation), its display name and its coding scheme (code system, and maybe its name).
package com.tmed.cldtoehr.xds;

public class IHEClassificationClientDto {
  private String nodeRepresentation;
  private String value;
  private String[] schema = new String[0];

  public IHEClassificationClientDto() {
  }

  public IHEClassificationClientDto(String nodeRepresentation, String value, String... schema) {
    this.nodeRepresentation = nodeRepresentation;
    this.value = value;
    this.schema = schema;
  }

  public String getNodeRepresentation() {
    return nodeRepresentation;
  }

  public void setNodeRepresentation(String nodeRepresentation) {
    this.nodeRepresentation = nodeRepresentation;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String[] getSchema() {
    return schema;
  }

  public void setSchema(String[] schema) {
    this.schema = schema;
  }

  @Override
  public String toString() {
    return nodeRepresentation + "^" + value + "^" + String.join("&", schema);
  }
}
