/*
 * Checks the three targets CMedLogger writes to: standard output, log4j and a Transaction. Each
 * test captures the output (a replaced System.out, an appender, or the transaction itself), logs
 * through CMedLogger and inspects the text. The text must carry the calling method and line as
 * (method:line), each target's own level names, and any throwable after the message.
 */
package cmed.globals.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tmed.archive.log.transaction.Transaction;
import com.tmed.log.base.Action;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Category;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class LoggingTargetsTest {

  @Test
  public void stdOutTargetWritesTimeLevelCallerAndMessage() throws Exception {
    PrintStream original = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Autoflush is on, so all output is in the buffer before it is read, and UTF-8 is used both
    // for writing and for reading.
    System.setOut(new PrintStream(out, true, "UTF-8"));
    // Redirection starts before logging; it is stopped before System.out is restored, in finally,
    // so a failure cannot leave either state behind.
    CMedLogger.startRedirectionToStdOutLogger();
    try {
      new CMedLogger().warn("disk almost full", new IllegalStateException("boom"));
    } finally {
      CMedLogger.stopRedirectionToStdOutLogger();
      System.setOut(original);
    }
    String text = out.toString("UTF-8");
    // (?s) lets the trailing .* cover the stack trace lines; the time has a comma before the
    // milliseconds and a tab follows the level.
    assertTrue(text, text.matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d,\\d{3} WARN\\t"
        + "\\(stdOutTargetWritesTimeLevelCallerAndMessage:\\d+\\) disk almost full\\n"
        + "java.lang.IllegalStateException: boom.*"));
  }

  @Test
  public void log4jTargetLogsEachLevelInTheCreatorsCategory() {
    final List<LoggingEvent> events = new ArrayList<LoggingEvent>();
    // The category is named after this class, because the log4j target logs in the category of the
    // class that creates the logger.
    Category category = Category.getInstance(LoggingTargetsTest.class.getName());
    AppenderSkeleton appender = new AppenderSkeleton() {
      protected void append(LoggingEvent event) {
        events.add(event);
      }

      public void close() {
      }

      public boolean requiresLayout() {
        return false;
      }
    };
    category.addAppender(appender);
    category.setLevel(org.apache.log4j.Level.DEBUG);
    try {
      CMedLogger logger = new CMedLogger(new CMedLog4JLoggingTargetImpl());
      logger.debug("d");
      logger.info("i");
      logger.warn("w");
      logger.error("e");
      logger.fatal("f", new RuntimeException("x"));
    } finally {
      category.removeAppender(appender);
    }
    // All five calls arrive, in call order, each with its matching log4j level.
    assertEquals(5, events.size());
    String[] levels = { "DEBUG", "INFO", "WARN", "ERROR", "FATAL" };
    for (int i = 0; i < levels.length; i++) {
      assertEquals(levels[i], events.get(i).getLevel().toString());
    }
    assertTrue(events.get(0).getRenderedMessage().matches("\\(log4jTargetLogsEachLevelInTheCreatorsCategory:\\d+\\) d"));
    assertEquals("x", events.get(4).getThrowableInformation().getThrowable().getMessage());
  }

  @Test
  public void transactionTargetMapsLevelsAndKeepsTheOrder() {
    Transaction transaction = new Transaction(new Action("test"), "LoggingTargetsTest", "tests");
    CMedLogger logger = new CMedLogger(new CMedSpiritTransactionLoggingTargetImpl(transaction));
    logger.debug("first");
    logger.fatal("second", new RuntimeException("cause"));
    String text = transaction.toString();
    // Debug is written as FINE, followed by the class name in brackets and the (method:line)
    // prefix.
    assertTrue(text, text.contains("FINE [" + LoggingTargetsTest.class.getName()
        + "] (transactionTargetMapsLevelsAndKeepsTheOrder:"));
    // Fatal is written as ERROR, and it must come after the debug entry.
    assertTrue(text, text.indexOf("FINE") < text.indexOf("ERROR ["));
    // The throwable follows the message on the next line, indented by two spaces.
    assertTrue(text, text.contains("second\n  java.lang.RuntimeException: cause"));
  }
}
