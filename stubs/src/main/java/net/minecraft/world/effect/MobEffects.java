// Stand-in for Minecraft's MobEffects: the vanilla effects the mod gives.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    public static final Holder<MobEffect> CONFUSION = register("nausea", MobEffectCategory.HARMFUL, 0x551D4A);
    public static final Holder<MobEffect> BLINDNESS = register("blindness", MobEffectCategory.HARMFUL, 0x1F1F23);

    /**
     * Wraps the registered effect in a direct holder, where the game hands back the registry's
     * reference holder.
     */
    private static Holder<MobEffect> register(String name, MobEffectCategory category, int color) {
        return Holder.direct(Registry.register(BuiltInRegistries.MOB_EFFECT, ResourceLocation.withDefaultNamespace(name),
                new MobEffect(category, color)));
    }

    private MobEffects() {}
}
