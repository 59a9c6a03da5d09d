// Stand-in for NeoForge's IClientItemExtensions: an item's custom renderer and arm pose.
package net.neoforged.neoforge.client.extensions.common;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() { };

    /** The extensions registered by RegisterClientExtensionsEvent. */
    Map<Item, IClientItemExtensions> REGISTERED = new IdentityHashMap<>();

    static IClientItemExtensions of(ItemStack stack) { return REGISTERED.getOrDefault(stack.getItem(), DEFAULT); }

    /**
     * Null here, unlike NeoForge, whose default returns the game's built-in block entity item
     * renderer.
     */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return null; }

    default HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) { return null; }
}
