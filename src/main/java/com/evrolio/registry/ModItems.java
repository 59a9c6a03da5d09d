/*
 * Declares the mod's items and its single creative tab through two deferred registers in the
 * evrolio namespace. Each item is built lazily by its supplier when the item registry fires. The
 * holders, and the tab that reads them, can be used only after ITEMS and TABS are registered and
 * their events have run. The tab's icon and contents are suppliers for the same reason: they call
 * get() only when the tab is shown, not while this class initialises.
 */
package com.evrolio.registry;

import com.evrolio.item.BottleItem;
import com.evrolio.item.CigaretteItem;
import com.evrolio.item.LighterItem;
import com.evrolio.item.LitCigaretteItem;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(BuiltInRegistries.ITEM, "evrolio");

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "evrolio");

    public static final DeferredHolder<Item, Item> CIGARETTE = ITEMS.register(
            "cigarette", () -> new CigaretteItem(new Item.Properties()));

    /**
     * A lit cigarette never stacks, so every one is its own ItemStack.
     */
    public static final DeferredHolder<Item, Item> LIT_CIGARETTE = ITEMS.register(
            "lit_cigarette", () -> new LitCigaretteItem(new Item.Properties().stacksTo(1)));

    /**
     * The butt has no behaviour of its own and is a plain Item.
     */
    public static final DeferredHolder<Item, Item> CIGARETTE_BUTT = ITEMS.register(
            "cigarette_butt", () -> new Item(new Item.Properties()));

    /**
     * The lighter is damageable, with a maximum damage of 128.
     */
    public static final DeferredHolder<Item, Item> LIGHTER = ITEMS.register(
            "lighter", () -> new LighterItem(new Item.Properties().durability(128)));

    /**
     * All three drinks share BottleItem, stack to one, and differ only by the Kind passed in.
     */
    public static final DeferredHolder<Item, Item> BEER = ITEMS.register(
            "beer", () -> new BottleItem(new Item.Properties().stacksTo(1), BottleItem.Kind.BEER));
    public static final DeferredHolder<Item, Item> VODKA = ITEMS.register(
            "vodka", () -> new BottleItem(new Item.Properties().stacksTo(1), BottleItem.Kind.VODKA));
    public static final DeferredHolder<Item, Item> JAGERMEISTER = ITEMS.register(
            "jagermeister", () -> new BottleItem(new Item.Properties().stacksTo(1), BottleItem.Kind.JAGER));

    /** Creative tab listing every item of the mod. */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.evrolio"))
                    .icon(() -> new ItemStack(LIGHTER.get()))
                    .displayItems((params, out) -> {
                        // Items appear in the tab in the order they are accepted here. The lit
                        // cigarette and the butt are included, so both can be taken directly from
                        // the tab.
                        out.accept(CIGARETTE.get());
                        out.accept(LIGHTER.get());
                        out.accept(LIT_CIGARETTE.get());
                        out.accept(CIGARETTE_BUTT.get());
                        out.accept(BEER.get());
                        out.accept(VODKA.get());
                        out.accept(JAGERMEISTER.get());
                    })
                    .build());

    private ModItems() {
    }
}
