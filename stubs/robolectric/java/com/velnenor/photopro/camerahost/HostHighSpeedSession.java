/*
 * Stand-in for the camera hardware: the constrained high-speed capture session that a device with
 * slow motion gives for SESSION_HIGH_SPEED (ShadowCameraHostDevice). It runs on the normal
 * session of the stand-in, which delivers the frames; its request lists are batches of 30 fps
 * frames as the device's: at 120 fps, four requests of which only the first also targets the
 * preview when the request targets the video encoder too. The back cameras offer it
 * (addHighSpeedVideo).
 */
package com.velnenor.photopro.camerahost;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.HighSpeedVideoConfiguration;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

final class HostHighSpeedSession extends CameraConstrainedHighSpeedCaptureSession {

    /** The rate of one request of a high-speed batch: the preview's. */
    private static final int PREVIEW_FPS = 30;

    private final CameraCaptureSession mSession;

    HostHighSpeedSession(CameraCaptureSession session) {
        mSession = session;
    }

    /**
     * Slow motion in a camera's stream map: 120 fps video at the 16:9 preview sizes of 1080p and
     * up, its preview from 30 fps, in batches of 30 fps frames. Robolectric's map builder takes
     * no high-speed configurations, so they are added as the map's constructor adds them.
     */
    static void addHighSpeedVideo(StreamConfigurationMap map) {
        Size[] sizes = {new Size(3840, 2160), new Size(1920, 1080)};
        List<Range<Integer>> fpsRanges = Arrays.asList(new Range<>(PREVIEW_FPS, 120), new Range<>(120, 120));
        HashMap<Size, Integer> sizeCounts = ReflectionHelpers.getField(map, "mHighSpeedVideoSizeMap");
        HashMap<Range<Integer>, Integer> rangeCounts = ReflectionHelpers.getField(map, "mHighSpeedVideoFpsRangeMap");
        List<HighSpeedVideoConfiguration> configurations = new ArrayList<>();
        for (Size size : sizes) {
            for (Range<Integer> fps : fpsRanges) {
                configurations.add(new HighSpeedVideoConfiguration(size.getWidth(), size.getHeight(),
                        fps.getLower(), fps.getUpper(), fps.getUpper() / PREVIEW_FPS));
                sizeCounts.merge(size, 1, Integer::sum);
                rangeCounts.merge(fps, 1, Integer::sum);
            }
        }
        ReflectionHelpers.setField(map, "mHighSpeedVideoConfigurations",
                configurations.toArray(new HighSpeedVideoConfiguration[0]));
    }

    /**
     * One request per frame of a batch (the request's highest fps over 30 fps). With the preview
     * and the video encoder as targets, the first request targets both and the others the encoder
     * alone, so the preview gets 30 fps; a single target is the target of each request.
     */
    @Override
    public List<CaptureRequest> createHighSpeedRequestList(CaptureRequest request)
            throws CameraAccessException {
        Range<Integer> fps = request.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE);
        List<Surface> encoders = new ArrayList<>();
        for (Surface target : request.getTargets()) {
            if (isEncoder(target)) {
                encoders.add(target);
            }
        }
        boolean previewAndEncoder = request.getTargets().size() == 2 && encoders.size() == 1;
        List<CaptureRequest> list = new ArrayList<>();
        for (int i = 0; i < fps.getUpper() / PREVIEW_FPS; i++) {
            CaptureRequest.Builder builder = new CaptureRequest.Builder(request.getNativeCopy(),
                    false, CameraCaptureSession.SESSION_ID_NONE, request.getLogicalCameraId(), null);
            for (Surface target : i > 0 && previewAndEncoder ? encoders : request.getTargets()) {
                builder.addTarget(target);
            }
            builder.setTag(request.getTag());
            list.add(builder.build());
        }
        return Collections.unmodifiableList(list);
    }

    /** The video encoder's input, a MediaCodec persistent surface. */
    private static boolean isEncoder(Surface surface) {
        return surface.getClass().getName().equals("android.media.MediaCodec$PersistentSurface");
    }

    @Override
    public int setRepeatingBurstRequests(List<CaptureRequest> requests, Executor executor,
            CaptureCallback listener) throws CameraAccessException {
        return mSession.setRepeatingBurstRequests(requests, executor, listener);
    }

    @Override
    public int captureBurstRequests(List<CaptureRequest> requests, Executor executor,
            CaptureCallback listener) throws CameraAccessException {
        return mSession.captureBurstRequests(requests, executor, listener);
    }

    @Override
    public int captureSingleRequest(CaptureRequest request, Executor executor,
            CaptureCallback listener) throws CameraAccessException {
        return mSession.captureSingleRequest(request, executor, listener);
    }

    @Override
    public void finalizeOutputConfigurations(List<OutputConfiguration> configurations)
            throws CameraAccessException {
        mSession.finalizeOutputConfigurations(configurations);
    }

    @Override
    public void stopRepeating() throws CameraAccessException {
        mSession.stopRepeating();
    }

    @Override
    public void abortCaptures() throws CameraAccessException {
        mSession.abortCaptures();
    }

    @Override
    public void close() {
        mSession.close();
    }

    // The session's other members, which the app does not call, as the normal session's.

    @Override
    public CameraDevice getDevice() {
        return mSession.getDevice();
    }

    @Override
    public void prepare(Surface surface) throws CameraAccessException {
        mSession.prepare(surface);
    }

    @Override
    public void prepare(int maxCount, Surface surface) throws CameraAccessException {
        mSession.prepare(maxCount, surface);
    }

    @Override
    public void tearDown(Surface surface) throws CameraAccessException {
        mSession.tearDown(surface);
    }

    @Override
    public int capture(CaptureRequest request, CaptureCallback listener, Handler handler)
            throws CameraAccessException {
        return mSession.capture(request, listener, handler);
    }

    @Override
    public int captureBurst(List<CaptureRequest> requests, CaptureCallback listener,
            Handler handler) throws CameraAccessException {
        return mSession.captureBurst(requests, listener, handler);
    }

    @Override
    public int setRepeatingRequest(CaptureRequest request, CaptureCallback listener,
            Handler handler) throws CameraAccessException {
        return mSession.setRepeatingRequest(request, listener, handler);
    }

    @Override
    public int setRepeatingBurst(List<CaptureRequest> requests, CaptureCallback listener,
            Handler handler) throws CameraAccessException {
        return mSession.setRepeatingBurst(requests, listener, handler);
    }

    @Override
    public boolean isReprocessable() {
        return mSession.isReprocessable();
    }

    @Override
    public Surface getInputSurface() {
        return mSession.getInputSurface();
    }
}
