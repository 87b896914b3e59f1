package com.velnenor.photopro.view.angle;

/**
 * An index that moves by fractions between a minimum and a maximum, such as the zoom step while a
 * pinch or a key changes it. The index is the position rounded to the nearest whole step.
 */
public class VariableIndex {

    /**
     * Moves an index by a value of its own kind: a scale factor, a time or a number of steps.
     */
    public interface Calculator {
        VariableIndex calculate(VariableIndex index, double value);
    }

    private final int mMax;
    private final int mMin;
    private final float mReferenceSpeed;
    private final float mCoefficient;
    private double mPosition;

    /**
     * @param referenceSpeed steps per second that a held key starts with.
     * @param coefficient    log10 of a magnification times TRANSFER_CONSTANT, over this gives
     *                       steps.
     */
    public VariableIndex(int max, int min, int index, float referenceSpeed, float coefficient) {
        mMax = max;
        mMin = min;
        mReferenceSpeed = referenceSpeed;
        mCoefficient = coefficient;
        mPosition = clamp(index);
    }

    public int getIndex() {
        return (int) Math.round(mPosition);
    }

    public int getMax() {
        return mMax;
    }

    public int getMin() {
        return mMin;
    }

    public float getReferenceSpeed() {
        return mReferenceSpeed;
    }

    public float getCoefficient() {
        return mCoefficient;
    }

    /**
     * Moves the position by delta steps, kept within min and max.
     */
    public void move(double delta) {
        mPosition = clamp(mPosition + delta);
    }

    private double clamp(double position) {
        return Math.max(mMin, Math.min(mMax, position));
    }
}
