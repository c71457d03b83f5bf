/*
 * Receives each log entry as a level, a message, the caller's stack frame and a throwable.
 */
package cmed.globals.logging;

/**
 * A destination of the log entries that CMedLogger hands on.
 */
public interface CMedLoggingTarget {
	void writeGenericLogEntry(Level level, String message, StackTraceElement callerStackTraceElement, Throwable throwable);
}
