// Stand-in for Minecraft's KeyMapping: a named key with its presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.neoforge.client.settings.IKeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final String name;
    private final IKeyConflictContext context;
    private boolean down;
    private int clickCount;

    /**
     * The key and category are dropped; this stub's mapping is pressed only through click(), never
     * by a physical key.
     */
    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Key key, String category) {
        this.name = name;
        this.context = context;
    }

    public KeyMapping(String name, int keyCode, String category) {
        this(name, KeyConflictContext.UNIVERSAL, new InputConstants.Key(name, keyCode), category);
    }

    public String getName() { return name; }
    public boolean isDown() { return down; }
    public void setDown(boolean down) { this.down = down; }

    /** One press of the key (when its context is active). */
    public void click() { if (context.isActive()) clickCount++; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
