/*
 * Sends log entries to a Log4J Category named after the class that constructed the target, which
 * is read from the constructor's stack trace. writeGenericLogEntry picks the Category method that
 * matches the Level. It prefixes the message with the caller's method and line via composeMessage
 * and passes any throwable on so Log4J prints it.
 */
package cmed.globals.logging;

import org.apache.log4j.Category;

public class CMedLog4JLoggingTargetImpl implements CMedLoggingTarget {

	/**
	 * Set once in the constructor and only read afterwards, so every entry from this target goes
	 * to the same Category.
	 */
	private Category logger = null;

	// Constructor
	public CMedLog4JLoggingTargetImpl() {

		// Logger is named after the class which created this logging target
		logger = Category.getInstance((new Throwable()).getStackTrace()[1].getClassName());

	}

	// Utility-Method: compose LogEntry-Message
	private String composeMessage(StackTraceElement callerStackTraceElement, String message) {

		return (new String(
			   	"(" + callerStackTraceElement.getMethodName() + ":" + callerStackTraceElement.getLineNumber() + ") " +
			   	message));
		
	}

	@Override
	public void writeGenericLogEntry(Level level, String message, StackTraceElement callerStackTraceElement, Throwable throwable) {
		
		// A null level throws NullPointerException at either switch. The default branches log at
		// FATAL with a fixed text in place of the message, for any Level constant not listed here.
		if (throwable == null) {
			// Without exception

			switch (level) {
			case DEBUG:
				this.logger.debug(composeMessage(callerStackTraceElement, message));
				break;
			case INFO:
				this.logger.info(composeMessage(callerStackTraceElement, message));
				break;
			case WARN:
				this.logger.warn(composeMessage(callerStackTraceElement, message));
				break;
			case ERROR:
				this.logger.error(composeMessage(callerStackTraceElement, message));
				break;
			case FATAL:
				this.logger.fatal(composeMessage(callerStackTraceElement, message));
				break;
			default:
				this.logger.fatal(composeMessage(callerStackTraceElement, "INVALID LOGGING LEVEL"));
			}

			
			
			
		} else {
			// with exception

			switch (level) {
			case DEBUG:
				this.logger.debug(composeMessage(callerStackTraceElement, message), throwable);
				break;
			case INFO:
				this.logger.info(composeMessage(callerStackTraceElement, message), throwable);
				break;
			case WARN:
				this.logger.warn(composeMessage(callerStackTraceElement, message), throwable);
				break;
			case ERROR:
				this.logger.error(composeMessage(callerStackTraceElement, message), throwable);
				break;
			case FATAL:
				this.logger.fatal(composeMessage(callerStackTraceElement, message), throwable);
				break;
			default:
				this.logger.fatal(composeMessage(callerStackTraceElement, "INVALID LOGGING LEVEL"), throwable);
			}

			
			
		}
		
	}


}
