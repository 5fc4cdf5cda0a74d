/*
 * Holds one JDBC connection shared with subclasses and reports whether it exists and is still
 * open.
 */
package app.db;

import java.sql.Connection;
import java.sql.SQLException;

public abstract class AbstractDatabase {
    protected Connection connection = null;

    protected AbstractDatabase() {
    }

    public boolean isConnected() throws SQLException {
        return connection != null && !connection.isClosed();
    }
}
