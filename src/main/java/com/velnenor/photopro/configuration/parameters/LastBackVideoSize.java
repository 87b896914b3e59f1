/*
 * Keeps the last video size chosen for each capturing mode. Gson stores the map under the key
 * "LastBackVideoSizeMap", and writeToParcel writes it into a Parcel.
 */
package com.velnenor.photopro.configuration.parameters;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class LastBackVideoSize extends ExtensionData {
    @SerializedName("LastBackVideoSizeMap")
    @Expose
    private HashMap<CapturingMode, VideoSize> mLastBackVideoSizeMap;

    /**
     * Keeps the given map itself rather than a copy, so a later set also changes the caller's map.
     */
    LastBackVideoSize(HashMap<CapturingMode, VideoSize> lastBackVideoSizeMap) {
        mLastBackVideoSizeMap = lastBackVideoSizeMap;
    }

    /**
     * Builds a new HashMap from the other map, so set on this copy leaves the original unchanged.
     * The VideoSize objects are shared between both.
     */
    public LastBackVideoSize(LastBackVideoSize another) {
        mLastBackVideoSizeMap = new HashMap<CapturingMode, VideoSize>(
                another.mLastBackVideoSizeMap);
    }

    public void set(CapturingMode capturingMode, VideoSize videoSize) {
        mLastBackVideoSizeMap.put(capturingMode, videoSize);
    }

    /**
     * Returns null for a mode that has no entry.
     */
    public VideoSize get(CapturingMode capturingMode) {
        return mLastBackVideoSizeMap.get(capturingMode);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(mLastBackVideoSizeMap);
    }

    /**
     * Starts VIDEO, ONE_SHOT_VIDEO and SLOW_MOTION at FULL_HD. Any other mode has no entry until
     * set is called.
     */
    public static LastBackVideoSize getDefaultValue() {
        HashMap<CapturingMode, VideoSize> lastBackVideoSizeMap =
                new HashMap<CapturingMode, VideoSize>();
        lastBackVideoSizeMap.put(CapturingMode.VIDEO, VideoSize.FULL_HD);
        lastBackVideoSizeMap.put(CapturingMode.ONE_SHOT_VIDEO, VideoSize.FULL_HD);
        lastBackVideoSizeMap.put(CapturingMode.SLOW_MOTION, VideoSize.FULL_HD);
        return new LastBackVideoSize(lastBackVideoSizeMap);
    }
}
