// Stand-in for Minecraft 1.20.1 (StatusEffectInstance), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public class class_1293 {
    private final StatusEffect effect;
    private final int duration;
    private final int amplifier;

    public class_1293(StatusEffect effect, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public StatusEffect getEffect() { return effect; }

    @Override
    public String toString() { return effect.id() + " " + (amplifier + 1) + " for " + duration + " ticks"; }
}
