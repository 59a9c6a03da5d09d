/*
 * Builds two NeoForge config specs once, in the static block: a common spec holding the gameplay
 * section and a client spec holding the atmosphere, handTuning and snow sections. Each public
 * field is a typed handle that other code reads with get(), and QuotesControl also writes
 * MONOLOGUE through set() and saves CLIENT_SPEC. The range given to each defineInRange bounds what
 * that key may hold.
 */
package com.evrolio;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Tunable knobs: gameplay values in the common spec, atmosphere, hand tuning and snow in the client spec. */
public final class SmokeConfig {
	/**
	 * Both specs are assigned only in the static block below, so they are complete as soon as the
	 * class is loaded.
	 */
	public static final ModConfigSpec COMMON_SPEC;
	public static final ModConfigSpec CLIENT_SPEC;

	// gameplay
	public static final ModConfigSpec.IntValue DRAGS_PER_CIGARETTE;
	public static final ModConfigSpec.IntValue IDLE_BURN_SECONDS;
	public static final ModConfigSpec.BooleanValue EXTINGUISH_IN_RAIN;
	public static final ModConfigSpec.BooleanValue EXTINGUISH_IN_POCKET;

	// atmosphere and hand tuning
	public static final ModConfigSpec.BooleanValue CUSTOM_HANDS;
	public static final ModConfigSpec.BooleanValue MONOLOGUE;
	public static final ModConfigSpec.BooleanValue CAMERA_SWAY;
	public static final ModConfigSpec.DoubleValue HAZE_STRENGTH;
	public static final ModConfigSpec.DoubleValue DRONE_VOLUME;
	public static final ModConfigSpec.DoubleValue CIG_SCALE;
	public static final ModConfigSpec.DoubleValue CIG_OFFSET_X;
	public static final ModConfigSpec.DoubleValue CIG_OFFSET_Y;
	public static final ModConfigSpec.DoubleValue CIG_OFFSET_Z;
	public static final ModConfigSpec.DoubleValue LIGHTER_SCALE;
	public static final ModConfigSpec.DoubleValue LIGHTER_OFFSET_X;
	public static final ModConfigSpec.DoubleValue LIGHTER_OFFSET_Y;
	public static final ModConfigSpec.DoubleValue LIGHTER_OFFSET_Z;
	public static final ModConfigSpec.DoubleValue BOTTLE_SCALE;
	public static final ModConfigSpec.DoubleValue BOTTLE_OFFSET_X;
	public static final ModConfigSpec.DoubleValue BOTTLE_OFFSET_Y;
	public static final ModConfigSpec.DoubleValue BOTTLE_OFFSET_Z;

	// snow
	public static final ModConfigSpec.DoubleValue SNOW_DENSITY;
	public static final ModConfigSpec.DoubleValue SNOW_VOLUME;
	public static final ModConfigSpec.BooleanValue SNOW_FOG;

	static {
		// Each push opens a nested section and the matching pop closes it, so this key lives at
		// gameplay.dragsPerCigarette. A push left without its pop would nest the next section
		// inside this one.
		ModConfigSpec.Builder c = new ModConfigSpec.Builder();
		c.push("gameplay");
		DRAGS_PER_CIGARETTE = c
				.comment("How many full drags a cigarette lasts.")
				.defineInRange("dragsPerCigarette", 10, 2, 40);
		IDLE_BURN_SECONDS = c
				.comment("How many seconds a cigarette burns down on its own when just held.")
				.defineInRange("idleBurnSeconds", 150, 20, 1200);
		EXTINGUISH_IN_RAIN = c
				.comment("Rain (and water) puts out a lit cigarette and the lighter.")
				.define("extinguishInRain", true);
		EXTINGUISH_IN_POCKET = c
				.comment("A lit cigarette that is not in a hand goes out.")
				.define("extinguishInPocket", true);
		c.pop();
		// Build only after the pop, so the spec holds exactly the gameplay section.
		COMMON_SPEC = c.build();

		// A separate builder, so the client keys end up in a spec of their own.
		ModConfigSpec.Builder s = new ModConfigSpec.Builder();
		s.push("atmosphere");
		CUSTOM_HANDS = s
				.comment("Use the custom first-person hand animations.")
				.define("customHands", true);
		MONOLOGUE = s
				.comment(
						"Show the short quotes at the bottom of the screen after a drag or a sip."
								+ " Same as the key (Controls) and /smokeanddrink quotes on|off.")
				.define("monologue", true);
		CAMERA_SWAY = s
				.comment("Slow breathing sway and a small sigh of the camera while smoking.")
				.define("cameraSway", true);
		HAZE_STRENGTH = s
				.comment("Strength of the vignette / haze overlay (0 = off).")
				.defineInRange("hazeStrength", 1.0D, 0.0D, 2.0D);
		DRONE_VOLUME = s
				.comment("Volume of the low ambient drone after an exhale (0 = off).")
				.defineInRange("droneVolume", 0.45D, 0.0D, 1.0D);
		s.pop();
		// These keys have no comment text. Scales are multipliers from 0.1 to 3.0, and offsets run
		// from -1 to 1.
		s.push("handTuning");
		CIG_SCALE = s.defineInRange("cigScale", 0.42D, 0.1D, 3.0D);
		CIG_OFFSET_X = s.defineInRange("cigOffsetX", 0.0D, -1.0D, 1.0D);
		CIG_OFFSET_Y = s.defineInRange("cigOffsetY", 0.03D, -1.0D, 1.0D);
		CIG_OFFSET_Z = s.defineInRange("cigOffsetZ", 0.0D, -1.0D, 1.0D);
		LIGHTER_SCALE = s.defineInRange("lighterScale", 0.6D, 0.1D, 3.0D);
		LIGHTER_OFFSET_X = s.defineInRange("lighterOffsetX", 0.0D, -1.0D, 1.0D);
		LIGHTER_OFFSET_Y = s.defineInRange("lighterOffsetY", 0.03D, -1.0D, 1.0D);
		LIGHTER_OFFSET_Z = s.defineInRange("lighterOffsetZ", 0.0D, -1.0D, 1.0D);
		BOTTLE_SCALE = s.defineInRange("bottleScale", 0.5D, 0.1D, 3.0D);
		BOTTLE_OFFSET_X = s.defineInRange("bottleOffsetX", 0.0D, -1.0D, 1.0D);
		BOTTLE_OFFSET_Y = s.defineInRange("bottleOffsetY", 0.02D, -1.0D, 1.0D);
		BOTTLE_OFFSET_Z = s.defineInRange("bottleOffsetZ", 0.0D, -1.0D, 1.0D);
		s.pop();

		// This section is pushed on the same builder s, so it joins the atmosphere and handTuning
		// keys in CLIENT_SPEC.
		s.push("snow");
		SNOW_DENSITY = s
				.comment("Multiplier for how many flakes fall (lower it on a weak machine).")
				.defineInRange("density", 1.0D, 0.1D, 2.0D);
		SNOW_VOLUME = s
				.comment("Volume of the muffled wind while it snows.")
				.defineInRange("windVolume", 0.6D, 0.0D, 1.0D);
		SNOW_FOG = s
				.comment("Thicken the fog and wash the colour out while it snows.")
				.define("fog", true);
		s.pop();

		// One spec covers all three sections pushed on s.
		CLIENT_SPEC = s.build();
	}

	/**
	 * Holds only static fields and is never instantiated.
	 */
	private SmokeConfig() {
	}
}
