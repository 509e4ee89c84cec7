package oracle.dbtools.extension.aienrichment.api.stats;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import oracle.dbtools.extension.aienrichment.util.QueryUtils;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;

/**
 * Counts of the schema and of the annotation store.
 */
public final class Stats {
    private Stats() {
    }

    /** Prints each count on a line of its own: tables, annotated tables, annotations, groups, members, foreign keys. */
    public static void getAllStats(Connection conn, ScriptRunnerContext ctx) throws SQLException {
        List<List<String>> rows = QueryUtils.rows(conn, "getAllStats");
        for (int i = 0; i < rows.get(0).size(); i++) {
            ctx.writeln(rows.get(0).get(i) + ": " + rows.get(1).get(i));
        }
    }
}
