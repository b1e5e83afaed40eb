package fr.mivoto.meresiarobbery.listeners;

import fr.mivoto.meresiarobbery.MeresiaRobbery;
import fr.mivoto.meresiarobbery.players.MeresiaPlayer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerJoinLeaveListener implements Listener {

    private MeresiaRobbery meresiaRobbery;

    public PlayerJoinLeaveListener(MeresiaRobbery meresiaRobbery) {
        this.meresiaRobbery = meresiaRobbery;
    }

    /**
     * Event called when a player join the server.
     * Give sanction to the robber, who quit during a robbery.
     *
     * @param event The event.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerJoin(PlayerJoinEvent event) {
        final MeresiaPlayer meresiaPlayer = meresiaRobbery.getPlayerManager().getMeresiaPlayer(event.getPlayer());

        // Membership is checked by UUID. That UUID is what the quit handler records.
        if (!meresiaRobbery.getSanctionManager().getSanctionedRobbers().contains(meresiaPlayer.getUuid()))
            return;

        // The mark is removed before the sanction is applied, so each quit is sanctioned once. A
        // later join finds no mark and does nothing.
        meresiaRobbery.getSanctionManager().removeSanctionedRobber(meresiaPlayer);
        meresiaRobbery.getSanctionManager().applySanction(meresiaPlayer);

        meresiaPlayer.sendMessage("§cVous vous êtes déconnecté(e) du serveur alors que vous étiez en plein braquage. Vous recevez donc une sanction !");
    }

    /**
     * Event called when a player quit the server.
     * Stops the robbery when the robber quits the server,
     * and marks the robber for a sanction on the next join.
     *
     * @param event The event.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerLeave(PlayerQuitEvent event) {
        final MeresiaPlayer meresiaPlayer = meresiaRobbery.getPlayerManager().getMeresiaPlayer(event.getPlayer());

        if (!meresiaRobbery.getRobberyManager().isInRobbery())
            return;

        if (meresiaRobbery.getRobberyManager().getRobber() != meresiaPlayer)
            return;

        // The robbery is stopped and announced now. The sanction is deferred to the next join
        // because the player is leaving.
        meresiaRobbery.getRobberyManager().stopRobbery();
        meresiaRobbery.getPlayerManager().broadcast("§6"+meresiaPlayer.getName()+" §cs'est déconnecté(e), le braquage est donc annulé !");

        meresiaRobbery.getSanctionManager().addSanctionedRobber(meresiaPlayer);
    }

}
