/*
 * Defines a party teleport crystal. On the server, using it looks up the user's party in
 * PartyManager. The party leader is sent to the first online member in the member list, and any
 * other member is sent to the leader. A successful jump moves the user to the target's level and
 * coordinates but keeps the user's own rotation, plays a sound, consumes one crystal unless
 * m_7500_ holds, and starts a 200-tick cooldown for this item. Client-side calls skip all of this
 * and go straight to the final return.
 */
package DA.daswordartonmine.common.item;

import DA.daswordartonmine.server.PartyManager;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class CorridorCrystalItem extends Item {

    public CorridorCrystalItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Party checks and teleports run only when f_46443_ is false and the user is a
        // ServerPlayer, because the server's player list is reached through that ServerPlayer.
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            // Check if player is in a party
            if (!PartyManager.isInParty(sp.m_20148_())) {
                sp.m_213846_(Component.m_237113_("§c[SAO] You must be in a party to use the Corridor Crystal!"));
                // Returning here means no crystal is spent and no cooldown starts for a player
                // outside a party.
                return InteractionResultHolder.m_19100_(stack);
            }

            // If leader, teleport to a party member
            UUID leaderUuid = PartyManager.getPartyLeader(sp.m_20148_());
            if (leaderUuid.equals(sp.m_20148_())) {
                // Leader: teleport to first online member
                List<UUID> members = PartyManager.getPartyMembers(sp.m_20148_());
                // Members are tried in list order; the leader's own entry is skipped, and anyone
                // m_11259_ cannot find (null) is passed over. Example: members [leader, A offline,
                // B online] teleports the leader to B.
                for (UUID uuid : members) {
                    if (uuid.equals(sp.m_20148_())) continue;
                    ServerPlayer t = sp.m_20194_().m_6846_().m_11259_(uuid);
                    if (t != null) {
                        sp.m_8999_(t.m_284548_(), t.m_20185_(), t.m_20186_(), t.m_20189_(), sp.m_146908_(), sp.m_146909_());
                        sp.m_213846_(Component.m_237113_("§b[SAO] Teleported to " + t.m_7755_().getString() + "!"));
                        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 1.2f);
                        if (!player.m_7500_()) stack.m_41774_(1);
                        player.m_36335_().m_41524_(this, 200);
                        // Returning inside the loop ensures only the first online member is used.
                        return InteractionResultHolder.m_19092_(stack, false);
                    }
                }
                // Reached when the leader is alone or every other member is offline; the crystal
                // is kept and no cooldown starts.
                sp.m_213846_(Component.m_237113_("§c[SAO] No party members online!"));
            } else {
                // Non-leader: teleport to leader
                ServerPlayer leader = sp.m_20194_().m_6846_().m_11259_(leaderUuid);
                // If the leader is offline, the crystal and cooldown are left untouched and no
                // message is sent.
                if (leader != null) {
                    sp.m_8999_(leader.m_284548_(), leader.m_20185_(), leader.m_20186_(), leader.m_20189_(), sp.m_146908_(), sp.m_146909_());
                    sp.m_213846_(Component.m_237113_("§b[SAO] Teleported to leader " + leader.m_7755_().getString() + "!"));
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 1.2f);
                    if (!player.m_7500_()) stack.m_41774_(1);
                    player.m_36335_().m_41524_(this, 200);
                }
            }
        }
        // Shared return for the client side and for server paths that did not return earlier; the
        // second argument is the f_46443_ flag.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§7Corridor Crystal"));
        tooltip.add(Component.m_237113_("§dTeleports to a party member"));
        tooltip.add(Component.m_237113_("§8Right-click to use"));
    }

    /**
     * Constant true, giving every stack the same enchanted glowing look as the teleport crystal.
     */
    @Override
    public boolean m_5812_(ItemStack stack) { return true; }
}
