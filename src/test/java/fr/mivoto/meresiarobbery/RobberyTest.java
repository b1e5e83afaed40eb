/*
 * Checks a robbery through console lines and what the server prints from LuckPerms, the WorldGuard
 * region, the boss bar and particles. The robbery is announced between one and ten seconds after
 * alice starts it, followed by a countdown. When the countdown runs out the robber is paid from
 * the other players' banks. A robber found by a hit or leaving the spawn region pays 50 and is
 * jailed at once. A robber who quits is kept in the sanctions table and jailed at the next join.
 */
package fr.mivoto.meresiarobbery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.sql.Connection;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.junit.jupiter.api.Test;

/**
 * A robbery: its start and refusals, its three ends, the robber who quits, and what the robber
 * cannot do meanwhile.
 */
class RobberyTest extends ServerCase {

    @Test
    void startDeniesFlyThenBroadcastsAndCountsDown() throws Exception {
        start();
        threePlayersAndABank();

        // One second after the start, fly is denied through LuckPerms and the spawn region's flag,
        // bob is told flight is not allowed, and only the robber sees the particles; nothing is
        // announced yet.
        final String started = run("alice /braquage start\nwait 1");
        assertShows(started, "[alice] [Braquage] Vous avez lancer un braquage ! Ne sortez pas de la zone du spawn !",
                "[LuckPerms] group default: add essentials.fly=false", "[region spawn] flag fly set to DENY",
                "[bob] flight not allowed", "[particles] alice was shown");
        assertHides(started, "[particles] bob");
        assertHides(started, "en jeu");

        // By twelve more seconds the announcement has come: bob's 1000 and carol's 2000 give 300.0
        // at stake, the countdown is 40 seconds with three players, and 39 of 40 seconds, 97.5%,
        // shows as 98%; bob now sees the particles.
        final String broadcast = run("wait 12");
        assertShows(broadcast, "[bob] [Braquage] alice braque la banque ! 300.0 en jeu, trouvez-le dans les 40 secondes !",
                "[boss bar] shown to [alice, bob, carol]", "[boss bar] Braquage de alice : 300.0 - 40s (100%)",
                "[boss bar] Braquage de alice : 300.0 - 39s (98%)", "[particles] bob was shown");
    }

    @Test
    void startIsRefusedUntilEveryConditionHolds() throws Exception {
        start();
        // alice holds the permission but has no money, and only two players are online.
        run("join alice\njoin bob\nlp user alice permission set braquage.start true");

        // Each following line clears one refusal and meets the next: no money, then too few
        // players, then an empty bank, then alice outside spawn.
        assertShows(run("alice /braquage start"), "[alice] [Braquage] Tu n'as pas assez d'argent pour faire un braquage.");
        assertShows(run("money alice 500\nalice /braquage start"), "[alice] [Braquage] Il faut au moins 3 joueur pour pouvoir faire un braquage.");
        assertShows(run("join carol\nalice /braquage start"), "[alice] [Braquage] Il n'y a pas assez dans la banque pour faire un braquage.");
        run("money bob 1000\nbob /bank deposit 1000");
        // x 11 lies outside the spawn region, while the move back to x 0 puts her inside.
        assertShows(run("move alice 11 65 0\nalice /braquage start"), "[alice] [Braquage] Vous devez vous trouvez au spawn pour faire un braquage.");
        // bob lacks braquage.start, so he is refused before any other condition is reported.
        assertShows(run("bob /braquage start"), "[bob] [Braquage] Vous n'avez pas la permission d'exécuter cette commande.");
        // None of the refused starts began a robbery: nothing is announced within 11 seconds.
        assertHides(run("wait 11"), "braque la banque");

        run("move alice 0 65 0\nalice /braquage start\nlp user carol permission set braquage.start true\nmoney carol 100");
        // A second robbery is refused while alice's runs.
        assertShows(run("carol /braquage start"), "[carol] [Braquage] Un braquage est déjà en cours.");
    }

    @Test
    void theRobberWinsWhenTheCountdownEnds() throws Exception {
        start();
        threePlayersAndABank();

        // 52 seconds cover the wait before the announcement and the 40-second countdown.
        final String end = run("alice /braquage start\nwait 52");
        // Each victim loses a tenth of their bank, 100 of bob's 1000 and 200 of carol's 2000, and
        // alice's wallet gains the 300; fly is given back, the region flag is removed and alice's
        // braquage.start is taken away.
        assertShows(end, "[bob] [Braquage] alice vous a volé(e) 100.00 dans la banque.",
                "[carol] [Braquage] alice vous a volé(e) 200.00 dans la banque.",
                "[alice] [Braquage] Bravo ! Vous avez gagné, vous avez volé(e) un total de 300.00.",
                "[boss bar] hidden", "[LuckPerms] group default: add essentials.fly=true", "[region spawn] flag fly removed",
                "[LuckPerms] user alice: remove braquage.start=true", "[other plug-in] CONSOLE runs: say alice a réussi son braquage !");
        assertEquals("900.0", column("bob", "money"));
        assertEquals("1800.0", column("carol", "money"));
        // A win adds one robbery point.
        assertEquals("1", column("alice", "robberyPoint"));
        assertEquals(800, wallet("alice"));
        // Without braquage.start, alice cannot start again.
        assertShows(run("alice /braquage start"), "Vous n'avez pas la permission");
    }

    @Test
    void aCappedRobberySplitsTheMaximumAndNoBankGoesBelowZero() throws Exception {
        // stealMaximum is lowered to 150, below the 1 plus 200 that a tenth of each bank would
        // give.
        start("stealMaximum: 1000.0", "stealMaximum: 150.0");
        run("join alice\njoin bob\njoin carol\nmoney alice 500\nmoney bob 10\nmoney carol 2000\n"
                + "bob /bank deposit 10\ncarol /bank deposit 2000\nlp user alice permission set braquage.start true");

        // The 150 is split into two shares of 75: carol's bank drops from 2000 to 1925 and bob's
        // 10 to 0 rather than -65, while alice still receives the full 150, 500 + 150 = 650.
        assertShows(run("alice /braquage start\nwait 52"), "[carol] [Braquage] alice vous a volé(e) 75.00 dans la banque.");
        assertEquals("0.0", column("bob", "money"));
        assertEquals("1925.0", column("carol", "money"));
        assertEquals(650, wallet("alice"));
    }

    @Test
    void theCountdownIsFlooredAtTheMinimumTime() throws Exception {
        start();
        threePlayersAndABank();
        run("join dave\njoin erin");

        // Five players give a countdown of 30 seconds, the minimum, where three gave 40.
        assertShows(run("alice /braquage start\nwait 10"), "trouvez-le dans les 30 secondes !");
    }

    @Test
    void theRobberFoundByAPlayerIsSanctioned() throws Exception {
        start();
        threePlayersAndABank();

        // Protection cancels carol's hit on alice, so that hit does not count as finding the
        // robber.
        console.getServer().getPluginManager().registerEvents(new Protection(), null);
        assertHides(run("alice /braquage start\nwait 11\nattack carol alice"), "trouvé");

        // bob's hit counts: 50 passes from alice to bob, 500 - 50 = 450 and 500 + 50 = 550,
        // alice's robbery points drop to -1, bob's bank keeps its 1000, and the console runs the
        // jail and say commands.
        final String found = run("attack bob alice");
        assertShows(found, "[bob] [Braquage] Vous avez trouvé(e) le braqueur, vous gagnez 50.0.",
                "[alice] [Braquage] Vous avez été trouvé(e) par bob. Vous allez donc être sanctionné(e).",
                "[carol] [Braquage] bob a trouvé le braqueur alice. L'argent de la banque est sauvé !",
                "[other plug-in] CONSOLE runs: jail alice prison 5m", "[other plug-in] CONSOLE runs: say alice a été arrêté(e) !",
                "[boss bar] hidden");
        assertEquals(550, wallet("bob"));
        assertEquals(450, wallet("alice"));
        assertEquals("-1", column("alice", "robberyPoint"));
        assertEquals("1000.0", column("bob", "money"));
    }

    @Test
    void theRobberWhoLeavesSpawnIsSanctionedAtOnce() throws Exception {
        start();
        threePlayersAndABank();

        // x 11 is outside spawn, so leaving it sanctions alice at once with the same 50 taken, and
        // ends the robbery so bob may withdraw again.
        final String left = run("alice /braquage start\nmove alice 11 65 0");
        assertShows(left, "[alice] [Braquage] Vous devez rester dans la zone du spawn pour continuer le braquage.",
                "[other plug-in] CONSOLE runs: jail alice prison 5m", "[bob] [Braquage] alice est sortit de la zone du spawn, le braquage est donc annulé !");
        assertEquals(450, wallet("alice"));
        assertShows(run("bob /bank withdraw 100"), "Vous avez bien retirer 100.00 de la banque.");
    }

    @Test
    void theRobberWhoQuitsIsSanctionedAtTheNextJoinEvenAfterARestart() throws Exception {
        start();
        threePlayersAndABank();

        // Quitting cancels the robbery and stores one sanction row, which outlasts the stop.
        assertShows(run("alice /braquage start\nquit alice"), "[bob] [Braquage] alice s'est déconnecté(e), le braquage est donc annulé !");
        assertEquals(1, sanctions());
        stop();

        start();
        // After the restart alice's join runs the jail command and deletes the row, so a later
        // quit and join jails her no more.
        assertShows(run("join alice"), "[other plug-in] CONSOLE runs: jail alice prison 5m",
                "[alice] [Braquage] Vous vous êtes déconnecté(e) du serveur alors que vous étiez en plein braquage.");
        assertEquals(0, sanctions());
        assertHides(run("quit alice\njoin alice"), "jail");
    }

    @Test
    void theRobberCannotRunCommandsOrUsePotionsButOthersCan() throws Exception {
        start();
        threePlayersAndABank();
        run("alice /braquage start");

        // During the robbery alice's command is blocked before /bank info can answer, drinking and
        // throwing potions are cancelled, a stick is still used and a potion effect on her is
        // cancelled.
        final String robber = run("alice /bank info\nuse alice potion\nuse alice splash_potion\nuse alice stick\neffect alice");
        assertShows(robber, "[alice] [Braquage] En braquage, vous ne pouvez pas exécuter de commandes.",
                "[server] alice uses potion: cancelled", "[server] alice uses splash_potion: cancelled",
                "[server] alice uses stick: done", "[server] potion effect on alice: cancelled");
        assertHides(robber, "voler");
        // The same actions by bob all go through.
        assertShows(run("bob /bank info\nuse bob potion\neffect bob"), "[bob] [Braquage] Vous pouvez actuellement voler",
                "[server] bob uses potion: done", "[server] potion effect on bob: done");
    }

    /**
     * Another plug-in that cancels carol's hits, as a protected area does.
     */
    public static class Protection implements Listener {

        /**
         * Cancels the hit when carol deals it and marks every other hit as not cancelled; the cast
         * needs the damager to be a player, as the attack lines make it.
         */
        @EventHandler
        public void protect(EntityDamageByEntityEvent event) {
            event.setCancelled(((Player) event.getDamager()).getName().equals("carol"));
        }
    }

    /**
     * Counts the rows of the sanctions table, one per robber who quit mid-robbery and has not
     * joined since.
     */
    private static int sanctions() throws Exception {
        try (Connection connection = connect()) {
            final var result = connection.createStatement().executeQuery("SELECT COUNT(*) FROM sanctions");
            result.next();
            return result.getInt(1);
        }
    }
}
