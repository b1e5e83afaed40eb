package fr.mivoto.meresiarobbery.database.managers;

import fr.mivoto.meresiarobbery.database.mysql.DatabaseManager;

/**
 * Classe abstraite qui sert de classe parent pour les méthodes d'interactions
 */
public abstract class Manager {

    /**
     * Shared by every subclass. Each DAO opens its own connection from it on every call.
     */
    protected DatabaseManager databaseManager;

    public Manager(DatabaseManager databaseManager) {
        this.databaseManager = databaseManager;
    }

    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }
}
