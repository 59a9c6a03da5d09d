package com.evrolio;

import com.evrolio.item.Smoking;
import com.evrolio.registry.ModComponents;
import com.evrolio.registry.ModEffects;
import com.evrolio.registry.ModItems;
import com.evrolio.registry.ModParticles;
import com.evrolio.registry.ModSounds;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** The mod's entry point: registers its content and configs, and hooks the per-player server tick. */
@Mod(EvroLio.MOD_ID)
public final class EvroLio {
    public static final String MOD_ID = "evrolio";

    public EvroLio(IEventBus modBus, ModContainer container) {
        ModItems.ITEMS.register(modBus);
        ModItems.TABS.register(modBus);
        ModComponents.COMPONENTS.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModParticles.PARTICLES.register(modBus);
        ModEffects.EFFECTS.register(modBus);

        container.registerConfig(ModConfig.Type.COMMON, SmokeConfig.COMMON_SPEC);
        container.registerConfig(ModConfig.Type.CLIENT, SmokeConfig.CLIENT_SPEC);

        // Server side only: the client player ticks in its own level.
        NeoForge.EVENT_BUS.addListener((PlayerTickEvent.Post e) -> {
            if (!e.getEntity().level().isClientSide) Smoking.serverTick(e.getEntity());
        });
    }

    /** A location in the mod's namespace. */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
