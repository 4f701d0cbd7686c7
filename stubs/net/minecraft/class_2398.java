// Stand-in for Minecraft 1.20.1 (ParticleTypes; particles are named here by their field), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public final class class_2398 {
    public static final ParticleType field_11203 = new ParticleType("field_11203");
    public static final ParticleType field_11205 = new ParticleType("field_11205");
    public static final ParticleType field_11208 = new ParticleType("field_11208");
    public static final ParticleType field_11227 = new ParticleType("field_11227");
    public static final ParticleType field_11245 = new ParticleType("field_11245");

    private class_2398() {}
}
