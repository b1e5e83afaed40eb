/*
 * Starts a robbery for the calling player once a chain of checks passes, as the "start" subcommand
 * of RobberyPrefix. The checks run in order: the economy balance covers the configured sanction,
 * enough players are tracked, no robbery is running, the player stands in the spawn region, and
 * the stealable total reaches the bank minimum. The first check that fails sends its own message
 * and stops. If all pass, disableFly is called and the robbery manager starts the robbery with
 * this player.
 */
package fr.mivoto.meresiarobbery.commands.robbery;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import fr.mivoto.meresiarobbery.MeresiaRobbery;
import fr.mivoto.meresiarobbery.commands.SmartPrefixCommand;
import fr.mivoto.meresiarobbery.commands.SmartSubCommand;
import fr.mivoto.meresiarobbery.configuration.MeresiaConfiguration;
import fr.mivoto.meresiarobbery.players.MeresiaPlayer;

import org.bukkit.entity.Player;

public class RobberyStartCommand extends SmartSubCommand {

    public RobberyStartCommand(SmartPrefixCommand smartPrefixCommand, MeresiaRobbery meresiaRobbery) {
        super(smartPrefixCommand, meresiaRobbery);
    }

    @Override
    public String getName() {
        return "start";
    }

    @Override
    public String getSyntax() {
        return "";
    }

    @Override
    public int getRequiredLength() {
        return 0;
    }

    @Override
    protected void perform(MeresiaPlayer meresiaPlayer, Player player, String[] args) {
        MeresiaConfiguration meresiaConfiguration = meresiaRobbery.getMeresiaConfiguration();
        ProtectedRegion spawnRegion = meresiaRobbery.getSpawnRegion();
        // The sanction is only compared against the balance here; this method takes no money.
        if(!meresiaRobbery.getEconomy().has(player, meresiaConfiguration.getRobberies().getSanction())) {
            meresiaPlayer.sendMessage("§cTu n'as pas assez d'argent pour faire un braquage.");
            return;
        }
        // With a configured minimum of 3 and two tracked players, the start is refused.
        if(meresiaRobbery.getPlayerManager().getMeresiaPlayers().size() < meresiaConfiguration.getMinimumPlayers()) {
            meresiaPlayer.sendMessage("§cIl faut au moins §6" + meresiaConfiguration.getMinimumPlayers() + " §cjoueur pour pouvoir faire un braquage.");
            return;
        }
        if(meresiaRobbery.getRobberyManager().isInRobbery()) {
            meresiaPlayer.sendMessage("§cUn braquage est déjà en cours.");
            return;
        }
        // BukkitAdapter turns the player's Bukkit location into a WorldEdit block vector, which
        // the WorldGuard region tests for containment.
        if(!spawnRegion.contains(BukkitAdapter.asBlockVector(player.getLocation()))) {
            meresiaPlayer.sendMessage("§cVous devez vous trouvez au spawn pour faire un braquage.");
            return;
        }
        // The test is strictly less-than, so a stealable total exactly equal to the bank minimum
        // is enough to start.
        if(meresiaRobbery.getRobberyManager().getTotalMoneyStealable(meresiaPlayer) < meresiaConfiguration.getRobberies().getBankMinimum()) {
            meresiaPlayer.sendMessage("§cIl n'y a pas assez dans la banque pour faire un braquage.");
            return;
        }
        meresiaPlayer.sendMessage("§aVous avez lancer un braquage ! Ne sortez pas de la zone du spawn !");
        // Flight is disabled before the robbery manager is told to start.
        meresiaRobbery.disableFly();
        meresiaRobbery.getRobberyManager().startRobbery(meresiaPlayer);
    }
}
