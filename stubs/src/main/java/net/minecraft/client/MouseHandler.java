// Stand-in for Minecraft's MouseHandler: the host's mouse is never grabbed.
package net.minecraft.client;

public class MouseHandler {
    /**
     * This stub always returns false; Minecraft reports the cursor's real grab state.
     */
    public boolean m_91600_() { return false; }
    public void m_91602_() {}
}
