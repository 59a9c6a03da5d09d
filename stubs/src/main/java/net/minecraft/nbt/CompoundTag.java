// Stand-in for Minecraft's CompoundTag: named values, saved by the host as JSON.
package net.minecraft.nbt;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) { return values.containsKey(key); }
    public void remove(String key) { values.remove(key); }

    public void putInt(String key, int v) { values.put(key, v); }
    public void putFloat(String key, float v) { values.put(key, v); }
    public void putBoolean(String key, boolean v) { values.put(key, v); }

    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public float getFloat(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0.0F; }
    /**
     * Booleans stay apart from numbers here, so reading one as the other gives false or 0;
     * Minecraft stores booleans as bytes and converts between them.
     */
    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        values.forEach((k, v) -> o.add(k, v instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive((Number) v)));
        return o;
    }

    public static CompoundTag fromJson(JsonObject o) {
        CompoundTag t = new CompoundTag();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonPrimitive p = e.getValue().getAsJsonPrimitive();
            t.values.put(e.getKey(), p.isBoolean() ? (Object) p.getAsBoolean() : (Object) p.getAsNumber());
        }
        return t;
    }

    @Override
    public String toString() { return toJson().toString(); }
}
