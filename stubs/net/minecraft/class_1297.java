// Stand-in for Minecraft 1.20.1 (Entity), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class class_1297 {
    /** Why an entity left the world. */
    public enum class_5529 { field_26998, field_26999 }

    private static int nextId = 1;

    private final int id = nextId++;
    private final class_1299<?> type;
    private class_1937 world;
    private final UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yaw, pitch;
    private class_243 velocity = new class_243(0, 0, 0);
    public boolean field_6037;
    private final Set<String> commandTags = new LinkedHashSet<>();
    private boolean removed;
    private boolean sneaking;
    private boolean invulnerable;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public int getId() { return id; }
    public class_1299<?> getType() { return type; }
    public class_1937 getWorld() { return world; }
    void setWorld(class_1937 world) { this.world = world; }
    public UUID method_5667() { return uuid; }
    /**
     * Gives the type id as literal text, such as minecraft:villager; Minecraft gives a custom name
     * if set, else the type's translated name.
     */
    public class_2561 method_5477() { return class_2561.method_43470(type.getId()); }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    /**
     * Eyes sit at 0.85 of the type's height for every type, so 1.53 for a player; Minecraft's
     * players use 1.62.
     */
    public class_243 method_33571() { return new class_243(x, y + type.getHeight() * 0.85, z); }

    public void method_23327(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_20620(double x, double y, double z) { method_23327(x, y, z); }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_23327(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /** The unit vector the entity looks along: yaw 0 is south (+z), 90 west, pitch 90 straight down. */
    public class_243 method_5720() {
        double p = Math.toRadians(pitch);
        double w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 v) { velocity = v; }
    public void method_18800(double vx, double vy, double vz) { velocity = new class_243(vx, vy, vz); }

    public class_238 method_5829() {
        double half = type.getWidth() / 2;
        return new class_238(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public double method_5858(class_1297 o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public Set<String> method_5752() { return commandTags; }
    /**
     * No cap here; Minecraft refuses a new tag once an entity has 1024.
     */
    public boolean method_5780(String tag) { return commandTags.add(tag); }

    public boolean method_5715() { return sneaking; }
    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }
    public void method_5684(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean isInvulnerable() { return invulnerable; }

    public boolean method_5805() { return !removed; }

    public void method_5650(class_5529 reason) {
        removed = true;
        if (world != null) world.removeEntity(this);
    }

    /** Only living entities take damage. */
    public boolean method_5643(class_1282 source, float amount) { return false; }
}
