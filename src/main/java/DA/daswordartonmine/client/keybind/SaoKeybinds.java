/*
 * Holds two static key mappings that share one category: the menu key defaults to M and the stats
 * key to P, both as keyboard key codes.
 */
package DA.daswordartonmine.client.keybind;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

public class SaoKeybinds {
    public static final String CATEGORY = "key.categories.sao";

    public static final KeyMapping SAO_MENU_KEY = new KeyMapping(
            "key.sao.menu",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_M,
            CATEGORY
    );

    public static final KeyMapping SAO_STATS_KEY = new KeyMapping(
            "key.sao.stats",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_P,
            CATEGORY
    );
}
