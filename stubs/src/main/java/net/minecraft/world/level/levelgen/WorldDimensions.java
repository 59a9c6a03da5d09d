// Stand-in for Minecraft's WorldDimensions: the stand-in always makes one flat overworld.
package net.minecraft.world.level.levelgen;

public record WorldDimensions(String preset) {
}
