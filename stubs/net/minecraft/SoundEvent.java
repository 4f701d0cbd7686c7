// Stand-in for Minecraft 1.20.1 (SoundEvent), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public record SoundEvent(String id) {
}
