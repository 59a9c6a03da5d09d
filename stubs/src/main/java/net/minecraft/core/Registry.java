// Stand-in for Minecraft's Registry: id <-> value maps.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    ResourceLocation getKey(T value);

    T get(ResourceLocation id);

    Optional<Holder<T>> getHolder(ResourceLocation id);

    Holder<T> getHolderOrThrow(ResourceKey<T> key);

    Set<ResourceLocation> keySet();

    static <T, V extends T> V register(Registry<T> registry, ResourceLocation id, V value) {
        ((MappedRegistry<T>) registry).register(id, value);
        return value;
    }
}
