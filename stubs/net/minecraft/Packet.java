// Stand-in for Minecraft 1.20.1 (Packet), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

/** A packet from the server to a client. */
public interface Packet {
    String kind();

    String content();
}
