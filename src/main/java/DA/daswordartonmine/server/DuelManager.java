/*
 * Runs player duels on the server with two static maps: pendingRequests, keyed by target, and
 * activeDuels, which holds each pair in both directions. sendDuelRequest checks config, self,
 * existing duels, dimension and distance before it stores a request and notifies both sides.
 * handleDuelResponse spends the request and, on acceptance, writes both map entries. The damage
 * and death handlers read activeDuels and end duels through endDuel, while cancelDuel ends the
 * caller's duel or else withdraws a request the caller sent.
 */
package DA.daswordartonmine.server;

import DA.daswordartonmine.common.capability.SaoPlayerCapability;
import DA.daswordartonmine.common.config.SaoConfig;
import DA.daswordartonmine.common.network.NetworkHandler;
import DA.daswordartonmine.common.network.PacketDuelRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * State lives only in memory; duels and requests vanish when the server stops.
 */
public class DuelManager {
    // Maps Target UUID -> the request waiting for their answer
    private static final Map<UUID, DuelRequest> pendingRequests = new HashMap<>();
    // Maps Player UUID -> Opponent UUID, both ways round while the duel lasts
    private static final Map<UUID, UUID> activeDuels = new HashMap<>();

    /**
     * The target is the map key, not a field. expiresAt is the last game time at which an answer
     * is still accepted.
     */
    private record DuelRequest(UUID challenger, long expiresAt) {}

    /**
     * True for both duelists, since each side has its own entry. A pending request does not count.
     */
    public static boolean isInDuel(UUID player) {
        return activeDuels.containsKey(player);
    }

    public static void sendDuelRequest(ServerPlayer challenger, ServerPlayer target) {
        // The checks run in order and the first failure returns, so only the challenger hears of
        // it and nothing is stored.
        if (!SaoConfig.ENABLE_DUEL_SYSTEM.get()) {
            challenger.m_213846_(Component.m_237113_("§c[SAO] Duels are disabled!"));
            return;
        }
        if (challenger.m_20148_().equals(target.m_20148_())) {
            challenger.m_213846_(Component.m_237113_("§c[SAO] You cannot duel yourself!"));
            return;
        }
        if (isInDuel(challenger.m_20148_())) {
            challenger.m_213846_(Component.m_237113_("§c[SAO] You are already in a duel!"));
            return;
        }
        String targetName = target.m_7755_().getString();
        if (isInDuel(target.m_20148_())) {
            challenger.m_213846_(Component.m_237113_("§c[SAO] " + targetName + " is already in a duel!"));
            return;
        }
        // The two m_9236_ results are compared by reference, and a mismatch gets the same "too
        // far" message as distance. A distance exactly at the maximum passes; for example, Carol
        // at 30 with a limit of 10 fails.
        if (challenger.m_9236_() != target.m_9236_() || challenger.m_20270_(target) > SaoConfig.DUEL_MAX_DISTANCE.get()) {
            challenger.m_213846_(Component.m_237113_("§c[SAO] " + targetName + " is too far away! (max " + SaoConfig.DUEL_MAX_DISTANCE.get() + " blocks)"));
            return;
        }

        // The timeout is in seconds and game time in ticks, at 20 per second.
        long expiresAt = target.m_9236_().m_46467_() + SaoConfig.DUEL_REQUEST_TIMEOUT.get() * 20L;
        // One request per target; a newer request replaces an older one.
        pendingRequests.put(target.m_20148_(), new DuelRequest(challenger.m_20148_(), expiresAt));

        String challengerName = challenger.m_7755_().getString();
        // The target gets the packet, a chat line and a toast; the challenger's confirmation comes
        // last.
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> target), new PacketDuelRequest(challengerName));
        target.m_213846_(Component.m_237113_("§e[SAO] " + challengerName + " challenges you to a duel! Open the menu (M) to accept or decline."));
        NetworkHandler.sendToastToClient(target, "Duel Request", challengerName + " challenges you! Press M to answer.", "warning");
        challenger.m_213846_(Component.m_237113_("§a[SAO] Duel request sent to " + targetName));
    }

    public static void handleDuelResponse(ServerPlayer target, boolean accepted) {
        // The request is spent whatever the answer.
        DuelRequest request = pendingRequests.remove(target.m_20148_());
        // Removal comes before every check, so after one failed answer a second answer reports
        // that no request is pending.
        if (request == null) {
            target.m_213846_(Component.m_237113_("§c[SAO] No pending duel request!"));
            return;
        }
        // With a 10-second timeout a request made at time t expires at t+200. An answer at t+200
        // still counts, but one 201 ticks later does not.
        if (target.m_9236_().m_46467_() > request.expiresAt()) {
            target.m_213846_(Component.m_237113_("§c[SAO] The duel request has expired!"));
            return;
        }
        // A null lookup means the challenger can't be found. The request is already gone, so it is
        // not retried.
        ServerPlayer challenger = target.m_20194_().m_6846_().m_11259_(request.challenger());
        if (challenger == null) {
            target.m_213846_(Component.m_237113_("§c[SAO] The challenger is no longer online!"));
            return;
        }

        String targetName = target.m_7755_().getString();
        // A decline also needs the challenger found; without them, the target gets the offline
        // message instead.
        if (!accepted) {
            target.m_213846_(Component.m_237113_("§e[SAO] Duel declined."));
            challenger.m_213846_(Component.m_237113_("§e[SAO] " + targetName + " declined your duel request."));
            return;
        }
        // Either may have started another duel since the request was sent.
        if (isInDuel(challenger.m_20148_()) || isInDuel(target.m_20148_())) {
            // Only the target is told, and the spent request is not put back.
            target.m_213846_(Component.m_237113_("§c[SAO] One of you is already in a duel!"));
            return;
        }

        // Both directions are written so isInDuel and handleDuelDamage work from either UUID.
        // cancelDuel and endDuel always remove both entries.
        activeDuels.put(challenger.m_20148_(), target.m_20148_());
        activeDuels.put(target.m_20148_(), challenger.m_20148_());
        String challengerName = challenger.m_7755_().getString();
        // Each player gets the same chat line and toast, with the challenger named first.
        for (ServerPlayer p : new ServerPlayer[] { challenger, target }) {
            p.m_213846_(Component.m_237113_("§6[SAO] Duel started: " + challengerName + " vs " + targetName + "!"));
            NetworkHandler.sendToastToClient(p, "Duel Started", challengerName + " vs " + targetName, "info");
        }
    }

    public static void cancelDuel(ServerPlayer player) {
        // remove both finds the opponent and clears this side in one step. The mirror entry is
        // removed next.
        UUID opponentUuid = activeDuels.remove(player.m_20148_());
        if (opponentUuid != null) {
            activeDuels.remove(opponentUuid);
            player.m_213846_(Component.m_237113_("§e[SAO] The duel was cancelled."));
            // The opponent is told only if found; the map is cleared either way.
            ServerPlayer opponent = player.m_20194_().m_6846_().m_11259_(opponentUuid);
            if (opponent != null) {
                opponent.m_213846_(Component.m_237113_("§e[SAO] " + player.m_7755_().getString() + " cancelled the duel."));
            }
            return;
        }

        // Otherwise withdraws a request the player sent, if one is still waiting.
        Iterator<Map.Entry<UUID, DuelRequest>> it = pendingRequests.entrySet().iterator();
        // Iterator.remove drops the entry during the loop. The loop returns at the first request
        // this player sent, in HashMap order.
        while (it.hasNext()) {
            Map.Entry<UUID, DuelRequest> entry = it.next();
            if (!entry.getValue().challenger().equals(player.m_20148_())) continue;
            it.remove();
            player.m_213846_(Component.m_237113_("§e[SAO] Duel request withdrawn."));
            ServerPlayer target = player.m_20194_().m_6846_().m_11259_(entry.getKey());
            if (target != null) {
                target.m_213846_(Component.m_237113_("§e[SAO] " + player.m_7755_().getString() + " withdrew the duel request."));
            }
            return;
        }
        // Reached when the player has no duel and sent no waiting request. A request aimed at them
        // is left in place.
        player.m_213846_(Component.m_237113_("§c[SAO] Nothing to cancel!"));
    }

    public static void handleDuelDamage(ServerPlayer attacker, ServerPlayer target, LivingHurtEvent event) {
        // Only hits between two players dueling each other count.
        if (!target.m_20148_().equals(activeDuels.get(attacker.m_20148_()))) return;
        // With half-HP mode off, duel hits pass as normal damage and the duel ends only on death,
        // through handleDuelDeath.
        if (!SaoConfig.DUEL_HALF_HP_MODE.get()) return;

        // The deciding hit is cancelled, so the loser keeps more than half of their health.
        if (target.m_21223_() - event.getAmount() <= target.m_21233_() / 2.0f) {
            // Example: with a max of 20, at 15 health a hit of 6 would leave 9, which is at or
            // below 10. The hit is cancelled, so the loser stays at 15.
            event.setCanceled(true);
            endDuel(attacker, target);
        }
    }

    public static void handleDuelDeath(ServerPlayer dead, LivingDeathEvent event) {
        // Every death passed here adds a death to the dead player's data first, in a duel or not.
        // Nothing is synced for it here.
        dead.getCapability(SaoPlayerCapability.SAO_PLAYER_CAP).ifPresent(SaoPlayerCapability.SaoPlayerData::addDeath);

        // get rather than remove, so endDuel can clear both sides itself when the winner is found.
        UUID opponentUuid = activeDuels.get(dead.m_20148_());
        if (opponentUuid != null) {
            // A duel death is the duel's end, not a player kill.
            ServerPlayer winner = dead.m_20194_().m_6846_().m_11259_(opponentUuid);
            if (winner != null) {
                endDuel(winner, dead);
            } else {
                // With the opponent not found, both entries are cleared directly and no result
                // message is sent.
                activeDuels.remove(opponentUuid);
                activeDuels.remove(dead.m_20148_());
            }
            return;
        }

        // Player kills count only outside duels, when m_7639_ of the source is a ServerPlayer
        // other than the dead one. The new count is synced to the killer at once.
        if (event.getSource().m_7639_() instanceof ServerPlayer killer && killer != dead) {
            killer.getCapability(SaoPlayerCapability.SAO_PLAYER_CAP).ifPresent(data -> {
                data.addPlayerKill();
                data.syncToClient(killer);
            });
        }
    }

    /**
     * Clears both entries, then sends winner and loser their own chat line and toast. It doesn't
     * check that the two were paired.
     */
    private static void endDuel(ServerPlayer winner, ServerPlayer loser) {
        activeDuels.remove(winner.m_20148_());
        activeDuels.remove(loser.m_20148_());
        String winnerName = winner.m_7755_().getString();
        String loserName = loser.m_7755_().getString();
        winner.m_213846_(Component.m_237113_("§6[SAO] You won the duel against " + loserName + "!"));
        loser.m_213846_(Component.m_237113_("§c[SAO] You lost the duel against " + winnerName + "."));
        NetworkHandler.sendToastToClient(winner, "Victory", "You won the duel against " + loserName + "!", "success");
        NetworkHandler.sendToastToClient(loser, "Defeat", "You lost the duel against " + winnerName + ".", "error");
    }
}
