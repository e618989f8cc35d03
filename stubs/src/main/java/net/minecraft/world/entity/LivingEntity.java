// Stand-in for Minecraft's LivingEntity: health against the max health attribute; hurting fires
// LivingHurtEvent, and health reaching 0 fires LivingDeathEvent.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeInstance maxHealth;
    private float health;

    protected LivingEntity(Level level, UUID uuid, float maxHealth) {
        super(level, uuid);
        this.maxHealth = new AttributeInstance(maxHealth);
        this.health = maxHealth;
    }

    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attribute == Attributes.f_22276_ ? maxHealth : null;
    }

    public float m_21223_() { return health; }
    public float m_21233_() { return (float) maxHealth.m_22135_(); }
    public void m_21153_(float health) { this.health = Math.max(0f, Math.min(health, m_21233_())); }
    public boolean m_21224_() { return health <= 0f; }

    public void m_5634_(float amount) {
        // No LivingHealEvent is posted here, unlike Forge's heal.
        if (!m_21224_()) m_21153_(health + amount);
    }

    public boolean m_6469_(DamageSource source, float amount) {
        if (m_21224_()) return false;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        // Damage goes straight to health, with no armor, invulnerability ticks or absorption as in
        // Minecraft.
        m_21153_(health - event.getAmount());
        if (m_21224_()) MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        return true;
    }
}
