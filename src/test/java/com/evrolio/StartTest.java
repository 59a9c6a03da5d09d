/*
 * Boots the game and checks that the mod's content is registered: items, the creative tab, data
 * components, sounds, particles, the effect and the snow packet. It also checks the client side:
 * the key, the haze layer, the reload listener, the client command and both config files. Then it
 * checks that the per-player server tick reaches Smoking.
 */
package com.evrolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrolio.item.Smoking;
import com.evrolio.net.SnowPacket;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

/** The host loads the mod and everything it registers is there. */
class StartTest {
    @Test
    void bootRegistersEverythingAndTheServerTickReachesSmoking() {
        Minecraft mc = Host.boot();
        for (String item : List.of("cigarette", "lit_cigarette", "cigarette_butt", "lighter", "beer", "vodka", "jagermeister")) {
            assertNotNull(BuiltInRegistries.ITEM.get(EvroLio.id(item)), item);
        }
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.get(EvroLio.id("main")));
        for (String c : List.of("burn", "sips", "open", "flame", "opened")) {
            assertNotNull(BuiltInRegistries.DATA_COMPONENT_TYPE.get(EvroLio.id(c)), c);
        }
        // Thirteen sound events are expected in the mod's namespace.
        assertEquals(13, BuiltInRegistries.SOUND_EVENT.keySet().stream().filter(k -> k.getNamespace().equals("evrolio")).count());
        JsonObject sounds = JsonParser.parseReader(new InputStreamReader(
                StartTest.class.getResourceAsStream("/assets/evrolio/sounds.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // Every registered sound event's path must have an entry in the mod's sounds.json.
        BuiltInRegistries.SOUND_EVENT.keySet().forEach(k -> assertTrue(sounds.has(k.getPath()), k + " in sounds.json"));
        // Six particle types are expected in the whole registry.
        assertEquals(6, BuiltInRegistries.PARTICLE_TYPE.keySet().size());
        assertNotNull(BuiltInRegistries.MOB_EFFECT.get(EvroLio.id("intoxication")));
        assertTrue(PayloadRegistrar.TO_CLIENT.containsKey(SnowPacket.TYPE));
        assertTrue(mc.options.keyMappings.stream().anyMatch(k -> k.getName().equals("key.evrolio.toggle_quotes")));
        assertTrue(mc.gui.layers.containsKey(EvroLio.id("haze")));
        assertEquals(1, mc.reloadListeners.size());
        assertTrue(ClientCommandHandler.isClientCommand("smokeanddrink quotes"));
        assertTrue(new java.io.File(mc.gameDirectory, "config/evrolio-common.toml").exists());
        assertTrue(new java.io.File(mc.gameDirectory, "config/evrolio-client.toml").exists());

        // The output of entering a world is expected to contain a list ending in gamemode, snow].
        List<String> out = Host.run("play start");
        assertTrue(Host.printed(out, "gamemode, snow]"), out::toString);
        // A strike scheduled one tick ahead plays after a single tick only if the server-side
        // player tick reaches Smoking.
        Smoking.scheduleStrike(mc.getServerPlayer(), 1);
        assertTrue(Host.printed(Host.run("wait 1"), "sound evrolio:item.lighter.strike"));
    }
}
