// Stand-in for Minecraft 1.20.1 (NbtString), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

import com.google.gson.JsonPrimitive;

public final class class_2519 implements NbtElement {
    private final String value;

    private class_2519(String value) {
        this.value = value;
    }

    public static class_2519 method_23256(String value) {
        return new class_2519(value);
    }

    public String asString() { return value; }

    @Override
    public NbtElement copy() { return this; }

    @Override
    public String toString() { return new JsonPrimitive(value).toString(); }
}
