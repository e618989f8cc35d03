/*
 * Drives the client screens through Play scripts, where each string is one step and of reads back
 * a step's output by its text and, when the step repeats, its zero-based occurrence. The tests
 * cover the HUD's drawn text and fills, the menu opened by M, the stats screen opened by P, and
 * the death screen and its respawn. They also check that stats survive a quit and rejoin.
 * withConfig runs a script over the given config text.
 */
package DA.daswordartonmine;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ClientScreensTest {

    @Test
    void hudDrawsTheFrameNameLevelFloorAndPopups() {
        // One zombie kill gives 50 XP and a "+50 XP" popup; by the second hud, 60 ticks later, the
        // popup is gone.
        Play play = Play.run("join Alice", "biome dark_forest", "kill Alice zombie 20", "hud", "tick 60", "hud");
        String hud = play.of("hud", 0);
        assertFalse(hud.contains("vanilla player_health"));
        assertTrue(hud.contains("vanilla food_level"));
        assertTrue(hud.contains("blit daswordartonmine:textures/gui/hud.png"));
        assertTrue(hud.contains("text \"Alice\""));
        assertTrue(hud.contains("text \"Lv.1\""));
        // Half of the 120 px XP bar at the 0.75 scale.
        assertTrue(hud.contains("fill 20,47 65,49 #FF4488FF"));
        assertTrue(hud.contains("text \"Floor: Dark Forest\""));
        assertTrue(hud.contains("text \"+50 XP\""));
        assertFalse(play.of("hud", 1).contains("+50 XP"));
        // hideVanillaHunger removes the food_level element that the default run keeps.
        Play hunger = Play.withConfig("[vanilla_hud_hiding]\nhideVanillaHunger = true\n", "join Alice", "hud");
        assertFalse(hunger.of("hud").contains("vanilla food_level"));
    }

    @Test
    void menuKeyOpensTheMenuWhoseItemsWork() {
        // Two zombie kills reach level 2, so points can be spent. screen 0 is read before any tick
        // and is still none, so a key press opens its screen only after a tick.
        Play play = Play.run("join Alice", "kill Alice zombie 20", "kill Alice zombie 20", "key M", "screen", "tick", "screen",
                "click 213 88", "screen", "click 213 172", "click 213 106", "click 213 78", "screen", "click 213 165",
                "click 213 144", "screen", "key M", "tick", "key ESC", "screen");
        assertTrue(play.of("screen", 0).contains("[screen] none"));
        assertTrue(play.of("screen", 1).contains("text \"MENU\""));
        assertTrue(play.of("screen", 2).contains("text \"PLAYER STATUS\""));
        assertTrue(play.of("screen", 2).contains("text \"Mobs Killed: 2\""));
        // The [+] click goes through PacketSpendSkillPoint, and the sync changes the label.
        assertTrue(play.of("screen", 3).contains("text \"STR: 2  [+]\""));
        // Level 2 gives 3 points; one spent on STR leaves 2.
        assertTrue(play.of("screen", 3).contains("text \"Available: 2\""));
        // A later click closes the menu, and reopening with M then pressing ESC closes it again.
        assertTrue(play.of("screen", 4).contains("[screen] none"));
        assertTrue(play.of("screen", 5).contains("[screen] none"));
    }

    @Test
    void statsKeyOpensTheStatsScreen() {
        Play play = Play.run("join Alice", "key P", "tick", "screen", "key ESC", "screen");
        // The stats screen shows the player's name.
        assertTrue(play.of("screen", 0).contains("[screen] SaoStatsScreen"));
        assertTrue(play.of("screen", 0).contains("text \"Alice\""));
        assertTrue(play.of("screen", 1).contains("[screen] none"));
    }

    @Test
    void deathShowsTheSaoScreenAndAClickAfterTheDelayRespawns() {
        // Bob's hit of 20 kills Alice. A click after 20 ticks leaves the death screen up, one more
        // tick shows the respawn prompt, and the next click respawns her.
        Play play = Play.run("join Alice", "join Bob", "kill Alice zombie 20", "hit Bob Alice 20", "screen", "tick 20",
                "click 200 200", "screen", "tick", "screen", "click 200 200", "screen", "Alice /sao stats", "hud");
        assertTrue(play.of("screen", 0).contains("[screen] CustomDeathScreen"));
        assertTrue(play.of("screen", 0).contains("blit daswordartonmine:textures/gui/dead.png"));
        assertTrue(play.of("screen", 1).contains("[screen] CustomDeathScreen"));
        assertTrue(play.of("screen", 2).contains("text \"[ Click to respawn ]\""));
        assertTrue(play.of("screen", 3).contains("[screen] none"));
        // 30% of 50 XP is lost; the respawn sync brings 35 to the client's XP bar.
        assertTrue(play.of("Alice /sao stats").contains("XP: 35/100"));
        // 35 of 100 XP is 42 of 120 px, or 31.5 at 0.75, so the bar ends at x 20+31 = 51.
        assertTrue(play.of("hud").contains("fill 20,47 51,49 #FF4488FF"));
        // With the SAO screen off, the vanilla DeathScreen appears instead.
        Play vanilla = Play.withConfig("[death_screen]\nenableSaoDeathScreen = false\n", "join Alice", "join Bob", "hit Bob Alice 20", "screen");
        assertTrue(vanilla.of("screen").contains("[screen] DeathScreen"));
    }

    @Test
    void dataSurvivesQuitAndJoin() {
        // Bob's 150 XP from three kills takes him to level 2 with 50 left over. One of his 3
        // points goes to agility, and his kill of Carol is read back after the quit and join.
        Play play = Play.run("join Alice", "join Bob", "join Carol", "kill Bob zombie 20", "kill Bob zombie 20", "kill Bob zombie 20",
                "Bob /sao spend agility", "hit Bob Carol 20", "respawn Carol", "quit Bob", "join Bob", "Bob /sao stats");
        assertTrue(play.of("Bob /sao stats").contains("Level: 2 | XP: 50/114"));
        assertTrue(play.of("Bob /sao stats").contains("STR:1 AGI:2 VIT:1 Points:2"));
        assertTrue(play.of("Bob /sao stats").contains("Kills: 3 mobs, 1 players"));
    }
}
