/*
 * Neutral mob effect whose strength grows with amplifier. Every level carries a 4% total
 * movement-speed reduction. Every 40 ticks of remaining duration, the server adds nausea from
 * amplifier 3 and sometimes blindness at amplifier 4. The cure set is left empty.
 */
package com.evrolio.effect;

import com.evrolio.EvroLio;

import java.util.Set;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.common.EffectCure;

/**
 * Intoxication: a slight movement slow at every level, nausea from
 * amplifier 3 and occasional blindness at amplifier 4.
 */
public class IntoxicationEffect extends MobEffect {

    public IntoxicationEffect() {
        super(MobEffectCategory.NEUTRAL, 0xC98B2B);

        // ADD_MULTIPLIED_TOTAL with -0.04 scales the final speed by 0.96.
        this.addAttributeModifier(
                Attributes.MOVEMENT_SPEED,
                EvroLio.id("intoxication_slow"),
                -0.04,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // The effect body runs when the remaining duration is a multiple of 40, once every 2
        // seconds.
        return duration % 40 == 0;
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        // Extra effects are added on the server only. The client returns true so the effect stays.
        if (entity.level().isClientSide) return true;

        if (amplifier >= 3) {
            // The 180-tick nausea outlasts the 40-tick interval, so it stays on without a gap
            // while the effect lasts.
            entity.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 180, 0, false, false, false));
        }
        // Each 2-second check has a 20% chance of adding 50 ticks of blindness.
        if (amplifier >= 4 && entity.getRandom().nextFloat() < 0.20f) {
            entity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 50, 0, false, false, false));
        }
        return true;
    }

    @Override
    public void fillEffectCures(Set<EffectCure> cures, MobEffectInstance effectInstance) {
        // No cures: only time wears it off.
    }
}
