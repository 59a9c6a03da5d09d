// Stand-in for Minecraft's BuiltInRegistries: the registries the mod and the host fill.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> ALL = new LinkedHashMap<>();

    public static final Registry<Item> ITEM = make(Registries.ITEM);
    public static final Registry<MobEffect> MOB_EFFECT = make(Registries.MOB_EFFECT);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = make(Registries.CREATIVE_MODE_TAB);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = make(Registries.PARTICLE_TYPE);
    public static final Registry<SoundEvent> SOUND_EVENT = make(Registries.SOUND_EVENT);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = make(Registries.DATA_COMPONENT_TYPE);
    /**
     * Minecraft has no built-in registry for world presets, which come from data packs; this stub
     * holds them as a plain registry.
     */
    public static final Registry<WorldPreset> WORLD_PRESET = make(Registries.WORLD_PRESET);

    private static <T> Registry<T> make(ResourceKey<Registry<T>> key) {
        MappedRegistry<T> r = new MappedRegistry<>(key);
        ALL.put(key, r);
        return r;
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<?>> key) {
        Registry<?> r = ALL.get(key);
        if (r == null) throw new IllegalStateException("Missing registry " + key);
        return (Registry<T>) r;
    }

    /** The registries in creation order, for the host's log. */
    public static Iterable<Registry<?>> all() { return ALL.values(); }

    private BuiltInRegistries() {}
}
