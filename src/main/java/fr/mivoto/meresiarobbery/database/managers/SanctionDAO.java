package fr.mivoto.meresiarobbery.database.managers;

import fr.mivoto.meresiarobbery.database.mysql.DatabaseManager;
import fr.mivoto.meresiarobbery.players.MeresiaPlayer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Classe qui interagit avec la table sanction (uuids des joueurs à sanctionner)
 * <p>
 * Cette table regroupe tous les uuids des joueurs qui doivent être sanctionnés
 */
public class SanctionDAO extends Manager {

    public SanctionDAO(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    /**
     * Ajoute le joueur a sanctionné dans la BDD
     * @param meresiaPlayer
     * @throws SQLException
     */
    public void addSanctionedRobber(MeresiaPlayer meresiaPlayer) throws SQLException {
        // uuid is UNIQUE in sanctions, so adding the same player twice throws SQLException to the
        // caller.
        try (Connection connection = databaseManager.getConnection()) {
            PreparedStatement query = connection.prepareStatement("INSERT INTO sanctions (uuid) VALUES (?)");

            query.setString(1, meresiaPlayer.getUuid().toString());

            query.executeUpdate();
        }
    }

    /**
     * Retourne tous les joureurs qui doivent être sanctionnés dans la BDD
     * @return
     */
    public List<UUID> getSanctionedRobbers() {
        // Returns an empty list when nobody is pending, and null only on an SQL error.
        try (Connection connection = databaseManager.getConnection()) {
            List<UUID> sanctionedRobbers = new ArrayList<>();
            PreparedStatement query = connection.prepareStatement("SELECT * FROM sanctions");

            ResultSet result = query.executeQuery();

            while(result.next()) {
                UUID uuid = UUID.fromString(result.getString("uuid"));

                sanctionedRobbers.add(uuid);
            }

            return sanctionedRobbers;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Supprime le joueur à sanctionner de la BDD
     * @param meresiaPlayer
     */
    public void removeSanctioned(MeresiaPlayer meresiaPlayer) {
        // Deleting a uuid that is not in the table affects no rows and raises nothing.
        try (Connection connection = databaseManager.getConnection()) {
            PreparedStatement query = connection.prepareStatement("DELETE FROM sanctions WHERE uuid = ?");

            query.setString(1, meresiaPlayer.getUuid().toString());

            query.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
