/*
 * Runs AppReleaseInfo with -t while System.out points at a buffer, restoring the real stream in
 * finally so a failure can't leave later tests printing into it, then checks selected lines of the
 * ten printed.
 */
package cytazo;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class AppReleaseInfoTest {
  @Test
  public void textOptionPrintsEveryReleaseProperty() throws Exception {
    PrintStream original = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true, "UTF-8"));
    try {
      AppReleaseInfo.main(new String[] { "-t" });
    } finally {
      System.setOut(original);
    }
    // The \R pattern matches any line break, so the count holds with either line ending.
    String[] lines = out.toString("UTF-8").split("\\R");
    assertEquals(10, lines.length);
    assertEquals("Project: CytaZo", lines[0]);
    assertEquals("Version: 1.0.0", lines[1]);
    assertEquals("Build number: 1121", lines[2]);
    assertEquals("Build time stamp: 20210715-1639", lines[4]);
    assertEquals("Home: http://www.examplecompany.example", lines[9]);
  }
}
