// Stand-in for Forge's NetworkRegistry: keeps the channels the mod makes.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        // Ignores the name and versions; Forge keys channels by name and rejects duplicates.
        SimpleChannel channel = new SimpleChannel();
        CHANNELS.add(channel);
        return channel;
    }
}
