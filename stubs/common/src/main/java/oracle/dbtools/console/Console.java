/*
 * Each line is handled in a fixed order: TAB completion, blank or comment skip, exit, @script,
 * extension command. Only then is it buffered as SQL, which runs when a line ends in a semicolon.
 * Scripts re-enter run with the same buffer logic, and a counter tracks their nesting. Extension
 * listeners are built through their no-argument constructors and tried in ServiceLoader order.
 */
package oracle.dbtools.console;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;
import java.util.StringJoiner;

import oracle.dbtools.app.CompletionItem;
import oracle.dbtools.extension.MultiCommandSQLCLService;
import oracle.dbtools.raptor.newscriptrunner.CommandListener;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.newscriptrunner.util.command.ParsedCommandListener;

/**
 * Stand-in for the host console. Usage: {@code Console [JDBC-URL] [-profile OCI-PROFILE]}. It
 * connects, registers the command listeners of every enabled extension that ServiceLoader finds,
 * then reads lines: a line that a listener handles is a command; a line that ends in a TAB prints
 * the completions of the option value being typed; {@code @file} runs a script; {@code exit} ends;
 * any other text is SQL up to a {@code ;}, run over JDBC.
 */
public class Console {
    /** An H2 file database in the working folder, on the database stand-in. */
    public static final String DEFAULT_URL = url("./console");

    private final ScriptRunnerContext ctx;
    private final List<CommandListener> listeners;
    private int scripts;

    public Console(ScriptRunnerContext ctx, List<CommandListener> listeners) {
        this.ctx = ctx;
        this.listeners = listeners;
    }

    /** The URL of an H2 database in Oracle mode with the dictionary views of the database stand-in. */
    public static String url(String database) {
        return "jdbc:h2:" + database + ";MODE=Oracle;INIT=RUNSCRIPT FROM 'classpath:/h2-dictionary.sql'";
    }

    public static void main(String[] args) throws Exception {
        String url = DEFAULT_URL;
        String profile = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-profile") && i + 1 < args.length) {
                profile = args[++i];
            } else {
                url = args[i];
            }
        }
        Connection conn = DriverManager.getConnection(url);
        ScriptRunnerContext ctx = new ScriptRunnerContext(conn, System.out);
        ScriptRunnerContext.setCurrentContext(ctx);
        if (profile != null) {
            ctx.putProperty("oci.profile.name", profile);
        }
        List<CommandListener> listeners = new ArrayList<>();
        for (MultiCommandSQLCLService service : ServiceLoader.load(MultiCommandSQLCLService.class)) {
            if (service.isEnabled()) {
                List<Class<? extends CommandListener>> classes = new ArrayList<>(service.getCommandListeners());
                if (service.getCommandListener() != null) {
                    classes.add(service.getCommandListener());
                }
                for (Class<? extends CommandListener> listener : classes) {
                    listeners.add(listener.getDeclaredConstructor().newInstance());
                }
            }
        }
        new Console(ctx, listeners).run(new BufferedReader(new InputStreamReader(System.in)));
        conn.close();
    }

    /** Runs the lines of the reader; returns at its end or at {@code exit}. */
    public void run(BufferedReader in) throws IOException {
        StringBuilder sql = new StringBuilder();
        for (String line = prompt(in); line != null; line = prompt(in)) {
            String text = line.strip();
            // Commands, completion, exit and scripts are recognised only at the start of a
            // statement; once SQL is buffered, every line, even exit, is appended.
            if (sql.length() == 0) {
                if (line.endsWith("\t")) {
                    complete(line.substring(0, line.length() - 1));
                    continue;
                }
                if (text.isEmpty() || text.startsWith("--")) {
                    continue;
                }
                if (text.equalsIgnoreCase("exit")) {
                    return;
                }
                if (text.startsWith("@")) {
                    script(text.substring(1).strip());
                    continue;
                }
                if (command(text)) {
                    continue;
                }
            }
            sql.append(line).append('\n');
            if (text.endsWith(";")) {
                // Cuts at the last semicolon so the terminator is not sent, e.g. "select 1 from
                // dual;\n" runs "select 1 from dual".
                execute(sql.substring(0, sql.lastIndexOf(";")));
                sql.setLength(0);
            }
        }
        if (!sql.toString().isBlank()) {
            execute(sql.toString());
        }
    }

    private String prompt(BufferedReader in) throws IOException {
        // No prompt without a terminal or inside a script; scripts counts the nesting depth of
        // script calls.
        if (System.console() != null && scripts == 0) {
            ctx.write("SQL> ");
        }
        return in.readLine();
    }

    private void script(String file) {
        scripts++;
        try (BufferedReader script = Files.newBufferedReader(Path.of(file))) {
            run(script);
        } catch (IOException e) {
            ctx.writeln("ERROR: cannot read " + file + ": " + e.getMessage());
        } finally {
            scripts--;
        }
    }

    private boolean command(String text) {
        for (CommandListener listener : listeners) {
            try {
                if (listener.handleEvent(ctx.getCurrentConnection(), ctx, () -> text)) {
                    return true;
                }
            } catch (RuntimeException e) {
                ctx.writeln("ERROR: " + e.getMessage());
                return true;
            }
        }
        return false;
    }

    private void complete(String line) {
        for (CommandListener listener : listeners) {
            if (listener instanceof ParsedCommandListener parsing) {
                for (CompletionItem item : parsing.complete(ctx, line)) {
                    ctx.writeln(item.getText());
                }
            }
        }
    }

    private void execute(String sql) {
        try (Statement statement = ctx.getCurrentConnection().createStatement()) {
            if (statement.execute(sql)) {
                print(statement.getResultSet());
            } else {
                ctx.writeln(statement.getUpdateCount() + " row(s) affected");
            }
        } catch (SQLException e) {
            ctx.writeln("ERROR: " + e.getMessage());
        }
    }

    private void print(ResultSet rows) throws SQLException {
        ResultSetMetaData meta = rows.getMetaData();
        StringJoiner header = new StringJoiner(" | ");
        for (int i = 1; i <= meta.getColumnCount(); i++) {
            header.add(meta.getColumnLabel(i));
        }
        ctx.writeln(header.toString());
        int count = 0;
        for (; rows.next(); count++) {
            StringJoiner row = new StringJoiner(" | ");
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                row.add(String.valueOf(rows.getString(i)));
            }
            ctx.writeln(row.toString());
        }
        ctx.writeln(count + " row(s) selected");
    }
}
