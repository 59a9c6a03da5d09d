/*
 * Mod-bus client setup that registers what the rest of the client uses: particle providers for six
 * particle types, extra baked part models, the quotes key, the haze GUI layer, the animation
 * reload listener and item extensions. The extensions put the lit cigarette and the three bottles
 * in a raised-arm pose while they are in use, and hand bottle rendering to a BottleRenderer that
 * is created on first use.
 */
package com.evrolio.client;

import com.evrolio.EvroLio;
import com.evrolio.client.anim.Animations;
import com.evrolio.client.particle.SmokeParticle;
import com.evrolio.client.particle.SnowflakeParticle;
import com.evrolio.client.particle.SparkParticle;
import com.evrolio.registry.ModItems;
import com.evrolio.registry.ModParticles;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

@EventBusSubscriber(modid = "evrolio", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
	/** Standalone part models under item/part/. */
	private static final String[] PARTS = {
			"cig_filter", "cig_paper", "cig_ash", "cig_ember", "lighter_body", "lighter_lid", "lighter_flame",
			"bottle_atlas"
	};

	@SubscribeEvent
	public static void registerParticles(RegisterParticleProvidersEvent e) {
		e.registerSpriteSet(ModParticles.SMOKE.get(), SmokeParticle.PlumeProvider::new);
		e.registerSpriteSet(ModParticles.THREAD.get(), SmokeParticle.ThreadProvider::new);
		// Ember, spark and ash share one provider class, told apart by Kind.
		e.registerSpriteSet(ModParticles.EMBER.get(), s -> new SparkParticle.Provider(s, SparkParticle.Kind.EMBER));
		e.registerSpriteSet(ModParticles.SPARK.get(), s -> new SparkParticle.Provider(s, SparkParticle.Kind.SPARK));
		e.registerSpriteSet(ModParticles.ASH.get(), s -> new SparkParticle.Provider(s, SparkParticle.Kind.ASH));
		e.registerSpriteSet(ModParticles.FLAKE.get(), SnowflakeParticle.Provider::new);
	}

	/** The part models aren't referenced by any item, so they are registered as additional ones to get baked. */
	@SubscribeEvent
	public static void registerModels(ModelEvent.RegisterAdditional e) {
		for (String part : PARTS) {
			e.register(partModel(part));
		}
	}

	public static ModelResourceLocation partModel(String part) {
		// For example, "cig_ash" becomes the standalone location item/part/cig_ash under the id
		// made by EvroLio.id.
		return ModelResourceLocation.standalone(EvroLio.id("item/part/" + part));
	}

	@SubscribeEvent
	public static void registerKeys(RegisterKeyMappingsEvent e) {
		e.register(QuotesControl.TOGGLE_KEY);
	}

	@SubscribeEvent
	public static void registerLayers(RegisterGuiLayersEvent e) {
		// Registered above all other layers, so the haze draws over the rest of the GUI.
		e.registerAboveAll(EvroLio.id("haze"), new SmokeOverlay());
	}

	/** Re-parses the hand animations on every resource reload. */
	@SubscribeEvent
	public static void registerReloadListeners(RegisterClientReloadListenersEvent e) {
		e.registerReloadListener(new Animations());
	}

	/** While in use, the lit cigarette and the bottles are held in the TOOT_HORN ("raised to the mouth") arm pose. */
	@SubscribeEvent
	public static void registerItemExtensions(RegisterClientExtensionsEvent e) {
		IClientItemExtensions raisedToTheMouth = new IClientItemExtensions() {
			@Override
			public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
				// Only the arm whose hand holds the stack being used is raised. Returning null
				// leaves the normal pose.
				return entity.isUsingItem() && entity.getUsedItemHand() == hand ? HumanoidModel.ArmPose.TOOT_HORN : null;
			}
		};
		e.registerItem(raisedToTheMouth, ModItems.LIT_CIGARETTE.get());

		// the bottles are drawn by BottleRenderer
		IClientItemExtensions bottle = new IClientItemExtensions() {
			// Created on the first request rather than at registration, so the constructor, which
			// pulls the block entity dispatcher and entity models from Minecraft, runs only when a
			// bottle is first drawn.
			private BottleRenderer renderer;

			@Override
			public BlockEntityWithoutLevelRenderer getCustomRenderer() {
				if (renderer == null) renderer = new BottleRenderer();
				return renderer;
			}

			@Override
			public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
				return entity.isUsingItem() && entity.getUsedItemHand() == hand ? HumanoidModel.ArmPose.TOOT_HORN : null;
			}
		};
		// A single extension instance serves all three bottles, so they share one renderer.
		e.registerItem(bottle, ModItems.BEER.get(), ModItems.VODKA.get(), ModItems.JAGERMEISTER.get());
	}

	private ClientModEvents() {
	}
}
