package cmed.globals.tools.miscellaneous;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.settings.GlobalSettings;
import cmed.globals.tools.url.URLRequestContainer;
import cmed.globals.tools.url.URLUtilities;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class provides some additional functions, which might be needed
 * within the servlet. Using this class as parent class gives with easy
 * access to this functions.
 *
 */
public class CMedServlet extends HttpServlet implements Servlet {

	private static CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());
	
	private static final long serialVersionUID = 1L;

	/**
	 * Initialize the Servlet.
	 * @param	ServletConfig config		@see ServletConfig
	 * @throws	ServletException				@see ServletConfig
	 */
	@Override
	public void init(ServletConfig config) throws ServletException {
		// super.init must run first: GenericServlet keeps the config it receives, and without this
		// call getServletConfig() and getServletContext() return null for this servlet and its
		// subclasses.
		super.init(config);
		cat.debug("Now initializing servlet: " + config.getServletName());
	}      

	/**
	 * Retrieves the physical storage path (server specific), at which
	 * a servlet's resources can be found.
	 * 
	 * @param ServletConfig config	object receiving the servlet specific configuration
	 * @return String strServletPath	contains the physical path to a servlet's
	 * resources; if not available, null will be returned
	 */
	public static String retrieveServletPath(ServletConfig config) {
		String strServletPath = config.getServletContext().getRealPath("");
		// Some containers answer "" with null but resolve "."; if both lookups give null, null is
		// returned and callers must handle it.
		if (strServletPath == null) strServletPath = config.getServletContext().getRealPath(".");
		cat.debug("ServletPath: " + strServletPath);
	
		return strServletPath;
	}
	
	
	/**
	 * Retrieve and store the values of an URL into a URLRequestContainer-object.
	 * 
	 * If there is an error regarding this action, an error-message 
	 * will be displayed.
	 *
	 * @param	String servletName			String receiving the name of the current servlet called
	 * @param	HttpServletRequest request		object receiving the HTTP request
	 * @param 	HttpServletResponse response		object receiving the HTTP response
	 * @return	URLRequestContainer the filled container, or null on error
	 * @throws 	ServletException			Exception specific for servlet operations
	 * @throws 	IOException				Any Exception caused by writing the error message to the response
	 *
	 * @see 	URLRequestContainer

	 */
	
	public static URLRequestContainer retrievePrefilledURLRequestContainer(String servletName,

		HttpServletRequest request, HttpServletResponse response)

		throws ServletException, IOException {

		boolean bolSuccess = false;

		URLRequestContainer objURLRequestContainer = null;

		

		// retrieve servlet parameters

		try {

			objURLRequestContainer = new URLRequestContainer(request, servletName, GlobalSettings.getInstance());

			if (objURLRequestContainer != null) bolSuccess = true;

		} catch (Exception ex) {

			// Any exception while building the container ends here: an error text is written to
			// the response and null is returned, so the caller gets null with the response body
			// already started and should not send another.
			cat.error("Fatal Error: Not able to read request parameter.", ex);

			//	response a fatal error message

			URLUtilities.setDefaultResponseHeader(response);

			// An IOException from getWriter propagates to the caller, as declared.
			PrintWriter objPrintWrite = response.getWriter();

			objPrintWrite.println("Fatal Error: Not able to read request parameter.");

		}

		

		return bolSuccess?objURLRequestContainer:null;

	}

}
