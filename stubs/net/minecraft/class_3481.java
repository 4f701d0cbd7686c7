// Stand-in for Minecraft 1.20.1 (BlockTags), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public final class class_3481 {
    public static final TagKey field_33716 = new TagKey("minecraft:mineable/shovel");
    public static final TagKey field_15466 = new TagKey("minecraft:sand");
    public static final TagKey field_29822 = new TagKey("minecraft:dirt");

    private class_3481() {}
}
