// Stand-in for Minecraft's Language: en_us text read from assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public final class Language {
    private static Map<String, String> table;

    private Language() {}

    /** The text for a key, or the key itself when it is missing. */
    public static String getOrDefault(String key) {
        if (table == null) reload(new ReloadableResourceManager());
        return table.getOrDefault(key, key);
    }

    /** Reads every namespace's en_us.json; part of each resource reload. */
    public static synchronized void reload(ResourceManager rm) {
        Map<String, String> t = new HashMap<>();
        try {
            for (String ns : rm.getNamespaces()) {
                for (Resource res : rm.getResourceStack(ResourceLocation.fromNamespaceAndPath(ns, "lang/en_us.json"))) {
                    try (Reader r = res.openAsReader()) {
                        JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> e : o.entrySet()) t.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the language files", e);
        }
        table = t;
    }
}
