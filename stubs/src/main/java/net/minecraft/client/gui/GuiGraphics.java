// Stand-in for Minecraft's GuiGraphics: records what is drawn as text lines, in screen coordinates
// after the pose.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    public final List<String> lines = new ArrayList<>();

    public PoseStack m_280168_() { return pose; }

    /**
     * dropShadow is ignored and nothing is drawn; the call is only recorded.
     */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        lines.add("text \"" + text + "\" " + at(x, y) + " " + hex(color));
        return x + font.m_92895_(text);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        lines.add("fill " + at(x1, y1) + " " + at(x2, y2) + " " + hex(color));
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        lines.add("gradient " + at(x1, y1) + " " + at(x2, y2) + " " + hex(colorFrom) + " " + hex(colorTo));
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
        String path = "assets/" + texture.m_135827_() + "/" + texture.m_135815_();
        // Minecraft's blit has no such resource check.
        if (GuiGraphics.class.getClassLoader().getResource(path) == null) {
            lines.add("missing texture " + texture);
            return;
        }
        // UV and texture size arguments are ignored.
        lines.add("blit " + texture + " " + at(x, y) + " " + at(x + width, y + height));
    }

    private String at(int x, int y) {
        Vector3f p = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0));
        return Math.round(p.x) + "," + Math.round(p.y);
    }

    private static String hex(int color) { return String.format("#%08X", color); }
}
