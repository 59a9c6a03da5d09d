// Stand-in for Blaze3D's Window: its size (854 x 480, GUI scale 2).
package com.mojang.blaze3d.platform;

public class Window {
    public int getWidth() { return 854; }
    public int getHeight() { return 480; }
    public int getGuiScaledWidth() { return 427; }
    public int getGuiScaledHeight() { return 240; }
}
