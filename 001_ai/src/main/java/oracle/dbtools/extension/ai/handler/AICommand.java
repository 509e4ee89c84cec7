/*
 * Routes a parsed AI command to its handler by comparing the parsed type's id with AICommands
 * constants. Chat model, local or OCI embedding model, config, ingest and delete each run through
 * AIHandler and report the event as handled, and any other id returns false. A Throwable from a
 * handler is written to the context as an "ERROR:" line, and the event still counts as handled.
 * The line uses the exception's simple class name when its message is null or blank.
 */
package oracle.dbtools.extension.ai.handler;

import java.sql.Connection;

import oracle.dbtools.raptor.newscriptrunner.ISQLCommand;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.newscriptrunner.util.command.ParsedCommandListener;
import oracle.dbtools.raptor.newscriptrunner.util.parser.Id;
import oracle.dbtools.raptor.newscriptrunner.util.parser.ParsedCommand;
import oracle.dbtools.raptor.newscriptrunner.util.parser.Type;

public class AICommand extends ParsedCommandListener {

	@Override
	protected boolean handleEvent(Connection conn, ScriptRunnerContext ctx, ISQLCommand cmd, ParsedCommand parsedCommand) {
		Id command = parsedCommand.getType().getId();
		try {
			if (command == AICommands.CHAT_MODEL) {
				AIHandler.ConfigChatModelCommand(conn, ctx, cmd, parsedCommand);
				return true;
			}
			if (command == AICommands.LOCAL || command == AICommands.OCI) {
				AIHandler.ConfigEmbeddingModelCommand(conn, ctx, cmd, parsedCommand);
				return true;
			}
			if (command == AICommands.CONFIG) {
				AIHandler.ConfigCommand(conn, ctx, cmd, parsedCommand);
				return true;
			}
			if (command == AICommands.INGEST) {
				AIHandler.IngestCommand(conn, ctx, cmd, parsedCommand);
				return true;
			}
			if (command == AICommands.DELETE) {
				AIHandler.DeleteCommand(conn, ctx, cmd, parsedCommand);
				return true;
			}
			return false;
		} catch (Throwable t) {
			String message = t.getMessage();
			if (message == null || message.isBlank()) {
				message = t.getClass().getSimpleName();
			}
			ctx.writeln("ERROR: " + message);
			return true;
		}
	}
	@Override
	protected Type createType() {
		return AIType.getCommandType();
	}

	@Override
	public String getDescription() {
		return AICommandMessages.getString(AICommandMessages.AI_CMD_DESC);
	}
}
