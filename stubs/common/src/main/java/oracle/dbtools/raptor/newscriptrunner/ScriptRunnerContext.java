/*
 * Holds one session's connection, output and a property map that is also returned as its
 * environment; the static current context is one per JVM and is set by Console.main.
 */
package oracle.dbtools.raptor.newscriptrunner;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for the host console's session: its connection, output and properties. */
public class ScriptRunnerContext {
    private static ScriptRunnerContext current;

    private final Connection connection;
    private final Output output;
    private final Map<String, Object> properties = new HashMap<>();

    public ScriptRunnerContext(Connection connection, OutputStream out) {
        this.connection = connection;
        this.output = new Output(out);
    }

    public static ScriptRunnerContext getCurrentContext() {
        return current;
    }

    public static void setCurrentContext(ScriptRunnerContext context) {
        current = context;
    }

    public Connection getCurrentConnection() {
        return connection;
    }

    public void write(String text) {
        try {
            output.write(text.getBytes(StandardCharsets.UTF_8));
            output.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void writeln(String text) {
        write(text + System.lineSeparator());
    }

    public Output getOutputStream() {
        return output;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void putProperty(String name, Object value) {
        properties.put(name, value);
    }

    public String getStringProperty(String name, String defaultValue) {
        Object value = properties.get(name);
        return value == null ? defaultValue : value.toString();
    }

    public Map<String, Object> getEnvironment() {
        return properties;
    }

    public ConsoleReader getSQLPlusConsoleReader() {
        return new ConsoleReader();
    }

    /** The session's output over the terminal's stream. */
    public static class Output extends FilterOutputStream {
        Output(OutputStream out) {
            super(out);
        }

        @Override
        public void write(byte[] bytes, int offset, int length) throws IOException {
            // Writes the range in one call, unlike FilterOutputStream's default, which writes byte
            // by byte.
            out.write(bytes, offset, length);
        }

        public OutputStream getMainStream() {
            return out;
        }
    }

    /** The terminal: its width from the COLUMNS variable, 120 when unset. */
    public static class ConsoleReader {
        public int getWidth() {
            String columns = System.getenv("COLUMNS");
            return columns == null || !columns.matches("\\d+") ? 120 : Integer.parseInt(columns);
        }
    }
}
