// The stand-in server's console. It starts the server with the built plug-in, after the other
// plug-ins it needs (an economy behind Vault, LuckPerms, WorldGuard's regions, PlaceholderAPI),
// then runs the lines a person types, each followed by one tick of the clock (see README).
package standin;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import net.luckperms.api.LuckPerms;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.Yaml;

public class Console {

    private final Server server;
    private final MemoryEconomy economy = new MemoryEconomy();
    private final LuckPermsStandIn luckPerms;

    /**
     * Starts the server in its folder: the other plug-ins are registered, then the plug-in is
     * loaded from its jar and enabled.
     */
    public Console(File folder, PrintStream out, File pluginJar) throws Exception {
        this.server = new Server(folder, out);
        this.luckPerms = new LuckPermsStandIn(server);
        server.getServicesManager().register(Economy.class, economy);
        server.getServicesManager().register(LuckPerms.class, luckPerms.getApi());
        server.setPermissions(luckPerms::hasPermission);
        loadRegions(new File(folder, "regions.yml"));
        server.loadPlugin(pluginJar);
        server.enablePlugin();
    }

    /**
     * Arguments: the plug-in jar, then the server's folder (server by default).
     */
    public static void main(String[] args) throws Exception {
        final Console console = new Console(new File(args.length > 1 ? args[1] : "server"), System.out, new File(args[0]));
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line = in.readLine();
        while (line != null && console.run(line)) {
            line = in.readLine();
        }
        console.stop();
        System.exit(0);
    }

    /**
     * Runs one line, then one tick. False once the line is "stop".
     */
    public boolean run(String line) {
        final String[] words = line.trim().split(" +");
        try {
            switch (words[0].toLowerCase()) {
                case "" -> {
                }
                case "stop" -> {
                    return false;
                }
                case "join" -> server.join(words[1]);
                case "quit" -> server.quit(player(words[1]));
                case "move" -> move(player(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                case "attack" -> server.getPluginManager().callEvent(new EntityDamageByEntityEvent(player(words[1]), player(words[2])));
                case "use" -> report(words[1] + " uses " + words[2], new PlayerInteractEvent(player(words[1]), new ItemStack(material(words[2]))));
                case "effect" -> report("potion effect on " + words[1], new EntityPotionEffectEvent(player(words[1])));
                case "money" -> {
                    economy.depositPlayer(player(words[1]), Double.parseDouble(words[2]));
                    balance(player(words[1]));
                }
                case "balance" -> balance(player(words[1]));
                case "lp" -> luckPerms.setPermission(player(words[2]), words[5], words.length < 7 || Boolean.parseBoolean(words[6]));
                case "papi" -> server.print("[PlaceholderAPI] " + PlaceholderAPI.setPlaceholders(server.getPlayer(words[1]), line.trim().split(" +", 3)[2]));
                case "wait" -> {
                    for (long tick = 1; tick < Math.round(Double.parseDouble(words[1]) * 20); tick++) {
                        server.tick();
                    }
                }
                default -> {
                    if (words.length > 1 && words[1].startsWith("/")) {
                        command(player(words[0]), line.trim().substring(words[0].length()).trim());
                    } else {
                        server.dispatchCommand(server.getConsoleSender(), line);
                    }
                }
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException exception) {
            server.print("[server] cannot run \"" + line + "\": " + exception.getMessage());
        }
        server.tick();
        return true;
    }

    public void stop() {
        server.shutdown();
    }

    public Server getServer() {
        return server;
    }

    public MemoryEconomy getEconomy() {
        return economy;
    }

    private Player player(String name) {
        final Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " is online");
        }
        return player;
    }

    /**
     * A player's command is first a PlayerCommandPreprocessEvent; it runs only if that is not
     * cancelled.
     */
    private void command(Player player, String message) {
        // The event is built from the player alone, so handlers cannot read or rewrite the command
        // text. In Bukkit, PlayerCommandPreprocessEvent carries the message, and the command that
        // runs is that message as the handlers left it.
        if (!server.getPluginManager().callEvent(new PlayerCommandPreprocessEvent(player)).isCancelled()) {
            server.dispatchCommand(player, message.substring(1));
        }
    }

    /**
     * Walks one block a step on each axis; each step is a PlayerMoveEvent, and a cancelled one
     * stops the walk where it is.
     */
    private void move(Player player, double x, double y, double z) {
        Location from = player.getLocation();
        while (from.getX() != x || from.getY() != y || from.getZ() != z) {
            final Location to = new Location(from.getWorld(), step(from.getX(), x), step(from.getY(), y), step(from.getZ(), z));
            // Here the event carries only the destination, and a cancelled step just ends the
            // walk. Bukkit's PlayerMoveEvent also carries the starting location through getFrom.
            if (server.getPluginManager().callEvent(new PlayerMoveEvent(player, to)).isCancelled()) {
                break;
            }
            player.teleport(to);
            from = to;
        }
        server.print("[server] " + player.getName() + " is at " + player.getLocation());
    }

    private static double step(double from, double to) {
        return from + Math.max(-1, Math.min(1, to - from));
    }

    private static Material material(String name) {
        try {
            return Material.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException exception) {
            return Material.STONE;
        }
    }

    private void report(String what, Event event) {
        server.print("[server] " + what + ": " + (server.getPluginManager().callEvent(event).isCancelled() ? "cancelled" : "done"));
    }

    private void balance(Player player) {
        server.print("[economy] " + player.getName() + " has " + economy.getBalance(player));
    }

    /**
     * Reads the regions file, written from the default one on first start, into WorldGuard.
     */
    @SuppressWarnings("unchecked")
    private static void loadRegions(File file) throws Exception {
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = Console.class.getResourceAsStream("/regions.yml")) {
                Files.copy(in, file.toPath());
            }
        }
        final Map<String, Map<String, Map<String, List<Integer>>>> worlds;
        try (InputStream in = Files.newInputStream(file.toPath())) {
            worlds = new Yaml().load(in);
        }
        worlds.forEach((world, regions) -> {
            final RegionManager regionManager = new RegionManager();
            regions.forEach((id, corners) -> regionManager.addRegion(new ProtectedRegion(id, vector(corners.get("min")), vector(corners.get("max")))));
            WorldGuard.getInstance().getPlatform().getRegionContainer().set(world, regionManager);
        });
    }

    private static BlockVector3 vector(List<Integer> coordinates) {
        return BlockVector3.at(coordinates.get(0), coordinates.get(1), coordinates.get(2));
    }
}
