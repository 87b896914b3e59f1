package com.velnenor.photopro.recorder.utility;

/**
 * Hands out an object that its owner may create late or replace, such as the action sound.
 *
 * @param <T> the type of the object
 */
public interface Accessor<T> {
    /**
     * @return the object, or null if there is none now
     */
    T get();
}
