/*
 * Defines the "bank" command root and builds its three subcommands: withdraw, deposit and info.
 * Each subcommand gets this prefix and the plugin instance, which it uses to reach the economy and
 * the managers.
 */
package fr.mivoto.meresiarobbery.commands.bank;

import fr.mivoto.meresiarobbery.MeresiaRobbery;
import fr.mivoto.meresiarobbery.commands.SmartPrefixCommand;
import fr.mivoto.meresiarobbery.commands.SmartSubCommand;

import java.util.ArrayList;
import java.util.List;

public class BankPrefix extends SmartPrefixCommand {

    public BankPrefix(MeresiaRobbery meresiaRobbery) {
        super(meresiaRobbery);
    }

    @Override
    public String getName() {
        return "bank";
    }

    /**
     * Hook from SmartPrefixCommand that returns the subcommands this prefix owns, built fresh in a
     * new list on each call.
     */
    @Override
    protected List<SmartSubCommand> initSubCommands() {
        List<SmartSubCommand> subCommands = new ArrayList<>();
        subCommands.add(new BankWithdrawCommand(this, meresiaRobbery));
        subCommands.add(new BankDepositCommand(this, meresiaRobbery));
        subCommands.add(new BankInfoCommand(this, meresiaRobbery));
        return subCommands;
    }
}
