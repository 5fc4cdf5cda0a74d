/*
 * Runs raw SQL strings over one connection kept in a field and opened lazily. Each call checks
 * isConnected and, if the field is null or closed, calls the subclass's getConnection before
 * creating a new Statement. Reads go through query, writes through update, and the other methods
 * only forward to these two.
 */
package be.minobex.wolf;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public abstract class SqlDatabase {
    protected Connection connection = null;

    protected SqlDatabase() {
    }

    /**
     * Implementations must store the opened connection in the connection field, because query and
     * update ignore the returned value and use the field afterwards.
     */
    public abstract Connection getConnection() throws SQLException, ClassNotFoundException;

    public boolean isConnected() throws SQLException {
        return (connection != null && !connection.isClosed());
    }

    /**
     * Returns null after printing the error when connecting or querying fails, and the caller must
     * close the returned result set.
     */
    public ResultSet query(String query) {
        try {
            if (!isConnected()) getConnection();
            Statement statement = connection.createStatement();
            ResultSet result = statement.executeQuery(query);
            // the statement closes with its result set
            statement.closeOnCompletion();
            return result;
        } catch (ClassNotFoundException | SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public ResultSet executeQuery(String query) {
        return query(query);
    }

    public void executeUpdate(String query) {
        update(query);
    }

    public void execute(String query) {
        update(query);
    }

    /**
     * Failures are printed and swallowed, so a caller gets no signal that a write failed.
     */
    public void update(String query) {
        try {
            if (!isConnected()) getConnection();
            Statement statement = connection.createStatement();
            statement.executeUpdate(query);
            statement.close();
        } catch (ClassNotFoundException | SQLException e) {
            e.printStackTrace();
        }
    }
}
