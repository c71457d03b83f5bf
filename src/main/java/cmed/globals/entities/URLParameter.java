package cmed.globals.entities;

import cmed.globals.parameter.enumeration.EnumParameter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 
 * URLParameter
 * <code>URLParameter.java</code> class for storing parameter name and value
 *                                from an incoming HTTP call
 */
public class URLParameter {

  /**
   * Option 0 here means the parameter is not required.
   */
  public URLParameter() {
    this.strParameterName = "";
    this.strQueryParameter = "";
    this.strParameterValue = "";
    this.intOption = 0;
  }

  /**
   * Name and query parameter are copied from the enum constant, and the value starts empty.
   */
  public URLParameter(final EnumParameter enumParameter, final int intOption) {
    this.strParameterName = enumParameter.getStrName();
    this.strQueryParameter = enumParameter.getStrQueryParameter();
    this.strParameterValue = "";
    this.intOption = intOption;
  }

  public URLParameter(final EnumParameter enumParameter) {
    this.strParameterName = enumParameter.getStrName();
    this.strQueryParameter = enumParameter.getStrQueryParameter();
    this.strParameterValue = "";
    this.intOption = 0;
  }

  public URLParameter(final EnumParameter enumParameter, final String strParameterValue,
      final int intOption) {
    this.strParameterName = enumParameter.getStrName();
    this.strQueryParameter = enumParameter.getStrQueryParameter();
    this.strParameterValue = strParameterValue;
    this.intOption = intOption;
  }

  /**
   * @return the strParameterName
   */
  public String getStrParameterName() {
    return strParameterName;
  }

  /**
   * @param strParameterName
   *          the strParameterName to set
   */
  public void setStrParameterName(final String strParameterName) {
    this.strParameterName = strParameterName;
  }

  /**
   * @return the strQueryParameter
   */
  public String getStrQueryParameter() {
    return strQueryParameter;
  }

  /**
   * @return the URL-encoded strQueryParameter
   */
  public String getEncodedStrQueryParameter() throws UnsupportedEncodingException {
    // URLEncoder uses form encoding, which turns a space into "+". Replacing it gives %20, for
    // example "a b" becomes "a%20b". A literal "+" is already encoded as %2B, so only spaces are
    // affected.
    return URLEncoder.encode(strQueryParameter, "UTF-8").replace("+", "%20").replace("[", "%5B")
        .replace("]", "%5D").replace("\"", "%22");
  }

  /**
   * @param strQueryParameter
   *          the strQueryParameter to set
   */
  public void setStrQueryParameter(final String strQueryParameter) {
    this.strQueryParameter = strQueryParameter;
  }

  /**
   * @return the strParameterValue
   */
  public String getStrParameterValue() {
    return strParameterValue;
  }

  /**
   * @return the URL-encoded strParameterValue
   */
  public String getEncodedStrParameterValue() throws UnsupportedEncodingException {
    // Same encoding as the query parameter, applied to the value, for example "x y" becomes
    // "x%20y".
    return URLEncoder.encode(strParameterValue, "UTF-8").replace("+", "%20").replace("[", "%5B")
        .replace("]", "%5D").replace("\"", "%22");
  }

  /**
   * @param strParameterValue
   *          the strParameterValue to set
   */
  public void setStrParameterValue(final String strParameterValue) {
    this.strParameterValue = strParameterValue;
  }

  /**
   * Checks if is strParameterValue set.
   * 
   * @return true, if is str parameter value set
   */
  public boolean isStrParameterValueSet() {
    // Null and the empty string both count as unset.
    if (strParameterValue != null && !strParameterValue.equals("")) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * @return the intOption
   */
  public int getIntOption() {
    return intOption;
  }

  /**
   * @param intOption
   *          the intOption to set
   */
  public void setIntOption(final int intOption) {
    this.intOption = intOption;
  }

  /**
   * Checks if option is required.
   * 
   * @return true, if is required option
   */
  public boolean isRequiredOption() {
    // Only option 1 counts as required. The default 0 and any other value mean not required.
    if (intOption == 1) {
      return true;
    } else {
      return false;
    }
  }

  private String strParameterName;
  private String strQueryParameter;
  private String strParameterValue;
  private int intOption;
}
