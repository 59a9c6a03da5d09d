// Stand-in for Minecraft's PreparableReloadListener: something that reloads with the resources.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    /** The stand-in reloads in one step, on the game thread. */
    void reload(ResourceManager manager);
}
