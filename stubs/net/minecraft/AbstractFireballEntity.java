// Stand-in for Minecraft 1.20.1 (AbstractFireballEntity), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

/** A fireball flying along its velocity, with the entity that shot it. */
public abstract class AbstractFireballEntity extends class_1297 {
    private class_1297 owner;

    protected AbstractFireballEntity(class_1299<?> type, class_1937 world, double vx, double vy, double vz) {
        super(type, world);
        method_18799(new class_243(vx, vy, vz).method_1029());
    }

    public class_1297 getOwner() { return owner; }
    public void method_7432(class_1297 owner) { this.owner = owner; }
}
