// The library used the way a servlet of a CMed web application uses it. The example plays the host
// (the application server binds the data source, the EHR platform hands in its EhrApplication),
// then upgrades the schema, stores a published form version, logs in, submits a CDA through XDS
// and reads it back. Database settings as for the tests: cmed.db.host, .port, .name, .user,
// .password (or CMED_DB_HOST, ...), default a local database cmed with user cmed, password cmed.
import cmed.globals.db.DbManager;
import cmed.globals.db.DbSettingTransaction;
import cmed.globals.db.DbUtilities;
import cmed.globals.entities.CMedConfig;
import cmed.globals.entities.CMedForm;
import cmed.globals.entities.CMedFormVersion;
import cmed.globals.parameter.ParameterCollectionInfopointMapImplementation;
import cmed.globals.parameter.ParametertokenRegistry;
import cmed.globals.parameter.content.ParametercontentString;
import cmed.globals.settings.GlobalSettings;
import cmed.globals.spiritehrportal.EhrBaseUtilities;
import cmed.globals.spiritehrportal.xds.XDSRetrieve;
import cmed.globals.spiritehrportal.xds.XDSSubmit;
import cmed.globals.tools.xml.XMLConverter;

import com.spirit.ehr.base.session.EhrApplication;
import com.tmed.archive.log.transaction.Transaction;
import com.tmed.cldtoehr.pat.EhrPIDClientDto;
import com.tmed.cldtoehr.pat.EhrPatientClientDto;
import com.tmed.cldtoehr.xds.DocumentClientDto;
import com.tmed.cldtouser.SpiritUserClientDto;
import com.tmed.log.base.Action;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.naming.Context;
import javax.naming.spi.NamingManager;

import org.mariadb.jdbc.MariaDbDataSource;

/**
 * Holds the whole example in main; setting resolves each database parameter.
 */
public class LibraryExample {
  /**
   * A system property cmed.db.<name> wins over the environment variable CMED_DB_<NAME>, and the
   * fallback is used only when both are absent. For example, setting("port", "3306") with neither
   * set yields 3306. The environment is read on every call, even when the property exists.
   */
  private static String setting(String name, String fallback) {
    String value = System.getProperty("cmed.db." + name, System.getenv("CMED_DB_" + name.toUpperCase()));
    return value == null ? fallback : value;
  }

  public static void main(String[] args) throws Exception {
    // The host's part: the data source under java:/ContentCreatorDS, and the EHR application
    MariaDbDataSource dataSource = new MariaDbDataSource();
    dataSource.setUrl("jdbc:mariadb://" + setting("host", "localhost") + ":" + setting("port", "3306") + "/" + setting("name", "cmed")
        + "?nullDatabaseMeansCurrent=true");
    dataSource.setUser(setting("user", "cmed"));
    dataSource.setPassword(setting("password", "cmed"));
    // Every InitialContext created from here on is a proxy whose lookup answers this data source
    // for any name and whose other methods answer null, so a lookup of java:/ContentCreatorDS
    // finds it. The JDK lets this builder be set only once per JVM; a second call throws
    // IllegalStateException.
    NamingManager.setInitialContextFactoryBuilder(environment -> env -> (Context) Proxy.newProxyInstance(Context.class.getClassLoader(),
        new Class<?>[] { Context.class }, (proxy, method, arguments) -> method.getName().equals("lookup") ? dataSource : null));
    // The same application object is handed to the auto-login, the submission and the retrieval
    // below.
    EhrApplication application = new EhrApplication();

    // Upgrade the schema from the shipped scripts
    File baseDirectory = Files.createTempDirectory("cmed-db").toFile();
    // The upgrade works from a zip file on disk, so the archive on the class path is first copied
    // into a fresh temporary directory. A missing resource makes getResourceAsStream answer null,
    // and Files.copy then fails.
    try (InputStream zip = DbManager.class.getResourceAsStream("/cmed_db_scripts.zip")) {
      Files.copy(zip, new File(baseDirectory, "cmed_db_scripts.zip").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    ParameterCollectionInfopointMapImplementation bootParameters = new ParameterCollectionInfopointMapImplementation("boot");
    // The script base path names cmed_db_scripts inside the same temporary directory that holds
    // the zip.
    bootParameters.putParameter(new ParametercontentString(new File(baseDirectory, "cmed_db_scripts").getPath(), ParametertokenRegistry.ScriptBasePath));
    System.out.println("Schema upgraded: " + DbManager.upgradeAndUpdateDbVersionAsNecessary(baseDirectory.getPath(), "cmed_db_scripts.zip", bootParameters));

    // Settings in the database, read into the running settings
    String table = DbManager.EnumTableNames.cmed_zz_config.toString();
    String[][] settings = { { "DoAutoLogin", "true" }, { "AutoLoginUser", "drhouse" }, { "AutoLoginPassword", "example" },
        { "SetCodeSystemToSchema", "true" }, { "PracticeSettingCode", "General Medicine" }, { "FormatCode", "urn:ihe:pcc:xds-ms:2007" } };
    // Each pair becomes one config row in group global_settings with the ID example-<key>, the key
    // in two fields and the value in one, all stamped with the current time.
    for (String[] entry : settings) {
      DbSettingTransaction.insertConfig(new CMedConfig("example-" + entry[0], null, "global_settings", entry[0], entry[0], entry[1], "", "", false, false,
          new Timestamp(System.currentTimeMillis())), table);
    }
    GlobalSettings globalSettings = GlobalSettings.getInstance();
    // The inserted rows reach the running settings only through this reload, so it must come after
    // the inserts and before the login, which depends on the auto-login keys.
    globalSettings.reloadGlobalSettingsHashmap();

    // A published form version
    if (!DbUtilities.isFormVersionPublished("EXAMPLE-FV-1")) {
      CMedForm form = new CMedForm();
      form.setStrFormID("EXAMPLE-F");
      form.setStrName("Visit summary");
      DbUtilities.insertForm(form);
      CMedFormVersion version = new CMedFormVersion();
      version.setStrFormID("EXAMPLE-F");
      version.setStrFormVersionID("EXAMPLE-FV-1");
      version.setIntPublishState(1);
      version.setTstmpDateFrom(Timestamp.valueOf("2020-01-01 00:00:00"));
      DbUtilities.insertFormVersion(version);
    }
    System.out.println("Form version published: " + DbUtilities.isFormVersionPublished("EXAMPLE-FV-1"));

    // A servlet's request: log in, submit a CDA for the patient, find it and read it back
    String sessionID = "example-session";
    Transaction transaction = new Transaction(new Action("example"), "LibraryExample", EhrApplication.getApplicationName());
    // The login is driven by the DoAutoLogin, AutoLoginUser and AutoLoginPassword settings
    // inserted above. The user's first uid is printed.
    SpiritUserClientDto user = EhrBaseUtilities.doAutoLoginIfNeededAndGetCurrentlyLoggedInUser(application, transaction, sessionID, globalSettings, null);
    System.out.println("Logged in: " + user.getUid()[0] + " as " + user.getLoginRole());

    // The same ID pair, extension first and then root, appears in the CDA's recordTarget and is
    // the key for the retrieval below.
    EhrPIDClientDto pid = new EhrPIDClientDto("4711", "1.2.40.0.10.1.4.3.1");
    String cda = "<submissionSet><ClinicalDocument xmlns='urn:hl7-org:v3'><id root='1.2.3' extension='example-1'/>"
        + "<code code='34133-9' codeSystem='2.16.840.1.113883.6.1'/><title>Visit summary of Jane Doe</title><effectiveTime value='20240115103000+0100'/>"
        + "<recordTarget><patientRole><id root='1.2.40.0.10.1.4.3.1' extension='4711'/></patientRole></recordTarget></ClinicalDocument></submissionSet>";
    // The element submitted is the submissionSet wrapper around the CDA, and the form version ID
    // names the version stored above.
    boolean submitted = new XDSSubmit(application, sessionID).submitDocumentSet(user, new EhrPatientClientDto("Jane Doe", pid), transaction, "EXAMPLE-FV-1",
        XMLConverter.convertStringToXMLDocument(cda).getDocumentElement(), globalSettings, "example-instance");
    System.out.println("Submitted: " + submitted);

    XDSRetrieve retrieve = new XDSRetrieve(application, sessionID);
    // Lists every document of the patient; the second argument is left null.
    List<DocumentClientDto> found = retrieve.getAllDocumentItemsForPatient(new ArrayList<EhrPIDClientDto>(List.of(pid)), null);
    for (DocumentClientDto document : found) {
      System.out.println("Found: " + document.getName() + " for patient " + document.getPatientId() + " (" + document.getUUID() + ")");
      XDSRetrieve.Data content = retrieve.retrieveDocumentStream(document);
      // The stream is read completely, decoded as UTF-8 and parsed, and the first title in the
      // urn:hl7-org:v3 namespace is printed. A document without a title makes item(0) null, and
      // this line then throws.
      String title = XMLConverter.convertStringToXMLDocument(new String(content.docStream.readAllBytes(), "UTF-8"))
          .getElementsByTagNameNS("urn:hl7-org:v3", "title").item(0).getTextContent();
      System.out.println("Read back (" + content.contentType + "): " + title);
    }
  }
}
