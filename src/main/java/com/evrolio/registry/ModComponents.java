package com.evrolio.registry;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Item data components: saved with the stack and synced to the client. */
public final class ModComponents {

    public static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "evrolio");

    /** Burn units spent on a lit cigarette. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> BURN =
            COMPONENTS.registerComponentType("burn",
                    b -> b.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));

    /** Sips left in a bottle. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> SIPS =
            COMPONENTS.registerComponentType("sips",
                    b -> b.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));

    /** The lighter's lid is open. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> OPEN =
            COMPONENTS.registerComponentType("open",
                    b -> b.persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL));

    /** The lighter shows its flame. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> FLAME =
            COMPONENTS.registerComponentType("flame",
                    b -> b.persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL));

    /** The bottle has been opened. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> OPENED =
            COMPONENTS.registerComponentType("opened",
                    b -> b.persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL));

    private ModComponents() {
    }
}
