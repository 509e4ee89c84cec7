/*
 * Provides write-only langchain4j embedding stores over database vector tables. getEmbeddingStore
 * creates the table if it is missing and returns a TableStore bound to the quoted table name and
 * the data source. The store then inserts one row per segment through a single JDBC batch. Only
 * adding embeddings together with their text segments works; every other add and search throws
 * UnsupportedOperationException.
 */
package oracle.dbtools.rag.core;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import dev.langchain4j.data.embedding.Embedding;
import dev.langchain4j.data.segment.TextSegment;
import dev.langchain4j.store.embedding.EmbeddingSearchRequest;
import dev.langchain4j.store.embedding.EmbeddingSearchResult;
import dev.langchain4j.store.embedding.EmbeddingStore;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import oracle.dbtools.rag.exceptions.EmbeddingStoreException;
import oracle.dbtools.rag.utils.QueryUtils;

/** Vector tables as langchain4j embedding stores. */
public final class EmbeddingStoreFactory {
    private EmbeddingStoreFactory() {
    }

    /**
     * A store writing into the table, created when missing: one row per text segment with its id,
     * text, metadata as JSON, vector and file name, and the ids of its document and table, which
     * registration fills in later.
     */
    public static EmbeddingStore<TextSegment> getEmbeddingStore(String table, DataSource dataSource) {
        // The quoted name serves both the DDL here and every insert of the returned store, so both
        // reach the same table.
        String quoted = QueryUtils.quotedTable(table);
        try (Connection conn = dataSource.getConnection(); Statement statement = conn.createStatement()) {
            // IF NOT EXISTS leaves a table that is already there as it is, so repeated ingests
            // into one table append rows. The store's insert never writes DOCUMENT_ID and
            // TABLE_ID, so they stay null.
            statement.execute("CREATE TABLE IF NOT EXISTS " + quoted + " (ID VARCHAR2(36) PRIMARY KEY, TEXT CLOB, METADATA CLOB, "
                    + "EMBEDDING VECTOR, FILE_NAME VARCHAR2(1000), DOCUMENT_ID VARCHAR2(36), TABLE_ID NUMBER)");
        } catch (SQLException e) {
            throw new EmbeddingStoreException("Cannot create the embedding table " + table + ": " + e.getMessage(), e);
        }
        return new TableStore(quoted, dataSource);
    }

    /** Stores text segments with their embeddings; embeddings without a segment are not taken. */
    private static final class TableStore implements EmbeddingStore<TextSegment> {
        /**
         * Shared by all stores to turn segment metadata into JSON text.
         */
        private static final ObjectMapper JSON = new ObjectMapper();
        private final String table;
        private final DataSource dataSource;

        TableStore(String table, DataSource dataSource) {
            this.table = table;
            this.dataSource = dataSource;
        }

        @Override
        public void addAll(List<String> ids, List<Embedding> embeddings, List<TextSegment> segments) {
            // ids, embeddings and segments are read at the same index, so they must be equally
            // long and in matching order. A shorter embeddings or segments list ends in an
            // IndexOutOfBoundsException.
            try (Connection conn = dataSource.getConnection(); PreparedStatement insert = conn.prepareStatement("INSERT INTO "
                    + table + " (ID, TEXT, METADATA, EMBEDDING, FILE_NAME) VALUES (?, ?, ?, ?, ?)")) {
                for (int i = 0; i < ids.size(); i++) {
                    TextSegment segment = segments.get(i);
                    insert.setString(1, ids.get(i));
                    insert.setString(2, segment.text());
                    insert.setString(3, JSON.writeValueAsString(segment.metadata().toMap()));
                    // The vector goes in as bracketed text for the VECTOR column to convert; for
                    // example, a vector {0.5f, -1.0f} becomes "[0.5, -1.0]".
                    insert.setString(4, Arrays.toString(embeddings.get(i).vector()));
                    // The file name is copied out of the metadata into its own column, next to the
                    // full metadata JSON.
                    insert.setString(5, segment.metadata().getString("file_name"));
                    insert.addBatch();
                }
                // All rows go in as one batch, and any failure surfaces as an
                // EmbeddingStoreException that names the table.
                insert.executeBatch();
            } catch (SQLException | JsonProcessingException e) {
                throw new EmbeddingStoreException("Cannot write to the embedding table " + table + ": " + e.getMessage(), e);
            }
        }

        @Override
        public String add(Embedding embedding, TextSegment segment) {
            // Goes through the interface's two-list addAll, which this class does not override,
            // and returns the first id of that call.
            return addAll(List.of(embedding), List.of(segment)).get(0);
        }

        @Override
        public String add(Embedding embedding) {
            throw new UnsupportedOperationException("Embeddings are stored with their text segment");
        }

        @Override
        public void add(String id, Embedding embedding) {
            throw new UnsupportedOperationException("Embeddings are stored with their text segment");
        }

        @Override
        public List<String> addAll(List<Embedding> embeddings) {
            throw new UnsupportedOperationException("Embeddings are stored with their text segment");
        }

        @Override
        public EmbeddingSearchResult<TextSegment> search(EmbeddingSearchRequest request) {
            throw new UnsupportedOperationException("The ingest store does not search");
        }
    }
}
