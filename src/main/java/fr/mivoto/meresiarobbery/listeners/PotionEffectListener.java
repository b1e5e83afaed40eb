package fr.mivoto.meresiarobbery.listeners;

import fr.mivoto.meresiarobbery.MeresiaRobbery;
import fr.mivoto.meresiarobbery.players.MeresiaPlayer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPotionEffectEvent;

public class PotionEffectListener implements Listener {

    private MeresiaRobbery meresiaRobbery;

    public PotionEffectListener(MeresiaRobbery meresiaRobbery) {
        this.meresiaRobbery = meresiaRobbery;
    }

    /**
     * Event called when a potion effect changes on a player.
     * Cancels potion effect changes for the robber, during a robbery.
     *
     * @param event The event.
     */
    @EventHandler
    public void onPotionEffect(EntityPotionEffectEvent event) {
        // This event fires for every living entity; only players matter here.
        if (!(event.getEntity() instanceof Player player))
            return;

        final MeresiaPlayer meresiaPlayer = meresiaRobbery.getPlayerManager().getMeresiaPlayer(player);

        if (!meresiaRobbery.getRobberyManager().isInRobbery())
            return;

        if (meresiaRobbery.getRobberyManager().getRobber() != meresiaPlayer)
            return;

        meresiaPlayer.sendMessage("§cVous ne pouvez pas utilisé de potion lors d'un braquage.");
        // Every effect change on the robber is cancelled, removals included, because the cause is
        // never checked. The message is sent once per change.
        event.setCancelled(true);
    }

}
