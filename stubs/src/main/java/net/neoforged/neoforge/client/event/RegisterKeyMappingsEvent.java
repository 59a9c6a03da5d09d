// Stand-in for NeoForge's RegisterKeyMappingsEvent.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> keys;

    public RegisterKeyMappingsEvent(List<KeyMapping> keys) { this.keys = keys; }

    public void register(KeyMapping key) { keys.add(key); }
}
