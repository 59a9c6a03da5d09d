// Stand-in for NeoForge's PacketDistributor: encodes a registered payload, decodes it and hands it
// to the client's handler (the stand-in's one client).
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Unlike NeoForge, which sends over the given player's connection, sendToPlayer ignores its player
 * argument, so sendToPlayersInDimension hands each payload to the one local client once per player
 * in the level.
 */
public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(payload);
        for (CustomPacketPayload p : payloads) deliver(p);
    }

    public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload,
                                                CustomPacketPayload... payloads) {
        for (ServerPlayer p : level.players()) sendToPlayer(p, payload, payloads);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload) {
        PayloadRegistrar.Registration<T> reg = (PayloadRegistrar.Registration<T>) PayloadRegistrar.TO_CLIENT.get(payload.type());
        if (reg == null) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " was not registered to be sent to the client");
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        reg.codec().encode(buf, payload);
        T decoded = reg.codec().decode(buf);
        Minecraft mc = Minecraft.getInstance();
        reg.handler().handle(decoded, new IPayloadContext() {
            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                CompletableFuture<Void> f = new CompletableFuture<>();
                mc.queueClientWork(() -> {
                    task.run();
                    f.complete(null);
                });
                return f;
            }

            @Override
            public Player player() { return mc.player; }
        });
    }
}
