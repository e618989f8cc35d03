// Stand-in for Minecraft's PlayerList: the online players; respawning makes a new player object.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> m_11314_() { return players; }

    @Nullable
    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(uuid)) return p;
        return null;
    }

    @Nullable
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) if (p.m_7755_().getString().equalsIgnoreCase(name)) return p;
        return null;
    }

    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        old.invalidateCaps();
        players.remove(old);
        // Only permission level and respawn position carry over here; Minecraft's restoreFrom
        // copies much more.
        ServerPlayer fresh = new ServerPlayer(server.m_129783_(), old.m_7755_().getString(), old.m_20148_());
        fresh.permissionLevel = old.permissionLevel;
        fresh.respawnPosition = old.respawnPosition;
        // The stored respawn position is used as is, without Minecraft's check that the bed or
        // anchor is still there.
        BlockPos at = old.respawnPosition != null ? old.respawnPosition : server.m_129783_().m_220360_();
        fresh.m_6034_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, !keepEverything));
        players.add(fresh);
        // The integrated client gets a new local player when its own player respawns.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(fresh.m_20148_())) mc.f_91074_ = new LocalPlayer(fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
        return fresh;
    }
}
