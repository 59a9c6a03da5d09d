// Stand-in for Minecraft's MutableComponent: text with its style.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.IllegalFormatException;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final Set<ChatFormatting> style = EnumSet.noneOf(ChatFormatting.class);
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style.add(f);
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

    @Override
    public String getString() {
        StringBuilder b = new StringBuilder(own());
        for (Component c : siblings) b.append(c.getString());
        return b.toString();
    }

    private String own() {
        if (key == null) return literal;
        String fmt = Language.getOrDefault(key);
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        }
        try {
            // Java's formatter runs here and takes any specifier; Minecraft reads only %s, %n$s
            // and %%, and on a bad pattern also shows the raw text.
            return String.format(fmt, shown);
        } catch (IllegalFormatException e) {
            return fmt;
        }
    }

    @Override
    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(literal, key, args);
        c.style.addAll(style);
        c.siblings.addAll(siblings);
        return c;
    }

    @Override
    public String toString() { return getString(); }
}
