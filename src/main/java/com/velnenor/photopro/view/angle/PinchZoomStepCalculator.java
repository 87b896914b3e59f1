package com.velnenor.photopro.view.angle;

import com.velnenor.photopro.configuration.parameters.ZoomStep;

/**
 * Pinch zoom: each scale factor of the gesture multiplies the zoom ratio by itself, so spreading
 * the fingers to twice their distance doubles the ratio.
 */
public class PinchZoomStepCalculator implements VariableIndex.Calculator {

    @Override
    public VariableIndex calculate(VariableIndex index, double scaleFactor) {
        if (scaleFactor > 0) {
            index.move(ZoomStep.TRANSFER_CONSTANT * Math.log10(scaleFactor) / index.getCoefficient());
        }
        return index;
    }
}
