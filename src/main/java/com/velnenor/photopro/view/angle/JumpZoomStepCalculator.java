package com.velnenor.photopro.view.angle;

/**
 * Zoom that jumps to a step: each tick moves the given number of steps toward it. The index's
 * bounds are the start and the target, so it stops on the target.
 */
public class JumpZoomStepCalculator implements VariableIndex.Calculator {

    private final int mDirection;

    public JumpZoomStepCalculator(boolean isZoomIn) {
        mDirection = isZoomIn ? 1 : -1;
    }

    @Override
    public VariableIndex calculate(VariableIndex index, double steps) {
        index.move(mDirection * steps);
        return index;
    }
}
