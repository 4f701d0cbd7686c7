// Stand-in for Minecraft 1.20.1 (ParticleType), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public record ParticleType(String id) {
}
