/*
 * Adds a quest-giving trader to the game and wires every piece of it into Fabric events at
 * start-up. A level-1 cartographer offer sells a scroll. Using the scroll summons a tagged trader,
 * either near the centre of nearby villagers or near the player. Shift-right-clicking any trader
 * of that class issues a quest paper or takes in the requested items, pays a tier-based reward and
 * updates a scoreboard. A per-tick handler removes tagged traders 1200 ticks after they were
 * summoned and sends a hint to nearby players who have never finished a quest. Persistent progress
 * lives in QuestPersistentState, which each handler fetches for its own world (the tick handler
 * always uses the overworld). Per-player cooldowns are kept in static in-memory maps, so they
 * reset when the server restarts.
 */
package com.lanvezo;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_274;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3852;
import net.minecraft.class_3989;
import net.minecraft.class_5250;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance state of its own; all mutable data is either static or in
 * QuestPersistentState.
 */
public class LanveZo implements ModInitializer {

	public static final String MOD_ID = "lanvezo";
	// Mod logger — call LOGGER.info/warn/error anywhere below.
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * A relative path, so it resolves against the server process's working directory; it is passed
	 * to QuestTiers.loadConfig once, at start-up.
	 */
	private static final Path CONFIG_DIR = Paths.get("config", "lanvezo");

	/**
	 * The objective is created lazily by updateScoreboard on the first turn-in, and the score is
	 * keyed by player name.
	 */
	public static final String SCOREBOARD_OBJECTIVE = "wt_quests_done";
	/**
	 * isScroll checks only this boolean key, not the item type, so any stack that carries it set
	 * to true counts as a scroll.
	 */
	public static final String SCROLL_NBT           = "LanveZoScroll";

	/**
	 * Only scroll-summoned traders get this tag. The despawn timer acts only on tagged traders, so
	 * untagged ones (for example from spawnvanilla) are never removed by it.
	 */
	private static final String MANAGED_TRADER_TAG = "LanveZoManaged";
	/**
	 * The value is a half-width. Both the existing-trader check and the village search use ±256
	 * horizontally and ±64 vertically, giving a 512×128×512 box.
	 */
	private static final double VILLAGE_SCAN_RADIUS = 256.0;
	// Minimum villagers within VILLAGE_SCAN_RADIUS to count as a "real" village —
	// with fewer, the trader is summoned near the player instead.
	private static final int    MIN_VILLAGERS       = 3;

	/**
	 * The code converts ticks at 20 per second (see minutesLeft), so this is 10 minutes. It is
	 * measured from lastDespawnTime, which this code sets on a visit's fifth turn-in and in
	 * resetcooldown.
	 */
	private static final long VISIT_COOLDOWN_TICKS = 12000L;
	/**
	 * Once questsThisVisit reaches this value, the cooldown starts and no next-click quest is
	 * queued.
	 */
	private static final int  QUESTS_PER_VISIT = 5;
	/**
	 * One generator is shared by quest item picks, spawn offsets and particle jitter.
	 */
	private static final Random RANDOM      = new Random();

	/**
	 * A second shift-click by the same player within this window is consumed without acting.
	 * Ignored clicks do not refresh the timestamp, so with clicks at 1000 ms, 1600 ms and 2000 ms
	 * only the middle one is dropped.
	 */
	private static final long INTERACT_COOLDOWN_MS = 1000L;
	/**
	 * Wall-clock milliseconds keyed by player UUID, held only in memory.
	 */
	private static final Map<UUID, Long> lastInteractTime = new HashMap<>();

	private static final int SCROLL_COST_EMERALDS = 4;

	/**
	 * getTierForPlayer maps completions 0–14 to tier 1, 15–29 to tier 2, 30–199 to tier 3 and 200
	 * and up to tier 4. settier writes these exact values, and updateScoreboard shows a title when
	 * a count equals one of them.
	 */
	static final int TIER_2_THRESHOLD =  15;
	static final int TIER_3_THRESHOLD =  30;
	static final int TIER_4_THRESHOLD = 200;

	private static final long HINT_COOLDOWN_MS = 60_000L;
	/**
	 * The hint box reaches ±6 blocks horizontally, from 2 below to 4 above the trader's position.
	 */
	private static final double HINT_RADIUS = 6.0;
	// Checked every 5 seconds rather than every tick — player detection and the
	// hint distance check scale with player count.
	private static final int HINT_CHECK_INTERVAL = 100;
	/**
	 * Wall-clock milliseconds of the last hint for each player, used with HINT_COOLDOWN_MS.
	 */
	private static final Map<UUID, Long> lastHintTime = new HashMap<>();
	/**
	 * This counter is only touched from the server tick callback. It climbs to HINT_CHECK_INTERVAL
	 * and is then reset, so the hint block runs on every 100th tick.
	 */
	private static int hintTickCounter = 0;

	@Override
	public void onInitialize() {
		LOGGER.info("[LanveZo] Initializing...");

		// Config is read before any callback is registered, so the tier pools and dialogue used by
		// the handlers come from this directory.
		QuestTiers.loadConfig(CONFIG_DIR);

		registerTraderInteraction();
		registerScrollUse();
		registerCartographerTrade();
		registerDebugCommands();
		registerTickEvent();
		SpecialItems.register();

		LOGGER.info("[LanveZo] Ready.");
	}

	// ── Timed despawn ─────────────────────────────────────────────────────────

	// Managed traders carry their spawn tick in a "WTSpawn_<tick>" command tag and
	// are removed 1200 ticks after it.
	private void registerTickEvent() {
		// Runs at the end of every server tick. The despawn scan runs every tick, and the hint
		// check runs after it only on throttled ticks.
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			class_3218 overworld = server.method_30002();
			// State always comes from the overworld here, whatever world a trader stands in. It is
			// used only for the hint's completion check.
			QuestPersistentState state = QuestPersistentState.getOrCreate(overworld);
			// A scroll can summon him in any dimension, so every world is scanned.
			for (class_3218 world : server.method_3738()) {
				// Matches only living entities of the trader type that carry the managed tag.
				world.method_18198(class_1299.field_17713,
						e -> e.method_5805() && e.method_5752().contains(MANAGED_TRADER_TAG))
					.forEach(trader -> {
						// substring(8) drops the eight-character "WTSpawn_" prefix. A tag whose
						// remainder does not parse yields -1, and only the first WTSpawn_ tag is
						// used.
						long spawnTime = trader.method_5752().stream()
							.filter(t -> t.startsWith("WTSpawn_"))
							.mapToLong(t -> { try { return Long.parseLong(t.substring(8)); } catch (Exception e) { return -1L; } })
							.findFirst().orElse(-1L);
						// A tagged trader without a readable spawn tick is never removed by this
						// timer.
						if (spawnTime < 0) return;
						// Uses that world's time. A trader tagged at 5000 is removed on the first
						// tick at or after 6200.
						if (world.method_8510() - spawnTime >= 1200L) {
							// Twelve particles spread around the trader's upper body, followed by
							// the same sound the summon plays.
							world.method_14199(class_2398.field_11203,
								trader.method_23317(), trader.method_23318() + 1, trader.method_23321(),
								12, 0.4, 0.6, 0.4, 0.05);
							world.method_43128(null, trader.method_23317(), trader.method_23318(), trader.method_23321(),
								class_3417.field_14879, class_3419.field_15254, 0.4f, 1.4f);
							// Removed rather than killed — a despawn shouldn't drop loot or count as a death.
							trader.method_5650(class_1297.class_5529.field_26999);
						}
					});
			}

			// Throttled proximity hint — mentions quests to players near a managed
			// trader who haven't done one yet, once per minute each.
			if (++hintTickCounter < HINT_CHECK_INTERVAL) return;
			// Getting past the counter check means this is the 100th tick since the last reset. A
			// return above ends only the hint part, since the despawn scan has already run.
			hintTickCounter = 0;
			// Looks only at the trader whose UUID is stored in overworld state. findManagedTrader
			// clears that UUID if the trader is gone.
			class_3989 hintTrader = findManagedTrader(overworld);
			if (hintTrader == null || !hintTrader.method_5805()) return;
			long nowMs = System.currentTimeMillis();
			// The box is built around the trader's current position, so it follows him as he
			// moves.
			class_238 hintBox = new class_238(
				hintTrader.method_23317() - HINT_RADIUS, hintTrader.method_23318() - 2, hintTrader.method_23321() - HINT_RADIUS,
				hintTrader.method_23317() + HINT_RADIUS, hintTrader.method_23318() + 4, hintTrader.method_23321() + HINT_RADIUS);
			// The predicate accepts every player type entity inside the box.
			for (class_1657 nearby :
					overworld.method_18023(class_1299.field_6097, hintBox, p -> true)) {
				UUID pid = nearby.method_5667();
				// Players who have finished at least one quest never get hints.
				if (state.getCompletionCount(pid) > 0) continue;
				Long lastHint = lastHintTime.get(pid);
				// Skips a player hinted less than HINT_COOLDOWN_MS ago. For example, a hint at 0
				// ms blocks the next until 60000 ms.
				if (lastHint != null && nowMs - lastHint < HINT_COOLDOWN_MS) continue;
				nearby.method_7353(class_2561.method_43470(
					"Hey there — I've got some other work, if you're interested. " +
					"Shift + right-click to hear more.").method_27692(class_124.field_1075), false);
				// Stamped only when a hint is actually sent, so players filtered out above keep
				// their old time.
				lastHintTime.put(pid, nowMs);
			}
		});
	}

	// ── Trader right-click ────────────────────────────────────────────────────

	private void registerTraderInteraction() {
		// field_5811 is returned for clicks this mod ignores, so other handling continues.
		// field_5812 is returned once the click belongs to the quest flow.
		UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
			// Any entity of this class accepts quests, tagged or not; the managed tag is not
			// checked here.
			if (!(entity instanceof class_3989 trader)) return class_1269.field_5811;
			// Shift required so the quest case doesn't conflict with vanilla villager trading.
			if (!player.method_5715()) return class_1269.field_5811;
			// The client side only reports the click as handled. All state changes happen on the
			// server.
			if (world.field_9236) return class_1269.field_5812;

			if (!(player instanceof class_3222 serverPlayer)) return class_1269.field_5812;
			class_3218 serverWorld = (class_3218) world;
			// State is fetched for the clicked world, so quests and cooldowns used here belong to
			// that world's saved data.
			QuestPersistentState state = QuestPersistentState.getOrCreate(serverWorld);
			UUID playerUUID = player.method_5667();

			long now = System.currentTimeMillis();
			Long last = lastInteractTime.get(playerUUID);
			if (last != null && now - last < INTERACT_COOLDOWN_MS) return class_1269.field_5812;
			lastInteractTime.put(playerUUID, now);

			// The tier is taken before any turn-in. The completion message, reward and XP on this
			// click therefore use the old tier even when the turn-in crosses a threshold; newTier
			// feeds only the scoreboard.
			int tier = getTierForPlayer(state, playerUUID);

			// While the visit cooldown runs, every interaction only gets the not-ready line.
			if (state.isOnCooldown(serverWorld.method_8510(), VISIT_COOLDOWN_TICKS)) {
				// The minutes argument is 0 here, while scroll use passes real minutes. While the
				// cooldown runs, an active quest cannot be handed in either.
				player.method_7353(class_2561.method_43470(
					QuestTiers.getNotReadyDialogue(tier, 0L)).method_27692(class_124.field_1075), false);
				return class_1269.field_5812;
			}

			// Quest in progress → try to turn in
			if (state.hasActiveQuest(playerUUID)) {
				QuestData quest = state.getActiveQuest(playerUUID);
				class_1792 requiredItem = quest.getRequiredItem();
				int required = quest.getRequiredCount();
				// The total held across the inventory decides between the turn-in and the
				// missing-items branch.
				int playerHas = player.method_31548().method_18861(requiredItem);

				if (playerHas >= required) {
					int toRemove = required;
					// Takes items slot by slot in index order until the required amount is gone.
					// For 20 required with stacks of 16 and 8, the first stack is emptied and 4
					// come from the second, leaving 4.
					for (int i = 0; i < player.method_31548().method_5439() && toRemove > 0; i++) {
						class_1799 slot = player.method_31548().method_5438(i);
						if (slot.method_31574(requiredItem)) {
							int removing = Math.min(toRemove, slot.method_7947());
							slot.method_7934(removing);
							toRemove -= removing;
						}
					}
					// Removes one matching paper if one is found. The quest still completes if the
					// player no longer holds it.
					removeQuestPaper(player, quest);
					state.removeActiveQuest(playerUUID);
					state.incrementCompletionCount(playerUUID);
					// Counts toward the shared per-visit limit, not a per-player one.
					state.incrementQuestsThisVisit();

					// Read after the increment, so the first-ever turn-in reports 1.
					int totalCompleted = state.getCompletionCount(playerUUID);
					int questsThisVisit = state.getQuestsThisVisit();
					int newTier = getTierForPlayer(state, playerUUID);

					player.method_7353(class_2561.method_43470(
						QuestTiers.getQuestCompleteDialogue(tier, totalCompleted)).method_27692(class_124.field_1075), false);

					// The reward is built from the pre-turn-in tier and method_7255 gets 5 × tier,
					// e.g. 15 at tier 3.
					class_1799 reward = QuestTiers.buildReward(tier);
					player.method_31548().method_7394(reward);
					player.method_7255(5 * tier);

					serverWorld.method_43128(null,
						player.method_23317(), player.method_23318(), player.method_23321(),
						class_3417.field_14917,
						class_3419.field_15254, 1.0f, 1.0f);

					// Passes the new total, so a title fires on the exact completion that reaches
					// a threshold.
					updateScoreboard(serverPlayer, world, totalCompleted, newTier);

					// On the fifth turn-in of a visit the cooldown starts from now, and the
					// following interactions only get the not-ready line.
					if (questsThisVisit >= QUESTS_PER_VISIT) {
						state.setLastDespawnTime(serverWorld.method_8510());
						player.method_7353(class_2561.method_43470(
							QuestTiers.getDoneForVisitDialogue(tier)).method_27692(class_124.field_1075), false);
					} else {
						// Exactly one more quest per interaction — second click issues it, not a third.
						state.setWaitingForNextClickQuest(playerUUID, true);
					}

				} else {
					// Shown only when the player holds fewer than required. For 32 required with
					// 20 held, it reports 12.
					int remaining = required - playerHas;
					player.method_7353(class_2561.method_43470(
						QuestTiers.getMissingItemsDialogue(tier,
							requiredItem.method_7848().getString(), remaining)).method_27692(class_124.field_1061), true);
				}
				// The click is consumed whether or not the turn-in succeeds.
				return class_1269.field_5812;
			}

			// Next-click flag → issue the second quest with a lead-in line
			if (state.isWaitingForNextClickQuest(playerUUID)) {
				// The flag is cleared before the new quest is made, so the next click with that
				// quest active goes to the turn-in branch.
				state.setWaitingForNextClickQuest(playerUUID, false);
				player.method_7353(class_2561.method_43470(
					QuestTiers.getSecondQuestLeadInDialogue(tier)).method_27692(class_124.field_1075), false);
				// Same generation as a first quest. Only the lead-in message differs; a new quest
				// replaces the active-quest entry.
				generateNewQuest(serverPlayer, trader, serverWorld, state, tier);
				return class_1269.field_5812;
			}

			// No active quest → generate one
			generateNewQuest(serverPlayer, trader, serverWorld, state, tier);
			return class_1269.field_5812;
		});
	}

	// ── Scroll use ────────────────────────────────────────────────────────────

	private void registerScrollUse() {
		// On the client, for non-server players and for non-scroll items, method_22430 hands back
		// the held stack untouched so normal use continues.
		UseItemCallback.EVENT.register((player, world, hand) -> {
			if (world.field_9236) return class_1271.method_22430(player.method_5998(hand));
			if (!(player instanceof class_3222 serverPlayer)) {
				return class_1271.method_22430(player.method_5998(hand));
			}

			class_1799 held = player.method_5998(hand);
			if (!isScroll(held)) return class_1271.method_22430(held);

			class_3218 serverWorld = (class_3218) world;
			QuestPersistentState state = QuestPersistentState.getOrCreate(serverWorld);
			// Tier is needed only to choose dialogue here.
			int tier = getTierForPlayer(state, player.method_5667());

			// A living trader already in range gets pointed out instead of summoning another.
			List<class_3989> nearbyTraders = serverWorld.method_18023(
				class_1299.field_17713,
				new class_238(
					player.method_23317() - VILLAGE_SCAN_RADIUS, player.method_23318() - 64,
					player.method_23321() - VILLAGE_SCAN_RADIUS,
					player.method_23317() + VILLAGE_SCAN_RADIUS, player.method_23318() + 64,
					player.method_23321() + VILLAGE_SCAN_RADIUS),
				class_1297::method_5805);

			// Any living trader in the box counts, tagged or not. The first one in list order is
			// reported, and the scroll is still used up.
			if (!nearbyTraders.isEmpty()) {
				class_3989 nearby = nearbyTraders.get(0);
				String dir  = getDirection(player, nearby);
				// The value is square-rooted and truncated, so 24.9 reports 24.
				int    dist = (int) Math.sqrt(player.method_5858(nearby));
				player.method_7353(class_2561.method_43470(
					"He's already around — " + dir + ", about " + dist + " blocks away.")
					.method_27692(class_124.field_1075), false);
				held.method_7934(1);
				return class_1271.method_22427(held);
			}

			// During the cooldown the scroll is returned without shrinking, so it is kept.
			if (state.isOnCooldown(serverWorld.method_8510(), VISIT_COOLDOWN_TICKS)) {
				// With the last despawn at 10000 and now at 16000, 6000 ticks remain, which gives
				// 6000/20/60 = 5 minutes. Anything under 1200 ticks shows 1.
				long ticksLeft   = VISIT_COOLDOWN_TICKS - (serverWorld.method_8510() - state.getLastDespawnTime());
				long minutesLeft = Math.max(1L, ticksLeft / 20 / 60);
				player.method_7353(class_2561.method_43470(
					QuestTiers.getNotReadyDialogue(tier, minutesLeft)).method_27692(class_124.field_1075), false);
				return class_1271.method_22427(held);
			}

			// Returns null when fewer than MIN_VILLAGERS villagers are in range, which selects the
			// near-player branch.
			double[] village = findNearestVillage(serverWorld, player.method_23317(), player.method_23318(), player.method_23321());
			double    spawnX, spawnY, spawnZ;
			String    locationHint;

			if (village != null) {
				// nextInt(16) - 8 ranges from -8 to 7 around the villager average. Y is the
				// average villager height.
				spawnX = village[0] + RANDOM.nextInt(16) - 8;
				spawnY = village[1];
				spawnZ = village[2] + RANDOM.nextInt(16) - 8;
				locationHint = "at the village";
			} else {
				// nextInt(30) - 15 ranges from -15 to 14 around the player, at the player's own
				// height.
				spawnX = player.method_23317() + RANDOM.nextInt(30) - 15;
				spawnY = player.method_23318();
				spawnZ = player.method_23321() + RANDOM.nextInt(30) - 15;
				locationHint = "nearby";
			}

			class_3989 summoned = class_1299.field_17713.method_5883(serverWorld);
			// If creation yields null, method_22431 is returned and the scroll is not consumed.
			if (summoned == null) return class_1271.method_22431(held);

			summoned.method_5808(spawnX, spawnY, spawnZ, 0, 0);
			summoned.method_5684(true);
			// The two tags are what the tick handler needs: the managed tag selects the trader and
			// the WTSpawn tag starts its 1200-tick timer.
			summoned.method_5780(MANAGED_TRADER_TAG);
			summoned.method_5780("WTSpawn_" + serverWorld.method_8510()); // spawn tick for the despawn timer
			serverWorld.method_8649(summoned);
			// Overwrites any earlier stored UUID, so only the latest summon is tracked for hints
			// and status.
			state.setManagedTraderUUID(summoned.method_5667());

			// A fresh summon starts a new visit.
			state.resetQuestsThisVisit();

			// Twelve single particles, each within ±0.4 horizontally and up to 1.8 above the spawn
			// point.
			for (int i = 0; i < 12; i++) {
				serverWorld.method_14199(class_2398.field_11203,
					spawnX + (RANDOM.nextDouble() - 0.5) * 0.8,
					spawnY + RANDOM.nextDouble() * 1.8,
					spawnZ + (RANDOM.nextDouble() - 0.5) * 0.8,
					1, 0, 0, 0, 0.05);
			}
			serverWorld.method_43128(null, spawnX, spawnY, spawnZ,
				class_3417.field_14879,
				class_3419.field_15254, 0.4f, 1.4f);

			player.method_7353(class_2561.method_43470(
				"The scroll crumbles. He should be " + locationHint + ".")
				.method_27692(class_124.field_1075), false);
			// Reached only after a successful spawn; one scroll is used.
			held.method_7934(1);
			return class_1271.method_22427(held);
		});
	}

	// ── Cartographer trade ────────────────────────────────────────────────────

	private void registerCartographerTrade() {
		// Adds to level-1 cartographer offers. buildScroll runs each time an offer is made, so
		// every offer gets its own scroll stack.
		TradeOfferHelper.registerVillagerOffers(class_3852.field_17054, 1, factories -> {
			factories.add((entity, random) -> new class_1914(
				new class_1799(class_1802.field_8687, SCROLL_COST_EMERALDS),
				buildScroll(),
				12,   // max uses
				5,    // XP
				0.05f // price multiplier
			));
		});
	}

	// ── Quest generation ──────────────────────────────────────────────────────

	private void generateNewQuest(class_3222 player, class_3989 trader,
								  class_3218 world, QuestPersistentState state, int tier) {
		// Any tier outside 2–4 falls back to the tier-1 pool.
		List<class_1792> pool = switch (tier) {
			case 2 -> QuestTiers.TIER_2_ITEMS;
			case 3 -> QuestTiers.TIER_3_ITEMS;
			case 4 -> QuestTiers.TIER_4_ITEMS;
			default -> QuestTiers.TIER_1_ITEMS;
		};

		// No items configured for this tier.
		if (pool.isEmpty()) {
			// Nothing is stored on this path, so the next shift-click tries again.
			player.method_7353(class_2561.method_43470(
				QuestTiers.getNoQuestDialogue(tier)).method_27692(class_124.field_1075), false);
			return;
		}

		// Uniform pick; the same item can come up on consecutive quests.
		class_1792 questItem = pool.get(RANDOM.nextInt(pool.size()));

		String itemId     = class_7923.field_41178.method_10221(questItem).toString();
		// The count comes from QuestTiers, keyed by tier and the item's registry id string.
		int    questCount = QuestTiers.getQuestCount(tier, itemId);

		class_1799 questPaper = new class_1799(class_1802.field_8407);
		class_2487 nbt = questPaper.method_7948();
		// removeQuestPaper matches on QuestItemIdentifier and QuestPlayerUUID. Count and tier are
		// written but not checked there.
		nbt.method_10582("QuestItemIdentifier", itemId);
		nbt.method_10569("QuestCount", questCount);
		nbt.method_10569("QuestTier", tier);
		nbt.method_25927("QuestPlayerUUID", player.method_5667());
		questPaper.method_7977(class_2561.method_43470("Wandering Trader's Request"));

		// An existing display compound is reused when present, so anything already in it is kept
		// and only Lore is replaced.
		class_2487 display = nbt.method_10545("display") ? nbt.method_10562("display") : new class_2487();
		class_2499 loreList = new class_2499();
		loreList.add(class_2519.method_23256(class_2561.class_2562.method_10867(
			class_2561.method_43470("Bring: " + questCount + "x " + questItem.method_7848().getString())
				.method_27692(class_124.field_1068))));
		loreList.add(class_2519.method_23256(class_2561.class_2562.method_10867(
			class_2561.method_43470("Tier " + tier + " request").method_27692(class_124.field_1080))));
		display.method_10566("Lore", loreList);
		nbt.method_10566("display", display);

		// The paper is handed out before the quest is recorded; the recorded QuestData is what the
		// turn-in reads.
		player.method_31548().method_7394(questPaper);
		state.setActiveQuest(player.method_5667(),
			new QuestData(player.method_5667(), questItem, questCount, tier));

		player.method_7353(class_2561.method_43470(
			QuestTiers.getQuestOfferDialogue(tier, questItem.method_7848().getString(), questCount, itemId))
			.method_27692(class_124.field_1075), false);

		world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
			class_3417.field_15224, class_3419.field_15254, 0.8f, 1.0f);
		world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
			class_3417.field_17481, class_3419.field_15254, 0.6f, 1.2f);
	}

	// ── Debug commands (/wt_debug) ────────────────────────────────────────────

	private void registerDebugCommands() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			// Every subcommand requires permission level 2.
			dispatcher.register(
				class_2170.method_9247("wt_debug")
					.requires(source -> source.method_9259(2))

					.then(class_2170.method_9247("resetcooldown")
						.executes(ctx -> {
							class_3218 world = ctx.getSource().method_9225();
							QuestPersistentState state = QuestPersistentState.getOrCreate(world);
							// Leaves 100 ticks of cooldown. At world time 50000 this stores 38100,
							// so 11900 ticks have passed.
							state.setLastDespawnTime(world.method_8510() - VISIT_COOLDOWN_TICKS + 100); // expires in ~5s
							state.resetQuestsThisVisit();
							ctx.getSource().method_9226(
								() -> class_2561.method_43470("[LanveZo] Cooldown expires in ~5 seconds."), false);
							return 1;
						}))

					.then(class_2170.method_9247("givescroll")
						.executes(ctx -> {
							// The source yields null when it isn't a player, and the command then
							// returns 0.
							class_3222 player = ctx.getSource().method_44023();
							if (player == null) return 0;
							player.method_31548().method_7394(buildScroll());
							ctx.getSource().method_9226(
								() -> class_2561.method_43470("[LanveZo] Gave summoning scroll."), false);
							return 1;
						}))

					.then(class_2170.method_9247("settier")
						.then(class_2170.method_9244("tier", IntegerArgumentType.integer(1, 4))
							.executes(ctx -> {
								class_3218 world = ctx.getSource().method_9225();
								QuestPersistentState state = QuestPersistentState.getOrCreate(world);
								class_3222 player = ctx.getSource().method_44023();
								if (player == null) return 0;
								UUID uuid = player.method_5667();
								int tier = IntegerArgumentType.getInteger(ctx, "tier");
								// Tier 1 maps to 0, which wipes progress. The scoreboard is not
								// updated and no title is shown.
								int target = switch (tier) {
									case 2 -> TIER_2_THRESHOLD;
									case 3 -> TIER_3_THRESHOLD;
									case 4 -> TIER_4_THRESHOLD;
									default -> 0;
								};
								state.setCompletionCount(uuid, target);
								ctx.getSource().method_9226(
									() -> class_2561.method_43470("[LanveZo] Set to tier " + tier), false);
								return 1;
							})))

					.then(class_2170.method_9247("status")
						.executes(ctx -> {
							class_3218 world = ctx.getSource().method_9225();
							QuestPersistentState state = QuestPersistentState.getOrCreate(world);
							class_3222 player = ctx.getSource().method_44023();
							if (player == null) return 0;
							UUID uuid = player.method_5667();
							// Checks only the trader stored in this world's state, which is
							// cleared if it is gone.
							boolean traderAlive = findManagedTrader(world) != null;
							ctx.getSource().method_9226(() -> class_2561.method_43470(
								"[LanveZo] " +
								"Completed=" + state.getCompletionCount(uuid) + " " +
								"Tier=" + getTierForPlayer(state, uuid) + " " +
								"QuestsThisVisit=" + state.getQuestsThisVisit() + " " +
								"OnCooldown=" + state.isOnCooldown(world.method_8510(), VISIT_COOLDOWN_TICKS) + " " +
								"TraderAlive=" + traderAlive), false);
							return 1;
						}))

					// Omits the LanveZoManaged tag, so the despawn timer leaves this trader alone.
					.then(class_2170.method_9247("spawnvanilla")
						.executes(ctx -> {
							// The trader is spawned without tags, so neither the despawn timer nor
							// findManagedTrader ever sees it.
							class_3222 player = ctx.getSource().method_44023();
							if (player == null) return 0;
							class_3218 world = ctx.getSource().method_9225();
							class_3989 trader = class_1299.field_17713.method_5883(world);
							if (trader == null) return 0;
							trader.method_5808(
								player.method_23317(), player.method_23318(), player.method_23321(), 0, 0);
							world.method_8649(trader);
							ctx.getSource().method_9226(
								() -> class_2561.method_43470("[LanveZo] Spawned a vanilla wandering trader."), false);
							return 1;
						}))

					.then(class_2170.method_9247("giveitems")
						.executes(ctx -> {
							class_3222 player = ctx.getSource().method_44023();
							if (player == null) return 0;
							// Every stack from SpecialItems.buildAll is inserted in order.
							for (class_1799 item : SpecialItems.buildAll()) {
								player.method_31548().method_7394(item);
							}
							ctx.getSource().method_9226(
								() -> class_2561.method_43470("[LanveZo] Gave all special items."), false);
							return 1;
						}))
			);
		});
	}

	// ── Utilities ─────────────────────────────────────────────────────────────

	private int getTierForPlayer(QuestPersistentState state, UUID playerUUID) {
		// For example, 29 completions give tier 2 and 30 give tier 3.
		int completed = state.getCompletionCount(playerUUID);
		if (completed >= TIER_4_THRESHOLD) return 4;
		if (completed >= TIER_3_THRESHOLD) return 3;
		if (completed >= TIER_2_THRESHOLD) return 2;
		return 1;
	}

	private class_3989 findManagedTrader(class_3218 world) {
		QuestPersistentState state = QuestPersistentState.getOrCreate(world);
		UUID uuid = state.getManagedTraderUUID();
		if (uuid == null) return null;
		// If the lookup finds no living trader in this world, the stored UUID is cleared, so later
		// calls return null at once.
		class_1297 e = world.method_14190(uuid);
		if (e instanceof class_3989 t && t.method_5805()) return t;
		state.clearManagedTraderUUID();
		return null;
	}

	private boolean isManagedTrader(class_3989 trader) {
		// Plain tag membership; this test is separate from the stored-UUID check in
		// findManagedTrader.
		return trader.method_5752().contains(MANAGED_TRADER_TAG);
	}

	private String getDirection(class_1657 player,
								class_1297 target) {
		double dx = target.method_23317() - player.method_23317();
		double dz = target.method_23321() - player.method_23321();
		// atan2(dz, dx) gives a math-angle (0°=East, 90°=South), not a compass
		// bearing — adding 90° gives N=0° E=90° S=180° W=270°.
		double angle = Math.toDegrees(Math.atan2(dz, dx));
		// A target due north (dx 0, dz -10) gives atan2 = -90°, then (-90+90+360)%360 = 0, north.
		// A target due east (dx 10, dz 0) gives 0°, which becomes 90°, east.
		double bearing = (angle + 90.0 + 360.0) % 360.0;
		// Eight 45° sectors, each centred on its compass point; north wraps around 0°.
		if      (bearing < 22.5  || bearing >= 337.5) return "to the north";
		else if (bearing < 67.5)  return "to the northeast";
		else if (bearing < 112.5) return "to the east";
		else if (bearing < 157.5) return "to the southeast";
		else if (bearing < 202.5) return "to the south";
		else if (bearing < 247.5) return "to the southwest";
		else if (bearing < 292.5) return "to the west";
		else                       return "to the northwest";
	}

	// ── Village detection ─────────────────────────────────────────────────────

	private double[] findNearestVillage(class_3218 world, double x, double y, double z) {
		class_238 box = new class_238(
			x - VILLAGE_SCAN_RADIUS, y - 64, z - VILLAGE_SCAN_RADIUS,
			x + VILLAGE_SCAN_RADIUS, y + 64, z + VILLAGE_SCAN_RADIUS);
		// The predicate accepts every villager in the box, whatever its profession.
		List<class_1646> villagers = world.method_18023(
			class_1299.field_6077, box, v -> true);
		// Fewer than three villagers means no village, and the caller falls back to the player's
		// position.
		if (villagers.size() < MIN_VILLAGERS) return null;
		// Average villager position, not the player's position.
		double cx = villagers.stream().mapToDouble(class_1297::method_23317).average().orElse(x);
		// The position is a plain mean. Villagers at x 0, 10 and 20 give cx = 10.
		double cy = villagers.stream().mapToDouble(class_1297::method_23318).average().orElse(y);
		double cz = villagers.stream().mapToDouble(class_1297::method_23321).average().orElse(z);
		return new double[]{cx, cy, cz};
	}

	// ── Item builders ─────────────────────────────────────────────────────────

	public static class_1799 buildScroll() {
		// Public and static so the cartographer offer and givescroll build identical stacks.
		class_1799 scroll = new class_1799(class_1802.field_8895);
		scroll.method_7977(class_2561.method_43470("Trader's Whereabouts"));

		class_2487 nbt = scroll.method_7948();
		// This flag, not the name or lore, is what makes the stack work as a scroll.
		nbt.method_10556(SCROLL_NBT, true);

		class_2487 display = nbt.method_10545("display") ? nbt.method_10562("display") : new class_2487();
		class_2499 loreList = new class_2499();
		loreList.add(class_2519.method_23256(class_2561.class_2562.method_10867(
			class_2561.method_43470("A cartographer's note on where he was last seen.")
				.method_27692(class_124.field_1063))));
		loreList.add(class_2519.method_23256(class_2561.class_2562.method_10867(
			class_2561.method_43470("Single use.").method_27695(class_124.field_1063, class_124.field_1056))));
		display.method_10566("Lore", loreList);
		nbt.method_10566("display", display);

		return scroll;
	}

	private boolean isScroll(class_1799 stack) {
		// Empty stacks and stacks without NBT are rejected before the compound is read.
		if (stack.method_7960() || !stack.method_7985()) return false;
		class_2487 nbt = stack.method_7969();
		return nbt != null && nbt.method_10577(SCROLL_NBT);
	}

	// ── Helpers ───────────────────────────────────────────────────────────────

	private void removeQuestPaper(class_1657 player, QuestData quest) {
		// Scans slots in index order and takes one from the first paper that matches item id and
		// owner. Any paper from an earlier quest for the same item by the same player also
		// matches.
		for (int i = 0; i < player.method_31548().method_5439(); i++) {
			class_1799 slot = player.method_31548().method_5438(i);
			if (slot.method_31574(class_1802.field_8407) && slot.method_7985()) {
				class_2487 nbt = slot.method_7969();
				if (nbt != null
					&& nbt.method_10545("QuestItemIdentifier")
					&& nbt.method_10558("QuestItemIdentifier")
						.equals(class_7923.field_41178.method_10221(quest.getRequiredItem()).toString())
					&& nbt.method_10545("QuestPlayerUUID")
					&& nbt.method_25926("QuestPlayerUUID").equals(player.method_5667())) {
					slot.method_7934(1);
					return;
				}
			}
		}
	}

	private void updateScoreboard(class_3222 player, class_1937 world,
								  int totalCompleted, int newTier) {
		class_269 scoreboard = world.method_8428();
		// The objective is created on first use and then found by name on later calls.
		class_266 objective = scoreboard.method_1170(SCOREBOARD_OBJECTIVE);
		if (objective == null) {
			objective = scoreboard.method_1168(SCOREBOARD_OBJECTIVE,
				class_274.field_1468,
				class_2561.method_43470("Wandering Tasks"),
				class_274.class_275.field_1472);
		}
		// The score is set to the running total rather than incremented, so it always mirrors the
		// saved count.
		scoreboard.method_1180(player.method_5477().getString(), objective)
			.method_1128(totalCompleted);

		// Only fires the completion that actually crosses each threshold.
		if (totalCompleted == TIER_2_THRESHOLD) {
			// Equality means only the turn-in that lands exactly on a threshold fires; 15 does, 16
			// does not.
			sendTitle(player, "Trusted Source", "Quality goods, every time.", class_124.field_1060);
		} else if (totalCompleted == TIER_3_THRESHOLD) {
			sendTitle(player, "Reliable Hand", "You get the job done.", class_124.field_1065);
		} else if (totalCompleted == TIER_4_THRESHOLD) {
			sendTitle(player, "...", "He's been waiting for someone like you.", class_124.field_1064);
		}
	}

	private void sendTitle(class_3222 player, String title, String subtitle, class_124 color) {
		class_5250 titleText    = class_2561.method_43470(title).method_27695(color, class_124.field_1067);
		class_5250 subtitleText = class_2561.method_43470(subtitle).method_27692(class_124.field_1080);
		// The timing packet goes out before the title and subtitle packets, followed by a sound
		// played to this player.
		player.field_13987.method_14364(new class_5905(10, 80, 20));
		player.field_13987.method_14364(new class_5904(titleText));
		player.field_13987.method_14364(new class_5903(subtitleText));
		player.method_17356(class_3417.field_14709, class_3419.field_15250, 1.0f, 0.6f);
	}
}
