// Stand-in for NeoForge's ModConfigSpec: typed config values in sections, read from and written to
// a small TOML file (`[section]` headers, `key = value` lines, `#` comments).
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.neoforged.fml.config.IConfigSpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModConfigSpec implements IConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfigSpec.class);

    private final List<ConfigValue<?>> values;
    private Path file;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /**
     * The loader's hook: reads the file, or writes it with the defaults when it does not exist. A
     * value that does not parse or lies outside its range keeps its default, as in NeoForge.
     */
    public void load(Path file) {
        this.file = file;
        values.forEach(v -> v.value = null);
        if (!Files.exists(file)) {
            save();
            return;
        }
        try {
            String section = "";
            for (String raw : Files.readAllLines(file)) {
                String line = raw.replaceAll("#.*", "").trim();
                if (line.startsWith("[")) section = line.substring(1, line.length() - 1).trim();
                int eq = line.indexOf('=');
                if (eq < 0) continue;
                String key = line.substring(0, eq).trim();
                for (ConfigValue<?> v : values) {
                    if (v.section.equals(section) && v.key.equals(key)) v.load(line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the current values to the loaded file. */
    public void save() {
        if (file == null) return;
        StringBuilder out = new StringBuilder();
        String section = null;
        for (ConfigValue<?> v : values) {
            if (!v.section.equals(section)) out.append(section == null ? "" : "\n").append('[').append(section = v.section).append("]\n");
            for (String c : v.comment) out.append('#').append(c).append('\n');
            if (v.range != null) out.append("#Range: ").append(v.range).append('\n');
            out.append(v.key).append(" = ").append(v.get()).append('\n');
        }
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static final class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String[] comment = {};

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = lines;
            return this;
        }

        public BooleanValue define(String key, boolean def) {
            return add(new BooleanValue(), key, def, null, s -> s.equals("true") ? Boolean.TRUE : s.equals("false") ? false : null);
        }

        public IntValue defineInRange(String key, int def, int min, int max) {
            return add(new IntValue(), key, def, min + " ~ " + max, s -> {
                try {
                    int i = Integer.parseInt(s);
                    return i >= min && i <= max ? i : null;
                } catch (NumberFormatException e) {
                    return null;
                }
            });
        }

        public DoubleValue defineInRange(String key, double def, double min, double max) {
            return add(new DoubleValue(), key, def, min + " ~ " + max, s -> {
                try {
                    double d = Double.parseDouble(s);
                    return d >= min && d <= max ? d : null;
                } catch (NumberFormatException e) {
                    return null;
                }
            });
        }

        private <T, V extends ConfigValue<T>> V add(V value, String key, T def, String range, Function<String, T> parser) {
            ConfigValue<T> v = value;
            v.section = String.join(".", path);
            v.key = key;
            v.def = def;
            v.range = range;
            v.parser = parser;
            v.comment = comment;
            comment = new String[0];
            values.add(v);
            return value;
        }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }
    }

    /** One value: its default until a file sets it or the mod does. */
    public static class ConfigValue<T> {
        private String section, key, range;
        private String[] comment;
        private T def, value;
        private Function<String, T> parser;

        /**
         * Gives the default before any file is loaded, unlike NeoForge, whose get throws while the
         * config is not yet loaded.
         */
        public T get() { return value != null ? value : def; }

        public void set(T value) { this.value = value; }

        private void load(String raw) {
            value = parser.apply(raw);
            if (value == null) LOGGER.warn("Config value {}.{} = {} is not valid, using the default {}", section, key, raw, def);
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> { }

    public static final class IntValue extends ConfigValue<Integer> { }

    public static final class DoubleValue extends ConfigValue<Double> { }
}
