// Stand-in for Minecraft 1.20.1 (BlockPos), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public record class_2338(int x, int y, int z) {
    public class_2338 method_10069(int dx, int dy, int dz) {
        return new class_2338(x + dx, y + dy, z + dz);
    }

    @Override
    public String toString() { return x + " " + y + " " + z; }
}
