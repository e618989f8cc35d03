/*
 * Sends a new level number to the client, where the handler resets ClientSaoData.levelUpAnimTimer
 * to 100 and records the level.
 */
package DA.daswordartonmine.common.network;

import DA.daswordartonmine.client.ClientSaoData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server → Client: starts the Level Up animation timer on the client */
public class PacketLevelUp {

    private final int newLevel;

    public PacketLevelUp(int newLevel) {
        this.newLevel = newLevel;
    }

    public PacketLevelUp(FriendlyByteBuf buf) {
        this.newLevel = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(newLevel);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // The timer is reset rather than added to, so a second level-up during the animation
            // restarts it at 100 with the newer level.
            ClientSaoData.levelUpAnimTimer = 100;
            ClientSaoData.levelUpNewLevel = newLevel;
        });
        ctx.get().setPacketHandled(true);
    }
}
