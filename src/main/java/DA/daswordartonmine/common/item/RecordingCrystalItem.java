/*
 * Item whose only additions are a two-line tooltip and m_5812_ returning true for every stack. It
 * has no use override, so using it keeps Item's own result with no cooldown.
 */
package DA.daswordartonmine.common.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A keepsake crystal with no right-click action.
 */
public class RecordingCrystalItem extends Item {

    public RecordingCrystalItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§7Recording Crystal"));
        tooltip.add(Component.m_237113_("§eKeeps a recorded memory"));
    }

    @Override
    public boolean m_5812_(ItemStack stack) { return true; }
}
