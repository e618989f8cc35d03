// Stand-in for Minecraft's vanilla death screen.
package net.minecraft.client.gui.screens;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class DeathScreen extends Screen {
    /**
     * Cause and hardcore flag are ignored here, unlike Minecraft's death screen.
     */
    public DeathScreen(@Nullable Component causeOfDeath, boolean hardcore) {
        super(Component.m_237113_("You Died!"));
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.m_280056_(f_96547_, f_96539_.getString(), f_96543_ / 2 - 27, 60, 0xFFFFFFFF, true);
    }

    @Override
    public boolean m_6913_() { return false; }
}
