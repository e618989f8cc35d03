// Stand-in for Minecraft's ServerPlayer: chat messages are printed as "[Name] text".
package net.minecraft.server.level;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public int permissionLevel;
    @Nullable public BlockPos respawnPosition;

    public ServerPlayer(ServerLevel level, String name, UUID uuid) {
        super(level, name, uuid);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    @Nullable
    public BlockPos m_8961_() { return respawnPosition; }

    public ResourceKey<Level> m_8963_() { return Level.f_46428_; }

    /**
     * Ignores the level and both rotations; Minecraft's teleport can also move between levels and
     * turn the player.
     */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        System.out.println("[tp] " + m_7755_().getString() + " " + x + " " + y + " " + z);
    }

    public void m_213846_(Component message) {
        System.out.println("[" + m_7755_().getString() + "] " + message.getString());
    }
}
