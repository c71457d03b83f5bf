/*
 * Holds fixed release metadata in static fields, each exposed through an instance getter, and
 * supplies a launcher that hands this class to JReleaseInfoViewer. Main picks one of two display
 * calls on that viewer based on the first command-line argument.
 */
package cytazo;

import com.spirit.releaseinfo.ReleaseInfo;

import java.util.Date;

@SuppressWarnings({ "all"})
public class AppReleaseInfo extends ReleaseInfo {
  // The long is milliseconds since the Java epoch; getBuildDate returns this same mutable Date
  // object each time, so a caller changing it changes what every later call sees.
  private static Date buildDate = new Date(1626359980967L);
  public Date getBuildDate() {
    return buildDate;
  }

  private static String project = "CytaZo";
  public String getProject() {
    return project;
  }

  private static String buildTimeStamp = "20210715-1639";
  public String getBuildTimeStamp() {
    return buildTimeStamp;
  }

  private static String copyright = "Example Company";
  public String getCopyright() {
    return copyright;
  }

  private static String mail = "office@examplecompany.example";
  public String getMail() {
    return mail;
  }

  private static String version = "1.0.0";
  public String getVersion() {
    return version;
  }

  private static String company = "Example Company";
  public String getCompany() {
    return company;
  }

  private static String buildHost = "jenkins 10.10.8.68";
  public String getBuildHost() {
    return buildHost;
  }

  private static String buildNumber = "1121";
  public String getBuildNumber() {
    return buildNumber;
  }

  private static String home = "http://www.examplecompany.example";
  public String getHome() {
    return home;
  }

  public static void main(final String[] args) throws Exception {
    // Only an exact, case-sensitive "-t" as the first argument selects showText; no arguments,
    // "-T" or any other first argument take showInfo, and later arguments are ignored.
    if ((args.length == 0) || (args[0].equals("-t") == false)) {
      final JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
      view.showInfo();
    } else {
      final JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
      view.showText();
    }
  }
}
