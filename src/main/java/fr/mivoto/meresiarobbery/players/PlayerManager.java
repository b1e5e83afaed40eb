/*
 * Keeps an in-memory cache of MeresiaPlayer records for connected players, filled on login and
 * emptied on quit, with the player DAO behind it for anyone not cached. Lookups try the cache
 * first and fall back to the database, but a database hit is not added to the cache; only
 * onPlayerLogin puts entries in. New players are cached at once, and their row is created in a
 * background task. Quit handling saves and evicts off the main thread, so the cache is a
 * concurrent map.
 */
package fr.mivoto.meresiarobbery.players;

import fr.mivoto.meresiarobbery.MeresiaRobbery;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerManager implements Listener {

    private Map<UUID, MeresiaPlayer> meresiaPlayers;
    private MeresiaRobbery meresiaRobbery;

    public PlayerManager(final MeresiaRobbery meresiaRobbery) {
        this.meresiaPlayers = new ConcurrentHashMap<>();
        this.meresiaRobbery = meresiaRobbery;

        // Registers this object as a Bukkit listener so the two handlers below receive events; a
        // second manager would register a second set of handlers.
        meresiaRobbery.getServer().getPluginManager().registerEvents(this, meresiaRobbery);
    }

    /**
     * The database is queried only when the UUID is not cached.
     */
    public boolean meresiaPlayerExist(final Player player) {
        if(meresiaPlayers.containsKey(player.getUniqueId())) {
            return true;
        }

        return meresiaRobbery.getMeresiaDatabase().getPlayerDAO().getMeresiaPlayer(player.getUniqueId()) != null;
    }

    public MeresiaPlayer getMeresiaPlayer(final Player player) {
        return getMeresiaPlayer(player.getUniqueId());
    }

    /**
     * Returns null when the UUID is neither cached nor stored.
     */
    public MeresiaPlayer getMeresiaPlayer(final UUID uuid) {
        final MeresiaPlayer meresiaPlayer = meresiaPlayers.get(uuid);
        if(meresiaPlayer != null) {
            return meresiaPlayer;
        }

        return meresiaRobbery.getMeresiaDatabase().getPlayerDAO().getMeresiaPlayer(uuid);
    }

    /**
     * A live view of the cache values, so it reflects logins and quits as they happen.
     */
    public Collection<MeresiaPlayer> getMeresiaPlayers() {
        return meresiaPlayers.values();
    }

    /**
     * Reaches only cached players, and sendMessage drops the message for any that are no longer
     * online.
     */
    public void broadcast(final String message) {
        for(final MeresiaPlayer meresiaPlayer : meresiaPlayers.values()) {
            meresiaPlayer.sendMessage(message);
        }
    }

    /**
     * MONITOR runs after the other handlers, so a login they refused is left out. The cache entry
     * is made before the asynchronous createPlayer, so a new player can be used before their row
     * exists.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerLogin(final PlayerLoginEvent event) {
        if(event.getResult() != PlayerLoginEvent.Result.ALLOWED) return;

        final Player player = event.getPlayer();

        // For a known player this costs up to two DAO lookups, one here and one in
        // getMeresiaPlayer. The record then gets the live Player and the plugin reference, which
        // save and sendMessage need.
        if(meresiaPlayerExist(player)) {
            final MeresiaPlayer meresiaPlayer = getMeresiaPlayer(player);

            meresiaPlayer.login(player);
            meresiaPlayer.setMeresiaRobbery(meresiaRobbery);
            meresiaPlayers.put(meresiaPlayer.getUuid(), meresiaPlayer);
        } else {
            final MeresiaPlayer meresiaPlayer = new MeresiaPlayer(player.getUniqueId(), player.getName());

            meresiaPlayer.login(player);
            meresiaPlayer.setMeresiaRobbery(meresiaRobbery);

            meresiaPlayers.put(meresiaPlayer.getUuid(), meresiaPlayer);

            // A failing createPlayer is only printed, and the cached record stays in use.
            meresiaRobbery.getServer().getScheduler().runTaskAsynchronously(meresiaRobbery, () -> {
                try {
                    meresiaRobbery.getMeresiaDatabase().getPlayerDAO().createPlayer(meresiaPlayer);
                } catch (SQLException exception) {
                    exception.printStackTrace();
                }
            });
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerLeave(final PlayerQuitEvent event) {
        // The lookup and update run off the main thread. The player leaves the cache only after
        // the update call returns, and not if they have logged in again meanwhile.
        meresiaRobbery.getServer().getScheduler().runTaskAsynchronously(meresiaRobbery, () -> {
            final MeresiaPlayer meresiaPlayer = getMeresiaPlayer(event.getPlayer());

            meresiaRobbery.getMeresiaDatabase().getPlayerDAO().updatePlayer(meresiaPlayer);
            // Returning null from computeIfPresent removes the entry. Comparing by identity keeps
            // a newer session's record, whose Player object differs.
            meresiaPlayers.computeIfPresent(meresiaPlayer.getUuid(), (uuid, cached) -> cached.getPlayer() == event.getPlayer() ? null : cached);
        });
    }

}
