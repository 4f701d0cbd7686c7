// Stand-in for Minecraft 1.20.1 (VillagerProfession), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public record class_3852(String id) {
    public static final class_3852 field_17054 = new class_3852("cartographer");
}
