// Stand-in for Minecraft 1.20.1 (WanderingTraderEntity), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public class class_3989 extends class_1309 {
    public class_3989(class_1299<?> type, class_1937 world) {
        super(type, world);
    }
}
