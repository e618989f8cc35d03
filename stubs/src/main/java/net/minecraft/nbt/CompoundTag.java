// Stand-in for Minecraft's CompoundTag: named values; a missing int reads 0, a missing string "".
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public void m_128405_(String key, int value) { values.put(key, value); }
    public void m_128359_(String key, String value) { values.put(key, value); }

    public int m_128451_(String key) { return values.get(key) instanceof Integer i ? i : 0; }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
}
