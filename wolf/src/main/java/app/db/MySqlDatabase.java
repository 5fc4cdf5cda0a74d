/*
 * Opens a MySQL connection from five string settings given at construction and keeps it, so
 * repeated connect calls return the same connection while it stays open.
 */
package app.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class MySqlDatabase extends AbstractDatabase {
    private final String hostname, port, database, username, password;

    public MySqlDatabase(String hostname, String port, String database, String username, String password) {
        this.hostname = hostname;
        this.port = port;
        this.database = database;
        this.username = username;
        this.password = password;
    }

    public Connection connect() throws SQLException, ClassNotFoundException {
        if (isConnected()) {
            return connection;
        }

        Class.forName("com.mysql.jdbc.Driver");
        connection = DriverManager.getConnection("jdbc:mysql://"+this.hostname+":"+this.port+"/"+this.database, this.username, this.password);

        return connection;
    }

    public Connection openConnection() throws SQLException, ClassNotFoundException {
        return connect();
    }
}
