// Stand-in for Minecraft 1.20.1 (Registries), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public final class class_7923 {
    public static final Registry<class_1792> field_41178 = new Registry<>("minecraft:air");
    public static final Registry<class_1887> field_41176 = new Registry<>(null);

    static {
        class_1802.init();
        for (String id : new String[]{"protection", "sharpness", "smite", "knockback", "fire_aspect", "looting",
                "efficiency", "silk_touch", "unbreaking", "fortune", "power", "mending"}) {
            field_41176.register("minecraft:" + id, new class_1887());
        }
    }

    private class_7923() {}
}
