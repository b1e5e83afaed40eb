/*
 * Reads and writes rows of the players table through connections borrowed from the shared
 * DatabaseManager pool, mapping each row to a MeresiaPlayer. createPlayer inserts only uuid and
 * name, and updatePlayer later writes playing time, money and robbery points, so the name is set
 * once at creation. createPlayer passes SQL errors to its caller, while the other methods print
 * them and return null or the unchanged input.
 */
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
 * Classe qui interagit avec la table players (uuid, nom, temps de jeu, argent et points de vol)
 */
public class PlayerDAO extends Manager {

    public PlayerDAO(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    /**
     * Créé un joueur dans la BDD
     * @param meresiaPlayer
     * @throws SQLException
     */
    public void createPlayer(MeresiaPlayer meresiaPlayer) throws SQLException {
        // The connection is closed by try-with-resources, which hands it back to the pool; any
        // SQLException, such as one for an already stored uuid hitting the UNIQUE column, reaches
        // the caller.
        try (Connection connection = databaseManager.getConnection()) {
            PreparedStatement query = connection.prepareStatement("INSERT INTO players (uuid, name) VALUES (?, ?)");

            query.setString(1, meresiaPlayer.getUuid().toString());
            query.setString(2, meresiaPlayer.getName());

            query.executeUpdate();
        }
    }

    /**
     * Retourne tous les joueurs de la BDD
     * @return
     */
    public List<MeresiaPlayer> getMeresiaPlayers() {
        try (Connection connection = databaseManager.getConnection()) {
            List<MeresiaPlayer> meresiaPlayers = new ArrayList<>();
            PreparedStatement query = connection.prepareStatement("SELECT * FROM players");

            ResultSet result = query.executeQuery();

            while(result.next()) {
                UUID uuid = UUID.fromString(result.getString("uuid"));
                String name = result.getString("name");
                // getInt and getDouble return 0 for SQL NULL, so a row made by createPlayer alone
                // reads back as playingTime 0, money 0.0 and robberyPoint 0.
                int playingTime = result.getInt("playingTime");
                double money = result.getDouble("money");
                int robberyPoint = result.getInt("robberyPoint");

                meresiaPlayers.add(new MeresiaPlayer(uuid, name, playingTime, money, robberyPoint));
            }

            // An empty table gives an empty list, while a failed query gives null, so callers must
            // handle both.
            return meresiaPlayers;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Met a jour un joueur dans la BDD
     * @param meresiaPlayer
     * @return
     */
    public MeresiaPlayer updatePlayer(MeresiaPlayer meresiaPlayer) {
        try (Connection connection = databaseManager.getConnection()) {
            // Rows are matched by uuid; when no row matches, executeUpdate changes nothing and no
            // error is raised.
            PreparedStatement query = connection.prepareStatement("UPDATE players SET playingTime = ?, money = ?, robberyPoint = ? WHERE uuid = ?");

            query.setInt(1, meresiaPlayer.getPlayingTime());
            query.setDouble(2, meresiaPlayer.getMoney());
            query.setInt(3, meresiaPlayer.getRobberyPoint());
            query.setString(4, meresiaPlayer.getUuid().toString());

            query.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The same object passed in is returned whether or not the update succeeded.
        return meresiaPlayer;
    }

    /**
     * Retourne un joueur de la BDD par son UUID
     * @param uuid
     * @return
     */
    public MeresiaPlayer getMeresiaPlayer(UUID uuid) {
        try (Connection connection = databaseManager.getConnection()) {
            MeresiaPlayer meresiaPlayer = null;
            PreparedStatement query = connection.prepareStatement("SELECT * FROM players WHERE uuid = ?");

            query.setString(1, uuid.toString());

            ResultSet result = query.executeQuery();

            // The uuid column is UNIQUE, so at most one row can match and a single next() is
            // enough.
            if(result.next()) {
                String name = result.getString("name");
                int playingTime = result.getInt("playingTime");
                double money = result.getDouble("money");
                int robberyPoint = result.getInt("robberyPoint");

                meresiaPlayer = new MeresiaPlayer(uuid, name, playingTime, money, robberyPoint);
            }

            return meresiaPlayer;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // null means either no stored player or a failed query; callers cannot tell these apart.
        return null;
    }
}
