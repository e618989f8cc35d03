// Stand-in for Minecraft's KeyMapping: counts presses until they are consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/**
 * Name and category are discarded, unlike Minecraft's KeyMapping, which keeps and registers them.
 */
public class KeyMapping {
    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.key = key;
    }

    public static void m_90847_() {}

    public int key() { return key; }
    public void press() { clickCount++; }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
