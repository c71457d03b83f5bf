// Stand-in for the EHR platform's CDA renderer (a renderer is not rebuilt): answers the CDA
// unchanged as text/xml.
package com.spirit.ehr.base.plugin.cdaTransform;

import com.spirit.ehr.base.plugin.cdaTransform.data.CdaRenderRq;
import com.spirit.ehr.base.plugin.cdaTransform.data.CdaRenderRsp;
import com.spirit.ehr.shared.exception.EhrException;

public class CdaTransformPluginAccess {
  public CdaRenderRsp renderCda(CdaRenderRq request) throws EhrException {
    return new CdaRenderRsp("text/xml", request.getCda());
  }
}
