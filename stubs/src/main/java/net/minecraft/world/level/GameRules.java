// Stand-in for Minecraft's GameRules: the one rule the stand-in keeps.
package net.minecraft.world.level;

public class GameRules {
    /** When false, commands' success lines are not shown. */
    public boolean sendCommandFeedback = true;
}
