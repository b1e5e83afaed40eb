/*
 * Moves money out of the player's bank balance on MeresiaPlayer and into their economy account, as
 * the "withdraw" subcommand of BankPrefix. Withdrawals are refused while a robbery is in progress.
 * Otherwise the amount is checked against the bank balance and removed from it, then playing time
 * is reset and the same amount is deposited into the economy.
 */
package fr.mivoto.meresiarobbery.commands.bank;

import fr.mivoto.meresiarobbery.MeresiaRobbery;
import fr.mivoto.meresiarobbery.commands.SmartPrefixCommand;
import fr.mivoto.meresiarobbery.commands.SmartSubCommand;
import fr.mivoto.meresiarobbery.players.MeresiaPlayer;

import org.bukkit.entity.Player;

public class BankWithdrawCommand extends SmartSubCommand {

    public BankWithdrawCommand(SmartPrefixCommand smartPrefixCommand, MeresiaRobbery meresiaRobbery) {
        super(smartPrefixCommand, meresiaRobbery);
    }

    @Override
    public String getName() {
        return "withdraw";
    }

    @Override
    public String getSyntax() {
        return "[montant]";
    }

    @Override
    public int getRequiredLength() {
        return 1;
    }

    @Override
    protected void perform(MeresiaPlayer meresiaPlayer, Player player, String[] args) {
        try {
            // This runs before the amount is parsed, so during a robbery even a malformed amount
            // gets the robbery message rather than the usage message.
            if(meresiaRobbery.getRobberyManager().isInRobbery()) {
                meresiaPlayer.sendMessage("§cLors d'un braquage tu ne peux pas retirer d'argent.");
                return;
            }
            // Parsed as an int, so decimals or values above 2147483647 throw NumberFormatException
            // and show the usage message.
            int amount = Integer.parseInt(args[0]);
            if(amount <= 0) {
                player.sendMessage(getArgsMessage());
                return;
            }
            // The bank balance is checked here, the counterpart of the economy check in the
            // deposit command.
            if(!meresiaPlayer.hasMoney(amount)) {
                meresiaPlayer.sendMessage("§cVous ne possèder pas §6" + meresiaRobbery.getDecimalFormat().format(amount) + "§c à la banque.");
                return;
            }
            meresiaPlayer.removeMoney(amount);
            meresiaPlayer.sendMessage("§aVous avez bien retirer §6" + meresiaRobbery.getDecimalFormat().format(amount) + " de la banque.");
            // As with deposit, a successful withdrawal resets playing time to zero.
            meresiaPlayer.setPlayingTime(0);
            meresiaRobbery.getEconomy().depositPlayer(player, amount);
        } catch (NumberFormatException e) {
            player.sendMessage(getArgsMessage());
        }
    }
}
