/*
 * Holds the ordered list of Fn key assignments as constant-name strings, so that both Gson and
 * Parcel can carry it. getFunctionCustomList turns the names back into FunctionCustom values. Each
 * constructor fills its own new list. equals and hashCode compare that string list, so order
 * counts.
 */
package com.velnenor.photopro.configuration.parameters;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Data holder class for Function Custom selection values of {@link FunctionCustom}.
 */
public class FunctionCustomExtensionData extends ExtensionData {

    @Expose
    @SerializedName("FunctionCustomList")
    private List<String> mFunctionCustomList;

    /**
     * Used only by CREATOR. The list must exist before readStringList fills it, and it reads the
     * same single string list that writeToParcel writes.
     */
    private FunctionCustomExtensionData(Parcel source) {
        mFunctionCustomList = new ArrayList<>();
        source.readStringList(mFunctionCustomList);
    }

    /**
     * See {@link FunctionCustomExtensionData} for detailed information.
     *
     * @param functionCustomList The Custom setting list for Fn key.
     */
    public FunctionCustomExtensionData(List<FunctionCustom> functionCustomList) {
        mFunctionCustomList = new ArrayList<>();
        for (FunctionCustom item : functionCustomList) {
            // Each entry is stored by constant name, so a null element in the argument throws
            // here.
            mFunctionCustomList.add(item.getValue());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string list is the only state written; the private constructor must read back
        // exactly this.
        dest.writeStringList(mFunctionCustomList);
    }

    @Override
    public boolean equals(Object object) {
        // List equality is order-sensitive, so the same assignments in a different order are not
        // equal.
        return this == object ||
                (object instanceof FunctionCustomExtensionData &&
                        Objects.equals(mFunctionCustomList, ((FunctionCustomExtensionData) object).mFunctionCustomList));
    }

    @Override
    public int hashCode() {
        return Objects.hash(mFunctionCustomList);
    }

    /**
     * Returns the list of Custom settings for Fn key.
     *
     * @return List of {@link FunctionCustom}
     */
    public List<FunctionCustom> getFunctionCustomList() {
        // Builds a new list on each call. valueOf throws IllegalArgumentException for a stored
        // name that is no longer a constant.
        List<FunctionCustom> list = new ArrayList<>();
        for (String functionCustom : mFunctionCustomList) {
            list.add(FunctionCustom.valueOf(functionCustom));
        }
        return list;
    }

    public static final Parcelable.Creator<FunctionCustomExtensionData> CREATOR = new Parcelable.Creator<FunctionCustomExtensionData>() {
        @Override
        public FunctionCustomExtensionData createFromParcel(Parcel source) {
            return new FunctionCustomExtensionData(source);
        }

        @Override
        public FunctionCustomExtensionData[] newArray(int size) {
            return new FunctionCustomExtensionData[size];
        }
    };

    /**
     * Get default data.
     *
     * @return Default data
     */
    public static FunctionCustomExtensionData getDefaultValue() {
        // The default layout is twelve assignments in this order, and it contains no NO_ASSIGN
        // entry.
        List<FunctionCustom> list = new ArrayList<>();
        list.add(FunctionCustom.DRIVE_MODE);
        list.add(FunctionCustom.FOCUS_MODE);
        list.add(FunctionCustom.FOCUS_AREA);
        list.add(FunctionCustom.EV);
        list.add(FunctionCustom.ISO);
        list.add(FunctionCustom.METERING);
        list.add(FunctionCustom.FLASH);
        list.add(FunctionCustom.CREATIVE_LOOK);
        list.add(FunctionCustom.WB);
        list.add(FunctionCustom.FACE_DETECTION);
        list.add(FunctionCustom.LOW_LIGHT_MODE);
        list.add(FunctionCustom.HDR);
        return new FunctionCustomExtensionData(list);
    }
}
