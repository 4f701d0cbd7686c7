// Stand-in for the Fabric API, so that the mod builds and runs here; it is not shipped in the jar.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.CommandRegistryAccess;
import net.minecraft.RegistrationEnvironment;
import net.minecraft.ServerCommandSource;

/** Fired when a server starts, so mods can add their commands. */
@FunctionalInterface
public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT = new Event<>(listeners -> (dispatcher, registryAccess, environment) -> {
        for (CommandRegistrationCallback listener : listeners) listener.register(dispatcher, registryAccess, environment);
    });

    void register(CommandDispatcher<ServerCommandSource> dispatcher, CommandRegistryAccess registryAccess,
                  RegistrationEnvironment environment);
}
