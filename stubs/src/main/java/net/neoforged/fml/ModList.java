// Stand-in for NeoForge's ModList: the loaded mods.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.main.Main;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }

    public void add(ModContainer container) { mods.put(container.getModId(), container); }

    /** The loader's one log line per registered thing. */
    public void logRegistered(String kind, Object what) { Main.print("registered " + kind + " " + what); }
}
