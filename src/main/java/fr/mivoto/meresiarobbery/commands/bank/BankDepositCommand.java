/*
 * Moves money from the player's economy account into their bank balance held on MeresiaPlayer, as
 * the "deposit" subcommand that BankPrefix registers. perform checks the single amount argument
 * and then the economy balance. It then credits the bank, resets playing time and confirms, and
 * last withdraws the same amount from the economy.
 */
package fr.mivoto.meresiarobbery.commands.bank;

import fr.mivoto.meresiarobbery.MeresiaRobbery;
import fr.mivoto.meresiarobbery.commands.SmartPrefixCommand;
import fr.mivoto.meresiarobbery.commands.SmartSubCommand;
import fr.mivoto.meresiarobbery.players.MeresiaPlayer;

import org.bukkit.entity.Player;

public class BankDepositCommand extends SmartSubCommand {

    public BankDepositCommand(SmartPrefixCommand smartPrefixCommand, MeresiaRobbery meresiaRobbery) {
        super(smartPrefixCommand, meresiaRobbery);
    }

    @Override
    public String getName() {
        return "deposit";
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
            // The argument is parsed as a whole number (long) and widened to double, so "50" gives
            // 50.0, while "12.5" or "abc" throws NumberFormatException and ends at the usage
            // message below.
            double amount = Long.parseLong(args[0]);
            if(amount <= 0) {
                player.sendMessage(getArgsMessage());
                return;
            }
            // The economy account is checked, not the bank, so a player holding 30 cannot deposit
            // 50.
            if(!meresiaRobbery.getEconomy().has(player, amount)) {
                meresiaPlayer.sendMessage("§cVous ne possèder pas §6" + meresiaRobbery.getDecimalFormat().format(amount) + "§c sur votre compte.");
                return;
            }
            meresiaPlayer.addMoney(amount);
            // Every successful deposit resets the player's playing time to zero.
            meresiaPlayer.setPlayingTime(0);
            meresiaPlayer.sendMessage("§aVous avez bien déposer §6" + meresiaRobbery.getDecimalFormat().format(amount) + " §adans la banque.");
            meresiaRobbery.getEconomy().withdrawPlayer(player, amount);
        } catch (NumberFormatException e) {
            player.sendMessage(getArgsMessage());
        }
    }
}
