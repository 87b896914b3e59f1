/*
 * Checks that convertPositionToAligned makes the touch position relative to the preview, scales it
 * into the aligned rectangle and centres a fixed-size area on it, kept inside the bounds.
 */
package com.velnenor.photopro.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoordinateUtilTest {

    private static final Rect PREVIEW = new Rect(0, 100, 1080, 1540);

    @Test
    public void areaIsCentredOnPosition() {
        // (540, 600) less the preview top of 100 is (540, 500), so the 200x200 area spans 440..640
        // and 400..600.
        assertEquals(new Rect(440, 400, 640, 600),
                CoordinateUtil.convertPositionToAligned(540, 600, PREVIEW, PREVIEW, 200, 200));
    }

    @Test
    public void areaAtEdgeStaysInside() {
        assertEquals(new Rect(0, 0, 200, 200),
                CoordinateUtil.convertPositionToAligned(10, 110, PREVIEW, PREVIEW, 200, 200));
        // (1075, 1535) becomes (1075, 1435); its area would end at 1175 and 1535, so it is moved
        // back to end at 1080 and 1440.
        assertEquals(new Rect(880, 1240, 1080, 1440),
                CoordinateUtil.convertPositionToAligned(1075, 1535, PREVIEW, PREVIEW, 200, 200));
    }

    @Test
    public void positionIsScaledIntoAlignedArea() {
        Rect half = new Rect(0, 0, 540, 720);
        // (540, 620) in the preview halves to (270, 310) in the 540x720 area, the centre of the
        // 100x100 result.
        assertEquals(new Rect(220, 260, 320, 360),
                CoordinateUtil.convertPositionToAligned(540, 720, PREVIEW, half, 100, 100));
    }
}
