/*
 * Exercises DuelManager through Play scripts: challenge, accept or decline by menu or command, the
 * half-HP and death endings, refusals, and kill and death counts outside duels. ACCEPTED is a
 * shared opening in which Bob challenges Alice and she accepts in the menu; with appends more
 * steps to it.
 */
package DA.daswordartonmine;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DuelTest {

    /**
     * The click at 213 69 is the Accept item and 213 88 the Decline item, as the first two tests
     * show.
     */
    private static final String[] ACCEPTED = { "join Alice", "join Bob", "Bob /sao duel challenge Alice", "key M", "tick", "click 213 69" };

    /**
     * Builds a new array of first followed by more, leaving first unchanged so every test can
     * reuse ACCEPTED.
     */
    private static String[] with(String[] first, String... more) {
        String[] all = java.util.Arrays.copyOf(first, first.length + more.length);
        System.arraycopy(more, 0, all, first.length, more.length);
        return all;
    }

    @Test
    void challengeReachesTheMenuAndAcceptStartsTheDuel() {
        // The hud step right after the challenge shows the "Duel Request" toast, and the menu
        // lists Accept and Decline for Bob.
        Play play = Play.run("join Alice", "join Bob", "Bob /sao duel challenge Alice", "hud", "key M", "tick", "screen", "click 213 69", "screen");
        assertTrue(play.of("Bob /sao duel challenge Alice").contains("[Bob] §a[SAO] Duel request sent to Alice"));
        assertTrue(play.of("hud").contains("text \"Duel Request\""));
        assertTrue(play.of("screen", 0).contains("text \"Accept Duel: Bob\""));
        assertTrue(play.of("screen", 0).contains("text \"Decline Duel\""));
        assertTrue(play.of("click 213 69").contains("[Bob] §6[SAO] Duel started: Bob vs Alice!"));
        assertTrue(play.of("click 213 69").contains("[Alice] §6[SAO] Duel started: Bob vs Alice!"));
        assertFalse(play.of("screen", 1).contains("Accept Duel"));
    }

    @Test
    void declineThroughTheMenuOrTheCommand() {
        // Both declines leave no duel, so Bob's hit of 15 lands in full, taking Alice from 20 to
        // 5.
        Play play = Play.run("join Alice", "join Bob", "Bob /sao duel challenge Alice", "key M", "tick", "click 213 88",
                "Bob /sao duel challenge Alice", "Alice /sao duel deny", "hit Bob Alice 15");
        assertTrue(play.of("click 213 88").contains("[Bob] §e[SAO] Alice declined your duel request."));
        assertTrue(play.of("Alice /sao duel deny").contains("[Bob] §e[SAO] Alice declined your duel request."));
        // A newer request replaces the older one.
        Play replaced = Play.run("join Alice", "join Bob", "join Carol", "Bob /sao duel challenge Alice", "Carol /sao duel challenge Alice",
                "key M", "tick", "click 213 69");
        assertTrue(replaced.of("click 213 69").contains("[Alice] §6[SAO] Duel started: Carol vs Alice!"));
        assertTrue(play.of("hit Bob Alice 15").contains("20.0 -> 5.0"));
    }

    @Test
    void halfHpDuelEndsBeforeTheLoserFallsToHalf() {
        // The 5 hit leaves Alice at 15. The first 6 hit would leave 9, below 10, so it is
        // cancelled and the duel ends with a Defeat toast; the same hit afterwards lands.
        Play play = Play.run(with(ACCEPTED, "hit Bob Alice 5", "hit Bob Alice 6", "hud", "hit Bob Alice 6"));
        assertTrue(play.of("hit Bob Alice 5").contains("20.0 -> 15.0"));
        assertTrue(play.of("hit Bob Alice 6", 0).contains("cancelled"));
        assertTrue(play.all.contains("[Bob] §6[SAO] You won the duel against Alice!"));
        assertTrue(play.all.contains("[Alice] §c[SAO] You lost the duel against Bob."));
        assertTrue(play.of("hud").contains("text \"Defeat\""));
        // The duel is over, so the next hit lands.
        assertTrue(play.of("hit Bob Alice 6", 1).contains("15.0 -> 9.0"));
    }

    @Test
    void deathDuelEndsAtDeathWithoutAPlayerKill() {
        // With half-HP mode off, the first 15 leaves 5 and the second kills. Bob wins, and no
        // player kill is counted.
        Play play = Play.withConfig("[combat]\nduelHalfHpMode = false\n", with(ACCEPTED, "hit Bob Alice 15", "hit Bob Alice 15", "Bob /sao stats"));
        assertTrue(play.of("hit Bob Alice 15", 0).contains("20.0 -> 5.0"));
        assertTrue(play.of("hit Bob Alice 15", 1).contains("[Bob] §6[SAO] You won the duel against Alice!"));
        assertTrue(play.of("Bob /sao stats").contains("0 players"));
    }

    @Test
    void refusals() {
        // The timeout of 10 is 200 ticks, so after tick 201 Alice's deny finds the request
        // expired. Carol at 30 blocks is past the 10-block limit, and the accept command only
        // points to the GUI.
        Play play = Play.withConfig("[combat]\nduelRequestTimeout = 10\n", "join Alice", "join Bob", "join Carol",
                "Bob /sao duel cancel", "Bob /sao duel challenge Bob", "move Carol 30 64 0", "Carol /sao duel challenge Bob",
                "Bob /sao duel challenge Alice", "tick 201", "Alice /sao duel deny", "Carol /sao duel accept",
                "Bob /sao duel challenge Alice", "Bob /sao duel cancel", "Bob /sao duel challenge Alice", "key M", "tick", "click 213 69",
                "move Carol 0 64 0", "Carol /sao duel challenge Bob", "Bob /sao duel challenge Carol", "Alice /sao duel cancel");
        assertTrue(play.of("Bob /sao duel cancel", 0).contains("[Bob] §c[SAO] Nothing to cancel!"));
        assertTrue(play.of("Bob /sao duel challenge Bob").contains("[Bob] §c[SAO] You cannot duel yourself!"));
        assertTrue(play.of("Carol /sao duel challenge Bob", 0).contains("[Carol] §c[SAO] Bob is too far away! (max 10 blocks)"));
        assertTrue(play.of("Alice /sao duel deny").contains("[Alice] §c[SAO] The duel request has expired!"));
        assertTrue(play.of("Carol /sao duel accept").contains("[Carol] §e[SAO] Use the GUI button"));
        assertTrue(play.of("Bob /sao duel cancel", 1).contains("[Alice] §e[SAO] Bob withdrew the duel request."));
        // After the menu accept, Bob and Alice are dueling, so both new challenges are refused and
        // Alice's cancel tells Bob.
        assertTrue(play.of("Carol /sao duel challenge Bob", 1).contains("[Carol] §c[SAO] Bob is already in a duel!"));
        assertTrue(play.of("Bob /sao duel challenge Carol").contains("[Bob] §c[SAO] You are already in a duel!"));
        assertTrue(play.of("Alice /sao duel cancel").contains("[Bob] §e[SAO] Alice cancelled the duel."));
        Play off = Play.withConfig("[combat]\nenableDuelSystem = false\n", "join Alice", "join Bob", "Bob /sao duel challenge Alice");
        assertTrue(off.of("Bob /sao duel challenge Alice").contains("[Bob] §c[SAO] Duels are disabled!"));
    }

    @Test
    void killsOutsideADuelCountForTheKillerAndDeathsForTheDead() {
        // Alice kills Bob three times outside a duel for 3 player kills. Bob then kills Alice, and
        // her one death is still counted on her stats screen after she respawns by click.
        Play play = Play.run("join Alice", "join Bob", "hit Alice Bob 20", "respawn Bob", "hit Alice Bob 20", "respawn Bob",
                "Alice /sao stats", "hit Alice Bob 20", "respawn Bob", "hit Bob Alice 20", "tick 21", "click 200 200",
                "Alice /sao stats", "key P", "tick", "screen");
        assertTrue(play.of("Alice /sao stats", 0).contains("Kills: 0 mobs, 2 players"));
        assertTrue(play.of("Alice /sao stats", 1).contains("Kills: 0 mobs, 3 players"));
        String stats = play.of("screen");
        assertTrue(stats.contains("text \"orange\""));
        assertTrue(stats.contains("text \"3\" 309,179 #FFFF4444"));
        // The death counted before the respawn survives it.
        assertTrue(stats.contains("text \"1\" 309,191 #FF888888"));
    }
}
