/*
 * Stand-in for the device's hand-sign recognition, which no registry serves. It looks at one NV21
 * preview frame and finds a raised hand as a large enough skin-toned region: the bounding box of
 * the largest region of skin-toned samples (Cb 77..127, Cr 133..173), reported with the frame's
 * size when it covers at least a fiftieth of the frame.
 */
package com.velnenor.camera.handsign;

import android.graphics.Rect;

import com.velnenor.photopro.CameraStatusNotifier.HandDetectionResult;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public final class HandSignDetector {

    /** Every STEP-th pixel of every STEP-th row is looked at. */
    private static final int STEP = 4;
    /** The smallest share of the frame's samples that counts as a hand. */
    private static final int MIN_SHARE = 50;

    private HandSignDetector() {
    }

    /** The hand in the NV21 frame of the size, or null when there is none. */
    public static HandDetectionResult detect(ByteBuffer nv21, int width, int height) {
        int columns = width / STEP;
        int rows = height / STEP;
        if (nv21 == null || columns == 0 || rows == 0 || nv21.capacity() < width * height * 3 / 2) {
            return null;
        }
        boolean[] skin = new boolean[columns * rows];
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                int x = column * STEP;
                int y = row * STEP;
                int chroma = width * height + (y / 2) * width + (x / 2) * 2;
                int cr = nv21.get(chroma) & 0xFF;
                int cb = nv21.get(chroma + 1) & 0xFF;
                skin[row * columns + column] = cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
            }
        }
        Rect best = null;
        int bestCount = 0;
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start]) {
                continue;
            }
            skin[start] = false;
            queue.add(start);
            int count = 0;
            Rect box = new Rect(start % columns, start / columns, start % columns, start / columns);
            while (!queue.isEmpty()) {
                int sample = queue.poll();
                int column = sample % columns;
                int row = sample / columns;
                count++;
                box.union(column, row);
                int[] neighbours = {column > 0 ? sample - 1 : -1, column < columns - 1 ? sample + 1 : -1,
                        row > 0 ? sample - columns : -1, row < rows - 1 ? sample + columns : -1};
                for (int next : neighbours) {
                    if (next >= 0 && skin[next]) {
                        skin[next] = false;
                        queue.add(next);
                    }
                }
            }
            if (count > bestCount) {
                bestCount = count;
                best = box;
            }
        }
        if (best == null || bestCount * MIN_SHARE < columns * rows) {
            return null;
        }
        Rect position = new Rect(best.left * STEP, best.top * STEP,
                (best.right + 1) * STEP, (best.bottom + 1) * STEP);
        return new HandDetectionResult(position, width, height);
    }
}
