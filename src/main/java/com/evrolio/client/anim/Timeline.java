/*
 * Holds keyframed animation data parsed from JSON: named tracks of multi-channel values at
 * absolute times, each segment shaped by an easing curve, plus a list of named timed events. parse
 * builds an instance once, and sample and scalar then read it. They interpolate between the two
 * keys around the requested time and hold the end values outside the keyed range.
 */
package com.evrolio.client.anim;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A minimal timeline: named tracks of absolutely-timed keyframes with
 * easing, sampled at any time point, plus a list of timed events.
 */
public final class Timeline {

    public enum Ease {
        LINEAR, IN_OUT_SINE, IN_OUT_CUBIC, OUT_CUBIC, IN_CUBIC, OUT_BACK;

        /**
         * Unrecognised names, including "inOutSine", fall through to IN_OUT_SINE.
         */
        static Ease parse(String s) {
            return switch (s) {
                case "linear" -> LINEAR;
                case "inOutCubic" -> IN_OUT_CUBIC;
                case "outCubic" -> OUT_CUBIC;
                case "inCubic" -> IN_CUBIC;
                case "outBack" -> OUT_BACK;
                default -> IN_OUT_SINE;
            };
        }

        float apply(float x) {
            // Input is clamped to 0..1, but OUT_BACK can still return more than 1, so the value
            // overshoots its target. For example, x=0.5 gives about 1.088.
            x = Math.max(0, Math.min(1, x));
            return switch (this) {
                case LINEAR -> x;
                case IN_OUT_CUBIC -> x < 0.5F ? 4 * x * x * x : 1 - (float) Math.pow(-2 * x + 2, 3) / 2;
                case OUT_CUBIC -> 1 - (float) Math.pow(1 - x, 3);
                case IN_CUBIC -> x * x * x;
                case OUT_BACK -> {
                    float c1 = 1.70158F;
                    float c3 = c1 + 1;
                    float u = x - 1;
                    yield 1 + c3 * u * u * u + c1 * u * u;
                }
                default -> -((float) Math.cos(Math.PI * x) - 1) / 2;
            };
        }
    }

    private record Key(float t, float[] v, Ease ease) {}

    public record Event(float t, String name) {}

    public final float length;
    public final List<Event> events = new ArrayList<>();
    private final Map<String, Key[]> tracks = new HashMap<>();

    private Timeline(float length) {
        this.length = length;
    }

    public static Timeline parse(JsonObject root) {
        // Expects a numeric length and a tracks object whose entries are arrays of keys {t, v[],
        // optional ease}, and a missing required field throws. Keys and events are kept in file
        // order, and sample assumes keys ascend in t.
        Timeline tl = new Timeline(root.get("length").getAsFloat());
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("tracks").entrySet()) {
            JsonArray arr = e.getValue().getAsJsonArray();
            Key[] keys = new Key[arr.size()];
            for (int i = 0; i < keys.length; i++) {
                JsonObject k = arr.get(i).getAsJsonObject();
                JsonArray va = k.getAsJsonArray("v");
                float[] v = new float[va.size()];
                for (int j = 0; j < v.length; j++) {
                    v[j] = va.get(j).getAsFloat();
                }
                // The ease stored on a key shapes the segment that ends at that key.
                keys[i] = new Key(k.get("t").getAsFloat(), v, Ease.parse(k.has("ease") ? k.get("ease").getAsString() : "inOutSine"));
            }
            tl.tracks.put(e.getKey(), keys);
        }
        if (root.has("events")) {
            for (JsonElement ev : root.getAsJsonArray("events")) {
                JsonObject o = ev.getAsJsonObject();
                tl.events.add(new Event(o.get("t").getAsFloat(), o.get("name").getAsString()));
            }
        }
        return tl;
    }

    public boolean has(String track) {
        return tracks.containsKey(track);
    }

    /**
     * Samples a track at time t into out (no allocation). Returns false for unknown tracks;
     * clamps before the first / after the last keyframe.
     */
    public boolean sample(String track, float t, float[] out) {
        Key[] ks = tracks.get(track);
        if (ks == null || ks.length == 0) {
            return false;
        }
        if (t <= ks[0].t) {
            copy(ks[0].v, out);
            return true;
        }
        Key last = ks[ks.length - 1];
        if (t >= last.t) {
            copy(last.v, out);
            return true;
        }
        // Finds the first key at or after t. Because t lies strictly after the first key and
        // before the last, the segment is ks[i-1] to ks[i]. Example: linear keys (0,[0]) and
        // (10,[4]) sampled at t=2.5 give u=0.25 and out [1.0].
        for (int i = 1; i < ks.length; i++) {
            if (t <= ks[i].t) {
                Key a = ks[i - 1];
                Key b = ks[i];
                float u = b.ease.apply((t - a.t) / Math.max(1e-6F, b.t - a.t));
                // Only channels present in both out and the earlier key are written, so extra out
                // slots keep their old contents. The later key must have at least as many channels
                // as the earlier one.
                for (int c = 0; c < out.length && c < a.v.length; c++) {
                    out[c] = a.v[c] + (b.v[c] - a.v[c]) * u;
                }
                return true;
            }
        }
        return false;
    }

    /** Single-channel convenience; returns fallback if track missing. */
    public float scalar(String track, float t, float fallback) {
        // Unlike sample, allocates a one-slot array on every call and reads only the first
        // channel.
        float[] tmp = new float[1];
        return sample(track, t, tmp) ? tmp[0] : fallback;
    }

    private static void copy(float[] src, float[] dst) {
        System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
    }
}
