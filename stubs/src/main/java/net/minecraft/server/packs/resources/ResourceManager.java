// Stand-in for Minecraft's ResourceManager: finds assets by id.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Optional<Resource> getResource(ResourceLocation id);

    List<Resource> getResourceStack(ResourceLocation id);

    Set<String> getNamespaces();
}
