/*
 * Carries one XP amount as an int to the client, where handling adds an XpGainEntry to the shared
 * ClientSaoData.xpGains list.
 */
package DA.daswordartonmine.common.network;

import DA.daswordartonmine.client.ClientSaoData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PacketXpGain {
    private final int amount;
    public PacketXpGain(int amount) { this.amount = amount; }
    /**
     * Reads the single int in the same order encode writes it.
     */
    public PacketXpGain(FriendlyByteBuf buf) { this.amount = buf.readInt(); }
    public void encode(FriendlyByteBuf buf) { buf.writeInt(amount); }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork runs the list add on the game thread instead of the network thread.
        ctx.get().enqueueWork(() -> ClientSaoData.xpGains.add(new ClientSaoData.XpGainEntry(amount)));
        ctx.get().setPacketHandled(true);
    }
}
