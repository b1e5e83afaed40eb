/*
 * Holds two lists of command strings, one read back for a win and one for a loss.
 */
package fr.mivoto.meresiarobbery.configuration.objects;

import java.util.List;

public class CommandsConfiguration {

    private List<String> winCommands;
    private List<String> loseCommands;

    public List<String> getWinCommands() {
        return winCommands;
    }

    public List<String> getLoseCommands() {
        return loseCommands;
    }
}
