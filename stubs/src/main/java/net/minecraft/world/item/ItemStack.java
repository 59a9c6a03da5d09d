// Stand-in for Minecraft's ItemStack: an item, a count, damage and data components.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    private int damage;
    /**
     * Holds only components set on this stack; a Minecraft stack also reports its item's default
     * components, such as max damage.
     */
    private final Map<DataComponentType<?>, Object> components = new IdentityHashMap<>();

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public boolean is(Item other) { return getItem() == other; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { if (this != EMPTY) this.count = count; }

    public void grow(int n) { setCount(count + n); }

    public void shrink(int n) { setCount(count - n); }

    public int getMaxStackSize() { return getItem().getMaxStackSize(); }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack c = new ItemStack(item, count);
        c.damage = damage;
        c.components.putAll(components);
        return c;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components) && a.damage == b.damage;
    }

    // ---- components

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T v = get(type);
        return v == null ? fallback : v;
    }

    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        return value == null ? (T) components.remove(type) : (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) { return (T) components.remove(type); }

    /** The components, for the host's inventory listing. */
    public Map<DataComponentType<?>, Object> getComponents() { return components; }

    // ---- damage

    public int getMaxDamage() { return getItem().getMaxDamage(); }
    public boolean isDamageableItem() { return getMaxDamage() > 0; }
    public boolean isDamaged() { return isDamageableItem() && damage > 0; }
    public int getDamageValue() { return damage; }
    /**
     * Clamps only at 0; Minecraft's setDamageValue also caps damage at the max damage.
     */
    public void setDamageValue(int damage) { this.damage = Math.max(0, damage); }

    /** Damages the stack; at its max damage it breaks and is emptied. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // Damages in any game mode with no enchantment check, unlike Minecraft, which skips
        // players with infinite materials and lets Unbreaking cancel damage.
        if (!isDamageableItem() || amount <= 0) return;
        setDamageValue(damage + amount);
        if (damage >= getMaxDamage()) {
            shrink(1);
            setDamageValue(0);
            if (isEmpty()) {
                entity.setItemInHand(slot == EquipmentSlot.MAINHAND ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND,
                        EMPTY);
            }
        }
    }

    // ---- item behaviour

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }

    public void onUseTick(Level level, LivingEntity living, int remaining) {
        getItem().onUseTick(level, living, this, remaining);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity living) {
        return getItem().finishUsingItem(this, level, living);
    }

    public void releaseUsing(Level level, LivingEntity living, int timeLeft) {
        getItem().releaseUsing(this, level, living, timeLeft);
    }

    public Component getHoverName() { return getItem().getName(this); }

    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        // Gives only the name and the item's own lines; Minecraft's tooltip also adds component
        // lines, such as enchantments, and with the advanced flag the id and durability.
        lines.add(getHoverName());
        getItem().appendHoverText(this, context, lines, flag);
        return lines;
    }

    public boolean isBarVisible() { return getItem().isBarVisible(this); }
    public int getBarWidth() { return getItem().getBarWidth(this); }
    public int getBarColor() { return getItem().getBarColor(this); }

    @Override
    public String toString() { return getCount() + " " + getItem(); }
}
