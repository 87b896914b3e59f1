package com.velnenor.photopro.util;

import android.graphics.Rect;

import com.velnenor.photopro.CameraStatusNotifier;
import com.velnenor.photopro.view.focus.FaceInformationList;
import com.velnenor.photopro.view.focus.NamedFace;

import java.util.ArrayList;
import java.util.List;

/**
 * Face detection results: their validity, face ids and the faces to draw.
 */
public final class FaceDetectUtil {
    private static final int NO_ID = -1;

    /** The faces of the last result given ids here, to follow them into the next result. */
    private static List<CameraStatusNotifier.ExtFace> sLastFaces = new ArrayList<>();
    private static int sNextId = 0;

    private FaceDetectUtil() {
    }

    /**
     * A result is valid when it has faces and its selected index points at one with a position.
     */
    public static boolean isValidFaceDetectionResult(CameraStatusNotifier.DetectedFace result) {
        if (result == null || result.getFaceList().isEmpty()) {
            return false;
        }
        int index = result.getSelectedFaceIndex();
        return index >= 0 && index < result.getFaceList().size()
                && result.getFaceList().get(index).getRect() != null;
    }

    /**
     * Whether the platform gives each face its own id.
     */
    public static boolean hasValidFaceId(CameraStatusNotifier.DetectedFace result) {
        List<Integer> ids = new ArrayList<>();
        for (CameraStatusNotifier.ExtFace face : result.getFaceList()) {
            if (face.getId() == NO_ID || ids.contains(face.getId())) {
                return false;
            }
            ids.add(face.getId());
        }
        return true;
    }

    /**
     * Gives each face an id, for platforms that give none: a face that overlaps a face of the
     * previous result most keeps that face's id, any other face gets a new one.
     */
    public static synchronized void setUuidFaceDetectionResult(
            CameraStatusNotifier.DetectedFace result) {
        List<CameraStatusNotifier.ExtFace> unmatched = new ArrayList<>(sLastFaces);
        for (CameraStatusNotifier.ExtFace face : result.getFaceList()) {
            CameraStatusNotifier.ExtFace match = null;
            long bestOverlap = 0;
            for (CameraStatusNotifier.ExtFace last : unmatched) {
                long overlap = getOverlap(face.getRect(), last.getRect());
                if (overlap > bestOverlap) {
                    bestOverlap = overlap;
                    match = last;
                }
            }
            if (match != null) {
                unmatched.remove(match);
                face.setId(match.getId());
            } else {
                face.setId(sNextId++);
            }
        }
        sLastFaces = new ArrayList<>(result.getFaceList());
    }

    /**
     * The faces to draw, each named by its id; faces without a position are left out.
     *
     * @param sensorRect the preview area the result belongs to
     */
    public static FaceInformationList getFaceInformationList(
            CameraStatusNotifier.DetectedFace result, Rect sensorRect, String selectedFaceUuid) {
        List<NamedFace> namedFaces = new ArrayList<>();
        for (CameraStatusNotifier.ExtFace face : result.getFaceList()) {
            if (face.getRect() == null) {
                continue;
            }
            namedFaces.add(new NamedFace(Integer.toString(face.getId()), new Rect(face.getRect()),
                    face.getFaceRectType()));
        }
        return new FaceInformationList(namedFaces, selectedFaceUuid);
    }

    private static long getOverlap(Rect a, Rect b) {
        if (a == null || b == null) {
            return 0;
        }
        Rect overlap = new Rect();
        if (!overlap.setIntersect(a, b)) {
            return 0;
        }
        return (long) overlap.width() * overlap.height();
    }
}
