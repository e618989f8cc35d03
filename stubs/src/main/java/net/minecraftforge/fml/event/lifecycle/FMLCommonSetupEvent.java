// Stand-in for Forge's FMLCommonSetupEvent: work enqueued here runs once the event is over.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    public final List<Runnable> enqueued = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        enqueued.add(work);
        // This future never completes; Forge's completes once the work has run.
        return new CompletableFuture<>();
    }
}
