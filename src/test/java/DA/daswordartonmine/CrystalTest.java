/*
 * Checks the four crystals through Play scripts: where each teleports or how much it heals, the
 * chat and sound it gives, how many remain and the cooldown it sets. It also checks that the
 * recording crystal only shows a tooltip.
 */
package DA.daswordartonmine;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CrystalTest {

    @Test
    void teleportCrystalGoesToTheRespawnPointOrTheWorldSpawn() {
        Play play = Play.run("join Alice", "move Alice 40 70 40", "use Alice teleport_crystal", "use Alice teleport_crystal",
                "spawnpoint Alice 10 70 10", "tick 100", "use Alice teleport_crystal");
        // With no respawn point set, the first use goes to 0.5 65.0 0.5 and sets a 100 cooldown,
        // so the second use right after is refused. After the spawn point is set and 100 ticks
        // pass, the third use goes to 10.5 71.0 10.5.
        assertTrue(play.of("use Alice teleport_crystal", 0).contains("[tp] Alice 0.5 65.0 0.5\n[Alice] §b[SAO] Teleported to spawn!"));
        assertTrue(play.of("use Alice teleport_crystal", 0).contains("[use] teleport_crystal: CONSUME, 15 left, cooldown 100"));
        assertTrue(play.of("use Alice teleport_crystal", 1).contains("cooling down"));
        assertTrue(play.of("use Alice teleport_crystal", 2).contains("[tp] Alice 10.5 71.0 10.5\n[Alice] §b[SAO] Teleported to respawn point!"));
    }

    @Test
    void healingCrystalRestoresHalfOfMaxHealth() {
        // Bob's hit of 15 leaves Alice at 5; half of 20 is 10, so the crystal brings her to 15.
        Play play = Play.run("join Alice", "join Bob", "hit Bob Alice 15", "use Alice healing_crystal");
        assertTrue(play.of("use Alice healing_crystal").contains("[Alice] §a[SAO] Healed 10.0 HP!"));
        assertTrue(play.of("use Alice healing_crystal").contains("[sound] f_11852_"));
        assertTrue(play.of("use Alice healing_crystal").contains("CONSUME, 15 left, cooldown 60, health 15.0/20.0"));
    }

    @Test
    void corridorCrystalJoinsThePartyLeaderAndMembers() {
        // Bob's first use fails outside a party. Once in one, Alice goes to Bob at 50 64 50 and
        // Bob goes to leader Alice at 5 64 5, and Alice's one crystal is used up with a 200
        // cooldown.
        Play play = Play.run("join Alice", "join Bob", "use Bob corridor_crystal", "Alice /sao party invite Bob", "Bob /sao party accept",
                "move Bob 50 64 50", "use Alice corridor_crystal", "move Alice 5 64 5", "use Bob corridor_crystal");
        assertTrue(play.of("use Bob corridor_crystal", 0).contains("[Bob] §c[SAO] You must be in a party to use the Corridor Crystal!"));
        assertTrue(play.of("use Alice corridor_crystal").contains("[tp] Alice 50.0 64.0 50.0\n[Alice] §b[SAO] Teleported to Bob!"));
        assertTrue(play.of("use Alice corridor_crystal").contains("0 left, cooldown 200"));
        assertTrue(play.of("use Bob corridor_crystal", 1).contains("[tp] Bob 5.0 64.0 5.0\n[Bob] §b[SAO] Teleported to leader Alice!"));
    }

    @Test
    void recordingCrystalHasATooltipAndNoAction() {
        Play play = Play.run("join Alice", "tooltip recording_crystal", "use Alice recording_crystal");
        // The tooltip's first line, a stack size of 1 with a glint, and a PASS on use with no
        // cooldown.
        assertTrue(play.of("tooltip recording_crystal").contains("[tooltip] §7Recording Crystal\n"));
        assertTrue(play.of("tooltip recording_crystal").contains("stack size 1, glint"));
        assertTrue(play.of("use Alice recording_crystal").contains("[use] recording_crystal: PASS, 1 left, cooldown 0"));
    }
}
