// Stand-in for the Fabric Loader API, so that the mod builds and runs here; it is not shipped in the jar.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
