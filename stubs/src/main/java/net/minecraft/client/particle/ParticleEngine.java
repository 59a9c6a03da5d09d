// Stand-in for Minecraft's ParticleEngine: makes particles with the registered providers (their
// sprites read from particles/<name>.json) and ticks them until they are removed.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
    private static final ResourceLocation PARTICLE_ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/particles.png");

    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new IdentityHashMap<>();
    private final Map<ParticleType<?>, SpriteList> spriteSets = new IdentityHashMap<>();
    private final Map<Particle, ParticleType<?>> particles = new LinkedHashMap<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        SpriteList sprites = new SpriteList();
        spriteSets.put(type, sprites);
        providers.put(type, registration.create(sprites));
    }

    /** The registered particle types. */
    public Iterable<ParticleType<?>> registeredTypes() { return providers.keySet(); }

    /** Reads each registered type's sprite list; part of the resource reload. */
    public void reload(ResourceManager rm) {
        TextureAtlas atlas = new TextureAtlas(PARTICLE_ATLAS);
        for (Map.Entry<ParticleType<?>, SpriteList> e : spriteSets.entrySet()) {
            ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(e.getKey());
            e.getValue().sprites.clear();
            if (id == null) continue;
            for (Resource res : rm.getResource(ResourceLocation.fromNamespaceAndPath(id.getNamespace(),
                    "particles/" + id.getPath() + ".json")).stream().toList()) {
                try (Reader r = res.openAsReader()) {
                    for (JsonElement t : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("textures")) {
                        e.getValue().sprites.add(atlas.getSprite(ResourceLocation.parse(t.getAsString())));
                    }
                } catch (Exception ex) {
                    throw new IllegalStateException("Cannot read the particle definition of " + id, ex);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, double x, double y, double z,
                                                              double vx, double vy, double vz) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        if (provider == null || Minecraft.getInstance().level == null) return null;
        Particle p = provider.createParticle(options, Minecraft.getInstance().level, x, y, z, vx, vy, vz);
        // Minecraft queues new particles until the next tick and caps each render type at 16384,
        // dropping the oldest; this stub adds at once, uncapped.
        if (p != null) particles.put(p, options.getType());
        return p;
    }

    public void tick() {
        for (Particle p : new ArrayList<>(particles.keySet())) {
            p.tick();
            if (!p.isAlive()) particles.remove(p);
        }
    }

    public void clearParticles() { particles.clear(); }

    /** The live particles, in the order they were made. */
    public List<Particle> particles() { return new ArrayList<>(particles.keySet()); }

    /** Live particles by type id. */
    public Map<String, Integer> countByType() {
        Map<String, Integer> out = new HashMap<>();
        particles.values().forEach(t -> out.merge(String.valueOf(BuiltInRegistries.PARTICLE_TYPE.getKey(t)), 1, Integer::sum));
        return out;
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    private static final class SpriteList implements SpriteSet {
        final List<TextureAtlasSprite> sprites = new ArrayList<>();

        @Override
        public TextureAtlasSprite get(RandomSource random) {
            // An empty list gives null here; Minecraft's sprite set picks with nextInt(size) and
            // so throws when empty.
            return sprites.isEmpty() ? null : sprites.get(random.nextInt(sprites.size()));
        }
    }
}
