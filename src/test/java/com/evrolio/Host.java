package com.evrolio;

import java.io.File;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** Drives the stand-in game as its console does: boots it once per test JVM and applies inputs. */
public final class Host {
    /** This test JVM's game directory. */
    public static final File DIR = new File("run-" + ProcessHandle.current().pid());
    private static Minecraft mc;

    private Host() {
    }

    /** Boots the game with the mod (once); the game directory is fresh for each test class. */
    public static Minecraft boot() {
        if (mc == null) {
            try {
                mc = Main.boot(DIR);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return mc;
    }

    /** Applies console inputs and returns what the game printed meanwhile. */
    public static List<String> run(String... inputs) {
        boot();
        Main.clearOutput();
        for (String in : inputs) Main.input(in);
        return Main.output();
    }

    /** Enters a new world and puts the items in the main and off hand ("-" for none). */
    public static ServerPlayer play(String world, String main, String off) {
        run("use up", "play " + world);
        if (!main.equals("-")) run("/item replace entity @s weapon.mainhand with " + main);
        if (!off.equals("-")) run("/item replace entity @s weapon.offhand with " + off);
        return mc.getServerPlayer();
    }

    public static ItemStack main() { return mc.getServerPlayer().getMainHandItem(); }

    public static ItemStack off() { return mc.getServerPlayer().getOffhandItem(); }

    /** Whether a printed line contains the text. */
    public static boolean printed(List<String> out, String text) {
        return out.stream().anyMatch(l -> l.contains(text));
    }
}
