/*
 * Checks floating damage numbers: a hit sends PacketDamageNumber to the hurt player and the amount
 * is drawn above their head. Nothing is sent or drawn when the config turns numbers off or a duel
 * cancels the hit.
 */
package DA.daswordartonmine;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DamageNumberTest {

    @Test
    void hitsFloatAboveTheHurtHeadAndExpire() {
        Play play = Play.run("join Alice", "join Bob", "move Bob 3 64 0", "hit Alice Bob 4", "world", "hit Alice Bob 4 crit", "world", "tick 40", "world");
        assertTrue(play.of("hit Alice Bob 4").contains("[net] -> Bob: PacketDamageNumber"));
        // Bob stands at y 64 and is 1.8 tall.
        assertTrue(play.of("world", 0).contains("text \"4.0\" at 3.00,65.70,0.00 #FFFFFFFF see_through"));
        // A crit adds "!" and a gold colour and sits 0.05 lower. Both numbers are gone 40 ticks
        // later.
        assertTrue(play.of("world", 1).contains("text \"4.0!\" at 3.00,65.65,0.00 #FFFFD700 see_through"));
        assertFalse(play.of("world", 2).contains("text"));
    }

    @Test
    void noNumbersWhenDisabledOrForACancelledHit() {
        Play off = Play.withConfig("[hud]\nenableDamageNumbers = false\n", "join Alice", "join Bob", "hit Bob Alice 4", "world");
        assertFalse(off.all.contains("PacketDamageNumber"));
        assertFalse(off.of("world").contains("text"));
        // In the half-HP duel, 12 from 20 would leave 8, at or below 10, so the hit is cancelled
        // and no number appears.
        Play duel = Play.run("join Alice", "join Bob", "Bob /sao duel challenge Alice", "key M", "tick", "click 213 69", "hit Bob Alice 12", "world");
        assertTrue(duel.of("hit Bob Alice 12").contains("cancelled"));
        assertFalse(duel.of("hit Bob Alice 12").contains("PacketDamageNumber"));
        assertFalse(duel.of("world").contains("text"));
    }
}
