// Stand-in for NeoForge's DeferredHolder: a registry entry that is bound when registration runs.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/**
 * Gets its value only from bind, not by registry lookup as NeoForge does.
 */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceLocation id;
    private R value;

    protected DeferredHolder(ResourceLocation id) { this.id = id; }

    void bind(R value) { this.value = value; }

    public ResourceLocation getId() { return id; }

    @Override
    @SuppressWarnings("unchecked")
    public T get() { return (T) value(); }

    @Override
    public R value() {
        if (value == null) throw new NullPointerException("Trying to access unbound value: " + id);
        return value;
    }

    @Override
    public String toString() { return "DeferredHolder{" + id + "}"; }
}
