/*
 * Describes a self-timer option by countdown icon, sound type and duration in milliseconds.
 */
package com.velnenor.photopro.setting;

import com.velnenor.photopro.sound.SoundPlayer;

public interface SelfTimerInterface {

    public int getCountDownIconId();
    public SoundPlayer.Type getSoundType();
    public int getDurationInMillisecond();
}
