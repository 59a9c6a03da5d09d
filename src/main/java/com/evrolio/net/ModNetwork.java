package com.evrolio.net;

import com.evrolio.EvroLio;

import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    private static final String PROTOCOL = "1";

    /**
     * Both sides accept a peer only if its PROTOCOL string is identical.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            EvroLio.id("main"), () -> PROTOCOL,
            PROTOCOL::equals, PROTOCOL::equals);

    public static void init() {
        // Id 0; each added message needs its own unused id.
        CHANNEL.registerMessage(0, SnowPacket.class, SnowPacket::encode, SnowPacket::decode, SnowPacket::handle);
    }

    private ModNetwork() {
    }
}
