// Stand-in for Minecraft 1.20.1 (World), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/** Time, entities, blocks (air where none was set) and a scoreboard. */
public abstract class class_1937 {
    /**
     * This is fixed at false for every world in this stub, whereas the game sets isClient per
     * world.
     */
    public final boolean field_9236 = false;
    protected long time;
    private final List<class_1297> entities = new ArrayList<>();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final class_269 scoreboard = new class_269();
    private final DamageSources damageSources = new DamageSources();

    public long method_8510() { return time; }
    public class_269 method_8428() { return scoreboard; }
    public DamageSources method_48963() { return damageSources; }

    /** The entities in the world, in the order they joined it. */
    public List<class_1297> getEntities() { return new ArrayList<>(entities); }

    public boolean method_8649(class_1297 entity) {
        if (entities.contains(entity)) return false;
        entity.setWorld(this);
        return entities.add(entity);
    }

    void removeEntity(class_1297 entity) { entities.remove(entity); }

    @SuppressWarnings("unchecked")
    public <T extends class_1297> List<T> method_18023(class_1299<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : getEntities()) {
            if (e.getType() == type && e.method_5829().intersects(box) && predicate.test((T) e)) found.add((T) e);
        }
        return found;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> cls, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : getEntities()) {
            if (cls.isInstance(e) && e.method_5829().intersects(box) && predicate.test(cls.cast(e))) found.add(cls.cast(e));
        }
        return found;
    }

    public void method_43128(class_1657 except, double x, double y, double z, SoundEvent sound, class_3419 category,
                             float volume, float pitch) {
        // This only prints a line. It ignores except, volume and pitch and reaches no one, unlike
        // the game, which sends the sound to nearby players other than except.
        System.out.println(String.format(Locale.ROOT, "[sound] %s (%s) at %.1f %.1f %.1f",
                sound.id(), category.getName(), x, y, z));
    }

    public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, class_2680.AIR); }

    public void setBlockState(class_2338 pos, class_2680 state) {
        if (state.method_26215()) blocks.remove(pos);
        else blocks.put(pos, state);
    }

    /** True when no solid block overlaps the box. */
    public boolean method_8587(class_1297 entity, class_238 box) {
        // Any non-air block counts as a full cube here, and entities are ignored. The game checks
        // block collision shapes and entity collisions.
        for (int x = (int) Math.floor(box.minX); x < box.maxX; x++) {
            for (int y = (int) Math.floor(box.minY); y < box.maxY; y++) {
                for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++) {
                    if (!method_8320(new class_2338(x, y, z)).method_26215()) return false;
                }
            }
        }
        return true;
    }

    /** Turns the block to air; with drop, its item falls where it stood. */
    public boolean method_8651(class_2338 pos, boolean drop, class_1297 breaker) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        setBlockState(pos, class_2680.AIR);
        System.out.println("[block] " + state.getId() + " broken at " + pos);
        // This drops one item whose id matches the block, if that item is registered. The game
        // drops the block's loot-table stacks and plays break effects.
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(state.getId()));
        if (drop && item != class_1802.field_8162) {
            method_8649(new class_1542(this, pos.x() + 0.5, pos.y(), pos.z() + 0.5, new class_1799(item)));
        }
        return true;
    }
}
