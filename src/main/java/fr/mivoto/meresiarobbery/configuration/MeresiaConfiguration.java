/*
 * Holds the plugin's settings loaded from config.yml through SmartConfiguration, which is given
 * this class as its target type. Settings are grouped into nested objects for database
 * credentials, robberies, bank, boss bar, region, broadcast and commands. Beside them sit a
 * minimum player count and three time settings kept as strings. Getters return values as loaded,
 * except the prefix, which is colour-translated.
 */
package fr.mivoto.meresiarobbery.configuration;

import fr.mivoto.meresiarobbery.configuration.objects.BankConfiguration;
import fr.mivoto.meresiarobbery.configuration.objects.BossBarConfiguration;
import fr.mivoto.meresiarobbery.configuration.objects.BroadcastConfiguration;
import fr.mivoto.meresiarobbery.configuration.objects.CommandsConfiguration;
import fr.mivoto.meresiarobbery.configuration.objects.DatabaseConfiguration;
import fr.mivoto.meresiarobbery.configuration.objects.RegionConfiguration;
import fr.mivoto.meresiarobbery.configuration.objects.RobberyConfiguration;

import org.bukkit.ChatColor;

public class MeresiaConfiguration extends SmartConfiguration<MeresiaConfiguration> {

    /**
     * Raw prefix text as written in the file, with its '&' colour codes not yet translated.
     */
    private String prefix;
    private DatabaseConfiguration databaseCredentials;
    private RobberyConfiguration robberies;
    private BankConfiguration bank;
    private BossBarConfiguration bossBar;
    private RegionConfiguration region;
    private BroadcastConfiguration broadcast;
    private CommandsConfiguration commands;
    private int minimumPlayers;
    /**
     * These three time settings stay as raw strings, and their format is left to whatever code
     * reads them.
     */
    private String timeByPlayer;
    private String baseTime;
    private String minimumTime;

    public MeresiaConfiguration() {
        super("config.yml", MeresiaConfiguration.class);
    }

    public String getPrefix() {
        // Translates the '&' codes on every call, so "&aShop" becomes "§aShop"; the stored field
        // is left untranslated.
        return ChatColor.translateAlternateColorCodes('&', prefix);
    }

    public DatabaseConfiguration getDatabaseCredentials() {
        return databaseCredentials;
    }

    public BankConfiguration getBank() {
        return bank;
    }

    public RobberyConfiguration getRobberies() {
        return robberies;
    }

    public RegionConfiguration getRegion() {
        return region;
    }

    /**
     * RobberyStartCommand compares this against the player manager's count before it allows a
     * robbery.
     */
    public int getMinimumPlayers() {
        return minimumPlayers;
    }

    public String getTimeByPlayer() {
        return timeByPlayer;
    }

    public String getBaseTime() {
        return baseTime;
    }

    public String getMinimumTime() {
        return minimumTime;
    }

    public BroadcastConfiguration getBroadcast() {
        return broadcast;
    }

    public BossBarConfiguration getBossBar() {
        return bossBar;
    }

    public CommandsConfiguration getCommands() {
        return commands;
    }
}
