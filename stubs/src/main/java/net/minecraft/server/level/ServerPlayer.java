// Stand-in for Minecraft's ServerPlayer: the player on the integrated server.
package net.minecraft.server.level;

import java.util.Map;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, Inventory inventory, FoodData food, Map<MobEffect, MobEffectInstance> effects) {
        super(level, inventory, food, effects);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level; }
}
