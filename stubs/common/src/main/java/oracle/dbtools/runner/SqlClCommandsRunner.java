package oracle.dbtools.runner;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.List;

import oracle.dbtools.console.Console;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;

/**
 * Stand-in for the host console's command runner: runs console lines (SQL, {@code @file}) on a
 * connection and returns what they printed.
 */
public final class SqlClCommandsRunner {
    private final Connection connection;
    private final ScriptRunnerContext context;

    private SqlClCommandsRunner(Connection connection, ScriptRunnerContext context) {
        this.connection = connection;
        this.context = context;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String run(String commands) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ScriptRunnerContext runContext = new ScriptRunnerContext(connection, output);
        if (context != null) {
            runContext.getEnvironment().putAll(context.getEnvironment());
        }
        try {
            new Console(runContext, List.of()).run(new BufferedReader(new StringReader(commands)));
        } catch (IOException e) {
            runContext.writeln("ERROR: " + e.getMessage());
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    public static final class Builder {
        private Connection connection;
        private ScriptRunnerContext context;

        public Builder connection(Connection conn) {
            connection = conn;
            return this;
        }

        public Builder context(ScriptRunnerContext ctx) {
            context = ctx;
            return this;
        }

        public SqlClCommandsRunner build() {
            return new SqlClCommandsRunner(connection, context);
        }
    }
}
