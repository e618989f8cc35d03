// Stand-in for Minecraft's Level: one biome everywhere, a game time, and sounds that are printed.
package net.minecraft.world.level;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;

public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));

    public final boolean f_46443_;
    public Holder<Biome> biome;
    public long gameTime;

    protected Level(boolean isClientSide) { this.f_46443_ = isClientSide; }

    public abstract List<? extends Player> m_6907_();

    @Nullable
    public abstract MinecraftServer m_7654_();

    public long m_46467_() { return gameTime; }

    /**
     * Same biome for every position here.
     */
    public Holder<Biome> m_204166_(BlockPos pos) { return biome; }

    /**
     * Only prints; no sound reaches any player, and the player to skip is ignored.
     */
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.println("[sound] " + sound.name() + " " + source + " at " + pos + " pitch " + pitch);
    }
}
