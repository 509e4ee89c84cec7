/*
 * Adapts the command's ScriptRunnerContext to a DataSource. Every getConnection returns a proxy
 * around the session's current connection that ignores close and forwards all other calls. The
 * remaining DataSource methods do the least they can: credentials are ignored, there is no log
 * writer and the login timeout is zero.
 */
package oracle.dbtools.rag.utils;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;

/**
 * A DataSource over the session's connection, so that work done through it joins the command's
 * transaction. Closing a connection that it hands out leaves the session's connection open.
 */
public final class ConnectionContextDataSource implements DataSource {
    /**
     * The context is asked for its connection on each getConnection call, so a changed session
     * connection is picked up.
     */
    private final ScriptRunnerContext ctx;

    private ConnectionContextDataSource(ScriptRunnerContext ctx) {
        this.ctx = ctx;
    }

    public static ConnectionContextDataSource of(ScriptRunnerContext ctx) {
        return new ConnectionContextDataSource(ctx);
    }

    @Override
    public Connection getConnection() {
        Connection session = ctx.getCurrentConnection();
        return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
                (proxy, method, args) -> {
                    // Callers that close the connection, for example in try-with-resources, leave
                    // the session's connection open.
                    if (method.getName().equals("close")) {
                        return null;
                    }
                    try {
                        return method.invoke(session, args);
                    } catch (InvocationTargetException e) {
                        // Rethrows the real cause, so callers see the SQLException itself rather
                        // than the reflection wrapper.
                        throw e.getCause();
                    }
                });
    }

    @Override
    public Connection getConnection(String username, String password) {
        // The user name and password are ignored; the session's connection is used either way.
        return getConnection();
    }

    @Override
    public PrintWriter getLogWriter() {
        return null;
    }

    @Override
    public void setLogWriter(PrintWriter out) {
    }

    @Override
    public void setLoginTimeout(int seconds) {
    }

    @Override
    public int getLoginTimeout() {
        return 0;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public <T> T unwrap(Class<T> type) throws SQLException {
        // Unwraps only to this class or its interfaces, so nothing underneath is exposed.
        if (type.isInstance(this)) {
            return type.cast(this);
        }
        throw new SQLException("Not a wrapper of " + type);
    }

    @Override
    public boolean isWrapperFor(Class<?> type) {
        return type.isInstance(this);
    }
}
