/*
 * Owns a HikariCP connection pool built from DatabaseCredentials and creates the players and
 * sanctions tables when they are absent. The pool is built by initPool or, if that has not run,
 * lazily by the first getConnection, so initTables works in either order. Every DAO borrows its
 * connections from this pool.
 */
package fr.mivoto.meresiarobbery.database.mysql;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Cette classe créé une connexion à la base de données et créé les tables nécessaires si elles n'existent pas déjà
 */
public class DatabaseManager {

    private DatabaseCredentials databaseCredentials;
    private HikariDataSource hikariDataSource;

    public DatabaseManager(DatabaseCredentials databaseCredentials) {
        this.databaseCredentials = databaseCredentials;
    }

    private void setupHikariCP() {
        HikariConfig hikariConfig = new HikariConfig();

        hikariConfig.setMaximumPoolSize(10);

        hikariConfig.setJdbcUrl(databaseCredentials.toURI());
        hikariConfig.setUsername(databaseCredentials.getUser());
        hikariConfig.setPassword(databaseCredentials.getPassword());

        // Durations are in milliseconds: 6000 gives a 6 second connection lifetime, 300000 a 5
        // minute idle timeout and leak threshold, 10000 a 10 second wait for a free connection.
        hikariConfig.setMaxLifetime(6000L);
        hikariConfig.setIdleTimeout(300000L);
        hikariConfig.setLeakDetectionThreshold(300000L);
        hikariConfig.setConnectionTimeout(10000L);

        this.hikariDataSource = new HikariDataSource(hikariConfig);
    }

    public void initPool() {
        setupHikariCP();
    }

    public void initTables() {
        try (Connection connection = getConnection()) {
            // money, playingTime and robberyPoint have no default, so they stay NULL until
            // updatePlayer writes them.
            PreparedStatement playersStatement = connection.prepareStatement("CREATE TABLE IF NOT EXISTS players (id INT NOT NULL AUTO_INCREMENT PRIMARY KEY, uuid VARCHAR(255) UNIQUE, name VARCHAR(255), money DOUBLE, playingTime INT, robberyPoint INT)");
            PreparedStatement sanctionsStatement = connection.prepareStatement("CREATE TABLE IF NOT EXISTS sanctions (id INT NOT NULL AUTO_INCREMENT PRIMARY KEY, uuid VARCHAR(255) UNIQUE)");

            playersStatement.executeUpdate();
            sanctionsStatement.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a pool built first by initPool or getConnection, otherwise hikariDataSource is still
     * null.
     */
    public void closePool() { this.hikariDataSource.close(); }

    public Connection getConnection() throws SQLException {
        if(hikariDataSource == null) {
            this.setupHikariCP();
        }
        return this.hikariDataSource.getConnection();
    }
}
