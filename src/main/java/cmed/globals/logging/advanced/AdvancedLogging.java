package cmed.globals.logging.advanced;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.parameter.ParameterNotFoundException;
import cmed.globals.parameter.ParametertokenRegistry;
import cmed.globals.settings.GlobalSettings;
import cmed.globals.tools.io.IOUtilities;
import cmed.globals.tools.xml.XMLConverter;

import java.io.File;
import java.util.Date;
import java.util.StringTokenizer;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;

/**
 * Utility-class for logging XML-Documents and (long) strings
 * 
 */
public class AdvancedLogging {

	/**
	 * Class-wide logger. Its log4j category is named AdvancedLogging, because this static
	 * initializer is what calls the target's constructor.
	 */
	private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());
	
	
	/** marks a contentDocument as compiledMessage. which can be logged
	 *  @param contentDocument XMLString-Representation Node-Document of a XML Document
	 *  @param bolWriteXmlDeclaration Writes the XML-declaration at the beginning of the XML-Document if set true
	 *  @param strLabel label which is printed above and below the contentDocument for log-identification
	 */
	public static String compileAdvancedLoggingString(Node contentDocument, boolean bolWriteXmlDeclaration, String strLabel) {

		// A null document is logged and yields an empty string.
		if (contentDocument == null) {
			cat.error("Not able to prepare log-message for XML-Document >" + strLabel + "<. Object xmlDocument is null");
			return "";
		}


		// Determine if advanced-logging should be disabled
		boolean doAdvancedLogging;		// Flag which determines if advanced logging should be put to log-file
		
		// A missing AdvancedLogging parameter turns advanced logging on and logs a warning. Every
		// overload follows this rule.
		try {
			doAdvancedLogging = ParametertokenRegistry.AdvancedLogging.queryParameterInfoPointAndReturnAsCastedDatatype(GlobalSettings.getInstance());
		} catch (ParameterNotFoundException e) {
			doAdvancedLogging = true;
			cat.warn(e.toString());
		}

		// When logging is disabled, callers still get a notice naming the parameter instead of the
		// content.
		if (doAdvancedLogging == false) {
			return ("Advanced-Log-Output Suppressed ... GlobalSettings." + ParametertokenRegistry.AdvancedLogging.getParameterId() + " = false");
		}

		
		
		try
		{
			// Converts the node to a document, then to text, and reuses the string overload. That
			// overload reads the parameter again and applies the configured default limits.
			return AdvancedLogging.compileAdvancedLoggingString(
					XMLConverter.convertXMLDocumentToString(
							XMLConverter.convertNodeToXMLDocument(contentDocument)
							, bolWriteXmlDeclaration)
					, strLabel);
		}
		catch (Exception e)
		{
			// Any conversion failure is logged and yields an empty string.
			cat.error("Not able to prepare log-message for XML-Document >" + strLabel + "<. Object xmlDocument is corrupt");
			return "";
		}
			
		
	}
	
	/** compiledMessage. of a contentDocument which can be logged
	 *  @param contentDocument XMLString-Representation Node-Document of a XML Document
	 *  @param bolWriteXmlDeclaration Writes the XML-declaration at the beginning of the XML-Document if set true
	 *  @param strLabel label which is printed above and below the contentDocument for log-identification
	 *  @param maxLineCount maxLineCount, -1 prints all lines
	 *  @param maxLineLength Maximum Number of characters printed for each line, -1 is over rule and prints full line
	 */
	public static String compileAdvancedLoggingString(Node contentDocument, boolean bolWriteXmlDeclaration, String strLabel, int maxLineCount,
													  int maxLineLength) {

		// Unlike the three-argument overload, a null document yields "ERROR" here.
		if (contentDocument == null) {
			cat.error("Not able to prepare log-message for XML-Document >" + strLabel + "<. Object xmlDocument is null");
			return "ERROR";
		}


		// Determine if advanced-logging should be disabled
		boolean doAdvancedLogging;		// Flag which determines if advanced logging should be put to log-file
		
		try {
			doAdvancedLogging = ParametertokenRegistry.AdvancedLogging.queryParameterInfoPointAndReturnAsCastedDatatype(GlobalSettings.getInstance());
		} catch (ParameterNotFoundException e) {
			doAdvancedLogging = true;
			cat.warn(e.toString());
		}

		if (doAdvancedLogging == false) {
			return ("Advanced-Log-Output Suppressed ... GlobalSettings." + ParametertokenRegistry.AdvancedLogging.getParameterId() + " = false");
		}

		
		
		try
		{
			return AdvancedLogging.compileAdvancedLoggingString(
					XMLConverter.convertXMLDocumentToString(
							XMLConverter.convertNodeToXMLDocument(contentDocument)
							, bolWriteXmlDeclaration)
					, strLabel, maxLineCount, maxLineLength);
		}
		catch (Exception e)
		{
			cat.error("Not able to prepare log-message for XML-Document >" + strLabel + "<. Object xmlDocument is corrupt");
			return "";
		}
			
		
	}
	
	
    
	/** compiles a log-message of the given content, using the configured default limits
	 *  @param strContent Sends content to compiledMessage. identified by strLabel.
	 *  @param strLabel label which is printed above and below the content
	 */
	public static String compileAdvancedLoggingString(String strContent, String strLabel) {

		boolean doAdvancedLogging;		// Flag which determines if advanced logging should be put to log-file. This parameter determines the value of doAdvancedLogging.

		try {
			doAdvancedLogging = ParametertokenRegistry.AdvancedLogging.queryParameterInfoPointAndReturnAsCastedDatatype(GlobalSettings.getInstance());
		} catch (ParameterNotFoundException e) {
			doAdvancedLogging = true;
			cat.warn(e.toString());
		}

		if (doAdvancedLogging == false) {
			return ("Advanced-Log-Output Suppressed ... GlobalSettings." + ParametertokenRegistry.AdvancedLogging.getParameterId() + " = false");
		}

		
		// Falls back to 200 lines and 500 characters per line when the parameters are missing.
		int defaultMaxLineCount;		// Maximum number of lines that will be put to log-file
		
		try {
			defaultMaxLineCount = ParametertokenRegistry.AdvancedLoggingDefaultMaxLineCount.queryParameterInfoPointAndReturnAsCastedDatatype(GlobalSettings.getInstance());
		} catch (ParameterNotFoundException e) {
			defaultMaxLineCount = 200;
			cat.warn(e.toString());
		}

		int defaultMaxLineLength;		// Maximum number of chars that will be put to log-file for each line
		
		try {
			defaultMaxLineLength = ParametertokenRegistry.AdvancedLoggingDefaultMaxLineLength.queryParameterInfoPointAndReturnAsCastedDatatype(GlobalSettings.getInstance());
		} catch (ParameterNotFoundException e) {
			defaultMaxLineLength = 500;
			cat.warn(e.toString());
		}
		
		return compileAdvancedLoggingString(strContent, strLabel, defaultMaxLineCount, defaultMaxLineLength);
		
	}
    
	
	/** compiles a log-message of the given content
	 *  @param strContent Sends content to compiledMessage. identified by strLabel.
	 *  @param strLabel label which is printed above and below the content
	 *  @param maxLineCount maxLineCount, -1 prints all lines
	 *  @param maxLineLength Maximum Number of characters printed for each line, -1 is over rule and prints full line
	 */
	public static String compileAdvancedLoggingString(String strContent, String strLabel, int maxLineCount, int maxLineLength) {
		
	    String compiledMessage = "";		// Final output-string
	    
		boolean doAdvancedLogging = true;		// Flag which determines if advanced logging should be put to log-file
												// Default: do an advanced logging

		if (strContent == null || strContent.equals("")) {
			// Null or empty content returns an empty string before the parameter is read.
			cat.debug("Not able to print output for " + strLabel + ". Content-string is null or \"\" ");
			return compiledMessage;
		}
		
		try {
			doAdvancedLogging = ParametertokenRegistry.AdvancedLogging.queryParameterInfoPointAndReturnAsCastedDatatype(GlobalSettings.getInstance());
		} catch (ParameterNotFoundException e) {
			doAdvancedLogging = true;
			cat.warn(e.toString());
		}

		if (doAdvancedLogging == false) {
			return ("Advanced-Log-Output Suppressed ... GlobalSettings." + ParametertokenRegistry.AdvancedLogging.getParameterId() + " = false");
		}

		
		try {
			
			// Banner width is label length plus ten: label "Req" gives 13 pipes, matching "||||
			// Req ||||". A null label throws here, and the catch returns what was built so far.
			compiledMessage += "\n|||||" + strLabel.replaceAll(".", "|") + "|||||" + "\n";
			compiledMessage += "|||| " + strLabel + " ||||" + "\n";
			compiledMessage += "VVVVV" + strLabel.replaceAll(".", "V") + "VVVVV" + "\n";

			// Newline is the only delimiter and empty tokens are skipped. Blank lines therefore
			// vanish and don't count toward maxLineCount. A trailing carriage return stays in each
			// line.
			StringTokenizer strContentTokenizer = new StringTokenizer(strContent, "\n");
			int currentLine = 1;			// Number of current line
			String currentLineString = "";	// Contains the current Line we are working on
			int maximumLengthFound = 0;		// Contains the highest char-length of the output
			
			// Any maxLineCount of zero or below lifts the limit, not only -1.
			while (strContentTokenizer.hasMoreTokens()	// And always make sure that End-Of-File has not been reached
					&& 
				   (currentLine <= maxLineCount || maxLineCount <= 0)			// If no max-limit has been given, simply print out everything
				    ) {

				currentLineString = strContentTokenizer.nextToken();
				
				// determine highest length
				int currentLineLength = currentLineString.length();
				// Tracked only over lines actually read. It sizes the ellipsis rows below.
				if (currentLineLength > maximumLengthFound) { maximumLengthFound = currentLineLength; }
				
				// Any maxLineLength of zero or below keeps lines whole. With 5, "abcdefgh" becomes
				// "abcde ...".
				if (maxLineLength > 0) {

					// Only truncate strings when we do not want to log them at full length
					if (currentLineLength > maxLineLength) {
						compiledMessage += currentLineString.substring(0, (maxLineLength)) + " ...";  
					} else {
						compiledMessage += currentLineString;
					}

				} else {

					compiledMessage += currentLineString;

				}
				
				
				compiledMessage += "\n";

				currentLine ++; // Increment line-counter
				
			}

			// Inform that once more lines were available but were removed
			if (strContentTokenizer.hasMoreTokens()) {

				String tokenLine = "";
				// Remaining tokens mean maxLineCount cut the output. Each row holds one ". " per
				// two characters of min(longest line, maxLineLength): longest 7 and limit 500 give
				// 4 pairs. With maxLineLength zero or below, the rows are empty.
				for (int i = 0; i < maximumLengthFound && i < maxLineLength; i+=2) { tokenLine += ". "; }
			
				compiledMessage += tokenLine + "\n";
				compiledMessage += tokenLine + "\n";
				compiledMessage += tokenLine + "\n";
				
			}
			
			compiledMessage += "AAAAA" + strLabel.replaceAll(".", "A") + "AAAAA" + "\n";
			compiledMessage += "|||| " + strLabel + " ||||" + "\n";
			compiledMessage += "|||||" + strLabel.replaceAll(".", "|") + "|||||";
			
		} catch (Exception ex) {
			// Errors are logged and the partly built message is still returned, never null.
			cat.error("Unable to log debug message! An error occurred during assembling the message.");
		}
		
		return compiledMessage;
		
	}
	
	
	/** Appends an HTML error entry to the file CMed/AdvancedLogging.html
	 * @param strHeader Message header
	 * @param strException Exception-message
	 */ 
	public static boolean generateHTMLErrorLog(
		String strHeader,
		String strException) {
			
		try {
			// Path is relative to the process working directory.
			String strPath = "." + File.separator + "CMed";
			String strFilename = "AdvancedLogging.html";
			String strMessage = "";

			strMessage += "<table>";

			strMessage += "<tr>";
			strMessage += "<td colspan='2'>";
			strMessage += "<font face='Verdana' size='3' color='#004080'><b>"+strHeader+"</b></font><br>";
			strMessage += "</td>";
			strMessage += "</tr>";

			strMessage += "<td>";
			strMessage += "<font face='Tahoma' size='2' color='#000000'> <i>Time:&nbsp;&nbsp;&nbsp;</i></font>";
			strMessage += "</td>";
			strMessage += "<td>";
			strMessage += "<font face='Tahoma' size='2' color='#000000'>"+    (new Date()).toString() +"</font>";
			strMessage += "</td>";

			strMessage += "<tr>";
			strMessage += "<td>";
			strMessage += "<font face='Tahoma' size='2' color='#000000'><i>Exception:&nbsp;&nbsp;&nbsp;</i></font>";
			strMessage += "</td>";
			strMessage += "<td>";
			// Newlines become <br> so the trace keeps its lines in the page. A null strException
			// throws and ends in the catch below, returning false.
			strMessage += "<font face='Tahoma' size='2' color='#000000'>"+   strException.replace("\n", "<br>") +"</font>";
			strMessage += "</td>";

			strMessage += "</table><br><hr>";

			// The append result is returned as is. false also results from any exception while
			// building the entry.
			return IOUtilities.appendToFile(strPath, strFilename, strMessage);
		}
		catch (Exception e) {
			cat.error("Error: ", e);
			return false;
		}
	}
	
	public static void printCookiesToLog(HttpServletRequest request) {
		
		cat.debug("---------------------------");

		Cookie[] objCookies = request.getCookies();

		cat.debug("List of Request-Cookies:");

		
		// getCookies() returns null when the request carries none. The loop is then skipped and
		// only the separator lines are logged.
		for ( int i=0; objCookies != null && i < objCookies.length; i++ )
		{
			Cookie objCookie =  objCookies[i];
			
			// Cookie values may hold session tokens and are therefore not written to the log
			cat.debug(
			        "Name : " + objCookie.getName()    +"\n"
			      + "Value : " + "(hidden)"  +"\n"
			      + "Domain : " + objCookie.getDomain()  +"\n"
			      + "Max Age : " + objCookie.getMaxAge()  +"\n"
			      + "Comment : " + objCookie.getComment()  +"\n"
			      + "Path : " + objCookie.getPath()  +"\n"
			      + "Version : " + objCookie.getVersion()  +"\n"
			      + "Secure : " + objCookie.getSecure()
			);
		}
		
		cat.debug("---------------------------");
		
	}    
	
	
}
