/*
 * Blocks the current robber from running any command while a robbery is in progress by cancelling
 * the command event and sending them a warning. The robbery state and the robber come from the
 * plugin's robbery manager, and the sender is looked up through the player manager.
 */
package fr.mivoto.meresiarobbery.listeners;

import fr.mivoto.meresiarobbery.MeresiaRobbery;
import fr.mivoto.meresiarobbery.players.MeresiaPlayer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class PlayerCommandListener implements Listener {

    private MeresiaRobbery meresiaRobbery;

    public PlayerCommandListener(MeresiaRobbery meresiaRobbery) {
        this.meresiaRobbery = meresiaRobbery;
    }

    /**
     * Event called when a player execute a command.
     * Forbidden the robber to execute commands during a robbery.
     *
     * @param event The event.
     */
    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event) {
        final MeresiaPlayer meresiaPlayer = meresiaRobbery.getPlayerManager().getMeresiaPlayer(event.getPlayer());

        if (!meresiaRobbery.getRobberyManager().isInRobbery())
            return;

        // The robber is matched by reference, so this relies on the player manager returning the
        // same wrapper object for a given player.
        if (meresiaRobbery.getRobberyManager().getRobber() != meresiaPlayer)
            return;

        meresiaPlayer.sendMessage("§cEn braquage, vous ne pouvez pas exécuter de commandes.");
        event.setCancelled(true);
    }

}
