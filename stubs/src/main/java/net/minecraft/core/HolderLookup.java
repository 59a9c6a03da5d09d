// Stand-in for Minecraft's HolderLookup: only the Provider type the saved data passes along.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
