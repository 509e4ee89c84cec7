package oracle.dbtools.rag.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/** Tells whether the annotation store of the annotation command is installed in the schema. */
public final class AIEnrichmentStatusChecker {
    private static final String[] STORE_TABLES = { "AI_ANNOTATIONS", "AI_ANNOTATION_GROUPS", "AI_ANNOTATION_GROUP_MEMBERS" };

    private AIEnrichmentStatusChecker() {
    }

    /** True when all tables of the store exist; false otherwise, also when the check itself fails. */
    public static boolean isInstalled(Connection conn) {
        try (PreparedStatement count = conn.prepareStatement("SELECT COUNT(*) FROM USER_TABLES WHERE TABLE_NAME IN (?, ?, ?)")) {
            for (int i = 0; i < STORE_TABLES.length; i++) {
                count.setString(i + 1, STORE_TABLES[i]);
            }
            try (ResultSet rows = count.executeQuery()) {
                return rows.next() && rows.getInt(1) == STORE_TABLES.length;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
