// Stand-in for Minecraft 1.20.1 (BlockState), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

import java.util.Set;

/** A block: its id, its hardness (negative for unbreakable) and its tags. */
public class class_2680 {
    public static final class_2680 AIR = new class_2680("minecraft:air", 0f);

    private final String id;
    private final float hardness;
    private final Set<TagKey> tags;

    public class_2680(String id, float hardness, TagKey... tags) {
        this.id = id;
        this.hardness = hardness;
        this.tags = Set.of(tags);
    }

    public String getId() { return id; }
    public boolean method_26164(TagKey tag) { return tags.contains(tag); }
    public boolean method_26215() { return this == AIR; }
    public float method_26214(class_1937 world, class_2338 pos) { return hardness; }
}
