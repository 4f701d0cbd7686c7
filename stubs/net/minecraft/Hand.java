// Stand-in for Minecraft 1.20.1 (Hand), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public enum Hand {
    MAIN_HAND,
    OFF_HAND
}
