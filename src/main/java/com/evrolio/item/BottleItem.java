/*
 * Drinkable bottle item whose behaviour is set by Kind: sip count, intoxication per sip and
 * opening sound. The first use marks the stack opened on the server and plays a cap sound, and
 * every use starts a 46-tick sip. Sound cues play at fixed ticks during the sip. When the sip
 * finishes, the server adds intoxication, decrements the SIPS component and replaces the bottle
 * with a glass bottle after the last sip. The durability bar and tooltip read the same SIPS value.
 */
package com.evrolio.item;

import com.evrolio.registry.ModComponents;
import com.evrolio.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * Shared bottle logic: the first use opens the bottle (crown or screw cap
 * sound), then each use is one sip taking ~2.3 seconds. The sip count is
 * server-authoritative and stored in a component; the last sip leaves an
 * empty glass bottle.
 */
public class BottleItem extends Item {

    /**
     * model is a model name, sips is the count in a full bottle, units is the intoxication added
     * per sip, and crownCap picks the crown or screw opening sound.
     */
    public enum Kind {
        BEER("beer", 4, 0.35f, true),
        VODKA("vodka", 6, 0.9f, false),
        JAGER("jager", 6, 0.75f, false);

        public final String model;
        public final int sips;
        public final float units;
        public final boolean crownCap;

        Kind(String model, int sips, float units, boolean crownCap) {
            this.model = model;
            this.sips = sips;
            this.units = units;
            this.crownCap = crownCap;
        }
    }

    private final Kind kind;

    /** Ticks one sip takes. */
    public static final int DRINK_TICKS = 46;

    public BottleItem(Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
    }

    public Kind kind() {
        return this.kind;
    }

    /**
     * The stack must hold a BottleItem or the cast throws. A stack without the SIPS component
     * counts as full.
     */
    public static int sips(ItemStack stack) {
        BottleItem b = (BottleItem) stack.getItem();
        return stack.getOrDefault(ModComponents.SIPS.get(), b.kind.sips);
    }

    public static boolean isOpened(ItemStack stack) {
        return stack.getOrDefault(ModComponents.OPENED.get(), false);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Opening happens only on the server and only once per stack, because the OPENED component
        // then stays true.
        if (!level.isClientSide && !isOpened(stack)) {
            stack.set(ModComponents.OPENED.get(), true);
            SoundEvent open = this.kind.crownCap
                    ? ModSounds.BOTTLE_OPEN_CROWN.get()
                    : ModSounds.BOTTLE_OPEN_SCREW.get();
            Smoking.play(level, player, open, 0.70f, Smoking.pitch(level, 1.0f, 0.06f));
        }

        // The click that opens the bottle also starts the first sip.
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    // No vanilla use animation; the bottle stays still in hand.
    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.NONE;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return DRINK_TICKS;
    }

    @Override
    public void onUseTick(Level level, LivingEntity living, ItemStack stack, int remaining) {
        if (level.isClientSide) return;

        // remaining counts down from 46, so remaining 28 gives elapsed 18 and the glug.
        int elapsed = DRINK_TICKS - remaining;
        // Sound cues at fixed points of the sip: glug, swallows, exhale.
        switch (elapsed) {
            case 18 -> Smoking.play(level, living, ModSounds.GLUG.get(),
                    0.55f, Smoking.pitch(level, 1.0f, 0.10f));
            case 24, 30, 36 -> Smoking.play(level, living, ModSounds.SWALLOW.get(),
                    0.60f, Smoking.pitch(level, 0.95f, 0.12f));
            case 40 -> Smoking.play(level, living, ModSounds.EXHALE.get(),
                    0.30f, Smoking.pitch(level, 0.85f, 0.10f));
            default -> {}
        }
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity living) {
        // Nothing happens on the client or for non-players: the stack comes back unchanged and no
        // sip is used.
        if (level.isClientSide || !(living instanceof Player player)) return stack;

        // For example, a fresh beer has 4 sips, so the first finish stores 3.
        int remaining = sips(stack) - 1;

        // Each sip adds its units. Four beer sips add 1.4 in total.
        Intoxication.add(player, this.kind.units);
        if (this.kind == Kind.BEER) {
            // Beer fills you a little.
            player.getFoodData().eat(1, 0.05f);
        }

        // The returned stack becomes the held item, which swaps the bottle for a glass one.
        if (remaining <= 0) {
            // Empty: hand back a glass bottle.
            return new ItemStack(Items.GLASS_BOTTLE);
        }

        stack.set(ModComponents.SIPS.get(), remaining);
        return stack;
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // The bar is hidden while the bottle is still full.
        return sips(stack) < this.kind.sips;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // The bar is 13 pixels wide at full. For example, beer at 3 of 4 sips gives 13 × 3 / 4 =
        // 9.75, which rounds to 10.
        return Math.round(13.0f * sips(stack) / this.kind.sips);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return switch (this.kind) {
            case BEER -> 0xD9922A;
            case VODKA -> 0xA9C6D8;
            case JAGER -> 0x5A7A3A;
        };
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Delegating here keeps bottles and cigarettes on the same re-equip rule.
        return Smoking.needsReequip(oldStack, newStack, slotChanged);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.evrolio.bottle", sips(stack))
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }
}
