package com.evrolio.compat;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.ModList;

import org.slf4j.Logger;

/**
 * Optional addon: when Sodium Dynamic Lights is installed, the lighter and the lit cigarette
 * are registered as item light sources. When it is absent this changes nothing.
 *
 * All SDL types are loaded only inside the {@link SdlItemLights} bridge class, which is
 * touched solely once SDL is confirmed loaded. Without SDL that class never loads, so no
 * linkage against the absent mod's API can ever occur.
 */
public final class SodiumDynamicLightsCompat {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** Registers the light sources if SDL is loaded; any failure is logged and skipped. */
    public static void init() {
        // Returns before SdlItemLights is touched, so without SDL that class and its SDL imports
        // never load.
        if (!ModList.get().isLoaded("sodiumdynamiclights")) return;
        try {
            SdlItemLights.register();
            LOGGER.info("[Smoke and Drink] Sodium Dynamic Lights found: the lighter and lit cigarettes now give light");
        } catch (Throwable t) {
            LOGGER.warn("[Smoke and Drink] could not hook Sodium Dynamic Lights, skipping the dynamic light add-on", t);
        }
    }

    private SodiumDynamicLightsCompat() {
    }
}
