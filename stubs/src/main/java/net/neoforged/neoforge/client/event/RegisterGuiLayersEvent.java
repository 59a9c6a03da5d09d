// Stand-in for NeoForge's RegisterGuiLayersEvent.
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterGuiLayersEvent extends Event {
    private final Map<ResourceLocation, LayeredDraw.Layer> layers;

    public RegisterGuiLayersEvent(Map<ResourceLocation, LayeredDraw.Layer> layers) { this.layers = layers; }

    /**
     * A repeated id replaces the old layer here; NeoForge throws.
     */
    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) { layers.put(id, layer); }
}
