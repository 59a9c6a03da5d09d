/*
 * Registers one mob effect, intoxication, under the evrolio namespace through a deferred register.
 */
package com.evrolio.registry;

import com.evrolio.effect.IntoxicationEffect;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Mob-effect registry for the mod. */
public final class ModEffects {

    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "evrolio");

    /**
     * The holder resolves only once EFFECTS is registered and its registry event has fired, so
     * calling get() earlier fails.
     */
    public static final DeferredHolder<MobEffect, MobEffect> INTOXICATION =
            EFFECTS.register("intoxication", IntoxicationEffect::new);

    private ModEffects() {
    }
}
