/*
 * Draws a HUD overlay each frame and separately draws damage numbers in world space, with every
 * element switched on or off by config values. The overlay lambda first draws the health bar,
 * texture, name, level and XP bar inside a scaled pose. It then pops that pose and draws the floor
 * label, XP popups, level-up text, toasts and party list at raw screen coordinates. Static fields
 * carry the health animation from frame to frame. tickAnimations counts down and removes entries
 * from the same shared lists that the render methods only read, so entries drawn at render time
 * disappear on the tick their counter reaches zero.
 */
package DA.daswordartonmine.client.hud;

import DA.daswordartonmine.client.ClientSaoData;
import DA.daswordartonmine.common.config.SaoConfig;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Iterator;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class HudOverlay {

    /**
     * Texture in the daswordartonmine namespace; the full sheet is drawn stretched over the
     * display area.
     */
    private static final ResourceLocation HUD_TEXTURE = new ResourceLocation("daswordartonmine", "textures/gui/hud.png");

    // Texture size and on-screen size
    private static final int TEXTURE_WIDTH = 1024;
    private static final int TEXTURE_HEIGHT = 300;
    private static final int DISPLAY_WIDTH = 230;
    private static final int DISPLAY_HEIGHT = 90;

    // Bar placement
    private static final int BAR_PIXEL_WIDTH = 192;
    /**
     * The bar sits 22 px right and 36 px below the HUD origin, all in scaled space, so it lines up
     * with the stretched texture drawn over it.
     */
    private static final int BAR_PIXEL_HEIGHT = 15;
    private static final int BAR_OFFSET_X = 22;
    private static final int BAR_OFFSET_Y = 36;

    // Animated health display
    private static float animatedHealth = -1f;
    /**
     * A value of -1 marks the health animation as not yet started; renderHealthBar seeds both
     * fields from the current health on its first call, so the bar neither sweeps up from zero nor
     * flashes on the first frame.
     */
    private static float lastHealth = -1f;
    /**
     * Set to 1 when health drops and lowered by 0.05 per rendered frame, so a hit keeps the white
     * flash for about 20 frames.
     */
    private static float flashTimer = 0f;
    /**
     * Fraction of the remaining gap closed per frame; from 10 HP shown and 20 HP actual, the first
     * frame moves the display to 11.2.
     */
    private static final float ANIMATION_SPEED = 0.12f;

    public static final IGuiOverlay SAO_HUD = (gui, gfx, partialTick, screenWidth, screenHeight) -> {
        if (!SaoConfig.ENABLE_SAO_HUD.get()) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;
        Font font = mc.f_91062_;

        // Offsets are divided by the scale because they are used after the pose is scaled; with
        // scale 2 and offset 100, the code draws at 50, which lands at 100 on screen. The int cast
        // truncates any fraction.
        float scale = SaoConfig.HUD_SCALE.get().floatValue();
        int hudX = SaoConfig.HUD_OFFSET_X.get();
        int hudY = SaoConfig.HUD_OFFSET_Y.get();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_85841_(scale, scale, 1.0f);

        int scaledHudX = (int)(hudX / scale);
        int scaledHudY = (int)(hudY / scale);

        // Everything in the HUD block is laid out from a point 20 units above the configured
        // offset.
        int baseY = scaledHudY - 20;

        // Health bar behind texture
        renderHealthBar(gfx, player, scaledHudX, baseY);

        // Resets the shader colour to plain white so no tint from earlier drawing carries over to
        // the texture.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        // The whole 1024x300 texture is squeezed into a 230x90 area.
        gfx.m_280411_(HUD_TEXTURE, scaledHudX, baseY, DISPLAY_WIDTH, DISPLAY_HEIGHT, 0f, 0f, TEXTURE_WIDTH, TEXTURE_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);

        // Player name
        if (SaoConfig.SHOW_PLAYER_NAME_ON_HUD.get()) {
            gfx.m_280056_(font, player.m_7755_().getString(), scaledHudX + 25, baseY + 55, 0xFFFFFFFF, true);
        }

        // Level display
        if (SaoConfig.SHOW_LEVEL_ON_HUD.get() && SaoConfig.ENABLE_LEVEL_SYSTEM.get()) {
            // The level line needs both the HUD toggle and the level system enabled; the XP bar is
            // nested inside, so it disappears with it.
            gfx.m_280056_(font, "Lv." + ClientSaoData.level, scaledHudX + 25, baseY + 66, 0xFFFFD700, true);

            // XP bar
            if (SaoConfig.SHOW_XP_BAR_ON_HUD.get()) {
                int xpBarX = scaledHudX + 22;
                int xpBarY = baseY + 78;
                int xpBarWidth = 120;
                int xpBarHeight = 3;

                gfx.m_280509_(xpBarX, xpBarY, xpBarX + xpBarWidth, xpBarY + xpBarHeight, 0xFF222222);

                // Fill width is the 120 px bar times the progress value; a progress of 0.5 gives
                // 60 px.
                int xpFill = (int)(xpBarWidth * ClientSaoData.getXpProgress());
                gfx.m_280509_(xpBarX, xpBarY, xpBarX + xpFill, xpBarY + xpBarHeight, 0xFF4488FF);

                // Border
                gfx.m_280509_(xpBarX - 1, xpBarY - 1, xpBarX + xpBarWidth + 1, xpBarY, 0xFF555555);
                // Only top and bottom border lines are drawn, each one pixel outside the bar.
                gfx.m_280509_(xpBarX - 1, xpBarY + xpBarHeight, xpBarX + xpBarWidth + 1, xpBarY + xpBarHeight + 1, 0xFF555555);
            }
        }

        // Pops the scaled pose, so everything after this uses unscaled screen coordinates.
        gfx.m_280168_().m_85849_();

        // Floor indicator (top center)
        if (SaoConfig.SHOW_FLOOR_INDICATOR.get()) {
            // The biome at the player's block position names the floor. Underscores in its key
            // path become spaces, so "dark_forest" shows as "Floor: Dark Forest". A holder without
            // a key shows "Unknown".
            Holder<Biome> biome = player.m_9236_().m_204166_(player.m_20183_());
            String biomeName = biome.m_203543_()
                    .map(key -> key.m_135782_().m_135815_().replace("_", " "))
                    .orElse("Unknown");

            String floorText = "Floor: " + capitalize(biomeName);
            // Centres the text horizontally; the label sits 5 px from the top at partly
            // transparent white.
            int floorX = (screenWidth - font.m_92895_(floorText)) / 2;
            gfx.m_280056_(font, floorText, floorX, 5, 0xAAFFFFFF, true);
        }

        // XP gain popups
        if (SaoConfig.ENABLE_XP_POPUP.get()) {
            renderXpGains(gfx, font, screenWidth);
        }

        // Level up animation
        if (SaoConfig.ENABLE_LEVELUP_ANIMATION.get()) {
            renderLevelUpAnimation(gfx, font, screenWidth, screenHeight);
        }

        // Toast notifications
        if (SaoConfig.ENABLE_TOAST_NOTIFICATIONS.get()) {
            renderToasts(gfx, font, screenWidth);
        }

        // Party display
        if (SaoConfig.ENABLE_PARTY_SYSTEM.get() && SaoConfig.PARTY_SHOW_ON_HUD.get()
                && !ClientSaoData.partyMembers.isEmpty()) {
            // The scale is passed in only to place the party list below the HUD; the list itself
            // is drawn unscaled.
            renderPartyDisplay(gfx, font, scale);
        }

        // Blending stays on for every element above and is switched off only once at the end.
        RenderSystem.disableBlend();
    };

    // HEALTH BAR

    private static void renderHealthBar(GuiGraphics gfx, Player player, int hudX, int hudY) {
        float currentHealth = player.m_21223_();
        float maxHealth = player.m_21233_();
        // Guards the division in healthPercentage against a zero or negative maximum.
        if (maxHealth <= 0) maxHealth = 1;

        // Init animated health on first frame
        if (animatedHealth < 0) {
            animatedHealth = currentHealth;
            lastHealth = currentHealth;
        }

        // Detect damage
        if (currentHealth < lastHealth) {
            // Only a drop in health restarts the flash; healing changes lastHealth without
            // flashing.
            flashTimer = 1.0f;
        }
        lastHealth = currentHealth;

        // Animate flash decay
        if (flashTimer > 0) {
            flashTimer -= 0.05f;
        }

        // Animate health toward actual value
        animatedHealth = Mth.m_14179_(ANIMATION_SPEED, animatedHealth, currentHealth);

        // The bar follows the animated value, not the real one; with 15 shown of 20 max it fills
        // 0.75 × 192 = 144 px.
        float healthPercentage = animatedHealth / maxHealth;
        int currentWidth = (int)(BAR_PIXEL_WIDTH * healthPercentage);

        // Color and gradient
        int colorBottom, colorTop;

        long timeMs = System.currentTimeMillis();
        // A slow sine offset of ±0.1 is added to the red channel only, so the bar gently pulses.
        float pulse = (float) Math.sin(timeMs / 200.0) * 0.1f;

        // Above half health the bar is green, above a quarter it is amber, and otherwise it is
        // red. Each band is chosen from the animated percentage.
        if (healthPercentage > 0.5f) {
            // GREEN
            colorBottom = getColor(0.1f + pulse, 0.6f, 0.1f);
            colorTop = getColor(0.3f + pulse, 1.0f, 0.3f);
        } else if (healthPercentage > 0.25f) {
            // AMBER
            colorBottom = getColor(0.8f + pulse, 0.4f, 0.0f);
            colorTop = getColor(1.0f + pulse, 0.7f, 0.2f);
        } else {
            // RED
            float fast = (float) Math.sin(timeMs / 100.0) * 0.15f;
            // In the red band a faster, stronger wave of ±0.15 replaces the normal pulse; getColor
            // clamps any red above 1.
            colorBottom = getColor(0.5f + fast, 0.0f, 0.0f);
            colorTop = getColor(1.0f + fast, 0.2f, 0.2f);
        }

        // Flash white on damage
        if (flashTimer > 0) {
            // Blends toward white by the flash amount: at 1 the bar is fully white, and at 0.5 it
            // is halfway.
            colorTop = interpolateColor(colorTop, 0xFFFFFFFF, flashTimer);
            colorBottom = interpolateColor(colorBottom, 0xFFFFFFFF, flashTimer);
        }

        int barX = hudX + BAR_OFFSET_X;
        int barY = hudY + BAR_OFFSET_Y;

        gfx.m_280509_(barX, barY, barX + BAR_PIXEL_WIDTH, barY + BAR_PIXEL_HEIGHT, 0xFF333333);
        // The dark track always spans the full 192 px, and the gradient covers only the filled
        // width, going from colorTop at the top to colorBottom at the bottom.
        gfx.m_280024_(barX, barY, barX + currentWidth, barY + BAR_PIXEL_HEIGHT, colorTop, colorBottom);

        // Shimmer effect
        float shimmer = (float)(Math.sin(timeMs / 400.0) * 0.5 + 0.5);
        // An 8 px highlight sweeps across the bar over time, and it is drawn only while its left
        // edge is inside the filled part.
        int shimmerX = (int)(BAR_PIXEL_WIDTH * shimmer);
        if (shimmerX < currentWidth) {
            gfx.m_280509_(barX + shimmerX, barY, barX + shimmerX + 8, barY + BAR_PIXEL_HEIGHT, 0x20FFFFFF);
        }
    }

    // XP POPUPS

    private static void renderXpGains(GuiGraphics gfx, Font font, int screenWidth) {
        // Popups stack 12 px apart from y 30 and rise by each entry's yOffset. Alpha stays full
        // until the last 20 ticks, so at 10 ticks left the alpha byte is 127.
        int y = 30; // starting y position
        for (ClientSaoData.XpGainEntry entry : ClientSaoData.xpGains) {
            float alpha = Math.min(1.0f, entry.ticksRemaining / 20.0f);
            int color = ((int)(alpha * 255) << 24) | 0x44FF44;
            String text = "+" + entry.amount + " XP";
            gfx.m_280056_(font, text, screenWidth / 2 - font.m_92895_(text) / 2,
                    y - (int)entry.yOffset, color, true);
            y += 12;
        }
    }

    // LEVEL UP ANIMATION

    private static void renderLevelUpAnimation(GuiGraphics gfx, Font font, int screenWidth, int screenHeight) {
        if (ClientSaoData.levelUpAnimTimer <= 0) return;

        // The timer is read as hundredths. Text stays opaque while it is at least 50 and then
        // fades, so a timer of 25 gives alpha 0.5.
        float progress = ClientSaoData.levelUpAnimTimer / 100.0f;
        float alpha = Math.min(1.0f, progress * 2.0f);
        int color = ((int)(alpha * 255) << 24) | 0xFFD700; // Gold

        String text = "LEVEL UP!";
        String levelText = "Level " + ClientSaoData.levelUpNewLevel;

        float s = 2.0f;
        // Coordinates are divided by the 2× scale so the text lands centred on screen; the font
        // width stays in unscaled units, since the pose scales it.
        int textX = (int)((screenWidth / 2) / s - font.m_92895_(text) / 2);
        int textY = (int)((screenHeight / 3) / s);

        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_85841_(s, s, 1.0f);
        gfx.m_280056_(font, text, textX, textY, color, true);
        // Centres the level line under the title by shifting it half the width difference, 14
        // units lower.
        gfx.m_280056_(font, levelText, textX + (font.m_92895_(text) - font.m_92895_(levelText)) / 2, textY + 14, 0xFFFFFFFF, true);
        gfx.m_280168_().m_85849_();
    }

    // TOAST NOTIFICATIONS

    private static void renderToasts(GuiGraphics gfx, Font font, int screenWidth) {
        int toastY = 50;
        for (ClientSaoData.ToastEntry toast : ClientSaoData.toasts) {
            float alpha = Math.min(1.0f, toast.ticksRemaining / 20.0f);
            int bgAlpha = (int)(alpha * 200);
            int textAlpha = (int)(alpha * 255);

            // The toast is as wide as its wider line plus 20 px and sits right-aligned 10 px from
            // the screen edge.
            int toastWidth = Math.max(font.m_92895_(toast.title), font.m_92895_(toast.message)) + 20;
            int toastX = screenWidth - toastWidth - 10;

            // Background
            int bgColor = switch (toast.type) {
                // The types "success", "warning" and "error" pick green, yellow and red tints; any
                // other string gets blue. The background alpha peaks at 200, so the box stays
                // see-through.
                case "success" -> (bgAlpha << 24) | 0x1A5A1A;
                case "warning" -> (bgAlpha << 24) | 0x5A5A1A;
                case "error" -> (bgAlpha << 24) | 0x5A1A1A;
                default -> (bgAlpha << 24) | 0x1A1A5A;
            };

            // Boxes are 26 px tall and step by 30, leaving a 4 px gap between toasts.
            gfx.m_280509_(toastX, toastY, toastX + toastWidth, toastY + 26, bgColor);
            // Left border accent
            gfx.m_280509_(toastX, toastY, toastX + 2, toastY + 26, (textAlpha << 24) | 0xFFD700);

            gfx.m_280056_(font, toast.title, toastX + 6, toastY + 3, (textAlpha << 24) | 0xFFD700, false);
            gfx.m_280056_(font, toast.message, toastX + 6, toastY + 14, (textAlpha << 24) | 0xCCCCCC, false);

            toastY += 30;
        }
    }

    // PARTY DISPLAY

    private static void renderPartyDisplay(GuiGraphics gfx, Font font, float hudScale) {
        int partyX = 5;
        // Places the list below the HUD: a scale of 1 gives y 95 and a scale of 2 gives 170.
        int partyY = (int)(75 * hudScale) + 20;

        gfx.m_280056_(font, "Party", partyX, partyY, 0xFFFFD700, true);
        partyY += 12;

        for (ClientSaoData.PartyMemberInfo member : ClientSaoData.partyMembers) {
            gfx.m_280056_(font, "Lv." + member.level + " " + member.name, partyX, partyY, 0xFFCCCCCC, true);
            partyY += 10;

            // Mini health bar
            int barWidth = 80;
            int barHeight = 4;
            gfx.m_280509_(partyX, partyY, partyX + barWidth, partyY + barHeight, 0xFF333333);
            // Uses the same half and quarter thresholds as the main bar; the fill is the
            // healthPercent share of 80 px.
            int hpColor = member.healthPercent > 0.5f ? 0xFF44FF44 : 
                          member.healthPercent > 0.25f ? 0xFFFFAA00 : 0xFFFF4444;
            gfx.m_280509_(partyX, partyY, partyX + (int)(barWidth * member.healthPercent), partyY + barHeight, hpColor);
            partyY += 8;
        }
    }

    // DAMAGE NUMBERS (world space)

    public static void renderDamageNumbers(PoseStack poseStack, Camera camera) {
        // Returns before touching the buffer source when there is nothing to draw.
        if (ClientSaoData.damageNumbers.isEmpty()) return;
        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;
        // All numbers are queued into one buffer source, which is flushed once after the loop.
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        Vec3 cam = camera.m_90583_();

        for (ClientSaoData.DamageNumberEntry entry : ClientSaoData.damageNumbers) {
            // Entries fade during their last 10 ticks, as the XP popups do during their last 20.
            float alpha = Math.min(1.0f, entry.ticksRemaining / 10.0f);
            // Critical hits are gold, larger and marked with "!"; others are white.
            int color = ((int)(alpha * 255) << 24) | (entry.critical ? 0xFFD700 : 0xFFFFFF);
            // One decimal place, so 4.5 damage on a critical shows "4.5!".
            String text = String.format("%.1f", entry.damage) + (entry.critical ? "!" : "");
            // Critical text is 1.5 times the normal world scale.
            float s = entry.critical ? 0.0375f : 0.025f;

            // Positions are camera-relative; the camera's rotation turns the text to face it, and
            // the negative scale keeps it upright and readable.
            poseStack.m_85836_();
            poseStack.m_85837_(entry.x - cam.f_82479_, entry.y - cam.f_82480_, entry.z - cam.f_82481_);
            poseStack.m_252781_(camera.m_253121_());
            poseStack.m_85841_(-s, -s, s);
            // SEE_THROUGH keeps numbers visible through blocks, and a fixed light value keeps them
            // from dimming in dark areas.
            font.m_271703_(text, -font.m_92895_(text) / 2.0f, 0, color, false, poseStack.m_85850_().m_252922_(),
                    buffers, Font.DisplayMode.SEE_THROUGH, 0, 0xF000F0);
            poseStack.m_85849_();
        }
        buffers.m_109911_();
    }

    // Tick animations

    public static void tickAnimations() {
        // XP gains
        Iterator<ClientSaoData.XpGainEntry> xpIt = ClientSaoData.xpGains.iterator();
        // Removal goes through the iterator so expired entries can be dropped during the loop.
        while (xpIt.hasNext()) {
            var e = xpIt.next();
            e.ticksRemaining--;
            // Popups rise 0.5 px per tick, so one that lives 40 ticks climbs 20 px.
            e.yOffset += 0.5f;
            if (e.ticksRemaining <= 0) xpIt.remove();
        }

        // Level up
        if (ClientSaoData.levelUpAnimTimer > 0) ClientSaoData.levelUpAnimTimer--;

        // Damage numbers
        Iterator<ClientSaoData.DamageNumberEntry> dmgIt = ClientSaoData.damageNumbers.iterator();
        while (dmgIt.hasNext()) {
            var e = dmgIt.next();
            e.ticksRemaining--;
            // The position moves by the current velocity before the velocity grows.
            e.y += e.velocityY;
            // Velocity grows each tick, so damage numbers rise faster over time.
            e.velocityY += 0.002f;
            if (e.ticksRemaining <= 0) dmgIt.remove();
        }

        // Toasts
        Iterator<ClientSaoData.ToastEntry> toastIt = ClientSaoData.toasts.iterator();
        // Toasts only count down; they have no motion.
        while (toastIt.hasNext()) {
            var e = toastIt.next();
            e.ticksRemaining--;
            if (e.ticksRemaining <= 0) toastIt.remove();
        }
    }

    // Utility

    private static int getColor(float r, float g, float b) {
        // Each channel is clamped to 0..1 and scaled to 0..255 with full alpha, so a red of 1.1
        // becomes 255.
        return 0xFF000000
            | ((int)(Mth.m_14036_(r, 0f, 1f) * 255) << 16)
            | ((int)(Mth.m_14036_(g, 0f, 1f) * 255) << 8)
            | ((int)(Mth.m_14036_(b, 0f, 1f) * 255));
    }

    private static int interpolateColor(int c1, int c2, float f) {
        // Linear blend per channel with alpha forced opaque; a channel of 0x33 (51) moving toward
        // 255 at f 0.5 gives 153.
        int r = (int)(((c1 >> 16) & 0xFF) + (((c2 >> 16) & 0xFF) - ((c1 >> 16) & 0xFF)) * f);
        int g = (int)(((c1 >> 8) & 0xFF) + (((c2 >> 8) & 0xFF) - ((c1 >> 8) & 0xFF)) * f);
        int b = (int)((c1 & 0xFF) + ((c2 & 0xFF) - (c1 & 0xFF)) * f);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private static String capitalize(String str) {
        // Null or empty input is returned unchanged.
        if (str == null || str.isEmpty()) return str;
        StringBuilder result = new StringBuilder();
        // Splitting on single spaces leaves empty pieces where spaces repeat. These are skipped,
        // and trim drops the trailing space, so words end up joined by one space.
        for (String word : str.split(" ")) {
            if (!word.isEmpty()) {
                result.append(Character.toUpperCase(word.charAt(0)));
                if (word.length() > 1) result.append(word.substring(1));
                result.append(" ");
            }
        }
        return result.toString().trim();
    }
}
