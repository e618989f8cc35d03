// Stand-in for Forge's VanillaGuiOverlay: the vanilla HUD parts the mod can hide.
package net.minecraftforge.client.gui.overlay;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    CROSSHAIR, HOTBAR, PLAYER_HEALTH, ARMOR_LEVEL, FOOD_LEVEL, EXPERIENCE_BAR;

    /**
     * Renders nothing, unlike Forge.
     */
    private final NamedGuiOverlay type = new NamedGuiOverlay(new ResourceLocation("minecraft", name().toLowerCase(Locale.ROOT)), (gui, g, pt, w, h) -> {});

    public NamedGuiOverlay type() { return type; }
}
