package cmed.globals.tools.miscellaneous;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Maps a MIME type to one file extension, read from the MIMETypes.properties resource into a
 * static table.
 */
public class MIMETypeUtil {
	private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());

	private static MIMETypeUtil objSingletonInstanceOf_MIMETypeUtil = null;

	private static Map<String,String> mapMIMETypeToFileExtension = new HashMap<String,String>();
	private static final String MIME_TYPE_PROPERTY_FILE = "MIMETypes.properties";
	
	private MIMETypeUtil() {
		// private constructor ensures a single instance

		Properties props = new Properties();
		InputStream is = null;
		try {
			cat.debug("Start reading the MIME types...");
			is = getClass().getResourceAsStream(MIME_TYPE_PROPERTY_FILE);
			// The resource name is relative, so it is looked up in this class's package. If it is
			// missing the stream is null, load fails and the generic catch below logs it; the
			// table then stays empty and every lookup returns "dat".
			props.load(is);
			cat.debug("MIME types loaded into property file! " +"\nStart filling the lookup table...");
			Enumeration<Object> enumProperty = props.keys();
			while (enumProperty.hasMoreElements()) {
				String strCurrentKey = (String)enumProperty.nextElement();
				String strCurrentExtensions = props.getProperty(strCurrentKey);
				// skip keys without a value
				if (strCurrentExtensions == null){
					cat.error("While reading the property file 'MIMETypes.properties\", got unexpected error on key '" + strCurrentKey+"'");
					continue;
				}
				cat.debug("Extension of current key: " + strCurrentExtensions);
				// Values list extensions separated by single spaces and only the first is kept,
				// e.g. "image/jpeg=jpg jpeg" maps to "jpg".
				String[] strExtensions = (strCurrentExtensions).split(" ");
				cat.debug("key: " + strCurrentKey + " -> '" + strExtensions[0] + "'");
				mapMIMETypeToFileExtension.put(strCurrentKey, strExtensions[0]);
			}
			cat.debug("Lookup table processed - number of entries: " +mapMIMETypeToFileExtension.size());

		} catch (IOException ex) {
			cat.error("Could NOT read the property file to get the MIME type extensions", ex);
		} catch (Exception ex) {
			cat.error("Could NOT read the property file to get the MIME type extensions", ex);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					cat.error("Could NOT close the file stream.", e);
				}
			}
		}


	}
	
	/**
	 * 
	 * @return a singleton instance of Class MIMETypeUtil
	 */
	public static MIMETypeUtil getInstance(){
		
		if(objSingletonInstanceOf_MIMETypeUtil==null)
			objSingletonInstanceOf_MIMETypeUtil= new MIMETypeUtil();
		
		return objSingletonInstanceOf_MIMETypeUtil;
		
	}
	/**
	 * 
	 * @param strMIMEType a string containing the MIME string of the file
	 * @return the file extension for the given MIME type.
	 * NOTE: Currently only the first occurrence is returned!
	 */
	public String fileExtensionForMIMEType(String strMIMEType){
		
		String strExtension = "";
		
		// Keys match case-sensitively; an unknown type, and also null since HashMap accepts a null
		// key, ends as "dat".
		strExtension = mapMIMETypeToFileExtension.get(strMIMEType);
		
		//if the extension is not found OR the extension found is NULL, use static default extension

		if(strExtension==null){
			strExtension = "dat";
		}

		return strExtension;
	}
	

}
