package com.lanvezo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;

/**
 * Persistent world state for Wandering Tasks.
 * Tracks per-player quest progress and trader despawn cooldowns.
 * Stored as part of the level save data.
 */
public class QuestPersistentState extends class_18 {

    public static final String STATE_KEY = "lanvezo_state";

    // Map from player UUID to their active quest data
    private final Map<UUID, QuestData> activeQuests = new HashMap<>();

    // Map from player UUID to number of quests completed
    private final Map<UUID, Integer> completionCounts = new HashMap<>();

    // Players waiting to be given a quest on their next click
    private final Set<UUID> waitingForNextClick = new HashSet<>();

    // Players who need to confirm lingering into the next quest cycle
    private final Set<UUID> waitingForLingerConfirm = new HashSet<>();

    // World time when the trader last despawned
    private long lastDespawnTime = -24000L;

    // Number of quests completed during the current trader visit
    private int questsThisVisit = 0;

    // World time until which the trader lingers. -1 = not scheduled.
    private long lingerUntilTime = -1L;

    // UUID of the trader currently managed for quests
    private UUID managedTraderUUID = null;

    public boolean hasActiveQuest(UUID playerId) {
        return activeQuests.containsKey(playerId);
    }

    public QuestData getActiveQuest(UUID playerId) {
        return activeQuests.get(playerId);
    }

    public void setActiveQuest(UUID playerId, QuestData quest) {
        // Each player has one quest at a time, and a new quest replaces any earlier one.
        activeQuests.put(playerId, quest);
        method_80();
    }

    public void removeActiveQuest(UUID playerId) {
        activeQuests.remove(playerId);
        method_80();
    }

    public int getCompletionCount(UUID playerId) {
        return completionCounts.getOrDefault(playerId, 0);
    }

    public void incrementCompletionCount(UUID playerId) {
        // A player with no entry starts from 0, so their first completion stores 1.
        completionCounts.put(playerId, getCompletionCount(playerId) + 1);
        method_80();
    }

    public void setCompletionCount(UUID playerId, int count) {
        completionCounts.put(playerId, count);
        method_80();
    }

    public boolean isWaitingForNextClickQuest(UUID playerId) {
        return waitingForNextClick.contains(playerId);
    }

    public void setWaitingForNextClickQuest(UUID playerId, boolean value) {
        if (value) {
            waitingForNextClick.add(playerId);
        } else {
            waitingForNextClick.remove(playerId);
        }
        method_80();
    }

    public boolean isWaitingForLingerConfirm(UUID playerId) {
        return waitingForLingerConfirm.contains(playerId);
    }

    public void setWaitingForLingerConfirm(UUID playerId, boolean value) {
        if (value) {
            waitingForLingerConfirm.add(playerId);
        } else {
            waitingForLingerConfirm.remove(playerId);
        }
        method_80();
    }

    public int getQuestsThisVisit() {
        return questsThisVisit;
    }

    public void incrementQuestsThisVisit() {
        // This counter is shared by all players and is not kept per player.
        questsThisVisit++;
        method_80();
    }

    public void resetQuestsThisVisit() {
        questsThisVisit = 0;
        method_80();
    }

    public long getLastDespawnTime() {
        return lastDespawnTime;
    }

    public void setLastDespawnTime(long time) {
        lastDespawnTime = time;
        method_80();
    }

    /**
     * Returns true if the trader is still on cooldown (too soon to spawn again).
     *
     * @param currentTime  current world game time
     * @param cooldownTicks number of ticks the cooldown should last
     */
    public boolean isOnCooldown(long currentTime, long cooldownTicks) {
        // The default lastDespawnTime of -24000 lies 24000 ticks before time 0, longer than the
        // 12000-tick visit cooldown, so a fresh world starts off cooldown.
        return (currentTime - lastDespawnTime) < cooldownTicks;
    }

    public boolean isLingeringScheduled() {
        // Any value up to 0 counts as unscheduled, so a linger time of exactly 0 reads the same as
        // -1.
        return lingerUntilTime > 0;
    }

    public long getLingerUntilTime() {
        return lingerUntilTime;
    }

    /** Sets the world time until which the trader lingers. */
    public void scheduleLingerUntil(long worldTime) {
        lingerUntilTime = worldTime;
        method_80();
    }

    public void clearLingerSchedule() {
        lingerUntilTime = -1L;
        method_80();
    }

    public UUID getManagedTraderUUID() {
        return managedTraderUUID;
    }

    public void setManagedTraderUUID(UUID uuid) {
        managedTraderUUID = uuid;
        method_80();
    }

    public void clearManagedTraderUUID() {
        managedTraderUUID = null;
        method_80();
    }

    // --- Serialization ---

    @Override
    public class_2487 method_75(class_2487 nbt) {
        class_2499 questList = new class_2499();
        // Only the quest values are written. On load each quest is keyed by its own
        // getPlayerUUID(), so the map key must always equal that UUID or entries shift on reload.
        for (QuestData quest : activeQuests.values()) {
            questList.add(quest.toNbt());
        }
        nbt.method_10566("ActiveQuests", questList);

        class_2487 counts = new class_2487();
        for (Map.Entry<UUID, Integer> e : completionCounts.entrySet()) {
            counts.method_10569(e.getKey().toString(), e.getValue());
        }
        nbt.method_10566("CompletionCounts", counts);

        // UUID strings contain no commas, so joining them with commas can be split back without
        // ambiguity. An empty set writes an empty string.
        StringBuilder waiting = new StringBuilder();
        for (UUID uuid : waitingForNextClick) {
            if (waiting.length() > 0) waiting.append(",");
            waiting.append(uuid);
        }
        nbt.method_10582("WaitingForNextClick", waiting.toString());

        StringBuilder lingerConfirm = new StringBuilder();
        for (UUID uuid : waitingForLingerConfirm) {
            if (lingerConfirm.length() > 0) lingerConfirm.append(",");
            lingerConfirm.append(uuid);
        }
        nbt.method_10582("WaitingForLingerConfirm", lingerConfirm.toString());

        nbt.method_10544("LastDespawnTime", lastDespawnTime);
        nbt.method_10569("QuestsThisVisit", questsThisVisit);
        nbt.method_10544("LingerUntilTime", lingerUntilTime);
        // The UUID is left out when null. fromNbt checks for the key and restores null when it is
        // absent.
        if (managedTraderUUID != null) {
            nbt.method_25927("ManagedTraderUUID", managedTraderUUID);
        }

        return nbt;
    }

    public static QuestPersistentState fromNbt(class_2487 nbt) {
        QuestPersistentState state = new QuestPersistentState();

        // 10 = compound tag type
        class_2499 questList = nbt.method_10554("ActiveQuests", 10);
        for (int i = 0; i < questList.size(); i++) {
            QuestData quest = QuestData.fromNbt(questList.method_10602(i));
            state.activeQuests.put(quest.getPlayerUUID(), quest);
        }

        class_2487 counts = nbt.method_10562("CompletionCounts");
        for (String key : counts.method_10541()) {
            try {
                // Keys that are not valid UUIDs are skipped rather than failing the whole load.
                state.completionCounts.put(UUID.fromString(key), counts.method_10550(key));
            } catch (IllegalArgumentException ignored) {}
        }

        String waitingStr = nbt.method_10558("WaitingForNextClick");
        // Skipping the empty string avoids parsing it as a UUID, which would throw and be ignored
        // anyway.
        if (!waitingStr.isEmpty()) {
            for (String s : waitingStr.split(",")) {
                try {
                    state.waitingForNextClick.add(UUID.fromString(s.trim()));
                } catch (IllegalArgumentException ignored) {}
            }
        }

        String lingerConfirmStr = nbt.method_10558("WaitingForLingerConfirm");
        if (!lingerConfirmStr.isEmpty()) {
            for (String s : lingerConfirmStr.split(",")) {
                try {
                    state.waitingForLingerConfirm.add(UUID.fromString(s.trim()));
                } catch (IllegalArgumentException ignored) {}
            }
        }

        // These fallbacks match the field initializers, so a save lacking these keys loads like a
        // new state.
        state.lastDespawnTime = nbt.method_10545("LastDespawnTime") ? nbt.method_10537("LastDespawnTime") : -24000L;
        state.questsThisVisit = nbt.method_10545("QuestsThisVisit") ? nbt.method_10550("QuestsThisVisit") : 0;
        state.lingerUntilTime = nbt.method_10545("LingerUntilTime") ? nbt.method_10537("LingerUntilTime") : -1L;
        state.managedTraderUUID = nbt.method_25928("ManagedTraderUUID")
                ? nbt.method_25926("ManagedTraderUUID") : null;

        return state;
    }

    public static QuestPersistentState getOrCreate(class_3218 world) {
        // STATE_KEY names this data in the save, and renaming it leaves earlier saved data unread.
        return world.method_17983().method_17924(
                QuestPersistentState::fromNbt,
                QuestPersistentState::new,
                STATE_KEY
        );
    }
}
