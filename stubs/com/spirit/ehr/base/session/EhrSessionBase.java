// Stand-in for the EHR platform's session (the platform can't be had): answers the session's
// plugins by name, each created on first use, and keeps who is logged in.
package com.spirit.ehr.base.session;

import com.spirit.authentication.plugin.access.SpiritAuthenticationPluginAccess;
import com.spirit.authorization.plugin.access.SpiritEhrAuthorizationPluginAccess;
import com.spirit.ehr.base.plugin.cdaTransform.CdaTransformPluginAccess;
import com.spirit.ehr.base.plugin.dataStore.DataStorePluginAccess;
import com.spirit.ehr.base.plugin.interCom.InterComPluginAccess;
import com.spirit.ehr.base.plugin.xdsCons.XdsConsPluginAccess;
import com.spirit.ehr.base.plugin.xdsSrc.XdsSrcPluginAccess;
import com.spirit.ehr.shared.exception.EhrException;
import com.spirit.ehr.shared.exception.EhrExceptionCode;
import com.tmed.archive.log.transaction.Transaction;
import com.tmed.cldtouser.SpiritUserClientDto;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class EhrSessionBase {
  private static final Map<String, Function<EhrSessionBase, Object>> PLUGINS = new ConcurrentHashMap<String, Function<EhrSessionBase, Object>>();

  static {
    register("SpiritAuthenticationPlugin", SpiritAuthenticationPluginAccess::new);
    register("SpiritEhrAuthorizationPlugin", session -> new SpiritEhrAuthorizationPluginAccess());
    register("InterComPlugin", session -> new InterComPluginAccess());
    register("DataStorePlugin", session -> new DataStorePluginAccess());
    register("XdsSrcPlugin", session -> new XdsSrcPluginAccess(session.getApplication().getXdsStore()));
    register("XdsConsPlugin", session -> new XdsConsPluginAccess(session.getApplication().getXdsStore()));
    register("CdaTransformPlugin", session -> new CdaTransformPluginAccess());
  }

  private final EhrApplication application;
  private final String sessionId;
  private final Map<String, Object> plugins = new ConcurrentHashMap<String, Object>();
  private SpiritUserClientDto loggedInUser;

  EhrSessionBase(EhrApplication application, String sessionId) {
    this.application = application;
    this.sessionId = sessionId;
  }

  /** Makes a plugin known to every session under its name. */
  private static void register(String name, Function<EhrSessionBase, Object> factory) {
    PLUGINS.put(name, factory);
  }

  public Object getPluginAccess(String name) throws EhrException {
    Function<EhrSessionBase, Object> factory = PLUGINS.get(name);
    if (factory == null) {
      throw new EhrException(new EhrExceptionCode("UNKNOWN_PLUGIN", "No such plugin"), name);
    }
    return plugins.computeIfAbsent(name, key -> factory.apply(this));
  }

  public Object getPluginAccess(String name, Transaction transaction) throws EhrException {
    return getPluginAccess(name);
  }

  public EhrApplication getApplication() {
    return application;
  }

  public String getSessionId() {
    return sessionId;
  }

  public SpiritUserClientDto getLoggedInUser() {
    return loggedInUser;
  }

  public void setLoggedInUser(SpiritUserClientDto user) {
    this.loggedInUser = user;
  }
}
