/*
 * Builds the plain-text schema summary given to the chat model, using named SQL queries from a
 * bundled aiqueries.xml. buildSchemaInfo lists the user's tables, then for each one appends
 * columns, primary key, indexes, outbound and inbound foreign keys and sample rows. Each helper
 * runs its own prepared statement bound to the table name. Value helpers truncate long values,
 * flatten newlines and quote non-numeric text so each sample row stays on one line. The query
 * catalog is loaded lazily and shared by all calls.
 */
package oracle.dbtools.extension.aienrichment.util;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import oracle.arbori.util.DbObjNames;
import oracle.dbtools.common.utils.MetaResource;
import oracle.dbtools.extension.aienrichment.command.AIEnrichCommand;
import oracle.dbtools.raptor.query.QueryXMLSupport;

public class AiUtil {
	/**
	 * Lazily loaded query catalog, guarded by the synchronized getter.
	 */
	private static QueryXMLSupport aiXml;

	private AiUtil() {
	} // no instances

	/**
	 * Loads aiqueries.xml once through AIEnrichCommand's class loader, then returns the same
	 * instance on every later call.
	 */
	public static synchronized QueryXMLSupport getAIQueries() {
		if (aiXml == null) {
			aiXml = QueryXMLSupport.getQueryXMLSupport(new MetaResource(
					AIEnrichCommand.class.getClassLoader(),
					"oracle/dbtools/extension/aienrichment/sql/aiqueries.xml"));
		}
		return aiXml;
	}

	/**
	 * Resolves the query id against the connection, then prepares its SQL; the caller owns and
	 * must close the statement.
	 */
	public static PreparedStatement prepareAIQuery(Connection conn, String queryId) throws SQLException {
		return conn.prepareStatement(getAIQueries().getQuery(queryId, conn).getSql());
	}

	// =========================
	// Schema extraction helpers
	// =========================
	public static List<String> listUserTables(Connection conn) throws SQLException {
		List<String> tables = new ArrayList<>();
		try (PreparedStatement ps = prepareAIQuery(conn, "listUserTables");
				ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				tables.add(rs.getString(1));
			}
		}
		return tables;
	}

	/** Builds a dense but readable schema+sample summary across all tables. */
	public static String buildSchemaInfo(Connection conn, int maxRowsPerTable) throws SQLException {
		// Each table adds a block such as "TABLE EMP", then "  COLUMNS:" and its other sections.
		// Every section except the primary key prints "    [none]" when empty.
		StringBuilder sb = new StringBuilder(4096);
		List<String> tables = listUserTables(conn);
		sb.append("Tables (count=").append(tables.size()).append(")\n");

		for (String table : tables) {
			sb.append("\nTABLE ").append(table).append("\n");

			// Columns
			appendColumns(conn, sb, table);

			// Primary key
			appendPrimaryKey(conn, sb, table);

			// Indexes
			appendIndexes(conn, sb, table);

			// Outbound FKs (this_table → referenced)
			appendOutboundFks(conn, sb, table);

			// Inbound FKs (others → this_table)
			appendInboundFks(conn, sb, table);

			// Sample rows
			appendSampleRows(conn, sb, table, maxRowsPerTable);
		}
		return sb.toString();
	}

	private static void appendColumns(Connection conn, StringBuilder sb, String table) throws SQLException {
		sb.append("  COLUMNS:\n");
		try (PreparedStatement ps = prepareAIQuery(conn, "getTableColumns")) {
			ps.setString(1, table);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					String name = rs.getString("column_name");
					String type = rs.getString("data_type");
					Integer len = getIntOrNull(rs, "data_length");
					Integer prec = getIntOrNull(rs, "data_precision");
					Integer scale = getIntOrNull(rs, "data_scale");
					String nullable = rs.getString("nullable");
					String def = rs.getString("data_default");

					// Precision wins over length. NUMBER with precision 10 and scale 2 prints
					// "NUMBER(10,2)", VARCHAR2 with length 50 prints "VARCHAR2(50)", and DATE
					// prints no length because acceptsLength rejects it.
					sb.append("    - ").append(name).append(" ").append(type);
					if (prec != null) {
						sb.append("(").append(prec);
						if (scale != null)
							sb.append(",").append(scale);
						sb.append(")");
					} else if (len != null && acceptsLength(type)) {
						sb.append("(").append(len).append(")");
					}
					// Only a nullable value of "N", in any case, adds NOT NULL; null or other
					// values add nothing.
					sb.append((nullable != null && "N".equalsIgnoreCase(nullable)) ? " NOT NULL" : "");
					if (def != null && !def.isBlank()) {
						sb.append(" DEFAULT ").append(clean(def));
					}
					sb.append("\n");
				}
			}
		}
	}

	private static void appendPrimaryKey(Connection conn, StringBuilder sb, String table) throws SQLException {
		try (PreparedStatement ps = prepareAIQuery(conn, "getTablePrimaryKey")) {
			ps.setString(1, table);
			try (ResultSet rs = ps.executeQuery()) {
				// Only the first row is read. When the table has no primary key, no line at all is
				// written for this section.
				if (rs.next()) {
					sb.append("  PRIMARY KEY: ").append(rs.getString("constraint_name"))
							.append(" (").append(rs.getString("columns")).append(")\n");
				}
			}
		}
	}

	private static void appendIndexes(Connection conn, StringBuilder sb, String table) throws SQLException {
		sb.append("  INDEXES:\n");
		try (PreparedStatement ps = prepareAIQuery(conn, "getTableIndexes")) {
			ps.setString(1, table);
			try (ResultSet rs = ps.executeQuery()) {
				boolean any = false;
				while (rs.next()) {
					any = true;
					sb.append("    - ").append(rs.getString("index_name"))
							.append(" [").append(rs.getString("uniqueness")).append("]")
							.append(" (").append(rs.getString("columns")).append(")")
							.append("\n");
				}
				// The any flag adds a "[none]" marker, so an empty section is still visible to the
				// model.
				if (!any)
					sb.append("    [none]\n");
			}
		}
	}

	private static void appendOutboundFks(Connection conn, StringBuilder sb, String table) throws SQLException {
		sb.append("  FOREIGN KEYS (OUTBOUND):\n");
		try (PreparedStatement ps = prepareAIQuery(conn, "getOutboundForeignKeys")) {
			ps.setString(1, table);
			try (ResultSet rs = ps.executeQuery()) {
				boolean any = false;
				while (rs.next()) {
					any = true;
					sb.append("    - ").append(rs.getString("constraint_name")).append(": ")
							.append("(").append(rs.getString("columns")).append(")")
							.append(" -> ")
							.append(rs.getString("referenced_table"))
							.append("(").append(rs.getString("referenced_columns")).append(")")
							.append(rs.getString("delete_rule") != null ? " ON DELETE " + rs.getString("delete_rule")
									: "")
							.append("\n");
				}
				if (!any)
					sb.append("    [none]\n");
			}
		}
	}

	private static void appendInboundFks(Connection conn, StringBuilder sb, String table) throws SQLException {
		sb.append("  FOREIGN KEYS (INBOUND):\n");
		try (PreparedStatement ps = prepareAIQuery(conn, "getInboundForeignKeys")) {
			ps.setString(1, table);
			try (ResultSet rs = ps.executeQuery()) {
				boolean any = false;
				while (rs.next()) {
					any = true;
					// Each entry is written as referencing_table.constraint: (cols) -> this
					// table(cols), so an inbound key reads in the same direction as an outbound
					// one.
					sb.append("    - ")
							.append(rs.getString("referencing_table")).append(".").append(rs.getString("constraint_name"))
							.append(": (").append(rs.getString("referencing_columns")).append(")")
							.append(" -> ")
							.append(table).append("(").append(rs.getString("referenced_columns")).append(")")
							.append(rs.getString("delete_rule") != null ? " ON DELETE " + rs.getString("delete_rule")
									: "")
							.append("\n");
				}
				if (!any)
					sb.append("    [none]\n");
			}
		}
	}

	private static void appendSampleRows(Connection conn, StringBuilder sb, String table, int maxRows)
			throws SQLException {
		sb.append("  SAMPLE ROWS (max=").append(maxRows).append("):\n");
		// A table name cannot be bound as a parameter, so it is quoted with double quotes and
		// concatenated, while the row limit is bound.
		String sql = "SELECT * FROM " + DbObjNames.quoteIdentifier(table, '"') + " WHERE ROWNUM <= ?";
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			// A negative maxRows is clamped to 0, which returns no rows and prints "[none]".
			ps.setInt(1, Math.max(0, maxRows));
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				int colCount = md.getColumnCount();
				int rowN = 0;
				while (rs.next()) {
					rowN++;
					StringJoiner j = new StringJoiner(", ", "    { ", " }\n");
					for (int i = 1; i <= colCount; i++) {
						String col = md.getColumnName(i);
						Object v = rs.getObject(i);
						j.add(col + ": " + renderValue(v));
					}
					sb.append(j.toString());
				}
				if (rowN == 0)
					sb.append("    [none]\n");
			}
		}
	}

	/**
	 * LOBs are summarized rather than read in full. A CLOB gives at most its first 100 characters,
	 * plus "…" if longer, and a BLOB gives only its byte count.
	 */
	private static String renderValue(Object v) throws SQLException {
		if (v == null)
			return "null";
		if (v instanceof Clob cl) {
			long len = cl.length();
			String s = cl.getSubString(1, (int) Math.min(len, 100));
			return "\"" + clean(s) + (len > 100 ? "…" : "") + "\"";
		}
		if (v instanceof Blob bl) {
			long len = bl.length();
			return "<BLOB " + len + " bytes>";
		}
		String s = String.valueOf(v);
		// Other values are cut to 120 characters plus "…". The "…" then fails the numeric test, so
		// a 130-digit number is printed quoted.
		s = s.length() > 120 ? s.substring(0, 120) + "…" : s;
		// Heuristic: quote non-numeric-looking values
        return needsQuoting(s) ? "\"" + clean(s) + "\"" : clean(s);
    }

    /**
     * True unless the whole string is an optionally signed integer or decimal. "-12.5" stays bare,
     * while "1e5", "12." and "abc" are quoted.
     */
    private static boolean needsQuoting(String s) {
        return !s.matches("^[+-]?[0-9]+(\\.[0-9]+)?$");
    }

    private static Integer getIntOrNull(ResultSet rs, String col) throws SQLException {
        // getInt returns 0 for SQL NULL, so wasNull is what separates a real 0 from a missing
        // value.
        int v = rs.getInt(col);
        return rs.wasNull() ? null : v;
    }

    private static String clean(String v) {
        // Replaces each LF or CRLF line break with a space, then trims, so multi-line defaults and
        // values stay on one output line.
        return v.replaceAll("\r?\n", " ").trim();
    }

    private static boolean acceptsLength(String type) {
        // A null type never matches, so no length is printed for it. BINARY_FLOAT and
        // BINARY_DOUBLE have a byte length but take none.
        String t = type == null ? "" : type.toUpperCase();
        return t.contains("CHAR") || t.contains("RAW") || (t.contains("BINARY") && !t.startsWith("BINARY_"));
    }

}
