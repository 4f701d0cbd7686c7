// Stand-in for Minecraft 1.20.1 (Items), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

/**
 * Only the items registered in this stub exist. The game's Items class registers every vanilla
 * item.
 */
public final class class_1802 {
    public static final class_1792 field_8162 = register("minecraft:air", 64);
    public static final class_1792 field_8687 = register("minecraft:emerald", 64);
    public static final class_1792 field_8407 = register("minecraft:paper", 64);
    public static final class_1792 field_8895 = register("minecraft:map", 64);
    public static final class_1792 field_8598 = register("minecraft:enchanted_book", 1);
    public static final class_1792 field_8529 = register("minecraft:book", 64);
    public static final class_1792 field_8371 = register("minecraft:iron_sword", 1);
    public static final class_1792 field_8802 = register("minecraft:diamond_sword", 1);
    public static final class_1792 field_8475 = register("minecraft:iron_axe", 1);
    public static final class_1792 field_8699 = register("minecraft:iron_shovel", 1);
    public static final class_1792 field_8403 = register("minecraft:iron_pickaxe", 1);
    public static final class_1792 field_8894 = register("minecraft:blaze_rod", 64);
    public static final class_1792 field_8255 = register("minecraft:shield", 1);

    static {
        // The other items that the mod's code and its bundled config name.
        for (String id : new String[]{"stick", "dirt", "gravel", "sand", "cobblestone", "oak_log", "wheat", "carrot",
                "potato", "feather", "bone", "string", "rotten_flesh", "clay_ball", "iron_ingot", "coal", "leather",
                "slime_ball", "flint", "lapis_lazuli", "quartz", "gunpowder", "redstone", "glowstone_dust",
                "gold_ingot", "diamond", "ghast_tear", "netherite_ingot", "ancient_debris", "bread", "golden_apple",
                "stone"}) {
            // These items go into the registry but get no field of their own, unlike the game,
            // where each item is a public field of Items.
            register("minecraft:" + id, 64);
        }
        register("minecraft:egg", 16);
        register("minecraft:ender_pearl", 16);
        register("minecraft:potion", 1);
    }

    private class_1802() {}

    /** Loads the items into the item registry. */
    static void init() {}

    private static class_1792 register(String id, int maxCount) {
        return class_7923.field_41178.register(id, new class_1792(id, maxCount));
    }
}
