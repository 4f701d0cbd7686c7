// Stand-in for the Fabric API, so that the mod builds and runs here; it is not shipped in the jar.
package net.fabricmc.fabric.api.object.builder.v1.trade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.TradeOfferFactory;
import net.minecraft.class_3852;

/** Keeps the trade offer factories that mods register, by profession and level. */
public final class TradeOfferHelper {
    private static final Map<String, List<TradeOfferFactory>> FACTORIES = new HashMap<>();

    private TradeOfferHelper() {}

    public static void registerVillagerOffers(class_3852 profession, int level, Consumer<List<TradeOfferFactory>> factories) {
        factories.accept(FACTORIES.computeIfAbsent(profession.id() + "/" + level, k -> new ArrayList<>()));
    }

    /** The host's view: the factories registered for this profession and level. */
    public static List<TradeOfferFactory> factories(class_3852 profession, int level) {
        return FACTORIES.getOrDefault(profession.id() + "/" + level, List.of());
    }
}
