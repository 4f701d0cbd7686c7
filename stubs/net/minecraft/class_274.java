// Stand-in for Minecraft 1.20.1 (ScoreboardCriterion), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public final class class_274 {
    public static final class_274 field_1468 = new class_274();

    /** How the score is shown. */
    public enum class_275 { field_1472 }

    private class_274() {}
}
