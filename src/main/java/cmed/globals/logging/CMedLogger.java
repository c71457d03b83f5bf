/*
 * Fans each log call out to the targets given at construction, or, while the static redirection
 * flag is set, to one shared stdout target instead. Every level method delegates to genericLog,
 * which takes the caller's frame from a fresh stack trace. It hands the level, message, frame and
 * optional throwable to writeGenericLogEntry. Because the frame index is fixed at 2, genericLog
 * must be called directly from a level method or the wrong frame is reported.
 */
package cmed.globals.logging;

import java.util.Vector;

public class CMedLogger {

	private Vector<CMedLoggingTarget> loggingTargets = new Vector<CMedLoggingTarget>();

	/**
	 * Static, so starting or stopping redirection affects every CMedLogger at once, including ones
	 * already built, and their own targets receive nothing while it is set.
	 */
	private static boolean forceUsageOfStdOutLogger = false;

	private static CMedLoggingTarget stdOutLoggingTarget = new CMedStdOutLoggingTargetImpl();

	
	// Constructor
	public CMedLogger(CMedLoggingTarget... loggingTargetList) {

		// Fill logging-targets, which should be used in this instance of the logging facility
		for (CMedLoggingTarget currentLoggingTarget : loggingTargetList) {
			// Targets keep the order given, and a target passed twice receives each entry twice.
			this.loggingTargets.add(currentLoggingTarget);
		}

	}

	// Static methods for setting/clearing the StdOutLogger redirection flag
	public static void startRedirectionToStdOutLogger () {
		CMedLogger.forceUsageOfStdOutLogger = true;
	}

	public static void stopRedirectionToStdOutLogger () {
		CMedLogger.forceUsageOfStdOutLogger = false;
	}

	
	public void debug(String strMessage) {
		
		genericLog(Level.DEBUG, strMessage, null);

	}
	
	public void info(String strMessage) {
	
		genericLog(Level.INFO, strMessage, null);

	}
	
	public void warn(String strMessage) {
	
		genericLog(Level.WARN, strMessage, null);

	}
	
	public void error(String strMessage) {
	
		genericLog(Level.ERROR, strMessage, null);

	}
	
	public void fatal(String strMessage) {
	
		genericLog(Level.FATAL, strMessage, null);

	}
	
	public void debug(String strMessage, Throwable throwable) {
	
		genericLog(Level.DEBUG, strMessage, throwable);

	}
	
	public void info(String strMessage, Throwable throwable) {
	
		genericLog(Level.INFO, strMessage, throwable);

	}
	
	public void warn(String strMessage, Throwable throwable) {
	
		genericLog(Level.WARN, strMessage, throwable);

	}
	
	public void error(String strMessage, Throwable throwable) {
	
		genericLog(Level.ERROR, strMessage, throwable);

	}
	
	public void fatal(String strMessage, Throwable throwable) {
	
		genericLog(Level.FATAL, strMessage, throwable);

	}
	
	// generic logging-method
	private void genericLog(Level level, String message, Throwable throwable) {
	
		// Element 0 is this method, 1 the level method, 2 its caller
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		if (forceUsageOfStdOutLogger) {
			stdOutLoggingTarget.writeGenericLogEntry(level, message, caller, throwable);
		} else {
			// With no targets given, entries are dropped silently unless redirection is on.
			for (CMedLoggingTarget loggingTarget : this.loggingTargets) {
				loggingTarget.writeGenericLogEntry(level, message, caller, throwable);
			}
		}
		
	}
	
	
}
