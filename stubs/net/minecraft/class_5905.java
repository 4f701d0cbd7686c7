// Stand-in for Minecraft 1.20.1 (TitleFadeS2CPacket), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public record class_5905(int fadeIn, int stay, int fadeOut) implements Packet {
    public String kind() { return "titletimes"; }
    public String content() { return fadeIn + " " + stay + " " + fadeOut; }
}
