/*
 * Unlit cigarette item that hands every stage of its lighting action to Smoking: starting on use,
 * a call per held tick with the elapsed count, and the finish, whose returned stack becomes the
 * held item. The use duration and the re-equip check also come from Smoking. A PASS result from
 * the start attempt makes the server show a lighter-needed message on the action bar.
 */
package com.evrolio.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * Unlit cigarette. Using it starts a 46-tick lighting action handled by
 * {@link Smoking}.
 */
public class CigaretteItem extends Item {

    public CigaretteItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // PASS means lighting could not start; tell the player a lighter is needed.
        InteractionResultHolder<ItemStack> r = Smoking.tryStartLighting(level, player, hand);
        // The message is sent from the server only, so it appears once. The true flag shows it
        // above the hotbar instead of in chat.
        if (r.getResult() == InteractionResult.PASS && !level.isClientSide) {
            player.displayClientMessage(Component.translatable("message.evrolio.need_lighter"), true);
        }
        return r;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.NONE;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return Smoking.LIGHT_TICKS;
    }

    @Override
    public void onUseTick(Level level, LivingEntity living, ItemStack stack, int remaining) {
        // remaining counts down from LIGHT_TICKS, so this passes ticks elapsed since lighting
        // began. It runs on both client and server.
        Smoking.tickLighting(level, living, Smoking.LIGHT_TICKS - remaining);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity living) {
        // The hand in use is passed along with the stack, and whatever Smoking returns replaces
        // the held item.
        return Smoking.finishLighting(level, living, living.getUsedItemHand(), stack);
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return Smoking.needsReequip(oldStack, newStack, slotChanged);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.evrolio.cigarette")
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }
}
