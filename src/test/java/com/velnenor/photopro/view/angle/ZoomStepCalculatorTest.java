package com.velnenor.photopro.view.angle;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ZoomStepCalculatorTest {

    /** Steps of zoom per 20 * log10 of a magnification: doubling the ratio is 240 steps. */
    private static final float COEFFICIENT = (float) Math.log10(2) * 20 / 240;

    private static VariableIndex index(int max, int min, int current) {
        return new VariableIndex(max, min, current, 20.0f, COEFFICIENT);
    }

    @Test
    public void heldKeyMovesOneStepFirstThenFasterTheLongerItIsHeld() {
        VariableIndex index = index(10000, 0, 5000);
        KeyZoomStepCalculator zoomOut = new KeyZoomStepCalculator(false);
        zoomOut.calculate(index, 1000);
        assertEquals(4999, index.getIndex());
        // Half a second in: 20 steps/s * (1 + 2 * 0.5) = 40 steps/s over 500 ms, 20 steps.
        zoomOut.calculate(index, 1500);
        assertEquals(4979, index.getIndex());
        // After 3 s the speed is capped at 8 times, 160 steps/s: 3 s give 480 steps, 100 ms 16.
        zoomOut.calculate(index, 4500);
        assertEquals(4499, index.getIndex());
        zoomOut.calculate(index, 4600);
        assertEquals(4483, index.getIndex());
        // The index stops at its bounds.
        VariableIndex top = index(10, 0, 10);
        new KeyZoomStepCalculator(true).calculate(top, 0);
        assertEquals(10, top.getIndex());
    }

    @Test
    public void jumpStopsOnItsTarget() {
        // A jump from 100 up to 130 moves 16 steps a tick and lands on 130.
        VariableIndex index = index(130, 100, 100);
        JumpZoomStepCalculator jump = new JumpZoomStepCalculator(true);
        jump.calculate(index, 16);
        assertEquals(116, index.getIndex());
        jump.calculate(index, 16);
        assertEquals(130, index.getIndex());
        VariableIndex down = index(130, 100, 130);
        new JumpZoomStepCalculator(false).calculate(down, 5);
        assertEquals(125, down.getIndex());
    }
}
