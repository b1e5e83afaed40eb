package fr.mivoto.meresiarobbery.listeners;

import com.sk89q.worldedit.bukkit.BukkitAdapter;

import fr.mivoto.meresiarobbery.MeresiaRobbery;
import fr.mivoto.meresiarobbery.players.MeresiaPlayer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerMoveListener implements Listener {

    private MeresiaRobbery meresiaRobbery;

    public PlayerMoveListener(MeresiaRobbery meresiaRobbery) {
        this.meresiaRobbery = meresiaRobbery;
    }

    /**
     * Event called when a player move in the world.
     * Represents the spawn flag. Give sanction to the robber if he goes out of the spawn zone.
     *
     * @param event The event.
     */
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        // Move events fire very often, so the cheap robbery check comes before the player lookup.
        if (!meresiaRobbery.getRobberyManager().isInRobbery())
            return;

        final MeresiaPlayer meresiaPlayer = meresiaRobbery.getPlayerManager().getMeresiaPlayer(event.getPlayer());

        if (!meresiaRobbery.getRobberyManager().isInRobbery())
            return;

        if (meresiaRobbery.getRobberyManager().getRobber() != meresiaPlayer)
            return;

        // if the step ends in spawn, return; the player's own location is still the one before the step
        if (meresiaRobbery.getSpawnRegion().contains(BukkitAdapter.asBlockVector(event.getTo())))
            return;

        // Leaving the spawn region is punished straight away, while the player is still online.
        // This differs from quitting, where the sanction waits for the next join.
        meresiaPlayer.sendMessage("§cVous devez rester dans la zone du spawn pour continuer le braquage. Le braquage est donc annulé. Vous recevez donc une sanction !");

        meresiaRobbery.getSanctionManager().applySanction(meresiaPlayer);
        // Stopped after the sanction; the broadcast follows the stop.
        meresiaRobbery.getRobberyManager().stopRobbery();

        meresiaRobbery.getPlayerManager().broadcast("§6"+meresiaPlayer.getName()+" §cest sortit de la zone du spawn, le braquage est donc annulé !");
    }

}
