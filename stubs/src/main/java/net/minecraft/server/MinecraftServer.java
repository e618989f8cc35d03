// Stand-in for Minecraft's MinecraftServer: one level and its players.
package net.minecraft.server;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(this);

    public ServerLevel m_129783_() { return overworld; }
    public PlayerList m_6846_() { return playerList; }

    // The overworld is the only dimension there is.
    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return Level.f_46428_.equals(dimension) ? overworld : null; }
}
