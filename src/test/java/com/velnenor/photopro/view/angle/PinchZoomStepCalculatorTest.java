package com.velnenor.photopro.view.angle;

import static org.junit.Assert.assertEquals;

import com.velnenor.photopro.configuration.parameters.ZoomStep;

import org.junit.Test;

public class PinchZoomStepCalculatorTest {

    @Test
    public void pinchDoublingTheSpreadAddsOneDoublingOfSteps() {
        VariableIndex index = new VariableIndex(1000, 0, 100, 20.0f, ZoomStep.ZOOM_MAGNIFICATION_COEFFICIENT);
        PinchZoomStepCalculator pinch = new PinchZoomStepCalculator();
        // Two half steps of sqrt(2) make one doubling, 240 steps, without losing the fractions.
        pinch.calculate(index, Math.sqrt(2));
        pinch.calculate(index, Math.sqrt(2));
        assertEquals(340, index.getIndex());
        pinch.calculate(index, 0.5);
        assertEquals(100, index.getIndex());
        // The index stops at its bounds.
        pinch.calculate(index, 64);
        assertEquals(1000, index.getIndex());
    }
}
