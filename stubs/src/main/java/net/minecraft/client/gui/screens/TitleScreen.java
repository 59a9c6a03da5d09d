// Stand-in for Minecraft's TitleScreen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    /**
     * A fixed literal title; the game's title screen uses a translated one.
     */
    public TitleScreen() { super(Component.literal("Title screen")); }
}
