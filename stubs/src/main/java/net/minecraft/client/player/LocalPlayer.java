// Stand-in for Minecraft's LocalPlayer: the client's view of the player at this machine, whose
// health is read from the server's player in this integrated game.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ServerPlayer serverPlayer) {
        super(serverPlayer.m_9236_(), serverPlayer.m_7755_().getString(), serverPlayer.m_20148_());
        this.serverPlayer = serverPlayer;
    }

    /**
     * This reads the server's player directly, not a synced client copy.
     */
    @Override public float m_21223_() { return serverPlayer.m_21223_(); }
    @Override public float m_21233_() { return serverPlayer.m_21233_(); }
    @Override public boolean m_21224_() { return serverPlayer.m_21224_(); }
    @Override public double m_20185_() { return serverPlayer.m_20185_(); }
    @Override public double m_20186_() { return serverPlayer.m_20186_(); }
    @Override public double m_20189_() { return serverPlayer.m_20189_(); }

    public void m_7583_() {
        serverPlayer.m_20194_().m_6846_().m_11236_(serverPlayer, false);
    }
}
