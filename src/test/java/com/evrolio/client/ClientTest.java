/*
 * Checks the mod's client side through the host, which runs scripted inputs and returns the text
 * lines it prints for a frame. Most tests open a scene with play(name, main-hand item, off-hand
 * item), where "-" leaves a hand empty, and assert on the printed lines. Others call the
 * renderers, the particle engine, Timeline.parse and MeshDraw directly. SmokeConfig flags are
 * static, so a test that turns one off sets it back to true before it ends.
 */
package com.evrolio.client;

import static com.evrolio.Host.play;
import static com.evrolio.Host.printed;
import static com.evrolio.Host.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrolio.Host;
import com.evrolio.SmokeConfig;
import com.evrolio.client.anim.Animations;
import com.evrolio.client.anim.Timeline;
import com.evrolio.registry.ModComponents;
import com.evrolio.registry.ModItems;
import com.evrolio.registry.ModParticles;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.junit.jupiter.api.Test;

/** The client layer seen through the host's frame. */
class ClientTest {
    @Test
    void drawingNarrowsTheViewUnlessSwayIsOff() {
        play("fov", "evrolio:lit_cigarette", "-");
        // The frame prints "fov <before> -> <after>". Skipping the three characters of "-> "
        // leaves the second number, so in "fov 70.00 -> 70.00" it reads the second 70.00.
        String fov = run("use down", "wait 30", "frame").stream().filter(l -> l.startsWith("fov")).findFirst().get();
        // Requiring a value below 69 rather than 70 asks for a clear narrowing after 30 ticks of
        // drawing, not a rounding difference.
        assertTrue(Float.parseFloat(fov.substring(fov.indexOf("->") + 3)) < 69.0F, fov);
        SmokeConfig.CAMERA_SWAY.set(false);
        // The use is still held, since no "use up" was sent, so the exact 70.00 on both sides
        // shows the flag alone stops the narrowing.
        assertEquals("fov 70.00 -> 70.00", run("frame").get(0));
        SmokeConfig.CAMERA_SWAY.set(true);
    }

    @Test
    void theCustomHandsReplaceVanillasHandUnlessTurnedOff() {
        assertTrue(Animations.ready());
        play("hands", "evrolio:lit_cigarette", "-");
        List<String> out = run("wait 1", "frame");
        // The supplier form builds the message only on failure and then shows every printed line.
        assertTrue(printed(out, "hand main_hand: drawn by the mod, 28 vertices"), out::toString);
        // Four vertices, one quad, drawn with the glow texture.
        assertTrue(printed(out, "eyes[evrolio:textures/particle/glow.png]=4"), "the ember's glow");
        SmokeConfig.CUSTOM_HANDS.set(false);
        assertTrue(printed(run("frame"), "hand main_hand: left to vanilla"));
        SmokeConfig.CUSTOM_HANDS.set(true);
    }

    @Test
    void bottlesAreFilledToTheSipsLeftAndCappedUntilOpened() {
        // No play() comes first here, so the host is booted before item stacks are built directly.
        Host.boot();
        ItemStack full = new ItemStack(ModItems.BEER.get());
        // Each vertices() call measures the stack as it is at that moment, so the order of the set
        // calls decides what is compared: capped and full, then opened and full, then opened with
        // 2 sips.
        int capped = vertices(full);
        full.set(ModComponents.OPENED.get(), true);
        int open = vertices(full);
        full.set(ModComponents.SIPS.get(), 2);
        assertTrue(capped > open, "the cap");
        assertTrue(open > vertices(full), "less liquid");
        play("bottle", "evrolio:vodka", "-");
        assertTrue(printed(run("frame"), "item slot 0 evrolio:vodka: "));
    }

    /**
     * Renders the stack with its custom item renderer in the GUI context into a new buffer source
     * and returns the vertices it received. A new source per call keeps each count separate.
     */
    private static int vertices(ItemStack stack) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        IClientItemExtensions.of(stack).getCustomRenderer().renderByItem(stack, ItemDisplayContext.GUI, new PoseStack(), buffers, 0, 0);
        return buffers.vertices();
    }

    @Test
    void theLitCigaretteInUseIsRaisedToTheMouth() {
        play("pose", "evrolio:lit_cigarette", "evrolio:beer");
        assertTrue(printed(run("frame"), "arm pose main_hand: ITEM"));
        List<String> out = run("use down", "wait 5", "frame");
        // After 5 ticks of use the main arm takes the TOOT_HORN pose in place of ITEM.
        assertTrue(printed(out, "arm pose main_hand: TOOT_HORN"));
        assertTrue(printed(out, "arm pose off_hand: ITEM"), "only the hand in use");
    }

    @Test
    void eachParticleIsMadeByItsProviderAndAgesOut() {
        play("particles", "-", "-");
        Minecraft mc = Minecraft.getInstance();
        for (DeferredHolder<net.minecraft.core.particles.ParticleType<?>, SimpleParticleType> type : List.of(ModParticles.SMOKE, ModParticles.THREAD, ModParticles.EMBER,
                ModParticles.SPARK, ModParticles.ASH, ModParticles.FLAKE)) {
            // Each particle starts at y = 3.0 with an upward speed of 0.01.
            mc.level.addParticle(type.get(), 0.5, 3.0, 0.5, 0.0, 0.01, 0.0);
            // Taking get(0) relies on the engine being empty, which the previous round's 600-tick
            // wait and the check after it ensure.
            var p = mc.particleEngine.particles().get(0);
            run("wait 5");
            // Any change from exactly 3.0 counts as movement.
            assertTrue(p.getY() != 3.0, type.getId() + " moves");
            run("wait 600");
            assertTrue(mc.particleEngine.particles().isEmpty(), type.getId() + " is removed");
        }
        // Falling at 0.004 per tick would cover only 30 × 0.004 = 0.12 of the 0.5 drop in 30
        // ticks. Reaching y = 0 exactly therefore means the ash speeds up as it falls and then
        // rests at the ground.
        mc.level.addParticle(ModParticles.ASH.get(), 0.5, 0.5, 0.5, 0.0, -0.004, 0.0);
        var ash = mc.particleEngine.particles().get(0);
        run("wait 30");
        assertEquals(0.0, ash.getY(), 1e-9, "ash settles on the ground");
        play("strike", "evrolio:cigarette", "evrolio:lighter");
        run("use down", "wait 20");
        assertTrue(mc.particleEngine.countByType().containsKey("evrolio:spark"), "sparks from the drawn flame");
        // Ends the use and lets the scene settle before the next one starts.
        run("wait 10", "use up");
        play("strike2", "evrolio:cigarette", "evrolio:lighter");
        // In third person the first-person flame is not drawn. The camera is set back to first
        // person before the check, so later code sees the usual view.
        mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        run("use down", "wait 20", "use up");
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        assertFalse(mc.particleEngine.countByType().containsKey("evrolio:spark"), "no flame drawn, none from the world left");
    }

    @Test
    void timelinesSampleClampAndEase() {
        // Track "a" has two-value keys at t = 10 and t = 20. Track "b" has one-value keys at t = 0
        // and t = 10, the second eased outBack. One event, "strike", falls at t = 5.
        Timeline tl = Timeline.parse(JsonParser.parseString("{\"length\":20,\"tracks\":{\"a\":[{\"t\":10,\"v\":[0,10]},"
                + "{\"t\":20,\"v\":[10,20],\"ease\":\"linear\"}],\"b\":[{\"t\":0,\"v\":[0]},{\"t\":10,\"v\":[1],\"ease\":\"outBack\"}]},"
                + "\"events\":[{\"t\":5,\"name\":\"strike\"}]}").getAsJsonObject());
        float[] v = new float[2];
        assertTrue(tl.sample("a", 0, v));
        // t = 0 comes before the first key, at t = 10, so that key's values are used.
        assertEquals(0.0F, v[0], "clamped before the first key");
        tl.sample("a", 15, v);
        // t = 15 is halfway along the linear segment from 10 to 20: 0 + 0.5 × (10 − 0) = 5 and 10
        // + 0.5 × (20 − 10) = 15.
        assertEquals(5.0F, v[0], 1e-5F);
        assertEquals(15.0F, v[1], 1e-5F);
        tl.sample("a", 99, v);
        assertEquals(10.0F, v[0], "clamped after the last key");
        // The ease named on the t = 10 key shapes the segment that ends at that key. An outBack
        // curve rises above its end value before settling, so halfway it is already past 1.
        assertTrue(tl.scalar("b", 5, 0) > 1.0F, "outBack overshoots");
        assertEquals(-1.0F, tl.scalar("missing", 5, -1.0F));
        assertFalse(tl.sample("missing", 5, v));
        assertEquals("strike", tl.events.get(0).name());
    }

    @Test
    void meshDrawPlacesAHandMadeQuadWithTheTintAndLight() {
        // Each vertex takes 8 ints. Slot 0 holds x, slot 1 holds y and slot 4 holds u, all as
        // float bits. Vertex i gets x = i % 2, y = i / 2 and u = 0.25 × i, so vertex 3 is (1, 1,
        // 0) with u = 0.75.
        int[] data = new int[32];
        for (int i = 0; i < 4; i++) {
            data[i * 8] = Float.floatToIntBits(i % 2);
            data[i * 8 + 1] = Float.floatToIntBits(i / 2);
            data[i * 8 + 4] = Float.floatToIntBits(0.25F * i);
        }
        SimpleBakedModel model = new SimpleBakedModel(List.of(new BakedQuad(data, Direction.UP)));
        PoseStack ps = new PoseStack();
        // With this translation, vertex 3 is expected at (1+1, 1+2, 0+3) = (2, 3, 3).
        ps.translate(1.0F, 2.0F, 3.0F);
        List<float[]> seen = new ArrayList<>();
        VertexConsumer rec = new VertexConsumer() {
            // Holds position, ARGB, u and light. Overlay, v and normal are ignored. A float holds
            // 0xFFFF8000 (−32768) and 0xF000F0 (15,728,880, below 2^24) exactly, so the int casts
            // in the checks lose nothing.
            float[] cur;
            public VertexConsumer addVertex(float x, float y, float z) { seen.add(cur = new float[]{x, y, z, 0, 0, 0}); return this; }
            public VertexConsumer setColor(int r, int g, int b, int a) { cur[3] = (a << 24) | (r << 16) | (g << 8) | b; return this; }
            public VertexConsumer setColor(int argb) { cur[3] = argb; return this; }
            public VertexConsumer setUv(float u, float vv) { cur[4] = u; return this; }
            public VertexConsumer setOverlay(int o) { return this; }
            public VertexConsumer setLight(int l) { cur[5] = l; return this; }
            public VertexConsumer setNormal(float x, float y, float z) { return this; }
        };
        MeshDraw.draw(model, ps, rec, 1.0F, 0.5F, 0.0F, 1.0F, 0xF000F0);
        assertEquals(4, seen.size());
        assertEquals(2.0F, seen.get(3)[0]);
        assertEquals(3.0F, seen.get(3)[1]);
        assertEquals(3.0F, seen.get(3)[2]);
        assertEquals(0.75F, seen.get(3)[4]);
        assertEquals(0xF000F0, (int) seen.get(0)[5]);
        // The tint (1, 0.5, 0, 1) is read as r, g, b, a. Green 0.5 × 255 = 127.5 must become 0x80,
        // so the value is rounded, while truncating would give 0x7F.
        assertEquals(0xFFFF8000, (int) seen.get(0)[3], "the tint, each channel rounded to a byte");
    }
}
