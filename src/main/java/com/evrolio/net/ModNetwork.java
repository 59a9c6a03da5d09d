/*
 * Registers the mod's network payloads when the mod event bus fires the payload-handler event: one
 * snow packet, sent only toward clients, under protocol version "1".
 */
package com.evrolio.net;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

@EventBusSubscriber(modid = "evrolio", bus = EventBusSubscriber.Bus.MOD)
public final class ModNetwork {
    private static final String PROTOCOL = "1";

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent e) {
        // SnowPacket.TYPE and SnowPacket.CODEC must match what the sender uses.
        e.registrar(PROTOCOL).playToClient(SnowPacket.TYPE, SnowPacket.CODEC, SnowPacket::handle);
    }

    private ModNetwork() {
    }
}
