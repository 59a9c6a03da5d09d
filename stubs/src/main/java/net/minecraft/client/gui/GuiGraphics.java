// Stand-in for Minecraft's GuiGraphics: counts the fills and keeps the text drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final int width, height;
    private final PoseStack pose = new PoseStack();
    private int fills;
    private final List<String> texts = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() { return width; }
    public int guiHeight() { return height; }
    public PoseStack pose() { return pose; }
    public void flush() { }

    /**
     * Counts the call and draws nothing, where the game fills the rectangle; flush above likewise
     * submits nothing.
     */
    public void fill(int x0, int y0, int x1, int y1, int color) { fills++; }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        texts.add(text.getString());
        return x + font.width(text);
    }

    public int fills() { return fills; }
    public List<String> texts() { return texts; }
}
