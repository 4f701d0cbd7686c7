// Stand-in for Minecraft 1.20.1 (MinecraftServer), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

/** A server with one world, the overworld. */
public class MinecraftServer {
    private final class_3218 overworld = new class_3218();

    public class_3218 method_30002() { return overworld; }
    public Iterable<class_3218> method_3738() { return List.of(overworld); }

    /** One server tick: world time goes on, then the end-of-tick event fires. */
    public void tick() {
        overworld.tickTime();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
