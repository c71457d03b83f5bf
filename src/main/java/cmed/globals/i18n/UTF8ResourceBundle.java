package cmed.globals.i18n;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * @class
 * UTF8ResourceBundle
 * <code>UTF8ResourceBundle.java</code> needed normalize to 
 * read and display the i18n language texts in UTF-8 coded 
 * mode as needed for c-med II
 */
public abstract class UTF8ResourceBundle {
	
	private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());
	
	/**
	 * Gets the bundle.
	 * 
	 * @param strBaseName the str base name
	 * 
	 * @return the bundle
	 */
	public static final ResourceBundle getBundle(String strBaseName) {
	    ResourceBundle objBundle = ResourceBundle.getBundle(strBaseName);
	    return createUTF8PropertyResourceBundle(objBundle);
	}
	
	 //------------------------------------------------------------------------------------------------
	 /**
 	 * Gets the bundle.
 	 * 
 	 * @param strBaseName the str base name
 	 * @param objLocale the obj locale
 	 * 
 	 * @return the bundle
 	 */
 	public static final ResourceBundle getBundle(String strBaseName, Locale objLocale) {
	    ResourceBundle objBundle = ResourceBundle.getBundle(strBaseName, objLocale);
	    return createUTF8PropertyResourceBundle(objBundle);
	  }

	 //------------------------------------------------------------------------------------------------
	 /**
 	 * Gets the bundle.
 	 * 
 	 * @param strBaseName the str base name
 	 * @param objLocale the obj locale
 	 * @param objLoader the obj loader
 	 * 
 	 * @return the bundle
 	 */
 	public static ResourceBundle getBundle(String strBaseName, Locale objLocale, ClassLoader objLoader) {
	    ResourceBundle objBundle = ResourceBundle.getBundle(strBaseName, objLocale, objLoader);
	    return createUTF8PropertyResourceBundle(objBundle);
	  }

	 //------------------------------------------------------------------------------------------------
	 /**
 	 * Creates the UTF-8 property resource bundle.
 	 * 
 	 * @param objBundle the obj bundle
 	 * 
 	 * @return the resource bundle
 	 */
 	private static ResourceBundle createUTF8PropertyResourceBundle(ResourceBundle objBundle) {
	    // Only property-file bundles are wrapped. Class-based bundles are returned unchanged, and
	    // their strings are not re-decoded.
	    if (!(objBundle instanceof PropertyResourceBundle)) {
	      return objBundle;
	    }
	    return new UTF8PropertyResourceBundle((PropertyResourceBundle) objBundle);
	  }
	 
	 public static class UTF8PropertyResourceBundle extends ResourceBundle {
		 /**
		  * The constructor is private, so instances come only from the getBundle methods.
		  */
		 private UTF8PropertyResourceBundle (final PropertyResourceBundle objBundle) {
		  objPropBundle = objBundle;
	    }
	    //------------------------------------------------------------------------------------------------
	    /* (non-Javadoc)
    	 * @see java.util.ResourceBundle#getKeys()
    	 */
    	@Override
    	public Enumeration getKeys() {
    		return objPropBundle.getKeys();
	    }
	    //------------------------------------------------------------------------------------------------
	    /* (non-Javadoc)
    	 * @see java.util.ResourceBundle#getLocale()
    	 */
    	@Override
    	public Locale getLocale() {
		  // Delegated so that the reported locale is that of the property file actually loaded,
		  // which I18n reads for language and country.
		  return objPropBundle.getLocale();
	    }
	    //------------------------------------------------------------------------------------------------
	    /* (non-Javadoc)
    	 * @see java.util.ResourceBundle#handleGetObject(java.lang.String)
    	 */
    	@Override
    	public Object handleGetObject(final String strKey) {
	      // For a missing key getString throws MissingResourceException, which propagates to the
	      // caller.
	      String strValue = objPropBundle.getString(strKey);
	      if (strValue == null) {
	          return null;
	        } else {
	          try {
	            // properties are read as ISO-8859-1; reinterpret the bytes as UTF-8
	            return new String(strValue.getBytes("ISO-8859-1"), "UTF-8");
	          } catch (UnsupportedEncodingException e) {
	            cat.error("Error when try to handle getting the value for key '" + strKey + "'.", e);
	            return null;
	          }
	        }
	    }
	    //------------------------------------------------------------------------------------------------
	    private PropertyResourceBundle objPropBundle = null;
	  }

}
