package com.velnenor.photopro;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.OrientationEventListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows how the device is held and gives the orientation the UI is laid out in. The sensor is
 * listened to only while a listener is registered; with none, the orientation comes from the
 * configuration.
 */
public class OrientationService {

    /** The first three ordinals are Configuration's ORIENTATION_UNDEFINED, _PORTRAIT and _LANDSCAPE. */
    public enum LayoutOrientation {
        Unknown(false),
        Portrait(true),
        Landscape(false),
        ReversePortrait(true),
        ReverseLandscape(false);

        private final boolean mIsPortrait;

        LayoutOrientation(boolean isPortrait) {
            mIsPortrait = isPortrait;
        }

        public boolean isPortrait() {
            return mIsPortrait;
        }
    }

    public interface LayoutOrientationChangedListener {
        void onLayoutOrientationChanged(LayoutOrientation orientation);
    }

    /**
     * Degrees past a quadrant's edge before the orientation changes, so that a device held near
     * 45 degrees does not flip back and forth.
     */
    private static final int HYSTERESIS_DEGREES = 10;

    private final Context mContext;
    private final CopyOnWriteArrayList<LayoutOrientationChangedListener> mListeners =
            new CopyOnWriteArrayList<>();
    private OrientationEventListener mOrientationEventListener;
    private LayoutOrientation mSensorOrientation = LayoutOrientation.Unknown;

    /** An activity may build this in a field initializer, before it has system services. */
    public OrientationService(Context context) {
        mContext = context;
    }

    public void addOrientationListener(LayoutOrientationChangedListener listener) {
        if (mListeners.addIfAbsent(listener) && mListeners.size() == 1) {
            if (mOrientationEventListener == null) {
                mOrientationEventListener = new OrientationEventListener(mContext) {
                    @Override
                    public void onOrientationChanged(int degrees) {
                        onDegreesChanged(degrees);
                    }
                };
            }
            mOrientationEventListener.enable();
            if (!mOrientationEventListener.canDetectOrientation()) {
                // A host without the sensor: the configuration is its first reading, which comes
                // as a sensor's does, after this call.
                new Handler(Looper.getMainLooper()).post(() -> onReading(getOrientation()
                        == Configuration.ORIENTATION_PORTRAIT ? LayoutOrientation.Portrait : LayoutOrientation.Landscape));
            }
        }
    }

    public void removeOrientationListener(LayoutOrientationChangedListener listener) {
        if (mListeners.remove(listener) && mListeners.isEmpty()) {
            mOrientationEventListener.disable();
            mSensorOrientation = LayoutOrientation.Unknown;
        }
    }

    /** While the sensor is listened to, its reading: Unknown until the first one. */
    public LayoutOrientation getLayoutOrientation() {
        if (!mListeners.isEmpty()) {
            return mSensorOrientation;
        }
        return getOrientation() == Configuration.ORIENTATION_PORTRAIT
                ? LayoutOrientation.Portrait : LayoutOrientation.Landscape;
    }

    /**
     * @return Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
     */
    public int getOrientation() {
        if (mSensorOrientation != LayoutOrientation.Unknown) {
            return mSensorOrientation.isPortrait()
                    ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        }
        return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
    }

    void onDegreesChanged(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        onReading(toLayoutOrientation(degrees, mSensorOrientation));
    }

    private void onReading(LayoutOrientation next) {
        if (next != mSensorOrientation && !mListeners.isEmpty()) {
            mSensorOrientation = next;
            for (LayoutOrientationChangedListener listener : mListeners) {
                listener.onLayoutOrientationChanged(next);
            }
        }
    }

    /**
     * Device rotation in degrees (clockwise, as OrientationEventListener gives it) to the UI
     * orientation: the UI turns the other way so that it stays upright.
     */
    static LayoutOrientation toLayoutOrientation(int degrees, LayoutOrientation current) {
        int centre = centreOf(current);
        if (centre >= 0) {
            int distance = Math.abs(degrees - centre);
            distance = Math.min(distance, 360 - distance);
            if (distance <= 45 + HYSTERESIS_DEGREES) {
                return current;
            }
        }
        int quadrant = ((degrees + 45) / 90) % 4;
        switch (quadrant) {
            case 0:
                return LayoutOrientation.Portrait;
            case 1:
                return LayoutOrientation.ReverseLandscape;
            case 2:
                return LayoutOrientation.ReversePortrait;
            default:
                return LayoutOrientation.Landscape;
        }
    }

    private static int centreOf(LayoutOrientation orientation) {
        switch (orientation) {
            case Portrait:
                return 0;
            case ReverseLandscape:
                return 90;
            case ReversePortrait:
                return 180;
            case Landscape:
                return 270;
            default:
                return -1;
        }
    }
}
