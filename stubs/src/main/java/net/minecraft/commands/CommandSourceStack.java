// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, with what permission.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final ServerLevel level;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, ServerLevel level, int permissionLevel) {
        this.player = player;
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel getLevel() { return level; }
    public ServerPlayer getPlayer() { return player; }
    public Entity getEntity() { return player; }
    public boolean hasPermission(int level) { return permissionLevel >= level; }

    /** Shown unless the world's sendCommandFeedback rule is off. */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        // allowLogging is ignored; Minecraft also broadcasts the message to operators and the log
        // when it is true.
        if (level == null || level.getLevelData().gameRules.sendCommandFeedback) Main.print(message.get().getString());
    }
}
