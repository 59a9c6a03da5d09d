package com.evrolio.item;

import com.evrolio.SmokeConfig;
import com.evrolio.registry.ModComponents;
import com.evrolio.registry.ModItems;
import com.evrolio.registry.ModParticles;
import com.evrolio.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/** The lit cigarette. Hold to draw a drag, release to exhale ({@link Smoking#startExhale}); it burns
 *  down over {@link #TOTAL} units into a cigarette butt, and water puts it out. */
public class LitCigaretteItem extends Item {

    /** Burn units in a fresh cigarette. */
    public static final int TOTAL = 1200;

    /** Burn spent per drag, derived from the configured drags-per-cigarette. */
    private static int dragCost() {
        // This is integer division. For example, 8 drags give a cost of 150, and 7 drags give 171,
        // with the remainder of 3 dropped.
        return TOTAL / SmokeConfig.DRAGS_PER_CIGARETTE.get();
    }

    public LitCigaretteItem(Properties props) { super(props); }

    // ---- burn meter -----------------------------------------------------------------

    public static int getBurn(ItemStack stack) {
        // A missing BURN component reads as 0, a fresh cigarette.
        return stack.getOrDefault(ModComponents.BURN.get(), 0);
    }

    public static void setBurn(ItemStack stack, int burn) {
        stack.set(ModComponents.BURN.get(), burn);
    }

    /** Fraction of the cigarette remaining, 1.0 (fresh) -> 0.0 (about to butt). */
    public static float remaining(ItemStack stack) {
        // Burn is clamped, so a value at or over TOTAL shows 0. For example, burn 300 gives 1 -
        // 0.25 = 0.75 left.
        return 1.0F - Mth.clamp(getBurn(stack) / (float) TOTAL, 0.0F, 1.0F);
    }

    // ---- drag (hold) / exhale (release) ---------------------------------------------

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.getItemInHand(usedHand);

        // This is checked before the hold starts, so a wet drag never begins. It puts the
        // cigarette out whatever the rain setting.
        if (Smoking.tooWet(player)) {
            // Rain or water puts it out.
            if (!level.isClientSide) putOut(player, stack, usedHand, "message.evrolio.rain");
            return InteractionResultHolder.fail(stack);
        }
        // Holding draws the drag; releasing exhales. {@link #onUseTick} ends the hold at the
        // max-drag tick.
        player.startUsingItem(usedHand);
        // The inhale plays only from the server. A null player in playSound sends it to every
        // nearby player, including the smoker.
        if (!level.isClientSide) {
            Smoking.play(level, player, ModSounds.INHALE.get(), 0.55F, Smoking.pitch(level, 1.0F, 0.08F));
        }
        return InteractionResultHolder.consume(stack);
    }

    /** No vanilla use animation while dragging. */
    @Override
    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.NONE; }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 72000; } // effectively unlimited; onUseTick ends the drag

    @Override
    public void onUseTick(Level level, LivingEntity living, ItemStack stack, int remainingUseDuration) {
        // Elapsed ticks of the hold. The same formula is used in releaseUsing.
        int held = getUseDuration(stack, living) - remainingUseDuration;
        // Hold to MAX_DRAG_TICKS then auto-exhale (releaseUsingItem -> releaseUsing).
        if (!level.isClientSide && held >= Smoking.MAX_DRAG_TICKS) living.releaseUsingItem();
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity living, int timeLeft) {
        if (level.isClientSide || !(living instanceof Player player)) return;
        int held = getUseDuration(stack, living) - timeLeft;
        // A hold shorter than 10 ticks costs no burn and produces no exhale.
        if (held < Smoking.MIN_DRAG_TICKS) return; // a whiff — came off before it drew

        // Power ramps from 0 at 10 ticks held to 1 at 50 ticks. From 50 ticks to the 70-tick
        // auto-release it stays at 1. For example, 30 ticks gives 0.5.
        float power = Mth.clamp((held - Smoking.MIN_DRAG_TICKS) / 40.0F, 0, 1);
        // The cost scales from 60% to 100%. With a cost of 150 and power 0.5, round(150 * 0.8) =
        // 120 burn is added.
        int burn = getBurn(stack) + Math.round(dragCost() * (0.6F + 0.4F * power)); // longer hold, hotter drag

        // The exhale starts even when this drag finishes the cigarette.
        Smoking.startExhale(player, power);
        InteractionHand hand = living.getUsedItemHand();
        // Reaching TOTAL swaps a butt into the hand. Below TOTAL the new burn is stored.
        if (burn >= TOTAL) burnOut(player, hand, "message.evrolio.burnt_out");
        else setBurn(stack, burn);
    }

    // ---- upkeep while carried -------------------------------------------------------

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (level.isClientSide || !(entity instanceof Player player)) return;

        boolean inMain = player.getMainHandItem() == stack;
        boolean inOff = player.getOffhandItem() == stack;
        // These are identity checks. A lit cigarette anywhere but a hand gets null.
        InteractionHand hand = inMain ? InteractionHand.MAIN_HAND : inOff ? InteractionHand.OFF_HAND : null;

        if (hand == null) {
            // Not in either hand: when configured, it goes out and a butt goes back into the inventory.
            if (SmokeConfig.EXTINGUISH_IN_POCKET.get()) {
                // Shrinking takes one from this stack, and one butt is placed back into the
                // inventory in its place.
                stack.shrink(1);
                player.getInventory().placeItemBackInInventory(new ItemStack(ModItems.CIGARETTE_BUTT.get()));
                player.displayClientMessage(Component.translatable("message.evrolio.pocket"), true);
                level.playSound(null, player.blockPosition(), SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 0.25F, 1.7F);
            }
            return;
        }
        // Unlike use(), this fires only with EXTINGUISH_IN_RAIN on. With it off, a held cigarette
        // stays lit in water until a drag is tried.
        if (Smoking.tooWet(player) && SmokeConfig.EXTINGUISH_IN_RAIN.get()) { putOut(player, stack, hand, "message.evrolio.rain"); return; }

        // Burns down once a second while held, between drags too.
        if (player.tickCount % 20 == 0) {
            // Each second adds TOTAL / IDLE_BURN_SECONDS. With 600 configured, 2 units a second
            // burn a fresh cigarette out in 600 seconds with no drags.
            int burn = getBurn(stack) + TOTAL / SmokeConfig.IDLE_BURN_SECONDS.get();
            if (burn >= TOTAL) burnOut(player, hand, "message.evrolio.burnt_out");
            else setBurn(stack, burn);
        }
    }

    /** Dropped cigarette: goes out in water; on dry ground it keeps burning and trails a thread of
     *  smoke until it turns into a butt. Server side only. */
    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        Level level = entity.level();
        if (level.isClientSide) return false;
        // In water the stack becomes a butt at once, so its burn is discarded.
        if (entity.isInWater() || entity.isEyeInFluid(FluidTags.WATER)) {
            // Out the instant it touches water.
            level.playSound(null, entity.blockPosition(), SoundEvents.FIRE_EXTINGUISH, SoundSource.NEUTRAL, 0.3F, 1.6F);
            entity.setItem(new ItemStack(ModItems.CIGARETTE_BUTT.get()));
        } else if (entity.tickCount % 20 == 0) {
            // Burns down once a second on the ground.
            int burn = getBurn(stack) + 30;
            // Each second on the ground adds 30 units, so a fresh cigarette lasts 40 seconds (1200
            // / 30) before it turns into a butt.
            if (burn >= TOTAL) entity.setItem(new ItemStack(ModItems.CIGARETTE_BUTT.get()));
            else setBurn(stack, burn);
            if (level instanceof ServerLevel sl) {
                // With a count of 0, the offsets are sent as velocity. This gives a slow 0.012
                // upward drift.
                sl.sendParticles(ModParticles.THREAD.get(), entity.getX(), entity.getY() + 0.1, entity.getZ(), 0, 0.0, 0.012, 0.0, 1.0);
            }
        }
        // Returning false keeps the normal item-entity update running.
        return false;
    }

    // ---- re-equip animation ---------------------------------------------------------

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack old, ItemStack now, boolean slotChanged) {
        return Smoking.needsReequip(old, now, slotChanged);
    }

    // ---- burn bar -------------------------------------------------------------------

    @Override
    public boolean isBarVisible(ItemStack stack) { return getBurn(stack) > 0; }

    /**
     * The bar is 13 pixels at full. At half remaining, round(6.5) gives 7.
     */
    @Override
    public int getBarWidth(ItemStack stack) { return Math.round(13.0F * remaining(stack)); }

    @Override
    public int getBarColor(ItemStack stack) {
        // Hue runs from 0.07 when fresh down to 0 when burnt out.
        return Mth.hsvToRgb(0.07F * remaining(stack), 0.75F, 0.95F); // orange -> red as it burns down
    }

    // ---- tooltip --------------------------------------------------------------------

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.evrolio.lit_cigarette")
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }

    // ---- put out / burnt out ----------------------------------------------------------

    /** Water put it out: swap in a butt. */
    private static void putOut(Player player, ItemStack stack, InteractionHand hand, String msg) {
        player.setItemInHand(hand, new ItemStack(ModItems.CIGARETTE_BUTT.get()));
        player.level().playSound(null, player.blockPosition(), SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 0.3F, 1.8F);
        // true sends the message to the action bar instead of chat.
        player.displayClientMessage(Component.translatable(msg), true); // action bar — skip chat spam
    }

    /**
     * Unlike putOut, burning out plays no sound.
     */
    private static void burnOut(Player player, InteractionHand hand, String msg) {
        player.setItemInHand(hand, new ItemStack(ModItems.CIGARETTE_BUTT.get()));
        player.displayClientMessage(Component.translatable(msg), true);
    }
}
