// Stand-in for Minecraft 1.20.1 (DamageSource), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public class class_1282 {
    private final class_1297 attacker;

    public class_1282(class_1297 attacker) {
        this.attacker = attacker;
    }

    public class_1297 getAttacker() { return attacker; }
}
