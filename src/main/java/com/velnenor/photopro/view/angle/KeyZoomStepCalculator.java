package com.velnenor.photopro.view.angle;

/**
 * Zoom by a held key, called on each tick with the current time in milliseconds. The first tick
 * moves one step; after that the index moves at the reference speed, faster the longer the key is
 * held, up to MAX_ACCELERATION times.
 */
public class KeyZoomStepCalculator implements VariableIndex.Calculator {

    private static final double ACCELERATION_PER_SECOND = 2.0;
    private static final double MAX_ACCELERATION = 8.0;

    private final int mDirection;
    private double mStartMillis = -1;
    private double mLastMillis;

    public KeyZoomStepCalculator(boolean isZoomIn) {
        mDirection = isZoomIn ? 1 : -1;
    }

    @Override
    public VariableIndex calculate(VariableIndex index, double nowMillis) {
        if (mStartMillis < 0) {
            mStartMillis = nowMillis;
            mLastMillis = nowMillis;
            index.move(mDirection);
            return index;
        }
        double heldSeconds = (nowMillis - mStartMillis) / 1000.0;
        double speed = index.getReferenceSpeed()
                * Math.min(1.0 + ACCELERATION_PER_SECOND * heldSeconds, MAX_ACCELERATION);
        index.move(mDirection * speed * (nowMillis - mLastMillis) / 1000.0);
        mLastMillis = nowMillis;
        return index;
    }
}
