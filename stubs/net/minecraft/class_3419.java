// Stand-in for Minecraft 1.20.1 (SoundCategory), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public enum class_3419 {
    field_15250("master"),
    field_15254("neutral"),
    field_15248("players");

    private final String name;

    class_3419(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
