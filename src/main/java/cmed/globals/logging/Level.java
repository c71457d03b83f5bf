/*
 * The ordinal() and compareTo follow the declared order, with DEBUG lowest.
 */
package cmed.globals.logging;

/**
 * Severity of a log entry, from the least to the most severe.
 */
public enum Level {
	DEBUG, INFO, WARN, ERROR, FATAL
}
