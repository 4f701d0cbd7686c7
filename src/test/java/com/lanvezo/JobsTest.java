/*
 * Covers the quest jobs end to end by typing console lines as players join, sneak, interact with
 * the trader, use scrolls and wait ticks, then comparing printed chat, actionbar, title, sound and
 * particle lines and the stored quest state with the bundled config in CFG. Most tests spawn a
 * trader through trader() and draw quests through quester, which avoids quests for paper. Each run
 * call replaces out, so checks read out right after the run they depend on.
 */
package com.lanvezo;

import static org.junit.jupiter.api.Assertions.*;
import com.google.gson.*;
import java.io.*;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

/** One test per job of JOBS.md, plus the fix of issue 5; each drives the mod through the host console. */
class JobsTest extends ConsoleTest {

    /**
     * Matches the stack's registry id against the item field of each reward entry of that tier.
     */
    static boolean inPool(int tier, class_1799 s) { return pool(tier).stream().anyMatch(d -> d.get("item").getAsString().equals(id(s))); }

    @Test
    void job01_loadingRegistersEveryHandlerAndReadsTheBundledConfig() {
        JsonObject items = CFG.getAsJsonObject("quest_items");
        // The loaded item lists must be as long as the config's tier arrays.
        assertEquals(items.getAsJsonArray("tier1").size(), QuestTiers.TIER_1_ITEMS.size());
        assertEquals(items.getAsJsonArray("tier4").size(), QuestTiers.TIER_4_ITEMS.size());
        has(run("join A", "/wt_debug status"), "[feedback A] [LanveZo] Completed=0 Tier=1");
        // Level 1 cartographer trades already list the scroll after loading.
        has(run("trades cartographer 1"), "\"Trader's Whereabouts\"");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // loadConfig reports its counts on System.err, captured here and restored in finally so a
        // throw cannot leave the stream redirected.
        System.setErr(new PrintStream(log, true));
        try {
            QuestTiers.loadConfig(Path.of("config", "lanvezo"));
        } finally {
            System.setErr(err);
        }
        // Counts of items per tier, rewards per tier and reasons as read from config/lanvezo.
        has(log.toString(), "Items T1:16 T2:10 T3:5 T4:2 | Rewards T1:5 T2:5 T3:8 T4:7 | Reasons:7");
    }

    @Test
    void job02_shiftClickGivesARequestPaperAndStoresTheQuest() {
        class_1297 t = trader();
        // A plain click, without sneaking, passes through and neither stores a quest nor hands out
        // paper.
        has(run("join A", "interact " + t.getId()), "result: PASS");
        assertNull(q("A"));
        assertTrue(stacks("A").isEmpty());

        run("sneak on", "interact " + t.getId());
        QuestData q = q("A");
        assertEquals(1, q.getTier());
        assertTrue(QuestTiers.TIER_1_ITEMS.contains(q.getRequiredItem()));
        class_1799 paper = slot("A", 0);
        assertEquals("minecraft:paper", id(paper));
        assertEquals("Wandering Trader's Request", name(paper));
        // The paper's NBT repeats the quest's item id, count and tier and the asking player's
        // UUID, which the turn-in later checks.
        assertEquals(id(q.getRequiredItem()), nbt(paper).method_10558("QuestItemIdentifier"));
        assertEquals(q.getRequiredCount(), nbt(paper).method_10550("QuestCount"));
        assertEquals(1, nbt(paper).method_10550("QuestTier"));
        assertEquals(u("A"), nbt(paper).method_25926("QuestPlayerUUID"));
        assertEquals("Bring: " + q.getRequiredCount() + "x " + itemName(q), lore(paper).get(0));
        // Adds players A, Ax, Axx and so on until one's item has configured reasons; for A, out
        // still holds the sneak click's output since nothing has run since.
        for (String n = "A"; ; n += "x") { // until an item with configured reasons comes up
            if (!n.equals("A")) run("join " + n, "sneak on", "interact " + t.getId());
            String line = out.lines().filter(l -> l.startsWith("[chat ")).findFirst().orElseThrow();
            has(line, q(n).getRequiredCount() + " " + itemName(q(n)));
            JsonArray reasons = CFG.getAsJsonObject("reasons").getAsJsonArray(id(q(n).getRequiredItem()));
            List<String> endings = reasons == null ? List.of("I have my reasons.") : strings(reasons);
            assertTrue(endings.stream().anyMatch(line::endsWith), line);
            if (reasons != null) break;
        }
    }

    @Test
    void job03_turnInTakesTheItemsAndPaperAndRewards() {
        class_1297 t = trader();
        // Zero completions keeps the quest at tier 1.
        String n = quester("T", t, 0);
        QuestData q = q(n);
        giveFor(n);
        // The second click, with the items in hand, is the turn-in.
        run("sleep 1.1", "interact " + t.getId());
        hasAny(out, "Good work. Here's what I promised.", "Exactly what I needed. Take this.", "Quick and clean. I appreciate that.");
        has(out, "[sound] field_14917");
        assertFalse(st().hasActiveQuest(u(n)));
        assertEquals(0, inv(n).method_18861(q.getRequiredItem()));
        List<class_1799> left = stacks(n);
        // The required items and the request paper are both taken, so the reward is the one stack
        // left.
        assertEquals(1, left.size(), "only the reward is left");
        assertTrue(inPool(1, left.get(0)));
        // A tier-1 turn-in gives 5 experience and adds 1 to the wt_quests_done score.
        assertEquals(5, p(n).getExperience());
        assertEquals(1, score(n));

        // The next click gives a fresh quest along with one of the follow-up lines.
        run("sleep 1.1", "interact " + t.getId());
        hasAny(out, "Actually — one more thing, while I have you.", "There is something else, if you're willing.", "While you're here...");
        assertNotNull(q(n));
        has(out, q(n).getRequiredCount() + " " + itemName(q(n)));
    }

    @Test
    void job04_tooFewItemsGetsTheTiersMissingLine() {
        class_1297 t = trader();
        String a = quester("A", t, 0);
        QuestData qa = q(a);
        // One short of the count, so A is missing exactly 1.
        run("give " + id(qa.getRequiredItem()) + " " + (qa.getRequiredCount() - 1));
        // settier 3 puts B at tier 3, whose missing line is worded differently; B holds none of
        // the items, so the full count is reported.
        run("join B", "/wt_debug settier 3", "sneak on", "interact " + t.getId());
        QuestData qb = q("B");
        run("sleep 1.1", "as " + a, "interact " + t.getId(), "as B", "interact " + t.getId());
        has(out, "[actionbar " + a + "] You still need 1 more " + itemName(qa) + ".");
        has(out, "[actionbar B] You're not there yet. " + qb.getRequiredCount() + " more " + itemName(qb) + ". Don't give up now.");
        // A failed turn-in keeps the same quest object, the items in hand and a completion count
        // of 0.
        assertSame(qa, q(a));
        assertEquals(qa.getRequiredCount() - 1, inv(a).method_18861(qa.getRequiredItem()));
        assertEquals(0, st().getCompletionCount(u(a)));
    }

    @Test
    void job05_fiveCompletionsByAllPlayersEndTheVisitForExactly12000Ticks() {
        class_1297 t = trader();
        String[] ps = new String[5];
        for (int i = 0; i < 5; i++) {
            ps[i] = quester("P" + i + "_", t, 0);
            giveFor(ps[i]);
        }
        run("sleep 1.1");
        for (int i = 0; i < 5; i++) {
            run("as " + ps[i], "interact " + t.getId());
            // Only the fifth turn-in of the visit prints a done line.
            assertEquals(i == 4, List.of(DONE_1).stream().anyMatch(out::contains), out);
        }
        assertEquals(1, st().getCompletionCount(u(ps[4])));
        // 11999 ticks after the fifth turn-in a newcomer still gets a not-ready line and no quest;
        // one tick more, at 12000, quests are given again.
        run("tick 11999", "join F", "sneak on", "interact " + t.getId());
        hasAny(out, NOT_READY_1);
        assertNull(q("F"));
        run("tick 1", "join G", "sneak on", "interact " + t.getId());
        assertNotNull(q("G"));
    }

    @Test
    void job06_crossingATierThresholdGivesATitleAndTheNextTiersQuests() {
        class_1297 t = trader();
        // Counts of 14, 29, 199 and 15 move to 15, 30, 200 and 16, so a, b and d cross a threshold
        // and e does not.
        String a = quester("A", t, 14), b = quester("B", t, 29), d = quester("D", t, 199), e = quester("E", t, 15);
        for (String n : List.of(a, b, d, e)) giveFor(n);
        run("sleep 1.1");
        String done = "";
        for (String n : List.of(a, b, d, e)) done += run("as " + n, "interact " + t.getId());
        has(done, "[title " + a + "] Trusted Source");
        has(done, "[title " + b + "] Reliable Hand");
        has(done, "[title " + d + "] ...");
        has(done, "[chat " + a + "] You keep coming back. I like that.");
        // e's 16th completion crosses nothing, so three titles in all.
        assertEquals(3, count(done, "[title "), "no title for a 16th completion");
        assertEquals(15, p(d).getExperience());
        // d's reward still comes from tier 3, with 15 experience, because the tier is taken from
        // the count of 199 before the turn-in.
        assertTrue(inPool(3, stacks(d).get(0)));
        run("sleep 1.1");
        String news = "";
        for (String n : List.of(a, b, d)) news += run("as " + n, "interact " + t.getId());
        // The quests drawn after the turn-in come from each player's new tier.
        assertEquals(2, q(a).getTier());
        assertTrue(QuestTiers.TIER_2_ITEMS.contains(q(a).getRequiredItem()));
        assertEquals(3, q(b).getTier());
        assertTrue(QuestTiers.TIER_3_ITEMS.contains(q(b).getRequiredItem()));
        assertEquals(4, q(d).getTier());
        assertTrue(QuestTiers.TIER_4_ITEMS.contains(q(d).getRequiredItem()));
        hasAny(news, "[chat " + d + "] One more thing.", "[chat " + d + "] There's something else.", "[chat " + d + "] Wait.");
    }

    @Test
    void job07_scrollSummonsAManagedTraderAtTheVillageCentre() {
        run("join A");
        // The three villagers average x (100+104+102)/3 = 102 and z (100+100+106)/3 = 102.
        for (int[] v : new int[][] {{100, 100}, {104, 100}, {102, 106}}) spawn("villager", v[0], 64, v[1]);
        run("tick 5", "/wt_debug givescroll", "use");
        has(out, "[chat A] The scroll crumbles. He should be at the village.");
        class_1297 tr = last("wandering_trader");
        // The spawn tag carries the tick of spawning, 5, after the five ticks that let the
        // villagers register.
        assertEquals(Set.of("LanveZoManaged", "WTSpawn_5"), tr.method_5752());
        // The trader lands between 8 below and 7 above the village mean, 102.
        assertTrue(tr.method_23317() >= 94 && tr.method_23317() <= 109, "x " + tr.method_23317());
        assertTrue(tr.method_23321() >= 94 && tr.method_23321() <= 109, "z " + tr.method_23321());
        assertEquals(64, tr.method_23318(), 1e-9);
        assertEquals(tr.method_5667(), st().getManagedTraderUUID());
        // The scroll is used up once the trader comes.
        assertTrue(slot("A", 0).method_7960());
    }

    @Test
    void job08_scrollPointsOutATraderAlreadyAround() {
        run("join A");
        spawn("wandering_trader", 10, 64, 0);
        run("/wt_debug givescroll", "use");
        // A trader already 10 blocks east is pointed out; the scroll is consumed and no second
        // trader appears.
        has(out, "[chat A] He's already around — to the east, about 10 blocks away.");
        assertTrue(slot("A", 0).method_7960());
        assertEquals(1, all("wandering_trader").size());
    }

    @Test
    void job09_scrollIsKeptDuringTheVisitCooldown() {
        // resetcooldown starts a cooldown, and during it the scroll is refused, so the stack of
        // one remains.
        run("join A", "/wt_debug resetcooldown", "/wt_debug givescroll", "use");
        hasAny(out, NOT_READY_1);
        assertEquals(1, slot("A", 0).method_7947());
        assertTrue(all("wandering_trader").isEmpty());
    }

    @Test
    void job10_cartographersSellTheScrollForFourEmeralds() {
        run("join A", "trades cartographer 1");
        has(out, "0: 4 minecraft:emerald for 1 minecraft:map \"Trader's Whereabouts\", 12 uses, 5 XP, price multiplier 0.05");
        // Three emeralds fall short of the price of four; a fourth buys the scroll.
        has(run("give minecraft:emerald 3", "buy cartographer 1 0"), "You need 4");
        has(run("give minecraft:emerald 1", "buy cartographer 1 0"), "bought Trader's Whereabouts");
        List<class_1799> left = stacks("A");
        // All four emeralds are spent, so only the scroll remains.
        assertEquals(1, left.size());
        assertTrue(nbt(left.get(0)).method_10577(LanveZo.SCROLL_NBT));
    }

    @Test
    void job11_managedTraderLeavesExactly1200TicksAfterItsSpawnTick() {
        // The scroll spawns the managed trader at tick 0; spawnvanilla and the spawn at 5 64 5 add
        // two that are not managed.
        run("join A", "/wt_debug givescroll", "use", "/wt_debug spawnvanilla");
        class_1297 managed = all("wandering_trader").get(0);
        spawn("wandering_trader", 5, 64, 5);
        assertTrue(managed.method_5752().contains("WTSpawn_0"));
        run("tick 1199");
        // The managed trader is present at 1199 ticks and gone at 1200, leaving with 12 particles
        // and a sound.
        assertTrue(c.world().getEntities().contains(managed));
        run("tick 1");
        assertFalse(c.world().getEntities().contains(managed));
        has(out, "[particles] field_11203 x12");
        has(out, "[sound] field_14879");
        run("tick 3000");
        // 3000 ticks later both unmanaged traders remain.
        assertEquals(2, all("wandering_trader").size(), "the unmanaged traders stay");
    }

    @Test
    void job12_hintGoesToNearbyNewcomersAtMostOncePerMinute() {
        // A teleports far away so that only the players placed next to the trader are nearby.
        run("join A", "/wt_debug givescroll", "use", "tp 500 64 500");
        class_1297 tr = last("wandering_trader");
        // N is new and beside the trader; V is also beside it but set to tier 2 by settier, acting
        // as the last joined player; F is 7 blocks off. Only N is hinted.
        run("join N", tp(tr, 0), "join V", tp(tr, 0), "/wt_debug settier 2", "join F", tp(tr, 7));
        run("tick 100");
        assertEquals(1, count(out, HINT), out);
        has(out, "[chat N] " + HINT);
        run("tick 150");
        // 150 ticks later, no hint is repeated.
        assertEquals(0, count(out, HINT), "no second hint within a minute");
    }

    @Test
    void job13_debugCommandsDoWhatTheirNamesSay() {
        run("join A", "/wt_debug giveitems", "/wt_debug givescroll");
        // The first 14 slots hold every special item in SpecialItems.buildAll order, and the
        // scroll follows in slot 14.
        assertEquals(SpecialItems.buildAll().stream().map(SpecialItems::getSpecial).toList(),
                stacks("A").subList(0, 14).stream().map(SpecialItems::getSpecial).toList());
        assertTrue(nbt(slot("A", 14)).method_10577(LanveZo.SCROLL_NBT));
        has(run("/wt_debug settier 3", "/wt_debug status"), "[feedback A] [LanveZo] Set to tier 3");
        // settier 3 sets the completion count to 30, the tier 3 threshold.
        has(out, "[feedback A] [LanveZo] Completed=30 Tier=3 QuestsThisVisit=0 OnCooldown=false TraderAlive=false");
        st().incrementQuestsThisVisit();
        // resetcooldown sets the visit counter back to 0 and starts a 100-tick cooldown: after 99
        // ticks about 5 seconds show as left, and one tick more ends it.
        has(run("/wt_debug resetcooldown", "tick 99", "/wt_debug status"), "Cooldown expires in ~5 seconds.");
        has(out, "QuestsThisVisit=0 OnCooldown=true");
        has(run("tick 1", "/wt_debug status"), "OnCooldown=false");
        run("tp 3 64 4", "/wt_debug spawnvanilla");
        class_1297 tr = last("wandering_trader");
        at(tr, 3, 64, 4);
        // spawnvanilla places a trader at the acting player's position with no tags.
        assertTrue(tr.method_5752().isEmpty());
    }

    @Test
    void job18_turnInRewardIsBuiltFromTheTiersConfiguredEntry() {
        class_1297 t = trader();
        // settier 4 makes the drawn quest and the reward tier 4.
        run("join A", "/wt_debug settier 4", "sneak on", "interact " + t.getId());
        giveFor("A");
        run("sleep 1.1", "interact " + t.getId());
        List<class_1799> left = stacks("A");
        assertEquals(1, left.size());
        class_1799 r = left.get(0);
        // The reward's special tag selects its config entry, and item, name, name colour and lore
        // must all match it; a tier-4 turn-in gives 20 experience.
        JsonObject def = pool(4).stream()
                .filter(o -> o.get("special").getAsString().equals(SpecialItems.getSpecial(r))).findFirst().orElseThrow();
        assertEquals(def.get("item").getAsString(), id(r));
        assertEquals(def.get("name").getAsString(), name(r));
        assertEquals(def.get("name_color").getAsString(), color(r));
        assertEquals(strings(def.getAsJsonArray("lore")), lore(r));
        assertEquals(20, p("A").getExperience());
    }

    @Test
    void job19_restartReadsBackQuestsCountsFlagsCooldownAndTrader() {
        run("join M", "/wt_debug givescroll", "use");
        class_1297 t = last("wandering_trader");
        String a = quester("A", t, 0), b = quester("B", t, 0);
        giveFor(b);
        // B's turn-in leaves B waiting for the next click, and resetcooldown records a despawn
        // time, so every saved field has a value to compare.
        run("sleep 1.1", "interact " + t.getId(), "/wt_debug resetcooldown");
        QuestPersistentState before = st();
        QuestData qa = q(a);
        run("restart");
        QuestPersistentState after = st();
        assertNotSame(before, after);
        // After the restart the state is a new object, yet a's quest serialises to identical NBT
        // and the count, waiting flag, despawn time and managed trader UUID carry over.
        assertEquals(qa.toNbt().toString(), q(a).toNbt().toString());
        assertEquals(1, after.getCompletionCount(u(b)));
        assertTrue(after.isWaitingForNextClickQuest(u(b)));
        assertEquals(before.getLastDespawnTime(), after.getLastDespawnTime());
        assertEquals(t.method_5667(), after.getManagedTraderUUID());
        has(run("/wt_debug status"), "Completed=1 Tier=1 QuestsThisVisit=0 OnCooldown=true TraderAlive=true");
    }

    @Test
    void issue5_summonedTraderIsRecordedAsManagedUntilItDespawns() {
        // The summoned trader is recorded as managed right away, so status reports it alive.
        has(run("join A", "/wt_debug givescroll", "use", "/wt_debug status"), "TraderAlive=true");
        class_1297 tr = last("wandering_trader");
        // The hint to N shows the summoned trader counts as the mod's trader.
        run("join N", tp(tr, 0), "tick 100");
        has(out, "[chat N] " + HINT);
        has(run("tick 1000", "/wt_debug status"), "TraderAlive=true");
        // At 1100 ticks it is still alive; by 1300, past the 1200-tick stay, it is gone and the
        // recorded UUID is cleared.
        has(run("tick 200", "/wt_debug status"), "TraderAlive=false");
        assertNull(st().getManagedTraderUUID());
    }
}
