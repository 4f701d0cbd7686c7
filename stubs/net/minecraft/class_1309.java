// Stand-in for Minecraft 1.20.1 (LivingEntity), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1309 extends class_1297 {
    private float health = 20f;
    private final List<class_1293> effects = new ArrayList<>();

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public float getHealth() { return health; }
    public List<class_1293> getStatusEffects() { return effects; }

    @Override
    public boolean method_5805() { return super.method_5805() && health > 0; }

    /** Health goes down by the amount; at 0 the entity dies and leaves the world. */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (isInvulnerable() || !method_5805()) return false;
        health = Math.max(0f, health - amount);
        if (health == 0f) method_5650(class_5529.field_26998);
        return true;
    }

    /** A new effect replaces one of the same kind. */
    public boolean method_6092(class_1293 effect) {
        effects.removeIf(e -> e.getEffect() == effect.getEffect());
        return effects.add(effect);
    }

    public class_1799 method_5998(Hand hand) { return new class_1799(class_1802.field_8162, 0); }

    public class_1799 method_6047() { return method_5998(Hand.MAIN_HAND); }
}
