// Stand-in for Minecraft 1.20.1 (Registry, the game's id-to-value table), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Values by id. An id it does not know reads as the default value (null when there is none). */
public final class Registry<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();
    private final class_2960 defaultId;

    public Registry(String defaultId) {
        this.defaultId = defaultId == null ? null : new class_2960(defaultId);
    }

    public T register(String id, T value) {
        class_2960 key = new class_2960(id);
        byId.put(key, value);
        ids.put(value, key);
        return value;
    }

    public class_2960 method_10221(T value) {
        class_2960 id = ids.get(value);
        return id != null ? id : defaultId;
    }

    public T method_10223(class_2960 id) {
        T value = byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }
}
