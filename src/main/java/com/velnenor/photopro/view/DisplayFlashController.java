package com.velnenor.photopro.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.util.ViewUtility;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.HashMap;
import java.util.Map;

/**
 * UI shows screen flash for pretending capture.
 */
public class DisplayFlashController {
    private Map<CameraInfo.CameraId, Rect> mShieldRectMap = new HashMap<CameraInfo.CameraId, Rect>();
    private PointF mShieldRectScale;
    private View mRootView;
    private boolean mIsEnabled;
    private boolean mDisplayed;

    DisplayFlashController(final Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        if (inflater == null) {
            return;
        }
        mRootView = inflater.inflate(R.layout.display_flash_screen, null);

        Window window = activity.getWindow();
        window.addContentView(mRootView, window.getAttributes());
        // The view is added to the window hidden; show() makes it visible.
        mRootView.setVisibility(View.GONE);

        // The shield rect from PlatformCapability is in physical display units. This scale
        // converts it to real pixels.
        mShieldRectScale = ViewUtility.getDisplayScalePhysicalToReal(activity);
    }

    /**
     * Specifies whether to use display flash light.
     * @param isEnabled true to enable, false to disable.
     */
    void enable(final boolean isEnabled) {
        mIsEnabled = isEnabled;
    }

    /**
     * Check flash recently displayed or not
     *
     * @return {@code true} if display is flashed, {@code false} otherwise.
     */
    boolean isDisplayed() {
        return mDisplayed;
    }

    /**
     * Set display flash color. Falls back to white if any component is out of range.
     */
    void setColor(final int r, final int g, final int b) {
        int color = Color.WHITE;
        if (validateColor(r) && validateColor(g) && validateColor(b)) {
            color = Color.rgb(r, g, b);
        }

        mRootView.setBackgroundColor(color);
    }

    /**
     * Show flash screen, laying out the shield area for the specified camera ID.
     * @param cameraId camera ID to be set.
     */
    void show(CameraInfo.CameraId cameraId) {
        // The shield rect is computed only once per camera ID and cached; the layout below is
        // applied on every call, since the shield view is shared by all cameras.
        Rect displayRect = mShieldRectMap.get(cameraId);
        if (displayRect == null) {
            Rect shieldRect = PlatformCapability.getDisplayFlashLightShieldingRect(cameraId);
            if (shieldRect != null) {
                // Each edge is scaled and then truncated. For example, left 101 with scale 0.5
                // becomes 50.
                displayRect = new Rect((int) (shieldRect.left * mShieldRectScale.x),
                        (int) (shieldRect.top * mShieldRectScale.y),
                        (int) (shieldRect.right * mShieldRectScale.x),
                        (int) (shieldRect.bottom * mShieldRectScale.y));
                mShieldRectMap.put(cameraId, displayRect);
            }

            if (shieldRect == null) {
                // An empty Rect records that this camera has no shield, so the platform is not
                // asked again on later calls.
                displayRect = new Rect();
                mShieldRectMap.put(cameraId, displayRect);
            }
        }

        final View screenFlashShield = mRootView
                .findViewById(R.id.display_flash_screen_shield);
        if (displayRect.isEmpty()) {
            screenFlashShield.setVisibility(View.GONE);
        } else {
            screenFlashShield.setTranslationX(displayRect.left);
            screenFlashShield.setTranslationY(displayRect.top);
            screenFlashShield.getLayoutParams().height = displayRect.height();
            screenFlashShield.getLayoutParams().width = displayRect.width();
            screenFlashShield.requestLayout();
            screenFlashShield.setVisibility(View.VISIBLE);
        }

        // The shield is laid out even while disabled, but the flash screen itself appears only
        // when enabled.
        if (mIsEnabled && mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
            mDisplayed = true;
        }
    }

    /**
     * Hide flash screen.
     * This should be called when screen flash is finished.
     */
    void hide() {
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
        // Cleared even when no view exists, so isDisplayed() reports false after hide().
        mDisplayed = false;
    }

    private boolean validateColor(final int col) {
        // The range is 0..255 inclusive. For example, 256 or -1 makes setColor fall back to white.
        return !(col < 0 || col > 255);
    }
}
