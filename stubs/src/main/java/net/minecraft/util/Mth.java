// Stand-in for Minecraft's Mth: the math helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float TWO_PI = (float) (Math.PI * 2);

    private Mth() {}

    /**
     * Exact Math.sin and Math.cos, where the game reads a lookup table, so results can differ
     * slightly.
     */
    public static float sin(float a) { return (float) Math.sin(a); }
    public static float cos(float a) { return (float) Math.cos(a); }
    public static float sqrt(float a) { return (float) Math.sqrt(a); }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static float clamp(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    public static int clamp(int v, int lo, int hi) { return v < lo ? lo : Math.min(v, hi); }
    public static double clamp(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }

    /** Hue, saturation and value in 0..1 to 0xRRGGBB. */
    public static int hsvToRgb(float h, float s, float v) {
        int i = (int) (h * 6.0F) % 6;
        float f = h * 6.0F - (float) i;
        float p = v * (1.0F - s), q = v * (1.0F - f * s), t = v * (1.0F - (1.0F - f) * s);
        float r, g, b;
        switch (i) {
            case 0 -> { r = v; g = t; b = p; }
            case 1 -> { r = q; g = v; b = p; }
            case 2 -> { r = p; g = v; b = t; }
            case 3 -> { r = p; g = q; b = v; }
            case 4 -> { r = t; g = p; b = v; }
            // Any other index, as from a negative hue, lands here, where the game throws.
            default -> { r = v; g = p; b = q; }
        }
        return clamp((int) (r * 255.0F), 0, 255) << 16 | clamp((int) (g * 255.0F), 0, 255) << 8
                | clamp((int) (b * 255.0F), 0, 255);
    }
}
