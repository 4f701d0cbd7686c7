/*
 * Defines fourteen special items and their behaviour: each is an ordinary stack marked by a
 * WTSpecial string in its tag, and Fabric event handlers react to that string. register hooks an
 * attack callback for the melee items, a use callback for the rod, books and charge sword, an
 * after-break hook for the shovel, and an end-of-tick pass. The attack handler moves no entity
 * directly; it queues velocities in pendingLaunches, and the tick pass applies them after the hit
 * and also holds anchoredMobs in place until their expiry tick. Blink and book counters and the
 * charge sword's start and ready ticks live in each stack's tag, and the lore helpers rewrite the
 * tooltip whenever these change. The build methods make the stacks that getSpecial later
 * recognises.
 */
package com.lanvezo;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1674;
import net.minecraft.class_1677;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;

/**
 * Holds only static members, so the three maps below are shared by every world and every player
 * handled by the registered callbacks.
 */
public class SpecialItems {

    /**
     * Key whose string value names the special; build writes it and getSpecial reads it, so each
     * constant below must stay identical on both sides.
     */
    public static final String TAG              = "WTSpecial";
    public static final String LAUNCHER_SWORD   = "launcher_sword";
    public static final String SHOCKWAVE_AXE    = "shockwave_axe";
    public static final String ANCHOR_SWORD     = "anchor_sword";
    public static final String BACKSTEP_BLADE   = "backstep_blade";
    public static final String CHAIN_SWORD      = "chain_sword";
    public static final String COLUMN_SHOVEL    = "column_shovel";
    public static final String GRAVITY_HAMMER   = "gravity_hammer";
    public static final String BLINK_ROD        = "blink_rod";
    public static final String FROST_SWORD      = "frost_sword";
    public static final String REBOUND_SHIELD   = "rebound_shield";
    public static final String MAGNET_PICK      = "magnet_pick";
    public static final String BLAZE_BOOK       = "blaze_book";
    public static final String GHAST_BOOK       = "ghast_book";
    public static final String CHARGE_SWORD     = "charge_sword";

    /**
     * Blink uses count up from 0 to BLINK_MAX_USES, and the last-use time is wall-clock
     * milliseconds, so the one-second cooldown runs on real time rather than game ticks.
     */
    private static final String BLINK_USES_KEY = "WTBlinkUses";
    private static final String BLINK_LAST_KEY = "WTBlinkLast";
    private static final int    BLINK_MAX_USES = 20;
    private static final long   BLINK_CD_MS    = 1000L;
    /**
     * Book charges count down instead, starting from the value each book builder writes.
     */
    private static final String BOOK_USES_KEY  = "WTBookUses";
    /**
     * The charge sword stores its start tick under this key and its ready tick under this key plus
     * End; CHARGE_TICKS puts the ready tick 40 world ticks after the right-click.
     */
    private static final String CHARGE_START_KEY = "WTChargeStart";
    private static final long   CHARGE_TICKS     = 40L;

    private static final Random RANDOM = new Random();
    /**
     * anchoredMobs maps an entity UUID to the last world tick it stays rooted; pendingLaunches
     * maps a UUID to one velocity for the tick pass, so a later put in the same tick replaces an
     * earlier one.
     */
    private static final Map<UUID, Long> anchoredMobs    = new HashMap<>();
    private static final Map<UUID, class_243> pendingLaunches = new HashMap<>();
    private static final Map<UUID, Long> chargingPlayers = new HashMap<>();

    /**
     * Call once: each call registers every handler again, and each effect would then fire once per
     * registration.
     */
    public static void register() {
        registerMeleeEffects();
        registerUseEffects();
        registerColumnShovel();
        registerTickEffects();
    }

    private static void registerMeleeEffects() {
        // Runs on each entity attack. Every branch ends by returning class_1269.field_5811, the
        // same value used for the early exits, so these effects are added alongside the normal
        // hit.
        AttackEntityCallback.EVENT.register((player, world, hand, target, hitResult) -> {
            // Worlds with field_9236 set are ignored, and only targets that are class_1309 reach
            // the switch.
            if (world.field_9236) return class_1269.field_5811;
            if (!(target instanceof class_1309 victim)) return class_1269.field_5811;

            // The item comes from the hand the callback reports for this attack.
            class_1799 held = player.method_5998(hand);
            String special = getSpecial(held);
            if (special == null) return class_1269.field_5811;

            switch (special) {

                case LAUNCHER_SWORD -> {
                    // Only queues an upward velocity of 0.9; the tick pass assigns it at the end
                    // of the tick.
                    pendingLaunches.put(victim.method_5667(), new class_243(0, 0.9, 0));
                    world.method_43128(null, victim.method_23317(), victim.method_23318(), victim.method_23321(),
                            class_3417.field_15224, class_3419.field_15248, 0.6f, 0.5f);
                }

                case SHOCKWAVE_AXE -> {
                    // The box reaches 3 blocks each way horizontally and from 1 below to 3 above
                    // the victim; a victim at (10, 64, 10) covers x 7..13, y 63..67, z 7..13.
                    class_238 area = new class_238(
                            victim.method_23317() - 3, victim.method_23318() - 1, victim.method_23321() - 3,
                            victim.method_23317() + 3, victim.method_23318() + 3, victim.method_23321() + 3);
                    // Victim and attacker are filtered out, so the victim takes only the normal
                    // hit while every other live class_1309 in the box takes 3 damage from a
                    // source built with method_48802 on the player.
                    List<class_1309> nearby = world.method_8390(
                            class_1309.class, area,
                            e -> e != victim && e != player && e.method_5805());
                    class_1282 source =
                            world.method_48963().method_48802(player);
                    nearby.forEach(e -> e.method_5643(source, 3.0f));
                    world.method_43128(null, victim.method_23317(), victim.method_23318(), victim.method_23321(),
                            class_3417.field_14627, class_3419.field_15248, 0.5f, 0.6f);
                }

                case ANCHOR_SWORD -> {
                    // The anchor ends 60 ticks after the hit on this world's clock: a mob hit at
                    // tick 1000 is held through 1060 and dropped at 1061. Hitting it again resets
                    // the expiry, because the put replaces the old entry.
                    long anchorUntil = world.method_8510() + 60;
                    anchoredMobs.put(victim.method_5667(), anchorUntil);
                    // The status effect runs for the same 60 ticks as the anchor entry, at
                    // amplifier 10.
                    victim.method_6092(new class_1293(
                            class_1294.field_5909, 60, 10, false, false));
                    world.method_43128(null, victim.method_23317(), victim.method_23318(), victim.method_23321(),
                            class_3417.field_24063, class_3419.field_15248, 1.0f, 1.0f);
                }

                case BACKSTEP_BLADE -> {
                    // Steps back 1.5 blocks against the full look vector, vertical part included,
                    // so looking straight down moves the player 1.5 blocks up; the target point is
                    // not checked for room.
                    class_243 look = player.method_5720();
                    class_243 back = player.method_19538().method_1020(look.method_1021(1.5));
                    // Only class_3222 players are moved, but the sound plays at the back point
                    // either way.
                    if (player instanceof class_3222 sp)
                        sp.method_20620(back.field_1352, back.field_1351, back.field_1350);
                    world.method_43128(null, back.field_1352, back.field_1351, back.field_1350,
                            class_3417.field_14879, class_3419.field_15248, 0.4f, 1.6f);
                }

                case CHAIN_SWORD -> {
                    // The chain search box is wider than the shockwave's: 5 blocks each way
                    // horizontally and from 2 below to 4 above the victim.
                    class_238 area = new class_238(
                            victim.method_23317() - 5, victim.method_23318() - 2, victim.method_23321() - 5,
                            victim.method_23317() + 5, victim.method_23318() + 4, victim.method_23321() + 5);
                    List<class_1309> candidates = world.method_8390(
                            class_1309.class, area,
                            e -> e != victim && e != player && e.method_5805());
                    // With no candidate nothing happens, which also keeps get() from running on an
                    // empty Optional. Distance is measured from the victim with method_5858, not
                    // from the attacker.
                    if (!candidates.isEmpty()) {
                        class_1282 source =
                                world.method_48963().method_48802(player);
                        // Only the candidate nearest the victim is hit. Damage 4 goes to one
                        // target, even when several are in range.
                        candidates.stream().min(Comparator.comparingDouble(victim::method_5858)).get()
                                .method_5643(source, 4.0f);
                        world.method_43128(null, victim.method_23317(), victim.method_23318(), victim.method_23321(),
                                class_3417.field_24063, class_3419.field_15248, 0.8f, 1.2f);
                    }
                }

                case GRAVITY_HAMMER -> {
                    // Same box as the shockwave axe, but this filter keeps the victim, so the loop
                    // also queues an entry for it.
                    class_238 area = new class_238(
                            victim.method_23317() - 3, victim.method_23318() - 1, victim.method_23321() - 3,
                            victim.method_23317() + 3, victim.method_23318() + 3, victim.method_23321() + 3);
                    List<class_1309> nearby = world.method_8390(
                            class_1309.class, area, e -> e != player && e.method_5805());
                    for (class_1309 e : nearby) {
                        // Others are pushed out from the victim by a fifth of their horizontal
                        // offset, plus 0.85 up. A mob 2 blocks east gets (0.4, 0.85, 0), so mobs
                        // farther away fly farther.
                        double dx = e.method_23317() - victim.method_23317();
                        double dz = e.method_23321() - victim.method_23321();
                        pendingLaunches.put(e.method_5667(), new class_243(dx * 0.2, 0.85, dz * 0.2));
                    }
                    // Replaces whatever the loop queued for the victim with a straight upward push
                    // of 0.85.
                    pendingLaunches.put(victim.method_5667(), new class_243(0, 0.85, 0));
                    world.method_43128(null, victim.method_23317(), victim.method_23318(), victim.method_23321(),
                            class_3417.field_14627, class_3419.field_15248, 0.7f, 0.4f);
                }

                case FROST_SWORD -> {
                    // Two effects: 80 ticks at amplifier 2 and 60 ticks at amplifier 1, both with
                    // a final flag of true, unlike the anchor's false.
                    victim.method_6092(new class_1293(
                            class_1294.field_5909, 80, 2, false, true));
                    victim.method_6092(new class_1293(
                            class_1294.field_5911, 60, 1, false, true));
                    world.method_43128(null, victim.method_23317(), victim.method_23318(), victim.method_23321(),
                            class_3417.field_27851, class_3419.field_15248, 1.0f, 1.2f);
                }

                case REBOUND_SHIELD -> {
                    // Direction runs from the attacker to the victim. Its horizontal part is
                    // doubled, and the vertical push is fixed at 0.4 whatever the angle. Like the
                    // other launches it is applied at the end of the tick, after the hit's own
                    // knockback.
                    class_243 dir = victim.method_19538().method_1020(player.method_19538()).method_1029();
                    // With attacker and victim level and the attacker due west, dir is (1, 0, 0)
                    // and the queued push is (2.0, 0.4, 0). A height difference moves part of the
                    // unit length into y, so the sideways push shrinks.
                    pendingLaunches.put(victim.method_5667(), new class_243(dir.field_1352 * 2.0, 0.4, dir.field_1350 * 2.0));
                    world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                            class_3417.field_15150, class_3419.field_15248, 1.0f, 0.8f);
                }

                case CHARGE_SWORD -> {
                    // Reads the two ticks written by the use handler; -1 stands for a missing key,
                    // and a -1 ready tick keeps charged false.
                    class_2487 nbt = held.method_7948();
                    long chargeStart = nbt.method_10545(CHARGE_START_KEY) ? nbt.method_10537(CHARGE_START_KEY) : -1L;
                    long chargeEnd   = nbt.method_10545(CHARGE_START_KEY + "End")
                            ? nbt.method_10537(CHARGE_START_KEY + "End") : -1L;
                    long now = world.method_8510();
                    // released only once the charge has completed, within a short window afterwards
                    boolean charged = chargeEnd > 0 && now >= chargeEnd && now <= chargeEnd + 10;

                    // With the ready tick at 540, attacks on ticks 540 to 550 release. An earlier
                    // or later attack does nothing and leaves both keys in place, so the tick pass
                    // clears them at 561, and until then right-click cannot start a new charge.
                    if (charged) {
                        class_1282 source =
                                world.method_48963().method_48802(player);
                        // Adds 12 damage on top of the normal hit, queues the victim 1.2 up, and
                        // pushes others within 4 blocks outward by 0.3 of their horizontal offset
                        // with 0.6 up.
                        victim.method_5643(source, 12.0f);
                        pendingLaunches.put(victim.method_5667(), new class_243(0, 1.2, 0));
                        class_238 area = new class_238(
                                victim.method_23317() - 4, victim.method_23318() - 1, victim.method_23321() - 4,
                                victim.method_23317() + 4, victim.method_23318() + 3, victim.method_23321() + 4);
                        world.method_8390(class_1309.class, area,
                                e -> e != victim && e != player && e.method_5805())
                                .forEach(e -> pendingLaunches.put(e.method_5667(),
                                        new class_243((e.method_23317() - victim.method_23317()) * 0.3, 0.6,
                                                (e.method_23321() - victim.method_23321()) * 0.3)));
                        // Particles need the class_3218 world for method_14199; the two sounds
                        // play either way.
                        if (world instanceof class_3218 sw) {
                            sw.method_14199(class_2398.field_11227,
                                    victim.method_23317(), victim.method_23318() + 1, victim.method_23321(),
                                    8, 0.5, 0.5, 0.5, 0.1);
                            sw.method_14199(class_2398.field_11205,
                                    victim.method_23317(), victim.method_23318() + 1, victim.method_23321(),
                                    16, 0.4, 0.4, 0.4, 0.3);
                        }
                        world.method_43128(null, victim.method_23317(), victim.method_23318(), victim.method_23321(),
                                class_3417.field_14706, class_3419.field_15248, 1.2f, 0.7f);
                        world.method_43128(null, victim.method_23317(), victim.method_23318(), victim.method_23321(),
                                class_3417.field_15152, class_3419.field_15248, 0.4f, 1.6f);
                        // Clearing both keys ends the charge, so one charge gives one release, and
                        // the lore drops back to the single instruction line.
                        nbt.method_10551(CHARGE_START_KEY);
                        nbt.method_10551(CHARGE_START_KEY + "End");
                        updateChargeLore(held, false);
                    }
                }
            }

            return class_1269.field_5811;
        });
    }

    private static void registerUseEffects() {
        // Runs on item use. It returns method_22430 for anything it does not handle and
        // method_22427 once a special has handled the use, including refused ones such as a spent
        // rod or book or a blink still on cooldown.
        UseItemCallback.EVENT.register((player, world, hand) -> {
            if (world.field_9236) return class_1271.method_22430(player.method_5998(hand));
            class_1799 held = player.method_5998(hand);
            String special = getSpecial(held);
            if (special == null) return class_1271.method_22430(held);

            // Specials need both a class_3222 player and a class_3218 world; otherwise the use is
            // passed on as unhandled.
            if (!(player instanceof class_3222 sp)) return class_1271.method_22430(held);
            if (!(world instanceof class_3218 sw))   return class_1271.method_22430(held);

            switch (special) {

                case BLINK_ROD -> {
                    class_2487 nbt = held.method_7948();
                    // A missing counter reads as 0 uses, so a rod without the key acts like a
                    // fresh one.
                    int uses = nbt.method_10545(BLINK_USES_KEY) ? nbt.method_10550(BLINK_USES_KEY) : 0;

                    // After 20 uses the rod is spent for good, because nothing in this class
                    // lowers the counter.
                    if (uses >= BLINK_MAX_USES) {
                        player.method_7353(class_2561.method_43470("The rod has nothing left in it.")
                                .method_27695(class_124.field_1080, class_124.field_1056), true);
                        return class_1271.method_22427(held);
                    }

                    long lastUse = nbt.method_10545(BLINK_LAST_KEY) ? nbt.method_10537(BLINK_LAST_KEY) : 0L;
                    long now     = System.currentTimeMillis();
                    // The cooldown is checked in wall-clock milliseconds: a use 600 ms after the
                    // last is refused silently, while one at 1000 ms goes through.
                    if (now - lastUse < BLINK_CD_MS) return class_1271.method_22427(held);

                    // The probe moves the player's box i blocks along the normalized look for i
                    // from 1 to 8, and dest keeps the last clear step. The first blocked step ends
                    // the search, so a block right ahead leaves dest at the current position.
                    class_243 look = player.method_5720().method_1029();
                    class_243 dest = player.method_19538();
                    // step forward block by block until the shrunken hitbox would collide
                    for (int i = 1; i <= 8; i++) {
                        if (world.method_8587(player,
                                player.method_5829().method_997(look.method_1021(i)).method_1014(-0.1)))
                            dest = player.method_19538().method_1019(look.method_1021(i));
                        else break;
                    }

                    // The teleport happens and a use is counted even when no step was clear and
                    // dest equals the start.
                    sp.method_20620(dest.field_1352, dest.field_1351, dest.field_1350);
                    world.method_43128(null, dest.field_1352, dest.field_1351, dest.field_1350,
                            class_3417.field_14879, class_3419.field_15248, 0.6f, 1.3f);

                    // Use count and time are saved only after a blink. The lore then shows
                    // BLINK_MAX_USES minus the new count, for example 19 after the first use.
                    int newUses = uses + 1;
                    nbt.method_10569(BLINK_USES_KEY, newUses);
                    nbt.method_10544(BLINK_LAST_KEY, now);
                    updateBlinkLore(held, BLINK_MAX_USES - newUses);

                    return class_1271.method_22427(held);
                }

                case BLAZE_BOOK -> {
                    class_2487 nbt = held.method_7948();
                    // A missing or zero counter reads as spent, so the book only works with the
                    // count its builder wrote.
                    int uses = nbt.method_10545(BOOK_USES_KEY) ? nbt.method_10550(BOOK_USES_KEY) : 0;
                    if (uses <= 0) {
                        player.method_7353(class_2561.method_43470("The pages are spent.")
                                .method_27695(class_124.field_1080, class_124.field_1056), true);
                        return class_1271.method_22427(held);
                    }
                    class_243 look = player.method_5720().method_1029();
                    // The fireball starts at the method_33571 position, heading along the
                    // normalized look, and method_7432 ties it to the player.
                    class_243 pos  = player.method_33571();
                    class_1677 ball = new class_1677(
                            sw, pos.field_1352, pos.field_1351, pos.field_1350,
                            look.field_1352, look.field_1351, look.field_1350);
                    ball.method_7432(player);
                    sw.method_8649(ball);
                    world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350,
                            class_3417.field_14970, class_3419.field_15248, 1.0f, 1.0f);
                    // Each shot spends one charge. The Blaze Tome starts with 10 and the Ghast
                    // Codex with 5, and the count line switches colour once 2 or fewer remain.
                    int remaining = uses - 1;
                    nbt.method_10569(BOOK_USES_KEY, remaining);
                    updateBookLore(held, remaining);
                    return class_1271.method_22427(held);
                }

                case GHAST_BOOK -> {
                    class_2487 nbt = held.method_7948();
                    int uses = nbt.method_10545(BOOK_USES_KEY) ? nbt.method_10550(BOOK_USES_KEY) : 0;
                    if (uses <= 0) {
                        player.method_7353(class_2561.method_43470("The pages are spent.")
                                .method_27695(class_124.field_1080, class_124.field_1056), true);
                        return class_1271.method_22427(held);
                    }
                    class_243 look = player.method_5720().method_1029();
                    class_243 pos  = player.method_33571();
                    // Built with the player and a last argument of 1, then moved 2 blocks ahead
                    // along the look's horizontal part, keeping the method_33571 height.
                    class_1674 ball = new class_1674(
                            sw, player, look.field_1352, look.field_1351, look.field_1350, 1);
                    ball.method_23327(pos.field_1352 + look.field_1352 * 2, pos.field_1351,
                            pos.field_1350 + look.field_1350 * 2);
                    sw.method_8649(ball);
                    world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350,
                            class_3417.field_15231, class_3419.field_15248, 1.0f, 0.8f);
                    int remaining = uses - 1;
                    nbt.method_10569(BOOK_USES_KEY, remaining);
                    updateBookLore(held, remaining);
                    return class_1271.method_22427(held);
                }

                // Starts a charge only if none is stored, with the ready tick 40 ticks ahead: a
                // right-click at tick 500 gives 540. Further right-clicks while charging still
                // return method_22427 but change nothing.
                case CHARGE_SWORD -> {
                    class_2487 nbt = held.method_7948();
                    long now = sw.method_8510();
                    boolean alreadyCharging = nbt.method_10545(CHARGE_START_KEY);
                    if (!alreadyCharging) {
                        nbt.method_10544(CHARGE_START_KEY, now);
                        nbt.method_10544(CHARGE_START_KEY + "End", now + CHARGE_TICKS);
                        chargingPlayers.put(player.method_5667(), System.currentTimeMillis());
                        player.method_7353(class_2561.method_43470("Charging...")
                                .method_27695(class_124.field_1061, class_124.field_1056), true);
                        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                                class_3417.field_14891, class_3419.field_15248, 0.5f, 1.8f);
                    }
                    return class_1271.method_22427(held);
                }
            }
            return class_1271.method_22430(held);
        });
    }

    /**
     * True when the state is in any of the three class_3481 tags. The shovel checks both the
     * broken block and every extra block with it.
     */
    private static boolean isSoft(class_2680 state) {
        return state.method_26164(class_3481.field_33716)
                || state.method_26164(class_3481.field_15466)
                || state.method_26164(class_3481.field_29822);
    }

    private static void registerColumnShovel() {
        // Runs after a block is broken, and only when the main-hand stack is the column shovel and
        // the broken block passes isSoft.
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (world.field_9236) return;
            class_1799 held = player.method_6047();
            if (!COLUMN_SHOVEL.equals(getSpecial(held))) return;
            if (!isSoft(state)) return;

            // Offsets 0..1 on x and z and 0..-1 on y form a 2x2x2 cube. The broken block is its
            // top corner on the low x and z side, so up to seven more blocks go, and the cube
            // always extends toward positive x and z, whatever way the player faces.
            for (int dx = 0; dx <= 1; dx++) {
                for (int dz = 0; dz <= 1; dz++) {
                    for (int dy = 0; dy >= -1; dy--) {
                        if (dx == 0 && dz == 0 && dy == 0) continue;
                        class_2338 target = pos.method_10069(dx, dy, dz);
                        class_2680 bs = world.method_8320(target);
                        // Skips empty positions, those where method_26214 is negative, and
                        // anything that is not soft.
                        if (bs.method_26215()) continue;
                        if (bs.method_26214(world, target) < 0) continue;
                        if (!isSoft(bs)) continue;
                        // Each extra block is broken through method_8651 with true and the player.
                        // The loop ends early once the held stack is empty.
                        world.method_8651(target, true, player);
                        if (held.method_7960()) return;
                    }
                }
            }
        });
    }

    private static void registerTickEffects() {
        // Each world's own time drives its checks. The maps are shared across worlds, so an entry
        // whose entity is not found is kept for the next world in the loop.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3218 world : server.method_3738()) {
                long time = world.method_8510();

                // Applies each queued launch whose entity is in this world, by assigning the
                // velocity and setting field_6037, then removes the entry.
                pendingLaunches.entrySet().removeIf(entry -> {
                    class_1297 mob = world.method_14190(entry.getKey());
                    // the entity may live in another dimension
                    if (mob == null) return false;
                    mob.method_18799(entry.getValue());
                    mob.field_6037 = true;
                    return true;
                });

                // Expired anchors go first, judged by this world's time. A found mob that is no
                // longer alive is dropped, and a live one has its horizontal motion zeroed but
                // keeps its vertical part, so it can still fall or jump.
                anchoredMobs.entrySet().removeIf(entry -> {
                    if (time > entry.getValue()) return true;
                    class_1297 mob = world.method_14190(entry.getKey());
                    if (mob == null) return false;
                    if (!mob.method_5805()) return true;
                    mob.method_18800(0, mob.method_18798().field_1351, 0);
                    mob.field_6037 = true;
                    return false;
                });

                // For each player whose main hand holds the pick, every live class_1542 in a box
                // from class_238.method_30048 with sizes 12, 8, 12 is given speed 0.4 toward a
                // point 1 block above the player's feet, recalculated every tick.
                for (class_3222 player : world.method_18456()) {
                    if (!MAGNET_PICK.equals(getSpecial(player.method_6047()))) continue;
                    class_238 pickupArea = class_238.method_30048(player.method_19538(), 12.0, 8.0, 12.0);
                    world.method_8390(class_1542.class, pickupArea,
                            e -> e.method_5805())
                            .forEach(item -> {
                                class_243 dir = player.method_19538().method_1031(0, 1, 0)
                                        .method_1020(item.method_19538()).method_1029();
                                item.method_18799(dir.method_1021(0.4));
                                item.field_6037 = true;
                            });
                }

                // Charge pass, also main hand only. Before the ready tick there is a puff every 6
                // ticks; from the ready tick on, two particle kinds appear every 4 ticks. More
                // than 20 ticks after the ready tick the charge is cancelled, so with a ready tick
                // of 540 it is wiped at 561.
                for (class_3222 player : world.method_18456()) {
                    class_1799 held = player.method_6047();
                    if (!CHARGE_SWORD.equals(getSpecial(held))) continue;
                    class_2487 nbt = held.method_7969();
                    if (nbt == null || !nbt.method_10545(CHARGE_START_KEY)) continue;
                    long chargeEnd = nbt.method_10537(CHARGE_START_KEY + "End");
                    if (time > chargeEnd + 20) {
                        nbt.method_10551(CHARGE_START_KEY);
                        nbt.method_10551(CHARGE_START_KEY + "End");
                        updateChargeLore(held, false);
                        continue;
                    }
                    if (time >= chargeEnd) {
                        if (time % 4 == 0) {
                            world.method_14199(class_2398.field_11205,
                                    player.method_23317(), player.method_23318() + 1, player.method_23321(),
                                    6, 0.4, 0.4, 0.4, 0.15);
                            world.method_14199(class_2398.field_11208,
                                    player.method_23317(), player.method_23318() + 1, player.method_23321(),
                                    4, 0.3, 0.3, 0.3, 0.1);
                        }
                        // Message, sound and CHARGED lore happen only on the exact ready tick,
                        // once per charge.
                        if (time == chargeEnd) {
                            player.method_7353(class_2561.method_43470("Strike now.")
                                    .method_27695(class_124.field_1065, class_124.field_1067), true);
                            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                                    class_3417.field_14703, class_3419.field_15248, 0.6f, 1.4f);
                            updateChargeLore(held, true);
                        }
                    } else {
                        if (time % 6 == 0) {
                            world.method_14199(class_2398.field_11245,
                                    player.method_23317(), player.method_23318() + 1, player.method_23321(),
                                    4, 0.3, 0.3, 0.3, 0.05);
                        }
                    }
                }
            }
            // launches whose entity was found in no world are dropped
            pendingLaunches.clear();
        });
    }

    /**
     * Rebuilds the Lore list from scratch with the fixed instruction line and a count line. The
     * count switches to the second colour at 5 or fewer remaining, for example after the fifteenth
     * use. Other display entries are kept, but earlier lore is replaced.
     */
    private static void updateBlinkLore(class_1799 stack, int remaining) {
        class_2487 nbt = stack.method_7948();
        class_2487 display = nbt.method_10545("display") ? nbt.method_10562("display") : new class_2487();
        class_2499 lore = new class_2499();
        lore.add(class_2519.method_23256(class_2561.class_2562.method_10867(
                class_2561.method_43470("Right-click to blink 8 blocks forward.")
                        .method_27695(class_124.field_1080, class_124.field_1056))));
        lore.add(class_2519.method_23256(class_2561.class_2562.method_10867(
                class_2561.method_43470(remaining + " uses remaining.")
                        .method_27695(remaining > 5 ? class_124.field_1063 : class_124.field_1079, class_124.field_1056))));
        display.method_10566("Lore", lore);
        nbt.method_10566("display", display);
    }

    /**
     * Same rebuild for both books. The first line is chosen by the stack's own special, so any
     * stack not tagged as a blaze book gets the ghast text.
     */
    private static void updateBookLore(class_1799 stack, int remaining) {
        class_2487 nbt = stack.method_7948();
        class_2487 display = nbt.method_10545("display") ? nbt.method_10562("display") : new class_2487();
        class_2499 lore = new class_2499();
        String baseLore = BLAZE_BOOK.equals(getSpecial(stack))
                ? "Shoots a blaze fireball." : "Shoots a ghast fireball.";
        lore.add(class_2519.method_23256(class_2561.class_2562.method_10867(
                class_2561.method_43470(baseLore)
                        .method_27695(class_124.field_1080, class_124.field_1056))));
        lore.add(class_2519.method_23256(class_2561.class_2562.method_10867(
                class_2561.method_43470(remaining + " uses remaining.")
                        .method_27695(remaining > 2 ? class_124.field_1063 : class_124.field_1079, class_124.field_1056))));
        display.method_10566("Lore", lore);
        nbt.method_10566("display", display);
    }

    /**
     * Charge lore is the instruction line, plus the CHARGED line only when ready is true, so
     * passing false removes that line again.
     */
    private static void updateChargeLore(class_1799 stack, boolean ready) {
        class_2487 nbt = stack.method_7948();
        class_2487 display = nbt.method_10545("display") ? nbt.method_10562("display") : new class_2487();
        class_2499 lore = new class_2499();
        lore.add(class_2519.method_23256(class_2561.class_2562.method_10867(
                class_2561.method_43470("Right-click to charge. Attack to release.")
                        .method_27695(class_124.field_1080, class_124.field_1056))));
        if (ready) {
            lore.add(class_2519.method_23256(class_2561.class_2562.method_10867(
                    class_2561.method_43470("CHARGED — Strike now.")
                            .method_27695(class_124.field_1065, class_124.field_1067))));
        }
        display.method_10566("Lore", lore);
        nbt.method_10566("display", display);
    }
    /**
     * Each builder hands build a base item, the special tag, a name, a colour and one or two lore
     * lines. These simple ones need no counter in the tag.
     */
    public static class_1799 buildLauncherSword() {
        return build(class_1802.field_8371, LAUNCHER_SWORD, "Launcher",
                class_124.field_1054, "Low damage. Very high fun.", null);
    }

    public static class_1799 buildShockwaveAxe() {
        return build(class_1802.field_8475, SHOCKWAVE_AXE, "Shockwave Axe",
                class_124.field_1061, "Hit one. Hurt all nearby.", null);
    }

    public static class_1799 buildAnchorSword() {
        return build(class_1802.field_8371, ANCHOR_SWORD, "The Anchor",
                class_124.field_1062, "Roots them in place for 3 seconds.", null);
    }

    public static class_1799 buildBackstepBlade() {
        return build(class_1802.field_8371, BACKSTEP_BLADE, "Backstep Blade",
                class_124.field_1075, "Hit and blink back 1.5 blocks.", null);
    }

    public static class_1799 buildChainSword() {
        return build(class_1802.field_8371, CHAIN_SWORD, "Chain Sword",
                class_124.field_1065, "Chains damage to the nearest mob.", null);
    }

    public static class_1799 buildColumnShovel() {
        return build(class_1802.field_8699, COLUMN_SHOVEL, "Column Shovel",
                class_124.field_1080, "Breaks soft blocks in a 2x2x2 cube.", null);
    }

    public static class_1799 buildGravityHammer() {
        return build(class_1802.field_8475, GRAVITY_HAMMER, "Gravity Hammer",
                class_124.field_1064, "Launches all nearby mobs into the air.", null);
    }

    /**
     * Writes the blink counter as 0 up front; the use handler would also read a missing key as 0.
     */
    public static class_1799 buildBlinkRod() {
        class_1799 s = build(class_1802.field_8894, BLINK_ROD, "Blink Rod",
                class_124.field_1068, "Right-click to blink 8 blocks forward.",
                BLINK_MAX_USES + " uses remaining.");
        s.method_7948().method_10569(BLINK_USES_KEY, 0);
        return s;
    }

    public static class_1799 buildFrostSword() {
        return build(class_1802.field_8371, FROST_SWORD, "Frost Sword",
                class_124.field_1075, "Applies Slowness and Weakness on hit.", null);
    }

    public static class_1799 buildReboundShield() {
        return build(class_1802.field_8255, REBOUND_SHIELD, "Rebound Shield",
                class_124.field_1068, "Launches anything you hit flying backward.", null);
    }

    public static class_1799 buildMagnetPick() {
        return build(class_1802.field_8403, MAGNET_PICK, "Magnet Pick",
                class_124.field_1065, "Pulls nearby item drops toward you while held.", null);
    }

    /**
     * The charges must be written here, because a book without BOOK_USES_KEY reads as spent.
     */
    public static class_1799 buildBlazeBook() {
        class_1799 s = build(class_1802.field_8529, BLAZE_BOOK, "Blaze Tome",
                class_124.field_1065, "Shoots a blaze fireball.", "10 uses remaining.");
        s.method_7948().method_10569(BOOK_USES_KEY, 10);
        return s;
    }

    public static class_1799 buildGhastBook() {
        class_1799 s = build(class_1802.field_8529, GHAST_BOOK, "Ghast Codex",
                class_124.field_1064, "Shoots a ghast fireball.", "5 uses remaining.");
        s.method_7948().method_10569(BOOK_USES_KEY, 5);
        return s;
    }

    public static class_1799 buildChargeSword() {
        return build(class_1802.field_8802, CHARGE_SWORD, "Charged Blade",
                class_124.field_1076, "Right-click to charge. Attack to release.", null);
    }

    /**
     * Returns one stack of each of the fourteen specials in an unmodifiable List.of, built fresh
     * on every call.
     */
    public static List<class_1799> buildAll() {
        return List.of(
                buildLauncherSword(),
                buildShockwaveAxe(),
                buildAnchorSword(),
                buildBackstepBlade(),
                buildChainSword(),
                buildColumnShovel(),
                buildGravityHammer(),
                buildBlinkRod(),
                buildFrostSword(),
                buildReboundShield(),
                buildMagnetPick(),
                buildBlazeBook(),
                buildGhastBook(),
                buildChargeSword()
        );
    }
    /**
     * Returns null for an empty stack, a stack with no tag, or a tag without WTSpecial; otherwise
     * returns the stored string, which the handlers compare with the constants above.
     */
    public static String getSpecial(class_1799 stack) {
        if (stack.method_7960()) return null;
        class_2487 nbt = stack.method_7969();
        if (nbt == null || !nbt.method_10545(TAG)) return null;
        return nbt.method_10558(TAG);
    }

    /**
     * Creates the stack, sets the coloured name, writes the special tag, then stores a new Lore
     * list of up to two lines in display. Null lore arguments are skipped, and the second line
     * uses a different colour from the first. HideFlags is set to 2 as well.
     */
    private static class_1799 build(class_1792 mat, String tag, String name,
                                    class_124 color, String lore1, String lore2) {
        class_1799 stack = new class_1799(mat);
        stack.method_7977(class_2561.method_43470(name).method_27695(color, class_124.field_1056));
        class_2487 nbt = stack.method_7948();
        nbt.method_10582(TAG, tag);
        class_2487 display = nbt.method_10545("display") ? nbt.method_10562("display") : new class_2487();
        class_2499 loreList = new class_2499();
        if (lore1 != null) loreList.add(class_2519.method_23256(
                class_2561.class_2562.method_10867(class_2561.method_43470(lore1)
                        .method_27695(class_124.field_1080, class_124.field_1056))));
        if (lore2 != null) loreList.add(class_2519.method_23256(
                class_2561.class_2562.method_10867(class_2561.method_43470(lore2)
                        .method_27695(class_124.field_1063, class_124.field_1056))));
        display.method_10566("Lore", loreList);
        nbt.method_10566("display", display);
        nbt.method_10569("HideFlags", 2);
        return stack;
    }
}
