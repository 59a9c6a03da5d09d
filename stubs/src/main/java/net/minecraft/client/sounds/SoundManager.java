// Stand-in for Minecraft's SoundManager: there is no audio; a played sound prints one line and a
// tickable sound is ticked until it stops. A plain sound counts as playing for the tick it started in.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    private final List<TickableSoundInstance> ticking = new ArrayList<>();
    private final List<SoundInstance> thisTick = new ArrayList<>();

    public void play(SoundInstance sound) {
        Main.print(String.format("play %s volume %.2f pitch %.2f%s", sound.getLocation(), sound.getVolume(),
                sound.getPitch(), sound.isLooping() ? " (looping)" : ""));
        if (sound instanceof TickableSoundInstance t) ticking.add(t);
        else thisTick.add(sound);
    }

    public boolean isActive(SoundInstance sound) { return ticking.contains(sound) || thisTick.contains(sound); }

    /** The tickable sounds still playing. */
    public List<TickableSoundInstance> ticking() { return ticking; }

    public void tick() {
        thisTick.clear();
        for (TickableSoundInstance t : new ArrayList<>(ticking)) {
            t.tick();
            if (t.isStopped()) {
                ticking.remove(t);
                Main.print("stop " + t.getLocation());
            }
        }
    }
}
