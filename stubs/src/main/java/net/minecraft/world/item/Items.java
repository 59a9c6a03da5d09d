// Stand-in for Minecraft's Items: the vanilla items the mod and the host's commands name.
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item GLASS_BOTTLE = new Item(new Item.Properties());
    public static final Item GUNPOWDER = new Item(new Item.Properties());
    public static final Item FLINT_AND_STEEL = new FlintAndSteelItem(new Item.Properties().durability(64));

    private Items() {}
}
