// Stand-in for Minecraft 1.20.1 (VillagerEntity), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public class class_1646 extends class_1309 {
    public class_1646(class_1299<?> type, class_1937 world) {
        super(type, world);
    }
}
