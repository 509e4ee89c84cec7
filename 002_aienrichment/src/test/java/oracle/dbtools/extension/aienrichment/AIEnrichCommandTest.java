/*
 * Types annotation commands into a console built from AIEnrichmentExtension's listeners and
 * compares the printed output. Each test starts on a new in-memory database with user.home set to
 * a temporary directory and two tables, dept and emp, where emp's dept_id references dept and dept
 * holds one row; the counts and listings asserted below follow from that schema. Most tests
 * install the annotation store first, and several check the short aliases of commands and options
 * alongside the long names.
 */
package oracle.dbtools.extension.aienrichment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.dbtools.console.Console;
import oracle.dbtools.rag.core.config.ChatModelConfig;
import oracle.dbtools.rag.core.config.ModelsConfigManager;
import oracle.dbtools.rag.enums.ChatModelFamily;
import oracle.dbtools.raptor.newscriptrunner.CommandListener;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;

/** The annotation command typed at the console, which registers the listeners of AIEnrichmentExtension. */
class AIEnrichCommandTest {
    /**
     * Becomes user.home, so the chat model configuration saved by
     * autoAnnotateDescribesTablesWithoutDescription stays inside this test's directory.
     */
    @TempDir
    Path home;
    private Connection conn;
    private Console console;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void startTheConsole() throws Exception {
        System.setProperty("user.home", home.toString());
        conn = DriverManager.getConnection(Console.url("mem:" + UUID.randomUUID()));
        ScriptRunnerContext ctx = new ScriptRunnerContext(conn, out);
        ScriptRunnerContext.setCurrentContext(ctx);
        List<CommandListener> listeners = new ArrayList<>();
        for (Class<? extends CommandListener> listener : new AIEnrichmentExtension().getCommandListeners()) {
            listeners.add(listener.getDeclaredConstructor().newInstance());
        }
        console = new Console(ctx, listeners);
        // Two tables and one foreign key from emp to dept, which stats expects as TABLE_COUNT 2
        // and FOREIGN_KEY_COUNT 1, and top as DEPT with one inbound key.
        run("create table dept (id number primary key, name varchar2(30));",
                "create table emp (id number primary key, dept_id number references dept (id), name varchar2(40));",
                "insert into dept values (1, 'Sales');");
    }

    @AfterEach
    void close() throws Exception {
        conn.close();
    }

    /**
     * Clears the buffer first so the result holds only this call's output; lines joined by
     * newlines run in one session.
     */
    private String run(String... lines) throws Exception {
        out.reset();
        console.run(new BufferedReader(new StringReader(String.join("\n", lines))));
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void installsTheStoreOnce() throws Exception {
        // The bare command installs the store when it is missing, and a second install reports it
        // is already installed.
        String first = run("annotation");
        assertTrue(first.contains("Command ANNOTATION: installing the annotation store."), first);
        assertTrue(first.contains("The annotation store is installed."), first);
        assertTrue(run("annotation install").contains("already installed"));
    }

    @Test
    void statusTellsWhetherTheStoreIsInstalled() throws Exception {
        // Status reports the missing store; s is accepted as the short form.
        assertTrue(run("annotation status").contains("is not installed"));
        run("annotation install");
        assertTrue(run("annotation s").contains("is already installed"));
    }

    @Test
    void annotationsAreSetReadEditedAndDeleted() throws Exception {
        run("annotation install");
        // Annotate without -value is rejected; the quoted value keeps its space, and the
        // lower-case type, name and label are found again by their upper-case forms.
        assertTrue(run("annotation annotate -type table -name dept -label owner").contains("Missing required option -value"));
        run("annotation annotate -type table -name dept -label owner -value \"Sales team\"");
        assertEquals("Sales team", run("annotation get-annotation -type TABLE -name DEPT -label OWNER").strip());
        run("annotation edit-annotation -type table -name dept -label owner -value Finance");
        // ga, ea and da with -ot, -on, -lab and -val are the short forms; after deletion both get
        // and edit report the annotation missing, so edit does not recreate it.
        assertEquals("Finance", run("annotation ga -ot table -on dept -lab owner").strip());
        assertTrue(run("annotation da -ot table -on dept -lab owner").contains("deleted"));
        assertTrue(run("annotation ga -ot table -on dept -lab owner").contains("has no annotation owner"));
        assertTrue(run("annotation ea -ot table -on dept -lab owner -val x").contains("has no annotation owner"));
    }

    @Test
    void groupsHoldObjects() throws Exception {
        run("annotation install", "annotation add-group -group hr");
        // A second add-group with the same name is reported, not thrown.
        assertTrue(run("annotation add-group -group hr").contains("Group hr already exists."));
        assertTrue(run("annotation add-to-group -group hr -type table -name emp").contains("added to group hr"));
        // Adding to a group that does not exist is refused.
        assertTrue(run("annotation add-to-group -group sales -type table -name emp").contains("not added"));
        // One row per member: the group name keeps its case while type and name are upper-cased.
        assertEquals("GROUP_NAME | OBJECT_TYPE | OBJECT_NAME\nhr | TABLE | EMP", run("annotation list-groups").strip());
        assertTrue(run("annotation remove-from-group -group hr -type table -name emp").contains("removed from group hr"));
        assertTrue(run("annotation rfg -g hr -ot table -on emp").contains("is not in group hr"));
        assertTrue(run("annotation delete-group -group hr").contains("Group hr deleted."));
        // With no groups the listing prints None.
        assertEquals("None.", run("annotation lg").strip());
    }

    @Test
    void listTablesShowsTheUsersTablesWithTheirAnnotations() throws Exception {
        run("annotation install", "annotation annotate -type table -name emp -label description -value People");
        // DEPT has no annotation, so its label and value print empty; an is accepted as the short
        // form of annotation.
        assertEquals("TABLE_NAME | LABEL | ANNOTATION_VALUE\nDEPT |  | \nEMP | DESCRIPTION | People",
                run("annotation list-tables").strip());
        assertEquals(run("annotation list-tables"), run("an list-tables"));
    }

    @Test
    void statsCountTablesAnnotationsGroupsAndForeignKeys() throws Exception {
        run("annotation install", "annotation annotate -type table -name emp -label description -value People",
                "annotation add-group -group hr", "annotation add-to-group -group hr -type table -name emp");
        // Each count follows from the setup: dept and emp, one annotated table with one
        // annotation, one group with one member, and emp's foreign key.
        assertEquals("TABLE_COUNT: 2\nANNOTATED_TABLE_COUNT: 1\nANNOTATION_COUNT: 1\nGROUP_COUNT: 1\n"
                + "GROUP_MEMBER_COUNT: 1\nFOREIGN_KEY_COUNT: 1", run("annotation stats").strip());
    }

    @Test
    void topListsTablesByInboundForeignKeys() throws Exception {
        run("annotation install");
        assertEquals("TABLE_NAME | INBOUND_FOREIGN_KEYS\nDEPT | 1", run("annotation top").strip());
    }

    @Test
    void autoAnnotateDescribesTablesWithoutDescription() throws Exception {
        run("annotation install", "annotation annotate -type table -name emp -label description -value People");
        // Without a chat model the command stops with a message; once one is saved, only DEPT,
        // which lacks a DESCRIPTION, gets one, and emp keeps People.
        assertTrue(run("annotation auto-annotate").contains("No chat model is configured."));
        ModelsConfigManager.saveChatModelConfig(ChatModelConfig.builder().authMode(ChatModelConfig.AuthMode.INSTANCE_PRINCIPAL)
                .compartmentId("ocid1.compartment.oc1..c").modelName("meta.llama-3.3-70b-instruct")
                .chatModelFamily(ChatModelFamily.GENERIC).servingType("ON-DEMAND").build());
        run("annotation auto-annotate");
        assertEquals("Table DEPT holds one row per record with the columns ID, NAME.",
                run("annotation get-annotation -type table -name dept -label description").strip());
        assertEquals("People", run("annotation get-annotation -type table -name emp -label description").strip());
        // A second run finds nothing left to describe.
        assertTrue(run("annotation aa").contains("Every table already has a DESCRIPTION."));
    }

    @Test
    void completesTypesNamesLabelsAndGroups() throws Exception {
        run("annotation install", "annotation annotate -type table -name emp -label owner -value HR",
                "annotation add-group -group hr");
        // A trailing tab prints completions: object types, DEPT for d, OWNER as emp's only label,
        // nothing for dept, which has no labels, and the group hr.
        assertTrue(run("annotation annotate -type \t").contains("TABLE"));
        assertEquals("DEPT", run("annotation annotate -type table -name d\t").strip());
        assertEquals("OWNER", run("annotation get-annotation -type table -name emp -label \t").strip());
        assertEquals("", run("annotation get-annotation -type table -name dept -label \t").strip());
        assertEquals("hr", run("annotation delete-group -group \t").strip());
    }
}
