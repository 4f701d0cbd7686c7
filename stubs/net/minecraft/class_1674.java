// Stand-in for Minecraft 1.20.1 (FireballEntity, as a ghast shoots), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public class class_1674 extends AbstractFireballEntity {
    private static final class_1299<class_1674> TYPE = new class_1299<>("minecraft:fireball", 1f, 1f, null);

    private final int explosionPower;

    /** Starts at the owner's position. */
    public class_1674(class_1937 world, class_1309 owner, double vx, double vy, double vz, int explosionPower) {
        super(TYPE, world, vx, vy, vz);
        this.explosionPower = explosionPower;
        method_7432(owner);
        method_23327(owner.method_23317(), owner.method_23318(), owner.method_23321());
    }

    public int getExplosionPower() { return explosionPower; }
}
