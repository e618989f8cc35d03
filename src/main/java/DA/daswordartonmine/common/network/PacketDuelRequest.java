/*
 * Carries a challenger's name to the client, where the handler stores it in ClientSaoData and sets
 * duelRequestPending.
 */
package DA.daswordartonmine.common.network;

import DA.daswordartonmine.client.ClientSaoData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server → Client: marks a pending duel request from the named challenger */
public class PacketDuelRequest {

    private final String challengerName;

    public PacketDuelRequest(String challengerName) {
        this.challengerName = challengerName;
    }

    public PacketDuelRequest(FriendlyByteBuf buf) {
        // The name is capped at 64 characters on both read and write, so the two limits must stay
        // equal.
        this.challengerName = buf.m_130136_(64);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130072_(challengerName, 64);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // There is one pending slot, so a newer request overwrites the earlier challenger's name.
        ctx.get().enqueueWork(() -> {
            ClientSaoData.duelChallengerName = challengerName;
            ClientSaoData.duelRequestPending = true;
        });
        ctx.get().setPacketHandled(true);
    }
}
