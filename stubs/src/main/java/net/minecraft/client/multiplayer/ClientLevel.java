// Stand-in for Minecraft's ClientLevel: the client's view of the one world.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel server;
    private final List<AbstractClientPlayer> players = new ArrayList<>();

    public ClientLevel(ServerLevel server) {
        super(server.getLevelData(), true);
        this.server = server;
    }

    @Override
    public List<AbstractClientPlayer> players() { return players; }

    /** The players and the dropped items the client sees. */
    public Iterable<Entity> entitiesForRendering() {
        List<Entity> out = new ArrayList<>(players);
        // Unlike Minecraft's, where entities reach the client through packets, this stub lists the
        // server level's entities directly for rendering.
        out.addAll(server.getEntities());
        return out;
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) {
        Minecraft.getInstance().particleEngine.createParticle(particle, x, y, z, vx, vy, vz);
    }
}
