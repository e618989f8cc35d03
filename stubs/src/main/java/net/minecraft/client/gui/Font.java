// Stand-in for Minecraft's Font: 6 px a character; world-space text goes to the buffer source.
package net.minecraft.client.gui;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import net.minecraft.client.renderer.MultiBufferSource;

public class Font {
    /**
     * Every character is 6 px here; Minecraft adds up each glyph's own width.
     */
    public int m_92895_(String text) { return text.length() * 6; }

    public int m_271703_(String text, float x, float y, int color, boolean dropShadow, Matrix4f matrix,
                         MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int packedLight) {
        // The text's middle is what the host reports, so it is carried through the matrix.
        Vector3f middle = matrix.transformPosition(new Vector3f(x + m_92895_(text) / 2f, y + 4f, 0f));
        ((MultiBufferSource.BufferSource) buffer).add(text, middle, color, mode);
        return (int) x + m_92895_(text);
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }
}
