// Stand-in for Mojang's RenderSystem: render state has no effect on what the stand-in records.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void setShaderColor(float red, float green, float blue, float alpha) {}
}
