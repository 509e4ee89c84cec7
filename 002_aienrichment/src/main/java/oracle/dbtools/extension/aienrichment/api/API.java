/*
 * Implements each annotation-store operation as one or two named queries run through QueryUtils,
 * where update returns the count of changed rows and rows returns a table whose first row holds
 * the column names. Operations decide their outcome from those counts or from a unique-key
 * violation, and report it as a formatted bundle message written by say; listings are printed by
 * print as pipe-separated lines.
 */
package oracle.dbtools.extension.aienrichment.api;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.util.List;
import java.util.Locale;

import oracle.dbtools.extension.aienrichment.AIEnrichmentExtensionMessages;
import oracle.dbtools.extension.aienrichment.util.QueryUtils;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;

/**
 * The annotation store's operations. Object types, object names and labels are kept in upper case;
 * each operation prints its result through the context.
 */
public final class API {
    private API() {
    }

    /** Sets the label of the object to the value, replacing an earlier value. */
    public static void setAnnotation(Connection conn, ScriptRunnerContext ctx, String label, String value, String type,
            String name) throws SQLException {
        // Update first; zero changed rows means there is no annotation yet, so insert. The two
        // queries take their parameters in different orders, each matching its own placeholders.
        if (QueryUtils.update(conn, "updateAnnotation", value, type, name, label) == 0) {
            QueryUtils.update(conn, "insertAnnotation", type, name, label, value);
        }
        say(ctx, "ANNOTATION_SET", label, type, name);
    }

    public static void getAnnotation(Connection conn, ScriptRunnerContext ctx, String label, String type, String name)
            throws SQLException {
        List<List<String>> rows = QueryUtils.rows(conn, "getAnnotation", type, name, label);
        // Index 0 is the header row, so a size above 1 means a value was found; only the first
        // column of the first data row is printed.
        if (rows.size() > 1) {
            ctx.writeln(rows.get(1).get(0));
        } else {
            say(ctx, "ANNOTATION_NOT_FOUND", label, type, name);
        }
    }

    public static void editAnnotation(Connection conn, ScriptRunnerContext ctx, String label, String value, String type,
            String name) throws SQLException {
        // Unlike setAnnotation, a missing annotation is reported and never created.
        boolean found = QueryUtils.update(conn, "updateAnnotation", value, type, name, label) > 0;
        say(ctx, found ? "ANNOTATION_UPDATED" : "ANNOTATION_NOT_FOUND", label, type, name);
    }

    public static void deleteAnnotation(Connection conn, ScriptRunnerContext ctx, String label, String type, String name)
            throws SQLException {
        boolean found = QueryUtils.update(conn, "deleteAnnotation", type, name, label) > 0;
        say(ctx, found ? "ANNOTATION_DELETED" : "ANNOTATION_NOT_FOUND", label, type, name);
    }

    public static void createGroup(Connection conn, ScriptRunnerContext ctx, String group) throws SQLException {
        try {
            QueryUtils.update(conn, "insertGroup", group);
            say(ctx, "GROUP_CREATED", group);
        } catch (SQLIntegrityConstraintViolationException e) {
            say(ctx, "GROUP_EXISTS", group);
        }
    }

    /** Deletes the group; its members go with it. */
    public static void dropGroup(Connection conn, ScriptRunnerContext ctx, String group) throws SQLException {
        say(ctx, QueryUtils.update(conn, "deleteGroup", group) > 0 ? "GROUP_DELETED" : "GROUP_NOT_FOUND", group);
    }

    public static void addToGroup(Connection conn, ScriptRunnerContext ctx, String group, String name, String type)
            throws SQLException {
        try {
            // Parameters go as group, type, name, the reverse of this method's name-then-type
            // order. A constraint violation, as for a group that does not exist, is reported
            // instead of thrown.
            QueryUtils.update(conn, "insertGroupMember", group, type, name);
            say(ctx, "ADDED_TO_GROUP", type, name, group);
        } catch (SQLIntegrityConstraintViolationException e) {
            say(ctx, "NOT_ADDED_TO_GROUP", type, name, group);
        }
    }

    public static void deleteFromGroup(Connection conn, ScriptRunnerContext ctx, String group, String name, String type)
            throws SQLException {
        // Zero deleted rows means the object was not a member.
        boolean found = QueryUtils.update(conn, "deleteGroupMember", group, type, name) > 0;
        say(ctx, found ? "REMOVED_FROM_GROUP" : "NOT_IN_GROUP", type, name, group);
    }

    /**
     * The names of the groups that start with the prefix (all for null), ignoring case. Unless
     * quiet, prints every group with its members.
     */
    public static List<String> getGroups(Connection conn, ScriptRunnerContext ctx, boolean quiet, String prefix)
            throws SQLException {
        List<List<String>> rows = QueryUtils.rows(conn, "listGroups");
        if (!quiet) {
            print(ctx, rows);
        }
        // listGroups has one row per member, so group names repeat and distinct keeps one of each;
        // the prefix match ignores case, so H matches hr.
        return rows.stream().skip(1).map(row -> row.get(0)).distinct()
                .filter(group -> prefix == null || group.toLowerCase(Locale.ROOT).startsWith(prefix.toLowerCase(Locale.ROOT)))
                .toList();
    }

    /** Prints the user's tables with their annotations. */
    public static void listTables(Connection conn, ScriptRunnerContext ctx) throws SQLException {
        print(ctx, QueryUtils.rows(conn, "listTables"));
    }

    /** Prints the tables that most foreign keys point to. */
    public static void listTopTablesByInboundFKs(Connection conn, ScriptRunnerContext ctx) throws SQLException {
        print(ctx, QueryUtils.rows(conn, "listTopTablesByInboundFKs"));
    }

    /** Prints the rows under their column names, or that there are none. */
    private static void print(ScriptRunnerContext ctx, List<List<String>> rows) {
        // Only the header row means the query found nothing.
        if (rows.size() == 1) {
            say(ctx, "NO_ROWS");
            return;
        }
        for (List<String> row : rows) {
            // SQL NULLs print as empty text, as in "DEPT |  | " for a table without annotations.
            ctx.writeln(String.join(" | ", row.stream().map(value -> value == null ? "" : value).toList()));
        }
    }

    /**
     * Formats the bundle message with the arguments and writes it as one line.
     */
    private static void say(ScriptRunnerContext ctx, String key, Object... arguments) {
        ctx.writeln(AIEnrichmentExtensionMessages.format(key, arguments));
    }
}
