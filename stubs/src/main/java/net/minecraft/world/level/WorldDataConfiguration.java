// Stand-in for Minecraft's WorldDataConfiguration.
package net.minecraft.world.level;

public class WorldDataConfiguration {
    public static final WorldDataConfiguration DEFAULT = new WorldDataConfiguration();
}
