// Stand-in for Minecraft's Inventory: 36 slots (the first 9 the hotbar) and the off hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public int selected;

    public ItemStack getSelected() { return items.get(selected); }

    public int getContainerSize() { return items.size() + offhand.size(); }

    /** Slots 0-35 are the main inventory, 40 the off hand (as in the game). */
    public ItemStack getItem(int slot) {
        return slot < items.size() ? items.get(slot) : slot == 40 ? offhand.get(0) : ItemStack.EMPTY;
    }

    public void setItem(int slot, ItemStack stack) {
        if (slot < items.size()) items.set(slot, stack);
        else if (slot == 40) offhand.set(0, stack);
    }

    /** Merges into a matching stack (the selected slot, then the off hand, then the rest), then fills
     *  the first empty slot; what does not fit stays in stack. */
    public boolean add(ItemStack stack) {
        List<Integer> order = new ArrayList<>(List.of(selected, 40));
        for (int i = 0; i < items.size(); i++) order.add(i);
        for (int slot : order) {
            ItemStack s = getItem(slot);
            if (!stack.isEmpty() && !s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)
                    && s.getCount() < s.getMaxStackSize()) {
                int n = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                s.grow(n);
                stack.shrink(n);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.copy());
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }

    /** Puts the stack back into the inventory; the stand-in drops nothing when it is full. */
    public void placeItemBackInInventory(ItemStack stack) { add(stack); }
}
