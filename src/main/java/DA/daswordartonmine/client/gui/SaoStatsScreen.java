/*
 * Draws a read-only status panel: a 260x280 box centred at 0.85 scale, filled top to bottom from
 * ClientSaoData and the player's name by moving textY through fixed row heights. Only the panel
 * background fades in, through animProgress rising 0.05 per m_86600_ call. Borders and text draw
 * at full strength from the first frame. drawStat right-aligns a value opposite its label, and
 * drawStatBar draws a number beside a bar scaled to 50 points. The P and Escape keys call m_7379_.
 */
package DA.daswordartonmine.client.gui;

import DA.daswordartonmine.client.ClientSaoData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class SaoStatsScreen extends Screen {

    /**
     * Reaches 1.0 after about 20 m_86600_ calls. Any overshoot is clamped by Math.min where it is
     * read.
     */
    private float animProgress = 0;

    public SaoStatsScreen() {
        super(Component.m_237113_("Player Stats"));
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        if (this.animProgress < 1.0f) {
            this.animProgress += 0.05f;
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Dark overlay
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x88000000);

        float scale = 0.85f;
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0f);

        // The width and height are divided by the scale so that centring happens in the scaled
        // space. A 400-wide screen gives sWidth 470 and px 105.
        int sWidth = (int)(this.f_96543_ / scale);
        int sHeight = (int)(this.f_96544_ / scale);

        int panelWidth = 260;
        int panelHeight = 280;
        int px = (sWidth - panelWidth) / 2;
        int py = (sHeight - panelHeight) / 2;

        float alphaFactor = Math.min(1.0f, this.animProgress);
        int borderColor = 0xFF3366AA;

        // Background fades in
        int bgAlpha = (int)(alphaFactor * 220);
        guiGraphics.m_280509_(px, py, px + panelWidth, py + panelHeight, (bgAlpha << 24) | 0x0A0A1A);

        // Border
        guiGraphics.m_280509_(px, py, px + panelWidth, py + 2, borderColor);
        guiGraphics.m_280509_(px, py + panelHeight - 2, px + panelWidth, py + panelHeight, borderColor);
        guiGraphics.m_280509_(px, py, px + 2, py + panelHeight, borderColor);
        guiGraphics.m_280509_(px + panelWidth - 2, py, px + panelWidth, py + panelHeight, borderColor);

        // Header
        guiGraphics.m_280509_(px + 2, py + 2, px + panelWidth - 2, py + 24, 0xFF112244);
        String header = "PLAYER STATUS";
        int headerW = this.f_96547_.m_92895_(header);
        guiGraphics.m_280056_(this.f_96547_, header, px + (panelWidth - headerW) / 2, py + 7, 0xFFFFD700, true);

        int textY = py + 32;
        int textX = px + 12;
        int labelColor = 0xFF8899CC;
        int valueColor = 0xFFFFFFFF;
        int lineHeight = 15;
        int barWidth = panelWidth - 24;

        // Player Name & Title
        String playerName = Minecraft.m_91087_().f_91074_ != null ? Minecraft.m_91087_().f_91074_.m_7755_().getString() : "???";
        drawStat(guiGraphics, textX, textY, "Name", playerName, labelColor, valueColor, barWidth);
        textY += lineHeight;
        drawStat(guiGraphics, textX, textY, "Title", ClientSaoData.title, labelColor, 0xFFFFAA44, barWidth);
        textY += lineHeight;
        // Any cursorColor string other than the three listed is drawn in white.
        int cursorColor = switch (ClientSaoData.cursorColor) {
            case "green" -> 0xFF44FF44;
            case "orange" -> 0xFFFFAA00;
            case "red" -> 0xFFFF4444;
            default -> 0xFFFFFFFF;
        };
        drawStat(guiGraphics, textX, textY, "Cursor", ClientSaoData.cursorColor, labelColor, cursorColor, barWidth);
        // The extra 3 here plus the 6 after the divider set each section gap to lineHeight + 9.
        textY += lineHeight + 3;

        // Divider
        guiGraphics.m_280509_(textX, textY, px + panelWidth - 12, textY + 1, 0xFF334466);
        textY += 6;

        // Level Section
        drawStat(guiGraphics, textX, textY, "Level", String.valueOf(ClientSaoData.level), labelColor, 0xFFFFD700, barWidth);
        textY += lineHeight;

        // XP Bar
        guiGraphics.m_280056_(this.f_96547_, "XP", textX, textY, labelColor, false);
        int xpBarX = textX + 25;
        // barWidth is 236, so the XP bar is 166 wide, leaving room on its right for the
        // xp/xpToNextLevel text.
        int xpBarW = barWidth - 70;
        guiGraphics.m_280509_(xpBarX, textY, xpBarX + xpBarW, textY + 9, 0xFF222233);
        // An XP progress of 0.5 fills 83 of the 166 units.
        int xpFill = (int)(xpBarW * ClientSaoData.getXpProgress());
        guiGraphics.m_280024_(xpBarX, textY, xpBarX + xpFill, textY + 9, 0xFF4488FF, 0xFF2266CC);
        String xpText = ClientSaoData.xp + "/" + ClientSaoData.xpToNextLevel;
        guiGraphics.m_280056_(this.f_96547_, xpText, xpBarX + xpBarW + 3, textY, 0xFFCCCCCC, false);
        textY += lineHeight + 3;

        // Divider
        guiGraphics.m_280509_(textX, textY, px + panelWidth - 12, textY + 1, 0xFF334466);
        textY += 6;

        // Stats
        drawStatBar(guiGraphics, textX, textY, "STR", ClientSaoData.strength, 0xFFFF4444, barWidth);
        textY += lineHeight;
        drawStatBar(guiGraphics, textX, textY, "AGI", ClientSaoData.agility, 0xFF44FF44, barWidth);
        textY += lineHeight;
        drawStatBar(guiGraphics, textX, textY, "VIT", ClientSaoData.vitality, 0xFFDD44FF, barWidth);
        textY += lineHeight;
        drawStat(guiGraphics, textX, textY, "Free Points", String.valueOf(ClientSaoData.skillPoints), labelColor, 0xFFFFD700, barWidth);
        textY += lineHeight + 3;

        // Divider
        guiGraphics.m_280509_(textX, textY, px + panelWidth - 12, textY + 1, 0xFF334466);
        textY += 6;

        // Battle Stats
        drawStat(guiGraphics, textX, textY, "Mobs Killed", String.valueOf(ClientSaoData.mobKills), labelColor, valueColor, barWidth);
        textY += lineHeight;
        drawStat(guiGraphics, textX, textY, "Players Killed", String.valueOf(ClientSaoData.playerKills), labelColor, 0xFFFF4444, barWidth);
        textY += lineHeight;
        drawStat(guiGraphics, textX, textY, "Deaths", String.valueOf(ClientSaoData.deaths), labelColor, 0xFF888888, barWidth);

        // Footer
        String footer = "[P] or [ESC] to close";
        int footerW = this.f_96547_.m_92895_(footer);
        // Pinned 13 above the panel's bottom edge, independent of textY.
        guiGraphics.m_280056_(this.f_96547_, footer, px + (panelWidth - footerW) / 2, py + panelHeight - 13, 0xFF555566, false);

        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * The value's right edge is at x + barWidth. With textX = px + 12, that is px + 248, which is
     * 12 inside the panel's right edge.
     */
    private void drawStat(GuiGraphics g, int x, int y, String label, String value, int labelColor, int valueColor, int barWidth) {
        g.m_280056_(this.f_96547_, label, x, y, labelColor, false);
        int valueW = this.f_96547_.m_92895_(value);
        g.m_280056_(this.f_96547_, value, x + barWidth - valueW, y, valueColor, false);
    }

    /**
     * The number sits at x + 30 and the bar starts at x + 48, 184 units wide.
     */
    private void drawStatBar(GuiGraphics g, int x, int y, String label, int value, int color, int barWidth) {
        g.m_280056_(this.f_96547_, label, x, y, 0xFF8899CC, false);
        g.m_280056_(this.f_96547_, String.valueOf(value), x + 30, y, color, false);

        int barX = x + 48;
        int barW = barWidth - 52;
        int maxStat = 50;
        // Scaled against 50 points and capped at the full width. A value of 25 fills 92, and 60
        // fills 184.
        int fill = Math.min(barW, (int)(barW * (value / (float) maxStat)));
        int barH = 5;
        int barY = y + 2;
        g.m_280509_(barX, barY, barX + barW, barY + barH, 0xFF222233);
        g.m_280509_(barX, barY, barX + fill, barY + barH, color);
    }

    @Override
    public boolean m_7043_() { return false; }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_P || keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
