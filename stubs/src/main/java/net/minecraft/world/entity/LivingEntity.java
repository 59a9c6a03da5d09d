// Stand-in for Minecraft's LivingEntity: hands, item use and effects.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Tracks the held item in use and the active effects; tick counts up, then runs effects, then the
 * item use, with health fixed at 20 and no events posted.
 */
public abstract class LivingEntity extends Entity {
    public float yBodyRot;
    private float health = 20.0F;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    /** Active effects; the host shares one map between the server and client player. */
    protected Map<MobEffect, MobEffectInstance> activeEffects;

    protected LivingEntity(Level level, Map<MobEffect, MobEffectInstance> effects) {
        super(level);
        this.activeEffects = effects;
    }

    public abstract ItemStack getItemInHand(InteractionHand hand);

    public abstract void setItemInHand(InteractionHand hand, ItemStack stack);

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public float getHealth() { return health; }

    // ---- using an item

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
        usedHand = hand;
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public InteractionHand getUsedItemHand() { return usedHand; }
    public int getTicksUsingItem() { return isUsingItem() ? useItem.getUseDuration(this) - useItemRemaining : 0; }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    public void releaseUsingItem() {
        if (!useItem.isEmpty()) useItem.releaseUsing(level, this, useItemRemaining);
        stopUsingItem();
    }

    /** One tick of the use: onUseTick, then the item finishes when the count reaches 0 (server). */
    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        ItemStack inHand = getItemInHand(usedHand);
        if (!ItemStack.isSameItem(inHand, useItem)) {
            stopUsingItem();
            return;
        }
        useItem = inHand;
        useItem.onUseTick(level, this, useItemRemaining);
        // Finishes at zero even for items that act on release, a case the game leaves to the
        // release.
        if (--useItemRemaining == 0 && !level.isClientSide) completeUsingItem();
    }

    protected void completeUsingItem() {
        if (!isUsingItem()) return;
        InteractionHand hand = usedHand;
        ItemStack stack = useItem;
        ItemStack result = stack.finishUsingItem(level, this);
        if (result != stack) setItemInHand(hand, result);
        stopUsingItem();
    }

    // ---- effects

    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance cur = activeEffects.get(effect.getEffect().value());
        if (cur == null) {
            activeEffects.put(effect.getEffect().value(), effect);
            return true;
        }
        return cur.update(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) { return activeEffects.remove(effect.value()) != null; }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect.value()); }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect.value()); }

    public Map<MobEffect, MobEffectInstance> getActiveEffectsMap() { return activeEffects; }

    /** Counts each effect down, applying its tick; removes it at 0 (server). */
    protected void tickEffects() {
        // Returns at once on the client, so durations count down only on the server, whereas the
        // game counts them on both sides.
        if (level.isClientSide) return;
        // A copy: an effect's tick may add effects (intoxication adds nausea).
        for (MobEffectInstance e : new ArrayList<>(activeEffects.values())) {
            if (!e.tick(this)) activeEffects.values().remove(e);
        }
    }

    /** The attribute's base value with the modifiers of the active effects. */
    public double getAttributeValue(Holder<Attribute> attribute) {
        double base = attribute.value().getDefaultValue();
        double addBase = 0, multBase = 0, multTotal = 1;
        for (MobEffectInstance e : activeEffects.values()) {
            for (MobEffect.Modifier m : e.getEffect().value().getModifiers()) {
                if (m.attribute().value() != attribute.value()) continue;
                double amount = m.amount() * (e.getAmplifier() + 1);
                if (m.operation() == AttributeModifier.Operation.ADD_VALUE) addBase += amount;
                else if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) multBase += amount;
                else multTotal *= 1 + amount;
            }
        }
        double v = base + addBase;
        return (v + v * multBase) * multTotal;
    }

    @Override
    public void tick() {
        super.tick();
        tickEffects();
        updatingUsingItem();
    }
}
