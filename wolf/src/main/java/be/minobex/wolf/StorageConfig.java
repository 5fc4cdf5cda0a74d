/*
 * Reads the plugin config into a StorageConfig and, when MySQL is enabled, opens the database and
 * prepares its tables. The private constructor is called only by load, which chooses proxy,
 * bungeecord and storage settings and then calls connect. connect fills the static connector,
 * connection and database fields and runs createTables on the new instance. Those static fields
 * are shared by every instance and by any caller of getDatabase, so connect must finish before
 * getDatabase is used. createTables works only through database, whose update prints and swallows
 * SQL errors, so one failed statement never stops the ones after it.
 */
package be.minobex.wolf;

import app.db.MySqlDatabase;

import be.minobex.wolf.ban.HackType;
import be.minobex.wolf.main.Wolf;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;

public class StorageConfig {

    /**
     * Set by connect from connector, but the statements sent through database use a separate
     * connection held in database's own inherited field.
     */
    public static Connection connection;
    public static MySqlDatabase connector;
    /**
     * Null until connect opens a connection; connect replaces it on each successful attempt and
     * never resets it, and load reads it to decide mysqlEnabled.
     */
    public static SqlDatabase database;
    private final String schema = " -- ----- SQL Schema by ExampleAuthor -- --- -- SET SQL_MODE=\"NO_AUTO_VALUE_ON_ZERO\";-- SET FOREIGN_KEY_CHECKS=0;-- ----- Table 'wolfplayers'-- -- ---CREATE TABLE IF NOT EXISTS `wolfplayers` (`id` INTEGER NULL AUTO_INCREMENT DEFAULT NULL,`uuid` MEDIUMTEXT NULL DEFAULT NULL,`username` MEDIUMTEXT NULL DEFAULT NULL,`banned` INTEGER NULL DEFAULT NULL,PRIMARY KEY (`id`));CREATE TABLE IF NOT EXISTS `wolfplayer_checks` (`id` INTEGER NULL AUTO_INCREMENT DEFAULT NULL,`wolfplayer_id` INTEGER NULL DEFAULT NULL,`check_id` INTEGER NULL DEFAULT NULL,`servername` MEDIUMTEXT NULL DEFAULT NULL,PRIMARY KEY (`id`));CREATE TABLE IF NOT EXISTS `checks` (`id` INTEGER NULL AUTO_INCREMENT DEFAULT NULL,`name` MEDIUMTEXT NULL DEFAULT NULL,`max_warnings` INTEGER NULL DEFAULT NULL, PRIMARY KEY (`id`));CREATE TABLE IF NOT EXISTS `wolf_bans` (`id` INTEGER NULL AUTO_INCREMENT DEFAULT NULL,`wolfplayer_id` INTEGER NULL DEFAULT NULL,`banreason_check_id` INTEGER NULL DEFAULT NULL,`ban_sate` DATETIME NULL DEFAULT NULL,PRIMARY KEY (`id`));ALTER TABLE `wolfplayer_checks` ADD FOREIGN KEY (wolfplayer_id) REFERENCES `wolfplayers` (`id`);ALTER TABLE `wolfplayer_checks` ADD FOREIGN KEY (check_id) REFERENCES `checks` (`id`);ALTER TABLE `wolf_bans` ADD FOREIGN KEY (wolfplayer_id) REFERENCES `wolfplayers` (`id`);ALTER TABLE `wolf_bans` ADD FOREIGN KEY (banreason_check_id) REFERENCES `checks` (`id`);-- ALTER TABLE `wolfplayers` ENGINE=InnoDB DEFAULT CHARSET=utf8 COLLATE=utf8_bin;-- ALTER TABLE `wolfplayer_checks` ENGINE=InnoDB DEFAULT CHARSET=utf8 COLLATE=utf8_bin;-- ALTER TABLE `checks` ENGINE=InnoDB DEFAULT CHARSET=utf8 COLLATE=utf8_bin;-- ALTER TABLE `wolf_bans` ENGINE=InnoDB DEFAULT CHARSET=utf8 COLLATE=utf8_bin;-- INSERT INTO `wolfplayers` (`id`,`uuid`,`username`,`banned`) VALUES-- ('','','','');-- INSERT INTO `wolfplayer_checks` (`id`,`wolfplayer_id`,`check_id`,`servername`) VALUES-- ('','','','');-- INSERT INTO `checks` (`id`,`name`,`max_warnings`) VALUES-- ('','','');-- INSERT INTO `wolf_bans` (`id`,`wolfplayer_id`,`banreason_check_id`,`ban_sate`) VALUES-- ('','','','');";
    /**
     * Both start false and are set only by load; the proxy-mode path touches neither.
     */
    private boolean bungeecord = false, mysqlEnabled = false;
    /**
     * Defaults kept in proxy mode or when mysql.enabled is false; the MySQL branch of load
     * overwrites each with getString, which returns null for a missing key.
     */
    private String databaseName = "Wolfac", host = "127.0.0.1", user = "root", password = "", port = "3306";
    private List<HackType> checks = new ArrayList<>();
    private Map<HackType, Integer> checkCounts = new HashMap<>();
    private String state = "START_UP";
    private boolean alphaVersion = false;

    private StorageConfig() {

    }

    /**
     * Calls saveDefaultConfig before any getConfig read, then decides in a fixed order: proxy mode
     * first, which skips everything else, then bungeecord, then storage.
     */
    public static StorageConfig load(Wolf w) {
        StorageConfig wc = new StorageConfig();
        w.saveDefaultConfig();
        // Returns right after setting alphaVersion, so bungeecord and mysqlEnabled stay false, the
        // host and port defaults remain, and connect is never called.
        if (w.isProxyMode()) {
            w.getLogger().info("This is a ALPHA version of Wolf, settings you used are disabled, default settings are now enabled");
            w.getLogger().info("This version will just advertise moderators/people who have permission to.");
            w.getLogger().info("Release date : 17 February 2016");
            w.getLogger().info("If you're getting any trouble contact me on Twitter : @ExampleAuthor");
            w.getLogger().warning("If you use this version on public server, I don't take any responsibility !");
            wc.alphaVersion = true;
            w.getLogger().info("Enjoy my plugin ~ExampleAuthor");
            return wc;
        } else {
        // bungeecord becomes true when either the Spigot setting or the plugin's own bungeecord
        // key is true; for example, Spigot false with plugin true still gives true, but logs a
        // warning.
        if (!Bukkit.getServer().spigot().getConfig().getBoolean("settings.bungeecord")) {
            w.getLogger().info("Spigot 'bungeecord' value is set to FALSE verifying config.yml file value ...");
            if (!w.getConfig().getBoolean("bungeecord")) {
                w.getLogger().info("WOLF 'bungeecord' value is set to FALSE, using normal Spigot support ...");
            } else {
                wc.bungeecord = true;
                w.getLogger().info("WOLF 'bungeecord' value is set to TRUE, using bungeecord support !");
                w.getLogger().warning("UUID's may not be real ! Please set Spigot 'bungeecord' value to TRUE (recommended) !");
            }
        } else {
            wc.bungeecord = true;
            w.getLogger().info("Spigot 'bungeecord' value is set to TRUE, using bungeecord support !");
        }

        // A false or missing mysql.enabled keeps YAML storage and skips connect, so the static
        // database fields keep whatever they already held.
        if (!w.getConfig().getBoolean("mysql.enabled")) {
            w.getLogger().info("WOLF 'mysql.enabled' value is set to FALSE, using YAML storage type ...");
            w.getLogger().warning("Be aware this storage type is not recommended !");
        } else {
            wc.mysqlEnabled = true;
            w.getLogger().info("WOLF 'mysql.enabled' value is set to TRUE, using MySQL support !");
            w.getLogger().info("Setting connection variables ...");
            wc.host = w.getConfig().getString("mysql.host");
            w.getLogger().info("Set MySQL host value to '" + wc.getHost() + "'");


            wc.user = w.getConfig().getString("mysql.user");
            w.getLogger().info("Set MySQL user value to '" + wc.getUser() + "'");


            wc.password = w.getConfig().getString("mysql.pass");
            w.getLogger().info("Set MySQL pass value to '********'");


            wc.port = w.getConfig().getString("mysql.port");
            w.getLogger().info("Set MySQL port value to '" + wc.getPort() + "'");

            // The key is read exactly as spelled here, mysql-databse-name, so config.yml must use
            // that spelling for the name to be picked up.
            wc.databaseName = w.getConfig().getString("mysql-databse-name");
            w.getLogger().info("Connecting to databse ... ");

            connect(wc);
            // connect reports no result, so success is judged only by whether database ended up
            // non-null; on a first load where both attempts fail it stays null and mysqlEnabled
            // becomes false.
            wc.mysqlEnabled = database != null;

            w.getLogger().info(wc.mysqlEnabled ? "Database connection established ! " : "Database connection failed, using YAML storage type ...");
        }
        return wc;
    }}

    /**
     * Builds connector, opens a connection and wraps connector in database, then runs
     * createTables. The second attempt in the catch runs only when building connector or opening
     * the connection throws.
     */
    public static void connect(StorageConfig wc) {
        try {
            connector = new MySqlDatabase(wc.getHost(), wc.getPort(), wc.getDatabaseName(), wc.getUser(), wc.getPassword());
            connection = connector.openConnection();
            database = new SqlDatabase() {
                @Override
                public Connection getConnection() throws SQLException, ClassNotFoundException {
                    // Inside this anonymous subclass, connection resolves to the inherited
                    // SqlDatabase field, not the static one, so each reconnect stores a new
                    // connection where query and update read it.
                    connection = connector.openConnection();
                    return connection;
                }
            };
            try {
                // SQL errors inside createTables are caught by update and an interrupt is caught
                // here, so neither reaches the outer catch or triggers the retry.
                wc.createTables();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException | SQLException e) {
            // Retry without a database name, createTables creates it
            try {
                connector = new MySqlDatabase(wc.getHost(), wc.getPort(), "", wc.getUser(), wc.getPassword());
                connection = connector.openConnection();
                // If this attempt fails too, the exception is only printed and database is not
                // reassigned.
                database = new SqlDatabase() {
                    @Override
                    public Connection getConnection() throws SQLException, ClassNotFoundException {
                        connection = connector.openConnection();
                        return connection;
                    }
                };
                try {
                    wc.createTables();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            } catch (ClassNotFoundException | SQLException exc) {
                exc.printStackTrace();
            }

        }
    }

    /**
     * Returns the shared static field, which is null until connect has opened a connection.
     */
    public static SqlDatabase getDatabase() {
        return database;
    }

    public String getHost() {
        return host;
    }

    public boolean isMysqlEnabled() {
        return mysqlEnabled;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getPort() {
        return port;
    }

    public String getState() {
        return state;
    }

    /**
     * Relies on connect having set database first, since every step goes through it and a null
     * field would throw on the first call. Steps run in order: create the database, select it,
     * create the four tables, then seed checks, with one-second pauses between groups. An
     * interrupt during a pause ends the method early and skips every later step.
     */
    public void createTables() throws InterruptedException {
        // With the default name this sends CREATE DATABASE IF NOT EXISTS Wolfac, and the next
        // statement sends USE Wolfac.
        getDatabase().update("CREATE DATABASE IF NOT EXISTS " + getDatabaseName());
        Thread.sleep(1000);
        // USE affects only the connection it runs on; the later statements see it because database
        // keeps reusing its stored connection while it stays open.
        StorageConfig.database.update("USE " + getDatabaseName());
        // IF NOT EXISTS makes each creation a no-op on later startups, so an existing table keeps
        // its columns even if these definitions change.
        getDatabase().update("CREATE TABLE IF NOT EXISTS `wolfplayers` (`id` INTEGER NULL AUTO_INCREMENT DEFAULT NULL,`uuid` MEDIUMTEXT NULL DEFAULT NULL,`username` MEDIUMTEXT NULL DEFAULT NULL,`banned` INTEGER NULL DEFAULT NULL,PRIMARY KEY (`id`));");
        getDatabase().update("CREATE TABLE IF NOT EXISTS `wolfplayer_checks` (`id` INTEGER NULL AUTO_INCREMENT DEFAULT NULL,`wolfplayer_id` INTEGER NULL DEFAULT NULL,`check_id` INTEGER NULL DEFAULT NULL,`servername` MEDIUMTEXT NULL DEFAULT NULL,PRIMARY KEY (`id`));");
        getDatabase().update("CREATE TABLE IF NOT EXISTS `checks` (`id` INTEGER NULL AUTO_INCREMENT DEFAULT NULL,`name` MEDIUMTEXT NULL DEFAULT NULL,`max_warnings` INTEGER NULL DEFAULT NULL,PRIMARY KEY (`id`));");
        getDatabase().update("CREATE TABLE IF NOT EXISTS `wolf_bans` (`id` INTEGER NULL AUTO_INCREMENT DEFAULT NULL,`wolfplayer_id` INTEGER NULL DEFAULT NULL,`banreason_check_id` INTEGER NULL DEFAULT NULL,`ban_sate` DATETIME NULL DEFAULT NULL,PRIMARY KEY (`id`));");
        Thread.sleep(1000);
        Wolf.getInstance().getLogger().info("Setting default KEYS");
        getDatabase().update("-- ALTER TABLE `wolfplayer_checks` ADD FOREIGN KEY (wolfplayer_id) REFERENCES `wolfplayers` (`id`); ALTER TABLE `wolfplayer_checks` ADD FOREIGN KEY (check_id) REFERENCES `checks` (`id`); ALTER TABLE `wolf_bans` ADD FOREIGN KEY (wolfplayer_id) REFERENCES `wolfplayers` (`id`); ALTER TABLE `wolf_bans` ADD FOREIGN KEY (banreason_check_id) REFERENCES `checks` (`id`);");
        getDatabase().update("-- ALTER TABLE `wolfplayers` ENGINE=InnoDB DEFAULT CHARSET=utf8 COLLATE=utf8_bin; -- ALTER TABLE `wolfplayer_checks` ENGINE=InnoDB DEFAULT CHARSET=utf8 COLLATE=utf8_bin; -- ALTER TABLE `checks` ENGINE=InnoDB DEFAULT CHARSET=utf8 COLLATE=utf8_bin; -- ALTER TABLE `wolf_bans` ENGINE=InnoDB DEFAULT CHARSET=utf8 COLLATE=utf8_bin;");
        Thread.sleep(1000);
        Wolf.getInstance().getLogger().info("Setting default VALUES");
        // INSERT IGNORE skips a row whose id already exists, so on a second startup ids 1 to 10
        // stay as stored, including any edited name or max_warnings.
        getDatabase().update("insert IGNORE into `checks` (`id`, `name`, `max_warnings`) values('1','Fly','10');");
        getDatabase().update("insert IGNORE into `checks` (`id`, `name`, `max_warnings`) values('2','Forcefield','5');");
        getDatabase().update("insert IGNORE into `checks` (`id`, `name`, `max_warnings`) values('3','Fastbow','5');");
        getDatabase().update("insert IGNORE into `checks` (`id`, `name`, `max_warnings`) values('4','NoFall','5');");
        getDatabase().update("insert IGNORE into `checks` (`id`, `name`, `max_warnings`) values('5','FastBreak','5');");
        getDatabase().update("insert IGNORE into `checks` (`id`, `name`, `max_warnings`) values('6','Client modifié','10');");
        getDatabase().update("insert IGNORE into `checks` (`id`, `name`, `max_warnings`) values('7','AutoClick','5');");
        getDatabase().update("insert IGNORE into `checks` (`id`, `name`, `max_warnings`) values('8','AutoSoup','5');");
        getDatabase().update("insert IGNORE into `checks` (`id`, `name`, `max_warnings`) values('9','AutoSneak','10');");
        getDatabase().update("insert IGNORE into `checks` (`id`, `name`, `max_warnings`) values('10','SpeedHack','5');");
    }

    /**
     * True only when load took the proxy-mode path.
     */
    public boolean isAlphaVersion() {
        return alphaVersion;
    }

}
