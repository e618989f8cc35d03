/*
 * Checks leveling through Play scripts: XP from mob kills, level-ups and their skill points,
 * config that scales, disables or rejects XP settings, and the level-up HUD animation. It also
 * checks how strength and vitality change damage and max health. The expected numbers are read
 * from stats output and HUD draw commands.
 */
package DA.daswordartonmine;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LevelingTest {

    @Test
    void mobKillsGiveXpLevelsAndPopups() {
        Play play = Play.run("join Alice", "kill Alice zombie 20", "Alice /sao stats", "hud",
                "kill Alice zombie 20", "Alice /sao stats", "kill Alice chicken 1", "Alice /sao stats");
        // One zombie kill gives 50 of the 100 XP that level 1 needs.
        assertTrue(play.of("Alice /sao stats", 0).contains("Level: 1 | XP: 50/100"));
        assertTrue(play.of("Alice /sao stats", 0).contains("Kills: 1 mobs"));
        assertTrue(play.of("hud").contains("text \"+50 XP\""));
        // 100 XP spends level 1's requirement; level 2 needs 115 with the default scaling.
        assertTrue(play.of("Alice /sao stats", 1).contains("Level: 2 | XP: 0/114"));
        assertTrue(play.of("Alice /sao stats", 1).contains("Points:3"));
        // The chicken kill after the level-up moves XP from 0 to 5.
        assertTrue(play.of("Alice /sao stats", 2).contains("Level: 2 | XP: 5/114"));
    }

    @Test
    void configScalesOrDisablesXp() {
        // With the multiplier at 5.0 the chicken kill gives 20 XP, while with leveling off a
        // zombie kill leaves XP at 0.
        Play doubled = Play.withConfig("[level_system]\nmobXpMultiplier = 5.0\n", "join Alice", "kill Alice chicken 4", "Alice /sao stats");
        assertTrue(doubled.of("Alice /sao stats").contains("XP: 20/100"));
        Play off = Play.withConfig("[level_system]\nenableLevelSystem = false\n", "join Alice", "kill Alice zombie 20", "Alice /sao stats");
        assertTrue(off.of("Alice /sao stats").contains("Level: 1 | XP: 0/100"));
        // A value out of its range falls back to the default.
        Play outOfRange = Play.withConfig("[level_system]\nmobXpMultiplier = 500.0\n", "join Alice", "kill Alice zombie 20", "Alice /sao stats");
        assertTrue(outOfRange.of("Alice /sao stats").contains("XP: 50/100"));
    }

    @Test
    void levelUpAnimationPlaysOnlyWhenTheLevelRises() {
        // The hud right after level 2 shows "LEVEL UP!", which is gone 100 ticks later. Adding 10
        // XP keeps the level with no animation, while 200 more passes 114 and shows Level 3.
        Play play = Play.run("join Alice", "op Alice", "kill Alice zombie 20", "kill Alice zombie 20", "hud", "tick 100", "hud",
                "Alice /sao admin addxp Alice 10", "hud", "Alice /sao admin addxp Alice 200", "hud");
        assertTrue(play.of("hud", 0).contains("text \"LEVEL UP!\""));
        assertTrue(play.of("hud", 0).contains("text \"Level 2\""));
        assertFalse(play.of("hud", 1).contains("LEVEL UP!"));
        assertFalse(play.of("hud", 2).contains("LEVEL UP!"));
        assertTrue(play.of("hud", 3).contains("text \"Level 3\""));
    }

    @Test
    void strengthMultipliesPlayerHits() {
        Play play = Play.run("join Alice", "join Bob", "kill Alice zombie 20", "kill Alice zombie 20",
                "Alice /sao spend strength", "Alice /sao spend strength", "hit Alice Bob 10");
        // Two points in strength make Alice's hit of 10 take Bob from 20 to 9.
        assertTrue(play.of("hit Alice Bob 10").contains("[hit] Alice -> Bob: 20.0 -> 9.0"));
    }

    @Test
    void vitalityRaisesMaxHealthAndSurvivesRespawn() {
        // One vitality point gives Bob a max of 22, kept through death and respawn, and the admin
        // reset returns it to 20.
        Play play = Play.run("join Alice", "join Bob", "op Alice", "kill Bob zombie 20", "kill Bob zombie 20",
                "Bob /sao spend vitality", "hit Alice Bob 1", "hit Alice Bob 30", "respawn Bob", "hit Alice Bob 1",
                "Alice /sao admin resetplayer Bob", "hit Alice Bob 1",
                "kill Alice zombie 20", "kill Alice zombie 20", "Alice /sao spend vitality", "hit Bob Alice 2", "hud");
        assertTrue(play.of("hit Alice Bob 1", 0).contains("(max 22.0)"));
        assertTrue(play.of("hit Alice Bob 1", 1).contains("(max 22.0)"));
        assertTrue(play.of("hit Alice Bob 1", 2).contains("(max 20.0)"));
        // The HUD bar is drawn against 22: 18 of 22 fills 157 of 192 px, 117 at the 0.75 scale.
        assertTrue(play.of("hud").contains("gradient 20,15 137,26"));
    }

    @Test
    void xpBarIsFullAtTheMaximumLevel() {
        // With maxLevel 2, 500 XP leaves Alice capped at level 2, where both bars are drawn full.
        Play play = Play.withConfig("[level_system]\nmaxLevel = 2\n", "join Alice", "op Alice", "Alice /sao admin addxp Alice 500", "hud", "key P", "tick", "screen");
        // 120 px at the 0.75 scale: the bar from 20 to 110 is exactly full.
        assertTrue(play.of("hud").contains("fill 20,47 110,49 #FF4488FF"));
        // The stats screen draws its dark track and then the gradient over the same 134 to 275
        // span, so the fill covers the whole track.
        assertTrue(play.of("screen").contains("fill 134,87 275,94 #FF222233\n  gradient 134,87 275,94 #FF4488FF"));
    }
}
