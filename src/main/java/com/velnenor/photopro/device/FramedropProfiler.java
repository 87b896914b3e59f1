/*
 * Builds a histogram of the gaps between recorded frame timestamps, measured in frame periods, and
 * keeps details of the longest gaps. Each call to add takes the time since the previous timestamp
 * and picks a bin from it. Gaps that reach the last bin are also queued, and only the ten longest
 * are kept. add and dump are synchronized so they can share the bins and queue across threads.
 * dump logs the results, drains the queue and passes the bin array and gap maps to the recording
 * event environment.
 */
package com.velnenor.photopro.device;

import com.velnenor.photopro.idd.event.IddRecordingEvent;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.util.CamLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * Framedrop Profiler: Hold framedrop profile.
 */
public class FramedropProfiler {
    /**
     * One counter per gap length in whole frame periods; the last bin also collects every longer
     * gap.
     */
    private long[] bins;
    /**
     * One frame period; the constructor needs a positive frame rate, since a rate of zero would
     * divide by zero.
     */
    private long binDurationNanos;
    /**
     * Number of timestamps passed to add so far, including the first one, which only starts the
     * timing.
     */
    private int frameCount;
    /**
     * Min-heap ordered by duration, so its head is the shortest kept gap and polling it evicts
     * that gap.
     */
    private PriorityQueue<DropInfo> dropInfoQueue;
    private long latestNanos;
    private boolean isStarted = false;
    private int frameRate;
    private final int maxFrameTiming = 10;

    public FramedropProfiler(RecordingProfile recordingProfile, int histrogramBins) {
        bins = new long[histrogramBins];
        frameCount = 0;
        frameRate = recordingProfile.getVideoFrameRate();

        binDurationNanos = 1000_000_000L / frameRate;
        latestNanos = 0;
        // keep informations about the 10 longest frames.
        dropInfoQueue = new PriorityQueue<>(10, new DropInfoComparator());
    }

    public synchronized void add(long nanos) {
        if (!isStarted) {
            latestNanos = nanos;
            isStarted = true;
            frameCount++;
            return;
        }
        long timeDiff = nanos - latestNanos;
        // Subtracting half a period rounds the gap to the nearest period count. At 30 fps the
        // period is 33,333,333 ns: a 33.3 ms gap gives 0, a 66.7 ms gap gives 50,000,000 /
        // 33,333,333 = 1, and a 100 ms gap gives 2.
        int index = (int) ((timeDiff - binDurationNanos / 2) / binDurationNanos);
        if (index < 0) {
            index = 0;
        } else if (index >= bins.length) {
            // Gaps that go past the histogram are clamped into the last bin and recorded in full
            // below, even during the first frames.
            index = bins.length - 1;

            // Record information about this frame.
            dropInfoQueue.add(new DropInfo(frameCount, latestNanos, timeDiff));
            // Remove shortest frame if it is longer than the max number.
            if (dropInfoQueue.size() > maxFrameTiming) {
                dropInfoQueue.poll();
            }
            // Record log for this frame.
            CamLog.w("Too long duration frame. Count " + frameCount + " Start " + nanos + " ns, End " + latestNanos);
        }

        // If frame rate is stable(10 frames after start recording), count histogram for each bins.
        // Otherwise, just log.
        if (frameCount > 10) {
            // histogram count
            bins[index] += 1;
        } else {
            if (index >= 1) {
                CamLog.d("Recording stats: Frame Dropped just start recording. Count " + frameCount + ", Start " + nanos + " ns, End " + latestNanos);
            }
        }

        latestNanos = nanos;
        frameCount += 1;
    }

    /**
     * Bins are not reset here, but the queue is drained, so a second call reports no gap details.
     */
    public synchronized void dump() {
        List<Map<String, Long>> dropInfoList = new ArrayList<>();
        if (CamLog.DEBUG) {
            CamLog.i("Recording stats: frame rate=" + frameRate);
            CamLog.i("Recording stats: histogram=" + Arrays.toString(bins));
        }

        int count = 0;
        while (!dropInfoQueue.isEmpty()) {
            // Polling the min-heap yields the kept gaps from shortest to longest, so the list is
            // in that order.
            DropInfo info = dropInfoQueue.poll();
            if (CamLog.DEBUG) {
                CamLog.i("Recording stats: long duration info[" + count++ + "]:" + "Number " + info.frameNumber + ", Timestamp " + info.timestampNanos + " ns, Duration " + info.durationNanos + " ns");
            }
            dropInfoList.add(info.getDropInfoMap());
        }
        // Passes the live bin array and not a copy, so later add calls still change what was
        // handed over.
        IddRecordingEvent.Context.getEnv().setFramedropProfiler(bins, dropInfoList);
    }

    /**
     * Details of one long gap: the frame count at the time, the timestamp where the gap began, and
     * its length.
     */
    static class DropInfo {
        private int frameNumber;
        private long timestampNanos;
        private long durationNanos;

        DropInfo(int number, long timestamp, long duration) {
            this.frameNumber = number;
            this.timestampNanos = timestamp;
            this.durationNanos = duration;
        }

        private Map<String, Long> getDropInfoMap() {
            Map<String, Long> dropInfo = new HashMap<>();
            dropInfo.put("frameNumber", (long)frameNumber);
            dropInfo.put("timestamp", timestampNanos);
            dropInfo.put("duration", durationNanos);
            return dropInfo;
        }
    }

    /**
     * Orders by ascending duration, which makes the queue's head the shortest gap.
     */
    static class DropInfoComparator implements Comparator<DropInfo> {
        @Override
        public int compare(DropInfo drop1, DropInfo drop2) {
            return Long.compare(drop1.durationNanos, drop2.durationNanos);
        }
    }
}
