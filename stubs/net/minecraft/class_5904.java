// Stand-in for Minecraft 1.20.1 (TitleS2CPacket), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public record class_5904(class_2561 title) implements Packet {
    public String kind() { return "title"; }
    public String content() { return title.getString(); }
}
