// Stand-in for Minecraft's Holder: a registry entry and, when it has one, its key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    Optional<ResourceKey<T>> m_203543_();
}
