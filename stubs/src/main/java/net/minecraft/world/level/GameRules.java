// Stand-in for Minecraft's GameRules: the stand-in keeps none.
package net.minecraft.world.level;

public class GameRules {
}
