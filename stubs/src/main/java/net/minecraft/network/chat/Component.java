// Stand-in for Minecraft's Component: literal or translatable text.
package net.minecraft.network.chat;

public interface Component {
    /** The text as a player reads it. */
    String getString();

    MutableComponent copy();

    static MutableComponent empty() { return literal(""); }

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }
}
