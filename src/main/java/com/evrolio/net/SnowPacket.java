/*
 * Carries the snow on/off flag and intensity from server to client, encoded by CODEC as a boolean
 * then a float in that order, and passes both to SnowClient.set on the client's main thread.
 */
package com.evrolio.net;

import com.evrolio.EvroLio;
import com.evrolio.client.SnowClient;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server → client: "it's snowing at intensity X" (or stop). */
public record SnowPacket(boolean active, float intensity) implements CustomPacketPayload {

    public static final Type<SnowPacket> TYPE = new Type<>(EvroLio.id("snow"));
    public static final StreamCodec<ByteBuf, SnowPacket> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, SnowPacket::active,
            ByteBufCodecs.FLOAT, SnowPacket::intensity,
            SnowPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SnowPacket p, IPayloadContext ctx) {
        // enqueueWork moves the update off the network thread that decoded the packet and onto the
        // main game thread.
        ctx.enqueueWork(() -> SnowClient.set(p.active, p.intensity));
    }
}
