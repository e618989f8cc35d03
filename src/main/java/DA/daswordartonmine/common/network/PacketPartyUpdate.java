/*
 * Sends the whole party roster (each member's name, health percent value and level) to the client.
 * The client replaces its ClientSaoData.partyMembers list with the received entries. On the wire
 * this is a member count followed by one name, float and int per member.
 */
package DA.daswordartonmine.common.network;

import DA.daswordartonmine.client.ClientSaoData;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PacketPartyUpdate {

    private final List<MemberData> members;

    public static class MemberData {
        public String name;
        public float healthPercent;
        public int level;

        public MemberData(String name, float healthPercent, int level) {
            this.name = name;
            this.healthPercent = healthPercent;
            this.level = level;
        }
    }

    /**
     * The caller's list is stored without copying, so changes made to it before encode runs are
     * sent.
     */
    public PacketPartyUpdate(List<MemberData> members) {
        this.members = members;
    }

    public PacketPartyUpdate(FriendlyByteBuf buf) {
        // count comes from the sender's members.size(); a count of 0 produces an empty list, which
        // leaves the client with no party members.
        int count = buf.readInt();
        this.members = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            this.members.add(new MemberData(
                buf.m_130136_(64),
                buf.readFloat(),
                buf.readInt()
            ));
        }
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(members.size());
        for (MemberData member : members) {
            buf.m_130072_(member.name, 64);
            buf.writeFloat(member.healthPercent);
            buf.writeInt(member.level);
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Clearing first makes each packet a full replacement, so members missing from it
            // disappear on the client.
            ClientSaoData.partyMembers.clear();
            for (MemberData member : members) {
                ClientSaoData.partyMembers.add(new ClientSaoData.PartyMemberInfo(
                    member.name, member.healthPercent, member.level
                ));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
