package com.evrolio;

import java.io.File;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

/** Drives the stand-in game as its console does: boots it once per test JVM and applies inputs. */
final class Host {
    private static Minecraft mc;

    private Host() {
    }

    /** Boots the game with the mod (once); the game directory is fresh for each test class. */
    static Minecraft boot() {
        if (mc == null) {
            try {
                File dir = new File("run-" + ProcessHandle.current().pid());
                mc = Main.boot(dir);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return mc;
    }

    /** Applies console inputs and returns what the game printed meanwhile. */
    static List<String> run(String... inputs) {
        boot();
        Main.clearOutput();
        for (String in : inputs) Main.input(in);
        return Main.output();
    }

    /** Whether a printed line contains the text. */
    static boolean printed(List<String> out, String text) {
        return out.stream().anyMatch(l -> l.contains(text));
    }
}
