// Stand-in for Minecraft 1.20.1 (PersistentStateManager), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/** Loads each state once by its id; a saved one is read back through its own read function. */
public class PersistentStateManager {
    private final Map<String, class_18> loaded = new HashMap<>();
    private final Map<String, class_2487> saved = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> read, Supplier<T> create, String id) {
        class_18 state = loaded.get(id);
        if (state == null) {
            class_2487 nbt = saved.get(id);
            state = nbt != null ? read.apply(nbt.copy()) : create.get();
            loaded.put(id, state);
        }
        return (T) state;
    }

    /** Writes every dirty state, as the world does when it saves. */
    public void save() {
        loaded.forEach((id, state) -> {
            if (state.isDirty()) {
                saved.put(id, state.method_75(new class_2487()));
                state.setDirty(false);
            }
        });
    }

    /** Saves, then forgets the loaded states, as a server restart does. */
    public void restart() {
        save();
        loaded.clear();
    }
}
