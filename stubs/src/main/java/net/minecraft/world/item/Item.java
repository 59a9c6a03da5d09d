// Stand-in for Minecraft's Item, with the NeoForge item extension hooks the mod overrides.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;

    public Item(Properties properties) {
        this.maxDamage = properties.maxDamage;
        this.maxStackSize = properties.maxDamage > 0 ? 1 : properties.maxStackSize;
    }

    @Override
    public Item asItem() { return this; }

    public int getMaxStackSize() { return maxStackSize; }

    public int getMaxDamage() { return maxDamage; }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath();
    }

    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Always passes here; Minecraft's Item also starts eating when the stack has food
        // properties.
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.NONE; }

    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 0; }

    public void onUseTick(Level level, LivingEntity living, ItemStack stack, int remainingUseDuration) {
    }

    /**
     * Returns the stack untouched; Minecraft's version consumes it when it is food.
     */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity living) { return stack; }

    public void releaseUsing(ItemStack stack, Level level, LivingEntity living, int timeLeft) {
    }

    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    }

    public boolean isValidRepairItem(ItemStack stack, ItemStack repairCandidate) { return false; }

    public boolean isBarVisible(ItemStack stack) { return stack.isDamaged(); }

    public int getBarWidth(ItemStack stack) {
        return Math.round(13.0F - stack.getDamageValue() * 13.0F / stack.getMaxDamage());
    }

    public int getBarColor(ItemStack stack) {
        float f = Math.max(0.0F, (stack.getMaxDamage() - (float) stack.getDamageValue()) / stack.getMaxDamage());
        return Mth.hsvToRgb(f / 3.0F, 1.0F, 1.0F);
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
    }

    /** NeoForge: whether swapping old for now plays the re-equip animation. */
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return slotChanged || oldStack.getItem() != newStack.getItem();
    }

    /** NeoForge: called each tick of a dropped item; true skips the normal update. */
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) { return false; }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? super.toString() : id.toString();
    }

    /** What a tooltip may look up. */
    public interface TooltipContext {
        /**
         * Declares no lookups, unlike Minecraft's TooltipContext, which offers registries, tick
         * rate and map data.
         */
        TooltipContext EMPTY = new TooltipContext() { };
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;

        public Properties stacksTo(int size) {
            this.maxStackSize = size;
            return this;
        }

        public Properties durability(int damage) {
            this.maxDamage = damage;
            return this;
        }
    }
}
