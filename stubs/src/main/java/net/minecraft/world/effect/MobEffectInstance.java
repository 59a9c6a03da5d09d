// Stand-in for Minecraft's MobEffectInstance: an effect with duration and amplifier.
package net.minecraft.world.effect;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.EffectCure;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;
    private final boolean ambient;
    private final boolean visible;
    private final boolean showIcon;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible,
                             boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }

    /** As in the game: a stronger effect replaces this one, the same strength only lengthens it. */
    public boolean update(MobEffectInstance other) {
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            return true;
        }
        if (other.amplifier == amplifier && other.duration > duration) {
            duration = other.duration;
            return true;
        }
        return false;
    }

    /** One tick; false when it has run out or its tick asked for removal. */
    public boolean tick(LivingEntity entity) {
        if (duration <= 0) return false;
        if (effect.value().shouldApplyEffectTickThisTick(duration, amplifier)
                && !effect.value().applyEffectTick(entity, amplifier)) return false;
        return --duration > 0;
    }

    /** NeoForge: the cures the effect accepts. */
    public Set<EffectCure> getCures() {
        Set<EffectCure> cures = new HashSet<>();
        effect.value().fillEffectCures(cures, this);
        return cures;
    }
}
