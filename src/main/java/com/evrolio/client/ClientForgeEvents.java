/*
 * Client game-bus handlers that turn the state kept in SmokeClient and SnowClient into effects on
 * the view. Each tick they first drain toggle-key presses and then advance SmokeClient. Each frame
 * they blend the previous and current draw, haze and intoxication values by the partial tick to
 * offset the FOV and camera angles. While the snow intensity is at least 0.02, they pull the fog
 * in and grey it. CAMERA_SWAY gates the FOV and angle handlers, and SNOW_FOG gates the fog
 * handlers.
 */
package com.evrolio.client;

import com.evrolio.SmokeConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.material.FogType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

@EventBusSubscriber(modid = "evrolio", value = Dist.CLIENT)
public final class ClientForgeEvents {
	@SubscribeEvent
	public static void onRenderHand(RenderHandEvent e) {
		// Cancelling skips the vanilla hand rendering whenever HandRenderer has drawn the hands
		// itself.
		if (HandRenderer.render(e)) {
			e.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void onClientTick(ClientTickEvent.Post e) {
		Minecraft mc = Minecraft.getInstance();
		// The loop consumes every queued click, so two presses within one tick toggle twice.
		while (QuotesControl.TOGGLE_KEY.consumeClick()) {
			QuotesControl.toggle();
		}
		SmokeClient.tick(mc);
	}

	/** Drawing narrows the view a touch; drunkenness makes it slowly swell and shrink. */
	@SubscribeEvent
	public static void onFov(ViewportEvent.ComputeFov e) {
		if (!SmokeConfig.CAMERA_SWAY.get()) return;
		Minecraft mc = Minecraft.getInstance();
		float pt = (float) e.getPartialTick();
		float draw = SmokeClient.lerp(SmokeClient.drawAmtO, SmokeClient.drawAmt, pt);
		float drunk = SmokeClient.lerp(SmokeClient.intoxO, SmokeClient.intox, pt);
		double fov = e.getFOV();
		// A full draw of 1 narrows the FOV by 3.5 degrees.
		if (draw > 0.001f) fov -= 3.5D * draw;
		if (drunk > 0.001f && mc.level != null) {
			float t = mc.level.getGameTime() + pt;
			// Two sines at different speeds, the slower one scaled by drunk squared. At drunk 0.5
			// the swing reaches ±(1.25 + 0.375) = ±1.625 degrees, and at drunk 1 it reaches ±4.
			fov += (Mth.sin(t * 0.045f) * 2.5f * drunk + Mth.sin(t * 0.0113f) * 1.5f * drunk * drunk);
		}
		e.setFOV(fov);
	}

	/** Camera sway: haze and drunkenness drift and roll the horizon, drawing and exhaling tilt it a touch. */
	@SubscribeEvent
	public static void onCamera(ViewportEvent.ComputeCameraAngles e) {
		if (!SmokeConfig.CAMERA_SWAY.get()) return;
		Minecraft mc = Minecraft.getInstance();
		// The level's game time drives every wave, so nothing moves without a level.
		if (mc.level == null) return;
		float pt = (float) e.getPartialTick();
		float t = mc.level.getGameTime() + pt;

		float haze = SmokeClient.lerp(SmokeClient.hazeO, SmokeClient.haze, pt);
		float draw = SmokeClient.lerp(SmokeClient.drawAmtO, SmokeClient.drawAmt, pt);
		float drunk = SmokeClient.lerp(SmokeClient.intoxO, SmokeClient.intox, pt);

		float pitch = 0f, roll = 0f, yaw = 0f;

		if (haze > 0.001f) {
			roll += Mth.sin(t * 0.035f) * 0.55f * haze;
			pitch += Mth.sin(t * 0.027f + 1.0f) * 0.3f * haze;
		}

		if (drunk > 0.001f) {
			// slow, heavy sway; the squared terms grow fast when really gone
			roll += (Mth.sin(t * 0.021f) * 1.8f * drunk + Mth.sin(t * 0.047f + 1.0f) * 1.2f * drunk * drunk);
			pitch += (Mth.sin(t * 0.017f + 2.0f) * 1.1f * drunk);
			yaw += Mth.sin(t * 0.013f + 0.5f) * 1.6f * drunk * drunk;
		}

		// drawing: a small pitch tilt
		pitch -= 0.8f * draw;

		// the sigh right after the exhale: quick dip and settle
		if (SmokeClient.exhaleAge >= 0) {
			float a = SmokeClient.exhaleAge + pt;
			// Rises over a quarter sine to 1 at 26 ticks, then falls linearly to 0 over the next
			// 60. At a = 56 the dip is 0.5, adding 0.75 degrees of pitch.
			float dip = a < 26f
					? Mth.sin(a / 26f * (float) (Math.PI / 2))
					: 1f - Mth.clamp((a - 26f) / 60f, 0f, 1f);
			pitch += 1.5f * dip;
		}

		// Offsets are added to the angles already in the event instead of replacing them.
		e.setPitch(e.getPitch() + pitch);
		e.setRoll(e.getRoll() + roll);
		e.setYaw(e.getYaw() + yaw);
	}

	/** A snowy rim closing in around the player. */
	@SubscribeEvent
	public static void onFog(ViewportEvent.RenderFog e) {
		float i = SnowClient.intensity;
		if (i < 0.02f || !SmokeConfig.SNOW_FOG.get()) return;
		// Only terrain fog in open air is changed; fog inside a fluid or powder snow is left
		// alone.
		if (e.getMode() != FogRenderer.FogMode.FOG_TERRAIN || e.getType() != FogType.NONE) return;
		float far = e.getFarPlaneDistance();
		float near = e.getNearPlaneDistance();
		// Far distance only moves inward. At intensity 1 the factor is 0.85, so a far distance of
		// 192 becomes 192 + 0.85 * (72 - 192) = 90.
		e.setFarPlaneDistance(Mth.lerp(i * 0.85f, far, Math.min(far, 72f)));
		e.setNearPlaneDistance(Mth.lerp(i * 0.85f, near, 2.0f));
		// NeoForge applies the changed distances from this event only when it is cancelled.
		e.setCanceled(true);
	}

	/** Wash the fog itself toward a soft pale grey. */
	@SubscribeEvent
	public static void onFogColor(ViewportEvent.ComputeFogColor e) {
		float i = SnowClient.intensity;
		if (i < 0.02f || !SmokeConfig.SNOW_FOG.get()) return;
		float r = e.getRed(), g = e.getGreen(), b = e.getBlue();
		float gray = (r + g + b) / 3f;
		// Blends up to 70% toward a grey that is tinted slightly toward blue, since blue gets the
		// largest gain and offset.
		float k = 0.7f * i;
		e.setRed(Mth.lerp(k, r, gray * 1.04f + 0.015f));
		e.setGreen(Mth.lerp(k, g, gray * 1.06f + 0.017f));
		e.setBlue(Mth.lerp(k, b, gray * 1.10f + 0.022f));
	}

	private ClientForgeEvents() {
	}
}
