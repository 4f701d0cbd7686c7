// Stand-in for Minecraft 1.20.1 (SoundEvents; sounds are named here by their field), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public final class class_3417 {
    public static final SoundEvent field_14627 = new SoundEvent("field_14627");
    public static final SoundEvent field_14703 = new SoundEvent("field_14703");
    public static final SoundEvent field_14706 = new SoundEvent("field_14706");
    public static final SoundEvent field_14709 = new SoundEvent("field_14709");
    public static final SoundEvent field_14879 = new SoundEvent("field_14879");
    public static final SoundEvent field_14891 = new SoundEvent("field_14891");
    public static final SoundEvent field_14917 = new SoundEvent("field_14917");
    public static final SoundEvent field_14970 = new SoundEvent("field_14970");
    public static final SoundEvent field_15150 = new SoundEvent("field_15150");
    public static final SoundEvent field_15152 = new SoundEvent("field_15152");
    public static final SoundEvent field_15224 = new SoundEvent("field_15224");
    public static final SoundEvent field_15231 = new SoundEvent("field_15231");
    public static final SoundEvent field_17481 = new SoundEvent("field_17481");
    public static final SoundEvent field_24063 = new SoundEvent("field_24063");
    public static final SoundEvent field_27851 = new SoundEvent("field_27851");

    private class_3417() {}
}
