/*
 * Boots the game with the evrolio.autotest property set and lets it run tick by tick until the
 * game stops itself. Each tick's printed lines from Host.run are gathered into one list. That list
 * is then checked together with the saved snow data, the monologue option and the screenshots the
 * script left behind.
 */
package com.evrolio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

/** The mod's own scripted check, started by its system property, runs to its end. */
class AutoTestTest {
    @Test
    void theMainScriptPlaysEverythingTakesItsShotsAndStopsTheGame() throws IOException {
        // Set before Host.boot so that the game sees the property when it boots.
        System.setProperty("evrolio.autotest", "true");
        Minecraft mc = Host.boot();
        List<String> out = new ArrayList<>();
        // At most 2000 single-tick waits. The loop ends early once the game stops, and the
        // assertion below fails if it is still running after them.
        for (int t = 0; t < 2000 && mc.isRunning(); t++) out.addAll(Host.run("wait 1"));
        assertFalse(mc.isRunning(), "mc.stop() ends the game");
        assertFalse(out.stream().anyMatch(l -> l.startsWith("error:")), "every command of the script runs");
        for (String line : List.of("sound evrolio:item.cigarette.light", "sound evrolio:item.cigarette.exhale",
                "actionbar: Inner monologue off", "actionbar: Inner monologue on", "sound evrolio:item.bottle.glug",
                "play evrolio:ambient.snow_wind")) {
            assertTrue(Host.printed(out, line), line);
        }
        // leaveWorld writes the world's data, so evrolio_snow.json exists on disk before it is
        // read.
        mc.leaveWorld(); // as the game does once it stops: the world's data is saved
        // Takes the first save folder whose name starts with autotest_.
        File world = new File(Host.DIR, "saves").listFiles((d, n) -> n.startsWith("autotest_"))[0];
        String snow = Files.readString(new File(world, "data/evrolio_snow.json").toPath());
        assertTrue(snow.contains("\"Active\": false") && snow.contains("\"Intensity\": 1.0"), "snow on 1.0, then off: " + snow);
        assertTrue(SmokeConfig.MONOLOGUE.get());
        for (String shot : List.of("02_light_45", "05_exhale_80", "10_beer_42", "15_snow_b", "16_snow_off")) {
            assertTrue(new File(Host.DIR, "autotest/" + shot + ".png").length() > 0, shot);
        }
    }
}
