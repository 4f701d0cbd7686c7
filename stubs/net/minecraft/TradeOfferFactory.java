// Stand-in for Minecraft 1.20.1 (TradeOffers.Factory), so that the mod builds and runs here; it is not shipped in the jar.
package net.minecraft;

import java.util.Random;

/** Makes one trade offer for a villager. */
@FunctionalInterface
public interface TradeOfferFactory {
    class_1914 create(class_1297 entity, Random random);
}
