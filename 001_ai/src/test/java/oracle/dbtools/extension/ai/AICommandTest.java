/*
 * Drives the ai command end to end: each test types lines into a console built from AIExtension's
 * listeners, then checks the printed output, the configuration read back through
 * ModelsConfigManager and the rows left in the database. Before every test, user.home points at a
 * fresh temporary directory holding a minimal OCI config, and the console runs on a new in-memory
 * database named by a random UUID, so neither configuration nor tables carry over between tests.
 * The local ONNX embedding model is copied out of the test resources once, and its config command
 * is reused by several tests.
 */
package oracle.dbtools.extension.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.dbtools.console.Console;
import oracle.dbtools.rag.core.config.ChatModelConfig;
import oracle.dbtools.rag.core.config.EmbeddingLocalModelConfig;
import oracle.dbtools.rag.core.config.EmbeddingOciModelConfig;
import oracle.dbtools.rag.core.config.ModelsConfigManager;
import oracle.dbtools.rag.enums.ChatModelFamily;
import oracle.dbtools.raptor.newscriptrunner.CommandListener;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;

/** The ai command typed at the console, which registers the listeners of AIExtension. */
class AICommandTest {
    /**
     * Compartment id passed to every chat and OCI embedding model config command below.
     */
    private static final String COMPARTMENT = "ocid1.compartment.oc1..c";
    /**
     * Full config command for the local embedding model, built once in extractTheModel because the
     * model paths depend on its temporary directory; it ends with -pooling-mode mean, which one
     * test swaps for an invalid mode.
     */
    private static String localModel;

    /**
     * Per-test temporary directory that becomes user.home, so a test starts with no saved AI
     * configuration; the assertNull check on the embedding model and the "No AI configuration is
     * saved." check depend on this.
     */
    @TempDir
    Path home;
    private Connection conn;
    private ScriptRunnerContext ctx;
    private Console console;
    /**
     * Collects everything the console prints; run clears it first so each call returns only its
     * own output.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeAll
    static void extractTheModel(@TempDir Path dir) throws Exception {
        // The model command takes file paths, so the model and its tokenizer are copied from the
        // classpath into a real directory.
        for (String file : List.of("all-minilm-l6-v2-q.onnx", "all-minilm-l6-v2-q-tokenizer.json")) {
            try (InputStream in = AICommandTest.class.getResourceAsStream("/" + file)) {
                Files.copy(in, dir.resolve(file));
            }
        }
        localModel = "ai config embedding-model local -model-path " + dir.resolve("all-minilm-l6-v2-q.onnx")
                + " -tokenizer-path " + dir.resolve("all-minilm-l6-v2-q-tokenizer.json") + " -pooling-mode mean";
    }

    @BeforeEach
    void startTheConsole() throws Exception {
        // Set before the console starts so the OCI config and the saved AI configuration resolve
        // under this test's directory; configChatModel expects the config path home/.oci/config.
        System.setProperty("user.home", home.toString());
        Files.createDirectories(home.resolve(".oci"));
        // DEFAULT is the profile name that the OCI embedding tests put into the session.
        Files.writeString(home.resolve(".oci/config"), "[DEFAULT]\ntenancy=ocid1.tenancy.oc1..t\n");
        // A random UUID gives every test its own in-memory database, so RAG_DOCUMENTS and the
        // target tables start empty.
        conn = DriverManager.getConnection(Console.url("mem:" + UUID.randomUUID()));
        ctx = new ScriptRunnerContext(conn, out);
        ScriptRunnerContext.setCurrentContext(ctx);
        AIExtension extension = new AIExtension();
        assertTrue(extension.isEnabled());
        List<CommandListener> listeners = new ArrayList<>();
        for (Class<? extends CommandListener> listener : extension.getCommandListeners()) {
            // Each listener class needs an accessible no-argument constructor for this reflective
            // instantiation.
            listeners.add(listener.getDeclaredConstructor().newInstance());
        }
        console = new Console(ctx, listeners);
    }

    @AfterEach
    void close() throws Exception {
        conn.close();
    }

    /**
     * Joins the lines with newlines so several commands run in one console session and share its
     * state, such as the configured model; a trailing tab on a line prints completions instead of
     * running it.
     */
    private String run(String... lines) throws Exception {
        out.reset();
        console.run(new BufferedReader(new StringReader(String.join("\n", lines))));
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * Returns the first column of every row as text, so counts compare as strings such as "3".
     */
    private List<String> column(String sql) throws Exception {
        List<String> values = new ArrayList<>();
        try (ResultSet rows = conn.createStatement().executeQuery(sql)) {
            while (rows.next()) {
                values.add(rows.getString(1));
            }
        }
        return values;
    }

    /**
     * Writes three files the ingest accepts (plain text, Markdown and a one-page PDF drawn with
     * PDFBox) and one CSV that ingestRegistersEachSupportedFileOnce expects to be skipped.
     */
    private Path documents() throws Exception {
        Path docs = Files.createDirectories(home.resolve("docs"));
        Files.writeString(docs.resolve("a.txt"), "The quick brown fox jumps over the lazy dog.");
        Files.writeString(docs.resolve("b.md"), "# Notes\n\nDatabases keep rows in tables.");
        Files.writeString(docs.resolve("d.csv"), "not,ingested");
        try (PDDocument pdf = new PDDocument()) {
            PDPage page = new PDPage();
            pdf.addPage(page);
            try (PDPageContentStream text = new PDPageContentStream(pdf, page)) {
                text.beginText();
                text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                text.newLineAtOffset(50, 700);
                text.showText("Invoices list the amounts that customers owe.");
                text.endText();
            }
            pdf.save(docs.resolve("c.pdf").toFile());
        }
        return docs;
    }

    @Test
    void configChatModel() throws Exception {
        // The cohere prefix of the model name selects the COHERE family and the serving type is
        // stored upper-cased; with no oci.profile.name in the session the auth mode is
        // INSTANCE_PRINCIPAL, while the OCI embedding test sets that property and gets PROFILE.
        assertTrue(run("ai config chat-model -model-name cohere.command-a-03-2025 -serving-type on-demand -compartment-id "
                + COMPARTMENT).contains("Chat model configured."));
        ChatModelConfig chat = ModelsConfigManager.loadConfig().getChatModel();
        assertEquals(ChatModelFamily.COHERE, chat.getChatModelFamily());
        assertEquals("ON-DEMAND", chat.getServingType());
        assertEquals(ChatModelConfig.AuthMode.INSTANCE_PRINCIPAL, chat.getAuthMode());
        assertEquals(home.resolve(".oci").resolve("config").toString(), chat.getConfigPath());
    }

    @Test
    void configLocalEmbeddingModelTakesOnlyKnownPoolingModes() throws Exception {
        // Replacing mean with avg gives an unknown pooling mode, reported upper-cased, and nothing
        // is saved; the valid command then stores MEAN under the LOCAL provider.
        assertTrue(run(localModel.replace("mean", "avg")).contains("Invalid value AVG"));
        assertNull(ModelsConfigManager.loadConfig().getEmbeddingModel());
        run(localModel);
        EmbeddingLocalModelConfig local = (EmbeddingLocalModelConfig) ModelsConfigManager.loadConfig().getEmbeddingModel();
        assertEquals("MEAN", local.getPoolingMode());
        assertEquals("LOCAL", local.getModelProvider());
    }

    @Test
    void configOciEmbeddingModelSignsInWithTheSessionProfile() throws Exception {
        ctx.putProperty("oci.profile.name", "DEFAULT");
        assertTrue(run("ai config embedding-model oci -model-name cohere.embed-english-v3.0 -serving-type dedicated "
                + "-compartment-id " + COMPARTMENT).contains("Embedding model configured."));
        EmbeddingOciModelConfig oci = (EmbeddingOciModelConfig) ModelsConfigManager.loadConfig().getEmbeddingModel();
        assertEquals(EmbeddingOciModelConfig.AuthMode.PROFILE, oci.getAuthMode());
        assertEquals("DEDICATED", oci.getServingType());
        assertEquals("OCI", oci.getModelProvider());
    }

    @Test
    void configListPrintsTheSavedConfigurationOrSaysNoneIsSaved() throws Exception {
        // Checks the empty case first, then saves a chat model with the short option aliases and
        // lists it with the cfg and -ls aliases; the table rows begin with "| " and the meta model
        // maps to the GENERIC family.
        assertTrue(run("ai config -list").contains("No AI configuration is saved."));
        run("ai config chat-model -mn meta.llama-3.3-70b-instruct -st on-demand -ci " + COMPARTMENT);
        String table = run("ai cfg -ls");
        assertTrue(table.contains("| chatModel.modelName"), table);
        assertTrue(table.contains("| meta.llama-3.3-70b-instruct"), table);
        assertTrue(table.contains("| GENERIC"), table);
    }

    @Test
    void ingestRegistersEachSupportedFileOnce() throws Exception {
        // Before any embedding model is configured the ingest refuses to run.
        assertTrue(run("ai ingest -path " + home + " -target-table docs").contains("No embedding model is configured."));
        Path docs = documents();
        run(localModel);
        assertTrue(run("ai ingest -path " + docs + " -target-table docs").contains("Embeddings generated and stored in table docs."));
        // One RAG_DOCUMENTS row per supported file and none for d.csv; every chunk in DOCS carries
        // a document id, and the three files give three distinct ids.
        assertEquals(List.of("a.txt", "b.md", "c.pdf"), column("SELECT FILE_NAME FROM RAG_DOCUMENTS ORDER BY FILE_NAME"));
        assertEquals(List.of("0"), column("SELECT COUNT(*) FROM DOCS WHERE DOCUMENT_ID IS NULL"));
        assertEquals(List.of("3"), column("SELECT COUNT(DISTINCT DOCUMENT_ID) FROM DOCS"));

        // Ingesting the same directory again skips every file (c.pdf is checked as one example)
        // and adds no document rows.
        String again = run("ai ingest -path " + docs + " -target-table docs");
        assertTrue(again.contains("c.pdf is already ingested into table DOCS"), again);
        assertTrue(again.contains("No new documents were ingested into table docs."), again);
        assertEquals(List.of("3"), column("SELECT COUNT(*) FROM RAG_DOCUMENTS"));
    }

    @Test
    void ingestWithTheCloudModelKeepsTablesToOneModel() throws Exception {
        Path docs = documents();
        // Both lines run in one call, so the model configured on the first line is the one the
        // ingest on the second line uses.
        run(localModel, "ai ingest -path " + docs.resolve("a.txt") + " -target-table local_docs");
        ctx.putProperty("oci.profile.name", "DEFAULT");
        run("ai config embedding-model oci -model-name cohere.embed-english-v3.0 -serving-type on-demand -compartment-id "
                + COMPARTMENT);
        // After switching to the OCI model, a table filled by the local model is refused, while a
        // new table accepts the file.
        assertTrue(run("ai ingest -path " + docs.resolve("b.md") + " -target-table local_docs")
                .contains("The target table holds embeddings of another model."));
        assertTrue(run("ai ingest -path " + docs.resolve("b.md") + " -target-table cloud_docs").contains("Embeddings generated"));
        // Each document is linked to the table it went into, ordered by TABLE_ID with LOCAL_DOCS
        // first.
        assertEquals(List.of("LOCAL_DOCS|a.txt", "CLOUD_DOCS|b.md"), column("SELECT t.TABLE_NAME || '|' || d.FILE_NAME "
                + "FROM RAG_DOCUMENTS d JOIN RAG_EMBEDDING_TABLES t ON t.TABLE_ID = d.TABLE_ID ORDER BY t.TABLE_ID"));
    }

    @Test
    void deleteRemovesTheDocumentAndItsVectors() throws Exception {
        run(localModel, "ai ingest -path " + documents().resolve("a.txt") + " -target-table docs");
        String id = column("SELECT DOCUMENT_ID FROM RAG_DOCUMENTS").get(0);
        // An unknown id is reported rather than raised; the real id removes both the document row
        // and its vectors in DOCS.
        assertTrue(run("ai delete -document-id unknown").contains("No document found with id unknown."));
        assertTrue(run("ai delete -document-id " + id).contains("Document " + id + " deleted."));
        assertEquals(List.of("0"), column("SELECT COUNT(*) FROM DOCS"));
        assertEquals(List.of("0"), column("SELECT COUNT(*) FROM RAG_DOCUMENTS"));
    }

    @Test
    void completesDocumentsTablesModelsAndPaths() throws Exception {
        Path docs = documents();
        run(localModel, "ai ingest -path " + docs.resolve("a.txt") + " -target-table docs");
        String id = column("SELECT DOCUMENT_ID FROM RAG_DOCUMENTS").get(0);
        // The first four characters of the id complete to the whole id, and d completes to the
        // upper-cased table name DOCS.
        assertEquals(id, run("ai delete -document-id " + id.substring(0, 4) + "\t").strip());
        assertEquals("DOCS", run("ai ingest -path x -target-table d\t").strip());
        // Chat model completion lists chat models only, with no embedding models among them.
        String models = run("ai config chat-model -model-name \t");
        assertTrue(models.contains("cohere.command-a-03-2025") && models.contains("meta.llama-3.3-70b-instruct"), models);
        assertFalse(models.contains("embed"), models);
        // Path completion expands home/do to the docs directory with a trailing slash.
        assertEquals(docs + "/", run("ai ingest -path " + home + "/do\t").strip());
    }
}
