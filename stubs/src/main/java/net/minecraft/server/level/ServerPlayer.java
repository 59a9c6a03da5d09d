// Stand-in for Minecraft's ServerPlayer: the player on the integrated server.
package net.minecraft.server.level;

import java.util.Map;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(ServerLevel level, Inventory inventory, FoodData food, Map<MobEffect, MobEffectInstance> effects) {
        super(level, inventory, food, effects);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level; }

    /** False when the player is in that mode already. */
    public boolean setGameMode(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        return true;
    }
}
