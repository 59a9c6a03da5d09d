/*
 * Runs a cigarette drag in one scene and checks what follows on the client: SmokeClient's haze
 * level and exhale age, the haze sound, the haze HUD layer drawing quads, and a monologue line
 * that is real text and is drawn on the HUD. In rain, the line has to come from the rain set.
 * Lines come at least 560 ticks apart, so retry repeats a whole wait-and-act sequence until a line
 * appears. The last part opens a new world to show lines still come there.
 */
package com.evrolio.client;

import static com.evrolio.Host.play;
import static com.evrolio.Host.printed;
import static com.evrolio.Host.run;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

/** The haze, the drone and the monologue after a drag (alone in its game: lines are 560 game ticks apart). */
class MonologueTest {
    private static final String LIT = "evrolio:lit_cigarette";

    /** Repeats the inputs (each at least 560 ticks apart) until the condition holds, a few times at most. */
    private static boolean retry(BooleanSupplier done, String... inputs) {
        // The condition is checked before each round, so nothing runs if it already holds, and
        // there are at most ten rounds. The return checks once more after the last round.
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) run(inputs);
        return done.getAsBoolean();
    }

    @Test
    void anExhaleLeavesHazeTheDroneAndAMonologueLineThatFollowsTheSituation() {
        play("haze", LIT, "-");
        List<String> out = run("use down", "wait 30", "use up", "wait 2", "frame");
        assertTrue(SmokeClient.haze > 0.1F && SmokeClient.exhaleAge > 0);
        assertTrue(printed(out, "play evrolio:ambient.haze"));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("layer evrolio:haze: ") && !l.contains(": 0 quads")));
        // Each round waits 560 ticks and puts the lit cigarette back in the main hand before the
        // next drag.
        assertTrue(retry(() -> SmokeClient.monologue != null, "wait 560", "/item replace entity @s weapon.mainhand with " + LIT,
                "use down", "wait 20", "use up", "wait 2"));
        // A line that still starts with the "evrolio." key prefix would mean the translation was
        // not resolved.
        assertFalse(SmokeClient.monologue.getString().startsWith("evrolio."), "the quote is text");
        assertTrue(printed(run("wait 20", "frame"), SmokeClient.monologue.getString()), "drawn on the HUD");
        run("/weather rain");
        List<String> rain = IntStream.rangeClosed(1, 5)
                .mapToObj(i -> Component.translatable("evrolio.monologue.rain." + i).getString()).toList();
        assertTrue(retry(() -> rain.contains(SmokeClient.monologue.getString()),
                "wait 560", "/item replace entity @s weapon.mainhand with evrolio:beer", "use down", "wait 46", "use up"),
                "a sip in the rain");
        play("haze2", "-", "-");
        // The new world's game time is lower than the last world's, and a line must still appear.
        assertTrue(retry(() -> SmokeClient.monologue != null, "/item replace entity @s weapon.mainhand with " + LIT,
                "use down", "wait 20", "use up", "wait 2"), "a line in the next world, though its game time is lower");
    }
}
