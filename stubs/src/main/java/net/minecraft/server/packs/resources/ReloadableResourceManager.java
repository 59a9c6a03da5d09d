// Stand-in for Minecraft's ReloadableResourceManager: reads assets/<ns>/... from the classpath.
package net.minecraft.server.packs.resources;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.resources.ResourceLocation;

/**
 * Finds assets through the class loader under assets/<namespace>/<path> instead of the game's
 * resource packs, so stack order and namespaces follow the classpath, and a read failure throws
 * IllegalStateException.
 */
public class ReloadableResourceManager implements ResourceManager {
    private final ClassLoader loader = ReloadableResourceManager.class.getClassLoader();

    private static String path(ResourceLocation id) { return "assets/" + id.getNamespace() + "/" + id.getPath(); }

    @Override
    public Optional<Resource> getResource(ResourceLocation id) {
        URL url = loader.getResource(path(id));
        return url == null ? Optional.empty() : Optional.of(new Resource(url));
    }

    @Override
    public List<Resource> getResourceStack(ResourceLocation id) {
        List<Resource> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources(path(id)))) out.add(new Resource(url));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** The folders under assets/ in every classpath root that is a directory or a jar. */
    @Override
    public Set<String> getNamespaces() {
        Set<String> out = new TreeSet<>();
        try {
            for (URL url : Collections.list(loader.getResources("assets"))) {
                if ("file".equals(url.getProtocol())) {
                    String[] names = new File(url.toURI()).list();
                    if (names != null) Collections.addAll(out, names);
                } else if ("jar".equals(url.getProtocol())) {
                    try (var jar = ((java.net.JarURLConnection) url.openConnection()).getJarFile()) {
                        jar.stream().map(e -> e.getName().split("/"))
                                .filter(p -> p.length > 1 && p[0].equals("assets"))
                                .forEach(p -> out.add(p[1]));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
