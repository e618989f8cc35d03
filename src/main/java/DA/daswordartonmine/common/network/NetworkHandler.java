/*
 * Owns the mod's single SimpleChannel and the table of packets on it. register gives each packet
 * class a sequential id, an encoder, a decoding constructor and a handler run on the main thread.
 * The send helpers each wrap one packet for one player or for the server. Both sides must run
 * register with the same entries in the same order, because a packet is recognised by its id. The
 * two sides accept each other only when both report the same PROTOCOL_VERSION string.
 */
package DA.daswordartonmine.common.network;

import DA.daswordartonmine.common.capability.SaoPlayerCapability;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {

    private static final String PROTOCOL_VERSION = "1";
    /**
     * The same equals check is used for clients and servers, so any peer whose version string
     * differs is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("daswordartonmine", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * The counter starts at 0 and rises by one per registration, so ids follow call order:
     * PacketSyncSaoData is 0, PacketXpGain 1, and so on up to PacketSaoToast at 8.
     */
    private static int packetId = 0;
    private static int nextId() { return packetId++; }

    /**
     * Inserting, removing or reordering an entry shifts every later id, so client and server must
     * be built from the same code.
     */
    public static void register() {
        // S → C
        CHANNEL.messageBuilder(PacketSyncSaoData.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(PacketSyncSaoData::encode)
                .decoder(PacketSyncSaoData::new)
                .consumerMainThread(PacketSyncSaoData::handle)
                .add();

        CHANNEL.messageBuilder(PacketXpGain.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(PacketXpGain::encode)
                .decoder(PacketXpGain::new)
                .consumerMainThread(PacketXpGain::handle)
                .add();

        CHANNEL.messageBuilder(PacketLevelUp.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(PacketLevelUp::encode)
                .decoder(PacketLevelUp::new)
                .consumerMainThread(PacketLevelUp::handle)
                .add();

        CHANNEL.messageBuilder(PacketDamageNumber.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(PacketDamageNumber::encode)
                .decoder(PacketDamageNumber::new)
                .consumerMainThread(PacketDamageNumber::handle)
                .add();

        // C → S
        CHANNEL.messageBuilder(PacketSpendSkillPoint.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(PacketSpendSkillPoint::encode)
                .decoder(PacketSpendSkillPoint::new)
                .consumerMainThread(PacketSpendSkillPoint::handle)
                .add();

        // Direction comes only from the NetworkDirection argument: this packet and
        // PacketDuelRequest go server to client, and PacketDuelResponse goes client to server.
        CHANNEL.messageBuilder(PacketPartyUpdate.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(PacketPartyUpdate::encode)
                .decoder(PacketPartyUpdate::new)
                .consumerMainThread(PacketPartyUpdate::handle)
                .add();

        CHANNEL.messageBuilder(PacketDuelRequest.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(PacketDuelRequest::encode)
                .decoder(PacketDuelRequest::new)
                .consumerMainThread(PacketDuelRequest::handle)
                .add();

        CHANNEL.messageBuilder(PacketDuelResponse.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(PacketDuelResponse::encode)
                .decoder(PacketDuelResponse::new)
                .consumerMainThread(PacketDuelResponse::handle)
                .add();

        CHANNEL.messageBuilder(PacketSaoToast.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(PacketSaoToast::encode)
                .decoder(PacketSaoToast::new)
                .consumerMainThread(PacketSaoToast::handle)
                .add();
    }

    /**
     * Each of these helpers targets one ServerPlayer through PacketDistributor.PLAYER and builds a
     * fresh packet per call.
     */
    public static void sendSaoDataToClient(ServerPlayer player, SaoPlayerCapability.SaoPlayerData data) {
        // PacketSyncSaoData copies the values out of data when it is constructed, so later changes
        // to data need another call.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketSyncSaoData(data));
    }

    public static void sendXpGainToClient(ServerPlayer player, int xpAmount) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketXpGain(xpAmount));
    }

    public static void sendLevelUpToClient(ServerPlayer player, int newLevel) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketLevelUp(newLevel));
    }

    /**
     * Sends to a single viewer; the caller loops over the players in the level.
     */
    public static void sendDamageNumberToClient(ServerPlayer viewer, double x, double y, double z, float damage, boolean critical) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> viewer), new PacketDamageNumber(x, y, z, damage, critical));
    }

    public static void sendToastToClient(ServerPlayer player, String title, String message, String type) {
        // title and message are written with a 256-character limit and type with a 32-character
        // limit; PacketSaoToast uses the same limits on read.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketSaoToast(title, message, type));
    }

    /**
     * msg must be an instance of a registered class, so the channel can find its id and encoder.
     */
    public static void sendToServer(Object msg) {
        CHANNEL.sendToServer(msg);
    }
}
