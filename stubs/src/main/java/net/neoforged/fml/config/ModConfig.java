// Stand-in for FML's ModConfig: only the config type enum the host uses to name files.
package net.neoforged.fml.config;

import java.util.Locale;

/** Holds the config {@link Type}; the host names a config file {@code <modid>-<type>.toml}. */
public final class ModConfig {
	private ModConfig() {
	}

	/** Which side a config belongs to, and so which file it goes in. */
	public enum Type {
		COMMON, CLIENT, SERVER, STARTUP;

		/** The lower-case name used in the file name, e.g. {@code client}. */
		public String extension() {
			return name().toLowerCase(Locale.ROOT);
		}
	}
}
