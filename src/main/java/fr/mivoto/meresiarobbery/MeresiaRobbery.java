/*
 * Bukkit plugin entry point that reads the configuration, connects Vault economy, LuckPerms and
 * WorldGuard, then builds the database, managers, commands and listeners, which reach shared state
 * through this instance's getters. onEnable runs in a fixed order: configuration first, because
 * the service checks read the world and region names from it. Each setup step disables the plugin
 * and stops enabling when its service or region is missing, so later fields stay null. A repeating
 * asynchronous task counts playing time and pays bank interest. On shutdown onDisable saves every
 * cached player and closes the pool, while enableFly and disableFly switch flight for the default
 * group and the spawn region together.
 */
package fr.mivoto.meresiarobbery;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import fr.mivoto.meresiarobbery.commands.bank.BankPrefix;
import fr.mivoto.meresiarobbery.commands.robbery.RobberyPrefix;
import fr.mivoto.meresiarobbery.configuration.MeresiaConfiguration;
import fr.mivoto.meresiarobbery.configuration.SmartConfiguration;
import fr.mivoto.meresiarobbery.database.MeresiaDatabase;
import fr.mivoto.meresiarobbery.listeners.PlayerAttackListener;
import fr.mivoto.meresiarobbery.listeners.PlayerCommandListener;
import fr.mivoto.meresiarobbery.listeners.PlayerInteractListener;
import fr.mivoto.meresiarobbery.listeners.PlayerJoinLeaveListener;
import fr.mivoto.meresiarobbery.listeners.PlayerMoveListener;
import fr.mivoto.meresiarobbery.listeners.PotionEffectListener;
import fr.mivoto.meresiarobbery.placeholders.RobberyRankingPlaceholder;
import fr.mivoto.meresiarobbery.players.MeresiaPlayer;
import fr.mivoto.meresiarobbery.players.PlayerManager;
import fr.mivoto.meresiarobbery.robbery.RobberyManager;
import fr.mivoto.meresiarobbery.robbery.SanctionManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.time.Duration;
import java.util.UUID;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.model.group.Group;
import net.luckperms.api.node.Node;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.World;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class MeresiaRobbery extends JavaPlugin {

    private MeresiaConfiguration meresiaConfiguration;
    private MeresiaDatabase meresiaDatabase;
    private PlayerManager playerManager;
    private RobberyManager robberyManager;
    private SanctionManager sanctionManager;
    private Economy economy;
    private LuckPerms luckPerms;
    private WorldGuard worldGuard;
    /**
     * Region named in the configuration, resolved by setupWorldGuard; both fly toggles set its fly
     * flag, and disableFly tests player positions against it.
     */
    private ProtectedRegion spawnRegion;
    private DecimalFormat decimalFormat;

    @Override
    public void onEnable() {
        SmartConfiguration.register(this);
        this.meresiaConfiguration = new MeresiaConfiguration().load();

        // A setup returns false only after disabling the plugin, so returning here skips
        // everything below and leaves meresiaDatabase null, which onDisable checks before saving.
        if(!setupEconomy()) return;
        if(!setupLuckPerms()) return;
        if(!setupWorldGuard()) return;

        // enableFly needs luckPerms, worldGuard and spawnRegion, so it can only run after all
        // three setups have succeeded.
        enableFly();

        new RobberyRankingPlaceholder(this).register();

        // Two decimals rounded toward zero, so 12.349 prints as 12.34 and players are never shown
        // more than they received.
        this.decimalFormat = new DecimalFormat("0.00");
        this.decimalFormat.setRoundingMode(RoundingMode.DOWN);

        this.meresiaDatabase = new MeresiaDatabase(meresiaConfiguration.getDatabaseCredentials().toDBCredentials());
        this.playerManager = new PlayerManager(this);
        this.robberyManager = new RobberyManager(this);
        this.sanctionManager = new SanctionManager(this);

        // loadDatabase reads through meresiaDatabase and writes into sanctionManager, so both must
        // be built first.
        loadDatabase();

        new BankPrefix(this).register();
        new RobberyPrefix(this).register();

        getServer().getPluginManager().registerEvents(new PlayerInteractListener(this), this);
        getServer().getPluginManager().registerEvents(new PotionEffectListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerJoinLeaveListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerAttackListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerMoveListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerCommandListener(this), this);


        // Parsed once at enable, e.g. a countdown of "1H30M" gives 5400 seconds; a later change to
        // the configuration does not reach the running timer.
        long countdownInterestInSecond = convertTimeInSec(meresiaConfiguration.getBank().getCountdownInterest());

        // Every minute (1200 ticks): count playing time and pay bank interest once the countdown is reached
        getServer().getScheduler().runTaskTimerAsynchronously(this, () -> {

            for(MeresiaPlayer meresiaPlayer : this.playerManager.getMeresiaPlayers()) {
                double money = meresiaPlayer.getMoney();

                // Adds 60 because each run is 1200 ticks apart, which is 60 seconds at 20 ticks
                // per second.
                meresiaPlayer.setPlayingTime(meresiaPlayer.getPlayingTime() + 60);

                // With a 3600 second countdown, the 60th run brings playing time to 3600 and
                // triggers a payout.
                if(countdownInterestInSecond <= meresiaPlayer.getPlayingTime() ) {
                    // Interest is a percentage of the balance read at the start of this run, e.g.
                    // an interest of 2 on 500 gives 10.0.
                    double value = (meresiaConfiguration.getBank().getInterest() / 100.0) * money;

                    // Resetting to zero means the next payout needs another full countdown;
                    // seconds beyond the countdown are dropped.
                    meresiaPlayer.setPlayingTime(0);

                    meresiaPlayer.addMoney(value);

                    meresiaPlayer.sendMessage("§aVous avez gagné(e) §6" + decimalFormat.format(value) + " §agrâce aux intérêts de la banque.");
                }
            }

        }, 0, 1200);

    }

    @Override
    public void onDisable() {
        if(meresiaDatabase == null) return;

        // Each cached player is written before the pool closes, since the DAO needs the pool to be
        // open.
        for (MeresiaPlayer meresiaPlayer : this.playerManager.getMeresiaPlayers()) {
            meresiaDatabase.getPlayerDAO().updatePlayer(meresiaPlayer);
        }

        meresiaDatabase.getDatabaseManager().closePool();
    }


    /**
     * Looks up the Economy service that Vault registers for another plugin; if no provider exists,
     * economy stays null and enabling stops.
     */
    private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);

        if (rsp == null) {
            getLogger().severe("Une erreur est survenue lors de l'initialisation de l'instance de Vault.");
            getServer().getPluginManager().disablePlugin(this);
            return false;
        }

        this.economy = rsp.getProvider();

        return true;
    }

    private boolean setupLuckPerms() {
        RegisteredServiceProvider<LuckPerms> provider = getServer().getServicesManager().getRegistration(LuckPerms.class);

        if (provider == null) {
            getLogger().severe("Une erreur est survenue lors de l'initialisation de l'instance de LuckPerms.");
            getServer().getPluginManager().disablePlugin(this);
            return false;
        }

        this.luckPerms = provider.getProvider();

        return true;
    }

    /**
     * Three checks must pass in turn: the configured world exists, WorldGuard has a region manager
     * for it, and that manager holds the configured region.
     */
    private boolean setupWorldGuard() {
        this.worldGuard = WorldGuard.getInstance();

        World world = getServer().getWorld(meresiaConfiguration.getRegion().getWorldName());

        if (world == null) {
            getLogger().severe("Le monde entré dans la config n'existe pas ! Corrigez cela !");
            getServer().getPluginManager().disablePlugin(this);
            return false;
        }

        RegionManager regionManager = worldGuard.getPlatform().getRegionContainer().get(BukkitAdapter.adapt(world));

        if(regionManager == null) {
            getLogger().severe("Une erreur est survenue lors de l'initialisation de la region WorldGard.");
            getServer().getPluginManager().disablePlugin(this);
            return false;
        }

        // Checking hasRegion first guarantees spawnRegion is set to an existing region whenever
        // this returns true.
        if(!regionManager.hasRegion(meresiaConfiguration.getRegion().getRegionName())) {
            getLogger().severe("La région " + meresiaConfiguration.getRegion().getRegionName() + " n'a pas été trouvée !");
            getServer().getPluginManager().disablePlugin(this);
            return false;
        }

        this.spawnRegion = regionManager.getRegion(meresiaConfiguration.getRegion().getRegionName());

        return true;
    }

    /**
     * Copies every sanctioned UUID stored in the database into the sanction manager's in-memory
     * collection.
     */
    private void loadDatabase() {

        for(UUID uuid: meresiaDatabase.getSanctionDAO().getSanctionedRobbers()) {
            sanctionManager.getSanctionedRobbers().add(uuid);
        }

    }

    /**
     * Denies essentials.fly to the default group, sets the spawn region's fly flag to DENY and
     * turns off flight for cached players currently inside that region; players elsewhere keep
     * their flight state. If the default group is missing, nothing changes.
     */
    public void disableFly() {
        Group group = luckPerms.getGroupManager().getGroup("default");

        if(group == null) return;

        group.data().add(Node.builder("essentials.fly").value(false).build());

        StateFlag stateFlag = (StateFlag) worldGuard.getFlagRegistry().get("fly");
        spawnRegion.setFlag(stateFlag, StateFlag.State.DENY);
        for(MeresiaPlayer meresiaPlayer : this.playerManager.getMeresiaPlayers()) {
            if(spawnRegion.contains(BukkitAdapter.asBlockVector(meresiaPlayer.getPlayer().getLocation()))) {
                meresiaPlayer.getPlayer().setAllowFlight(false);
            }
        }
    }

    /**
     * Grants essentials.fly to the default group and removes the region's fly flag by setting it
     * to null; no player's allowFlight is changed here. If the default group is missing, nothing
     * changes.
     */
    public void enableFly() {
        Group group = luckPerms.getGroupManager().getGroup("default");

        if(group == null) return;

        group.data().add(Node.builder("essentials.fly").value(true).build());

        StateFlag stateFlag = (StateFlag) worldGuard.getFlagRegistry().get("fly");
        spawnRegion.setFlag(stateFlag, null);
    }

    /**
     * Prefixing "PT" turns a time-only text such as "1H15M" into an ISO-8601 duration, giving 4500
     * seconds; text Duration cannot parse throws DateTimeParseException.
     */
    public long convertTimeInSec(String time) {
        return Duration.parse("PT" + time).toSeconds();
    }

    public Economy getEconomy() {
        return economy;
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    public RobberyManager getRobberyManager() {
        return robberyManager;
    }

    public SanctionManager getSanctionManager() {
        return sanctionManager;
    }

    public LuckPerms getLuckPerms() {
        return luckPerms;
    }

    public ProtectedRegion getSpawnRegion() {
        return spawnRegion;
    }

    public MeresiaConfiguration getMeresiaConfiguration() {
        return meresiaConfiguration;
    }

    /**
     * Puts the configured prefix and one space before the message.
     */
    public String transformMessage(String message) {
        return this.meresiaConfiguration.getPrefix() + " " + message;
    }

    public DecimalFormat getDecimalFormat() {
        return decimalFormat;
    }

    public MeresiaDatabase getMeresiaDatabase() { return meresiaDatabase; }

}
