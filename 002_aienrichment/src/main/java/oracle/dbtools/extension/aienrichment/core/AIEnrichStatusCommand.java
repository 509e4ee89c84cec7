/*
 * Reports whether the annotations package is installed, delegating the check to
 * AIEnrichmentStatusChecker.isInstalled and printing one of two messages.
 */
package oracle.dbtools.extension.aienrichment.core;

import java.sql.Connection;

import oracle.dbtools.extension.aienrichment.AIEnrichmentExtensionMessages;
import oracle.dbtools.rag.utils.AIEnrichmentStatusChecker;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;

public class AIEnrichStatusCommand {

	final static String scriptName = "annotations_package_install_all";


	/**
	 * Package-private so the install command can test the state before and after running its
	 * script.
	 */
	static boolean hasScriptRan(Connection conn) {
		return AIEnrichmentStatusChecker.isInstalled(conn);
	}

	public static void checkStatus(Connection conn, ScriptRunnerContext ctx) {
		if (hasScriptRan(conn)) {
			ctx.writeln(AIEnrichmentExtensionMessages.getString("SCRIPT_ALREADY_INSTALLED"));
		} else {
			ctx.writeln(AIEnrichmentExtensionMessages.getString("SCRIPT_NOT_INSTALLED"));
		}
	}


}
