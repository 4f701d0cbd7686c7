/*
 * Holds one player's quest as immutable values: the player, the item and count to hand in, and a
 * tier. toNbt writes these into a compound under fixed keys, and fromNbt reads the same keys to
 * rebuild an equal object after a save is loaded.
 */
package com.lanvezo;

import java.util.UUID;

import net.minecraft.class_1792;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Holds all persistent data for an active quest assignment.
 * Serializable to/from NBT for level save data persistence.
 */
public class QuestData {

    private final UUID playerUUID;
    private final class_1792 requiredItem;
    private final int requiredCount;
    private final int tier;

    public QuestData(UUID playerUUID, class_1792 requiredItem, int requiredCount, int tier) {
        this.playerUUID = playerUUID;
        this.requiredItem = requiredItem;
        this.requiredCount = requiredCount;
        this.tier = tier;
    }

    public UUID getPlayerUUID() { return playerUUID; }
    public class_1792 getRequiredItem() { return requiredItem; }
    public int getRequiredCount() { return requiredCount; }
    public int getTier() { return tier; }

    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        nbt.method_25927("PlayerUUID", playerUUID);
        // The item is stored as the string form of its id from class_7923.field_41178, not as an
        // object, so fromNbt can look it up again after reload.
        nbt.method_10582("RequiredItem", class_7923.field_41178.method_10221(requiredItem).toString());
        nbt.method_10569("RequiredCount", requiredCount);
        nbt.method_10569("Tier", tier);
        return nbt;
    }

    public static QuestData fromNbt(class_2487 nbt) {
        // The keys read here must match the ones toNbt writes exactly.
        UUID playerUUID = nbt.method_25926("PlayerUUID");
        String itemId = nbt.method_10558("RequiredItem");
        int requiredCount = nbt.method_10550("RequiredCount");
        int tier = nbt.method_10550("Tier");
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(itemId));
        return new QuestData(playerUUID, item, requiredCount, tier);
    }
}
