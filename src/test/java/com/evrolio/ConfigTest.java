/*
 * Checks that a common config file written before boot sets the burn of a drag, and that an
 * out-of-range value keeps its default. Also checks that the quotes option is set, saved to the
 * client file and reported by the client command and the key. The @BeforeAll step writes the file
 * before any Host call in this class boots the game.
 */
package com.evrolio;

import static com.evrolio.Host.main;
import static com.evrolio.Host.play;
import static com.evrolio.Host.printed;
import static com.evrolio.Host.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrolio.client.SmokeClient;
import com.evrolio.item.LitCigaretteItem;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The config files and the quotes toggle. */
class ConfigTest {
    private static final Path CONFIG = Host.DIR.toPath().resolve("config");

    @BeforeAll
    static void writeTheCommonFileBeforeTheGameStarts() throws IOException {
        Files.createDirectories(CONFIG);
        // dragsPerCigarette 4 gives 1200 / 4 = 300 per full drag. idleBurnSeconds 5000 is out of
        // range, so the test expects the default of 150 to stay.
        Files.writeString(CONFIG.resolve("evrolio-common.toml"), "[gameplay]\ndragsPerCigarette = 4\nidleBurnSeconds = 5000\n");
    }

    @Test
    void aValueInTheCommonFileChangesTheBurnOfADrag() {
        play("config", "evrolio:lit_cigarette", "-");
        run("use down", "wait 30", "use up", "wait 2");
        // A 30-tick drag gives 300 x 0.8 = 240. Idle burn adds 1200 / 150 = 8 for the second held,
        // so 248 in all.
        assertEquals(240 + 8, LitCigaretteItem.getBurn(main()), "1200 / 4 x 0.8; idleBurnSeconds out of range stays 150");
        assertEquals(150, SmokeConfig.IDLE_BURN_SECONDS.get());
    }

    @Test
    void theQuotesCommandAndKeySetSaveAndReportTheOption() throws IOException {
        play("quotes", "-", "-");
        // A line is shown first so that turning the option off can be seen to clear it.
        SmokeClient.monologue = Component.literal("a line");
        List<String> out = run("/smokeanddrink quotes off");
        assertFalse(SmokeConfig.MONOLOGUE.get());
        assertNull(SmokeClient.monologue, "the shown line is cleared");
        assertTrue(printed(out, "actionbar: Inner monologue off"));
        assertTrue(Files.readString(CONFIG.resolve("evrolio-client.toml")).contains("monologue = false"));
        // The one-tick wait lets the key press be handled before the option is read.
        run("key key.evrolio.toggle_quotes", "wait 1");
        assertTrue(SmokeConfig.MONOLOGUE.get(), "the key toggles it back");
        run("/smokeanddrink quotes");
        assertFalse(SmokeConfig.MONOLOGUE.get(), "the bare command toggles");
        run("/smokeanddrink quotes true");
        assertTrue(Files.readString(CONFIG.resolve("evrolio-client.toml")).contains("monologue = true"));
        // A word that is not a boolean is rejected by the argument parser and printed as an error
        // line.
        assertTrue(printed(run("/smokeanddrink quotes sometimes"), "error: Invalid boolean"));
    }
}
