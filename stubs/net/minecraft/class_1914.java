// Stand-in for Minecraft 1.20.1 (TradeOffer), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

public record class_1914(class_1799 buyItem, class_1799 sellItem, int maxUses, int merchantExperience,
                         float priceMultiplier) {
}
