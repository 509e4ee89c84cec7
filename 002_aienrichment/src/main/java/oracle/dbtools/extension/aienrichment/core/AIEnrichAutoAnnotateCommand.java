/*
 * Generates DESCRIPTION annotations with a chat model for each table that a catalog query reports
 * as lacking one. autoAnnotateDescriptions loads the chat model from the saved models config and
 * builds one schema summary through AiUtil. It then walks the undescribed tables, sending each a
 * prompt made of a cached system prompt, the table name and that shared summary, and stores a
 * non-blank reply through API.setAnnotation. Progress lines, the generated text and any SQL, I/O
 * or config error are written to the script runner context.
 */
package oracle.dbtools.extension.aienrichment.core;

import dev.langchain4j.model.chat.ChatModel;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.extension.aienrichment.AIEnrichmentExtensionMessages;
import oracle.dbtools.extension.aienrichment.api.API;
import oracle.dbtools.extension.aienrichment.core.messages.EnrichmentMessages;
import oracle.dbtools.extension.aienrichment.util.AiUtil;
import oracle.dbtools.extension.aienrichment.util.QueryUtils;
import oracle.dbtools.rag.core.ModelFactory;
import oracle.dbtools.rag.core.config.AIConfigFile;
import oracle.dbtools.rag.core.config.ModelsConfigManager;
import oracle.dbtools.rag.exceptions.AIConfigPersistenceException;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;

public final class AIEnrichAutoAnnotateCommand {

    /**
     * Classpath location of the system prompt; loadSystemPrompt throws an IOException if it is
     * absent, and autoAnnotateDescriptions reports that as an error.
     */
    private static final String SYSTEM_PROMPT_RESOURCE = "/oracle/dbtools/extension/aienrichment/prompts/auto_annotate_description.md";
    /**
     * Holds the trimmed prompt after the first successful load, so later prompts skip the
     * classpath read. It is volatile so a value written by one thread is seen by others.
     */
    private static volatile String cachedSystemPrompt;

    private AIEnrichAutoAnnotateCommand() {
    }

    /**
     * Output only: nothing is returned, and the caught SQL, I/O and config exceptions are reported
     * through ctx rather than rethrown.
     */
    public static void autoAnnotateDescriptions(Connection conn, ScriptRunnerContext ctx)
            throws SQLException {
        EnrichmentMessages m = new EnrichmentMessages();
        try {
            // AI model from your config
            AIConfigFile cfg = ModelsConfigManager.loadConfig();
            ChatModel model = ModelFactory.createOciChatModelInstance(cfg.getChatModel());
            // A missing chat model ends the command before any schema query runs.
            if (model == null) {
                ctx.writeln(
                        AIEnrichmentExtensionMessages.getString("AUTO_ANNOTATE_MODEL_NOT_CONFIGURED"));
                return;
            }

            // Build schema/sample context once
            m.listTablesMessage(ctx);
            // The summary covers every user table, with up to 10 sample rows each, and is reused
            // unchanged in every prompt. With 20 tables and 3 undescribed, the catalog is scanned
            // once, not three times.
            String schemaInfo = AiUtil.buildSchemaInfo(conn, 10); // ~10 rows per table

            // Only those without a DESCRIPTION
            List<String> tablesWithoutDesc = getTablesWithoutDescription(conn);
            // An empty list means every table already has a description, so no model call is made.
            if (tablesWithoutDesc.isEmpty()) {
                ctx.writeln(AIEnrichmentExtensionMessages
                        .getString("AUTO_ANNOTATE_ALL_TABLES_HAVE_DESCRIPTION"));
                return;
            }

            for (String table : tablesWithoutDesc) {
                ctx.writeln(AIEnrichmentExtensionMessages.format("AUTO_ANNOTATE_RUNNING", table));
                // Flushing before the model call lets the progress line appear while the reply is
                // still pending.
                ctx.getOutputStream().flush();

                // Ask the model to describe the table
                String description = aiDescription(schemaInfo, table, model);

                ctx.writeln(AIEnrichmentExtensionMessages.format("AUTO_ANNOTATE_GENERATED",
                        description));
                ctx.getOutputStream().flush();
                // A null or blank reply is shown but never saved, so a table can be retried on a
                // later run.
                if (description != null && !description.isBlank()) {
                    // Save the description as a table annotation
                    API.setAnnotation(conn, ctx, "DESCRIPTION", description, "TABLE", table);
                }
            }
        } catch (SQLException | IOException | AIConfigPersistenceException e) {
            // Some exceptions carry no message; toString falls back to at least the exception
            // class name.
            String error = e.getMessage();
            if (error == null || error.isBlank()) {
                error = e.toString();
            }
            m.listTablesErrorMessage(ctx, error);
        }
    }

    // =========================
    // Discovery
    // =========================
    private static List<String> getTablesWithoutDescription(Connection conn) throws SQLException {
        // Table names come from the first column of the named query "getTablesWithNoDescription",
        // in the order the query returns them.
        List<String> out = new ArrayList<>();
        try (PreparedStatement ps = conn.prepareStatement(QueryUtils.getXMLQueries().getQuery("getTablesWithNoDescription", conn).getSql());
                ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                out.add(rs.getString(1));
            }
        }
        return out;
    }

    // =========================
    // AI Prompts
    // =========================
    private static String aiDescription(String schemaInfo, String table, ChatModel model)
            throws SQLException, IOException {
        String system = loadSystemPrompt();
        StringBuilder userSb = new StringBuilder();
        userSb.append("Table to describe: ").append(table);
        userSb.append("\nSchema Information: ").append(schemaInfo);
        // The system prompt and the user part are joined by a dashed separator line into one plain
        // string; no separate system message is sent.
        String prompt = system + "\n-------\n" + userSb;
        return model.chat(prompt);
    }

    /**
     * If two threads load at once, both read the resource and store the same trimmed text.
     */
    private static String loadSystemPrompt() throws IOException {
        if (cachedSystemPrompt != null) {
            return cachedSystemPrompt;
        }
        try (InputStream in = AIEnrichAutoAnnotateCommand.class
                .getResourceAsStream(SYSTEM_PROMPT_RESOURCE)) {
            if (in == null) {
                throw new IOException("Missing prompt resource: " + SYSTEM_PROMPT_RESOURCE);
            }
            String prompt = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            cachedSystemPrompt = prompt.trim();
            return cachedSystemPrompt;
        }
    }
}
