// Stand-in for Minecraft's FoodData: food level and saturation.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public void eat(int nutrition, float saturationModifier) {
        foodLevel = Math.min(foodLevel + nutrition, 20);
        saturationLevel = Math.min(saturationLevel + nutrition * saturationModifier * 2.0F, foodLevel);
    }

    public int getFoodLevel() { return foodLevel; }
    public float getSaturationLevel() { return saturationLevel; }
}
