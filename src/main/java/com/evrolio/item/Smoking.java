package com.evrolio.item;

import com.evrolio.SmokeConfig;
import com.evrolio.registry.ModItems;
import com.evrolio.registry.ModParticles;
import com.evrolio.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Smoking rules shared by the lighter and the cigarettes: hand checks, wetness, sounds, the
 *  lighting windup, the exhale plume and the per-player server tick. */
public final class Smoking {

    // ---- use durations ----------------------------------------------------------

    /** Length of the lighting windup, in ticks. */
    public static final int LIGHT_TICKS = 46;

    /** Shortest and longest drag on a lit cigarette, in ticks. */
    public static final int MIN_DRAG_TICKS = 10;
    public static final int MAX_DRAG_TICKS = 70;

    // ---- shared predicates / small helpers -------------------------------------

    public static boolean isLighter(ItemStack s) { return s.getItem() instanceof LighterItem; }
    public static boolean isUnlit(ItemStack s) { return s.getItem() instanceof CigaretteItem; }

    /** The other hand. */
    public static InteractionHand other(InteractionHand h) {
        return h == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
    }

    /** True in water or with the eyes in water, or standing in rain when rain extinguishing is enabled. */
    public static boolean tooWet(Player p) {
        // Water always counts, whatever the config says. Only rain depends on EXTINGUISH_IN_RAIN.
        if (p.isInWater() || p.isEyeInFluid(FluidTags.WATER)) return true;
        // Rain is tested at the block containing the eyes.
        return SmokeConfig.EXTINGUISH_IN_RAIN.get()
                && p.level().isRainingAt(BlockPos.containing(p.getEyePosition()));
    }

    /** Re-equip animation gate: re-equip on slot change or a real item swap, but not for the
     *  unlit -> lit cigarette swap or when only a component changes on the same item. */
    public static boolean needsReequip(ItemStack old, ItemStack now, boolean slotChanged) {
        // For example, a cigarette turning lit in the same slot gives false, and a lighter swapped
        // for a cigarette gives true.
        return slotChanged || (old.getItem() != now.getItem()
                && !(old.getItem() instanceof CigaretteItem && now.getItem() instanceof LitCigaretteItem));
    }

    /** Play a sound just below the entity's eyes. */
    public static void play(Level level, LivingEntity at, SoundEvent sound, float volume, float pitch) {
        // Passing a null player sends the sound to everyone nearby, including this entity.
        level.playSound(null, at.getX(), at.getEyeY() - 0.35, at.getZ(), sound, SoundSource.PLAYERS, volume, pitch);
    }

    /** A randomized pitch around {@code base}, +/- half of {@code spread}. */
    public static float pitch(Level level, float base, float spread) {
        // For example, base 1.0 with a spread of 0.06 gives a pitch between 0.97 and 1.03.
        return base + (level.random.nextFloat() - 0.5F) * spread;
    }

    // ---- lighting windup (lighter + unlit cigarette held together) --------------

    /** Starts the lighting windup when the hands hold a lighter and an unlit cigarette. Returns
     *  {@code pass} when they don't, {@code fail} when too wet, {@code consume} once started. */
    public static InteractionResultHolder<ItemStack> tryStartLighting(Level level, Player player, InteractionHand usedHand) {
        ItemStack mine = player.getItemInHand(usedHand);
        ItemStack theirs = player.getItemInHand(other(usedHand));

        // The pair is recognised in either hand order.
        boolean pair = (isUnlit(mine) && isLighter(theirs)) || (isLighter(mine) && isUnlit(theirs));
        if (!pair) return InteractionResultHolder.pass(mine);

        // Wetness is checked only once a pair is confirmed. The message is sent from the server
        // alone.
        if (tooWet(player)) {
            if (!level.isClientSide) player.displayClientMessage(Component.translatable("message.evrolio.too_wet"), true);
            return InteractionResultHolder.fail(mine); // nothing happens
        }

        if (!level.isClientSide) {
            // The lid is shut before the windup so that tick 11's open sound matches its state.
            LighterItem.setOpen(isLighter(mine) ? mine : theirs, false); // the lid is shut for the windup
        }
        // Use starts on both sides so that the client and server hold timers agree.
        player.startUsingItem(usedHand);
        return InteractionResultHolder.consume(mine);
    }

    /** Set or clear the flame on whichever hands hold lighters. */
    private static void setFlame(LivingEntity living, boolean on) {
        for (InteractionHand h : InteractionHand.values()) {
            ItemStack s = living.getItemInHand(h);
            if (isLighter(s)) LighterItem.setFlame(s, on);
        }
    }

    /**
     * One tick of the windup at the given elapsed tick: plays the sound sequence and shows the
     * flame from tick 16 to tick 32. Server side only.
     */
    public static void tickLighting(Level level, LivingEntity living, int elapsed) {
        if (level.isClientSide) return;
        // Only exact tick values fire, so each sound plays at most once per windup. The flame is
        // shown for 16 ticks, from 16 to 32.
        switch (elapsed) {
            case 11 -> play(level, living, ModSounds.LIGHTER_OPEN.get(), 0.7F, pitch(level, 1.0F, 0.06F));
            case 16 -> { // the strike: flame lands
                play(level, living, ModSounds.LIGHTER_STRIKE.get(), 0.6F, pitch(level, 1.0F, 0.08F));
                setFlame(living, true); // show the flame from here on
            }
            case 17 -> play(level, living, ModSounds.LIGHTER_FLAME.get(), 0.45F, 1.0F);
            case 26 -> play(level, living, ModSounds.CIG_LIGHT.get(), 0.55F, pitch(level, 1.0F, 0.06F)); // flame touches paper
            case 32 -> setFlame(living, false);
            case 35 -> play(level, living, ModSounds.LIGHTER_CLOSE.get(), 0.6F, pitch(level, 1.0F, 0.06F));
            default -> { }
        }
    }

    /**
     * Ends the windup: damages the lighter by one, turns one unlit cigarette into a lit one in its
     * hand and puts the rest of the unlit stack back into the inventory. Returns the stack that
     * stays in the used hand.
     */
    public static ItemStack finishLighting(Level level, LivingEntity living, InteractionHand usedHand, ItemStack used) {
        if (level.isClientSide || !(living instanceof Player player)) return used;

        // Determine which hand holds the unlit cig vs the lighter.
        InteractionHand cigHand = isUnlit(player.getItemInHand(usedHand)) ? usedHand : other(usedHand);
        InteractionHand lighterHand = other(cigHand);

        ItemStack cig = player.getItemInHand(cigHand);
        ItemStack lighter = player.getItemInHand(lighterHand);
        // Either stack may have changed during the 46-tick hold. In that case nothing is charged
        // or converted.
        if (!isUnlit(cig) || !isLighter(lighter)) return used; // pair changed mid-use: no-op

        // Kill the flame and take one point of durability from the lighter.
        LighterItem.setFlame(lighter, false);
        // The lighter is charged in its own hand's slot, so it breaks there when durability runs
        // out.
        lighter.hurtAndBreak(1, player, LivingEntity.getSlotForHand(lighterHand));

        // Build the lit cigarette for the cig's hand; the rest of the unlit stack goes back to the inventory.
        ItemStack lit = new ItemStack(ModItems.LIT_CIGARETTE.get());
        // The copy leaves the held stack untouched. rest holds count - 1, so it is empty for a
        // single cigarette.
        ItemStack rest = cig.copy();
        rest.shrink(1); // the consumed count

        // The returned stack replaces the used hand, so only the cigarette hand may receive lit by
        // return.
        if (cigHand == usedHand) {
            // Finishing the use in the cig's own slot: returning `lit` lands in cigHand via
            // finishUsingItem; carry the extras manually. The lit one goes into the hand first, so
            // the extras cannot merge back into the stack that is being replaced.
            player.setItemInHand(cigHand, lit);
            if (!rest.isEmpty()) player.getInventory().placeItemBackInInventory(rest);
            return lit;
        } else {
            // Lighter hand is the one using. Swap the lit cig into cigHand directly, then return
            // `used` (the lighter) unchanged.
            player.setItemInHand(cigHand, lit);
            if (!rest.isEmpty()) player.getInventory().placeItemBackInInventory(rest);
            return used;
        }
    }

    // ---- the exhale cloud (server; relayed to other clients via the particle) ---

    private static final String TAG_EXHALE = "evrolio_exhale";
    private static final String TAG_EXHALE_POWER = "evrolio_exhale_power";

    public static void startExhale(Player player, float power) {
        CompoundTag d = player.getPersistentData();
        // Power 0 gives a 22-tick plume and power 1 gives 40 ticks.
        d.putInt(TAG_EXHALE, 22 + Math.round(18F * power)); // ~1.1-2.0s plume
        d.putFloat(TAG_EXHALE_POWER, power);
        // The exhale, pitched slightly low.
        play(player.level(), player, ModSounds.EXHALE.get(), 0.45F + 0.2F * power, pitch(player.level(), 0.95F, 0.1F));
    }

    private static final String TAG_STRIKE_IN = "evrolio_strike_in";

    /** Schedule the lighter's strike sound {@code ticks} from now. */
    public static void scheduleStrike(Player player, int ticks) {
        // Scheduling again overwrites any strike still pending.
        player.getPersistentData().putInt(TAG_STRIKE_IN, ticks);
    }

    /** Server tick: intoxication, the exhale plume and the scheduled strike sound. */
    public static void serverTick(Player player) {
        Intoxication.serverTick(player);
        CompoundTag d = player.getPersistentData();

        if (d.contains(TAG_EXHALE)) {
            int left = d.getInt(TAG_EXHALE);
            // The plume counts down to 0. The tags are removed at 0, or right away when the level
            // is not a ServerLevel.
            if (left > 0 && player.level() instanceof ServerLevel sl) {
                d.putInt(TAG_EXHALE, left - 1);
                emitPlume(sl, player, left, d.getFloat(TAG_EXHALE_POWER));
            } else {
                d.remove(TAG_EXHALE);
                d.remove(TAG_EXHALE_POWER);
            }
        }

        if (d.contains(TAG_STRIKE_IN)) {
            // For example, a stored 4 plays the strike on the fourth call, passing through 3, 2
            // and 1.
            int left = d.getInt(TAG_STRIKE_IN) - 1;
            if (left <= 0) {
                d.remove(TAG_STRIKE_IN);
                play(player.level(), player, ModSounds.LIGHTER_STRIKE.get(), 0.55F, pitch(player.level(), 1.0F, 0.08F));
            } else {
                d.putInt(TAG_STRIKE_IN, left);
            }
        }
    }

    private Smoking() {}

    /** Emit smoke puffs from the mouth along the look direction: two per tick while the plume is
     *  young, then one. */
    private static void emitPlume(ServerLevel level, Player player, int left, float power) {
        Vec3 look = player.getLookAngle();
        Vec3 mouth = player.getEyePosition().add(look.scale(0.36)).add(0.0, -0.17, 0.0); // at the mouth
        // In a 40-tick plume, ticks with 40 down to 15 left emit two puffs and the last 14 emit
        // one.
        int puffs = left > 14 ? 2 : 1;
        for (int i = 0; i < puffs; i++) {
            // Speed ranges from 0.028 up to 0.028 + 0.030 * (0.6 + power). At power 1 that is at
            // most 0.076.
            double s = 0.028 + level.random.nextDouble() * 0.030 * (0.6 + power); // gentle whiff
            double vx = look.x * s + (level.random.nextDouble() - 0.5) * 0.014;
            double vy = look.y * s + 0.004 + (level.random.nextDouble() - 0.5) * 0.008; // hang in the still air
            double vz = look.z * s + (level.random.nextDouble() - 0.5) * 0.014;
            // Count 0: the offsets are sent as the particle's velocity.
            level.sendParticles(ModParticles.SMOKE.get(), mouth.x, mouth.y, mouth.z,
                    0, vx, vy, vz, 1.0);
        }
    }
}
