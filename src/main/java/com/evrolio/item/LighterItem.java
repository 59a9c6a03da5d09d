package com.evrolio.item;

import com.evrolio.SmokeConfig;
import com.evrolio.registry.ModComponents;
import com.evrolio.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.FlintAndSteelItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** The reusable lighter. Used alone it toggles its lid ({@link com.evrolio.registry.ModComponents#OPEN});
 *  held next to an unlit cigarette it runs the shared lighting windup in {@link Smoking}. */
public class LighterItem extends FlintAndSteelItem {

    public LighterItem(Properties props) { super(props); }

    // ---- component accessors (static so the client HUD/arm-pose code can reuse them) --

    public static boolean isOpen(ItemStack stack) {
        // A missing OPEN component reads as closed, so a new lighter starts shut.
        return stack.getOrDefault(ModComponents.OPEN.get(), false);
    }

    /**
     * Closing removes the component rather than storing false, so a closed lighter carries no OPEN
     * component at all, the same as one never opened.
     */
    public static void setOpen(ItemStack stack, boolean open) {
        if (open) stack.set(ModComponents.OPEN.get(), true);
        else stack.remove(ModComponents.OPEN.get());
    }

    public static boolean hasFlame(ItemStack stack) {
        return stack.getOrDefault(ModComponents.FLAME.get(), false);
    }

    public static void setFlame(ItemStack stack, boolean flame) {
        if (flame) stack.set(ModComponents.FLAME.get(), true);
        else stack.remove(ModComponents.FLAME.get());
    }

    // ---- custom hold-to-light ------------------------------------------------------
    // Tap = toggle the lid open/closed; next to an unlit cigarette, hold to light it.

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity living, int timeLeft) {
        // Clearing on release means letting go mid-windup, before tickLighting clears it at tick
        // 32, never leaves the flame showing.
        if (!level.isClientSide) setFlame(stack, false); // release kills the flame
    }

    /** With an unlit cigarette in the other hand, PASS (so {@code use()} can start lighting) unless
     *  the clicked block is an unlit lightable block; otherwise behave like flint and steel. */
    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        // A null player falls straight through to plain flint-and-steel behaviour.
        Player player = ctx.getPlayer();
        if (player != null) {
            ItemStack other = player.getItemInHand(Smoking.other(ctx.getHand()));
            var state = ctx.getLevel().getBlockState(ctx.getClickedPos());
            // Lightable means the block has a LIT property that is currently false. Such a block
            // takes priority over the cigarette in the other hand.
            boolean lightable = state.hasProperty(BlockStateProperties.LIT)
                    && !state.getValue(BlockStateProperties.LIT);
            // PASS here makes the game go on to call use(), which starts the lighting windup.
            if (Smoking.isUnlit(other) && !lightable) return InteractionResult.PASS;
        }
        return super.useOn(ctx);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        // Lighting an unlit cigarette in the other hand takes priority over toggling the lid.
        InteractionResultHolder<ItemStack> light = Smoking.tryStartLighting(level, player, usedHand);
        // Both CONSUME (windup started) and FAIL (too wet) stop here, so a wet player holding the
        // pair never toggles the lid.
        if (light.getResult() != InteractionResult.PASS) return light;

        // Lone-lighter toggle: flip the lid (server side).
        ItemStack stack = player.getItemInHand(usedHand);
        // The lid state and its sounds change only on the server. The client still reaches the
        // consume below.
        if (!level.isClientSide) {
            boolean open = !isOpen(stack);
            // Only opening is refused when wet. Closing always goes through.
            if (open && Smoking.tooWet(player)) {
                player.displayClientMessage(Component.translatable("message.evrolio.too_wet"), true);
                return InteractionResultHolder.fail(stack);
            }
            setOpen(stack, open);
            if (open) {
                // Opening plays the lid sound; the strike sound follows 4 ticks later.
                Smoking.play(level, player, ModSounds.LIGHTER_OPEN.get(), 0.7F, Smoking.pitch(level, 1.0F, 0.06F));
                // serverTick counts this down by one per tick and plays the strike when it reaches
                // 0. A value of 4 fires on the fourth server tick after opening.
                Smoking.scheduleStrike(player, 4); // a beat after the lid opens
            } else {
                Smoking.play(level, player, ModSounds.LIGHTER_CLOSE.get(), 0.6F, Smoking.pitch(level, 1.0F, 0.06F));
            }
        }
        // Consume the use either way.
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.NONE; }

    /**
     * A full 46-tick hold ends in finishUsingItem. Releasing earlier ends in releaseUsing instead.
     */
    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return Smoking.LIGHT_TICKS; }

    @Override
    public void onUseTick(Level level, LivingEntity living, ItemStack stack, int remainingUseDuration) {
        // Turns the countdown into elapsed ticks. For example, 30 remaining gives elapsed 16, the
        // strike tick.
        Smoking.tickLighting(level, living, Smoking.LIGHT_TICKS - remainingUseDuration);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity living) {
        return Smoking.finishLighting(level, living, living.getUsedItemHand(), stack);
    }

    // ---- flame upkeep / fuel / auto-close -------------------------------------------

    /** Per-tick upkeep while the lighter is in a player's inventory: clear a stale flame, close the
     *  lid when it leaves the hand (or in the rain, if configured), and drain durability while held
     *  open. Server side only. */
    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Upkeep runs only on the server and only for players.
        if (level.isClientSide || !(entity instanceof Player player)) return;

        // The flame only lasts while the player is using an item.
        if (hasFlame(stack) && !player.isUsingItem()) setFlame(stack, false);

        if (!isOpen(stack)) return; // nothing more to do for a closed lighter

        // This compares identity, so a different lighter in either hand does not keep this one
        // open.
        boolean inHand = player.getMainHandItem() == stack || player.getOffhandItem() == stack;
        // The config check covers water too. With EXTINGUISH_IN_RAIN off, an open lighter held in
        // water stays open here.
        if (!inHand || (SmokeConfig.EXTINGUISH_IN_RAIN.get() && Smoking.tooWet(player))) {
            setOpen(stack, false); // lid auto-shuts when not in your hand (or in the rain)
            Smoking.play(level, player, ModSounds.LIGHTER_CLOSE.get(), 0.4F, 1.0F); // soft
            return;
        }
        // Fuel drains straight off the durability bar: one point per 80 ticks held open.
        if (player.tickCount % 80 == 0) {
            // Durability is charged to the hand that holds this stack. At 20 ticks a second, one
            // point is taken every 4 seconds. Because the counter is the player's tickCount, the
            // first point can come less than 80 ticks after opening.
            EquipmentSlot handSlot = player.getMainHandItem() == stack
                    ? EquipmentSlot.MAINHAND
                    : EquipmentSlot.OFFHAND;
            // When the last point of durability is used up, the lighter breaks in that hand.
            stack.hurtAndBreak(1, player, handSlot);
        }
    }

    @Override
    public boolean isValidRepairItem(ItemStack stack, ItemStack repairCandidate) {
        // Gunpowder is accepted as repair material.
        return repairCandidate.is(Items.GUNPOWDER); // a field top-up
    }

    // ---- re-equip animation ---------------------------------------------------------

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack old, ItemStack now, boolean slotChanged) {
        return Smoking.needsReequip(old, now, slotChanged);
    }

    // ---- tooltip --------------------------------------------------------------------

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.evrolio.lighter")
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }
}
