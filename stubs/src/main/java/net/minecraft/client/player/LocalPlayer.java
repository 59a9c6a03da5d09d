// Stand-in for Minecraft's LocalPlayer: the client's player.
package net.minecraft.client.player;

import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.food.FoodData;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection;

    public LocalPlayer(ClientLevel level, ClientPacketListener connection, Inventory inventory, FoodData food,
                       Map<MobEffect, MobEffectInstance> effects) {
        super(level, inventory, food, effects);
        this.connection = connection;
    }
}
