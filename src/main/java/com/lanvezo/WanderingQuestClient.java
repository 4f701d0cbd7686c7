package com.lanvezo;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-side entrypoint for LanveZo.
 * Intentionally empty.
 */
@Environment(EnvType.CLIENT)
public class WanderingQuestClient implements ClientModInitializer {

    /**
     * Fabric calls this on the client only; nothing needs registering there.
     */
    @Override
    public void onInitializeClient() {
        // Nothing to initialise on the client side.
    }
}
