// Stand-in for Minecraft's Mob: a named type with its max health.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final String type;

    public Mob(Level level, String type, float maxHealth) {
        super(level, UUID.randomUUID(), maxHealth);
        this.type = type;
    }

    @Override
    public Component m_7755_() { return Component.m_237113_(type); }
}
