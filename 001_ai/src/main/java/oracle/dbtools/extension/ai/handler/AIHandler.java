/*
 * Static entry points that each build a new command object for one AI subcommand and run it with
 * the connection, context, raw command and parsed command they receive. No state is kept between
 * calls, so each invocation starts from a fresh instance. AICommand chooses which of these methods
 * to call from the parsed command id.
 */
package oracle.dbtools.extension.ai.handler;

import java.sql.Connection;

import oracle.dbtools.extension.ai.commands.config.ConfigCommand;
import oracle.dbtools.extension.ai.commands.config.subcommand.ConfigChatModelCommand;
import oracle.dbtools.extension.ai.commands.config.subcommand.ConfigEmbeddingModelCommand;
import oracle.dbtools.extension.ai.commands.delete.DeleteCommand;
import oracle.dbtools.extension.ai.commands.ingest.IngestCommand;
import oracle.dbtools.raptor.newscriptrunner.ISQLCommand;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.newscriptrunner.util.parser.ParsedCommand;

public class AIHandler {
    /**
     * Exceptions from run pass straight to the caller, where AICommand reports them.
     */
    public static void ConfigCommand(Connection conn, ScriptRunnerContext ctx, ISQLCommand cmd, ParsedCommand parsedCommand) {
        ConfigCommand configCommand = new ConfigCommand();
        configCommand.run(conn, ctx, cmd, parsedCommand);
    }

    public static void IngestCommand(Connection conn, ScriptRunnerContext ctx, ISQLCommand cmd, ParsedCommand parsedCommand) {
        IngestCommand ingestCommand = new IngestCommand();
        ingestCommand.run(conn, ctx, cmd, parsedCommand);
    }

    public static void ConfigChatModelCommand(Connection conn, ScriptRunnerContext ctx, ISQLCommand cmd, ParsedCommand parsedCommand) {
        ConfigChatModelCommand configModelCommand = new ConfigChatModelCommand();
        configModelCommand.run(conn, ctx, cmd, parsedCommand);
    }


    /**
     * AICommand calls this for both the LOCAL and OCI ids, and only parsedCommand carries which
     * one was used.
     */
    public static void ConfigEmbeddingModelCommand(Connection conn, ScriptRunnerContext ctx, ISQLCommand cmd, ParsedCommand parsedCommand) {
        ConfigEmbeddingModelCommand configModelCommand = new ConfigEmbeddingModelCommand();
        configModelCommand.run(conn, ctx, cmd, parsedCommand);
    }

    public static void DeleteCommand(Connection conn, ScriptRunnerContext ctx, ISQLCommand cmd, ParsedCommand parsedCommand) {
        DeleteCommand deleteCommand = new DeleteCommand();
        deleteCommand.run(conn, ctx, cmd, parsedCommand);
    }
}
