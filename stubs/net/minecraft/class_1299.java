// Stand-in for Minecraft 1.20.1 (EntityType), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

import java.util.function.Function;

public final class class_1299<T extends class_1297> {
    public static final class_1299<class_3989> field_17713 = new class_1299<>("minecraft:wandering_trader", 0.6f, 1.95f,
            world -> new class_3989(class_1299.field_17713, world));
    public static final class_1299<class_1646> field_6077 = new class_1299<>("minecraft:villager", 0.6f, 1.95f,
            world -> new class_1646(class_1299.field_6077, world));
    public static final class_1299<class_1657> field_6097 = new class_1299<>("minecraft:player", 0.6f, 1.8f, null);

    private final String id;
    private final float width;
    private final float height;
    private final Function<class_1937, T> factory;

    public class_1299(String id, float width, float height, Function<class_1937, T> factory) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.factory = factory;
    }

    public String getId() { return id; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }

    /** A new entity of this type, not yet in the world; null for a type that cannot be made so. */
    public T method_5883(class_1937 world) {
        return factory == null ? null : factory.apply(world);
    }
}
