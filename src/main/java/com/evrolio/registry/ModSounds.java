/*
 * Registers the mod's sound events for the lighter, cigarette, bottle and ambient effects through
 * one deferred register. Every entry goes through reg. Its dotted name is therefore both the
 * registry path and the argument passed to EvroLio.id when the event is built.
 */
package com.evrolio.registry;

import com.evrolio.EvroLio;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "evrolio");

    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHTER_OPEN = reg("item.lighter.open");
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHTER_CLOSE = reg("item.lighter.close");
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHTER_STRIKE = reg("item.lighter.strike");
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHTER_FLAME = reg("item.lighter.flame");
    public static final DeferredHolder<SoundEvent, SoundEvent> CIG_LIGHT = reg("item.cigarette.light");
    public static final DeferredHolder<SoundEvent, SoundEvent> INHALE = reg("item.cigarette.inhale");
    public static final DeferredHolder<SoundEvent, SoundEvent> EXHALE = reg("item.cigarette.exhale");
    /**
     * The ambient entries live alongside the item sounds in the same register.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> HAZE = reg("ambient.haze");

    public static final DeferredHolder<SoundEvent, SoundEvent> BOTTLE_OPEN_CROWN =
            reg("item.bottle.open_crown");
    public static final DeferredHolder<SoundEvent, SoundEvent> BOTTLE_OPEN_SCREW =
            reg("item.bottle.open_screw");
    public static final DeferredHolder<SoundEvent, SoundEvent> GLUG = reg("item.bottle.glug");
    public static final DeferredHolder<SoundEvent, SoundEvent> SWALLOW = reg("item.bottle.swallow");

    public static final DeferredHolder<SoundEvent, SoundEvent> SNOW_WIND = reg("ambient.snow_wind");

    /**
     * Variable-range events have no fixed hearing distance; their range follows the volume they
     * are played at. The lambda captures name, so each supplier builds its own event only when the
     * registry fires.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> reg(String name) {
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(EvroLio.id(name)));
    }

    private ModSounds() {
    }
}
