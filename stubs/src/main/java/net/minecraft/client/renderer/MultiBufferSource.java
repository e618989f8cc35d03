// Stand-in for Minecraft's MultiBufferSource: text waits in the batch until endBatch draws it.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

import net.minecraft.client.gui.Font;

public interface MultiBufferSource {
    record Text(String text, Vector3f position, int color, Font.DisplayMode mode) {}

    class BufferSource implements MultiBufferSource {
        private final List<Text> batch = new ArrayList<>();
        public final List<Text> drawn = new ArrayList<>();

        public void add(String text, Vector3f position, int color, Font.DisplayMode mode) {
            batch.add(new Text(text, position, color, mode));
        }

        /**
         * Drawing is simulated by moving the batch into drawn, which keeps every text.
         */
        public void m_109911_() {
            drawn.addAll(batch);
            batch.clear();
        }
    }
}
