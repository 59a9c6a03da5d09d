// Stand-in for Blaze3D's NativeImage: a sized blank image that can be written out as a PNG.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private boolean closed;

    /** The clear flag is accepted for the signature; the image is always blank. */
    public NativeImage(int width, int height, boolean clear) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid image size " + width + "x" + height);
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    /** Writes a transparent PNG of this size. */
    public void writeToFile(File file) throws IOException {
        if (closed) throw new IllegalStateException("Image is closed");
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        if (!ImageIO.write(img, "png", file)) throw new IOException("No PNG writer available");
    }

    @Override
    public void close() { closed = true; }
}
