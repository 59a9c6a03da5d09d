// Stand-in for Minecraft's MobEffect: category, colour, attribute modifiers and the effect tick.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.neoforged.neoforge.common.EffectCure;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final List<Modifier> modifiers = new ArrayList<>();

    public MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    /** Each modifier's amount is scaled by amplifier + 1 when applied. */
    public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount,
                                          AttributeModifier.Operation operation) {
        modifiers.add(new Modifier(attribute, id, amount, operation));
        return this;
    }

    public List<Modifier> getModifiers() { return modifiers; }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }

    /** Returns false to remove the effect. */
    public boolean applyEffectTick(LivingEntity entity, int amplifier) { return true; }

    /** NeoForge: what removes this effect; vanilla effects are cured by milk. */
    public void fillEffectCures(Set<EffectCure> cures, MobEffectInstance effectInstance) {
        cures.add(EffectCure.get("milk"));
    }

    public record Modifier(Holder<Attribute> attribute, ResourceLocation id, double amount,
                           AttributeModifier.Operation operation) {
    }
}
