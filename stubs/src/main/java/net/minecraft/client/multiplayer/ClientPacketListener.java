// Stand-in for Minecraft's ClientPacketListener: sends the player's commands to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;

public class ClientPacketListener {
    private final Minecraft minecraft;

    public ClientPacketListener(Minecraft minecraft) { this.minecraft = minecraft; }

    /** Runs the command (without the slash) on the server as the player. */
    public void sendCommand(String command) { minecraft.runServerCommand(command); }
}
