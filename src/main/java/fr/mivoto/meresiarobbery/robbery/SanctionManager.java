/*
 * Punishes a caught robber and tracks sanctioned robbers by UUID in a list mirrored to the
 * sanction DAO. applySanction acts at once on the calling thread. Adding and removing run in
 * background tasks that change the in-memory list first and then the database.
 */
package fr.mivoto.meresiarobbery.robbery;

import fr.mivoto.meresiarobbery.MeresiaRobbery;
import fr.mivoto.meresiarobbery.players.MeresiaPlayer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SanctionManager {

    private List<UUID> sanctionedRobbers;
    private MeresiaRobbery meresiaRobbery;

    public SanctionManager(final MeresiaRobbery meresiaRobbery) {
        this.meresiaRobbery = meresiaRobbery;
        this.sanctionedRobbers = new ArrayList<>();
    }

    public void applySanction(final MeresiaPlayer meresiaPlayer) {
        // Withdraws the configured sanction through the economy provider, then runs a console
        // command of the form "jail <name> prison <jailTime>".
        meresiaRobbery.getEconomy().withdrawPlayer(meresiaPlayer.getPlayer(), meresiaRobbery.getMeresiaConfiguration().getRobberies().getSanction());
        meresiaRobbery.getServer().dispatchCommand(meresiaRobbery.getServer().getConsoleSender(),
                "jail "+meresiaPlayer.getName()+" prison "+meresiaRobbery.getMeresiaConfiguration().getRobberies().getJailTime());
    }

    public void addSanctionedRobber(final MeresiaPlayer robber) {
        meresiaRobbery.getServer().getScheduler().runTaskAsynchronously(meresiaRobbery, () -> {
            try {
                // The UUID is added before the DAO call, so it stays in the list even if the
                // insert throws.
                sanctionedRobbers.add(robber.getUuid());
                meresiaRobbery.getMeresiaDatabase().getSanctionDAO().addSanctionedRobber(robber);
            } catch (SQLException exception) {
                exception.printStackTrace();
            }
        });
    }

    public void removeSanctionedRobber(final MeresiaPlayer robber) {
        meresiaRobbery.getServer().getScheduler().runTaskAsynchronously(meresiaRobbery, () -> {
            // Removes the first matching UUID, if any.
            sanctionedRobbers.remove(robber.getUuid());
            meresiaRobbery.getMeresiaDatabase().getSanctionDAO().removeSanctioned(robber);
        });
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<UUID> getSanctionedRobbers() {
        return sanctionedRobbers;
    }

}
