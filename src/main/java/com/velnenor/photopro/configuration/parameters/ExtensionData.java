package com.velnenor.photopro.configuration.parameters;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public abstract class ExtensionData implements Parcelable {
    /**
     * Get the serialized string
     * @return serialize string
     */
    public String serialize() {
        // Only fields annotated with @Expose are written.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        String json = gson.toJson(this);
        return json;
    }
    /**
     * Get the object from serialized string
     * @param serialized serialized string
     * @param clazz ExtensionData class
     * @return ExtensionData object
     */
    public static ExtensionData deserialize(String serialized, Class<? extends ExtensionData> clazz) {
        // This plain Gson does not filter on @Expose, so every matching field in the JSON is read
        // back. Null input yields null.
        Gson gson = new Gson();
        return gson.fromJson(serialized, clazz);
    }

    @Override
    public int describeContents() { return 0; }
}
