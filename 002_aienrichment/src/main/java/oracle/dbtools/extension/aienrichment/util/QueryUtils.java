/*
 * Looks up SQL statements by id through AiUtil, binds every parameter as a string in order, and
 * either reads the result into string rows whose first row is the header or returns the update
 * count. completions builds on rows to turn a query's first column into prefix-filtered completion
 * items, and is what the completers call.
 */
package oracle.dbtools.extension.aienrichment.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oracle.dbtools.app.CompletionItem;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.query.QueryXMLSupport;
import oracle.dbtools.util.Logger;

/**
 * The annotation command's queries (sql/aiqueries.xml) and their results.
 */
public final class QueryUtils {
    private QueryUtils() {
    }

    /**
     * Delegates to AiUtil, which also prepares the statements below.
     */
    public static QueryXMLSupport getXMLQueries() {
        return AiUtil.getAIQueries();
    }

    /** Runs the query with the parameters; the first row holds the column names. */
    public static List<List<String>> rows(Connection conn, String queryId, String... params) throws SQLException {
        // Both the statement and the result set are closed once the rows are read, so callers get
        // plain lists.
        try (PreparedStatement statement = prepare(conn, queryId, params);
                ResultSet result = statement.executeQuery()) {
            int columns = result.getMetaData().getColumnCount();
            List<List<String>> rows = new ArrayList<>();
            List<String> row = new ArrayList<>();
            for (int i = 1; i <= columns; i++) {
                // Labels reflect any aliases the query gives its columns.
                row.add(result.getMetaData().getColumnLabel(i));
            }
            rows.add(row);
            while (result.next()) {
                row = new ArrayList<>();
                for (int i = 1; i <= columns; i++) {
                    // Every value is read as text; SQL NULL stays null.
                    row.add(result.getString(i));
                }
                rows.add(row);
            }
            return rows;
        }
    }

    /** Runs the statement with the parameters; returns the count of rows it changed. */
    public static int update(Connection conn, String queryId, String... params) throws SQLException {
        try (PreparedStatement statement = prepare(conn, queryId, params)) {
            return statement.executeUpdate();
        }
    }

    private static PreparedStatement prepare(Connection conn, String queryId, String... params) throws SQLException {
        PreparedStatement statement = AiUtil.prepareAIQuery(conn, queryId);
        for (int i = 0; i < params.length; i++) {
            // JDBC parameter indexes start at 1, so params[0] binds the first placeholder.
            statement.setString(i + 1, params[i]);
        }
        return statement;
    }

    /** The first column of the query's rows that starts with the prefix, ignoring case; none when the query fails. */
    public static List<CompletionItem> completions(ScriptRunnerContext ctx, String prefix, String queryId, String... params) {
        try {
            // Skips the header and keeps first-column values starting with the prefix, compared in
            // lower case; an empty prefix keeps all of them.
            return rows(ctx.getCurrentConnection(), queryId, params).stream().skip(1).map(row -> row.get(0))
                    .filter(value -> value.toLowerCase(Locale.ROOT).startsWith(prefix.toLowerCase(Locale.ROOT)))
                    .map(CompletionItem::new).toList();
        } catch (SQLException e) {
            // The failure is logged and yields no completions, so a failed query only means
            // nothing is offered.
            Logger.warn(QueryUtils.class, e.getMessage(), e);
            return List.of();
        }
    }
}
