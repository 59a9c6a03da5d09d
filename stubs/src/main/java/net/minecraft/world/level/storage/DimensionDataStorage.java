// Stand-in for Minecraft's DimensionDataStorage: saved data under <world>/data/<name>.json.
package net.minecraft.world.level.storage;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dataDir;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dataDir) { this.dataDir = dataDir; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData d = cache.get(name);
        if (d == null) {
            // Reads <name>.json as JSON, unlike Minecraft, which keeps compressed NBT in
            // <name>.dat.
            Path file = dataDir.resolve(name + ".json");
            if (Files.exists(file)) {
                try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    d = factory.deserializer().apply(CompoundTag.fromJson(JsonParser.parseReader(r).getAsJsonObject()),
                            RegistryAccess.BUILT_IN);
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            } else {
                d = factory.constructor().get();
            }
            cache.put(name, d);
        }
        return (T) d;
    }

    /** Writes every dirty entry. */
    public void save() {
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            if (!e.getValue().isDirty()) continue;
            CompoundTag tag = e.getValue().save(new CompoundTag(), RegistryAccess.BUILT_IN);
            try {
                Files.createDirectories(dataDir);
                Files.writeString(dataDir.resolve(e.getKey() + ".json"),
                        new GsonBuilder().setPrettyPrinting().create().toJson(tag.toJson()), StandardCharsets.UTF_8);
            } catch (IOException ex) {
                throw new IllegalStateException("Cannot save " + e.getKey(), ex);
            }
            e.getValue().setDirty(false);
        }
    }
}
