/*
 * Tracks parties in three static maps: party member lists keyed by leader, each member's leader,
 * and each invited player's inviting leader. createParty starts a party whose leader maps to
 * itself. invitePlayer records an invite that acceptInvite or denyInvite later consumes, and
 * leaveParty and disbandParty take members back out. Every call that changes membership keeps each
 * listed member mapped to the key of its list. syncParty sends each online member the same
 * snapshot of names, health fractions and levels.
 */
package DA.daswordartonmine.server;

import DA.daswordartonmine.common.capability.SaoPlayerCapability;
import DA.daswordartonmine.common.config.SaoConfig;
import DA.daswordartonmine.common.network.NetworkHandler;
import DA.daswordartonmine.common.network.PacketPartyUpdate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

public class PartyManager {
    // Maps Leader UUID -> List of Member UUIDs (including leader)
    private static final Map<UUID, List<UUID>> parties = new HashMap<>();
    // Maps Player UUID -> Leader UUID (for quick lookup)
    private static final Map<UUID, UUID> playerPartyMap = new HashMap<>();
    // Maps Invited Player UUID -> Inviter Leader UUID
    private static final Map<UUID, UUID> pendingInvites = new HashMap<>();

    /**
     * Membership is decided by playerPartyMap alone, so a leader counts through the self-mapping
     * that createParty adds.
     */
    public static boolean isInParty(UUID player) {
        return playerPartyMap.containsKey(player);
    }

    public static UUID getPartyLeader(UUID player) {
        return playerPartyMap.get(player);
    }

    public static List<UUID> getPartyMembers(UUID player) {
        // For a player in no party, the player's own UUID is tried as a leader key; it finds
        // nothing, and Collections.emptyList() is returned. Otherwise the stored list itself comes
        // back, so later joins and leaves show up in it.
        UUID leader = playerPartyMap.getOrDefault(player, player);
        return parties.getOrDefault(leader, Collections.emptyList());
    }

    public static void createParty(ServerPlayer player) {
        // Returning here with no party lets invitePlayer see a null leader below.
        if (!SaoConfig.ENABLE_PARTY_SYSTEM.get()) return;
        if (isInParty(player.m_20148_())) {
            player.m_213846_(Component.m_237113_("§c[SAO] You are already in a party!"));
            return;
        }

        List<UUID> members = new ArrayList<>();
        members.add(player.m_20148_());
        parties.put(player.m_20148_(), members);
        // The self-mapping lets getPartyLeader and the leader checks in invitePlayer and
        // leaveParty treat the leader like any member.
        playerPartyMap.put(player.m_20148_(), player.m_20148_());

        player.m_213846_(Component.m_237113_("§a[SAO] Party created! Invite players with /sao party invite <name>"));
        syncParty(player);
    }

    public static void invitePlayer(ServerPlayer inviter, ServerPlayer target) {
        if (!isInParty(inviter.m_20148_())) {
            // The inviter is known not to be in a party here, so createParty only fails when the
            // party system is disabled.
            createParty(inviter);
        }
        UUID leader = playerPartyMap.get(inviter.m_20148_());
        // No party could be created (e.g. party system disabled)
        if (leader == null) return;
        if (!leader.equals(inviter.m_20148_())) {
            inviter.m_213846_(Component.m_237113_("§c[SAO] Only the leader can invite!"));
            return;
        }
        List<UUID> members = parties.get(leader);
        // The size check counts only joined members; open invites do not hold a slot, so
        // acceptInvite checks again.
        if (members.size() >= SaoConfig.MAX_PARTY_SIZE.get()) {
            inviter.m_213846_(Component.m_237113_("§c[SAO] Party is full!"));
            return;
        }
        if (isInParty(target.m_20148_())) {
            inviter.m_213846_(Component.m_237113_("§c[SAO] This player is already in a party!"));
            return;
        }

        // Keyed by target, so a newer invite to the same player replaces an older one.
        pendingInvites.put(target.m_20148_(), leader);
        target.m_213846_(Component.m_237113_("§e[SAO] " + inviter.m_7755_().getString() + " invited you to their party! /sao party accept or /sao party deny"));
        inviter.m_213846_(Component.m_237113_("§a[SAO] Invitation sent to " + target.m_7755_().getString()));
    }

    public static void acceptInvite(ServerPlayer player) {
        // Removing the invite first means each failure below also discards it.
        UUID leader = pendingInvites.remove(player.m_20148_());
        if (leader == null) {
            player.m_213846_(Component.m_237113_("§c[SAO] No pending invitation!"));
            return;
        }
        List<UUID> members = parties.get(leader);
        // Null when the party was disbanded, or emptied by its last member leaving, after the
        // invite.
        if (members == null) {
            player.m_213846_(Component.m_237113_("§c[SAO] The party no longer exists!"));
            return;
        }
        // The party may have filled, or the player joined another, since the invite was made.
        if (members.size() >= SaoConfig.MAX_PARTY_SIZE.get()) {
            player.m_213846_(Component.m_237113_("§c[SAO] Party is full!"));
            return;
        }
        if (isInParty(player.m_20148_())) {
            player.m_213846_(Component.m_237113_("§c[SAO] You are already in a party!"));
            return;
        }
        members.add(player.m_20148_());
        playerPartyMap.put(player.m_20148_(), leader);
        player.m_213846_(Component.m_237113_("§a[SAO] You joined the party!"));
        syncParty(player);
    }

    public static void denyInvite(ServerPlayer player) {
        UUID leader = pendingInvites.remove(player.m_20148_());
        if (leader != null) {
            player.m_213846_(Component.m_237113_("§e[SAO] Invitation declined."));
        }
    }

    public static void leaveParty(ServerPlayer player) {
        // Removing the mapping first makes a repeat call return at once.
        UUID leader = playerPartyMap.remove(player.m_20148_());
        if (leader == null) return;
        List<UUID> members = parties.get(leader);
        if (members == null) return;

        // Removes the UUID by value, wherever it sits in the list.
        members.remove(player.m_20148_());
        player.m_213846_(Component.m_237113_("§e[SAO] You left the party."));
        // An empty member list clears the party display on the leaver's client.
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketPartyUpdate(Collections.emptyList()));

        if (members.isEmpty()) {
            parties.remove(leader);
        } else if (leader.equals(player.m_20148_())) {
            // Promote new leader
            UUID newLeader = members.get(0);
            parties.remove(leader);
            parties.put(newLeader, members);
            for (UUID m : members) playerPartyMap.put(m, newLeader);
            // Open invites to the party are keyed by leader too, so they follow it.
            pendingInvites.replaceAll((target, inviter) -> inviter.equals(leader) ? newLeader : inviter);
        }
        
        // Sync the party if it still exists to everyone left
        if (!members.isEmpty()) {
            // One member is enough, because syncParty finds the whole party from any member. If
            // that member has no player found, nothing is synced.
            ServerPlayer sp = player.m_20194_().m_6846_().m_11259_(members.get(0));
            if (sp != null) syncParty(sp);
        }
    }

    public static void disbandParty(ServerPlayer leaderPlayer) {
        // Parties are keyed by leader, so for a non-leader this finds nothing and returns.
        List<UUID> members = parties.remove(leaderPlayer.m_20148_());
        if (members == null) return;

        for (UUID m : members) {
            // Invites to this party stay pending, and acceptInvite later finds a null member list
            // for them.
            playerPartyMap.remove(m);
            ServerPlayer p = leaderPlayer.m_20194_().m_6846_().m_11259_(m);
            if (p != null) {
                p.m_213846_(Component.m_237113_("§e[SAO] The party has been disbanded."));
                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new PacketPartyUpdate(Collections.emptyList()));
            }
        }
    }

    public static void syncParty(ServerPlayer triggerPlayer) {
        UUID leader = playerPartyMap.get(triggerPlayer.m_20148_());
        if (leader == null) return;
        List<UUID> members = parties.get(leader);
        if (members == null) return;

        // Members with no player found are left out of the snapshot and get no packet in the
        // second loop.
        List<PacketPartyUpdate.MemberData> data = new ArrayList<>();
        for (UUID m : members) {
            ServerPlayer sp = triggerPlayer.m_20194_().m_6846_().m_11259_(m);
            if (sp != null) {
                // Current over maximum health. For example, 15 of 20 gives 0.75.
                float hpPct = sp.m_21223_() / sp.m_21233_();
                // Stays at 1 when the player lacks the SAO capability.
                int level = 1;
                var capOpt = sp.getCapability(SaoPlayerCapability.SAO_PLAYER_CAP).resolve();
                if (capOpt.isPresent()) level = capOpt.get().getLevel();
                
                data.add(new PacketPartyUpdate.MemberData(sp.m_7755_().getString(), hpPct, level));
            }
        }

        for (UUID m : members) {
            ServerPlayer sp = triggerPlayer.m_20194_().m_6846_().m_11259_(m);
            if (sp != null) {
                // The same data list goes into every member's packet.
                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp), new PacketPartyUpdate(data));
            }
        }
    }
}
