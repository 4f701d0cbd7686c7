// Stand-in for Minecraft 1.20.1 (DamageSource), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

/** What hurt an entity. */
public class class_1282 {
}
