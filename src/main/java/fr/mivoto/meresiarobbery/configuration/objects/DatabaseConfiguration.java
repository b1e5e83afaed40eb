/*
 * Holds connection settings and packs them into a DatabaseCredentials, passing host, user,
 * password, database name and port in that constructor order.
 */
package fr.mivoto.meresiarobbery.configuration.objects;

import fr.mivoto.meresiarobbery.database.mysql.DatabaseCredentials;

public class DatabaseConfiguration {

    private String host;
    private String user;
    private String password;
    private String databaseName;
    private int port;

    public DatabaseCredentials toDBCredentials() {
        return new DatabaseCredentials(host, user, password, databaseName, port);
    }

}
