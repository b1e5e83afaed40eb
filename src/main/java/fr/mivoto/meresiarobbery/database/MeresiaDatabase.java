package fr.mivoto.meresiarobbery.database;

import fr.mivoto.meresiarobbery.database.managers.PlayerDAO;
import fr.mivoto.meresiarobbery.database.managers.SanctionDAO;
import fr.mivoto.meresiarobbery.database.mysql.DatabaseCredentials;
import fr.mivoto.meresiarobbery.database.mysql.DatabaseManager;

/**
 * Classe principale de base de données qui créé la connexion à la base de données
 * <br/>
 * et initialise toutes les classes d'interactions avec la BDD
 */
public class MeresiaDatabase {

    private DatabaseManager databaseManager;
    private PlayerDAO playerDAO;
    private SanctionDAO sanctionDAO;

    /**
     * The pool is built before the tables are created, so initTables gets a connection without the
     * lazy fallback. Both DAOs share this one DatabaseManager.
     */
    public MeresiaDatabase(DatabaseCredentials databaseCredentials) {
        this.databaseManager = new DatabaseManager(databaseCredentials);
        this.databaseManager.initPool();
        this.databaseManager.initTables();
        this.playerDAO = new PlayerDAO(databaseManager);
        this.sanctionDAO = new SanctionDAO(databaseManager);
    }

    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public PlayerDAO getPlayerDAO() {
        return playerDAO;
    }

    public SanctionDAO getSanctionDAO() {
        return sanctionDAO;
    }
}
