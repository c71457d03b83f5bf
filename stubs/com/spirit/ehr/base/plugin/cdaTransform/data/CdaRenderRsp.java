// Stand-in for the EHR SDK's CDA rendering answer (the SDK can't be had).
package com.spirit.ehr.base.plugin.cdaTransform.data;

import java.io.InputStream;

public class CdaRenderRsp {
  private final String mimeType;
  private final InputStream transformedCdaStream;

  public CdaRenderRsp(String mimeType, InputStream transformedCdaStream) {
    this.mimeType = mimeType;
    this.transformedCdaStream = transformedCdaStream;
  }

  public String getMimeType() {
    return mimeType;
  }

  public InputStream getTransformedCdaStream() {
    return transformedCdaStream;
  }
}
