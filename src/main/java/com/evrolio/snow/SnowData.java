/*
 * Persists one level's snow settings as saved data: the active flag, the intensity, and whether
 * snow settles. Callers change the public fields directly and must call setDirty, or save will not
 * write the change.
 */
package com.evrolio.snow;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class SnowData extends SavedData {

    private static final String NAME = "evrolio_snow";

    public boolean active;
    public float intensity = 0.7F;
    public boolean accumulate;

    public static SnowData get(ServerLevel level) {
        // One instance per level under the evrolio_snow name; the null fixer type means stored
        // data is never upgraded on load.
        return level.getDataStorage().computeIfAbsent(
                new Factory<>(SnowData::new, SnowData::load, null), NAME);
    }

    public static SnowData load(CompoundTag tag, HolderLookup.Provider lookup) {
        SnowData d = new SnowData();
        d.active = tag.getBoolean("Active");
        // A missing Intensity key falls back to 0.7, the same as the field default. Missing
        // booleans read as false, so a fresh level starts with snow off and not settling.
        d.intensity = tag.contains("Intensity") ? tag.getFloat("Intensity") : 0.7F;
        d.accumulate = tag.getBoolean("Accumulate");
        return d;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider lookup) {
        tag.putBoolean("Active", active);
        tag.putFloat("Intensity", intensity);
        tag.putBoolean("Accumulate", accumulate);
        return tag;
    }
}
