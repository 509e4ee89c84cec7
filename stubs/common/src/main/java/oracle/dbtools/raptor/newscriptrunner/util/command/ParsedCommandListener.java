package oracle.dbtools.raptor.newscriptrunner.util.command;

import java.sql.Connection;
import java.util.List;
import java.util.Optional;

import oracle.dbtools.app.CompletionItem;
import oracle.dbtools.raptor.newscriptrunner.CommandListener;
import oracle.dbtools.raptor.newscriptrunner.ISQLCommand;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.newscriptrunner.util.parser.ParsedCommand;
import oracle.dbtools.raptor.newscriptrunner.util.parser.Parser;
import oracle.dbtools.raptor.newscriptrunner.util.parser.Type;

/**
 * Stand-in for the host console's parsing listener: a statement whose first word is not the
 * command of {@link #createType()} is left to others; parse errors are written and the statement
 * counts as handled; otherwise the parsed command goes to the subclass.
 */
public abstract class ParsedCommandListener extends CommandListener {

    protected abstract Type createType();

    protected abstract boolean handleEvent(Connection conn, ScriptRunnerContext ctx, ISQLCommand cmd,
            ParsedCommand parsedCommand);

    @Override
    public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, ISQLCommand cmd) {
        Parser parser = new Parser(createType(), ctx.getEnvironment());
        if (!parser.isCommand(cmd.getSql())) {
            return false;
        }
        Optional<ParsedCommand> parsed = parser.parse(cmd.getSql(), ctx::writeln);
        return parsed.isEmpty() || handleEvent(conn, ctx, cmd, parsed.get());
    }

    /** Completions of the option value at the end of the line, none when it is not this command. */
    public List<CompletionItem> complete(ScriptRunnerContext ctx, String line) {
        Parser parser = new Parser(createType(), ctx.getEnvironment());
        return parser.isCommand(line) ? parser.complete(line, ctx) : List.of();
    }
}
