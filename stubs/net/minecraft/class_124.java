// Stand-in for Minecraft 1.20.1 (Formatting), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

import java.util.Locale;

public enum class_124 {
    field_1062("dark_aqua", true),
    field_1079("dark_red", true),
    field_1064("dark_purple", true),
    field_1065("gold", true),
    field_1080("gray", true),
    field_1063("dark_gray", true),
    field_1060("green", true),
    field_1075("aqua", true),
    field_1061("red", true),
    field_1076("light_purple", true),
    field_1054("yellow", true),
    field_1068("white", true),
    field_1067("bold", false),
    field_1056("italic", false);

    private final String formatName;
    private final boolean color;

    class_124(String formatName, boolean color) {
        this.formatName = formatName;
        this.color = color;
    }

    public String getName() { return formatName; }
    public boolean isColor() { return color; }

    /** By lower-case name; null for a name it does not know. */
    public static class_124 method_533(String name) {
        if (name == null) return null;
        for (class_124 f : values()) {
            if (f.formatName.equals(name.toLowerCase(Locale.ROOT))) return f;
        }
        return null;
    }
}
