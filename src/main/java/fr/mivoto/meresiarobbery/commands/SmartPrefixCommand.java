/*
 * Base for a top-level command that dispatches to sub-commands by its first argument. The
 * constructor calls initSubCommands, where subclasses build the sub-command list, and register
 * binds this object as executor of the plugin command named by getName. onCommand checks the
 * permission, sends a bare command to perform, which runs a "help" sub-command when one exists,
 * and otherwise hands the full argument array to the first sub-command whose name matches,
 * ignoring case. The help pages are filled only when a subclass calls initHelp; until then
 * getHelpPaginations returns null.
 */
package fr.mivoto.meresiarobbery.commands;

import fr.mivoto.meresiarobbery.MeresiaRobbery;
import fr.mivoto.meresiarobbery.players.MeresiaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class SmartPrefixCommand implements CommandExecutor, SmartCommandInfo {

    protected MeresiaRobbery meresiaRobbery;
    protected List<SmartSubCommand> subCommands;
    /**
     * Page number, starting at 1, mapped to at most five non-help commands; null until initHelp
     * runs.
     */
    protected Map<Integer, List<SmartCommandInfo>> helpPaginations;

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getPermission() {
        // A null permission makes onCommand skip the permission check, so anyone may run the
        // prefix command.
        return null;
    }

    @Override
    public String getSyntax() {
        return null;
    }

    @Override
    public int getRequiredLength() {
        return 0;
    }

    @Override
    public String getFullCommand() {
        return getName();
    }

    public SmartPrefixCommand(MeresiaRobbery meresiaRobbery) {
        this.meresiaRobbery = meresiaRobbery;
        this.subCommands = initSubCommands();
    }

    public void register() {
        // The name must be declared as a command by the plugin; otherwise getPluginCommand returns
        // null and setExecutor throws.
        meresiaRobbery.getServer().getPluginCommand(getName()).setExecutor(this);
    }

    // Groups the sub-commands (except "help") into pages of 5
    protected void initHelp() {
        int commandsOnPage = 0;
        int pageIndex = 1;

        helpPaginations = new HashMap<>();

        for(SmartCommandInfo command: subCommands) {
            if(command.getName().equalsIgnoreCase("help")) continue;

            // A new page is opened only when another command arrives, so seven commands give page
            // 1 with five and page 2 with two, and no empty page is ever made.
            if(commandsOnPage == 5) {
                commandsOnPage = 0;
                pageIndex += 1;
            }

            if(!helpPaginations.containsKey(pageIndex)) {
                helpPaginations.put(pageIndex, new ArrayList<>());
            }

            helpPaginations.get(pageIndex).add(command);

            commandsOnPage += 1;
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A null or empty permission lets any sender through; a denied sender gets false, which
        // makes Bukkit also show the command usage.
        if(getPermission() != null) {
            if (!getPermission().isEmpty()) {
                if (!sender.hasPermission(getPermission())) {
                    sender.sendMessage(meresiaRobbery.transformMessage(ChatColor.RED + "Vous n'avez pas la permission d'exécuter cette commande."));
                    return false;
                }
            }
        }

        // A bare command needs a player, because perform takes both the Player and its
        // MeresiaPlayer.
        if(args.length == 0) {

            if(!(sender instanceof Player)) {
                sender.sendMessage(meresiaRobbery.transformMessage(ChatColor.RED + "Seul un joueur peut exécuter cette commande."));
                return true;
            }

            MeresiaPlayer meresiaPlayer = meresiaRobbery.getPlayerManager().getMeresiaPlayer((Player) sender);
            perform(meresiaPlayer, (Player) sender, args);
            return true;
        }

        // The first name match wins, and args is passed whole so the sub-command can strip its own
        // name; an unknown name returns false.
        for(SmartSubCommand subCommand: subCommands) {
            if(args[0].equalsIgnoreCase(subCommand.getName())) {
                subCommand.onCommand(sender, command, label, args);
                return true;
            }
        }

        return false;
    }



    protected abstract List<SmartSubCommand> initSubCommands();
    /**
     * Calls the help sub-command's perform directly, skipping its sender, permission and length
     * checks; with no help sub-command nothing happens.
     */
    protected void perform(MeresiaPlayer meresiaPlayer, Player player, String[] args) {
        Optional<SmartSubCommand> helpCommand = subCommands.stream().filter(smartSubCommand -> smartSubCommand.getName().equalsIgnoreCase("help")).findFirst();
        helpCommand.ifPresent(smartSubCommand -> smartSubCommand.perform(meresiaPlayer, player, args));
    }

    public Map<Integer, List<SmartCommandInfo>> getHelpPaginations() {
        return helpPaginations;
    }

    public List<SmartSubCommand> getSubCommands() {
        return subCommands;
    }
}
