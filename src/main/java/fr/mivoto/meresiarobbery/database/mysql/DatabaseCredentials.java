package fr.mivoto.meresiarobbery.database.mysql;

/**
 * Where and as whom the database is reached, as read from the databaseCredentials section of
 * config.yml.
 */
public class DatabaseCredentials {

    private final String host;
    private final String user;
    private final String password;
    private final String databaseName;
    private final int port;

    public DatabaseCredentials(String host, String user, String password, String databaseName, int port) {
        this.host = host;
        this.user = user;
        this.password = password;
        this.databaseName = databaseName;
        this.port = port;
    }

    /**
     * The JDBC URL, for example "jdbc:mysql://localhost:3306/meresia".
     */
    public String toURI() {
        return "jdbc:mysql://" + this.host + ":" + this.port + "/" + this.databaseName;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
