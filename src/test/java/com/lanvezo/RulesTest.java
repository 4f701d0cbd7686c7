/*
 * Pins down the rules behind the quest jobs: tier thresholds, turn-in bookkeeping, scroll
 * directions and village placement, quest counts and reward rolls sampled straight from
 * QuestTiers, config loading, saved-state parsing and command permissions. Most tests drive the
 * console, while the sampling tests call QuestTiers many times and compare the set of outcomes, or
 * their shares, with the bundled config in CFG. One test swaps in a test config through reflection
 * and reloads the real one in finally.
 */
package com.lanvezo;

import static org.junit.jupiter.api.Assertions.*;
import com.google.gson.*;
import host.HostConsole;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.*;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

/** The rules the quest jobs rest on: tiers, turn-in, scroll, config, saved state and permissions. */
class RulesTest extends ConsoleTest {

    static class_1792 item(String id) { return class_7923.field_41178.method_10223(new class_2960(id)); }

    /**
     * Turns a list of compound tags (NBT type 10) into an id-to-level map; a repeated id makes
     * toMap throw IllegalStateException.
     */
    static Map<String, Integer> enchantments(class_1799 s, String key) {
        return nbt(s).method_10554(key, 10).stream().map(e -> (class_2487) e)
                .collect(Collectors.toMap(e -> e.method_10558("id"), e -> e.method_10550("lvl")));
    }

    /**
     * Keys a pool entry by its special name if it has one, else its item id, the same way the
     * stack overload keys a built reward, so both sides can be compared.
     */
    static String key(JsonObject def) { return (def.has("special") ? def.get("special") : def.get("item")).getAsString(); }

    static String key(class_1799 s) { return SpecialItems.getSpecial(s) != null ? SpecialItems.getSpecial(s) : id(s); }

    @Test
    void tierFollowsTheThresholdsAndQuestItemsComeFromThatTiersPool() {
        class_1297 t = trader();
        List<List<class_1792>> pools = List.of(QuestTiers.TIER_1_ITEMS, QuestTiers.TIER_2_ITEMS, QuestTiers.TIER_3_ITEMS, QuestTiers.TIER_4_ITEMS);
        // Each pair is a completion count and its expected tier, sitting on both sides of the
        // thresholds 15, 30 and 200.
        int[][] cases = {{14, 1}, {15, 2}, {29, 2}, {30, 3}, {199, 3}, {200, 4}};
        for (int[] k : cases) {
            // Four players per count draw four items, each of which must come from that tier's
            // pool.
            for (int i = 0; i < 4; i++) {
                String n = "P" + k[0] + "_" + i;
                run("join " + n, "sneak on");
                st().setCompletionCount(u(n), k[0]);
                run("interact " + t.getId());
                assertEquals(k[1], q(n).getTier(), n);
                assertTrue(pools.get(k[1] - 1).contains(q(n).getRequiredItem()), n + " " + q(n).getRequiredItem());
                assertEquals(k[1], nbt(slot(n, 0)).method_10550("QuestTier"));
            }
        }
    }

    @Test
    void turnInTakesTheCountAcrossStacksAndOnlyThisPlayersPaper() {
        class_1297 t = trader();
        String a = quester("A", t, 0);
        run("join B");
        QuestData q = q(a);
        PlayerInventory iv = inv(a);
        // A copy of the request paper with B's UUID goes in slot 0, ahead of A's own paper in slot
        // 1, to check that only A's paper is taken.
        class_1799 own = iv.method_5438(0), foreign = own.copyWithCount(1);
        nbt(foreign).method_25927("QuestPlayerUUID", u("B"));
        iv.setStack(0, foreign);
        iv.setStack(1, own);
        iv.setStack(2, new class_1799(q.getRequiredItem(), 2));
        // Stacks of 2 and count+1 together hold count+3; the turn-in drains slot 2 and then takes
        // count−2 from slot 3, leaving 3 (count 5: 2 + 3 taken, 6 − 3 = 3).
        iv.setStack(3, new class_1799(q.getRequiredItem(), q.getRequiredCount() + 1));
        run("sleep 1.1", "as " + a, "interact " + t.getId());
        assertEquals(1, st().getCompletionCount(u(a)));
        assertTrue(iv.method_5438(2).method_7960(), "the first stack is used up");
        assertEquals(3, iv.method_5438(3).method_7947(), "the rest comes from the second");
        List<class_1799> papers = stacks(a).stream().filter(s -> nbt(s).method_10545("QuestPlayerUUID")).toList();
        assertEquals(1, papers.size());
        assertEquals(u("B"), nbt(papers.get(0)).method_25926("QuestPlayerUUID"));
    }

    @Test
    void scrollNamesTheCompassSectorAndTheTruncatedDistance() {
        // Each case gives trader x, trader z, expected sector and distance, matching a player at
        // the origin: (4, -10) is still north but (4.3, -10) is northeast, √50 ≈ 7.07 gives 7, and
        // 10.9 is cut to 10.
        for (String k : List.of("0 -10 north 10", "4 -10 north 10", "4.3 -10 northeast 10", "10.9 0 east 10",
                "5 5 southeast 7", "0 20 south 20", "-7 7 southwest 9", "-20 0 west 20", "-5 -5 northwest 7")) {
            String[] a = k.split(" ");
            // A fresh console per case keeps earlier traders from being pointed out.
            c = new HostConsole();
            run("join A", "spawn wandering_trader " + a[0] + " 64 " + a[1], "/wt_debug givescroll", "use");
            has(out, "He's already around — to the " + a[2] + ", about " + a[3] + " blocks away.");
        }
    }

    @Test
    void villageNeedsThreeVillagersWithin256BlocksAndTheTraderComesToTheirMean() {
        run("join A");
        // The villager at 256.5 is more than 256 blocks away, so only two qualify: no village, and
        // the trader at 300 is brought within 15 blocks of the origin.
        for (double[] v : new double[][] {{50, 50}, {52, 50}, {256.5, 0}}) spawn("villager", v[0], 64, v[1]);
        spawn("wandering_trader", 300, 64, 0);
        has(run("/wt_debug givescroll", "use"), "He should be nearby.");
        class_1297 tr = last("wandering_trader");
        assertTrue(Math.abs(tr.method_23317()) <= 15 && Math.abs(tr.method_23321()) <= 15, tr.method_19538().toString());

        c = new HostConsole();
        run("join A");
        // At (240, 20) the third villager is within 256 blocks, so the trader goes to the mean
        // (50+52+240)/3 = 114, (50+50+20)/3 = 40, within 8 below and 7 above.
        for (double[] v : new double[][] {{50, 50}, {52, 50}, {240, 20}}) spawn("villager", v[0], 64, v[1]);
        has(run("/wt_debug givescroll", "use"), "He should be at the village.");
        tr = last("wandering_trader");
        assertTrue(tr.method_23317() >= 114 - 8 && tr.method_23317() <= 114 + 7, "x " + tr.method_23317());
        assertTrue(tr.method_23321() >= 40 - 8 && tr.method_23321() <= 40 + 7, "z " + tr.method_23321());
    }

    static void counts(String id, int tier, int min, int max) {
        Set<Integer> seen = new TreeSet<>();
        // 600 draws are taken to see every value; the set must equal min..max exactly, so a
        // missing value or one outside the range both fail.
        for (int i = 0; i < 600; i++) seen.add(QuestTiers.getQuestCount(tier, id));
        assertEquals(IntStream.rangeClosed(min, max).boxed().collect(Collectors.toSet()), seen, id + " at tier " + tier);
    }

    @Test
    void questCountsFollowTheConfiguredRangesOrElseTheTierDefaults() {
        counts("minecraft:egg", 1, 4, 12);
        counts("minecraft:iron_ingot", 1, 5, 10); // the config overrides the tier default
        counts("minecraft:netherite_ingot", 2, 1, 1); // max defaults to min
        counts("minecraft:diamond", 4, 1, 3);
        counts("minecraft:cobblestone", 1, 7, 16);
        counts("minecraft:coal", 2, 5, 12);
        counts("minecraft:gold_ingot", 3, 1, 3);
        counts("minecraft:ancient_debris", 4, 1, 1);
    }

    @Test
    void rewardRollsLandInTheTiersPoolAsOftenAsTheirWeightsSay() {
        // 3000 rolls per tier must hit every pool entry, and each entry's share must lie within
        // 0.05 of its weight over the total, with 1 as the weight when none is given.
        int n = 3000;
        for (int tier = 1; tier <= 4; tier++) {
            Map<String, Integer> seen = new HashMap<>();
            for (int i = 0; i < n; i++) seen.merge(key(QuestTiers.buildReward(tier)), 1, Integer::sum);
            List<JsonObject> pool = pool(tier);
            assertEquals(pool.stream().map(RulesTest::key).collect(Collectors.toSet()), seen.keySet(), "tier " + tier);
            double total = pool.stream().mapToInt(d -> d.has("weight") ? d.get("weight").getAsInt() : 1).sum();
            for (JsonObject d : pool) {
                double share = seen.get(key(d)) / (double) n, want = (d.has("weight") ? d.get("weight").getAsInt() : 1) / total;
                assertEquals(want, share, 0.05, key(d) + " at tier " + tier);
            }
        }
        // Tier 5 has no pool and yields 10 emeralds.
        assertEquals("10x minecraft:emerald", QuestTiers.buildReward(5).toString());
    }

    @Test
    void rewardEntriesCarryTheirCountsEnchantmentsPotionAndSpecialTagsWithUses() {
        Map<String, class_1799> first = new HashMap<>();
        Set<Integer> emeralds = new TreeSet<>();
        for (int tier = 1; tier <= 4; tier++) {
            for (int i = 0; i < 1500; i++) {
                class_1799 r = QuestTiers.buildReward(tier);
                // The first reward built for each tier and key is kept for the checks below.
                first.putIfAbsent(tier + key(r), r);
                if (tier == 1 && id(r).equals("minecraft:emerald")) emeralds.add(r.method_7947());
            }
        }
        // Tier-1 emerald rewards are seen in counts 2 to 5, and no other count.
        assertEquals(Set.of(2, 3, 4, 5), emeralds);
        assertEquals(6, first.get("1minecraft:bread").method_7947());
        assertEquals(3, first.get("1minecraft:iron_ingot").method_7947());
        assertEquals("minecraft:swiftness", nbt(first.get("1minecraft:potion")).method_10558("Potion"));
        assertEquals(Map.of("minecraft:efficiency", 2), enchantments(first.get("1minecraft:enchanted_book"), "StoredEnchantments"));
        assertEquals(Map.of("minecraft:efficiency", 3, "minecraft:unbreaking", 2),
                enchantments(first.get("2minecraft:iron_pickaxe"), "Enchantments"));
        assertEquals(1, first.get("2minecraft:golden_apple").method_7947());
        Map<String, Integer> uses = Map.of("blaze_book", 10, "ghast_book", 5);
        for (int tier = 3; tier <= 4; tier++) {
            for (JsonObject d : pool(tier)) {
                if (!d.has("special")) continue;
                class_1799 r = first.get(tier + key(d));
                assertEquals(d.get("name").getAsString(), name(r));
                assertEquals(d.get("name_color").getAsString(), color(r));
                assertEquals(strings(d.getAsJsonArray("lore")), lore(r));
                // Only the books carry WTBookUses, at 10 and 5; only the blink rod carries
                // WTBlinkUses, starting at 0; other specials have neither tag.
                assertEquals(uses.get(key(d)), nbt(r).method_10545("WTBookUses") ? nbt(r).method_10550("WTBookUses") : null);
                assertEquals(key(d).equals("blink_rod") ? 0 : null, nbt(r).method_10545("WTBlinkUses") ? nbt(r).method_10550("WTBlinkUses") : null);
            }
        }
    }

    /** No config with unknown ids or missing tiers can be loaded through a public path, hence reflection. */
    @Test
    void unknownIdsAreSkippedAndMissingItemTiersInheritTheTierBelow() throws Exception {
        Method items = QuestTiers.class.getDeclaredMethod("loadQuestItems", JsonObject.class);
        Method reward = QuestTiers.class.getDeclaredMethod("buildRewardFromJson", JsonObject.class);
        items.setAccessible(true);
        reward.setAccessible(true);
        try {
            // Tier 2 and tier 4 are left out, and the tier-1 list names an unknown item.
            items.invoke(null, JsonParser.parseString(
                    "{quest_items:{tier1:['minecraft:stick','minecraft:no_such_item'],tier3:['minecraft:diamond']}}"));
            assertEquals(List.of(item("minecraft:stick")), QuestTiers.TIER_1_ITEMS);
            // A missing tier reuses the list object of the tier below, not a copy.
            assertSame(QuestTiers.TIER_1_ITEMS, QuestTiers.TIER_2_ITEMS);
            assertEquals(List.of(item("minecraft:diamond")), QuestTiers.TIER_3_ITEMS);
            assertSame(QuestTiers.TIER_3_ITEMS, QuestTiers.TIER_4_ITEMS);
            // An unknown reward item becomes a single emerald, whatever count was asked.
            class_1799 unknown = (class_1799) reward.invoke(null, JsonParser.parseString("{item:'minecraft:no_such_item',count:5}"));
            assertEquals("minecraft:emerald", id(unknown));
            assertEquals(1, unknown.method_7947());
            class_1799 pick = (class_1799) reward.invoke(null, JsonParser.parseString(
                    "{item:'minecraft:iron_pickaxe',enchantments:{'minecraft:no_such':1,'minecraft:efficiency':3}}"));
            assertEquals(Map.of("minecraft:efficiency", 3), enchantments(pick, "Enchantments"));
        } finally {
            // The real config is reloaded even if an assertion fails, so later tests see the
            // bundled lists again, 16 tier-1 items among them.
            QuestTiers.loadConfig(Path.of("config", "lanvezo"));
        }
        assertEquals(16, QuestTiers.TIER_1_ITEMS.size());
    }

    @Test
    void savedStateSkipsBadUuidsAndMissingKeysReadAsANewState() {
        UUID a = UUID.randomUUID(), b = UUID.randomUUID();
        class_2487 nbt = new class_2487(), counts = new class_2487();
        counts.method_10569("not-a-uuid", 5);
        counts.method_10569(a.toString(), 3);
        nbt.method_10566("CompletionCounts", counts);
        // The waiting list is one comma-separated string; the "junk" entry is dropped and b is
        // kept.
        nbt.method_10582("WaitingForNextClick", "junk," + b);
        nbt.method_10544("LastDespawnTime", 77);
        QuestPersistentState s = QuestPersistentState.fromNbt(nbt);
        assertEquals(3, s.getCompletionCount(a));
        assertTrue(s.isWaitingForNextClickQuest(b));
        assertEquals(77, s.getLastDespawnTime());
        // A write and read round trip keeps only the one valid UUID key.
        class_2487 again = QuestPersistentState.fromNbt(s.method_75(new class_2487())).method_75(new class_2487());
        assertEquals(Set.of(a.toString()), again.method_10562("CompletionCounts").method_10541());

        // An empty compound reads as a new state: no cooldown, no quests this visit, no managed
        // trader.
        QuestPersistentState fresh = QuestPersistentState.fromNbt(new class_2487());
        assertFalse(fresh.isOnCooldown(0, 12000));
        assertEquals(0, fresh.getQuestsThisVisit());
        assertNull(fresh.getManagedTraderUUID());
    }

    @Test
    void debugCommandsNeedOpLevelTwoAndSettierTakesOneToFour() {
        // The number after the name is the operator level; at level 1 all three debug commands are
        // refused and change nothing.
        run("join X 1", "/wt_debug settier 4", "/wt_debug giveitems", "/wt_debug resetcooldown");
        assertEquals(3, count(out, "[error] You do not have permission to use 'wt_debug'"), out);
        assertEquals(0, st().getCompletionCount(u("X")));
        assertTrue(stacks("X").isEmpty());
        assertFalse(st().isOnCooldown(0, 12000));
        // At level 2 settier 2 sets 15 completions, while 0 and 5, outside 1 to 4, each print an
        // error.
        run("join Y 2", "/wt_debug settier 2", "/wt_debug settier 0", "/wt_debug settier 5");
        has(out, "[feedback Y] [LanveZo] Set to tier 2");
        assertEquals(2, count(out, "[error]"), out);
        assertEquals(15, st().getCompletionCount(u("Y")));
    }
}
