/*
 * Drives LockSlider with synthetic touch events sent through dispatchTouchEvent: one down at x=50,
 * then moves 4 pixels apart up to x=350, all at y=30, the middle of a 540 by 60 layout. The test
 * expects progress 65 before release and the lock listener to receive true on the up event.
 */
package com.velnenor.photopro.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockSliderTest {

    /** A slow drag, a few pixels per move event, still carries the thumb across and locks. */
    @Test
    public void slowDragLocks() {
        LockSlider slider = new LockSlider(RuntimeEnvironment.getApplication());
        // the pressed state lands on the background, as on the right pane's slider
        slider.setBackground(new ColorDrawable());
        slider.layout(0, 0, 540, 60);
        boolean[] locked = {false};
        slider.setOnLockValueListener(isChecked -> locked[0] = isChecked);

        touch(slider, MotionEvent.ACTION_DOWN, 50);
        // From 54 to 350 in steps of 4 is 75 move events, (350 - 54) / 4 + 1.
        for (int x = 54; x <= 350; x += 4) {
            touch(slider, MotionEvent.ACTION_MOVE, x);
        }
        assertEquals(65, slider.getProgress());
        touch(slider, MotionEvent.ACTION_UP, 350);
        assertTrue(locked[0]);
    }

    private static void touch(LockSlider slider, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 30, 0);
        slider.dispatchTouchEvent(event);
        // Recycling hands the event back to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }
}
