package oracle.dbtools.raptor.newscriptrunner;

import java.sql.Connection;

/** Stand-in for the host console's command listener: true when it handled the statement. */
public abstract class CommandListener {
    public abstract boolean handleEvent(Connection conn, ScriptRunnerContext ctx, ISQLCommand cmd);

    public abstract String getDescription();
}
