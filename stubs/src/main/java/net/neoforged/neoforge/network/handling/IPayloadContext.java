// Stand-in for NeoForge's IPayloadContext: what a payload handler is given.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** Runs the work on the game thread (for the client: on its next tick). */
    CompletableFuture<Void> enqueueWork(Runnable task);

    Player player();
}
