/*
 * Provides a database for tests in the way the host would. bind builds one MariaDB data source and
 * installs a JNDI factory that returns it. emptyAndUpgrade wipes the schema and reruns the bundled
 * scripts, and execute runs single parameterized statements. Every public entry point calls bind
 * first, so any of them can be called first. The one static data source is shared by all tests in
 * the JVM.
 */
package cmed.globals.db;

import cmed.globals.parameter.ParameterCollectionInfopointMapImplementation;
import cmed.globals.parameter.ParametertokenRegistry;
import cmed.globals.parameter.content.ParametercontentString;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;
import javax.sql.DataSource;

import org.mariadb.jdbc.MariaDbDataSource;

/**
 * Test helper doing the host's part: binds the MariaDB data source under java:/ContentCreatorDS
 * and starts each test from an empty database that the shipped scripts upgrade. Host, port,
 * database, user and password come from the system properties cmed.db.host, .port, .name, .user,
 * .password or the variables CMED_DB_HOST, _PORT, _NAME, _USER, _PASSWORD (default: a local
 * database cmed with user cmed, password cmed).
 */
public class TestDatabase {
	/**
	 * Set once by bind and read by the factory's proxy; a lookup before bind answers null.
	 */
	private static DataSource dataSource;

	/** The smallest JNDI provider: every lookup answers the data source. */
	public static class Factory implements InitialContextFactory {
		/**
		 * The proxy answers every lookup, whatever the name, with the data source; every other
		 * Context method, close included, returns null and does nothing.
		 */
		public Context getInitialContext(Hashtable<?, ?> environment) {
			return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class },
					(proxy, method, args) -> method.getName().equals("lookup") ? dataSource : null);
		}
	}

	private static String setting(String name, String fallback) {
		// A system property beats the environment variable: for "port" it reads cmed.db.port, then
		// CMED_DB_PORT, then the fallback.
		String value = System.getProperty("cmed.db." + name, System.getenv("CMED_DB_" + name.toUpperCase()));
		return value == null ? fallback : value;
	}

	public static synchronized void bind() throws Exception {
		// Only the first call builds the data source; later calls keep its settings even if the
		// properties changed since.
		if (dataSource == null) {
			MariaDbDataSource mariaDb = new MariaDbDataSource();
			mariaDb.setUrl("jdbc:mariadb://" + setting("host", "localhost") + ":" + setting("port", "3306") + "/" + setting("name", "cmed")
					+ "?nullDatabaseMeansCurrent=true");
			mariaDb.setUser(setting("user", "cmed"));
			mariaDb.setPassword(setting("password", "cmed"));
			dataSource = mariaDb;
			// Makes every new InitialContext in this JVM use Factory.
			System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Factory.class.getName());
		}
	}

	/** Drops every table and procedure, then runs the upgrade from the shipped scripts zip. */
	public static boolean emptyAndUpgrade() throws Exception {
		bind();
		try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
			// Names are collected first and dropped only after both result sets are closed,
			// because executing on the same Statement would close a result set still being read.
			List<String> drops = new ArrayList<String>();
			// DATABASE() limits the wipe to the schema named in the URL.
			try (ResultSet tables = statement.executeQuery("SELECT table_name FROM information_schema.tables WHERE table_schema = DATABASE()")) {
				while (tables.next()) {
					// Backquotes keep table names with unusual characters valid.
					drops.add("DROP TABLE `" + tables.getString(1) + "`");
				}
			}
			try (ResultSet procedures = statement.executeQuery("SELECT routine_name FROM information_schema.routines WHERE routine_schema = DATABASE()")) {
				while (procedures.next()) {
					drops.add("DROP PROCEDURE `" + procedures.getString(1) + "`");
				}
			}
			for (String drop : drops) {
				statement.execute(drop);
			}
		}
		return upgrade();
	}

	/** Runs the upgrade as the host does at start, from a fresh copy of the scripts zip. */
	public static boolean upgrade() throws Exception {
		bind();
		// A fresh temporary directory on each call, so each upgrade starts from its own copy of
		// the zip.
		File baseDirectory = Files.createTempDirectory("cmed-db").toFile();
		// Read from the classpath root; if the resource is absent the stream is null and
		// Files.copy throws.
		try (InputStream zip = TestDatabase.class.getResourceAsStream("/cmed_db_scripts.zip")) {
			Files.copy(zip, new File(baseDirectory, "cmed_db_scripts.zip").toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		ParameterCollectionInfopointMapImplementation bootParameters = new ParameterCollectionInfopointMapImplementation("boot");
		// The script base path names a cmed_db_scripts directory beside the copied zip.
		bootParameters.putParameter(new ParametercontentString(new File(baseDirectory, "cmed_db_scripts").getPath(), ParametertokenRegistry.ScriptBasePath));
		return DbManager.upgradeAndUpdateDbVersionAsNecessary(baseDirectory.getPath(), "cmed_db_scripts.zip", bootParameters);
	}

	/** Runs one statement with its values as parameters; for rows no library call writes. */
	public static void execute(String sql, Object... values) throws Exception {
		bind();
		try (Connection connection = dataSource.getConnection(); java.sql.PreparedStatement statement = connection.prepareStatement(sql)) {
			// JDBC parameters count from 1, so values[0] binds to the first ?.
			for (int i = 0; i < values.length; i++) {
				statement.setObject(i + 1, values[i]);
			}
			statement.execute();
		}
	}
}
