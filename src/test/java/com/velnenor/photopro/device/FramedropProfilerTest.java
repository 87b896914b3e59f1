/*
 * Feeds a FramedropProfiler a steady 30 fps run of timestamps followed by one long gap, dumps it,
 * and checks the histogram string that IddRecordingEvent's shared analytics environment received.
 */
package com.velnenor.photopro.device;

import static org.junit.Assert.assertEquals;

import com.velnenor.photopro.configuration.parameters.VideoSize;
import com.velnenor.photopro.idd.event.IddRecordingEvent;
import com.velnenor.photopro.recorder.RecordingProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The frame-gap histogram of a recording, handed to the recording's analytics event. */
@RunWith(RobolectricTestRunner.class)
public class FramedropProfilerTest {

    @Test
    public void aDroppedFrameShortOfTheLastBinStillReportsTheHistogram() {
        // The analytics environment is static, so it is cleared first to keep data left by another
        // test out of the histogram.
        IddRecordingEvent.Context.getEnv().clearData();
        FramedropProfiler profiler = new FramedropProfiler(
                new RecordingProfile.Builder().videoSize(VideoSize.FULL_HD).build(), 10);
        // Integer division gives 33,333,333 ns, one frame period at 30 fps; the first add is at
        // one period, not at zero.
        long frame = 1_000_000_000L / 30;
        long nanos = 0;
        for (int i = 0; i < 12; i++) {
            profiler.add(nanos += frame);
        }
        // two frames missing: a gap of three frame periods
        profiler.add(nanos + 3 * frame);
        profiler.dump();
        assertEquals("[1, 0, 1, 0, 0, 0, 0, 0, 0, 0]", IddRecordingEvent.Context.getEnv().getHistogram());
    }
}
