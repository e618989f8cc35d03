/*
 * Heals the ServerPlayer using it by a configured share of sp.m_21233_(). It reports the amount in
 * chat, plays a sound and takes one from the stack unless m_7500_ is true. It then sets a cooldown
 * on this item from HEALING_CRYSTAL_COOLDOWN. The tooltip reads the same percent setting as the
 * heal, so the two always agree.
 */
package DA.daswordartonmine.common.item;

import DA.daswordartonmine.common.config.SaoConfig;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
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

public class HealingCrystalItem extends Item {

    public HealingCrystalItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // All effects run only where level.f_46443_ is false and the player is a ServerPlayer. In
        // any other case the stack comes back untouched.
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            // The amount is a share of max health, so it grows with vitality.
            float amount = (float) (sp.m_21233_() * SaoConfig.HEALING_CRYSTAL_PERCENT.get());
            sp.m_5634_(amount);
            // For example, with 20 and a percent of 0.5 the amount is 10.0 and the message reads
            // "Healed 10.0 HP!". The %.1f format keeps one decimal.
            sp.m_213846_(Component.m_237113_("§a[SAO] Healed " + String.format("%.1f", amount) + " HP!"));
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 2.0f);
            if (!player.m_7500_()) stack.m_41774_(1);
            player.m_36335_().m_41524_(this, SaoConfig.HEALING_CRYSTAL_COOLDOWN.get());
        }
        // The same stack is returned in every case, with level.f_46443_ passed as the flag.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§7Healing Crystal"));
        // The cast truncates, so a percent of 0.333 shows as 33%.
        tooltip.add(Component.m_237113_("§aRestores " + (int) (SaoConfig.HEALING_CRYSTAL_PERCENT.get() * 100) + "% of max HP"));
        tooltip.add(Component.m_237113_("§8Right-click to use"));
    }

    @Override
    public boolean m_5812_(ItemStack stack) { return true; }
}
