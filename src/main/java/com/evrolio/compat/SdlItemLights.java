package com.evrolio.compat;

import com.mojang.logging.LogUtils;
import com.evrolio.EvroLio;
import com.evrolio.item.LighterItem;
import com.evrolio.registry.ModItems;

import dev.lambdaurora.lambdynlights.api.item.ItemLightSource;
import dev.lambdaurora.lambdynlights.api.item.ItemLightSources;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;

/**
 * The bridge to Sodium Dynamic Lights, isolated in its own class so that
 * SodiumDynamicLightsCompat only links this when that mod is actually present. Registers the two
 * lighting sources the mod uses: the glowing lighter and the lit cigarette.
 */
final class SdlItemLights {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Debug trace, on when launching with -Dpalesmoke.sdltrace=true. It logs once every hundred
     * of SDL's luminance calls, so whether SDL is ever asking for the lighter's light is visible
     * without flooding the console.
     */
    private static final boolean TRACE = Boolean.getBoolean("evrolio.sdltrace");
    /**
     * Counts only lit calls made while TRACE is on, because the increment sits after those checks
     * in the short-circuit condition.
     */
    private static int calls;

    static void register() {
        ItemLightSources.registerItemLightSource(new LighterLight());
        ItemLightSources.registerItemLightSource(new LitCigaretteLight());
        // Kept after both registrations, so both sources are in place when loading.
        ItemLightSources.load(Minecraft.m_91087_().m_91098_());
    }

    /** The lighter: gives light while its cap is open or a flame is up, dark when it is dormant. */
    private static final class LighterLight extends ItemLightSource {
        LighterLight() {
            super(EvroLio.id("lighter"), (Item) ModItems.LIGHTER.get(), true);
        }

        @Override
        public int getLuminance(ItemStack stack) {
            // An open cap or a live flame gives 11; a dormant lighter returns 0, so it casts no
            // light.
            int luminance = LighterItem.isOpen(stack) || LighterItem.hasFlame(stack) ? 11 : 0;
            // Logs the first lit call and every hundredth after it, at counts 0, 100, 200.
            if (TRACE && luminance > 0 && (calls++ % 100) == 0) {
                LOGGER.info("[sdl-trace] lighter luminance asked: {} (tag {})", luminance, stack.m_41783_());
            }
            return luminance;
        }
    }

    /** A lit cigarette: a small, steady glow. */
    private static final class LitCigaretteLight extends ItemLightSource {
        LitCigaretteLight() {
            super(EvroLio.id("lit_cigarette"), (Item) ModItems.LIT_CIGARETTE.get(), true);
        }

        @Override
        public int getLuminance(ItemStack stack) {
            // Constant, whatever the stack holds.
            return 3;
        }
    }

    private SdlItemLights() {
    }
}
