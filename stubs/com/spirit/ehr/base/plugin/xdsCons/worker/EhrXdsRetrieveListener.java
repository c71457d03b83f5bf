// Stand-in for the EHR SDK's retrieve callback (the SDK can't be had): receives a document or an
// image as a stream.
package com.spirit.ehr.base.plugin.xdsCons.worker;

import java.io.InputStream;

public interface EhrXdsRetrieveListener {
  void loadDocument(InputStream docStream);

  void loadImage(InputStream imageStream);
}
