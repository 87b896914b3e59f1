/*
 * Defines typed setting keys: each Key pairs a storage name with an integer flag and the value
 * class, which CameraProPreferences uses to choose how a value is read and written. Equality and
 * hash code use only the name, so keys sharing a name but differing in flag or type are equal in
 * maps and sets.
 */
package com.velnenor.photopro.setting;

import java.io.Serializable;

public class SettingKey {

    public static class Key<T> implements Serializable {

        protected final String mName;
        protected final int mTakeOverFlag;
        protected final Class<T> mType;

        Key(String name, int takeOverFlag, Class<T> type) {
            mName = name;
            mTakeOverFlag = takeOverFlag;
            mType = type;
        }

        public final String getName() {
            return mName;
        }

        public final int getTakeOverFlag() {
            return mTakeOverFlag;
        }

        public final Class<T> getType() {
            return mType;
        }

        @Override
        public String toString() {
            // A key named X with flag 1 and Integer type prints X{1, java.lang.Integer}.
            return mName + "{" + mTakeOverFlag + ", " + mType.getName() + "}";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Key)) {
                return false;
            }
            Key<?> other = (Key<?>)o;
            return mName.equals(other.mName);
        }

        @Override
        public int hashCode() {
            return mName.hashCode();
        }

    }

}
