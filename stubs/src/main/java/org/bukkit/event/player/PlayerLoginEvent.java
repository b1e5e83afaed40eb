// Stand-in for Bukkit's PlayerLoginEvent: a player is logging in. The stand-in server has no bans
// and no player limit, so every login is allowed.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {

    public enum Result {
        ALLOWED
    }

    public PlayerLoginEvent(Player player) {
        super(player);
    }

    public Result getResult() {
        return Result.ALLOWED;
    }
}
