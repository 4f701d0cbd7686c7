// Stand-in for Minecraft 1.20.1 (DamageSources), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public class DamageSources {
    public class_1282 method_48802(class_1657 attacker) {
        return new class_1282();
    }
}
