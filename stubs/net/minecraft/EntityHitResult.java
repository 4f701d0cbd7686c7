// Stand-in for Minecraft 1.20.1 (EntityHitResult), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public record EntityHitResult(class_1297 entity) {
}
