package fr.mivoto.meresiarobbery.listeners;

import fr.mivoto.meresiarobbery.MeresiaRobbery;
import fr.mivoto.meresiarobbery.players.MeresiaPlayer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * Ends the robbery as soon as another player hits the robber during a robbery.
 */
public class PlayerAttackListener implements Listener {

    private MeresiaRobbery meresiaRobbery;

    public PlayerAttackListener(MeresiaRobbery meresiaRobbery) {
        this.meresiaRobbery = meresiaRobbery;
    }

    /**
     * Event called when a player is damaged by another player.
     * Represents the fact that the robber is being attacked and the robbery is finished.
     *
     * @param event The event.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerDamage(EntityDamageByEntityEvent event) {
        // A hit that protection or another plugin cancelled did no damage, so it finds no one.
        if (event.isCancelled())
            return;

        // Only direct hits by a player count. A projectile or mob is the damager itself, so it
        // never ends the robbery.
        if (!(event.getDamager() instanceof Player attacker))
            return;

        if (!(event.getEntity() instanceof Player damaged))
            return;

        if (!meresiaRobbery.getRobberyManager().isInRobbery())
            return;

        final MeresiaPlayer meresiaDamaged = meresiaRobbery.getPlayerManager().getMeresiaPlayer(damaged);
        final MeresiaPlayer meresiaAttacker = meresiaRobbery.getPlayerManager().getMeresiaPlayer(attacker);

        // Compared by reference, so this matches only when the player manager returns the same
        // object that is held as the robber.
        if (meresiaRobbery.getRobberyManager().getRobber() != meresiaDamaged)
            return;

        // The attacker, not the robber, is handed over as the one who finished the robbery.
        meresiaRobbery.getRobberyManager().robberyFinished(meresiaAttacker);
    }

}
