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
public class PositionConverterTest {

    // A 4000x3000 sensor shown on a 1080x1440 surface placed 100 px below the top of the screen.
    private static final Rect SURFACE = new Rect(0, 100, 1080, 1540);
    private static final Rect PREVIEW = new Rect(0, 0, 1080, 1440);
    private static final Rect ACTIVE_ARRAY = new Rect(0, 0, 4000, 3000);

    private PositionConverter init(boolean isFront) {
        PositionConverter converter = PositionConverter.getInstance();
        converter.init(isFront, SURFACE, PREVIEW, ACTIVE_ARRAY);
        return converter;
    }

    @Test
    public void backCameraTurnsSensorTopLeftToViewTopRight() {
        PositionConverter converter = init(false);
        // The sensor's top-left quarter shows in the top-right quarter of the surface.
        assertEquals(new Rect(540, 100, 1080, 820),
                converter.convertFromActiveArrayToView(new Rect(0, 0, 2000, 1500)));
    }

    @Test
    public void frontCameraIsMirrored() {
        PositionConverter converter = init(true);
        assertEquals(new Rect(540, 820, 1080, 1540),
                converter.convertFromActiveArrayToView(new Rect(0, 0, 2000, 1500)));
    }

    @Test
    public void cropRegionZoomsAndViewToActiveArrayInvertsIt() {
        PositionConverter converter = init(false);
        // 2x zoom: the centre half of the sensor fills the surface.
        converter.setCropRegion(new Rect(1000, 750, 3000, 2250));
        Rect sensor = new Rect(1000, 750, 2000, 1500);
        Rect view = converter.convertFromActiveArrayToView(sensor);
        assertEquals(new Rect(540, 100, 1080, 820), view);
        assertEquals(sensor, converter.convertFromViewToActiveArray(view));
        // The original conversion ignores the zoom.
        assertEquals(new Rect(540, 460, 810, 820),
                converter.convertFromOriginalActiveArrayToView(sensor));
    }

    @Test
    public void widerPreviewShowsCentreBandOfSensor() {
        PositionConverter converter = init(false);
        converter.setPreviewSize(1080, 1920);
        assertEquals(new Rect(0, 375, 4000, 2625),
                converter.getSurfaceRectInActiveArrayByAspectRatio(16F / 9F));
        // With a 16:9 preview the sensor's top and bottom 375 rows are not shown.
        assertEquals(new Rect(SURFACE.left, SURFACE.top, SURFACE.right, SURFACE.bottom),
                converter.convertFromActiveArrayToView(new Rect(0, 375, 4000, 2625)));
    }
}
