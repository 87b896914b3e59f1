/*
 * Stores which preview overlay items are switched on, as a map from DispCustom constant name to a
 * flag. The map is serialized by Gson under "DispCustom" and written to Android Parcels. The
 * default turns every item on. Callers read flags with isChecked or getCheckedDispCustomList and
 * change them with set.
 */
package com.velnenor.photopro.configuration.parameters;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DispCustomExtensionData extends ExtensionData {

    @Expose
    @SerializedName("DispCustom")
    private HashMap<String, Boolean> mDispCustom;

    /**
     * Keeps the given map itself, so later changes made by the caller show up here.
     */
    DispCustomExtensionData(HashMap<String, Boolean> dispCustom) {
        mDispCustom = dispCustom;
    }

    public DispCustomExtensionData(DispCustomExtensionData src) {
        // Copies the map so the two objects can change flags independently; String keys and
        // Boolean flags are immutable, so a shallow copy is enough.
        this.mDispCustom = new HashMap<String, Boolean>(src.mDispCustom);
    }

    private DispCustomExtensionData(Parcel in) {
        // Reads back the map written by writeToParcel, using the typed overload that expects
        // String keys and Boolean values.
        mDispCustom = in.readHashMap(HashMap.class.getClassLoader(), String.class, Boolean.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(mDispCustom);
    }

    public boolean isChecked(DispCustom dispCustom) {
        Boolean isCheckedValue = mDispCustom.get(dispCustom.name());
        // A missing key or a null flag counts as unchecked.
        return isCheckedValue != null && isCheckedValue;
    }

    public void set(DispCustom key, Boolean value) {
        mDispCustom.put(key.name(), value);
    }

    /**
     * Order follows HashMap iteration, not DispCustom declaration order, and every key must be a
     * valid constant name or valueOf throws.
     */
    public List<DispCustom> getCheckedDispCustomList() {
        List<DispCustom> checkedDispCustomList = new ArrayList<DispCustom>();
        for (Map.Entry<String, Boolean> e : mDispCustom.entrySet()) {
            if (e.getValue()) {
                checkedDispCustomList.add(DispCustom.valueOf(e.getKey()));
            }
        }
        return checkedDispCustomList;
    }

    public static final Parcelable.Creator<DispCustomExtensionData> CREATOR = new Parcelable.Creator<DispCustomExtensionData>() {
        @Override
        public DispCustomExtensionData createFromParcel(Parcel in) {
            return new DispCustomExtensionData(in);
        }

        @Override
        public DispCustomExtensionData[] newArray(int size) {
            return new DispCustomExtensionData[size];
        }
    };

    public static DispCustomExtensionData getDefaultExtensionValue() {
        HashMap<String, Boolean> dispCustom = new HashMap<String, Boolean>();
        for (DispCustom key : DispCustom.values()) {
            dispCustom.put(
                    key.name(),
                    true);
        }
        return new DispCustomExtensionData(dispCustom);
    }
}
