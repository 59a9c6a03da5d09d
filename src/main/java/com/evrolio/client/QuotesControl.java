/*
 * Offers two routes to the monologue option: a key mapping that ClientForgeEvents polls every
 * tick, and a client-side /smokeanddrink quotes command. Both end in set, which writes the value,
 * saves the client spec, clears the current quote when switching off, and shows the new state on
 * the action bar.
 */
package com.evrolio.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.evrolio.SmokeConfig;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

/** The quotes toggle: a bindable key and /smokeanddrink quotes [on|off|true|false]. */
@EventBusSubscriber(modid = "evrolio", value = Dist.CLIENT)
public final class QuotesControl {
	/**
	 * Unbound by default and active only in game, so the player has to assign a key in Controls.
	 */
	public static final KeyMapping TOGGLE_KEY = new KeyMapping(
			"key.evrolio.toggle_quotes",
			KeyConflictContext.IN_GAME,
			InputConstants.UNKNOWN,
			"key.categories.evrolio");

	/** Sets the monologue option, saves the client config and reports the new state. */
	public static void set(boolean on) {
		SmokeConfig.MONOLOGUE.set(on);
		// A failed save is swallowed: the new value still applies for this session but may not
		// persist.
		try {
			SmokeConfig.CLIENT_SPEC.save();
		} catch (RuntimeException ignored) {
		}
		// Clearing it removes a quote that is already on screen when quotes are turned off.
		if (!on) SmokeClient.monologue = null;
		Minecraft mc = Minecraft.getInstance();
		if (mc.player != null) {
			// The true flag sends the message to the action bar instead of chat.
			mc.player.displayClientMessage(Component.translatable(
					on ? "message.evrolio.quotes.on" : "message.evrolio.quotes.off"), true);
		}
	}

	public static void toggle() {
		set(!SmokeConfig.MONOLOGUE.get());
	}

	@SubscribeEvent
	public static void registerCommands(RegisterClientCommandsEvent e) {
		e.getDispatcher().register(Commands.literal("smokeanddrink")
				.then(Commands.literal("quotes")
						.executes(ctx -> {
							// The bare command toggles. The literals on and off and the bool
							// argument true and false set the option directly.
							toggle();
							return 1;
						})
						.then(Commands.literal("on").executes(ctx -> {
							set(true);
							return 1;
						}))
						.then(Commands.literal("off").executes(ctx -> {
							set(false);
							return 1;
						}))
						.then(Commands.argument("enabled", BoolArgumentType.bool()).executes(ctx -> {
							set(BoolArgumentType.getBool(ctx, "enabled"));
							return 1;
						}))));
	}

	private QuotesControl() {
	}
}
