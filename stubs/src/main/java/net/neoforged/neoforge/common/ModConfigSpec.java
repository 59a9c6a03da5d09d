// Stand-in for NeoForge's ModConfigSpec: typed config values saved to and loaded from a small TOML file.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import net.neoforged.fml.config.IConfigSpec;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A fixed list of config values, each under a section path. Values return their default until
 * {@link #load(Path)} has read the file; {@link #save()} writes the current values back.
 */
public final class ModConfigSpec implements IConfigSpec {
	private static final Logger LOGGER = LoggerFactory.getLogger(ModConfigSpec.class);

	/** Bare TOML key or section segment. */
	private static final Pattern BARE_KEY = Pattern.compile("[A-Za-z0-9_-]+");
	private static final Pattern INTEGER = Pattern.compile("[+-]?[0-9]+(_[0-9]+)*");
	private static final Pattern FLOAT =
			Pattern.compile("[+-]?[0-9]+(_[0-9]+)*(\\.[0-9]+(_[0-9]+)*)?([eE][+-]?[0-9]+(_[0-9]+)*)?");

	private final List<ConfigValue<?>> values;
	private volatile Path file;
	private volatile boolean loaded;

	private ModConfigSpec(List<ConfigValue<?>> values) {
		this.values = values;
	}

	/** True once {@link #load(Path)} has run. */
	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Loading hook for the host: remembers {@code file}, then reads it if it exists, or writes
	 * it with the defaults if it does not. Values missing from the file, that do not parse or
	 * that lie outside their range get their default.
	 */
	public synchronized void load(Path file) {
		Objects.requireNonNull(file, "file");
		this.file = file;
		if (!Files.exists(file)) {
			for (ConfigValue<?> v : values) v.reset();
			loaded = true;
			save();
			return;
		}
		List<String> lines;
		try {
			lines = Files.readAllLines(file, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException("Could not read config file " + file, e);
		}
		Map<String, ConfigValue<?>> byName = new LinkedHashMap<>();
		for (ConfigValue<?> v : values) byName.put(v.fullName(), v);
		for (ConfigValue<?> v : values) v.reset();

		String section = "";
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			if (i == 0 && line.startsWith("\uFEFF")) line = line.substring(1);
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			if (line.startsWith("[")) {
				String header = stripComment(line);
				if (header.startsWith("[[") || !header.endsWith("]")) {
					LOGGER.warn("Config {} line {}: unsupported header '{}', skipping its keys", file, i + 1, line);
					section = null;
					continue;
				}
				section = joinDotted(header.substring(1, header.length() - 1));
				if (section == null) {
					LOGGER.warn("Config {} line {}: bad section name '{}'", file, i + 1, line);
				}
				continue;
			}
			int eq = line.indexOf('=');
			if (eq <= 0) {
				LOGGER.warn("Config {} line {}: expected 'key = value', got '{}'", file, i + 1, line);
				continue;
			}
			if (section == null) continue;
			String key = joinDotted(line.substring(0, eq));
			if (key == null) {
				LOGGER.warn("Config {} line {}: bad key in '{}'", file, i + 1, line);
				continue;
			}
			String name = section.isEmpty() ? key : section + "." + key;
			ConfigValue<?> v = byName.get(name);
			if (v == null) continue; // not in this spec
			v.load(stripComment(line.substring(eq + 1)), file);
		}
		loaded = true;
	}

	/**
	 * Writes every value to the file given to {@link #load(Path)}, creating parent directories.
	 * Does nothing if no file has been set yet.
	 */
	public synchronized void save() {
		Path target = file;
		if (target == null) return;

		// Group by section in order of first appearance so each header is written once;
		// values without a section go first, before any header.
		Map<String, List<ConfigValue<?>>> sections = new LinkedHashMap<>();
		sections.put("", new ArrayList<>());
		for (ConfigValue<?> v : values) {
			sections.computeIfAbsent(String.join(".", v.path), k -> new ArrayList<>()).add(v);
		}
		StringBuilder out = new StringBuilder();
		for (Map.Entry<String, List<ConfigValue<?>>> e : sections.entrySet()) {
			if (e.getValue().isEmpty()) continue;
			if (!e.getKey().isEmpty()) {
				if (out.length() > 0) out.append('\n');
				out.append('[').append(e.getKey()).append("]\n");
			}
			for (ConfigValue<?> v : e.getValue()) v.write(out);
		}

		try {
			Path dir = target.toAbsolutePath().getParent();
			if (dir != null) Files.createDirectories(dir);
			Path tmp = (dir != null ? dir : target.toAbsolutePath()).resolve(target.getFileName() + ".tmp");
			Files.writeString(tmp, out, StandardCharsets.UTF_8);
			try {
				Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			} catch (AtomicMoveNotSupportedException e) {
				Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			throw new UncheckedIOException("Could not write config file " + target, e);
		}
	}

	/** Cuts a trailing {@code # comment} and trims. The supported values never contain '#'. */
	private static String stripComment(String s) {
		int hash = s.indexOf('#');
		return (hash >= 0 ? s.substring(0, hash) : s).trim();
	}

	/** Normalises {@code " a . b "} to {@code "a.b"}; null if a part is not a bare key. */
	private static String joinDotted(String s) {
		String[] parts = s.split("\\.", -1);
		StringBuilder b = new StringBuilder();
		for (String p : parts) {
			String t = p.trim();
			if (!BARE_KEY.matcher(t).matches()) return null;
			if (b.length() > 0) b.append('.');
			b.append(t);
		}
		return b.toString();
	}

	private static void requireBare(String what, String s) {
		Objects.requireNonNull(s, what);
		if (!BARE_KEY.matcher(s).matches()) {
			throw new IllegalArgumentException(what + " must be letters, digits, '_' or '-': '" + s + "'");
		}
	}

	/** Collects sections, comments and values, then {@link #build()}s the spec. */
	public static final class Builder {
		private final List<String> path = new ArrayList<>();
		private final List<ConfigValue<?>> values = new ArrayList<>();
		private List<String> pendingComment = List.of();
		private boolean built;

		public Builder() {
		}

		/** Enters a section; values defined until the matching {@link #pop()} go under it. */
		public Builder push(String section) {
			requireBare("section", section);
			path.add(section);
			return this;
		}

		/** Leaves the section entered by the last {@link #push(String)}. */
		public Builder pop() {
			if (path.isEmpty()) throw new IllegalStateException("pop() without a matching push()");
			path.remove(path.size() - 1);
			return this;
		}

		/** Sets the comment lines written above the next defined value. */
		public Builder comment(String... lines) {
			List<String> out = new ArrayList<>();
			for (String line : lines) {
				Collections.addAll(out, Objects.requireNonNull(line, "comment line").split("\r?\n", -1));
			}
			pendingComment = List.copyOf(out);
			return this;
		}

		public BooleanValue define(String key, boolean defaultValue) {
			return add(new BooleanValue(place(key), key, takeComment(), defaultValue));
		}

		public IntValue defineInRange(String key, int defaultValue, int min, int max) {
			checkRange(key, defaultValue >= min && defaultValue <= max, min <= max);
			return add(new IntValue(place(key), key, takeComment(), defaultValue, min, max));
		}

		public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
			if (Double.isNaN(min) || Double.isNaN(max) || Double.isNaN(defaultValue)) {
				throw new IllegalArgumentException("NaN in range or default of '" + key + "'");
			}
			checkRange(key, defaultValue >= min && defaultValue <= max, min <= max);
			return add(new DoubleValue(place(key), key, takeComment(), defaultValue, min, max));
		}

		/** Makes the spec from every value defined on this builder, in definition order. */
		public ModConfigSpec build() {
			if (!path.isEmpty()) throw new IllegalStateException("build() with unclosed push(): " + path);
			if (built) throw new IllegalStateException("build() called twice on the same builder");
			built = true;
			return new ModConfigSpec(List.copyOf(values));
		}

		private List<String> place(String key) {
			if (built) throw new IllegalStateException("define after build()");
			requireBare("key", key);
			List<String> here = List.copyOf(path);
			for (ConfigValue<?> v : values) {
				if (v.path.equals(here) && v.key.equals(key)) {
					throw new IllegalArgumentException("duplicate config key '" + v.fullName() + "'");
				}
			}
			return here;
		}

		private List<String> takeComment() {
			List<String> c = pendingComment;
			pendingComment = List.of();
			return c;
		}

		private <V extends ConfigValue<?>> V add(V value) {
			values.add(value);
			return value;
		}

		private static void checkRange(String key, boolean defaultInside, boolean ordered) {
			if (!ordered) {
				throw new IllegalArgumentException("range of '" + key + "' has min > max");
			}
			if (!defaultInside) {
				throw new IllegalArgumentException("default of '" + key + "' is outside its range");
			}
		}
	}

	/** One typed value; {@link #get()} gives the default until a file has been loaded or it is set. */
	public abstract static class ConfigValue<T> {
		private final List<String> path;
		private final String key;
		private final List<String> comment;
		private final T defaultValue;
		private volatile T value;

		private ConfigValue(List<String> path, String key, List<String> comment, T defaultValue) {
			this.path = path;
			this.key = key;
			this.comment = comment;
			this.defaultValue = defaultValue;
		}

		public T get() {
			T v = value;
			return v != null ? v : defaultValue;
		}

		/** Changes the value in memory; call the spec's {@code save()} to write it. */
		public void set(T value) {
			this.value = Objects.requireNonNull(value, "value");
		}

		public T getDefault() {
			return defaultValue;
		}

		/** Parses TOML text; null if it is not a valid value of this type. */
		abstract T parse(String raw);

		/** True if a parsed value is allowed. */
		boolean inRange(T v) {
			return true;
		}

		/** The {@code min ~ max} text for the range comment, or null without a range. */
		String rangeText() {
			return null;
		}

		String format(T v) {
			return String.valueOf(v);
		}

		final String fullName() {
			return path.isEmpty() ? key : String.join(".", path) + "." + key;
		}

		final void reset() {
			value = null;
		}

		final void load(String raw, Path file) {
			T parsed = parse(raw);
			if (parsed == null) {
				LOGGER.warn("Config {}: '{}' is not a valid value for {}, using default {}",
						file, raw, fullName(), format(defaultValue));
				value = null;
			} else if (!inRange(parsed)) {
				LOGGER.warn("Config {}: {} = {} is outside {}, using default {}",
						file, fullName(), raw, rangeText(), format(defaultValue));
				value = null;
			} else {
				value = parsed;
			}
		}

		final void write(StringBuilder out) {
			for (String line : comment) out.append('#').append(line).append('\n');
			String range = rangeText();
			if (range != null) out.append("#Range: ").append(range).append('\n');
			out.append(key).append(" = ").append(format(get())).append('\n');
		}
	}

	public static final class BooleanValue extends ConfigValue<Boolean> {
		private BooleanValue(List<String> path, String key, List<String> comment, boolean defaultValue) {
			super(path, key, comment, defaultValue);
		}

		@Override
		Boolean parse(String raw) {
			return switch (raw) {
				case "true" -> Boolean.TRUE;
				case "false" -> Boolean.FALSE;
				default -> null;
			};
		}
	}

	public static final class IntValue extends ConfigValue<Integer> {
		private final int min;
		private final int max;

		private IntValue(List<String> path, String key, List<String> comment, int defaultValue, int min, int max) {
			super(path, key, comment, defaultValue);
			this.min = min;
			this.max = max;
		}

		@Override
		Integer parse(String raw) {
			if (!INTEGER.matcher(raw).matches()) return null;
			try {
				return Integer.valueOf(raw.replace("_", ""));
			} catch (NumberFormatException e) {
				return null; // does not fit in an int
			}
		}

		@Override
		boolean inRange(Integer v) {
			return v >= min && v <= max;
		}

		@Override
		String rangeText() {
			return min + " ~ " + max;
		}
	}

	public static final class DoubleValue extends ConfigValue<Double> {
		private final double min;
		private final double max;

		private DoubleValue(List<String> path, String key, List<String> comment, double defaultValue, double min,
				double max) {
			super(path, key, comment, defaultValue);
			this.min = min;
			this.max = max;
		}

		@Override
		Double parse(String raw) {
			if (!FLOAT.matcher(raw).matches()) return null;
			double d = Double.parseDouble(raw.replace("_", ""));
			return Double.isFinite(d) ? d : null;
		}

		@Override
		boolean inRange(Double v) {
			return v >= min && v <= max;
		}

		@Override
		String rangeText() {
			return format(min) + " ~ " + format(max);
		}

		@Override
		String format(Double v) {
			// Double.toString gives "0.45", "1.0" or "1.0E-5", all valid TOML floats.
			return Double.toString(v);
		}
	}
}
