// Stand-in for Minecraft's SimpleSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class SimpleSoundInstance extends AbstractSoundInstance {
    private SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch) {
        super(sound, source, SoundInstance.createUnseededRandom());
        this.volume = volume;
        this.pitch = pitch;
        this.relative = true;
        this.attenuation = SoundInstance.Attenuation.NONE;
    }

    /** A sound heard as it is, wherever the player is. */
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound, SoundSource.MASTER, volume, pitch);
    }
}
