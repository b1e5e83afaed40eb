// Stand-in for the Bukkit server: it loads one plug-in jar, holds the world, the players online,
// the plugin.yml commands and the services of the other plug-ins, moves the scheduler's clock, and
// prints what players are sent, without colour codes.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.BiPredicate;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager(this);
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world = new World("world");
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Integer> particles = new TreeMap<>();
    private final CommandSender consoleSender = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    private BiPredicate<Player, String> permissions = (player, node) -> false;
    private JavaPlugin plugin;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    /**
     * Loads the plug-in from its jar (or classes folder) as a server does: plugin.yml gives its
     * name, main class and commands; its data folder is plugins/name under the server's folder.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(File jar) throws Exception {
        final URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        final Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        final Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.get("commands");
        declared.forEach((name, entry) -> commands.put(name.toLowerCase(),
                new PluginCommand(entry.get("description"), entry.get("usage"), entry.get("permission"))));
        final String name = (String) description.get("name");
        this.plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        return plugin;
    }

    public void enablePlugin() {
        print("[server] enabling " + plugin.getName());
        plugin.setEnabled(true);
    }

    public void shutdown() {
        print("[server] stopping");
        plugin.setEnabled(false);
    }

    /**
     * A plugin.yml command goes to its executor, and its usage is sent back when that returns
     * false. Any other line is taken as another plug-in's command, and shown.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        final String[] words = commandLine.trim().split(" +");
        final PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || !plugin.isEnabled()) {
            print("[other plug-in] " + sender.getName() + " runs: " + commandLine);
            return false;
        }
        if (!command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
        return true;
    }

    /**
     * Players get the id of an offline-mode server: the same name always has the same id.
     */
    public Player join(String name) {
        final Player player = new Player(this, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name, world.getSpawnLocation());
        players.put(name.toLowerCase(), player);
        pluginManager.callEvent(new PlayerLoginEvent(player));
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName().toLowerCase());
    }

    /**
     * One tick of the clock; the particles each player was shown in it are summed in one line.
     */
    public void tick() {
        scheduler.tick();
        particles.forEach((name, count) -> print("[particles] " + name + " was shown " + count + " REDSTONE"));
        particles.clear();
    }

    public void countParticles(Player player, int count) {
        particles.merge(player.getName(), count, Integer::sum);
    }

    public boolean hasPermission(Player player, String node) {
        return permissions.test(player, node);
    }

    public void setPermissions(BiPredicate<Player, String> permissions) {
        this.permissions = permissions;
    }

    public void print(String line) {
        out.println(line.replaceAll(ChatColor.COLOR_CHAR + "[0-9a-fk-orx]", ""));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public CommandSender getConsoleSender() {
        return consoleSender;
    }
}
