/*
 * Holds client-only handlers split over two buses. The mod-bus class registers the SAO HUD overlay
 * and key mappings at startup. The Forge-bus class runs every frame and every tick: it hides the
 * vanilla HUD parts turned off in the config, draws damage numbers in the world, swaps or
 * suppresses the death screen, opens SAO screens on key presses and advances HUD animations. The
 * death-screen and tick handlers share the IS_RESPAWNING flag, which is cleared here once the
 * player has health again.
 */
package DA.daswordartonmine.client;

import DA.daswordartonmine.Daswordartonmine;
import DA.daswordartonmine.client.gui.CustomDeathScreen;
import DA.daswordartonmine.client.gui.SaoMenuScreen;
import DA.daswordartonmine.client.gui.SaoStatsScreen;
import DA.daswordartonmine.client.hud.HudOverlay;
import DA.daswordartonmine.client.keybind.SaoKeybinds;
import DA.daswordartonmine.common.config.SaoConfig;

import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.slf4j.Logger;

/**
 * The outer class only holds the shared logger; Forge finds the two nested classes through their
 * annotations.
 */
public class ClientEvents {
    private static final Logger LOGGER = LogUtils.getLogger();

    @Mod.EventBusSubscriber(modid = Daswordartonmine.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            LOGGER.info("[SAO] Client setup complete!");
        }

        @SubscribeEvent
        public static void registerGuiOverlays(RegisterGuiOverlaysEvent event) {
            // Register the SAO HUD overlay
            event.registerAboveAll("sao_hud_overlay", HudOverlay.SAO_HUD);
        }

        @SubscribeEvent
        public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
            // Keys must be registered here to show in the controls menu and to be readable in
            // onClientTick.
            event.register(SaoKeybinds.SAO_MENU_KEY);
            event.register(SaoKeybinds.SAO_STATS_KEY);
        }
    }

    @Mod.EventBusSubscriber(modid = Daswordartonmine.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ClientForgeEvents {

        @SubscribeEvent
        public static void onRenderGuiOverlayPre(RenderGuiOverlayEvent.Pre event) {
            // Hide vanilla HUD elements individually based on config
            if (SaoConfig.HIDE_VANILLA_HEARTS.get() && event.getOverlay() == VanillaGuiOverlay.PLAYER_HEALTH.type()) {
                event.setCanceled(true);
            }
            if (SaoConfig.HIDE_VANILLA_ARMOR.get() && event.getOverlay() == VanillaGuiOverlay.ARMOR_LEVEL.type()) {
                event.setCanceled(true);
            }
            if (SaoConfig.HIDE_VANILLA_HUNGER.get() && event.getOverlay() == VanillaGuiOverlay.FOOD_LEVEL.type()) {
                event.setCanceled(true);
            }
            if (SaoConfig.HIDE_VANILLA_XP_BAR.get() && event.getOverlay() == VanillaGuiOverlay.EXPERIENCE_BAR.type()) {
                event.setCanceled(true);
            }
            if (SaoConfig.HIDE_VANILLA_HOTBAR.get() && event.getOverlay() == VanillaGuiOverlay.HOTBAR.type()) {
                event.setCanceled(true);
            }
            if (SaoConfig.HIDE_VANILLA_CROSSHAIR.get() && event.getOverlay() == VanillaGuiOverlay.CROSSHAIR.type()) {
                event.setCanceled(true);
            }
        }

        @SubscribeEvent
        public static void onRenderLevelStage(RenderLevelStageEvent event) {
            // Drawn after particles, so the numbers show in front of them.
            if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || !SaoConfig.ENABLE_DAMAGE_NUMBERS.get()) return;
            HudOverlay.renderDamageNumbers(event.getPoseStack(), event.getCamera());
        }

        @SubscribeEvent
        public static void onScreenOpen(ScreenEvent.Opening event) {
            // With the SAO death screen disabled, the vanilla screen opens as usual and
            // IS_RESPAWNING has no effect here.
            if (!SaoConfig.ENABLE_SAO_DEATH_SCREEN.get()) return;

            // Replace vanilla death screen with SAO death screen
            if (event.getScreen() instanceof DeathScreen) {
                // Cancel death screen if we're in the middle of a respawn sequence
                if (Daswordartonmine.IS_RESPAWNING) {
                    // Cancelling the opening keeps whatever screen is current instead of showing
                    // any death screen.
                    event.setCanceled(true);
                } else {
                    event.setNewScreen(new CustomDeathScreen());
                }
            }
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Client ticks fire in a START and an END phase; returning on START makes the body run
            // once per tick.
            if (event.phase != TickEvent.Phase.END) {
                return;
            }

            Minecraft mc = Minecraft.m_91087_();

            // Reset respawn flag when player is alive again
            if (Daswordartonmine.IS_RESPAWNING) {
                // The flag stays set until a tick finds a local player with health above zero, so
                // the death screen is suppressed until then.
                if (mc.f_91074_ != null && mc.f_91074_.m_21223_() > 0.0f) {
                    Daswordartonmine.IS_RESPAWNING = false;
                }
            }

            // Handle keybindings → open SAO screens
            if (mc.f_91074_ != null && mc.f_91080_ == null) {
                // The while loops drain every queued press, so presses made while a screen was
                // open do not fire later. Several presses in one tick just create a fresh screen
                // each time.
                while (SaoKeybinds.SAO_MENU_KEY.m_90859_()) {
                    mc.m_91152_(new SaoMenuScreen());
                }
                while (SaoKeybinds.SAO_STATS_KEY.m_90859_()) {
                    mc.m_91152_(new SaoStatsScreen());
                }
            }

            // Update HUD animations
            if (mc.f_91074_ != null) {
                // Animations advance only while a local player exists, so they pause on menus
                // without a world.
                HudOverlay.tickAnimations();
            }
        }
    }
}
