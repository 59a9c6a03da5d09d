// Stand-in for NeoForge's DeferredRegister: entries created and registered on RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;

/**
 * Unlike NeoForge, which registers through the event's own registration call and can create new
 * registries, this stub writes entries straight into the built-in registry found by its key and
 * offers no way to create a registry.
 */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean seenRegisterEvent;

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry.key(), namespace);
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) {
        return new DeferredRegister<>(key, namespace);
    }

    public static DataComponents createDataComponents(ResourceKey<Registry<DataComponentType<?>>> key, String namespace) {
        return new DataComponents(key, namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> sup) {
        if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries after RegisterEvent");
        DeferredHolder<T, I> holder = new DeferredHolder<>(ResourceLocation.fromNamespaceAndPath(namespace, name));
        if (entries.putIfAbsent(holder, sup) != null) throw new IllegalArgumentException("Duplicate registration " + name);
        return holder;
    }

    /** Adds this register to the mod bus, where RegisterEvent creates its entries. */
    public void register(IEventBus bus) { bus.addListener(RegisterEvent.class, this::addEntries); }

    public Collection<DeferredHolder<T, ? extends T>> getEntries() { return Collections.unmodifiableSet(entries.keySet()); }

    @SuppressWarnings("unchecked")
    private void addEntries(RegisterEvent event) {
        if (!event.getRegistryKey().equals(registryKey)) return;
        seenRegisterEvent = true;
        Registry<T> registry = BuiltInRegistries.byKey(registryKey);
        List<ResourceLocation> ids = new ArrayList<>();
        for (Map.Entry<DeferredHolder<T, ? extends T>, Supplier<? extends T>> e : entries.entrySet()) {
            T value = e.getValue().get();
            Registry.register(registry, e.getKey().getId(), value);
            e.getKey().bind(value);
            ids.add(e.getKey().getId());
        }
        if (!ids.isEmpty()) ModList.get().logRegistered(registryKey.location().getPath(), ids);
    }

    /** The register for data component types. */
    public static class DataComponents extends DeferredRegister<DataComponentType<?>> {
        protected DataComponents(ResourceKey<? extends Registry<DataComponentType<?>>> key, String namespace) {
            super(key, namespace);
        }

        public <D> DeferredHolder<DataComponentType<?>, DataComponentType<D>> registerComponentType(
                String name, UnaryOperator<DataComponentType.Builder<D>> builder) {
            return register(name, () -> builder.apply(DataComponentType.builder()).build());
        }
    }
}
