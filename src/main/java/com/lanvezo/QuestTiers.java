/*
 * Loads quest item pools, reward definitions, reason lines and count ranges from the bundled
 * lanvezo.json into static fields, and falls back to hardcoded item pools when the resource is
 * missing, empty or unreadable. loadConfig must run first: until it does, every pool is empty. The
 * public methods then read that shared state. getQuestCount picks a quantity, buildReward makes a
 * weighted random pick and turns the JSON entry into a class_1799 with NBT, and the dialogue
 * methods choose tier-specific lines. All randomness comes from one shared unseeded Random.
 */
package com.lanvezo;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.class_124;
import net.minecraft.class_1772;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1889;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Holds the quest item pools, reward pools, counts and reason lines loaded from the bundled
 * lanvezo.json, plus the tiered NPC dialogue. Tiers are 1 to 4; any other tier falls to
 * each switch's default branch.
 */
public class QuestTiers {

    /**
     * Shared by counts, reward rolls and dialogue picks; it is unseeded, so results differ from
     * run to run.
     */
    private static final Random RANDOM = new Random();
    private static final Gson GSON = new Gson();

    // ── Item pools (populated from lanvezo.json) ───────────────────

    public static List<class_1792> TIER_1_ITEMS = new ArrayList<>();
    /**
     * These lists are reassigned rather than filled in place by both loaders, and after
     * inheritance a higher tier can be the very same list object as a lower one, so adding to one
     * pool also changes the other.
     */
    public static List<class_1792> TIER_2_ITEMS = new ArrayList<>();
    public static List<class_1792> TIER_3_ITEMS = new ArrayList<>();
    public static List<class_1792> TIER_4_ITEMS = new ArrayList<>();

    // ── Reasons pool: item ID → array of reason strings ───────────────────

    private static Map<String, String[]> loadedReasons = new HashMap<>();

    // ── Reward pools: tier → list of entry JsonObjects ────────────────────

    private static Map<Integer, List<JsonObject>> loadedRewards = new HashMap<>();

    // ── Quest counts: item ID → {min, max} ───────────────────────────────

    private static Map<String, int[]> loadedCounts = new HashMap<>();

    // ── Config loading ────────────────────────────────────────────────────

    public static void loadConfig(Path configDir) {
        // Load from mod JAR resource.
        try (InputStream is = QuestTiers.class.getResourceAsStream("/lanvezo/lanvezo.json")) {
            // Returning here exits the method, so the summary log at the end is not written on
            // this path.
            if (is == null) {
                LanveZo.LOGGER.error("[LanveZo] lanvezo.json not found in resources. Using hardcoded defaults.");
                loadHardcodedDefaults();
                return;
            }
            // Gson returns null rather than throwing when the stream holds no JSON value, which is
            // the case this check catches.
            JsonObject root = GSON.fromJson(new InputStreamReader(is), JsonObject.class);
            if (root == null) {
                LanveZo.LOGGER.warn("[LanveZo] Config is empty. Using hardcoded defaults.");
                loadHardcodedDefaults();
            } else {
                // Each loader skips its section when the key is absent. The maps are never
                // cleared, so calling loadConfig again overwrites matching keys and keeps the
                // others.
                loadQuestItems(root);
                loadRewards(root);
                loadReasons(root);
                loadCounts(root);
            }
        } catch (Exception e) {
            // Any exception thrown by a loader lands here, for example a section of the wrong JSON
            // type. Only the item lists are reset, so rewards, reasons or counts already parsed
            // before the failure stay loaded.
            LanveZo.LOGGER.error("[LanveZo] Failed to read lanvezo.json: {}", e.getMessage());
            loadHardcodedDefaults();
        }

        // rewardPoolSize reports 0 for tiers with no pool, so absent reward tiers log as zero
        // instead of failing.
        LanveZo.LOGGER.info(
            "[LanveZo] Loaded — Items T1:{} T2:{} T3:{} T4:{} | Rewards T1:{} T2:{} T3:{} T4:{} | Reasons:{}",
            TIER_1_ITEMS.size(), TIER_2_ITEMS.size(), TIER_3_ITEMS.size(), TIER_4_ITEMS.size(),
            rewardPoolSize(1), rewardPoolSize(2), rewardPoolSize(3), rewardPoolSize(4),
            loadedReasons.size()
        );
    }

    // ── Quest item parsing ────────────────────────────────────────────────

    private static void loadQuestItems(JsonObject root) {
        // Without this section the item lists keep their current contents and no inheritance runs.
        if (!root.has("quest_items")) return;
        JsonObject qi = root.getAsJsonObject("quest_items");

        // Each call returns a new list, replacing whatever the field held before.
        TIER_1_ITEMS = parseItemList(qi, "tier1");
        TIER_2_ITEMS = parseItemList(qi, "tier2");
        TIER_3_ITEMS = parseItemList(qi, "tier3");
        TIER_4_ITEMS = parseItemList(qi, "tier4");

        // Inherit from lower tier if a list is blank/missing
        if (TIER_2_ITEMS.isEmpty()) TIER_2_ITEMS = TIER_1_ITEMS;
        // Inheritance cascades upward. With tier1 holding 5 items and tier2 and tier3 empty, tier2
        // takes tier1's list and tier3 then takes that same list. If tier1 is empty too, all four
        // stay empty.
        if (TIER_3_ITEMS.isEmpty()) TIER_3_ITEMS = TIER_2_ITEMS;
        if (TIER_4_ITEMS.isEmpty()) TIER_4_ITEMS = TIER_3_ITEMS;
    }

    private static List<class_1792> parseItemList(JsonObject parent, String key) {
        List<class_1792> result = new ArrayList<>();
        // A missing key yields an empty list, which then triggers inheritance from the tier below.
        if (!parent.has(key)) return result;
        for (JsonElement el : parent.getAsJsonArray(key)) {
            // Every element must be a JSON string; anything else throws, and loadConfig's catch
            // handles it.
            String id = el.getAsString();
            class_1792 item = class_7923.field_41178.method_10223(new class_2960(id));
            // A lookup that returns air is treated as an unknown ID, logged and dropped, so
            // a pool can end up shorter than its JSON array.
            if (item == class_1802.field_8162) {
                LanveZo.LOGGER.warn("[LanveZo] Unknown item in config: {}", id);
            } else {
                result.add(item);
            }
        }
        return result;
    }

    // ── Rewards parsing ───────────────────────────────────────────────────

    private static void loadRewards(JsonObject root) {
        // Only keys tier1 to tier4 are read; any other key in the rewards object is ignored.
        if (!root.has("rewards")) return;
        JsonObject rw = root.getAsJsonObject("rewards");
        for (int tier = 1; tier <= 4; tier++) {
            String key = "tier" + tier;
            if (rw.has(key)) {
                List<JsonObject> pool = new ArrayList<>();
                for (JsonElement el : rw.getAsJsonArray(key)) {
                    // Entries are stored unvalidated. Fields such as item, count or weight are
                    // only read when a reward is built.
                    pool.add(el.getAsJsonObject());
                }
                // A tier given as an empty array is stored as an empty pool, which buildReward
                // treats the same as a missing tier.
                loadedRewards.put(tier, pool);
            }
        }
    }

    // ── Reasons parsing ───────────────────────────────────────────────────

    private static void loadReasons(JsonObject root) {
        if (!root.has("reasons")) return;
        for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("reasons").entrySet()) {
            // Any key starting with an underscore is skipped, not just "_comment", so notes can
            // sit beside the item entries.
            if (entry.getKey().startsWith("_")) continue; // skip _comment
            JsonArray arr = entry.getValue().getAsJsonArray();
            String[] reasons = new String[arr.size()];
            for (int i = 0; i < arr.size(); i++) reasons[i] = arr.get(i).getAsString();
            // An empty array is stored, but getQuestOfferDialogue treats it the same as having no
            // reason.
            loadedReasons.put(entry.getKey(), reasons);
        }
    }

    private static void loadCounts(JsonObject root) {
        if (!root.has("counts")) return;
        for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("counts").entrySet()) {
            if (entry.getKey().startsWith("_")) continue; // skip _comment
            JsonObject range = entry.getValue().getAsJsonObject();
            // Missing bounds default to min 1 and max equal to min. So {"max": 4} gives 1 to 4,
            // and {"min": 3} always gives 3. max must not be below min, or the nextInt call in
            // getQuestCount throws.
            int min = range.has("min") ? range.get("min").getAsInt() : 1;
            int max = range.has("max") ? range.get("max").getAsInt() : min;
            loadedCounts.put(entry.getKey(), new int[]{min, max});
        }
    }

    /**
     * Used only by the summary log in loadConfig.
     */
    private static int rewardPoolSize(int tier) {
        List<JsonObject> pool = loadedRewards.get(tier);
        return pool == null ? 0 : pool.size();
    }

    // ── Hardcoded fallbacks (used if config fails to load) ────────────────

    private static void loadHardcodedDefaults() {
        LanveZo.LOGGER.warn("[LanveZo] Using hardcoded defaults.");
        // Fresh lists, so nothing a failed load left behind, nor a tier list inherited from the
        // tier below, takes the other tiers' defaults.
        TIER_1_ITEMS = new ArrayList<>();
        TIER_2_ITEMS = new ArrayList<>();
        TIER_3_ITEMS = new ArrayList<>();
        TIER_4_ITEMS = new ArrayList<>();

        // Tier 1 — Basic resources
        addItems(TIER_1_ITEMS,
            "minecraft:stick", "minecraft:dirt", "minecraft:gravel", "minecraft:sand",
            "minecraft:cobblestone", "minecraft:oak_log", "minecraft:wheat", "minecraft:carrot",
            "minecraft:potato", "minecraft:egg", "minecraft:feather", "minecraft:bone",
            "minecraft:string", "minecraft:rotten_flesh", "minecraft:paper", "minecraft:clay_ball"
        );

        // Tier 2 — Mid-level resources
        addItems(TIER_2_ITEMS,
            "minecraft:iron_ingot", "minecraft:coal", "minecraft:leather", "minecraft:slime_ball",
            "minecraft:flint", "minecraft:lapis_lazuli", "minecraft:quartz", "minecraft:gunpowder",
            "minecraft:redstone", "minecraft:glowstone_dust"
        );

        // Tier 3 — Rare items
        addItems(TIER_3_ITEMS,
            "minecraft:gold_ingot", "minecraft:diamond", "minecraft:ender_pearl",
            "minecraft:blaze_rod", "minecraft:ghast_tear"
        );

        // Tier 4 — Elite drops
        addItems(TIER_4_ITEMS,
            "minecraft:netherite_ingot", "minecraft:ancient_debris"
        );
    }

    /**
     * Appends to the current lists instead of replacing them, and silently drops IDs that resolve
     * to air.
     */
    private static void addItems(List<class_1792> list, String... ids) {
        // Unlike parseItemList, unknown IDs here are dropped without a warning.
        for (String id : ids) {
            class_1792 item = class_7923.field_41178.method_10223(new class_2960(id));
            if (item != class_1802.field_8162) list.add(item);
        }
    }

    // ── Public API ────────────────────────────────────────────────────────

    /**
     * Returns the requested quantity for this item.
     * Checks the JSON counts first; falls back to hardcoded defaults.
     */
    public static int getQuestCount(int tier, String itemId) {
        // Counts are keyed by the full item ID string as written in the JSON. When an entry
        // exists, the tier argument is ignored.
        int[] range = loadedCounts.get(itemId);
        if (range != null) {
            if (range[0] == range[1]) return range[0];
            // For min 2 and max 5, nextInt(4) yields 0 to 3, so the result is 2 to 5 inclusive.
            return range[0] + RANDOM.nextInt(range[1] - range[0] + 1);
        }
        // These ranges apply only to items without a counts entry. Tiers outside 1 to 4 get a
        // fixed 7.
        return switch (tier) {
            case 1 -> 7 + RANDOM.nextInt(10); // 7–16
            case 2 -> 5 + RANDOM.nextInt(8);  // 5–12
            case 3 -> 1 + RANDOM.nextInt(3);  // 1–3
            case 4 -> 1;                       // always 1
            default -> 7;
        };
    }

    /**
     * Weighted random reward from the JSON reward pool for this tier.
     * Falls back to emeralds if the config pool is empty.
     */
    public static class_1799 buildReward(int tier) {
        List<JsonObject> pool = loadedRewards.get(tier);

        if (pool == null || pool.isEmpty()) {
            // The fallback scales with the tier: tier 3 yields a stack of 6, and tier 0 or lower
            // yields a count of zero or less.
            return new class_1799(class_1802.field_8687, tier * 2);
        }

        // Entries without a weight count as 1. The total must be positive, since nextInt throws on
        // a bound of zero.
        int totalWeight = 0;
        for (JsonObject entry : pool) {
            totalWeight += entry.has("weight") ? entry.get("weight").getAsInt() : 1;
        }

        // With weights 3 and 1, the total is 4. Rolls 0 to 2 pick the first entry and roll 3 picks
        // the second, so each entry is chosen in proportion to its weight.
        int roll = RANDOM.nextInt(totalWeight);
        int cumulative = 0;
        for (JsonObject entry : pool) {
            cumulative += entry.has("weight") ? entry.get("weight").getAsInt() : 1;
            if (roll < cumulative) return buildRewardFromJson(entry);
        }

        // Only reached if the running sum never exceeds the roll, which cannot happen when all
        // weights are positive.
        return buildRewardFromJson(pool.get(pool.size() - 1));
    }

    private static class_1799 buildRewardFromJson(JsonObject def) {
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(def.get("item").getAsString()));
        // "item" must be present. An unknown ID yields a single emerald instead of failing, and
        // the rest of the entry is ignored.
        if (item == class_1802.field_8162) return new class_1799(class_1802.field_8687, 1);

        int count = 1;
        if (def.has("count")) {
            // An explicit count takes priority. count_min and count_max are used only when both
            // are present; with only one of them the count stays 1. For example, min 2 and max 4
            // gives 2 to 4.
            count = def.get("count").getAsInt();
        } else if (def.has("count_min") && def.has("count_max")) {
            int min = def.get("count_min").getAsInt();
            int max = def.get("count_max").getAsInt();
            count = min + RANDOM.nextInt(max - min + 1);
        }

        class_1799 stack = new class_1799(item, count);

        // Apply enchantments (e.g. {"fortune": 3, "mending": 1})
        if (def.has("enchantments")) {
            // An enchanted book gets them as stored enchantments, every other item on the stack
            // itself. Both read the level as an integer.
            boolean isBook = item == class_1802.field_8598;
            for (Map.Entry<String, JsonElement> e : def.getAsJsonObject("enchantments").entrySet()) {
                // Unlike the item lookup, which is compared against class_1802.field_8162, an
                // unknown enchantment is detected by a null result here and is then logged and
                // skipped.
                class_1887 ench = class_7923.field_41176.method_10223(new class_2960(e.getKey()));
                if (ench == null) {
                    LanveZo.LOGGER.warn("[LanveZo] Unknown enchantment: {}", e.getKey());
                    continue;
                }
                if (isBook) {
                    class_1772.method_7807(stack, new class_1889(ench, e.getValue().getAsInt()));
                } else {
                    stack.method_7978(ench, e.getValue().getAsInt());
                }
            }
        }

        // Apply a vanilla potion type (water, swiftness, strong_healing, etc.)
        if (def.has("potion")) {
            // The potion ID is written as a plain string under the "Potion" key without checking
            // that it names a known potion.
            stack.method_7948().method_10582("Potion", def.get("potion").getAsString());
        }

        // Special item type — stored as NBT
        if (def.has("special")) {
            // Any string is stored under WTSpecial. Only the three names below also get a uses
            // counter, and other values get just this tag.
            String specialTag = def.get("special").getAsString();
            stack.method_7948().method_10582("WTSpecial", specialTag);
            if (specialTag.equals("blaze_book")) {
                // The two book variants get different starting use counts: 10 here and 5 for
                // ghast_book.
                stack.method_7948().method_10569("WTBookUses", 10);
            } else if (specialTag.equals("ghast_book")) {
                stack.method_7948().method_10569("WTBookUses", 5);
            } else if (specialTag.equals("blink_rod")) {
                stack.method_7948().method_10569("WTBlinkUses", 0); // charges start at 0
            }
        }

        // Custom display name with optional color
        if (def.has("name")) {
            // White is used when name_color is absent or names no formatting. Italic is applied
            // to the name in every case.
            class_124 color = class_124.field_1068;
            if (def.has("name_color")) {
                class_124 parsed = class_124.method_533(def.get("name_color").getAsString());
                if (parsed != null) color = parsed;
            }
            // The name is built first so that the lore step below finds and keeps it inside the
            // existing display compound.
            stack.method_7977(
                class_2561.method_43470(def.get("name").getAsString())
                    .method_27695(color, class_124.field_1056)
            );
        }

        // Custom lore lines — written directly into the display NBT,
        // keeping its other entries.
        if (def.has("lore")) {
            class_2487 nbt = stack.method_7948();
            // The existing display compound is reused when present, so a custom name set above
            // survives.
            class_2487 display = nbt.method_10545("display")
                ? nbt.method_10562("display") : new class_2487();
            class_2499 loreList = new class_2499();
            for (JsonElement line : def.getAsJsonArray("lore")) {
                // Each lore line is stored as serialized text in dark gray.
                loreList.add(class_2519.method_23256(
                    class_2561.class_2562.method_10867(
                        class_2561.method_43470(line.getAsString()).method_27692(class_124.field_1063)
                    )
                ));
            }
            display.method_10566("Lore", loreList);
            // Needed when display was newly created, and harmless otherwise because it puts back
            // the same compound.
            nbt.method_10566("display", display);
        }

        return stack;
    }

    // ── NPC dialogue ──────────────────────────────────────────────────────

    /**
     * Builds the quest-offer dialogue.
     * If a reason exists for this item, it is appended to the base tier dialogue.
     * Format: "<base phrase> <reason>"
     */
    public static String getQuestOfferDialogue(int tier, String itemName, int count, String itemId) {
        // The reason is picked once, before branching on tier, and only when the array has at
        // least one line.
        String[] reasons = loadedReasons.get(itemId);
        String reason = (reasons != null && reasons.length > 0)
            ? reasons[RANDOM.nextInt(reasons.length)]
            : null;

        // Tier 1 always ends with a reason, using a generic line when the item has none.
        if (tier == 1) {
            String r = reason != null ? reason : "I have my reasons.";
            return pickRandom(
                "Can you bring me " + count + " " + itemName + "? " + r,
                "I need " + count + " " + itemName + ". " + r,
                "A simple request — " + count + " " + itemName + ". " + r
            );
        }

        // If a reason exists, attach it instead of generic flavor
        if (reason != null) {
            // Tier 1 was handled above, so the default branch here only covers tiers outside 1 to
            // 4, and it drops the reason.
            return switch (tier) {
                case 2 -> "I need " + count + " " + itemName + ". " + reason;
                case 3 -> "This one is personal. " + count + " " + itemName + ". " + reason;
                case 4 -> count + " " + itemName + ". " + reason;
                default -> "Bring me " + count + " " + itemName + ".";
            };
        }

        // Fallback flavor dialogue when no reason is defined for this item
        return switch (tier) {
            case 2 -> pickRandom(
                "You've proven reliable. I need " + count + " " + itemName + " this time. Harder to come by, but I think you can handle it.",
                "Ah, you again. Good. I need " + count + " " + itemName + ". I'll make the reward worth the effort.",
                "I've been looking for someone I could trust with this. " + count + " " + itemName + ". Bring it back to me."
            );
            case 3 -> pickRandom(
                "I don't ask for things like this lightly. " + count + " " + itemName + ". You'll understand why when you see the reward.",
                "This one is more difficult. " + count + " " + itemName + ". I've been searching for it myself. If you can find it, I will owe you something significant.",
                "I've traveled further than you know to find certain things. " + count + " " + itemName + " is one of them. Can you get it?"
            );
            case 4 -> pickRandom(
                "I have been carrying something for a very long time. I would give it up — for " + count + " " + itemName + ". Bring it. You'll understand.",
                "This is the last thing I will ask of you. " + count + " " + itemName + ". What I have in return... I cannot describe it here.",
                "You've come far. So have I. One last errand. " + count + " " + itemName + ". What I give you afterward, keep it safe."
            );
            default -> "Bring me " + count + " " + itemName + ".";
        };
    }

    /**
     * The milestone checks use exact equality on totalCompleted, so each milestone line appears
     * only on that one completion, before the tier is considered. If two thresholds were equal,
     * the earlier check would win.
     */
    public static String getQuestCompleteDialogue(int tier, int totalCompleted) {
        // Milestone lines override tier dialogue
        if (totalCompleted == LanveZo.TIER_2_THRESHOLD) return "You keep coming back. I like that.";
        if (totalCompleted == LanveZo.TIER_3_THRESHOLD) return "Most people stop long before now. You didn't. That means something.";
        if (totalCompleted == LanveZo.TIER_4_THRESHOLD) return "...I've been waiting to see if you'd make it this far. You have. Good.";

        // Tiers outside 1 to 4 fall through to a single fixed line.
        return switch (tier) {
            case 1 -> pickRandom(
                "Good work. Here's what I promised.",
                "Exactly what I needed. Take this.",
                "Quick and clean. I appreciate that."
            );
            case 2 -> pickRandom(
                "Well done. You're more capable than most.",
                "I knew you could manage it. Here.",
                "That's the kind of work I remember."
            );
            case 3 -> pickRandom(
                "You found it. I wasn't certain you would.",
                "This... yes. This is what I needed. Thank you.",
                "Few people could have gotten this. Take your reward."
            );
            case 4 -> pickRandom(
                "...",
                "Take it. You've earned it more than I did.",
                "I won't be asking for anything else. This is yours now."
            );
            default -> "Thank you.";
        };
    }

    /**
     * Unlike the other dialogue methods, every tier here gets one fixed line with no random
     * choice.
     */
    public static String getMissingItemsDialogue(int tier, String itemName, int remaining) {
        return switch (tier) {
            case 1  -> "You still need " + remaining + " more " + itemName + ".";
            case 2  -> "Not quite. I still need " + remaining + " " + itemName + ". Come back when you have it.";
            case 3  -> "You're not there yet. " + remaining + " more " + itemName + ". Don't give up now.";
            case 4  -> "You know what I need. " + remaining + " more " + itemName + ". Don't make me wait long.";
            default -> "I still need " + remaining + " " + itemName + ".";
        };
    }

    /**
     * Each tier picks from three lines, and tiers outside 1 to 4 get a single fixed line.
     */
    public static String getDoneForVisitDialogue(int tier) {
        return switch (tier) {
            case 1  -> pickRandom("That's all I need for now. Check back another time.", "I'm good for now. Come find me again later.", "Nothing more for now. I'll let you know.");
            case 2  -> pickRandom("That covers it. I don't need anything else right now.", "We're square for now. Check back later.", "Nothing more at the moment.");
            case 3  -> pickRandom("That's enough for now. I'll have more work eventually.", "Nothing else right now. Don't go too far.", "I'm set. For now.");
            case 4  -> pickRandom("...", "Not now.", "That's all.");
            default -> "Nothing more for now.";
        };
    }

    /**
     * Same pattern as getDoneForVisitDialogue: three options per tier and one fixed line for any
     * other tier.
     */
    public static String getSecondQuestLeadInDialogue(int tier) {
        return switch (tier) {
            case 1  -> pickRandom("Actually — one more thing, while I have you.", "There is something else, if you're willing.", "While you're here...");
            case 2  -> pickRandom("One more request, if you can manage it.", "There's something else I need.", "I have another errand.");
            case 3  -> pickRandom("I have one more request. This one matters.", "There's something else. More difficult than the last.", "Don't go yet.");
            case 4  -> pickRandom("One more thing.", "There's something else.", "Wait.");
            default -> "One more request.";
        };
    }

    /**
     * The returned text depends only on the tier and the random pick.
     */
    public static String getNotReadyDialogue(int tier, long minutesLeft) {
        return switch (tier) {
            case 1  -> pickRandom("I don't need anything right now. Check back later.", "Nothing for you today. Maybe in a bit.", "I'm all set for the moment. Come back another time.");
            case 2  -> pickRandom("No tasks for you right now. Give it some time.", "I'm not ready yet. Come back later.", "Nothing to ask of you at the moment.");
            case 3  -> pickRandom("I have nothing for you yet. You'll know when I do.", "Not yet. Come back when you hear from me.", "I'm not ready. Give it time.");
            case 4  -> pickRandom("Not yet.", "...", "Give it time.");
            default -> "I have nothing for you right now.";
        };
    }

    /**
     * Every tier gets a single fixed line here, with no random choice.
     */
    public static String getNoQuestDialogue(int tier) {
        return switch (tier) {
            case 1  -> "I don't need anything right now. Check back another time.";
            case 2  -> "No tasks for you at the moment.";
            case 3  -> "I have nothing to ask of you today.";
            case 4  -> "Not now.";
            default -> "I have nothing for you.";
        };
    }

    /**
     * At least one option is required, because nextInt throws on a bound of zero. Every caller in
     * this class passes exactly three.
     */
    private static String pickRandom(String... options) {
        return options[RANDOM.nextInt(options.length)];
    }
}
