/*
 * Base for a sub-command reached through SmartPrefixCommand: it accepts only players, checks the
 * permission, drops the sub-command name from the arguments, enforces the minimum count and then
 * calls perform with the sender's MeresiaPlayer. Description and permission are read from the
 * plugin command whose name getCommand builds from the prefix name and this name, so such a
 * command must exist. The usage text comes from getFullCommand, which adds getSyntax.
 */
package fr.mivoto.meresiarobbery.commands;

import fr.mivoto.meresiarobbery.MeresiaRobbery;
import fr.mivoto.meresiarobbery.players.MeresiaPlayer;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class SmartSubCommand implements CommandExecutor, SmartCommandInfo {

    protected MeresiaRobbery meresiaRobbery;
    protected SmartPrefixCommand smartPrefixCommand;

    @Override
    public String getDescription() {
        // Throws if no plugin command carries the name from getCommand, since getPluginCommand
        // then returns null.
        return meresiaRobbery.getServer().getPluginCommand(getCommand()).getDescription();
    }

    @Override
    public String getPermission() {
        return meresiaRobbery.getServer().getPluginCommand(getCommand()).getPermission();
    }

    public SmartSubCommand(SmartPrefixCommand smartPrefixCommand, MeresiaRobbery meresiaRobbery) {
        this.smartPrefixCommand = smartPrefixCommand;
        this.meresiaRobbery = meresiaRobbery;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(!(sender instanceof Player)) {
            sender.sendMessage(meresiaRobbery.transformMessage("Seul un joueur peut exécuter cette commande."));
            return false;
        }

        if(getPermission() != null) {
            if (!getPermission().isEmpty()) {
                if (!sender.hasPermission(getPermission())) {
                    sender.sendMessage(meresiaRobbery.transformMessage(ChatColor.RED + "Vous n'avez pas la permission d'exécuter cette commande."));
                    return false;
                }
            }
        }

        // Drop the sub-command name itself
        String[] newArgs = Arrays.copyOfRange(args, 1, args.length);

        // Example: with a required length of 2, "/bank pay Steve" gives args [pay, Steve] and
        // newArgs [Steve]; 1 is below 2, so the usage is sent instead of running perform.
        if(newArgs.length < getRequiredLength()) {
            sender.sendMessage(getArgsMessage());
            return true;
        }

        if(args.length < getRequiredLength()) {
            sender.sendMessage(getArgsMessage());
            return true;
        }

        MeresiaPlayer meresiaPlayer = meresiaRobbery.getPlayerManager().getMeresiaPlayer((Player) sender);

        perform(meresiaPlayer, (Player) sender, newArgs);

        return true;
    }

    protected abstract void perform(MeresiaPlayer meresiaPlayer, Player player, String[] args);

    /**
     * With prefix "bank", name "pay" and syntax "<player> <amount>", this yields "/bank pay
     * <player> <amount>" after the colour code.
     */
    public String getArgsMessage() {
        return "§c/" + getFullCommand();
    }

    @Override
    public String getFullCommand() {
        return smartPrefixCommand.getName() + " " + getName() + " " + getSyntax();
    }

    public String getCommand() {
       // The prefix and sub-command names joined by one space form the key for the description and
       // permission lookups.
       return smartPrefixCommand.getName() + " " + getName();
    }
}
