/*
 * Carries one boolean from client to server; encode writes it and the buffer constructor reads it
 * back. handle queues the work, drops packets without a sender and passes the answer to
 * DuelManager.handleDuelResponse.
 */
package DA.daswordartonmine.common.network;

import DA.daswordartonmine.server.DuelManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client → Server: accepts or declines the pending duel request */
public class PacketDuelResponse {

    private final boolean accepted;

    public PacketDuelResponse(boolean accepted) {
        this.accepted = accepted;
    }

    public PacketDuelResponse(FriendlyByteBuf buf) {
        this.accepted = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(accepted);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            DuelManager.handleDuelResponse(player, accepted);
        });
        // Marked handled at once, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }
}
