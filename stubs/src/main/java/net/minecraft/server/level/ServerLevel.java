// Stand-in for Minecraft's ServerLevel: the integrated server's overworld, its players, dropped
// items and saved data.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Runs the overworld in miniature: unlike the game's ServerLevel, sendParticles draws straight
 * into the client level instead of sending packets and returns the particles drawn, not players
 * reached, and each tick advances day time even where the game's daylight rule would hold it.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<Entity> entities = new ArrayList<>();
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, LevelData data, Path dataDir) {
        super(data, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataDir);
    }

    @Override
    public List<ServerPlayer> players() { return players; }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public List<Entity> getEntities() { return entities; }

    /** Count 0 sends one particle with the offsets times speed as its velocity. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        Level client = Minecraft.getInstance().level;
        if (client == null) return 0;
        if (count == 0) {
            client.addParticle(type, x, y, z, dx * speed, dy * speed, dz * speed);
            return 1;
        }
        for (int i = 0; i < count; i++) {
            client.addParticle(type, x + random.nextGaussian() * dx, y + random.nextGaussian() * dy,
                    z + random.nextGaussian() * dz, random.nextGaussian() * speed, random.nextGaussian() * speed,
                    random.nextGaussian() * speed);
        }
        return count;
    }

    public void tick() {
        data.gameTime++;
        data.dayTime++;
        for (ServerPlayer p : new ArrayList<>(players)) {
            p.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
        }
        for (Entity e : new ArrayList<>(entities)) e.tick();
        entities.removeIf(Entity::isRemoved);
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }
}
