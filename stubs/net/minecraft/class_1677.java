// Stand-in for Minecraft 1.20.1 (SmallFireballEntity, as a blaze shoots), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public class class_1677 extends AbstractFireballEntity {
    private static final class_1299<class_1677> TYPE = new class_1299<>("minecraft:small_fireball", 0.3125f, 0.3125f, null);

    public class_1677(class_1937 world, double x, double y, double z, double vx, double vy, double vz) {
        super(TYPE, world, vx, vy, vz);
        method_23327(x, y, z);
    }
}
