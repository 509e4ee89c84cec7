package oracle.dbtools.extension.ai.commands.ingest;

import com.google.common.base.Throwables;

import dev.langchain4j.data.segment.TextSegment;
import dev.langchain4j.model.embedding.EmbeddingModel;
import dev.langchain4j.store.embedding.EmbeddingStore;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Stream;

import oracle.dbtools.extension.ai.commands.config.ConfigMessages;
import oracle.dbtools.extension.ai.core.config.AIConfig;
import oracle.dbtools.extension.ai.handler.AIOptions;
import oracle.dbtools.extension.ai.interfaces.AICommandInterface;
import oracle.dbtools.extension.ai.messages.AIMessages;
import oracle.dbtools.rag.core.EmbeddingStoreFactory;
import oracle.dbtools.rag.core.ModelFactory;
import oracle.dbtools.rag.core.config.AIConfigFile;
import oracle.dbtools.rag.core.config.EmbeddingModelConfig;
import oracle.dbtools.rag.core.config.ModelsConfigManager;
import oracle.dbtools.rag.enums.EmbeddingProvider;
import oracle.dbtools.rag.exceptions.ConfigurationMissingException;
import oracle.dbtools.rag.exceptions.EmbeddingStoreException;
import oracle.dbtools.rag.exceptions.MetadataTableException;
import oracle.dbtools.rag.ingest.DocumentIngestor;
import oracle.dbtools.rag.utils.ConnectionContextDataSource;
import oracle.dbtools.rag.utils.DocumentHashUtils;
import oracle.dbtools.rag.utils.ModelFingerprintUtils;
import oracle.dbtools.rag.utils.QueryUtils;
import oracle.dbtools.raptor.newscriptrunner.ISQLCommand;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.newscriptrunner.util.parser.ParsedCommand;

/**
 * Handles the INGEST AI command.
 *
 * <p>This command reads a document file, generates embeddings using the configured
 * embedding model, and stores the vectors in the specified vector table. It also
 * ensures the embedding metadata table exists before persisting results.</p>
 */
public class IngestCommand implements AICommandInterface {

    /** Supported file extensions for document ingest */
    private static final Set<String> SUPPORTED_EXTENSIONS = Set.of("pdf", "txt", "md", "doc", "docx", "xls", "xlsx", "ppt", "pptx"); 

    /**
     * Executes the INGEST command with the given parameters.
     *
     * @param conn the JDBC connection
     * @param ctx the script context
     * @param cmd the SQL command context
     * @param parsedCommand the parsed command with options
     */
    @Override
    public void run(Connection conn, ScriptRunnerContext ctx, ISQLCommand cmd, ParsedCommand parsedCommand) {
        String path = parsedCommand.getOptionValue(AIOptions.Options.PATH);
        String targetTable = parsedCommand.getOptionValue(AIOptions.Options.TARGET_TABLE);
        AIConfig.setDebugVerboseProperties(parsedCommand);
        // Defaults to true so the finally block still has a mode to restore if reading the current
        // auto-commit mode fails.
        boolean previousAutoCommit = true;
        try {
                previousAutoCommit = conn.getAutoCommit();
                // Auto-commit stays off for the rest of the run. The metadata upsert and every
                // document registration below are committed together or rolled back together.
                conn.setAutoCommit(false);

                Path filePath = Paths.get(path);
                AIConfigFile config = ModelsConfigManager.loadConfig();

                if (config == null) {
                    throw new ConfigurationMissingException(ConfigMessages.get("AI_CONFIG_MISSING"));
                }

                EmbeddingModelConfig embeddingModelConfig = config.getEmbeddingModel();
                if (embeddingModelConfig == null) {
                    throw new ConfigurationMissingException(IngestMessages.get("EMBEDDING_MODEL_CONFIG_MISSING"));
                }
                AIMessages.verboseMsg(IngestMessages.get("CREATING_METADATA_TABLE"));
                QueryUtils.createEmbeddingMetaDataTable(conn);

                AIMessages.verboseMsg(IngestMessages.get("INITIALIZING_EMBEDDING_MODEL"));
                EmbeddingModel embeddingModel =
                        ModelFactory.createEmbeddingModelInstance(embeddingModelConfig, AIMessages::verboseMsg, AIMessages::errorMsg);
                EmbeddingStore<TextSegment> embeddingStore =
                        EmbeddingStoreFactory.getEmbeddingStore(targetTable, ConnectionContextDataSource.of(ctx));
                AIMessages.verboseMsg(IngestMessages.format("CREATING_EMBEDDING_TABLE", targetTable));
                DocumentIngestor ingestor =
                        new DocumentIngestor(embeddingModel, embeddingStore);

                int embeddingTableRowCount = QueryUtils.getEmbeddingTableRowCount(conn, targetTable);
                String modelFingerprint = QueryUtils.getModelFingerprint(conn, targetTable);
                String currentFingerprint = ModelFingerprintUtils.generateModelFingerprint(embeddingModelConfig);
                // Resolved before either branch upserts metadata or stores documents. An
                // unsupported provider therefore fails the command before those writes.
                EmbeddingProvider embeddingProvider = resolveEmbeddingProvider(embeddingModelConfig);

                // A non-empty table with a stored fingerprint only accepts documents from the same
                // embedding model. A different fingerprint aborts the whole run and rolls it back.
                if (embeddingTableRowCount > 0 && modelFingerprint != null && !modelFingerprint.isEmpty()) {
                    if (!currentFingerprint.equals(modelFingerprint)) {
                        throw new IllegalStateException(IngestMessages.get("TARGET_TABLE_EMBEDDING_MODEL_ERROR"));
                    }

                    AIMessages.verboseMsg(IngestMessages.format("UPSERTING_MODEL_METADATA", targetTable));
                    QueryUtils.upsertModelMetadata(conn, targetTable, currentFingerprint, embeddingModel.dimension(), embeddingProvider.name());
                    int ingestedCount = processPath(filePath, ingestor, conn, targetTable);
                    // Committed before the outcome is reported, so the metadata upsert is kept
                    // even when zero files were ingested.
                    conn.commit();
                    reportIngestOutcome(targetTable, ingestedCount);
                } else if (embeddingTableRowCount == 0) {
                    AIMessages.verboseMsg(IngestMessages.format("UPSERTING_MODEL_METADATA", targetTable));
                    QueryUtils.upsertModelMetadata(conn, targetTable, currentFingerprint, embeddingModel.dimension(), embeddingProvider.name());
                    int ingestedCount = processPath(filePath, ingestor, conn, targetTable);
                    conn.commit();
                    reportIngestOutcome(targetTable, ingestedCount);
                } else {
                    conn.rollback();
                    AIMessages.errorMsg(IngestMessages.get("NO_EMBEDDING_MODEL_FOR_TARGET_TABLE"));
                }

        } catch (SQLException | MetadataTableException | ConfigurationMissingException | EmbeddingStoreException e) {
                // Rollback runs before the message is shown. A failure inside rollback is only
                // logged at debug, so this error is not masked.
                rollbackQuietly(conn);
                AIMessages.errorMsg(e.getMessage());
        } catch (Exception e) {
                rollbackQuietly(conn);
                AIMessages.errorMsg(e.getMessage());
                AIMessages.debugMsg(Throwables.getStackTraceAsString(e));
        } finally {
                // Restores the caller's auto-commit mode on every path, including after a
                // rollback.
                try {
                    conn.setAutoCommit(previousAutoCommit);
                } catch (SQLException autoCommitRestoreError) {
                    AIMessages.debugMsg(Throwables.getStackTraceAsString(autoCommitRestoreError));
                }
        }
    }

    /**
     * Processes all supported documents within a directory, including subdirectories.
     *
     * @param directoryPath the directory to scan
     * @param ingestor the document ingestor instance
     * @param conn the jdbc connection
     * @param targetTable the target embedding table
     * @return the number of processed files
     */
    public int processDirectory(Path directoryPath, DocumentIngestor ingestor, Connection conn, String targetTable) throws IOException, SQLException {
        int processedCount = 0;
        // Only directories are accepted here. processPath sends a single file straight to
        // processSingleFile.
        if (!Files.isDirectory(directoryPath)) {
            throw new IllegalArgumentException(IngestMessages.format("NOT_A_DIRECTORY", directoryPath));
        }
        // Use walk to support recursive ingest of subdirectories
        try (Stream<Path> stream = Files.walk(directoryPath)) {
            // Collect all supported files first so verbose output can show total expected
            List<Path> files = stream
                    .filter(Files::isRegularFile)
                    .filter(this::isSupportedFile)
                    .toList();

            // The total counts every supported file found, but processedCount counts only files
            // that succeed. With 10 files of which 2 are skipped, the last message reads 8 of 10.
            for (Path file : files) {
                if (processSingleFile(file, ingestor, conn, targetTable)) {
                    processedCount++;
                    AIMessages.verboseMsg(IngestMessages.format(
                            "PROCESSED_FILE",
                            processedCount,
                            files.size(),
                            directoryPath.relativize(file)));
                }
            }
        }
        return processedCount;
    }

    /**
     * Checks if a file is supported for ingest based on file extension.
     * Supported extensions: pdf, txt, md, doc, docx, xls, xlsx, ppt, pptx
     *
     * @param path the file path to check
     * @return true if the file extension is supported, false otherwise
     */
    public boolean isSupportedFile(Path path) {
        // Matching is case-insensitive. Locale.ROOT keeps lowercasing independent of the default
        // locale, so "Report.PDF" is accepted but "notes.pdf.bak" is not.
        String fileName = path.getFileName().toString().toLowerCase(Locale.ROOT);
        return SUPPORTED_EXTENSIONS.stream().anyMatch(extension -> fileName.endsWith("." + extension));
    }

    /**
     * Processes a path that can be either a file or directory.
     *
     * @param path the path to process (file or directory)
     * @param ingestor the document ingestor instance
     * @param conn the jdbc connection
     * @param targetTable the target embedding table
     * @return the number of processed files
     */
    public int processPath(Path path, DocumentIngestor ingestor, Connection conn, String targetTable) throws IOException, SQLException {
        // A missing path ends the whole run with IllegalArgumentException, which run catches
        // before rolling back.
        if (!Files.exists(path)) {
            throw new IllegalArgumentException(IngestMessages.format("PATH_DOES_NOT_EXIST", path));
        }
        // If path is a directory, process directory contents
        // unsupported files are ignored
        if (Files.isDirectory(path)) {
            AIMessages.verboseMsg(IngestMessages.format("START_DIRECTORY_SCAN", path));
            return processDirectory(path, ingestor, conn, targetTable);
        } else {
            // If path is a file, process single file
            AIMessages.verboseMsg(IngestMessages.format("START_SINGLE_FILE", path));
            // A single file is not checked against the supported extensions. Only directory
            // contents are filtered.
            return processSingleFile(path, ingestor, conn, targetTable) ? 1 : 0;
        }
    }

    /**
     * Returns false for a skipped file (hash failure, blank hash or already ingested) so one bad
     * file does not stop the others. SQL errors still propagate and abort the whole run.
     */
    private boolean processSingleFile(Path file, DocumentIngestor ingestor, Connection conn, String targetTable) throws SQLException {
        String fileName = file.getFileName().toString();
        String docHash;
        try {
            // hash over the first and last 4 MiB of the file
            docHash = DocumentHashUtils.computeHeadTailSha256(file, 4194304);
        } catch (Exception e) {
            AIMessages.errorMsg(IngestMessages.format("HASH_COMPUTE_FAILED", fileName));
            AIMessages.debugMsg(Throwables.getStackTraceAsString(e));
            return false;
        }

        // A null or blank hash cannot be checked for duplicates, so the file is reported and
        // skipped.
        if (docHash != null && !docHash.isBlank()) {
            String owner = QueryUtils.getDocumentOwnerTableByHash(conn, docHash);
            // The owner is looked up by hash alone, not by target table, so a copy held by any
            // table counts as a duplicate. The error names that table and nothing is written.
            if (owner != null) {
                AIMessages.errorMsg(IngestMessages.format("PATH_ALREADY_INGESTED", fileName, owner));
                return false;
            }
            AIMessages.verboseMsg(IngestMessages.format("START_SINGLE_FILE", file));
            AIMessages.verboseMsg(IngestMessages.format("REGISTERING_DOCUMENT", fileName));
            // The document row is inserted first to obtain its IDs. After embedding, the vectors
            // for this file name are tagged with those IDs.
            QueryUtils.DocIds ids = QueryUtils.insertRagDocument(conn, targetTable, fileName, docHash);
            ingestor.embedDocument(file);
            QueryUtils.updateVectorMetadataIds(conn, targetTable, fileName, ids.documentId(), ids.tableId());
            return true;
        } else {
            AIMessages.errorMsg(IngestMessages.format("HASH_EMPTY", fileName));
            return false;
        }
    }

    /**
     * Rollback errors are only logged at debug, so the caller's original error stays the one that
     * is reported.
     */
    private static void rollbackQuietly(Connection conn) {
        try {
            conn.rollback();
        } catch (SQLException rollbackError) {
            AIMessages.debugMsg(Throwables.getStackTraceAsString(rollbackError));
        }
    }

    private static void reportIngestOutcome(String targetTable, int ingestedCount) {
        // Zero ingested files is reported as an error, even though the transaction has already
        // been committed.
        if (ingestedCount > 0) {
            AIMessages.successMsg(IngestMessages.format("EMBEDDINGS_GENERATED", targetTable));
        } else {
            AIMessages.errorMsg(IngestMessages.format("NO_NEW_DOCUMENTS_INGESTED", targetTable));
        }
    }

    /**
     * Throws IllegalArgumentException when the configured model maps to no known provider. run
     * reports it with a stack trace at debug level.
     */
    private static EmbeddingProvider resolveEmbeddingProvider(EmbeddingModelConfig embeddingModelConfig) {
        return EmbeddingProvider.fromModelConfig(embeddingModelConfig)
                .orElseThrow(() -> new IllegalArgumentException(IngestMessages.get("UNSUPPORTED_EMBEDDING_MODEL_PROVIDER")));

    }
}
