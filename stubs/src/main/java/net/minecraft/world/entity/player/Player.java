// Stand-in for Minecraft's Player: the inventory, food and messages.
package net.minecraft.world.entity.player;

import java.util.Map;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory;
    private final FoodData foodData;

    /** The server and client player of the one person share the inventory, food and effects. */
    protected Player(Level level, Inventory inventory, FoodData foodData, Map<MobEffect, MobEffectInstance> effects) {
        super(level, effects);
        this.inventory = inventory;
        this.foodData = foodData;
        setPos(0.5, 0.0, 0.5);
    }

    public Inventory getInventory() { return inventory; }

    public FoodData getFoodData() { return foodData; }

    @Override
    public float getEyeHeight() { return 1.62F; }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    /** The action bar (overlay true) or chat; the stand-in prints one line (once, from the server). */
    public void displayClientMessage(Component message, boolean overlay) {
        Main.print((overlay ? "actionbar: " : "chat: ") + message.getString());
    }

    /** Ticks every inventory stack's inventoryTick (in the game, Inventory.tick). */
    protected void tickInventory() {
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            int slot = i < inventory.items.size() ? i : 40;
            ItemStack s = inventory.getItem(slot);
            if (!s.isEmpty()) s.getItem().inventoryTick(s, level, this, slot, slot == inventory.selected);
        }
    }

    @Override
    public void tick() {
        super.tick();
        tickInventory();
    }
}
