// Stand-in for NeoForge's ModContainer: a loaded mod, its bus and its configs.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    private final Path configDir;
    private final Map<ModConfig.Type, IConfigSpec> configs = new LinkedHashMap<>();

    public ModContainer(String modId, IEventBus eventBus, Path configDir) {
        this.modId = modId;
        this.eventBus = eventBus;
        this.configDir = configDir;
    }

    public String getModId() { return modId; }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec) { configs.put(type, spec); }

    /** The loader's step after registration: loads config/<modid>-<type>.toml (written with the defaults when missing). */
    public void loadConfigs() {
        configs.forEach((type, spec) -> {
            String name = modId + "-" + type.extension() + ".toml";
            ((ModConfigSpec) spec).load(configDir.resolve(name));
            ModList.get().logRegistered("config", name);
        });
    }
}
