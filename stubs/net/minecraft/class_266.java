// Stand-in for Minecraft 1.20.1 (ScoreboardObjective), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public record class_266(String name, class_2561 displayName) {
}
