/*
 * Checks the special items by acting as player A through hold, attack, use, break and tick, then
 * reading mob health, status effects, velocities, positions, block states and the NBT use
 * counters. give joins A at 0.5 64 0.5 facing yaw 0, pitch 0, which the blink results show as
 * looking along +z, and adds the given stacks in order so the first lands in slot 0. air reads the
 * block state at a position.
 */
package com.lanvezo;

import static org.junit.jupiter.api.Assertions.*;
import java.util.List;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

/** Jobs 14 to 17 (the special items) and the rules they rest on, through attack, use, break and tick. */
class ItemsTest extends ConsoleTest {

    PlayerInventory give(class_1799... stacks) {
        run("join A", "tp 0.5 64 0.5 0 0");
        for (class_1799 s : stacks) inv("A").method_7394(s);
        return inv("A");
    }

    boolean air(int x, int y, int z) { return c.world().method_8320(new class_2338(x, y, z)).method_26215(); }

    @Test
    void job14_specialWeaponsDoWhatTheirLoreSaysOnHit() {
        run("join A", "/wt_debug giveitems");
        class_1309 v = zombie(2, 0), o = zombie(4, 0), f = zombie(10, 0);
        has(run("hold 0", "attack " + v.getId()), "result: PASS");
        // The launch is not applied by the attack itself: velocity is still zero until the next
        // tick has run.
        vel(v, 0, 0, 0);
        run("tick");
        vel(v, 0, 0.9, 0); // Launcher, at the end of the next tick
        run("hold 1", "attack " + v.getId()); // Shockwave Axe
        // The axe's shockwave reaches o, 2 blocks from v, for 3 damage, leaves f and the attacker
        // untouched, and the struck mob itself is asserted at full health.
        assertEquals(List.of(20f, 17f, 20f, 20f), List.of(v.getHealth(), o.getHealth(), f.getHealth(), p("A").getHealth()));
        run("hold 6", "attack " + v.getId(), "tick"); // Gravity Hammer
        vel(v, 0, 0.85, 0);
        // The hammer lifts v straight up and also pushes its neighbour o up and away along +x,
        // while f, 8 blocks off, keeps zero velocity.
        vel(o, 0.4, 0.85, 0);
        vel(f, 0, 0, 0);
        run("hold 2", "attack " + v.getId()); // The Anchor
        has(v.getStatusEffects().toString(), "minecraft:slowness 11 for 60 ticks");
        // A velocity of (1, 0.3, 1) set by hand loses its horizontal part after one tick under the
        // Anchor, while the vertical 0.3 survives.
        v.method_18800(1, 0.3, 1);
        run("tick");
        vel(v, 0, 0.3, 0);
        run("hold 8", "attack " + o.getId()); // Frost Sword
        has(o.getStatusEffects().toString(), "minecraft:slowness 3 for 80 ticks");
        has(o.getStatusEffects().toString(), "minecraft:weakness 2 for 60 ticks");
        // Copying the shield from slot 9 into hotbar slot 5 lets "hold 5" select it.
        inv("A").setStack(5, slot("A", 9)); // Rebound Shield
        run("hold 5", "attack " + o.getId(), "tick");
        vel(o, 2, 0.4, 0);
        run("hold 3", "tp 0 64 0 0 0", "attack " + v.getId()); // Backstep Blade
        // Facing +z from 0 64 0, a hit with the blade moves the attacker 1.5 blocks back to z =
        // -1.5.
        at(p("A"), 0, 64, -1.5);
    }

    @Test
    void issue5_chainSwordHitsOnlyTheMobNearestTheVictim() {
        run("join A", "/wt_debug giveitems", "hold 4");
        // Measured from v at x 3, near is 2 away and far is 4 away, so only near may take the
        // chain damage of 4; v itself keeps full health.
        class_1309 far = zombie(-1, 0), v = zombie(3, 0), near = zombie(5, 0); // far is nearer the attacker
        run("attack " + v.getId());
        assertEquals(16f, near.getHealth());
        assertEquals(20f, far.getHealth());
        assertEquals(20f, v.getHealth());
    }

    @Test
    void job15_specialItemsOnUse() {
        PlayerInventory iv = give(SpecialItems.buildBlinkRod(), SpecialItems.buildBlazeBook(),
                SpecialItems.buildGhastBook(), SpecialItems.buildChargeSword());
        run("use");
        // One use moves A 8 blocks along +z, from 0.5 to 8.5, and counts one use of 20 in
        // WTBlinkUses.
        at(p("A"), 0.5, 64, 8.5);
        assertEquals(1, nbt(iv.method_5438(0)).method_10550("WTBlinkUses"));
        assertEquals("19 uses remaining.", lore(iv.method_5438(0)).get(1));
        run("use"); // within the second
        // A second use within the same second is refused and A stays put.
        at(p("A"), 0.5, 64, 8.5);

        run("hold 1", "use");
        AbstractFireballEntity small = (AbstractFireballEntity) last("small_fireball");
        assertSame(p("A"), small.getOwner());
        // The small fireball starts at A's eye height, 64 + 1.8f × 0.85 with float arithmetic, and
        // flies along +z at speed 1; the blaze book then shows 9 of 10 uses left.
        at(small, 0.5, 64 + 1.8f * 0.85, 8.5);
        vel(small, 0, 0, 1);
        assertEquals("9 uses remaining.", lore(iv.method_5438(1)).get(1));

        run("hold 2", "use");
        class_1674 ball = (class_1674) last("fireball");
        // The ghast fireball starts 2 blocks ahead of A with explosion power 1, and WTBookUses
        // counts up to 4.
        at(ball, 0.5, 64 + 1.8f * 0.85, 10.5);
        assertEquals(1, ball.getExplosionPower());
        assertEquals(4, nbt(iv.method_5438(2)).method_10550("WTBookUses"));

        has(run("hold 3", "use"), "[actionbar A] Charging...");
        // The blade is ready exactly 40 ticks after use: 39 ticks print nothing, the 40th prints
        // the ready line and rewrites the lore.
        assertFalse(run("tick 39").contains("Strike now."));
        has(run("tick 1"), "[actionbar A] Strike now.");
        assertEquals("CHARGED — Strike now.", lore(iv.method_5438(3)).get(1));
    }

    @Test
    void job16_columnShovelBreaksTheOtherSoftBlocksOfItsCube() {
        give(SpecialItems.buildColumnShovel());
        String[] soft = {"dirt", "sand", "gravel"};
        int k = 0;
        // Fills the 2×2×2 cube x 0–1, z 0–1, y 62–63 with dirt, sand and gravel in turn, so all
        // three soft kinds are present.
        for (int x = 0; x <= 1; x++) for (int z = 0; z <= 1; z++) for (int y = 62; y <= 63; y++)
            run("setblock " + x + " " + y + " " + z + " " + soft[k++ % 3]);
        // The blocks at -1 63 0 and 0 64 0 touch the cube from outside and must survive the break
        // at 0 63 0.
        run("setblock -1 63 0 dirt", "setblock 0 64 0 dirt", "break 0 63 0");
        for (int x = 0; x <= 1; x++) for (int z = 0; z <= 1; z++) for (int y = 62; y <= 63; y++)
            assertTrue(air(x, y, z), x + " " + y + " " + z);
        assertFalse(air(-1, 63, 0));
        assertFalse(air(0, 64, 0));
        assertEquals(8, all("item").size(), "each broken block drops");
    }

    @Test
    void job17_magnetPickPullsDropsInItsBoxWhileHeld() {
        give(SpecialItems.buildMagnetPick());
        run("tp 0 64 0");
        class_1297 near = spawn("item", 4, 64, 0), side = spawn("item", 0, 64, 7), high = spawn("item", 0, 68.5, 0);
        run("tick");
        // The item at 4 64 0 is pulled along the vector (-4, 1, 0) scaled to length 0.4: s = 0.4 /
        // √17 ≈ 0.097 per unit.
        double s = 0.4 / Math.sqrt(17);
        vel(near, -4 * s, s, 0);
        // The items 7 blocks to the side and 4.5 blocks up stay still, being outside the pull.
        vel(side, 0, 0, 0);
        vel(high, 0, 0, 0);
        near.method_18800(0, 0, 0);
        // Switching to slot 1 stops the pull, so a zeroed item stays at rest.
        run("hold 1", "tick");
        vel(near, 0, 0, 0);
    }

    @Test
    void blinkStopsBeforeABlockAndIsSpentAfterTwentyUses() {
        PlayerInventory iv = give(SpecialItems.buildBlinkRod());
        // Stone at head height 65 on z 5 stops the blink short, at z 4.5 instead of 8.5.
        run("setblock 0 65 5 stone", "use");
        at(p("A"), 0.5, 64, 4.5);
        // Zeroing WTBlinkLast clears the per-second limit so the next use goes through at once.
        nbt(iv.method_5438(0)).method_10544("WTBlinkLast", 0);
        run("tp 0.5 64 0.5 -90 0", "use"); // yaw -90 looks along +x
        at(p("A"), 8.5, 64, 0.5);
        // Setting 19 uses leaves exactly one: it moves A 8 blocks and the lore reaches 0
        // remaining.
        nbt(iv.method_5438(0)).method_10569("WTBlinkUses", 19);
        nbt(iv.method_5438(0)).method_10544("WTBlinkLast", 0);
        run("use");
        at(p("A"), 16.5, 64, 0.5);
        assertEquals("0 uses remaining.", lore(iv.method_5438(0)).get(1));
        nbt(iv.method_5438(0)).method_10544("WTBlinkLast", 0);
        has(run("use"), "[actionbar A] The rod has nothing left in it.");
        at(p("A"), 16.5, 64, 0.5);
        // The refused use leaves A in place and the counter at 20.
        assertEquals(20, nbt(iv.method_5438(0)).method_10550("WTBlinkUses"));
    }

    @Test
    void booksFireUntilTheirUsesRunOutThenThePagesAreSpent() {
        PlayerInventory iv = give(SpecialItems.buildBlazeBook(), SpecialItems.buildGhastBook());
        // Ten uses spend the blaze book; the eleventh only prints the spent message and adds no
        // fireball.
        for (int i = 0; i < 10; i++) run("use");
        assertEquals("0 uses remaining.", lore(iv.method_5438(0)).get(1));
        has(run("use"), "[actionbar A] The pages are spent.");
        assertEquals(10, all("small_fireball").size());
        run("hold 1");
        for (int i = 0; i < 5; i++) run("use");
        has(run("use"), "[actionbar A] The pages are spent.");
        assertEquals(5, all("fireball").size());
        assertEquals(0, nbt(iv.method_5438(1)).method_10550("WTBookUses"));
    }

    @Test
    void chargedBladeReleasesUpToTenTicksAfterReadyAndDropsTheChargeTwentyTicksAfter() {
        PlayerInventory iv = give(SpecialItems.buildChargeSword());
        run("tp 0 64 0");
        class_1309 v = zombie(2, 0), o = zombie(4, 0), w = zombie(-2, 0);
        // Used at time 0, the blade is ready at 40; an attack at 39 deals nothing.
        run("use", "tick 39", "attack " + v.getId()); // time 39, ready at 40
        assertEquals(20f, v.getHealth());
        run("tick 11", "attack " + v.getId()); // time 50: ready + 10
        // At time 50, ready plus 10, the strike still lands for 12 damage, 20 to 8.
        assertEquals(8f, v.getHealth());
        run("tick");
        // The tick after the strike lifts v by 1.2 and pushes o, 2 blocks further along +x, by
        // (0.6, 0.6), and the charge tag is removed.
        vel(v, 0, 1.2, 0);
        vel(o, 0.6, 0.6, 0);
        assertFalse(nbt(iv.method_5438(0)).method_10545("WTChargeStart"));

        // Charged at 51, ready at 91; the attack at 102 is 11 ticks past ready, too late, so w
        // keeps full health.
        run("use", "tick 51", "attack " + w.getId()); // charged at 51, ready at 91; time 102: ready + 11
        assertEquals(20f, w.getHealth());
        run("tick 9"); // time 111: ready + 20, still held
        // At 111, ready plus 20, the charge is still held; one more tick clears it and its end
        // tag.
        assertTrue(nbt(iv.method_5438(0)).method_10545("WTChargeStart"));
        run("tick");
        assertFalse(nbt(iv.method_5438(0)).method_10545("WTChargeStart"));
        assertFalse(nbt(iv.method_5438(0)).method_10545("WTChargeStartEnd"));
    }

    @Test
    void columnShovelLeavesHardAndUnbreakableBlocksAndNeedsASoftStart() {
        give(SpecialItems.buildColumnShovel());
        for (int x = 0; x <= 1; x++) for (int z = 0; z <= 1; z++) for (int y = 62; y <= 63; y++)
            run("setblock " + x + " " + y + " " + z + " dirt");
        // Stone and bedrock sit inside the cube; breaking 0 63 0 clears the other dirt but leaves
        // both.
        run("setblock 1 63 0 stone", "setblock 0 62 1 bedrock", "break 0 63 0");
        assertFalse(air(1, 63, 0));
        assertFalse(air(0, 62, 1));
        assertTrue(air(1, 62, 1) && air(0, 62, 0) && air(1, 63, 1));
        run("setblock 5 63 5 stone", "setblock 6 63 5 dirt", "break 5 63 5");
        // Starting on stone breaks only that block, so the dirt beside it stays.
        assertFalse(air(6, 63, 5), "a hard block starts no cube");
        // The plain shovel lands in slot 1, so "hold 1" swaps to it and the same dirt start breaks
        // a single block.
        run("give minecraft:iron_shovel", "hold 1", "setblock 5 63 5 dirt", "break 5 63 5");
        assertFalse(air(6, 63, 5), "a plain shovel breaks one block");
    }
}
