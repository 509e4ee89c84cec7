/*
 * Installs the annotations package by running a bundled SQL script through SqlClCommandsRunner.
 * installPackage asks AIEnrichStatusCommand whether the package is present and stops if it is.
 * Otherwise it copies the classpath script to a temporary file, runs it with "@", deletes the
 * file, commits and checks the install state again to decide success.
 */
package oracle.dbtools.extension.aienrichment.core;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;

import oracle.dbtools.extension.aienrichment.AIEnrichmentExtensionMessages;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.runner.SqlClCommandsRunner;

public class AIEnrichInstallCommand {
	/**
	 * Returns true only when the check after the script reports the package as installed. An
	 * earlier install, a missing resource, an I/O error or a failed run all return false.
	 */
	public static boolean installPackage(Connection conn, ScriptRunnerContext ctx) {
		// Check if the package is already installed
		if (AIEnrichStatusCommand.hasScriptRan(conn)) {
			AIEnrichStatusCommand.checkStatus(conn, ctx);
			return false;
		}

		SqlClCommandsRunner sqlClCommandsRunner = SqlClCommandsRunner.builder().connection(conn).context(ctx).build();

		if (conn == null) {
			ctx.writeln(AIEnrichmentExtensionMessages.getString("NO_CONN"));
			return false;
		}
		final String scriptName = "/oracle/dbtools/extension/aienrichment/sql/annotations_package_install_all.sql";
		try (InputStream in = AIEnrichInstallCommand.class.getResourceAsStream(scriptName)) {
			if (in == null) {
				ctx.writeln(AIEnrichmentExtensionMessages.getString("SCRIPT_NOT_FOUND"));
				return false;
			}
			// The runner is given an "@path" command, which reads a file on disk, so the classpath
			// script is first copied out to a temporary .sql file.
			Path tempFile = Files.createTempFile("script", ".sql");
			Files.copy(in, tempFile, StandardCopyOption.REPLACE_EXISTING);

			ctx.writeln(AIEnrichmentExtensionMessages.getString("SCRIPT_RUNNING"));
			// Run the copied script from its absolute temp path
			String res = sqlClCommandsRunner.run("@" + tempFile.toAbsolutePath());
			Files.deleteIfExists(tempFile);
			// Commit changes to database
			try {
				conn.commit();
			} catch (Exception e) {
				// Action will have committed already for sqlcl but always make sure to commit
			}

			// Check if script now ran via the package
			if (AIEnrichStatusCommand.hasScriptRan(conn)) {
				ctx.writeln(AIEnrichmentExtensionMessages.getString("SCRIPT_INSTALLED_SUCCESSFULLY"));
				return true;
			} else {
				ctx.writeln(AIEnrichmentExtensionMessages.getString("SCRIPT_NOT_INSTALLED"));
				if (res != null && !res.isEmpty()) {
					ctx.writeln(res);
				}
				return false;
			}
		} catch (IOException e) {
			ctx.writeln(e.getMessage());
			return false;
		}
	}
}
