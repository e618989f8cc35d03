/*
 * Carries one damage value, its world position and a critical flag from server to client. The
 * handler appends a matching entry to ClientSaoData.damageNumbers on the main thread.
 */
package DA.daswordartonmine.common.network;

import DA.daswordartonmine.client.ClientSaoData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Triggers client-side floating damage numbers via ClientSaoData.damageNumbers */
public class PacketDamageNumber {

    private final double x, y, z;
    private final float damage;
    private final boolean critical;

    public PacketDamageNumber(double x, double y, double z, float damage, boolean critical) {
        this.x = x; this.y = y; this.z = z;
        this.damage = damage; this.critical = critical;
    }

    /**
     * Reads in the exact order encode writes: three doubles, one float, one boolean. A change to
     * either side must be mirrored in the other.
     */
    public PacketDamageNumber(FriendlyByteBuf buf) {
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
        this.damage = buf.readFloat();
        this.critical = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeFloat(damage);
        buf.writeBoolean(critical);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
            ClientSaoData.damageNumbers.add(new ClientSaoData.DamageNumberEntry(x, y, z, damage, critical))
        );
        // The packet is marked handled at once; the queued work still runs later on the main
        // thread.
        ctx.get().setPacketHandled(true);
    }
}
