/*
 * Draws a full-screen death display: a red overlay and the dead.png image fade in, scan lines and
 * the image pulse on wall-clock time, and after a configured delay a respawn prompt and an
 * optional XP-loss line appear. tickCount and fadeIn are reset in m_7856_, advanced in m_86600_,
 * and read by m_88315_ and m_6348_, so the delay and the fade are counted in calls to m_86600_,
 * not in frames. Releasing button 0 after the delay sets Daswordartonmine.IS_RESPAWNING, calls
 * m_7583_ on the player and passes null to m_91152_.
 */
package DA.daswordartonmine.client.gui;

import DA.daswordartonmine.Daswordartonmine;
import DA.daswordartonmine.common.config.SaoConfig;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class CustomDeathScreen extends Screen {

    private static final ResourceLocation DEAD_TEXTURE = new ResourceLocation("daswordartonmine", "textures/gui/dead.png");
    /**
     * Counts m_86600_ calls since m_7856_. Both the prompt and the click gate compare it strictly
     * against SaoConfig.DEATH_SCREEN_DELAY_TICKS.
     */
    private int tickCount = 0;
    /**
     * Rises by 0.02 per m_86600_ call, so it reaches about 1.0 after 50 calls. Float steps can
     * leave it just under 1.0, which allows one more add to about 1.02, giving an overlay alpha of
     * 130, still within one byte.
     */
    private float fadeIn = 0;

    public CustomDeathScreen() {
        super(Component.m_237113_("You Died"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        KeyMapping.m_90847_();
        if (this.f_96541_ != null) {
            this.f_96541_.f_91067_.m_91602_();
        }
        // Resetting here restarts both the fade and the respawn delay each time m_7856_ runs on
        // this instance.
        this.tickCount = 0;
        this.fadeIn = 0;
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        this.tickCount++;
        if (this.fadeIn < 1.0f) {
            this.fadeIn += 0.02f;
        }
        // Repeats the m_91602_ call from m_7856_ on every call while m_91600_ reports true.
        if (this.f_96541_ != null && this.f_96541_.f_91067_.m_91600_()) {
            this.f_96541_.f_91067_.m_91602_();
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Red overlay that fades in
        int alpha = (int) (this.fadeIn * 128);
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, (alpha << 24) | 0xFF0000);

        // Subtle animated scan lines
        long time = System.currentTimeMillis();
        // One strip every 4 rows. wave spans -2 to 2, so scanAlpha spans 0 to 30, and the time/50
        // phase makes the pattern drift with the clock rather than with tickCount.
        for (int i = 0; i < this.f_96544_; i += 4) {
            float wave = (float) Math.sin((i + time / 50.0) * 0.05) * 2;
            int scanAlpha = (int) (Math.abs(wave) * 15);
            guiGraphics.m_280509_(0, i, this.f_96543_, i + 1, (scanAlpha << 24) | 0xFF0000);
        }

        // Render "DEAD" image with pulsing effect
        float imgAlpha = Math.min(1.0f, this.fadeIn * 1.5f);
        // Scales the image between 0.95 and 1.05, so the width swings between 243 and 268 over
        // about 3.1 seconds.
        float pulse = (float) (Math.sin(time / 500.0) * 0.05 + 1.0);

        int imgWidth = (int) (256 * pulse);
        int imgHeight = (int) (128 * pulse);
        int imgX = (this.f_96543_ - imgWidth) / 2;
        // Centred horizontally and raised 20 above the vertical centre, leaving room for the text
        // rows at +60 and +80.
        int imgY = (this.f_96544_ - imgHeight) / 2 - 20;

        RenderSystem.enableBlend();
        // The alpha tint stays on the shader until it is reset after the draw. Without the reset,
        // everything drawn afterwards would inherit imgAlpha.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, imgAlpha);
        guiGraphics.m_280411_(DEAD_TEXTURE, imgX, imgY, imgWidth, imgHeight, 0.0f, 0.0f, 256, 128, 256, 128);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        // "Click to respawn" text after delay
        int delay = SaoConfig.DEATH_SCREEN_DELAY_TICKS.get();
        if (this.tickCount > delay) {
            float textAlpha = (float) (Math.sin(time / 300.0) * 0.3 + 0.7);
            // textAlpha spans 0.4 to 1.0, so the text alpha byte spans 80 to 200.
            int textColor = ((int) (textAlpha * 200) << 24) | 0xCCCCCC;
            String text = "[ Click to respawn ]";
            int textWidth = this.f_96547_.m_92895_(text);
            guiGraphics.m_280056_(this.f_96547_, text, (this.f_96543_ - textWidth) / 2, this.f_96544_ / 2 + 60, textColor, true);
        }

        // XP loss info
        if (SaoConfig.DEATH_SCREEN_SHOW_XP_LOSS.get() && this.tickCount > delay + 20) {
            float infoAlpha = Math.min(1.0f, (this.tickCount - delay - 20) / 30.0f);
            int infoColor = ((int) (infoAlpha * 180) << 24) | 0xAAAAAA;
            // The fraction is truncated, so 0.125 shows as 12%.
            String info = "XP lost: " + (int) (SaoConfig.DEATH_XP_LOSS_PERCENT.get() * 100) + "%";
            int infoWidth = this.f_96547_.m_92895_(info);
            guiGraphics.m_280056_(this.f_96547_, info, (this.f_96543_ - infoWidth) / 2, this.f_96544_ / 2 + 80, infoColor, true);
        }
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Needs button 0 and a non-null player. Any other click, or a click before the delay, goes
        // to super.
        if (button == 0 && this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            if (this.tickCount > SaoConfig.DEATH_SCREEN_DELAY_TICKS.get()) {
                // Trigger respawn
                Daswordartonmine.IS_RESPAWNING = true;
                this.f_96541_.f_91074_.m_7583_();
                this.f_96541_.m_91152_(null);
                return true;
            }
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6913_() {
        return false; // Can't escape death screen
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
