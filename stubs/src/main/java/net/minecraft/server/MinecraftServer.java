// Stand-in for Minecraft's integrated server: one flat overworld under run/saves/<world>.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelData;

public class MinecraftServer {
    private final String worldName;
    private final ServerLevel overworld;
    private final Commands commands;

    public MinecraftServer(String worldName, Path worldDir, LevelData data) {
        this.worldName = worldName;
        this.overworld = new ServerLevel(this, data, worldDir.resolve("data"));
        this.commands = new Commands();
    }

    public String getWorldName() { return worldName; }

    public ServerLevel overworld() { return overworld; }

    public Commands getCommands() { return commands; }

    /**
     * Ticks only the overworld; Minecraft's tickServer takes a time budget and ticks every level
     * and connection.
     */
    public void tickServer() { overworld.tick(); }

    /** The player's source: permission level 4 (single player with cheats). */
    public CommandSourceStack createCommandSourceStack(ServerPlayer player) {
        return new CommandSourceStack(player, overworld, 4);
    }

    public void saveAll() { overworld.getDataStorage().save(); }
}
