/*
 * Prints log entries to System.out. Each entry is a millisecond timestamp, the level, a tab, the
 * caller's method and line in parentheses, and the message; a throwable's stack trace is appended
 * to the message after a newline.
 */
package cmed.globals.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CMedStdOutLoggingTargetImpl implements CMedLoggingTarget {


	// Utility-Method: compose LogEntry-Message
	private String composeMessage(Level level, StackTraceElement callerStackTraceElement, String message) {

		// Created per call, so no formatter instance is shared between callers, and the timestamp
		// is taken when the entry is composed.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
		Date date = new Date();

		return (new String(
				dateFormat.format(date) + " " + level + "\t" + 
			   	"(" + callerStackTraceElement.getMethodName() + ":" + callerStackTraceElement.getLineNumber() + ") " +
			   	message));
		
	}

	@Override
	public void writeGenericLogEntry(Level level, String message, StackTraceElement callerStackTraceElement, Throwable throwable) {
		
		if (throwable == null) {
			// Without exception

			System.out.println(composeMessage(level, callerStackTraceElement, message));
			
		} else {
			// with exception
			
			StringWriter stackTraceStringWriter = new StringWriter();
			PrintWriter stackTracePrintWriter = new PrintWriter(stackTraceStringWriter, true);
			throwable.printStackTrace(stackTracePrintWriter);
			stackTracePrintWriter.flush();
			stackTraceStringWriter.flush();

			System.out.println(composeMessage(level, callerStackTraceElement, message + "\n" + stackTraceStringWriter.toString()));
			
		}
		
	}


}
