// Stand-in for Minecraft's Gui: the HUD and its layers.
package net.minecraft.client.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.resources.ResourceLocation;

public class Gui {
    private final ChatComponent chat = new ChatComponent();
    /** The GUI layers registered by RegisterGuiLayersEvent, in drawing order. */
    public final Map<ResourceLocation, LayeredDraw.Layer> layers = new LinkedHashMap<>();

    public ChatComponent getChat() { return chat; }
}
