// Stand-in for Minecraft's Player: a name, an item in hand and item cooldowns.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private ItemStack mainHand;

    protected Player(Level level, String name, UUID uuid) {
        super(level, uuid, 20f);
        this.name = name;
    }

    @Override
    public Component m_7755_() { return Component.m_237113_(name); }

    /**
     * Both hands share one slot here; Minecraft keeps main and off hand apart.
     */
    public ItemStack m_21120_(InteractionHand hand) { return mainHand; }
    public void m_21008_(InteractionHand hand, ItemStack stack) { mainHand = stack; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    /**
     * Never creative here.
     */
    public boolean m_7500_() { return false; }
}
