/*
 * Snapshots the player's SAO stats from SaoPlayerCapability data on the server, sends them as ints
 * and two strings, and on the client overwrites the matching static fields of ClientSaoData. The
 * values are copied when the packet is constructed, so it reflects the data at that moment rather
 * than when it is encoded. The constructor, the buffer constructor, encode and handle list the
 * same fields and must stay in step when a field is added.
 */
package DA.daswordartonmine.common.network;

import DA.daswordartonmine.client.ClientSaoData;
import DA.daswordartonmine.common.capability.SaoPlayerCapability;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server → Client: sends the player's full SAO data */
public class PacketSyncSaoData {

    private final int level, xp, totalXp, mobKills, playerKills, deaths;
    private final int strength, agility, vitality, skillPoints;
    private final int xpToNextLevel;
    private final String title, cursorColor;

    public PacketSyncSaoData(SaoPlayerCapability.SaoPlayerData data) {
        this.level        = data.getLevel();
        this.xp           = data.getXp();
        this.totalXp      = data.getTotalXp();
        this.mobKills     = data.getMobKills();
        this.playerKills  = data.getPlayerKills();
        this.deaths       = data.getDeaths();
        this.strength     = data.getStrength();
        this.agility      = data.getAgility();
        this.vitality     = data.getVitality();
        this.skillPoints  = data.getSkillPoints();
        this.title        = data.getTitle();
        this.cursorColor  = data.getCursorColor();
        this.xpToNextLevel = data.getXpToNextLevel();
    }

    /**
     * The order is ten ints from level to skillPoints, then title (up to 256 characters),
     * cursorColor (up to 32), then xpToNextLevel last. This must mirror encode field for field, or
     * every value after the first mismatch is read from the wrong bytes.
     */
    public PacketSyncSaoData(FriendlyByteBuf buf) {
        this.level        = buf.readInt();
        this.xp           = buf.readInt();
        this.totalXp      = buf.readInt();
        this.mobKills     = buf.readInt();
        this.playerKills  = buf.readInt();
        this.deaths       = buf.readInt();
        this.strength     = buf.readInt();
        this.agility      = buf.readInt();
        this.vitality     = buf.readInt();
        this.skillPoints  = buf.readInt();
        this.title        = buf.m_130136_(256);
        this.cursorColor  = buf.m_130136_(32);
        this.xpToNextLevel = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(level);
        buf.writeInt(xp);
        buf.writeInt(totalXp);
        buf.writeInt(mobKills);
        buf.writeInt(playerKills);
        buf.writeInt(deaths);
        buf.writeInt(strength);
        buf.writeInt(agility);
        buf.writeInt(vitality);
        buf.writeInt(skillPoints);
        buf.m_130072_(title, 256);
        buf.m_130072_(cursorColor, 32);
        buf.writeInt(xpToNextLevel);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // All fields are assigned in one queued task, so main-thread client code never sees a
        // half-updated set of stats.
        ctx.get().enqueueWork(() -> {
            ClientSaoData.level        = level;
            ClientSaoData.xp           = xp;
            ClientSaoData.totalXp      = totalXp;
            ClientSaoData.mobKills     = mobKills;
            ClientSaoData.playerKills  = playerKills;
            ClientSaoData.deaths       = deaths;
            ClientSaoData.strength     = strength;
            ClientSaoData.agility      = agility;
            ClientSaoData.vitality     = vitality;
            ClientSaoData.skillPoints  = skillPoints;
            ClientSaoData.title        = title;
            ClientSaoData.cursorColor  = cursorColor;
            ClientSaoData.xpToNextLevel = xpToNextLevel;
        });
        ctx.get().setPacketHandled(true);
    }
}
