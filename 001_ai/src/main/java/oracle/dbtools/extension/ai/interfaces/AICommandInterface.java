/*
 * Defines the contract for an AI subcommand handler: run takes the JDBC connection, the script
 * runner context, the invoking parent command and the parsed command with its options, and returns
 * nothing.
 */
package oracle.dbtools.extension.ai.interfaces;

import java.sql.Connection;

import oracle.dbtools.raptor.newscriptrunner.ISQLCommand;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.newscriptrunner.util.parser.ParsedCommand;

public interface AICommandInterface {
    void run(Connection conn, ScriptRunnerContext ctx, ISQLCommand parentCommand, ParsedCommand parsedCmds);
}
