// Stand-in for Bukkit's PlayerCommandPreprocessEvent: a player types a command; cancelled, it does not run.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent extends PlayerEvent {

    public PlayerCommandPreprocessEvent(Player player) {
        super(player);
    }
}
