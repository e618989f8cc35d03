/*
 * Defines a teleport crystal that, when used on the server, sends the player to their respawn
 * point. It falls back to the overworld spawn when no respawn point is set or its dimension cannot
 * be found. Either way it plays a sound, consumes one crystal unless m_7500_ holds, and starts a
 * cooldown whose length comes from SaoConfig.TELEPORT_CRYSTAL_COOLDOWN.
 */
package DA.daswordartonmine.common.item;

import DA.daswordartonmine.common.config.SaoConfig;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class TeleportCrystalItem extends Item {

    public TeleportCrystalItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            // The world spawn lies in the overworld, whichever dimension the player is in.
            ServerLevel sl = sp.m_20194_().m_129783_();
            // rp is null when the player has no respawn point set.
            BlockPos rp = sp.m_8961_();
            // The respawn point lies in the respawn dimension; one that no longer exists falls back
            // to the world spawn.
            ServerLevel rl = sp.m_20194_().m_129880_(sp.m_8963_());
            if (rp != null && rl != null) {
                // Adding 0.5 to x and z centres the player on the block and adding 1.0 to y puts
                // them on top of it; e.g. block (10, 64, -3) gives (10.5, 65.0, -2.5). Yaw and
                // pitch are kept.
                sp.m_8999_(rl, rp.m_123341_() + 0.5, rp.m_123342_() + 1.0, rp.m_123343_() + 0.5, sp.m_146908_(), sp.m_146909_());
                sp.m_213846_(Component.m_237113_("§b[SAO] Teleported to respawn point!"));
            } else {
                // Fallback: teleport to the world spawn if no respawn point set
                BlockPos spawn = sl.m_220360_();
                sp.m_8999_(sl, spawn.m_123341_() + 0.5, spawn.m_123342_() + 1.0, spawn.m_123343_() + 0.5, sp.m_146908_(), sp.m_146909_());
                sp.m_213846_(Component.m_237113_("§b[SAO] Teleported to spawn!"));
            }
            // Sound, consumption and cooldown follow both branches, so a fallback jump still uses
            // up a crystal.
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 1.5f);
            if (!player.m_7500_()) stack.m_41774_(1);
            // The cooldown is read from config on every use, so a changed value applies from the
            // next use.
            player.m_36335_().m_41524_(this, SaoConfig.TELEPORT_CRYSTAL_COOLDOWN.get());
        }
        // The second argument is f_46443_, which is false on the server path.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§7Teleport Crystal"));
        tooltip.add(Component.m_237113_("§bTeleports to respawn point"));
        tooltip.add(Component.m_237113_("§8Right-click to use"));
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true; // Enchanted glowing look
    }
}
