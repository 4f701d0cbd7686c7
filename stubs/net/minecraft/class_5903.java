// Stand-in for Minecraft 1.20.1 (SubtitleS2CPacket), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public record class_5903(class_2561 subtitle) implements Packet {
    public String kind() { return "subtitle"; }
    public String content() { return subtitle.getString(); }
}
