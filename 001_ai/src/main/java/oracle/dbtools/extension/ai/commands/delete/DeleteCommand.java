package oracle.dbtools.extension.ai.commands.delete;

import com.google.common.base.Throwables;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.dbtools.extension.ai.core.config.AIConfig;
import oracle.dbtools.extension.ai.handler.AIOptions;
import oracle.dbtools.extension.ai.interfaces.AICommandInterface;
import oracle.dbtools.extension.ai.messages.AIMessages;
import oracle.dbtools.rag.utils.QueryUtils;
import oracle.dbtools.raptor.newscriptrunner.ISQLCommand;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.newscriptrunner.util.parser.ParsedCommand;

/**
 * Command handler for the AI DELETE command.
 *
 * <p>Deletes a RAG document after checking that it exists.
 * Uses {@link QueryUtils#deleteRagDocument} for the deletion.</p>
 */
public class DeleteCommand implements AICommandInterface {
    
    /**
     * Execute the AI DELETE command.
     *
     * @param conn the JDBC connection to the Oracle Database
     * @param ctx ScriptRunner context for variable access and session state
     * @param cmd ISQLCommand containing the full SQL text
     * @param parsedCommand Parsed command with options and flags
     */
    @Override
    public void run(Connection conn, ScriptRunnerContext ctx, ISQLCommand cmd, ParsedCommand parsedCommand) {
        // The document ID goes to both queries as given. This method does no checking of its own.
        String documentId = parsedCommand.getOptionValue(AIOptions.Options.DOCUMENT_ID);
        
        // Applied first so the verbose eligibility message below already follows the command's
        // debug and verbose flags.
        AIConfig.setDebugVerboseProperties(parsedCommand);
        
        try {
            AIMessages.verboseMsg(DeleteMessages.format("DELETION_ELIGIBILITY_CHECK", documentId));
            
            int eligibleRows =
                    QueryUtils.getDeleteRagDocumentEligibilityCount(conn, documentId);
            
            // The delete runs only when the eligibility query counts at least one row. A zero or
            // negative count ends the command with an error and nothing is deleted.
            if (eligibleRows <= 0) {
                AIMessages.errorMsg(DeleteMessages.format("NO_DOCUMENT_FOUND_FOR_TABLE", documentId));
                return;
            }

            AIMessages.verboseMsg(DeleteMessages.format("DELETING_DOCUMENT", documentId));
            
            QueryUtils.deleteRagDocument(conn, documentId);

            AIMessages.successMsg(DeleteMessages.format("DOCUMENT_DELETED", documentId));
            
        } catch (SQLException e) {
            AIMessages.errorMsg(e.getMessage());
            
        } catch (Exception e) {
            AIMessages.errorMsg(e.getMessage());
            AIMessages.debugMsg(Throwables.getStackTraceAsString(e));
        }
    }
}
