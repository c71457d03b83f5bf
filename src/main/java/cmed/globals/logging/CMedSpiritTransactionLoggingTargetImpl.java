/*
 * Records log entries in a Transaction object supplied at construction instead of in a log file.
 * writeGenericLogEntry picks a Transaction method by level and builds the text with one of two
 * composeMessage overloads. The short overload prefixes the caller's class, method and line. The
 * longer one appends the throwable's full stack trace after a newline.
 */
package cmed.globals.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

import com.tmed.archive.log.transaction.Transaction;

public class CMedSpiritTransactionLoggingTargetImpl implements
		CMedLoggingTarget {

	private Transaction transaction = null;

	// Hide default constructor
	@SuppressWarnings("unused")
	private CMedSpiritTransactionLoggingTargetImpl () {
	}

	/**
	 * The only usable constructor; a null transaction is stored as given and fails with
	 * NullPointerException on the first write.
	 */
	public CMedSpiritTransactionLoggingTargetImpl(Transaction transaction) {
		this.transaction = transaction;
	}
	

	// Utility-Method: compose LogEntry-Message
	private String composeMessage(StackTraceElement callerStackTraceElement, String message) {

		return (new String(
			   	"[" + callerStackTraceElement.getClassName() + "] " + 
			   	"(" + callerStackTraceElement.getMethodName() + ":" + callerStackTraceElement.getLineNumber() + ") " +
			   	message));
		
	}

	// Utility-Method: compose LogEntry-Message or Exception
	private String composeMessage(StackTraceElement callerStackTraceElement, String message, Throwable throwable) {
		
		StringWriter stackTraceStringWriter = new StringWriter();
		// The autoflushing PrintWriter writes the trace into the StringWriter so it can be
		// returned as text and joined to the message.
		throwable.printStackTrace(new PrintWriter(stackTraceStringWriter, true));

		return (composeMessage(callerStackTraceElement, message)) + "\n" +
			   stackTraceStringWriter.toString();
		
	}
	
	@Override
	public void writeGenericLogEntry(Level level, String message,
			StackTraceElement callerStackTraceElement, Throwable throwable) {

		if (throwable == null) {
			// Without exception

			switch (level) {
			// DEBUG maps to addFine, and both ERROR and FATAL map to addError, so FATAL entries
			// reach the transaction the same way as ERROR ones.
			case DEBUG:
				this.transaction.addFine(composeMessage(callerStackTraceElement, message));
				break;
			case INFO:
				this.transaction.addInfo(composeMessage(callerStackTraceElement, message));
				break;
			case WARN:
				this.transaction.addWarn(composeMessage(callerStackTraceElement, message));
				break;
			case ERROR:
				this.transaction.addError(composeMessage(callerStackTraceElement, message));
				break;
			case FATAL:
				this.transaction.addError(composeMessage(callerStackTraceElement, message));
				break;
			default:
				this.transaction.addError(composeMessage(callerStackTraceElement, "INVALID LOGGING LEVEL"));
			}

			
			
			
		} else {
			// with exception

			switch (level) {
			case DEBUG:
				this.transaction.addFine(composeMessage(callerStackTraceElement, message, throwable));
				break;
			case INFO:
				this.transaction.addInfo(composeMessage(callerStackTraceElement, message, throwable));
				break;
			case WARN:
				this.transaction.addWarn(composeMessage(callerStackTraceElement, message, throwable));
				break;
			case ERROR:
				this.transaction.addError(composeMessage(callerStackTraceElement, message, throwable));
				break;
			case FATAL:
				this.transaction.addError(composeMessage(callerStackTraceElement, message, throwable));
				break;
			default:
				this.transaction.addError(composeMessage(callerStackTraceElement, "INVALID LOGGING LEVEL", throwable));
			}

			
			
		}
		
	}

}
