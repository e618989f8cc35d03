/*
 * Plays party scenarios through the host and checks the chat replies to /sao party subcommands. It
 * also checks what the party display shows on the HUD and on the screen opened with M. Each play
 * begins with a freshly loaded mod, so no party state carries over between plays. The local
 * player, whose client draws the HUD and screens, is whoever joins first.
 */
package DA.daswordartonmine;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PartyTest {

    @Test
    void createInviteAcceptDenyLeaveAndDisband() {
        Play play = Play.run("join Alice", "join Bob", "join Carol", "Alice /sao party create", "Alice /sao party invite Bob",
                "Bob /sao party accept", "hud", "Alice /sao party invite Carol", "Carol /sao party deny", "Carol /sao party accept",
                "Bob /sao party leave", "Alice /sao party disband", "hud");
        assertTrue(play.of("Alice /sao party create").contains("[Alice] §a[SAO] Party created!"));
        assertTrue(play.of("Alice /sao party invite Bob").contains("[Bob] §e[SAO] Alice invited you to their party!"));
        assertTrue(play.of("Alice /sao party invite Bob").contains("[Alice] §a[SAO] Invitation sent to Bob"));
        assertTrue(play.of("Bob /sao party accept").contains("[Bob] §a[SAO] You joined the party!"));
        // The party list reaches the client of the player at this machine.
        assertTrue(play.of("hud", 0).contains("text \"Party\""));
        assertTrue(play.of("hud", 0).contains("text \"Lv.1 Alice\""));
        assertTrue(play.of("hud", 0).contains("text \"Lv.1 Bob\""));
        assertTrue(play.of("Carol /sao party deny").contains("[Carol] §e[SAO] Invitation declined."));
        // The deny just before used up Carol's invitation.
        assertTrue(play.of("Carol /sao party accept").contains("[Carol] §c[SAO] No pending invitation!"));
        assertTrue(play.of("Bob /sao party leave").contains("[Bob] §e[SAO] You left the party."));
        assertTrue(play.of("Alice /sao party disband").contains("[Alice] §e[SAO] The party has been disbanded."));
        // Index 1 is the HUD after the disband, which no longer draws a party panel.
        assertFalse(play.of("hud", 1).contains("Party"));
    }

    @Test
    void acceptIsRefusedForAMemberOfAnotherParty() {
        // Alice joined first, so the key, click and screen are her view. Bob makes his own party
        // between the invite and the accept.
        Play play = Play.run("join Alice", "join Bob", "Alice /sao party invite Bob", "Bob /sao party create",
                "Bob /sao party accept", "key M", "tick", "click 213 125", "screen");
        assertTrue(play.of("Bob /sao party accept").contains("[Bob] §c[SAO] You are already in a party!"));
        // Alice's party still holds her alone.
        assertTrue(play.of("screen").contains("text \"Lv.1 Alice [100%]\""));
        assertFalse(play.of("screen").contains("Bob"));
    }

    @Test
    void acceptIsRefusedWhenThePartyFilledSinceTheInvite() {
        // With a cap of two, Bob's acceptance fills Alice's party before Carol accepts her earlier
        // invite.
        Play play = Play.withConfig("[party]\nmaxPartySize = 2\n", "join Alice", "join Bob", "join Carol",
                "Alice /sao party invite Bob", "Alice /sao party invite Carol", "Bob /sao party accept", "Carol /sao party accept", "hud");
        assertTrue(play.of("Carol /sao party accept").contains("[Carol] §c[SAO] Party is full!"));
        assertFalse(play.of("hud").contains("Carol"));
    }

    @Test
    void leavingClearsTheLeaversPartyDisplay() {
        // Bob joins first here, so the HUD and screen are his. The second play below lets Alice
        // join first to see her side.
        Play bob = Play.run("join Bob", "join Alice", "Alice /sao party invite Bob", "Bob /sao party accept", "hud",
                "Bob /sao party leave", "hud", "key M", "tick", "click 213 125", "screen");
        assertTrue(bob.of("hud", 0).contains("text \"Lv.1 Bob\""));
        assertFalse(bob.of("hud", 1).contains("Party"));
        // Bob's own screen also falls back to showing no party.
        assertTrue(bob.of("screen").contains("text \"No party\""));
        Play alice = Play.run("join Alice", "join Bob", "Alice /sao party invite Bob", "Bob /sao party accept", "Bob /sao party leave", "hud");
        assertTrue(alice.of("hud").contains("text \"Lv.1 Alice\""));
        // Alice's display still shows her party, now without Bob.
        assertFalse(alice.of("hud").contains("Bob"));
    }
}
