// Stand-in for Minecraft 1.20.1 (ServerWorld), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Predicate;

public class class_3218 extends class_1937 {
    private final PersistentStateManager persistentStateManager = new PersistentStateManager();

    public PersistentStateManager method_17983() { return persistentStateManager; }

    /** One tick of world time. */
    public void tickTime() { time++; }

    @SuppressWarnings("unchecked")
    public <T extends class_1297> List<? extends T> method_18198(class_1299<T> type, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : getEntities()) {
            if (e.getType() == type && predicate.test((T) e)) found.add((T) e);
        }
        return found;
    }

    public class_1297 method_14190(UUID uuid) {
        for (class_1297 e : getEntities()) if (e.method_5667().equals(uuid)) return e;
        return null;
    }

    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 e : getEntities()) if (e instanceof class_3222 p) players.add(p);
        return players;
    }

    public int method_14199(ParticleType particle, double x, double y, double z, int count,
                            double dx, double dy, double dz, double speed) {
        System.out.println(String.format(Locale.ROOT, "[particles] %s x%d at %.1f %.1f %.1f", particle.id(), count, x, y, z));
        // This returns the requested count and ignores the spread and speed. The game returns how
        // many players the particles were sent to.
        return count;
    }
}
