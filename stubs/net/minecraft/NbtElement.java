// Stand-in for Minecraft 1.20.1 (NbtElement), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

/** A value that NBT compounds and lists hold. */
public interface NbtElement {
    NbtElement copy();
}
