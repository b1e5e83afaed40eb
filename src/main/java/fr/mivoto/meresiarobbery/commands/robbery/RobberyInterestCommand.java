/*
 * Tells the player their current bank balance, formatted with the plugin's DecimalFormat, as the
 * argument-free "interet" subcommand of RobberyPrefix. It changes no state.
 */
package fr.mivoto.meresiarobbery.commands.robbery;

import fr.mivoto.meresiarobbery.MeresiaRobbery;
import fr.mivoto.meresiarobbery.commands.SmartPrefixCommand;
import fr.mivoto.meresiarobbery.commands.SmartSubCommand;
import fr.mivoto.meresiarobbery.players.MeresiaPlayer;

import org.bukkit.entity.Player;

public class RobberyInterestCommand extends SmartSubCommand {

    public RobberyInterestCommand(SmartPrefixCommand smartPrefixCommand, MeresiaRobbery meresiaRobbery) {
        super(smartPrefixCommand, meresiaRobbery);
    }

    @Override
    public String getName() {
        return "interet";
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
        // Shows the player's own stored balance from getMoney, not the stealable total that
        // BankInfoCommand reports.
        meresiaPlayer.sendMessage("§aVous possédez actuellement §6" + meresiaRobbery.getDecimalFormat().format(meresiaPlayer.getMoney()) + " §adans la banque.");
    }
}
