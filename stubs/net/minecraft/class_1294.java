// Stand-in for Minecraft 1.20.1 (StatusEffects), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public final class class_1294 {
    public static final StatusEffect field_5909 = new StatusEffect("minecraft:slowness");
    public static final StatusEffect field_5911 = new StatusEffect("minecraft:weakness");

    private class_1294() {}
}
