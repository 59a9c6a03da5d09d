// Stand-in for Minecraft's AbstractClientPlayer.
package net.minecraft.client.player;

import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(ClientLevel level, Inventory inventory, FoodData food,
                                   Map<MobEffect, MobEffectInstance> effects) {
        super(level, inventory, food, effects);
    }
}
