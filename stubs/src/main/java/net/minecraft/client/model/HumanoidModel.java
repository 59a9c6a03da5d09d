// Stand-in for Minecraft's HumanoidModel: its arm poses.
package net.minecraft.client.model;

public class HumanoidModel {
    public enum ArmPose {
        EMPTY, ITEM, BLOCK, BOW_AND_ARROW, THROW_SPEAR, CROSSBOW_CHARGE, CROSSBOW_HOLD, SPYGLASS, TOOT_HORN, BRUSH
    }
}
