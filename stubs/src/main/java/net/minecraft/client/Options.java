// Stand-in for Minecraft's Options: the use key, the registered keys, camera and GUI flags.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public final KeyMapping keyUse = new KeyMapping("key.use", 1, "key.categories.gameplay");
    /** Every key mapping, the game's and the mods'. */
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyUse));
    public boolean hideGui;
    public boolean pauseOnLostFocus = true;
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);

    public CameraType getCameraType() { return cameraType; }
    public void setCameraType(CameraType type) { this.cameraType = type; }
    public OptionInstance<Integer> fov() { return fov; }
}
