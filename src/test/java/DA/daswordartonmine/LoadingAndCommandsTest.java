/*
 * Checks that the mod loads with the expected registrations and that its /sao command tree answers
 * players, the console and operators as intended. Each test starts the host as a fresh Java
 * process through Play and feeds it action lines. It then asserts on the whole output or on the
 * text printed after one action. Where an action line repeats, the second argument of of picks its
 * zero-based occurrence.
 */
package DA.daswordartonmine;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LoadingAndCommandsTest {

    @Test
    void loadsTabPacketsAndCommandTree() {
        Play play = Play.run("tab", "join Alice", "Alice /sao", "Alice /sao stats");
        // The enqueued setup work registers the nine packets and logs the mod's start.
        assertTrue(play.all.contains("[SAO] Sword Art Online mod initialized!"));
        // This is the host's load summary: registered items and creative tabs, messages summed
        // over every network channel, key mappings and HUD overlays.
        assertTrue(play.all.contains("4 items, 1 creative tabs, 9 network messages, 2 key mappings, 1 HUD overlays"));
        assertTrue(play.of("tab").contains("[tab] Sword Art Online (icon teleport_crystal): teleport_crystal healing_crystal corridor_crystal recording_crystal"));
        // A bare /sao ends on a node with no command, which the dispatcher reports as incomplete.
        assertTrue(play.of("Alice /sao").contains("[Alice] error: Unknown or incomplete command"));
    }

    @Test
    void loginSyncsAndStatsNeedsAPlayer() {
        // The config is written into the fresh working folder before the host starts, so it is
        // read at load. Key P presses the mapping bound to P, and the tick after it posts the
        // client tick events before the screen is printed.
        Play play = Play.withConfig("[level_system]\nbaseXpPerLevel = 200\n", "join Alice", "key P", "tick", "screen", "Alice /sao stats", "console /sao stats");
        // Only the login sync can have told the client the requirement of 200.
        assertTrue(play.of("screen").contains("text \"0/200\""));
        assertTrue(play.of("Alice /sao stats").contains("[Alice] §6[SAO] Level: 1 | XP: 0/200\n"
                + "[Alice] §6[SAO] STR:1 AGI:1 VIT:1 Points:0\n"
                + "[Alice] §6[SAO] Title: Beginner | Kills: 0 mobs, 0 players\n"));
        // The console runs with no player but at permission level 4, so this refusal comes from
        // the missing player and not from permissions.
        assertTrue(play.of("console /sao stats").contains("[console] error: A player is required to run this command here"));
    }

    @Test
    void spendsPointsAndRefusesWithoutThemOrForUnknownStats() {
        Play play = Play.run("join Alice", "Alice /sao spend strength", "kill Alice zombie 20", "kill Alice zombie 20",
                "Alice /sao spend strength", "Alice /sao spend agility", "Alice /sao spend luck", "Alice /sao spend VITALITY", "Alice /sao stats");
        String failed = "§c[SAO] Failed! (no points or invalid stat: strength/agility/vitality)";
        // Index 0 is the first spend, made before either kill, when no points exist yet.
        assertTrue(play.of("Alice /sao spend strength", 0).contains(failed));
        assertTrue(play.of("Alice /sao spend strength", 1).contains("§a[SAO] STRENGTH increased!"));
        assertTrue(play.of("Alice /sao spend luck").contains(failed));
        assertTrue(play.of("Alice /sao spend VITALITY").contains("§a[SAO] VITALITY increased!"));
        // Three spends succeeded, each raising its stat from 1 to 2, and Points:0 shows they used
        // up every point the two kills earned.
        assertTrue(play.of("Alice /sao stats").contains("STR:2 AGI:2 VIT:2 Points:0"));
    }

    @Test
    void adminCommandsNeedAnOpAndALevelInRange() {
        Play play = Play.run("join Alice", "join Bob", "Bob /sao admin setlevel Alice 5", "op Bob",
                "Bob /sao admin setlevel Alice 0", "Bob /sao admin setlevel Alice 7", "Bob /sao admin addxp Alice 30",
                "Alice /sao stats", "Bob /sao admin resetplayer Alice", "Bob /sao admin addxp Carol 5", "Alice /sao stats");
        // Before the op, Bob may not use the admin node, and the dispatcher treats a node its
        // source may not use as unknown.
        assertTrue(play.of("Bob /sao admin setlevel Alice 5").contains("[Bob] error: Unknown command at 'admin'"));
        assertTrue(play.of("Bob /sao admin setlevel Alice 0").contains("Integer must not be less than 1, found 0"));
        assertTrue(play.of("Bob /sao admin setlevel Alice 7").contains("[Bob] §a[SAO] Set Alice to level 7"));
        assertTrue(play.of("Bob /sao admin addxp Alice 30").contains("[Bob] §a[SAO] +30 XP for Alice"));
        assertTrue(play.of("Alice /sao stats", 0).contains("Level: 7 | XP: 30/"));
        assertTrue(play.of("Bob /sao admin resetplayer Alice").contains("[Bob] §a[SAO] Alice reset!"));
        assertTrue(play.of("Bob /sao admin addxp Carol 5").contains("No player was found"));
        assertTrue(play.of("Alice /sao stats", 1).contains("Level: 1 | XP: 0/100"));
        // The host prints [error] only when an action throws, while a command failure prints as
        // the player's own error line.
        assertFalse(play.all.contains("[error]"));
    }
}
