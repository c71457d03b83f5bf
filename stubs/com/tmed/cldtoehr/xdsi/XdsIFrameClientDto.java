// Stand-in for the EHR SDK's XDS-I frame (the SDK can't be had): its requested size and the image
// bytes recorded for it.
package com.tmed.cldtoehr.xdsi;

public class XdsIFrameClientDto {
  private final byte[] image;
  private int rows;
  private int columns;

  public XdsIFrameClientDto(byte[] image) {
    this.image = image;
  }

  public byte[] getImage() {
    return image;
  }

  public int getRows() {
    return rows;
  }

  public void setRows(int rows) {
    this.rows = rows;
  }

  public void setColumns(int columns) {
    this.columns = columns;
  }
}
