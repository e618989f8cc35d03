// Stand-in for Forge's RegisterEvent: fired once on the mod bus, when entries are made.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    public <T> void register(ResourceKey<? extends Registry<T>> registry, ResourceLocation name, Supplier<T> value) {
        ForgeRegistries.Store<T> store = (ForgeRegistries.Store<T>) ForgeRegistries.of(registry);
        if (store.entries.containsKey(name)) throw new IllegalStateException("Duplicate registration " + name);
        store.entries.put(name, value.get());
    }
}
