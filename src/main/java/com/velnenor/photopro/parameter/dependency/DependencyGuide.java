package com.velnenor.photopro.parameter.dependency;

import com.velnenor.photopro.configuration.parameters.UserSettingValue;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.setting.SettingKey.Key;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The Class DependencyGuide.
 */
public class DependencyGuide implements Serializable {

    /**
     * The dependency key.
     */
    private final SettingKey.Key mKey;

    /**
     * The array list of UserSettingValues which are dependent.
     */
    private final ArrayList<UserSettingValue> mValues = new ArrayList<UserSettingValue>();

    /**
     * The constructor.
     *
     * @param key the setting key which the dependency is based.
     */
    DependencyGuide(Key key) {
        mKey = key;
    }

    /**
     * Add a new value which are dependent to a specific key.
     *
     * @param value the value to be set in the dependency guide.
     */
    void add(UserSettingValue value) {
        // Values are kept in the order added, with no check for duplicates or null.
        mValues.add(value);
    }

    /**
     * Get the dependency key.
     *
     * @return mKey the dependency key
     */
    public SettingKey.Key getDependencyKey() {
        return mKey;
    }

    /**
     * Get an array of UserSettingValues which are dependent.
     *
     * @return The array
     */
    public UserSettingValue[] getDependencyValues() {
        // Returns a new array on each call, so callers cannot change mValues through it. An empty
        // guide gives an empty array, not null.
        return mValues.toArray(new UserSettingValue[0]);
    }

}
