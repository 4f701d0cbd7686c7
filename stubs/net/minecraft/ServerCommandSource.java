// Stand-in for Minecraft 1.20.1 (ServerCommandSource), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

import java.util.function.Supplier;

/** Who runs a command: a player (or none), the world and the permission level. */
public class ServerCommandSource {
    private final class_3222 player;
    private final class_3218 world;
    private final int permissionLevel;

    public ServerCommandSource(class_3222 player, class_3218 world, int permissionLevel) {
        this.player = player;
        this.world = world;
        this.permissionLevel = permissionLevel;
    }

    public boolean method_9259(int level) { return permissionLevel >= level; }
    public class_3218 method_9225() { return world; }
    public class_3222 method_44023() { return player; }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        String who = player == null ? "" : " " + player.method_5477().getString();
        System.out.println("[feedback" + who + "] " + feedback.get().getString());
    }
}
