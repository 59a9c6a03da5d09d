package com.evrolio.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.evrolio.EvroLio;
import com.evrolio.item.BottleItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.inventory.InventoryMenu;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Lathed, atlas-UV'd mesh: a vertical height-to-radius profile spun 360 degrees around Y, with each
 * face UV-mapped into one swatch of {@code textures/item/bottle_parts.png} (4x4 grid of 4px cells).
 * Every quad is written directly into the translucent item sheet buffer.
 */
public final class BottleMesh {

    private BottleMesh() {}

    /**
     * Per-bottle shape/decoration spec.
     *
     * <p><b>Superellipse cross-section.</b> Ring radius at angle {@code theta} is
     * {@code r(theta) = r * (|cos theta|^sq + |sin theta|^sq)^(-1/sq)}. {@code sq = 2} is a perfect
     * circle; larger values give straighter faces that meet at rounded corners.
     *
     * <p>Decorations: front label, optional counter-label on the back, optional foil band near the
     * neck, and a crown cap (beer) or screw cap.
     */
    private static final class Spec {
        /**
         * Heights must ascend and must match rs in length, because radiusAt and lathe walk both
         * arrays in step.
         */
        float[] ys;          // profile heights
        float[] rs;          // profile radii
        float sq = 2.0F;     // superellipse exponent: 2 circle, ~3 rounded-square
        float fillMax;       // liquid rendered up to here
        float wall = 0.30F;  // glass wall thickness

        float labelY0, labelY1, labelArc; // front wraparound label band
        float backY0, backY1, backArc;    // back-face counter label (backArc<=0 = none)
        float foilY0, foilY1;             // foil band near the neck
        float capY;                       // cap base height
        boolean crown;                    // crown cap (beer) vs screw

        int glass, liquid, cap;
        String labelTex;
        float grip, height;
    }

    private static final Spec BEER = new Spec();
    private static final Spec VODKA = new Spec();
    private static final Spec JAGER = new Spec();
    static {
        BEER.ys    = new float[]{0.0F, 0.18F, 0.55F, 1.1F, 8.5F, 9.1F, 9.8F, 10.5F, 11.2F, 11.9F, 12.6F, 13.4F, 14.4F, 14.6F, 14.85F, 15.35F, 15.5F};
        BEER.rs    = new float[]{1.55F, 1.85F, 1.98F, 2.0F, 2.0F, 1.97F, 1.82F, 1.58F, 1.28F, 1.02F, 0.88F, 0.80F, 0.78F, 0.80F, 1.00F, 1.00F, 0.9F};
        BEER.fillMax = 13.6F;
        BEER.labelY0 = 2.4F; BEER.labelY1 = 7.8F; BEER.labelArc = 150.0F;   // wraparound label
        BEER.backY0 = 3.6F; BEER.backY1 = 6.6F; BEER.backArc = 70.0F;       // counter-label on the back face
        BEER.foilY0 = 12.4F; BEER.foilY1 = 14.2F; // foil over the neck
        BEER.capY = 15.2F; BEER.crown = true;
        BEER.glass = 0; BEER.liquid = 3; BEER.cap = 6; BEER.labelTex = "label_beer";
        BEER.grip = 4.5F; BEER.height = 16.2F;

        VODKA.ys   = new float[]{0.0F, 0.20F, 0.60F, 1.20F, 12.4F, 13.0F, 13.8F, 14.6F, 15.4F, 16.2F, 17.0F, 17.8F, 19.0F, 19.2F, 19.5F};
        VODKA.rs   = new float[]{1.90F, 2.15F, 2.20F, 2.20F, 2.20F, 2.12F, 1.90F, 1.60F, 1.30F, 1.10F, 1.0F, 0.96F, 0.95F, 1.10F, 1.10F};
        VODKA.sq = 2.2F;   // rounded-square: straight faces, corners between them
        VODKA.fillMax = 17.6F;
        VODKA.labelY0 = 3.0F; VODKA.labelY1 = 12.0F; VODKA.labelArc = 165.0F;
        VODKA.capY = 19.2F; VODKA.crown = false;
        VODKA.glass = 2; VODKA.liquid = 4; VODKA.cap = 7; VODKA.labelTex = "label_vodka";
        VODKA.grip = 5.5F; VODKA.height = 20.9F;

        JAGER.ys   = new float[]{0.0F, 0.20F, 0.65F, 1.30F, 9.6F, 10.2F, 10.9F, 11.6F, 12.3F, 13.0F, 13.8F, 14.6F, 15.0F, 15.2F, 15.5F};
        JAGER.rs   = new float[]{2.10F, 2.40F, 2.50F, 2.50F, 2.50F, 2.42F, 2.20F, 1.85F, 1.45F, 1.15F, 1.02F, 1.00F, 1.00F, 1.15F, 1.15F};
        JAGER.sq = 3.4F;   // squarer than vodka
        JAGER.fillMax = 13.5F;
        JAGER.labelY0 = 2.6F; JAGER.labelY1 = 8.8F; JAGER.labelArc = 170.0F;
        JAGER.capY = 15.2F; JAGER.crown = false;
        JAGER.glass = 1; JAGER.liquid = 5; JAGER.cap = 8; JAGER.labelTex = "label_jager";
        JAGER.grip = 4.0F; JAGER.height = 16.7F;
    }

    private static Spec spec(BottleItem.Kind k) {
        // The switch has no default, so adding a Kind needs a case here.
        return switch (k) { case BEER -> BEER; case VODKA -> VODKA; case JAGER -> JAGER; };
    }

    /** Full height of the bottle. */
    public static float height(BottleItem.Kind k) { return spec(k).height; }

    /** Grip height of the bottle. */
    public static float grip(BottleItem.Kind k) { return spec(k).grip; }

    /** Vertex-emit context: positions and normals are given in model space and transformed by the
     *  pose and normal matrices at the moment of emit. */
    private static final class Out {
        final Matrix4f mat; final Matrix3f nrm; final VertexConsumer vc; final int light;
        /**
         * Scratch vectors are reused for every vertex, so emitting allocates nothing and one Out
         * serves one render pass at a time.
         */
        final Vector4f p = new Vector4f(); final Vector3f n = new Vector3f();
        Out(PoseStack ps, VertexConsumer vc, int light) {
            this.mat = ps.last().pose(); this.nrm = ps.last().normal(); this.vc = vc; this.light = light;
        }
        void v(float x, float y, float z, float nx, float ny, float nz, float u, float v,
               float r, float g, float b, float a) {
            mat.transform(p.set(x, y, z, 1.0F));
            nrm.transform(n.set(nx, ny, nz));
            vc.addVertex(p.x(), p.y(), p.z(), MeshDraw.argb(a, r, g, b), u, v,
                OverlayTexture.NO_OVERLAY, light, n.x(), n.y(), n.z());
        }
    }

    /** UV at the centre of the 4px swatch with the given index in the 4x4 grid. */
    private static float[] swatch(TextureAtlasSprite sp, int index) {
        // Index i picks column i % 4 and row i / 4. The +2 moves to the cell centre and /16 turns
        // it into a fraction of the sprite. Index 6 gives column 2, row 1, pixel (10, 6) and
        // fraction (0.625, 0.375). Indices above 15 fall outside the grid.
        float cx = (index % 4) * 4 + 2;
        float cy = (index / 4) * 4 + 2;
        return new float[]{sp.getU(cx / 16.0F), sp.getV(cy / 16.0F)};
    }

    /** Superellipse radius multiplier at angle theta (1.0 for a circle/sq==2). */
    private static float superScale(double th, float sq) {
        // Circles skip the pow calls, and at sq == 2 the formula gives 1 anyway. For sq > 2, the
        // faces (theta 0, 90, ...) keep scale 1 and the diagonals push out. For example, sq = 3.4
        // at 45 degrees gives about 1.153, so the corners reach 15% beyond r.
        if (sq <= 2.01F) return 1.0F;
        double c = Math.abs(Math.cos(th)), s = Math.abs(Math.sin(th));
        return (float) (1.0 / Math.pow(Math.pow(c, sq) + Math.pow(s, sq), 1.0 / sq));
    }

    /** Profile radius at height y (clamped), linear-interpolated between stations. */
    private static float radiusAt(Spec s, float y) {
        float[] ys = s.ys; float[] rs = s.rs;
        if (y <= ys[0]) return rs[0];
        for (int i = 1; i < ys.length; i++)
            if (y <= ys[i]) {
                float t = (y - ys[i - 1]) / (ys[i] - ys[i - 1]);
                return rs[i - 1] + (rs[i] - rs[i - 1]) * t;
            }
        return rs[rs.length - 1];
    }

    public static void render(BottleItem.Kind kind, PoseStack ps, MultiBufferSource buf, int light,
                              float fill, boolean opened) {
        Spec s = spec(kind);
        TextureAtlas atlas = Minecraft.getInstance().getModelManager()
            .getAtlas(InventoryMenu.BLOCK_ATLAS);
        TextureAtlasSprite parts = atlas.getSprite(EvroLio.id("item/bottle_parts"));
        TextureAtlasSprite label = atlas.getSprite(EvroLio.id("item/" + s.labelTex));
        VertexConsumer vc = buf.getBuffer(Sheets.translucentItemSheet());
        Out o = new Out(ps, vc, light);

        // ---- liquid column: profile rings between the bottom interior and the fill line ----
        float f = Math.max(0.04F, Math.min(1.0F, fill));
        // Fill is clamped to [0.04, 1], so even an empty bottle shows a thin column. Beer at fill
        // 0.5 gives 0.55 + 0.5 * 13.05 = 7.075, and at fill 0 it gives about 1.07. 0.55 is the
        // same floor that liquid() starts from.
        float top = 0.55F + f * (s.fillMax - 0.55F);
        liquid(o, s, parts, top, kind == BottleItem.Kind.BEER);

        // ---- cap, only while unopened ----
        if (!opened) cap(o, s, parts);

        // ---- glass shell, inner neck wall and rim ----
        float[] g = swatch(parts, s.glass);
        lathe(o, s.ys, s.rs, s.ys.length, 0.0F, s.sq, 28, g[0], g[1], 1.0F, 1.0F, 1.0F, 1.0F);
        float lipY = s.ys[s.ys.length - 1], lipR = s.rs[s.rs.length - 1];
        innerNeck(o, s, lipY - 3.2F, g[0], g[1]); // inner wall from 3.2 below the rim up to the lip
        // The rim's inner radius uses the same max(0.10, r - wall) as innerNeck, so the rim meets
        // the top edge of the inner wall. For beer it runs from 0.9 to 0.6.
        annulus(o, lipY, lipR, Math.max(0.10F, lipR - s.wall), s.sq, true, g[0], g[1], 1.0F, 1.0F, 1.0F, 1.0F);

        // ---- foil band over the neck ----
        if (s.foilY1 > s.foilY0) {
            float[] foil = swatch(parts, 11);
            float[] fy = {s.foilY0, (s.foilY0 + s.foilY1) / 2.0F, s.foilY1};
            float[] fr = {radiusAt(s, fy[0]) + 0.05F, radiusAt(s, fy[1]) + 0.05F, radiusAt(s, fy[2]) + 0.05F};
            lathe(o, fy, fr, 3, 0.0F, 2.0F, 28, foil[0], foil[1], 1.0F, 1.0F, 1.0F, 1.0F);
        }

        // ---- front label face + counter-label on the back ----
        band(o, s, label, s.labelY0, s.labelY1, s.labelArc, 90.0F, false);
        if (s.backArc > 0.0F)
            band(o, s, label, s.backY0, s.backY1, s.backArc, 270.0F, true); // opposite centre, U mirrored

        // ---- glossy highlights ----
        float[] gl = swatch(parts, 10);
        // This reads ys[4], ys[5] and ys[10], so every profile needs at least 11 stations. ys[4]
        // must also end the straight body; rs[3] == rs[4] holds in all three specs.
        float bodyTop = s.ys[4] - 0.4F; // just below the top of the straight body
        // Gloss sits 0.045 outside the profile, which puts it in front of the label at 0.03. The
        // 118 degree strip lies inside the front label's span (15 to 165 degrees for beer), so the
        // two must not share a radius.
        gloss(o, s, gl, 1.6F,     bodyTop,       118.0F, 13.0F, 1.0F); // long body highlight
        gloss(o, s, gl, 2.0F,     bodyTop - 0.8F,  52.0F,  5.0F, 0.7F); // secondary strip
        gloss(o, s, gl, s.ys[5],  s.ys[10],     112.0F,  8.0F, 0.8F); // neck/shoulder highlight
    }

    // ---- geometry emitters (model space) ----------------------------------------

    /** Spins the profile (y -> r) into a tube of seg segments; rOff is added to every radius
     *  (negative to sit inside the glass wall). */
    private static void lathe(Out o, float[] ys, float[] rs, int n, float rOff, float sq, int seg,
                              float u, float v, float cr, float cg, float cb, float ca) {
        for (int k = 0; k < n - 1; k++) {
            float y0 = ys[k], y1 = ys[k + 1];
            // The 0.02 floor keeps a negative rOff from pushing a radius through the axis, which
            // would turn the ring inside out.
            float r0 = Math.max(0.02F, rs[k] + rOff), r1 = Math.max(0.02F, rs[k + 1] + rOff);
            float slope = (r1 - r0) / Math.max(0.0001F, (y1 - y0));
            // The normal is (cos, -slope, sin) and is not renormalised here. A profile that
            // narrows going up tilts the normal upward. The 0.0001 floor keeps a zero-height step
            // from dividing by zero.
            float ny = -slope;
            for (int j = 0; j < seg; j++) {
                double a0 = 2 * Math.PI * j / seg, a1 = 2 * Math.PI * (j + 1) / seg;
                quad(o, y0, y1, r0, r1, a0, a1, sq, ny, u, v, cr, cg, cb, ca);
            }
        }
    }

    private static void quad(Out o, float y0, float y1, float r0, float r1, double a0, double a1, float sq, float ny,
                             float u, float v, float cr, float cg, float cb, float ca) {
        quad(o, y0, y1, r0, r1, a0, a1, sq, ny, u, v, cr, cg, cb, ca, false);
    }
    private static void quad(Out o, float y0, float y1, float r0, float r1, double a0, double a1, float sq, float ny,
                             float u, float v, float cr, float cg, float cb, float ca, boolean inward) {
        float s00 = superScale(a0, sq), s01 = superScale(a1, sq);
        float c0 = (float) Math.cos(a0), s0 = (float) Math.sin(a0);
        float c1 = (float) Math.cos(a1), s1 = (float) Math.sin(a1);
        float x00 = r0 * s00 * c0, z00 = r0 * s00 * s0;
        float x01 = r0 * s01 * c1, z01 = r0 * s01 * s1;
        float x10 = r1 * s00 * c0, z10 = r1 * s00 * s0;
        float x11 = r1 * s01 * c1, z11 = r1 * s01 * s1;
        if (!inward) {
            o.v(x01, y0, z01, c1, ny, s1, u, v, cr, cg, cb, ca);
            o.v(x00, y0, z00, c0, ny, s0, u, v, cr, cg, cb, ca);
            o.v(x10, y1, z10, c0, ny, s0, u, v, cr, cg, cb, ca);
            o.v(x11, y1, z11, c1, ny, s1, u, v, cr, cg, cb, ca);
        } else {
            // inward-facing: reversed winding and negated normals
            o.v(x00, y0, z00, -c0, -ny, -s0, u, v, cr, cg, cb, ca);
            o.v(x01, y0, z01, -c1, -ny, -s1, u, v, cr, cg, cb, ca);
            o.v(x11, y1, z11, -c1, -ny, -s1, u, v, cr, cg, cb, ca);
            o.v(x10, y1, z10, -c0, -ny, -s0, u, v, cr, cg, cb, ca);
        }
    }

    /** Inner glass wall from the profile station at or below yFrom up to the lip, one wall thickness
     *  inside the profile, with normals toward the axis. */
    private static void innerNeck(Out o, Spec s, float yFrom, float u, float v) {
        int first = 0;
        while (first < s.ys.length - 1 && s.ys[first + 1] <= yFrom) first++;
        int n = s.ys.length - first;
        for (int k = 0; k < n - 1; k++) {
            float y0 = s.ys[first + k], y1 = s.ys[first + k + 1];
            float r0 = Math.max(0.10F, s.rs[first + k] - s.wall), r1 = Math.max(0.10F, s.rs[first + k + 1] - s.wall);
            for (int j = 0; j < 28; j++) {
                double a0 = 2 * Math.PI * j / 28, a1 = 2 * Math.PI * (j + 1) / 28;
                // A normal y of 0 lights the inner wall as if it were vertical, whatever the
                // profile slope. The 28 segments match the count lathe gets in render, so inner
                // and outer vertices share the same angles.
                quad(o, y0, y1, r0, r1, a0, a1, s.sq, 0.0F, u, v, 1.0F, 1.0F, 1.0F, 1.0F, true);
            }
        }
    }

    /** Horizontal ring between rIn and rOut at height y, facing up or down, with the superellipse
     *  cross-section sq (2 for a circle). */
    private static void annulus(Out o, float y, float rOut, float rIn, float sq, boolean up, float u, float v,
                                float cr, float cg, float cb, float ca) {
        int seg = 28;
        float ny = up ? 1.0F : -1.0F;
        for (int j = 0; j < seg; j++) {
            double a0 = 2 * Math.PI * j / seg, a1 = 2 * Math.PI * (j + 1) / seg;
            float k0 = superScale(a0, sq), k1 = superScale(a1, sq);
            float c0 = (float) Math.cos(a0) * k0, s0 = (float) Math.sin(a0) * k0;
            float c1 = (float) Math.cos(a1) * k1, s1 = (float) Math.sin(a1) * k1;
            // Up and down rings use opposite vertex orders, so each one is front-facing from the
            // side its normal points to.
            if (up) {
                o.v(rIn * c1, y, rIn * s1, 0, ny, 0, u, v, cr, cg, cb, ca);
                o.v(rOut * c1, y, rOut * s1, 0, ny, 0, u, v, cr, cg, cb, ca);
                o.v(rOut * c0, y, rOut * s0, 0, ny, 0, u, v, cr, cg, cb, ca);
                o.v(rIn * c0, y, rIn * s0, 0, ny, 0, u, v, cr, cg, cb, ca);
            } else {
                o.v(rIn * c0, y, rIn * s0, 0, ny, 0, u, v, cr, cg, cb, ca);
                o.v(rOut * c0, y, rOut * s0, 0, ny, 0, u, v, cr, cg, cb, ca);
                o.v(rOut * c1, y, rOut * s1, 0, ny, 0, u, v, cr, cg, cb, ca);
                o.v(rIn * c1, y, rIn * s1, 0, ny, 0, u, v, cr, cg, cb, ca);
            }
        }
    }

    /** Horizontal disc at height y (normal +Y) following the superellipse cross-section, emitted as a
     *  fan of triangles (each quad repeats its last vertex). */
    private static void disc(Out o, float y, float r, float sq, int seg, float u, float v,
                             float cr, float cg, float cb, float ca) {
        for (int j = 0; j < seg; j++) {
            double a0 = 2 * Math.PI * j / seg, a1 = 2 * Math.PI * (j + 1) / seg;
            float s0 = superScale(a0, sq), s1 = superScale(a1, sq);
            float x0 = r * s0 * (float) Math.cos(a0), z0 = r * s0 * (float) Math.sin(a0);
            float x1 = r * s1 * (float) Math.cos(a1), z1 = r * s1 * (float) Math.sin(a1);
            o.v(0, y, 0, 0, 1, 0, u, v, cr, cg, cb, ca);
            o.v(x1, y, z1, 0, 1, 0, u, v, cr, cg, cb, ca);
            o.v(x0, y, z0, 0, 1, 0, u, v, cr, cg, cb, ca);
            // The fourth vertex repeats the third, so each quad collapses into one fan triangle
            // from the centre. The order centre, x1, x0 is the one that faces +Y.
            o.v(x0, y, z0, 0, 1, 0, u, v, cr, cg, cb, ca);
        }
    }

    /** Liquid column from y=0.55 up to top, one wall thickness inside the profile, closed by a disc at
     *  the fill line; beer gets an extra foam layer above it. */
    private static void liquid(Out o, Spec s, TextureAtlasSprite parts, float top, boolean beer) {
        // The +2 leaves room for the floor ring and the top ring around up to ys.length interior
        // stations.
        float[] ly = new float[s.ys.length + 2];
        float[] lr = new float[s.ys.length + 2];
        int n = 0;
        ly[n] = 0.55F; lr[n++] = radiusAt(s, 0.55F);
        for (int i = 0; i < s.ys.length; i++)
            if (s.ys[i] > 0.55F && s.ys[i] < top) { ly[n] = s.ys[i]; lr[n++] = s.rs[i]; }
        ly[n] = top; lr[n++] = radiusAt(s, top);
        float[] c = swatch(parts, s.liquid);
        lathe(o, ly, lr, n, -s.wall, s.sq, 28, c[0], c[1], 1.0F, 1.0F, 1.0F, 1.0F); // recessed always
        // top surface: foam swatch for beer, liquid swatch otherwise
        float[] top_c = beer ? swatch(parts, 9) : c;
        // The meniscus takes the column's inset top radius so it closes the column. It is floored
        // at 0.10 rather than the 0.02 used in lathe.
        disc(o, top, Math.max(0.10F, lr[n - 1] - s.wall), s.sq, 28, top_c[0], top_c[1], 1.0F, 1.0F, 1.0F, 1.0F); // meniscus
        // beer: a thin foam layer rising from the meniscus
        if (beer) {
            float[] fy = {top, top + 0.55F};
            float[] fr = {lr[n - 1], lr[n - 1]}; // same radius as the meniscus
            // The foam side is round (sq 2) and rises 0.55 above the meniscus, and a second disc
            // caps it.
            lathe(o, fy, fr, 2, -s.wall, 2.0F, 28, top_c[0], top_c[1], 1.0F, 1.0F, 1.0F, 1.0F);
            disc(o, top + 0.55F, Math.max(0.10F, lr[n - 1] - s.wall), 2.0F, 28, top_c[0], top_c[1], 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    /** Cap: crown cap (crimped skirt + dome + top) or screw cap (skirt + lip + knurled body + top). */
    private static void cap(Out o, Spec s, TextureAtlasSprite parts) {
        float[] c = swatch(parts, s.cap);
        float y = s.capY;
        // darkened, downward-facing plate under the cap
        annulus(o, y - 0.05F, s.crown ? 1.30F : 1.20F, 0.05F, 2.0F, false, c[0], c[1], 0.7F, 0.7F, 0.7F, 1.0F);
        if (s.crown) {
            float[] ys = {y - 0.05F, y + 0.30F, y + 0.55F, y + 0.95F};
            float[] rs = {1.34F, 1.22F, 1.05F, 1.00F};
            int seg = 36;
            // the bottom ring's radius alternates in and out around the circle to form the crimped skirt
            for (int k = 0; k < 3; k++)
                for (int j = 0; j < seg; j++) {
                    double a0 = 2 * Math.PI * j / seg, a1 = 2 * Math.PI * (j + 1) / seg;
                    // The +0.01 phase keeps sin away from exactly zero at even segment boundaries,
                    // where 9 * a is a multiple of pi. Without it, signum returns 0 there and
                    // those corners sit at the nominal radius. With it, the corner signs run ++--,
                    // which gives 9 crimps over 36 segments, each 8.5% out or in.
                    float t0 = k == 0 ? 1.0F + 0.085F * Math.signum((float) Math.sin(a0 * 9 + 0.01)) : 1.0F;
                    float t1 = k == 0 ? 1.0F + 0.085F * Math.signum((float) Math.sin(a1 * 9 + 0.01)) : 1.0F;
                    // Only the bottom ring (k == 0) is crimped; the top radii stay at rs[k + 1].
                    capQuad(o, ys[k], ys[k + 1], rs[k] * t0, rs[k + 1], rs[k] * t1, a0, a1, c);
                }
            disc(o, y + 0.95F, 1.0F, 2.0F, 36, c[0], c[1], 1.0F, 1.0F, 1.0F, 1.0F); // top of the crown
        } else {
            // screw cap: the knurled band's radius alternates 4% in/out per segment
            float[] ys = {y, y + 0.42F, y + 0.50F, y + 1.45F, y + 1.62F};
            float[] rs = {1.22F, 1.22F, 1.16F, 1.16F, 1.02F};
            int seg = 36;
            for (int k = 0; k < 4; k++)
                for (int j = 0; j < seg; j++) {
                    double a0 = 2 * Math.PI * j / seg, a1 = 2 * Math.PI * (j + 1) / seg;
                    boolean knurl = (k == 2);
                    // Knurl corners alternate +4% and -4% by segment parity, so t0 and t1 are
                    // always opposite. Radius 1.16 becomes 1.2064 at even boundaries and 1.1136 at
                    // odd ones.
                    float t0 = knurl ? 1.0F + 0.040F * ((j & 1) == 0 ? 1 : -1) : 1.0F;
                    float t1 = knurl ? 1.0F + 0.040F * ((((j + 1) & 1) == 0) ? 1 : -1) : 1.0F;
                    // capQuad takes a single top radius, so the top edge of each knurl segment
                    // uses the t0 radius at both corners.
                    capQuad(o, ys[k], ys[k + 1], rs[k] * t0, rs[k + 1] * t0, rs[k] * t1, a0, a1, c);
                }
            disc(o, y + 1.62F, 1.02F, 2.0F, 36, c[0], c[1], 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    // one circular cap side quad: r0a/r0b are the bottom radii at a0/a1, r1 the top radius
    private static void capQuad(Out o, float y0, float y1, float r0a, float r1, float r0b,
                                double a0, double a1, float[] c) {
        float c0 = (float) Math.cos(a0), s0 = (float) Math.sin(a0);
        float c1 = (float) Math.cos(a1), s1 = (float) Math.sin(a1);
        // The tilt uses only the a0-side bottom radius and 30% of the slope. Its sign matches
        // lathe: a cap that narrows upward gets an upward-tilted normal.
        float ny = (r0a - r1) / Math.max(0.0001F, (y1 - y0)) * 0.3F;
        o.v(r0b * c1, y0, r0b * s1, c1, ny, s1, c[0], c[1], 1.0F, 1.0F, 1.0F, 1.0F);
        o.v(r0a * c0, y0, r0a * s0, c0, ny, s0, c[0], c[1], 1.0F, 1.0F, 1.0F, 1.0F);
        o.v(r1 * c0, y1, r1 * s0, c0, ny, s0, c[0], c[1], 1.0F, 1.0F, 1.0F, 1.0F);
        o.v(r1 * c1, y1, r1 * s1, c1, ny, s1, c[0], c[1], 1.0F, 1.0F, 1.0F, 1.0F);
    }

    // ---- panels (front label + back counter-label) and gloss strips --------------

    /**
     * Label panel over [y0,y1] x [centre-arcDeg/2, centre+arcDeg/2], 6 rings by {@code ringSteps}
     * columns, drawn 0.03 outside the glass profile with radial normals. back=true mirrors U.
     */
    private static void band(Out o, Spec s, TextureAtlasSprite label, float y0, float y1, float arcDeg, float centre, boolean back) {
        int rings = 6;
        // There is a column about every 9 degrees, with at least 8. Beer front (150) gets 16, beer
        // back (70) gets 8, and vodka (165) and jager (170) each get 18.
        int ringSteps = Math.max(8, (int) (arcDeg / 9.0F));
        float u0 = label.getU0(), u1 = label.getU1(), v0 = label.getV0(), v1 = label.getV1();
        double thMin = Math.toRadians(centre - arcDeg / 2.0), thMax = Math.toRadians(centre + arcDeg / 2.0);
        for (int k = 0; k < rings; k++) {
            float ya = y0 + (y1 - y0) * k / rings;
            float yb = y0 + (y1 - y0) * (k + 1) / rings;
            // The bottom edge of the band maps to v1 and the top edge to v0. The min only clamps
            // rounding at k = 0.
            float va = Math.min(v1, v0 + (v1 - v0) * (1 - (ya - y0) / (y1 - y0)));
            float vb = v0 + (v1 - v0) * (1 - (yb - y0) / (y1 - y0));
            float ra = radiusAt(s, ya) + 0.030F;
            float rb = radiusAt(s, yb) + 0.030F;
            for (int j = 0; j < ringSteps; j++) {
                double a0 = thMin + (thMax - thMin) * j / ringSteps;
                double a1 = thMin + (thMax - thMin) * (j + 1) / ringSteps;
                float ta = (float) j / ringSteps, tb = (float) (j + 1) / ringSteps;
                // The front runs U from u1 at thMin to u0 at thMax, and the back runs from u0 to
                // u1.
                float uA = back ? (u0 + (u1 - u0) * ta) : (u1 - (u1 - u0) * ta);
                float uB = back ? (u0 + (u1 - u0) * tb) : (u1 - (u1 - u0) * tb);
                float sa0 = superScale(a0, s.sq), sa1 = superScale(a1, s.sq);
                float c0 = (float) Math.cos(a0), s0 = (float) Math.sin(a0);
                float c1 = (float) Math.cos(a1), s1 = (float) Math.sin(a1);
                o.v(ra * sa1 * c1, ya, ra * sa1 * s1, c1, 0, s1, uB, va, 1, 1, 1, 1);
                o.v(ra * sa0 * c0, ya, ra * sa0 * s0, c0, 0, s0, uA, va, 1, 1, 1, 1);
                o.v(rb * sa0 * c0, yb, rb * sa0 * s0, c0, 0, s0, uA, vb, 1, 1, 1, 1);
                o.v(rb * sa1 * c1, yb, rb * sa1 * s1, c1, 0, s1, uB, vb, 1, 1, 1, 1);
            }
        }
    }

    /**
     * Gloss strip over [y0,y1] x [centre +- arcDeg/2] using the given swatch, drawn 0.045 outside the
     * glass profile. Alpha is strength, faded toward the top and bottom edges so the strip has no hard
     * ends.
     */
    private static void gloss(Out o, Spec s, float[] sw, float y0, float y1, float centre, float arcDeg, float strength) {
        int steps = 3;
        double thMin = Math.toRadians(centre - arcDeg / 2.0), thMax = Math.toRadians(centre + arcDeg / 2.0);
        int rings = 8;
        for (int k = 0; k < rings; k++) {
            float ya = y0 + (y1 - y0) * k / rings;
            float yb = y0 + (y1 - y0) * (k + 1) / rings;
            float ra = radiusAt(s, ya) + 0.045F, rb = radiusAt(s, yb) + 0.045F;
            // The fade factor is min(1, 4 * min(t, 1 - t)) with t = k / 8. At ring edges k = 0..8
            // it gives 0, 0.5, 1, 1, 1, 1, 1, 0.5, 0, so both ends of the strip reach zero alpha.
            float fa = Math.min(1.0F, Math.min(k / (float) rings, 1.0F - k / (float) rings) * 4.0F);
            float fb = Math.min(1.0F, Math.min((k + 1.0F) / rings, 1.0F - (k + 1.0F) / rings) * 4.0F);
            for (int j = 0; j < steps; j++) {
                double a0 = thMin + (thMax - thMin) * j / steps, a1 = thMin + (thMax - thMin) * (j + 1) / steps;
                float sa0 = superScale(a0, s.sq), sa1 = superScale(a1, s.sq);
                float c0 = (float) Math.cos(a0), s0 = (float) Math.sin(a0);
                float c1 = (float) Math.cos(a1), s1 = (float) Math.sin(a1);
                o.v(ra * sa1 * c1, ya, ra * sa1 * s1, c1, 0, s1, sw[0], sw[1], 1, 1, 1, strength * fa);
                o.v(ra * sa0 * c0, ya, ra * sa0 * s0, c0, 0, s0, sw[0], sw[1], 1, 1, 1, strength * fa);
                o.v(rb * sa0 * c0, yb, rb * sa0 * s0, c0, 0, s0, sw[0], sw[1], 1, 1, 1, strength * fb);
                o.v(rb * sa1 * c1, yb, rb * sa1 * s1, c1, 0, s1, sw[0], sw[1], 1, 1, 1, strength * fb);
            }
        }
    }
}
