// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /**
     * Created without registering them, unlike the game's sounds.
     */
    public static final SoundEvent FIRE_EXTINGUISH =
            SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block.fire.extinguish"));
    public static final SoundEvent FLINTANDSTEEL_USE =
            SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("item.flintandsteel.use"));

    private SoundEvents() {}
}
