// Stand-in for NeoForge's PayloadRegistrar: records each payload type with its codec and handler.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Unlike NeoForge, only to-client payloads can be registered, and the version is only logged,
 * never negotiated with the other side.
 */
public class PayloadRegistrar {
    /** Server-to-client payloads by type id. */
    public static final Map<CustomPacketPayload.Type<?>, Registration<?>> TO_CLIENT = new HashMap<>();

    private final String version;

    public PayloadRegistrar(String version) { this.version = version; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (TO_CLIENT.putIfAbsent(type, new Registration<>(codec, handler)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        }
        ModList.get().logRegistered("payload", type.id() + " (to client, version " + version + ")");
        return this;
    }

    public record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                              IPayloadHandler<T> handler) {
    }
}
