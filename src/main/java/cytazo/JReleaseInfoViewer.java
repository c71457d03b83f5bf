/*
 * Instantiates a release-info class reflectively and renders its ten properties either as "name:
 * value" lines on standard output or as a two-column Swing table. Both outputs come from the same
 * properties() array, so a row added there shows in both.
 */
package cytazo;

import com.spirit.releaseinfo.ReleaseInfo;

import java.awt.GraphicsEnvironment;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Shows the properties of a release-info class, as text on standard output or in a window.
 */
public class JReleaseInfoViewer {
  private final ReleaseInfo releaseInfo;

  public JReleaseInfoViewer(Class<?> releaseInfoClass) throws Exception {
    // The class needs a no-argument constructor that newInstance can reach, and must be a
    // ReleaseInfo, or the cast throws ClassCastException.
    this.releaseInfo = (ReleaseInfo) releaseInfoClass.getDeclaredConstructor().newInstance();
  }

  private String[][] properties() {
    return new String[][] {
      { "Project", releaseInfo.getProject() },
      { "Version", releaseInfo.getVersion() },
      { "Build number", releaseInfo.getBuildNumber() },
      { "Build date", String.valueOf(releaseInfo.getBuildDate()) },
      { "Build time stamp", releaseInfo.getBuildTimeStamp() },
      { "Build host", releaseInfo.getBuildHost() },
      { "Company", releaseInfo.getCompany() },
      { "Copyright", releaseInfo.getCopyright() },
      { "Mail", releaseInfo.getMail() },
      { "Home", releaseInfo.getHome() } };
  }

  public void showText() {
    for (String[] property : properties()) {
      System.out.println(property[0] + ": " + property[1]);
    }
  }

  public void showInfo() throws Exception {
    // Checked before any Swing object is made, so a headless JVM fails with this message instead
    // of a HeadlessException.
    if (GraphicsEnvironment.isHeadless()) {
      throw new IllegalStateException("No display for the release-info window; use -t for text");
    }
    // The frame is built on the event dispatch thread, and this call returns only once it is
    // visible. Calling it from that thread itself makes invokeAndWait throw an Error.
    // DISPOSE_ON_CLOSE releases only this window.
    SwingUtilities.invokeAndWait(() -> {
      JFrame frame = new JFrame(releaseInfo.getProject() + " " + releaseInfo.getVersion());
      frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      frame.add(new JScrollPane(new JTable(properties(), new String[] { "Property", "Value" })));
      frame.pack();
      frame.setLocationRelativeTo(null);
      frame.setVisible(true);
    });
  }
}
