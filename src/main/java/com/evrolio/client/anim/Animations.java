/*
 * Reloads six first-person animation timelines from JSON resources each time the resource manager
 * reloads, storing each one in a static field that callers read directly. A timeline that is
 * missing or fails to parse is logged and left null, so ready() reports false until a later reload
 * supplies all six.
 */
package com.evrolio.client.anim;

import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.evrolio.EvroLio;

import java.io.Reader;
import java.util.Optional;

import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

import org.slf4j.Logger;

/**
 * Loads the small set of first-person animation timelines from resources
 * (timelines/*.json).
 */
public final class Animations implements ResourceManagerReloadListener {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Volatile makes each reassignment during a reload visible to any thread that reads these
     * fields afterwards.
     */
    public static volatile Timeline LIGHT;
    public static volatile Timeline DRAW_IN;
    public static volatile Timeline DRAW_OUT;
    public static volatile Timeline LIGHTER_OPEN;
    public static volatile Timeline LIGHTER_CLOSE;
    public static volatile Timeline DRINK;

    /**
     * True only when all six loaded; otherwise any of the fields may be null.
     */
    public static boolean ready() {
        return LIGHT != null && DRAW_IN != null && DRAW_OUT != null
                && LIGHTER_OPEN != null && LIGHTER_CLOSE != null && DRINK != null;
    }

    @Override
    public void onResourceManagerReload(ResourceManager rm) {
        LIGHT = load(rm, "light");
        DRAW_IN = load(rm, "draw_in");
        DRAW_OUT = load(rm, "draw_out");
        LIGHTER_OPEN = load(rm, "lighter_open");
        LIGHTER_CLOSE = load(rm, "lighter_close");
        DRINK = load(rm, "drink");
    }

    private static Timeline load(ResourceManager rm, String name) {
        Optional<Resource> res = rm.getResource(EvroLio.id("timelines/" + name + ".json"));
        if (res.isEmpty()) {
            LOGGER.error("[Pale Smoke] missing animation timeline {}", name);
            return null;
        }
        // Any failure while reading or parsing is caught and turned into null, including malformed
        // JSON, a non-object root or a field that Timeline.parse requires.
        try (Reader reader = res.get().openAsReader()) {
            return Timeline.parse(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (Exception ex) {
            LOGGER.error("[Pale Smoke] failed to parse animation timeline {}", name, ex);
            return null;
        }
    }
}
