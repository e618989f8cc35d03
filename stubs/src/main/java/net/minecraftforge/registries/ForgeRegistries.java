// Stand-in for Forge's ForgeRegistries: one store per registry key, made on first use.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    private static final Map<ResourceKey<?>, IForgeRegistry<?>> REGISTRIES = new HashMap<>();

    public static final IForgeRegistry<Block> BLOCKS = of(ResourceKey.m_135788_(new ResourceLocation("minecraft", "block")));
    public static final IForgeRegistry<Item> ITEMS = of(ResourceKey.m_135788_(new ResourceLocation("minecraft", "item")));

    @SuppressWarnings("unchecked")
    public static <V> IForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key) {
        return (IForgeRegistry<V>) REGISTRIES.computeIfAbsent(key, k -> new Store<>((ResourceKey<Registry<V>>) key));
    }

    static class Store<V> implements IForgeRegistry<V> {
        private final ResourceKey<Registry<V>> key;
        final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

        Store(ResourceKey<Registry<V>> key) { this.key = key; }

        @Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }
        /**
         * An unknown name gives null here; Forge's registries with a default, such as blocks and
         * items, give that default instead.
         */
        @Override public V getValue(ResourceLocation name) { return entries.get(name); }
        @Override public Collection<V> getValues() { return entries.values(); }

        @Override
        public ResourceLocation getKey(V value) {
            for (Map.Entry<ResourceLocation, V> e : entries.entrySet()) if (e.getValue() == value) return e.getKey();
            return null;
        }
    }
}
