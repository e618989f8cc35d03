// Stand-in for Minecraft's client: the local player, the open screen and a 427 x 240 GUI.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable public LocalPlayer f_91074_;
    @Nullable public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final MouseHandler f_91067_ = new MouseHandler();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private MinecraftServer server;

    public static Minecraft m_91087_() { return INSTANCE; }

    public MinecraftServer m_91092_() { return server; }
    public void setServer(MinecraftServer server) { this.server = server; }

    public RenderBuffers m_91269_() { return renderBuffers; }

    /**
     * Unlike Minecraft, the old screen's removed hook is never called, and a null screen with no
     * world opens no title screen.
     */
    public void m_91152_(@Nullable Screen screen) {
        if (screen == null && f_91074_ != null && f_91074_.m_21224_()) screen = new DeathScreen(null, false);
        if (screen != null) {
            ScreenEvent.Opening event = new ScreenEvent.Opening(screen);
            if (MinecraftForge.EVENT_BUS.post(event)) return;
            screen = event.getNewScreen();
        }
        f_91080_ = screen;
        // Size is fixed at 427 x 240, not the window's scaled size.
        if (screen != null) screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
    }
}
