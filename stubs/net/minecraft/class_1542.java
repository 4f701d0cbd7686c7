// Stand-in for Minecraft 1.20.1 (ItemEntity), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

/** An item stack lying in the world. */
public class class_1542 extends class_1297 {
    private static final class_1299<class_1542> TYPE = new class_1299<>("minecraft:item", 0.25f, 0.25f, null);

    private final class_1799 stack;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(TYPE, world);
        this.stack = stack;
        method_23327(x, y, z);
    }

    public class_1799 getStack() { return stack; }
}
