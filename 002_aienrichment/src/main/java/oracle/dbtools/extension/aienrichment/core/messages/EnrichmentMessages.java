/*
 * Writes the listing message, and its error message filled in with the error text, as single lines
 * from the annotation bundle through the context.
 */
package oracle.dbtools.extension.aienrichment.core.messages;

import oracle.dbtools.extension.aienrichment.AIEnrichmentExtensionMessages;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;

/**
 * Progress and error messages of the table listing that auto-annotate runs.
 */
public class EnrichmentMessages {

    public void listTablesMessage(ScriptRunnerContext ctx) {
        ctx.writeln(AIEnrichmentExtensionMessages.getString("LIST_TABLES"));
    }

    public void listTablesErrorMessage(ScriptRunnerContext ctx, String error) {
        ctx.writeln(AIEnrichmentExtensionMessages.format("LIST_TABLES_ERROR", error));
    }
}
