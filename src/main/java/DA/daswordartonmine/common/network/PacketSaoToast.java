/*
 * Carries a toast's title, message and type string to the client, where the handler adds a new
 * ClientSaoData.ToastEntry on the main thread.
 */
package DA.daswordartonmine.common.network;

import DA.daswordartonmine.client.ClientSaoData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server → Client: Pushes a custom SAO-themed toast notification */
public class PacketSaoToast {
    private final String title;
    private final String message;
    private final String type;

    public PacketSaoToast(String title, String message, String type) {
        this.title = title;
        this.message = message;
        this.type = type;
    }

    public PacketSaoToast(FriendlyByteBuf buf) {
        // Reads the three strings in write order with the same limits as encode: 256, 256 and 32
        // characters.
        this.title = buf.m_130136_(256);
        this.message = buf.m_130136_(256);
        this.type = buf.m_130136_(32);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130072_(title, 256);
        buf.m_130072_(message, 256);
        buf.m_130072_(type, 32);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Each packet adds one entry; nothing here removes or deduplicates entries.
            ClientSaoData.toasts.add(new ClientSaoData.ToastEntry(title, message, type));
        });
        ctx.get().setPacketHandled(true);
    }
}
