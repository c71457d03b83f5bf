// Stand-in for the EHR SDK's configuration mapper (the SDK can't be had): replaces each $Name
// placeholder with the system property Name; unknown placeholders stay as they are.
package com.spirit.cfgmapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CfgMapper {
  private static final Pattern PLACEHOLDER = Pattern.compile("\\$([A-Za-z_][A-Za-z0-9_.]*)");

  public static String rplc(String value) {
    if (value == null) {
      return null;
    }
    Matcher matcher = PLACEHOLDER.matcher(value);
    StringBuffer result = new StringBuffer();
    while (matcher.find()) {
      String replacement = System.getProperty(matcher.group(1), matcher.group());
      matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
    }
    matcher.appendTail(result);
    return result.toString();
  }
}
