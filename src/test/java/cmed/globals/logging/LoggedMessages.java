/*
 * Captures log output by attaching a temporary appender to the class's log4j category, running the
 * action and detaching the appender in finally, so it is removed even when the action throws.
 * Messages are kept in rendered form, in the order they arrive.
 */
package cmed.globals.logging;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Category;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Test helper: the messages that the log4j category of one class receives while an action runs.
 */
public class LoggedMessages {
	public static List<String> during(Class<?> loggingClass, Runnable action) {
		final List<String> messages = new ArrayList<String>();
		Category category = Category.getInstance(loggingClass.getName());
		AppenderSkeleton appender = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				messages.add(event.getRenderedMessage());
			}
			public void close() {
			}
			// No layout is needed, because only the rendered message text is kept.
			public boolean requiresLayout() {
				return false;
			}
		};
		category.addAppender(appender);
		// Lets messages at every level from DEBUG upwards reach the appender.
		category.setLevel(Level.DEBUG);
		try {
			action.run();
		} finally {
			category.removeAppender(appender);
		}
		return messages;
	}
}
