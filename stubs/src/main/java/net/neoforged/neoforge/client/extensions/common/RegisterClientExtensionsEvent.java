// Stand-in for NeoForge's RegisterClientExtensionsEvent.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;

public class RegisterClientExtensionsEvent extends Event {
    public void registerItem(IClientItemExtensions extensions, Item... items) {
        // Repeats overwrite here; NeoForge throws.
        for (Item item : items) IClientItemExtensions.REGISTERED.put(item, extensions);
    }
}
