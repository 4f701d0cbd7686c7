// Stand-in for Minecraft 1.20.1 (ActionResult), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public enum class_1269 {
    field_5812("SUCCESS"),
    field_5811("PASS"),
    field_5814("FAIL");

    private final String label;

    class_1269(String label) {
        this.label = label;
    }

    @Override
    public String toString() { return label; }
}
