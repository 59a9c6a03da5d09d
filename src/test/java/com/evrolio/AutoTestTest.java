package com.evrolio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

/** J18: the mod's own scripted check, started by its system property, runs to its end. */
class AutoTestTest {
    @Test
    void theMainScriptPlaysEverythingTakesItsShotsAndStopsTheGame() {
        System.setProperty("evrolio.autotest", "true");
        Minecraft mc = Host.boot();
        List<String> out = new ArrayList<>();
        for (int t = 0; t < 2000 && mc.isRunning(); t++) out.addAll(Host.run("wait 1"));
        assertFalse(mc.isRunning(), "mc.stop() ends the game");
        for (String line : List.of("sound evrolio:item.cigarette.light", "sound evrolio:item.cigarette.exhale",
                "actionbar: Inner monologue off", "actionbar: Inner monologue on", "sound evrolio:item.bottle.glug",
                "It begins to snow", "The snow stops")) {
            assertTrue(Host.printed(out, line), line);
        }
        assertTrue(SmokeConfig.MONOLOGUE.get());
        for (String shot : List.of("02_light_45", "05_exhale_80", "10_beer_42", "15_snow_b", "16_snow_off")) {
            assertTrue(new File(Host.DIR, "autotest/" + shot + ".png").length() > 0, shot);
        }
    }
}
