// Stand-in for Minecraft 1.20.1 (NbtList), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

import java.util.ArrayList;

public class class_2499 extends ArrayList<NbtElement> implements NbtElement {
    /** The compound at index i; an empty compound when there is none. */
    public class_2487 method_10602(int i) {
        return i >= 0 && i < size() && get(i) instanceof class_2487 c ? c : new class_2487();
    }

    @Override
    public class_2499 copy() {
        class_2499 copy = new class_2499();
        for (NbtElement e : this) copy.add(e.copy());
        return copy;
    }
}
