// Stand-in for Minecraft 1.20.1 (ServerPlayNetworkHandler), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

/** Sends packets to one player's client: here, prints what the player would see. */
public class ServerPlayNetworkHandler {
    private final String playerName;

    public ServerPlayNetworkHandler(String playerName) {
        this.playerName = playerName;
    }

    public void method_14364(Packet packet) {
        System.out.println("[" + packet.kind() + " " + playerName + "] " + packet.content());
    }
}
