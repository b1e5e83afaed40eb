/*
 * Defines the "braquage" command root with two subcommands, interet and start, each built with
 * this prefix and the plugin instance.
 */
package fr.mivoto.meresiarobbery.commands.robbery;

import fr.mivoto.meresiarobbery.MeresiaRobbery;
import fr.mivoto.meresiarobbery.commands.SmartPrefixCommand;
import fr.mivoto.meresiarobbery.commands.SmartSubCommand;

import java.util.ArrayList;
import java.util.List;

public class RobberyPrefix extends SmartPrefixCommand {

    public RobberyPrefix(MeresiaRobbery meresiaRobbery) {
        super(meresiaRobbery);
    }

    @Override
    public String getName() {
        return "braquage";
    }

    @Override
    protected List<SmartSubCommand> initSubCommands() {
        // A new list is built on each call, with the interest subcommand added before start.
        List<SmartSubCommand> subCommands = new ArrayList<>();
        subCommands.add(new RobberyInterestCommand(this, meresiaRobbery));
        subCommands.add(new RobberyStartCommand(this, meresiaRobbery));
        return subCommands;
    }
}
