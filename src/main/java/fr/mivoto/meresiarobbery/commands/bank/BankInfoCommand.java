/*
 * Tells the player how much the robbery manager says could be stolen right now, as the
 * argument-free "info" subcommand of BankPrefix. When that total is below the configured bank
 * minimum, it sends a refusal instead of the amount.
 */
package fr.mivoto.meresiarobbery.commands.bank;

import fr.mivoto.meresiarobbery.MeresiaRobbery;
import fr.mivoto.meresiarobbery.commands.SmartPrefixCommand;
import fr.mivoto.meresiarobbery.commands.SmartSubCommand;
import fr.mivoto.meresiarobbery.players.MeresiaPlayer;

import org.bukkit.entity.Player;

public class BankInfoCommand extends SmartSubCommand {

    public BankInfoCommand(SmartPrefixCommand smartPrefixCommand, MeresiaRobbery meresiaRobbery) {
        super(smartPrefixCommand, meresiaRobbery);
    }

    @Override
    public String getName() {
        return "info";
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
        double stealableMoney = meresiaRobbery.getRobberyManager().getTotalMoneyStealable(meresiaPlayer);
        double bankMinimum = meresiaRobbery.getMeresiaConfiguration().getRobberies().getBankMinimum();
        // This is the same comparison RobberyStartCommand uses to refuse a start, so with a
        // minimum of 1000 a stealable total of 999.99 gives this refusal here and blocks a robbery
        // there.
        if(stealableMoney < bankMinimum) {
            meresiaPlayer.sendMessage("§cVous ne pouvez actuellement rien voler. La somme est trop faible.");
            return;
        }
        // The amount is formatted with the plugin's shared DecimalFormat before it is sent.
        meresiaPlayer.sendMessage("§aVous pouvez actuellement voler §6" + meresiaRobbery.getDecimalFormat().format(meresiaRobbery.getRobberyManager().getTotalMoneyStealable(meresiaPlayer)) + ".");
    }
}
