// Stand-in for the EHR platform's application object (the platform can't be had): the host hands
// it to the library; it keeps one session per session id, created on first use, and its XDS store.
package com.spirit.ehr.base.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EhrApplication {
  private final Map<String, EhrSessionBase> sessions = new ConcurrentHashMap<String, EhrSessionBase>();
  private final XdsDocumentStore xdsStore = new XdsDocumentStore();

  public XdsDocumentStore getXdsStore() {
    return xdsStore;
  }

  public EhrSessionBase getEhrSession(String sessionId) {
    return sessions.computeIfAbsent(sessionId, id -> new EhrSessionBase(this, id));
  }

  public static String getApplicationName() {
    return "SpiritEHR";
  }
}
