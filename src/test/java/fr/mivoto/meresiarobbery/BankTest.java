/*
 * Checks the bank through console lines. Deposits and withdrawals move whole amounts between a
 * player's wallet and the bank balance kept in the players table. The info command reports what a
 * robbery could take from the other players' banks. Interest of 2% is paid each time the saved
 * playing-time countdown is reached. Each test starts a fresh server on an emptied database, so
 * every balance begins at zero.
 */
package fr.mivoto.meresiarobbery;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The bank commands and its interest.
 */
class BankTest extends ServerCase {

    /**
     * start() with no replacements lets the plug-in write its own default config.yml, so every
     * figure checked below comes from those defaults.
     */
    @BeforeEach
    void startServer() throws Exception {
        start();
    }

    @Test
    void depositMovesWholeAmountsFromTheWalletToTheBank() throws Exception {
        run("join alice\nmoney alice 500");

        // 500 in the wallet less the 200 deposited leaves 300; the table stores the bank balance
        // as a double, hence "200.0".
        assertShows(run("alice /bank deposit 200"), "[alice] [Braquage] Vous avez bien déposer 200.00 dans la banque.");
        assertEquals(300, wallet("alice"));
        assertEquals("200.0", column("alice", "money"));

        // A fraction and a negative amount both give the usage line and move nothing; 301 is
        // refused because only 300 is left in the wallet, so both balances stay as they were.
        assertShows(run("alice /bank deposit 12.5\nalice /bank deposit -5"), "[alice] /bank deposit [montant]\n[alice] /bank deposit [montant]");
        assertShows(run("alice /bank deposit 301"), "Vous ne possèder pas 301.00 sur votre compte.");
        assertEquals(300, wallet("alice"));
        assertEquals("200.0", column("alice", "money"));
    }

    @Test
    void withdrawMovesMoneyBackUnlessARobberyRuns() throws Exception {
        // bob now has 500 in the wallet and 1000 in the bank, so withdrawing 400 gives 900 and
        // 600.
        threePlayersAndABank();

        assertShows(run("bob /bank withdraw 400"), "[bob] [Braquage] Vous avez bien retirer 400.00 de la banque.");
        assertEquals(900, wallet("bob"));
        assertEquals("600.0", column("bob", "money"));

        // 601 exceeds the 600 left in the bank, and 1.5 is not a whole amount.
        assertShows(run("bob /bank withdraw 601"), "Vous ne possèder pas 601.00 à la banque.");
        assertShows(run("bob /bank withdraw 1.5"), "[bob] /bank withdraw [montant]");
        // While alice's robbery runs, bob's withdrawal is refused and his balances stay at 900 and
        // 600.
        assertShows(run("alice /braquage start\nbob /bank withdraw 100"), "[bob] [Braquage] Lors d'un braquage tu ne peux pas retirer d'argent.");
        assertEquals(900, wallet("bob"));
        assertEquals("600.0", column("bob", "money"));
    }

    @Test
    void infoShowsTheStealableSumOrThatItIsBelowTheMinimum() throws Exception {
        // A bank total of 900 is shown as too small to rob.
        run("join alice\njoin bob\nmoney bob 900\nbob /bank deposit 900");
        assertShows(run("alice /bank info"), "[alice] [Braquage] Vous ne pouvez actuellement rien voler. La somme est trop faible.");

        // With 1000 in bob's bank alice may steal 100, while bob, whose own bank does not count
        // and alice's is empty, can steal nothing.
        run("money bob 100\nbob /bank deposit 100");
        assertShows(run("alice /bank info\nbob /bank info"), "[alice] [Braquage] Vous pouvez actuellement voler 100.00.",
                "[bob] [Braquage] Vous ne pouvez actuellement rien voler.");
    }

    @Test
    void theStealableSumIsCappedAtTheMaximum() throws Exception {
        run("join alice\njoin bob\nmoney bob 50000\nbob /bank deposit 50000");

        // 50000 in the bank still gives only 1000, the default stealMaximum that RobberyTest
        // lowers to 150.
        assertShows(run("alice /bank info"), "Vous pouvez actuellement voler 1000.00.");
    }

    @Test
    void interetShowsTheBankBalance() {
        run("join alice\nmoney alice 1234\nalice /bank deposit 1234");

        assertShows(run("alice /braquage interet"), "[alice] [Braquage] Vous possédez actuellement 1234.00 dans la banque.");
    }

    @Test
    void interestIsPaidOnceTheCountdownIsReachedThenCountsAgain() throws Exception {
        // The deposit restarts alice's countdown, and one wait of 60 does not reach it, so the
        // saved balance is still 1000.
        run("join alice\nmoney alice 1000\nalice /bank deposit 1000\nwait 60");
        assertEquals("1000.0", column("alice", "money"));

        // The next 60 reach it: 2% of 1000 pays 20, saved at once as 1020, and the saved
        // playingTime goes back to 0.
        assertShows(run("wait 60"), "[alice] [Braquage] Vous avez gagné(e) 20.00 grâce aux intérêts de la banque.");
        assertEquals("1020.0", column("alice", "money"));
        assertEquals("0", column("alice", "playingTime"));

        // After the reset one wait of 60 pays nothing again and the second pays 2% of 1020, 20.40,
        // so interest compounds on the bank balance.
        assertHides(run("wait 60"), "intérêts");
        assertShows(run("wait 60"), "Vous avez gagné(e) 20.40 grâce aux intérêts de la banque.");
    }
}
