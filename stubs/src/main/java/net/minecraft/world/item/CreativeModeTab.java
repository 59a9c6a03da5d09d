// Stand-in for Minecraft's CreativeModeTab: a titled list of items.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Builder b) {
        this.title = b.title;
        this.generator = b.generator;
    }

    public static Builder builder() { return new Builder(); }

    public Component getDisplayName() { return title; }

    /** Runs the tab's generator and returns its items in order. */
    public List<ItemStack> getDisplayItems() {
        List<ItemStack> out = new ArrayList<>();
        // Runs the generator again on every call and keeps duplicate stacks, unlike Minecraft,
        // which returns contents built beforehand and throws when a tab adds the same stack twice.
        generator.accept(new ItemDisplayParameters(), (stack) -> out.add(stack));
        return out;
    }

    public static class ItemDisplayParameters {
    }

    public interface Output {
        void accept(ItemStack stack);

        default void accept(ItemLike item) { accept(new ItemStack(item)); }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component title = Component.empty();
        private DisplayItemsGenerator generator = (p, o) -> { };

        public Builder title(Component title) { this.title = title; return this; }
        /** Nothing is drawn, so the icon is not kept. */
        public Builder icon(Supplier<ItemStack> icon) { return this; }
        public Builder displayItems(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }
}
