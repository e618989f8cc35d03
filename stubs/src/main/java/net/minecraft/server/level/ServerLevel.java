// Stand-in for Minecraft's ServerLevel: the one level, with a world spawn.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    /**
     * Spawn is a settable field here, not saved level data as in Minecraft.
     */
    public BlockPos spawn = new BlockPos(0, 64, 0);

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public List<ServerPlayer> m_6907_() { return server.m_6846_().m_11314_(); }

    @Override
    public MinecraftServer m_7654_() { return server; }

    public BlockPos m_220360_() { return spawn; }
}
