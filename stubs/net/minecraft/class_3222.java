// Stand-in for Minecraft 1.20.1 (ServerPlayerEntity), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public class class_3222 extends class_1657 {
    public final ServerPlayNetworkHandler field_13987;
    private final int permissionLevel;

    public class_3222(class_3218 world, String name, int permissionLevel) {
        super(world, name);
        this.permissionLevel = permissionLevel;
        this.field_13987 = new ServerPlayNetworkHandler(name);
    }

    public int getPermissionLevel() { return permissionLevel; }
}
