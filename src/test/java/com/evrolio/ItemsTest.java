/*
 * Plays each item through Host's console inputs and checks the resulting stacks, sounds,
 * action-bar lines, particles, effects and attributes. Each scenario first enters its own named
 * world with chosen main- and off-hand items. After that, run feeds use, wait, slot, drop and
 * command inputs and returns the lines printed meanwhile. Burn, flame, lid and sip state is read
 * back from the stacks through the item classes' static accessors.
 */
package com.evrolio;

import static com.evrolio.Host.main;
import static com.evrolio.Host.off;
import static com.evrolio.Host.play;
import static com.evrolio.Host.printed;
import static com.evrolio.Host.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrolio.item.BottleItem;
import com.evrolio.item.Intoxication;
import com.evrolio.item.LighterItem;
import com.evrolio.item.LitCigaretteItem;
import com.evrolio.registry.ModEffects;
import com.evrolio.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

/** The items played through the host's console. */
class ItemsTest {
    /**
     * Item ids as /item replace takes them; a count can follow, as in CIG + " 5".
     */
    private static final String CIG = "evrolio:cigarette", LIT = "evrolio:lit_cigarette", LIGHTER = "evrolio:lighter";

    private static int burn() { return LitCigaretteItem.getBurn(main()); }

    @Test
    void creativeTabListsTheItemsInOrderWithNamesAndTooltips() {
        play("tab", "-", "-");
        // The tab must list the items in exactly this order.
        assertTrue(printed(run("creative"), "tab evrolio:main \"Evrolio\": [evrolio:cigarette, evrolio:lighter, "
                + "evrolio:lit_cigarette, evrolio:cigarette_butt, evrolio:beer, evrolio:vodka, evrolio:jagermeister]"));
        run("/give @s evrolio:beer", "/give @s evrolio:lighter", "/give @s evrolio:cigarette_butt");
        List<String> inv = run("inv");
        assertTrue(printed(inv, "1 evrolio:beer tooltip [Beer, Sips left: 4]"), inv::toString);
        assertTrue(printed(inv, "damage 0/128 tooltip [Lighter, Use to flip the lid"), inv::toString);
        assertTrue(printed(inv, "tooltip [Cigarette Butt]"), inv::toString);
    }

    @Test
    void lightingTurnsOneCigaretteOfTheStackIntoALitOne() {
        // Five cigarettes in the main hand and a lighter in the off hand; only one of the five is
        // expected to become lit.
        play("light", CIG + " 5", LIGHTER);
        run("use down", "wait 1");
        List<String> sounds = new ArrayList<>();
        boolean[] flame = new boolean[50];
        // Ticks 2 to 46 are waited on one at a time. This tags every sound with the tick it played
        // on and samples the lighter's flame at that tick; the array of 50 leaves room for index
        // 46.
        for (int t = 2; t <= 46; t++) {
            for (String l : run("wait 1")) if (l.startsWith("sound ")) sounds.add(t + " " + l.split(" ")[1]);
            flame[t] = LighterItem.hasFlame(off());
        }
        // Expected timeline: lid opens at 13, strike at 18, flame at 19, cigarette lit at 28, lid
        // closed at 37.
        assertEquals(List.of("13 evrolio:item.lighter.open", "18 evrolio:item.lighter.strike", "19 evrolio:item.lighter.flame",
                "28 evrolio:item.cigarette.light", "37 evrolio:item.lighter.close"), sounds);
        // The flame is off at 17, on from 18 through 33, and off again by 34.
        assertFalse(flame[17]);
        assertTrue(flame[18] && flame[33]);
        assertFalse(flame[34]);
        run("use up", "wait 1");
        assertTrue(sounds.size() == 5 && main().is(ModItems.LIT_CIGARETTE.get()));
        // The four unlit cigarettes left are expected in inventory slot 1, while the lit one takes
        // the main hand.
        assertEquals(4, Minecraft.getInstance().getServerPlayer().getInventory().items.get(1).getCount());
        // One lighting costs the lighter one point of damage.
        assertEquals(1, off().getDamageValue());
    }

    @Test
    void lightingIsRefusedWithoutALighterWhenWetAndWhenLetGoEarly() {
        play("alone", CIG, "-");
        // Each refusal is reported on the action bar: no lighter in the other hand, rain, and
        // water set at 0 0 0.
        assertTrue(printed(run("use down", "wait 1", "use up"), "actionbar: You need a lighter in your other hand"));
        play("rain", CIG, LIGHTER);
        assertTrue(printed(run("/weather rain", "use down", "wait 1", "use up"), "actionbar: Too wet to light up here"));
        play("water", CIG, LIGHTER);
        assertTrue(printed(run("/setblock 0 0 0 water", "use down", "wait 1", "use up"), "Too wet to light up here"));
        play("early", CIG, LIGHTER);
        // Let go after 25 ticks, past the flame at 18 but before the light at 28. The cigarette
        // stays unlit, the flame goes out and the lighter takes no damage.
        run("use down", "wait 25");
        assertTrue(LighterItem.hasFlame(off()));
        run("use up", "wait 30");
        assertTrue(main().is(ModItems.CIGARETTE.get()));
        assertFalse(LighterItem.hasFlame(off()));
        assertEquals(0, off().getDamageValue());
    }

    @Test
    void aDragBurnsTheCigaretteAndExhalesAPlume() {
        play("drag", LIT, "-");
        // The two ticks after release let the exhale play.
        List<String> out = run("use down", "wait 30", "use up", "wait 2");
        assertTrue(printed(out, "sound evrolio:item.cigarette.inhale"));
        assertTrue(printed(out, "sound evrolio:item.cigarette.exhale"));
        // As the message says, a 30-tick drag is worth 120 x 0.8 = 96, and 8 more are added for
        // the second the cigarette was held.
        assertEquals(96 + 8, burn(), "30 ticks held: power 0.5, 120 x 0.8; and 8 for a second held");
        assertTrue(Minecraft.getInstance().particleEngine.countByType().getOrDefault("evrolio:smoke", 0) > 0);
    }

    @Test
    void dragRules() {
        play("whiff", LIT, "-");
        // A 6-tick pull is too short to count: no exhale and no burn.
        assertFalse(printed(run("use down", "wait 6", "use up", "wait 2"), "exhale"));
        assertEquals(0, burn());
        play("auto", LIT, "-");
        // Held for 72 ticks, the drag ends by itself at 70 with an exhale.
        List<String> out = run("use down", "wait 72");
        assertTrue(printed(out, "exhale"), "auto-exhale at 70 ticks");
        // 120 for the full drag plus 3 x 8 for three seconds held, 144 in all.
        assertEquals(120 + 3 * 8, burn(), "a full drag and three seconds held");
        play("idle", LIT, "-");
        run("wait 20");
        // Idle burn alone: 1200 units over 150 seconds is 8 per second.
        assertEquals(8, burn(), "1200 / 150 a second");
        // Five units short of 1200, so the next second's 8 pass the end and leave a butt.
        LitCigaretteItem.setBurn(main(), 1195);
        assertTrue(printed(run("wait 20"), "actionbar: The cigarette has burnt down to the filter"));
        assertTrue(main().is(ModItems.CIGARETTE_BUTT.get()));
    }

    @Test
    void aLitCigaretteGoesOutInThePocketAndInTheRain() {
        play("pocket", LIT, "-");
        // Switching to slot 1 leaves the lit cigarette in slot 0, where it goes out and becomes a
        // butt.
        assertTrue(printed(run("slot 1", "wait 1"), "actionbar: The cigarette went out in your pocket"));
        ServerPlayer p = Minecraft.getInstance().getServerPlayer();
        assertTrue(p.getInventory().items.get(0).is(ModItems.CIGARETTE_BUTT.get()));
        play("rainout", LIT, "-");
        assertTrue(printed(run("/weather rain", "wait 1"), "actionbar: The rain put your cigarette out"));
        assertTrue(main().is(ModItems.CIGARETTE_BUTT.get()));
        play("barvisible", LIT, "-");
        // 600 of 1200 spent; the test expects the bar to be visible and 7 wide.
        LitCigaretteItem.setBurn(main(), 600);
        assertTrue(main().isBarVisible());
        assertEquals(7, main().getBarWidth());
    }

    @Test
    void aDroppedCigaretteSmouldersAndGoesOutInWater() {
        play("dropped", LIT, "-");
        // The dropped item entity is taken as the level's first entity after 20 ticks on the
        // ground.
        run("drop", "wait 20");
        ItemEntity e = (ItemEntity) Minecraft.getInstance().getServerPlayer().serverLevel().getEntities().get(0);
        assertEquals(30, LitCigaretteItem.getBurn(e.getItem()));
        assertTrue(Minecraft.getInstance().particleEngine.countByType().getOrDefault("evrolio:thread", 0) > 0);
        // Water is set in the item entity's block column at y 0.
        run("/setblock " + e.getBlockX() + " 0 " + e.getBlockZ() + " water", "wait 1");
        assertTrue(e.getItem().is(ModItems.CIGARETTE_BUTT.get()));
    }

    @Test
    void theLighterAloneFlipsItsLidWithAStrikeFourTicksLater() {
        play("lid", LIGHTER, "-");
        // Opening the lid plays its sound at once; the strike must not come by three ticks later
        // and must come at the fourth.
        List<String> out = run("use down", "wait 1", "use up");
        assertTrue(LighterItem.isOpen(main()));
        assertTrue(printed(out, "sound evrolio:item.lighter.open"));
        assertFalse(printed(run("wait 3"), "strike"));
        assertTrue(printed(run("wait 1"), "sound evrolio:item.lighter.strike"));
        assertTrue(printed(run("use down", "wait 1", "use up"), "sound evrolio:item.lighter.close"));
        assertFalse(LighterItem.isOpen(main()));
    }

    @Test
    void lighterRules() {
        play("wetlid", LIGHTER, "-");
        // In rain the lid stays shut and the wet message is shown.
        assertTrue(printed(run("/weather rain", "use down", "wait 1", "use up"), "Too wet to light up here"));
        assertFalse(LighterItem.isOpen(main()));
        play("pocketlid", LIGHTER, "-");
        // Switching slots with the lid open closes it on the next tick.
        run("use down", "wait 1", "use up", "slot 1");
        assertTrue(printed(run("wait 1"), "sound evrolio:item.lighter.close"), "closes out of the hand");
        play("fuel", LIGHTER, "-");
        // 80 ticks with the lid open cost one damage point.
        run("use down", "wait 1", "use up", "wait 80");
        assertEquals(1, main().getDamageValue(), "one point per 80 ticks open");
        run("/weather rain", "wait 1");
        assertFalse(LighterItem.isOpen(main()), "closes in the rain");
        play("campfire", LIGHTER, "-");
        // Using the lighter on a targeted campfire is expected to leave it lit, cost one damage
        // point and leave the lid closed.
        run("/setblock 0 0 2 campfire", "target 0 0 2", "use down", "wait 1", "use up");
        BlockPos fire = new BlockPos(0, 0, 2);
        assertTrue(Minecraft.getInstance().level.getBlockState(fire).getValue(BlockStateProperties.LIT));
        assertEquals(1, main().getDamageValue());
        assertFalse(LighterItem.isOpen(main()));
        play("campfirecig", LIGHTER, CIG);
        // With an unlit cigarette in the off hand, using the lighter on stone starts a held use
        // instead of flipping the lid.
        run("/setblock 0 0 2 stone", "target 0 0 2", "use down", "wait 3");
        assertTrue(Minecraft.getInstance().getServerPlayer().isUsingItem(), "an unlit cigarette turns the click into lighting");
        // Gunpowder is accepted for repairing the lighter.
        assertTrue(main().getItem().isValidRepairItem(main(), new ItemStack(Items.GUNPOWDER)));
    }

    @Test
    void fourSipsOfBeerLeaveAGlassBottle() {
        ServerPlayer p = play("beer", "evrolio:beer", "-");
        // One sip is a 47-tick use.
        List<String> out = run("use down", "wait 47", "use up");
        assertTrue(printed(out, "sound evrolio:item.bottle.open_crown"));
        assertTrue(printed(out, "sound evrolio:item.bottle.glug"));
        assertTrue(printed(out, "sound evrolio:item.bottle.swallow"));
        // Beer holds four sips, so one use leaves three.
        assertEquals(3, BottleItem.sips(main()));
        assertTrue(main().isBarVisible());
        assertEquals(0xD9922A, main().getBarColor());
        assertTrue(p.getFoodData().getSaturationLevel() > 5.0F, "beer feeds a little");
        // One beer sip is expected to add about 0.35 intoxication, give or take 0.012.
        assertEquals(0.35F, Intoxication.get(p), 0.012F);
        // Three more sips, with five ticks between them, empty it into a glass bottle.
        for (int i = 0; i < 3; i++) run("use down", "wait 47", "use up", "wait 5");
        assertTrue(main().is(Items.GLASS_BOTTLE));
        play("vodka", "evrolio:vodka", "-");
        assertTrue(printed(run("use down", "wait 47", "use up"), "sound evrolio:item.bottle.open_screw"));
        // Vodka opens with the screw-cap sound and has five sips left after the first.
        assertEquals(5, BottleItem.sips(main()));
    }

    @Test
    void theEffectLevelFollowsTheCounter() {
        ServerPlayer p = play("drunk", "evrolio:vodka", "-");
        run("use down", "wait 47", "use up", "wait 1");
        // One vodka sip gives amplifier 0. Adding 2.0 raises it to 2, which is expected to bring
        // movement speed to 0.1 x 0.88.
        assertEquals(0, p.getEffect(ModEffects.INTOXICATION).getAmplifier());
        Intoxication.add(p, 2.0F);
        assertEquals(2, p.getEffect(ModEffects.INTOXICATION).getAmplifier());
        assertEquals(0.1 * 0.88, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
        Intoxication.add(p, 20.0F);
        // Adding 20 more caps the counter at 8, with amplifier 4.
        assertEquals(8.0F, Intoxication.get(p), "capped at 8");
        assertEquals(4, p.getEffect(ModEffects.INTOXICATION).getAmplifier());
    }

    @Test
    void intoxicationRules() {
        ServerPlayer p = play("tiers", "-", "-");
        // 4.5 is expected to reach amplifier 3, where nausea is added within 40 ticks.
        Intoxication.add(p, 4.5F);
        run("wait 40");
        assertTrue(p.hasEffect(MobEffects.CONFUSION), "nausea from level 3 (amplifier 3)");
        assertTrue(p.getEffect(ModEffects.INTOXICATION).getCures().isEmpty(), "nothing cures it");
        float before = Intoxication.get(p);
        run("wait 1800");
        // 1800 ticks is 90 seconds at 20 ticks a second, over which the counter should fall by one
        // unit.
        assertEquals(before - 1.0F, Intoxication.get(p), 0.02F, "one unit in 90 s");
        ServerPlayer q = play("sober", "-", "-");
        Intoxication.add(q, 0.3F);
        run("wait 200");
        // 0.3 falls to 0 within 200 ticks, and the effect is gone once the counter is below 0.25.
        assertEquals(0.0F, Intoxication.get(q));
        assertFalse(q.hasEffect(ModEffects.INTOXICATION), "removed below 0.25");
    }
}
