/*
 * Looping wind sound that follows the snow. SnowClient.tick starts one when none is playing or the
 * previous one has stopped. Each tick eases its volume toward the snow intensity scaled by the
 * configured volume. It stops itself once both have died away, so a later shower starts a fresh
 * instance.
 */
package com.evrolio.client;

import com.evrolio.SmokeConfig;
import com.evrolio.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

/** Loops the wind bed on the ambient source, fading with snow intensity. */
public class SnowWindSound extends AbstractTickableSoundInstance {

    public SnowWindSound() {
        super(ModSounds.SNOW_WIND.get(), SoundSource.AMBIENT, SoundInstance.createUnseededRandom());
        this.looping = true;
        this.delay = 0;
        // Starting at zero makes the first ticks fade in, and relative playback with no
        // attenuation keeps it at full level wherever the player is.
        this.volume = 0F;
        this.relative = true;
        this.attenuation = SoundInstance.Attenuation.NONE;
    }

    @Override
    public void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            stop();
            return;
        }

        // Full wind outdoors under open sky, muffled a bit indoors.
        boolean outside = mc.level.canSeeSky(mc.player.blockPosition().above());
        // Example: intensity 0.8, config volume 1 and indoors gives a target of 0.24, and from
        // silence the first tick reaches 0.012.
        float target = SnowClient.intensity * SmokeConfig.SNOW_VOLUME.get().floatValue() * (outside ? 1F : 0.3F);
        this.volume += (target - this.volume) * 0.05F;
        if (SnowClient.intensity < 0.01F && this.volume < 0.01F) {
            stop();
        }
    }
}
