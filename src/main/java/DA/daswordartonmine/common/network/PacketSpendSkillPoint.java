/*
 * Lets the client ask to spend a skill point on a stat named by a string. The server applies the
 * request to the sender's SaoPlayerCapability data and, if the spend succeeds, sends the updated
 * data back.
 */
package DA.daswordartonmine.common.network;

import DA.daswordartonmine.common.capability.SaoPlayerCapability;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client → Server: request to spend a skill point on a stat */
public class PacketSpendSkillPoint {

    private final String stat;

    public PacketSpendSkillPoint(String stat) {
        this.stat = stat;
    }

    public PacketSpendSkillPoint(FriendlyByteBuf buf) {
        this.stat = buf.m_130136_(32);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130072_(stat, 32);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // With no sending player there is no capability to update, so the request is dropped.
            if (player == null) return;
            player.getCapability(SaoPlayerCapability.SAO_PLAYER_CAP).ifPresent(data -> {
                // Only a successful spend triggers syncToClient; when spendSkillPoint returns
                // false nothing is sent and the client keeps its old values.
                if (data.spendSkillPoint(stat)) {
                    data.syncToClient(player);
                }
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
