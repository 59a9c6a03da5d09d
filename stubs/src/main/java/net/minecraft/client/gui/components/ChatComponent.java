// Stand-in for Minecraft's ChatComponent: the chat shown on screen (the stand-in prints instead).
package net.minecraft.client.gui.components;

public class ChatComponent {
    public void clearMessages(boolean clearSentMsgHistory) { }
}
