/*
 * Draws a spirit-level meter. A caller passes a roll angle and an orientation code from 1 to 4.
 * The view subtracts the stored calibration offset, clamps the result to ±20°, shifts it by ±90°
 * for codes 2 and 4, and posts it to the UI thread. There, setOrientationDegree chooses between
 * the tilted adjusting line and the horizontal line, updates the frame's content description, and
 * animates the frame and base line when the code changes. When AccessibilityUtil reports TalkBack
 * on, an inner SoundPool player plays tilt or level tones; a listener registered only while the
 * view is attached creates or releases that player as touch exploration toggles.
 */
package com.velnenor.photopro.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velnenor.photopro.PhotoProActivity;
import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.util.AccessibilityUtil;
import com.velnenor.photopro.util.LayoutOrientationResolver;

public class HorizontalLevelMeterView extends FrameLayout {
    /**
     * Minimum gap between redraws of a tilted meter, and also between two tones in the sound
     * player.
     */
    private static final long UPDATE_INTERVAL_TIMER_MILLIS = 40L;
    private static final float MAX_ANGLE_RANGE = 20.0f;
    private static final float MIN_ANGLE_RANGE = -20.0f;
    /**
     * Tolerance in degrees on each side of a target angle that still counts as level; both ends
     * are inclusive.
     */
    private static final float PREVENT_JITTER_VALUE = 1.0f;

    private long mLastUpdateTime = 0L;
    /**
     * Volatile because onVisibilityAggregated writes it on the UI thread, while
     * onSpiritLevelChanged reads it on whatever thread calls it.
     */
    private volatile float mRollOffset = 0.0f;
    private float mLastAngle = 0.0f;

    private PhotoProActivity mActivity;

    private static final long BASE_LINE_ANIMATION_DURATION_TIMER_MILLIS = 40L;

    private ImageView mBaseLine;
    private ImageView mAdjustingLine;
    private ImageView mHorizontalLine;
    private ImageView mFrame;
    /**
     * Written by onSpiritLevelChanged and read on the UI thread in setOrientationDegree and
     * isMatchEarthLevel.
     */
    private volatile int mOrientation;

    private final AccessibilityManager.TouchExplorationStateChangeListener mTouchExplorationStateChangeListener;
    private AccessibilitySoundPlayer mAccessibilitySoundPlayer;
    /**
     * Last orientation code applied to the layout; setOrientationDegree compares it with
     * mOrientation so the rotation animations run only when the code changes.
     */
    private int mLastLayoutOrientation;

    private enum SoundType {
        HORIZONTAL,
        TILT,
    }

    private enum LayoutOrientation {
        Unknown,
        Portrait,
        Landscape,
        ReversePortrait,
        ReverseLandscape,
    }

    /**
     * The context must be a PhotoProActivity, or the cast throws. The starting code is 4 for a
     * portrait layout and 1 otherwise, so the first layout pass already matches the screen.
     */
    public HorizontalLevelMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (PhotoProActivity) context;
        if (LayoutOrientationResolver.getInstance().getOrientation() == LayoutOrientationResolver.LayoutOrientationType.PORTRAIT) {
            mOrientation = 4;
            mLastLayoutOrientation = 4;
        } else {
            mOrientation = 1;
            mLastLayoutOrientation = 1;
        }

        if (AccessibilityUtil.INSTANCE.isTalkBackEnabled()) {
            mAccessibilitySoundPlayer = new AccessibilitySoundPlayer(context);
        }

        // Keeps the player's lifetime tied to touch exploration: turning it on builds a player if
        // none exists, turning it off releases the player's SoundPool and drops it.
        mTouchExplorationStateChangeListener = enabled -> {
            if (enabled) {
                if (mAccessibilitySoundPlayer == null) {
                    mAccessibilitySoundPlayer = new AccessibilitySoundPlayer(mActivity);
                }
            } else {
                if (mAccessibilitySoundPlayer != null) {
                    mAccessibilitySoundPlayer.release();
                    mAccessibilitySoundPlayer = null;
                }
            }
        };
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mBaseLine = findViewById(R.id.base_line);
        mAdjustingLine = findViewById(R.id.adjusting_line);
        mHorizontalLine = findViewById(R.id.horizontal_line);
        mFrame = findViewById(R.id.frame);

        // Must follow the findViewById calls, because updateUiOrientation dereferences the frame,
        // base line and horizontal line.
        updateUiOrientation(mOrientation);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // The calibration offset is re-read from the settings each time the meter becomes visible,
        // so a changed calibration takes effect on the next show.
        if (isVisible) {
            // Update only when meter is displayed
            mRollOffset = CameraProSetting.getInstance().get(CommonSettings.LEVEL_CALIBRATION_OFFSET).floatValue();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only between attach and detach, so the listener is not left with the
        // accessibility utility after the view leaves the window.
        AccessibilityUtil.INSTANCE.register(mTouchExplorationStateChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AccessibilityUtil.INSTANCE.unregister(mTouchExplorationStateChangeListener);
    }

    /**
     * The displayed angle is clamped, but the angle sent to the sound player is not. Example: roll
     * 25, offset 2, code 4 gives 23, which is clamped to 20 and shifted to 110 for display, while
     * the player receives 23.
     */
    public void onSpiritLevelChanged(final int orientation, float accessibilityRollOffset, float roll) {
        mOrientation = orientation;
        float angle = roll - mRollOffset;
        float accessibilityAngle = roll - mRollOffset;
        // Clamp the displayed angle to the meter range
        if (angle >= MAX_ANGLE_RANGE) {
            angle = MAX_ANGLE_RANGE;
        } else if (angle <= MIN_ANGLE_RANGE) {
            angle = MIN_ANGLE_RANGE;
        }
        // Moves the angle onto the same target that isMatchEarthLevel checks for the code: -90 for
        // code 2 and +90 for code 4.
        if (orientation == 2) {
            angle += -90.0f;
        } else if (orientation == 4) {
            angle += 90.0f;
        }
        final float degree = angle;
        // View properties must be changed on the UI thread, and this method's caller is not
        // assumed to be on it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setOrientationDegree(degree);
            }
        });
        // Reads the field once, so a concurrent release by the listener cannot null it between the
        // check and the call.
        AccessibilitySoundPlayer soundPlayer = mAccessibilitySoundPlayer;
        if (soundPlayer != null) {
            soundPlayer.playSound(accessibilityAngle, accessibilityRollOffset, SoundType.TILT);
        }
    }

    public void enable() {
        setVisibility(VISIBLE);
    }

    public void disable() {
        setVisibility(GONE);
    }

    public void release() {
        if (mAccessibilitySoundPlayer != null) {
            mAccessibilitySoundPlayer.release();
            mAccessibilitySoundPlayer = null;
        }
    }

    /**
     * A level reading always updates at once, while a tilted reading is dropped if it comes within
     * 40 ms of the last update. Example: code 2 with roll 0.5 and offset 0 gives -89.5, which lies
     * inside [-91, -89], so the horizontal line is shown.
     */
    public void setOrientationDegree(float angle) {
        if (mOrientation != mLastLayoutOrientation) {
            mLastLayoutOrientation = mOrientation;
            updateUiOrientation(mOrientation);
        }
        // Passing 0 for both angles puts the player at level 0, which is the only level at which
        // it plays the HORIZONTAL tone.
        if (isMatchEarthLevel(angle)) {
            mBaseLine.setVisibility(GONE);
            mAdjustingLine.setVisibility(GONE);
            mHorizontalLine.setVisibility(VISIBLE);
            mFrame.setContentDescription(getContext().getString(R.string.photopro_strings_accessibility_level_meter_txt) +
                    getContext().getString(R.string.photopro_strings_accessibility_level_meter_horizontal_txt));
            if (mAccessibilitySoundPlayer != null) {
                mAccessibilitySoundPlayer.playSound(0, 0, SoundType.HORIZONTAL);
            }
        } else {
            // Throttling applies only to this branch, so reaching level is never delayed behind a
            // tilted update.
            if (System.currentTimeMillis() - mLastUpdateTime < UPDATE_INTERVAL_TIMER_MILLIS) {
                return;
            }
            mBaseLine.setVisibility(VISIBLE);
            mAdjustingLine.setVisibility(VISIBLE);
            mHorizontalLine.setVisibility(GONE);
            mFrame.setContentDescription(getContext().getString(R.string.photopro_strings_accessibility_level_meter_txt) +
                    getContext().getString(R.string.photopro_strings_accessibility_level_meter_not_horizontal_txt));
        }
        mLastUpdateTime = System.currentTimeMillis();
        // Runs in both branches. The adjusting line turns by the negated angle, so a hidden line
        // still holds the latest angle when it reappears.
        mAdjustingLine.setRotation(-angle);
        mLastAngle = angle;
    }

    // Orientations 1 and 3 keep the frame upright, 2 and 4 turn it sideways.
    private void updateUiOrientation(int orientation) {
        // The target depends on the frame's current rotation. Example: code 1 with the frame at
        // 270 animates to 360 instead of back to 0, and the end listener then resets 360 to 0,
        // which looks the same.
        int degree;

        if (orientation == 2 || orientation == 4) {
            degree = 90;
        } else {
            degree = 0;
        }
        // The horizontal line snaps to its new rotation at once, while the frame and base line
        // animate.
        mHorizontalLine.setRotation(degree);

        if (orientation == 1) {
            if (mFrame.getRotation() == 90 || mFrame.getRotation() == -90) {
                degree = 0;
            } else if(mFrame.getRotation() == 270) {
                degree = 360;
            } else if(mFrame.getRotation() == -270) {
                degree = -360;
            } else {
                degree = 0;
            }
        } else if (orientation == 2) {
            if (mFrame.getRotation() == 0 || mFrame.getRotation() == 90 || mFrame.getRotation() == -180
                    || mFrame.getRotation() == -270) {
                degree = -90;
            } else if(mFrame.getRotation() == 180) {
                degree = 270;
            } else {
                degree = 90;
            }
        } else if (orientation == 3) {
            if (mFrame.getRotation() == -90 || mFrame.getRotation() == -270) {
                degree = -180;
            } else if (mFrame.getRotation() == 90 || mFrame.getRotation() == 270) {
                degree = 180;
            } else {
                degree = 0;
            }
        } else if (orientation == 4) {
            if (mFrame.getRotation() == 0 || mFrame.getRotation() == 180) {
                degree = 90;
            } else if(mFrame.getRotation() == -180) {
                degree = -270;
            } else {
                degree = 90;
            }
        }
        // A 40 ms linear turn of the frame. When it ends, ±360 is normalised to 0, so the next
        // target choice compares against 0.
        ObjectAnimator frameRotation = ObjectAnimator.ofFloat(mFrame, "rotation", degree).setDuration(BASE_LINE_ANIMATION_DURATION_TIMER_MILLIS);
        frameRotation.setInterpolator(new LinearInterpolator());
        frameRotation.start();
        frameRotation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animatorIn) {
            }

            @Override
            public void onAnimationEnd(Animator animatorIn) {
                if (mFrame.getRotation() == 360.0f || mFrame.getRotation() == -360.0f) {
                    mFrame.setRotation(0.0f);
                }
            }

            @Override
            public void onAnimationCancel(Animator animatorIn) {
            }

            @Override
            public void onAnimationRepeat(Animator animatorIn) {
            }
        });
        // The base line animates to the same target as the frame, with the same ±360 reset when it
        // ends.
        ObjectAnimator baseLineRotation = ObjectAnimator.ofFloat(mBaseLine, "rotation", degree).setDuration(BASE_LINE_ANIMATION_DURATION_TIMER_MILLIS);
        baseLineRotation.setInterpolator(new LinearInterpolator());
        baseLineRotation.start();
        baseLineRotation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animatorIn) {
            }

            @Override
            public void onAnimationEnd(Animator animatorIn) {
                if (mBaseLine.getRotation() == 360.0f || mBaseLine.getRotation() == -360.0f) {
                    mBaseLine.setRotation(0.0f);
                }
            }

            @Override
            public void onAnimationCancel(Animator animatorIn) {
            }

            @Override
            public void onAnimationRepeat(Animator animatorIn) {
            }
        });
    }

    /**
     * Any code other than 1 to 4 leaves the result false, so the meter is shown as tilted.
     */
    private boolean isMatchEarthLevel(float angle) {
        boolean result = false;

        switch (mOrientation) {
            case 1:
            case 3:
                if (in(angle, 0)) {
                    result = true;
                }
                break;

            case 2:
                if (in(angle, -90)) {
                    result = true;
                }
                break;

            case 4:
                if (in(angle, 90)) {
                    result = true;
                }
                break;
        }

        return result;
    }

    private boolean in(float angle, float target) {
        boolean result = false;

        if (angle >= target - PREVENT_JITTER_VALUE && angle <= target + PREVENT_JITTER_VALUE) {
            result = true;
        }

        return result;
    }

    /**
     * Maps the roll angle to a small set of tone levels and plays a tone only when the level
     * changes. Level 0 means within 3° of level.
     */
    private class AccessibilitySoundPlayer {
        private static final float MAX_VOLUME = 0.6f;
        private static final float MAX_PLAY_RATE = 1.0f;
        private static final float HORIZON_BIAS_ANGLE = 3.0f;
        private static final float VOLUME_COEFFICIENT = 0.05f;
        private static final float TONE_COEFFICIENT = 0.1f;
        private static final int SOUND_LEVEL_COUNT = 1;
        private static final int SOUND_POOL_LOAD_PRIORITY = 1;
        private static final int NUM_SOUND_STREAMS = 1;
        private static final int MAX_SOUND_PITCH_ANGLE = 45;

        private SoundPool mSoundPool;
        private final int mTiltSoundId;
        private final int mHorizonSoundId;
        private int mLastFiredLevel = 0;
        private long mLastFiredTime = 0L;
        private boolean mIsLoaded = false;

        AccessibilitySoundPlayer(Context context) {
            mSoundPool = new SoundPool
                    .Builder()
                    .setMaxStreams(NUM_SOUND_STREAMS)
                    .setAudioAttributes(new AudioAttributes
                            .Builder()
                            .setUsage(AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build())
                    .build();

            // Status 0 means the load succeeded. A single success from either sample sets the
            // flag.
            mSoundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
                if (status == 0) {
                    mIsLoaded = true;
                }
            });

            mTiltSoundId = mSoundPool.load(context, R.raw.ele, SOUND_POOL_LOAD_PRIORITY);
            mHorizonSoundId = mSoundPool.load(context, R.raw.ele_pin, SOUND_POOL_LOAD_PRIORITY);
        }

        void playSound(final float rollAngle, final float offsetFromLevelMeterAngle, final SoundType type) {
            if (!AccessibilityUtil.INSTANCE.isTalkBackEnabled()) {
                return;
            }

            if (!mIsLoaded) {
                return;
            }

            if (mSoundPool == null) {
                return;
            }

            // Uses the caller's offset argument, not the roll, to silence the player beyond 45°.
            if (Math.abs(offsetFromLevelMeterAngle) > MAX_SOUND_PITCH_ANGLE) {
                return;
            }

            int level;
            float rollAngleAbs = Math.abs(rollAngle);
            if (rollAngleAbs >= -HORIZON_BIAS_ANGLE && rollAngleAbs <=
                    HORIZON_BIAS_ANGLE) {
                level = 0;
            } else {
                // Example: |roll| 20 gives ceil(17/42) = 1, and |roll| 50 gives ceil(47/42) = 2.
                level = (int) Math.ceil(
                        (rollAngleAbs - HORIZON_BIAS_ANGLE) / (MAX_SOUND_PITCH_ANGLE - HORIZON_BIAS_ANGLE)
                );
            }

            // Folds levels above the count back down. Example: level 2 becomes 2·1 − 2 = 0, so a
            // roll near 50° counts as level 0.
            if (level > SOUND_LEVEL_COUNT) {
                level = 2 * SOUND_LEVEL_COUNT - level;
            }

            // A tone plays only on a change of level, and never within 40 ms of the previous tone.
            if (level == mLastFiredLevel || (System.currentTimeMillis() -
                    mLastFiredTime < UPDATE_INTERVAL_TIMER_MILLIS)) {
                return;
            }

            if (type == SoundType.TILT && (level != 0)) {
                // Example: level 1 gives volume 0.6 − 0.05 = 0.55 and rate 1.0 − 0.1 = 0.9.
                float vol = (MAX_VOLUME - VOLUME_COEFFICIENT * level);
                mSoundPool.play(mTiltSoundId, vol, vol, 0, 0, MAX_PLAY_RATE - TONE_COEFFICIENT
                        * level);
                mLastFiredLevel = level;
                mLastFiredTime = System.currentTimeMillis();
            } else if (type == SoundType.HORIZONTAL && (level == 0)) {
                mSoundPool.play(mHorizonSoundId, MAX_VOLUME, MAX_VOLUME, 0, 0, MAX_PLAY_RATE);
                mLastFiredLevel = level;
                mLastFiredTime = System.currentTimeMillis();
            }
        }

        /**
         * Nulling the pool makes any later playSound call return early.
         */
        void release() {
            if (mSoundPool != null) {
                mSoundPool.release();
                mSoundPool = null;
            }
        }
    }

}
