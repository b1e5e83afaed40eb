/*
 * Checks the plug-in's life on the server. It covers what enabling writes and registers, and the
 * shutdown caused by a config naming a region WorldGuard does not know. It follows a player's row
 * as it is created on first join, loaded later and saved on quit or disable. It also checks the
 * placeholders for the robber ranking and the interest countdown, and the replies to wrong
 * commands. Saved values are read straight from the players and sanctions tables.
 */
package fr.mivoto.meresiarobbery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.sql.Connection;

import org.junit.jupiter.api.Test;

/**
 * Enable, disable, join and quit, the placeholders and the command errors.
 */
class LifecycleTest extends ServerCase {

    @Test
    void enableCreatesTablesAndRegistersCommands() throws Exception {
        // Enabling gives the default group essentials.fly through LuckPerms, the same permission a
        // robbery later sets to false.
        assertShows(start(), "[LuckPerms] group default: add essentials.fly=true");

        // No replacements were given, so config.yml is the jar's default copied by the
        // configuration loader, naming spawn as the region.
        assertTrue(Files.readString(CONFIG).contains("regionName: spawn"));
        try (Connection connection = connect()) {
            // getTables returns a row only when a table of that name exists.
            assertTrue(connection.getMetaData().getTables(null, null, "sanctions", null).next());
        }
        // A new player starts with 0.00 in the bank.
        assertShows(run("join alice\nalice /braquage interet"), "[alice] [Braquage] Vous possédez actuellement 0.00 dans la banque.");
    }

    @Test
    void aRegionThatWorldGuardLacksDisablesThePlugin() throws Exception {
        // Replacing the region name with banque, which no region has, makes the plug-in log the
        // error and disable itself while starting.
        final String output = start("regionName: spawn", "regionName: banque");

        assertShows(output, "SEVERE: La région banque n'a pas été trouvée !", "disabling MeresiaRobbery");
        // The bank command then reaches another plug-in, and stopping prints nothing beyond the
        // server's own line, so the disabled plug-in saves and restores nothing.
        assertShows(run("join alice\nalice /bank info"), "[other plug-in] alice runs: bank info");
        assertEquals("", stop().replace("[server] stopping\n", ""));
    }

    @Test
    void disableSavesThePlayersOnline() throws Exception {
        start();
        run("join alice");
        // COALESCE turns a missing playingTime into 0, so the check passes whether the join left
        // it null or 0.
        assertEquals("0", column("alice", "COALESCE(playingTime, 0)"));

        stop();

        // Stopping saves each online player, writing alice's minute of playing time as 60.
        assertEquals("60", column("alice", "playingTime"));
    }

    @Test
    void aFirstJoinCreatesTheRowALaterOneLoadsItAndAQuitSavesIt() throws Exception {
        start();
        // There is no row before the first join, so column returns null.
        assertNull(column("alice", "name"));
        run("join alice\nmoney alice 300\nalice /bank deposit 300");
        assertEquals("alice", column("alice", "name"));
        // The first join wrote the row, and playingTime already holds the timer's first minute.
        assertEquals("60", column("alice", "playingTime"));

        // The deposit restarted the interest count in memory only; the quit saves it.
        run("quit alice");
        assertEquals("0", column("alice", "playingTime"));

        // The rejoin reads back the 300 saved by the quit.
        assertShows(run("join alice\nalice /braquage interet"), "Vous possédez actuellement 300.00 dans la banque.");

        // A quit and a new login within one tick: the quit's save, done a tick later, keeps her cached.
        console.getServer().quit(console.getServer().getPlayer("alice"));
        console.getServer().join("alice");
        // String.lines turns the leading newline into an empty first line, run before the command.
        assertShows(run("\nalice /braquage interet"), "Vous possédez actuellement 300.00 dans la banque.");
    }

    @Test
    void placeholdersRankRobbersAndCountDownTheInterest() throws Exception {
        start();
        run("join alice\njoin bob\njoin carol");
        // Sets robbery points straight in the table: bob 5, carol 2, alice 0.
        update("UPDATE players SET robberyPoint = CASE name WHEN 'bob' THEN 5 WHEN 'carol' THEN 2 ELSE 0 END");

        // Ranks count from 1 by descending points: bob first with 5, carol second with 2.
        assertShows(run("papi alice %braquage_top_1_name%=%braquage_top_1_value% %braquage_top_2_name%=%braquage_top_2_value%"),
                "[PlaceholderAPI] bob=5 carol=2");
        // A rank past the three players, rank 0, a rank that is not a number and a field other
        // than name or value all leave the placeholder text unchanged.
        assertShows(run("papi alice %braquage_top_4_name% %braquage_top_0_value% %braquage_top_x_name% %braquage_top_1_rank%"),
                "[PlaceholderAPI] %braquage_top_4_name% %braquage_top_0_value% %braquage_top_x_name% %braquage_top_1_rank%");
        // Only alice was online at the interest timer's first run, a minute of playing time.
        assertShows(run("papi alice %braquage_interet_alice% %braquage_interet_zoe%"), "[PlaceholderAPI] 60 %braquage_interet_zoe%");
    }

    @Test
    void commandErrorsShowTheUsageOrARefusal() throws Exception {
        start();
        run("join alice");

        // An unknown subcommand gives the /bank usage.
        assertShows(run("alice /bank vider"), "[alice] /bank <withdraw|deposit|info>");
        // The console is not a player, so even info is refused.
        assertShows(run("bank info"), "[console] [Braquage] Seul un joueur peut exécuter cette commande.");
        assertShows(run("alice /bank withdraw"), "[alice] /bank withdraw [montant]");
        // A player without braquage.start is refused the start.
        assertShows(run("alice /braquage start"), "[alice] [Braquage] Vous n'avez pas la permission d'exécuter cette commande.");
    }
}
