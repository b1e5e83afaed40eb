/*
 * Stops the robber from drinking or throwing potions during a robbery by cancelling the
 * interaction when the held item is a potion or a splash potion, and sends them a warning.
 */
package fr.mivoto.meresiarobbery.listeners;

import fr.mivoto.meresiarobbery.MeresiaRobbery;
import fr.mivoto.meresiarobbery.players.MeresiaPlayer;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

public class PlayerInteractListener implements Listener {

    private MeresiaRobbery meresiaRobbery;

    public PlayerInteractListener(MeresiaRobbery meresiaRobbery) {
        this.meresiaRobbery = meresiaRobbery;
    }

    /**
     * Event called when a player interact with something in the world.
     * Prevents the robber from using potions during a robbery.
     *
     * @param event The event.
     */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Interactions with an empty hand carry no item, and returning here keeps the type checks
        // below from reading a null item.
        if (event.getItem() == null)
            return;

        // Only these two types are blocked, so any other item, including lingering potions, passes
        // through.
        if (event.getItem().getType() != Material.POTION && event.getItem().getType() != Material.SPLASH_POTION)
            return;

        final MeresiaPlayer meresiaPlayer = meresiaRobbery.getPlayerManager().getMeresiaPlayer(event.getPlayer());

        if (!meresiaRobbery.getRobberyManager().isInRobbery())
            return;

        // The robber is matched by reference to the wrapper that the player manager returns.
        if (meresiaRobbery.getRobberyManager().getRobber() != meresiaPlayer)
            return;

        meresiaPlayer.sendMessage("§cVous ne pouvez pas utilisé de potion lors d'un braquage.");
        // Cancelling the interaction stops the item from being used, so the potion is neither
        // drunk nor thrown.
        event.setCancelled(true);
    }

}
