package com.velnenor.photopro.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettingsHolder;
import com.velnenor.photopro.util.capability.PlatformCapability;

/**
 * A layout to select the AB/GM color compensation in white balance settings.
 * If you want to detect position changes, please set {@link OnPositionChangedListener}.
 */
public class WhiteBalancePaletteLayout extends ConstraintLayout {

    /**
     * Shared by every instance; each init() overwrites both counts from the current camera.
     * Positions run from -X_STEP_NUM / 2 to X_STEP_NUM / 2, so an odd count loses its last step to
     * integer division.
     */
    private static int X_STEP_NUM;
    private static int Y_STEP_NUM;
    private final Rect mRect = new Rect();
    private View mThumb;
    private final Point mPoint = new Point();
    private int mPosX;
    private int mPosY;
    private OnPositionChangedListener mOnPositionChangedListener;
    private View mBg;

    public WhiteBalancePaletteLayout(Context context) {
        super(context);
    }

    public WhiteBalancePaletteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WhiteBalancePaletteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The thumb offset is derived from the background size, so it is recomputed only when the
        // bounds change. The stored step position is kept.
        if (changed) {
            updateThumbByPosition(mPosX, mPosY);
        }
    }

    /**
     * Runs from onFinishInflate, so the child views looked up below already exist.
     */
    public void init() {
        CameraSettingsHolder cameraSettingsHolder = CameraProSetting.getInstance()
                .createCameraSettingsHolder();
        if (PlatformCapability.isAwbAbGmCompensationFloatSupported(cameraSettingsHolder
                .getCameraId())) {
            float rangeX = PlatformCapability
                    .getMaxAwbColorCompensationAbFloat(cameraSettingsHolder.getCameraId())
                    - PlatformCapability
                    .getMinAwbColorCompensationAbFloat(cameraSettingsHolder.getCameraId());

            float rangeY = PlatformCapability
                    .getMaxAwbColorCompensationGmFloat(cameraSettingsHolder.getCameraId())
                    - PlatformCapability
                    .getMinAwbColorCompensationGmFloat(cameraSettingsHolder.getCameraId());

            // AB moves in 0.5 steps. A float range of -3..3 is 6 / 0.5 = 12 steps, or -6..6
            // positions.
            X_STEP_NUM = (int) (rangeX / 0.5f);
            // A GM range of 6 gives 6 / 2 / 0.25 = 12 steps, or -6..6 positions.
            Y_STEP_NUM = (int) (rangeY / 2f / 0.25f);
        } else {
            // Integer mode uses one step per unit. A range of -7..7 gives 14 steps.
            X_STEP_NUM = PlatformCapability
                    .getMaxAwbColorCompensationAb(cameraSettingsHolder.getCameraId()).intValue() -
                    PlatformCapability
                    .getMinAwbColorCompensationAb(cameraSettingsHolder.getCameraId()).intValue();

            Y_STEP_NUM = PlatformCapability
                    .getMaxAwbColorCompensationGm(cameraSettingsHolder.getCameraId()).intValue() -
                    PlatformCapability
                    .getMinAwbColorCompensationGm(cameraSettingsHolder.getCameraId()).intValue();
        }

        mThumb = findViewById(R.id.wb_palette_thumb);
        mBg = findViewById(R.id.wb_palette_background);
        mBg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // Compares screen coordinates with the on-screen visible bounds. A drag
                        // that leaves the layout stops moving the thumb but is still consumed.
                        if (contains(event)) {
                            mThumb.setPressed(true);
                            // Keeps a scrolling parent from taking over the drag.
                            getParent().requestDisallowInterceptTouchEvent(true);
                            updateThumb(event.getX(), event.getY());
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mThumb.setPressed(false);
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                // Consuming ACTION_DOWN is what makes the later MOVE and UP events arrive here.
                return true;
            }
        });

        findViewById(R.id.wb_grid_g).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop at the top edge. G raises Y, which draws the thumb upward.
                if (mPosY >= Y_STEP_NUM / 2) {
                    return;
                }

                mPosY++;
                updateThumbByPosition(mPosX, mPosY);
            }
        });

        findViewById(R.id.wb_grid_b).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop at the left edge. B lowers X.
                if (mPosX <= -X_STEP_NUM / 2) {
                    return;
                }

                mPosX--;
                updateThumbByPosition(mPosX, mPosY);
            }
        });

        findViewById(R.id.wb_grid_m).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop at the bottom edge. M lowers Y.
                if (mPosY <= -Y_STEP_NUM / 2) {
                    return;
                }

                mPosY--;
                updateThumbByPosition(mPosX, mPosY);
            }
        });

        findViewById(R.id.wb_grid_a).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop at the right edge. A raises X.
                if (mPosX >= X_STEP_NUM / 2) {
                    return;
                }

                mPosX++;
                updateThumbByPosition(mPosX, mPosY);
            }
        });
    }

    /**
     * Maps a touch point in the background's coordinates to step indices. Points in the padding
     * snap to the nearest edge. Example: an inner width of 300 with 6 steps gives 50 px per step.
     * A touch 120 px right of center gives 120 / 50 = 2. The division truncates toward zero.
     */
    private void translate(float x, float y, Point point) {
        int width = mBg.getWidth() - mBg.getPaddingStart() - mBg.getPaddingEnd();
        int height = mBg.getHeight() - mBg.getPaddingTop() - mBg.getPaddingBottom();

        int relX, relY;
        if (x < mBg.getPaddingStart()) {
            relX = -X_STEP_NUM / 2;
        } else if (x > mBg.getWidth() - mBg.getPaddingEnd()) {
            relX = X_STEP_NUM / 2;
        } else {
            // Offset from the center of the whole view, padding included.
            relX = (int) (x - (mBg.getWidth() / 2));
            // A number of steps * location. The range is "-X_STEP_NUM / 2" to
            // "X_STEP_NUM / 2".
            relX = relX / (width / X_STEP_NUM);
            // Trim relX if it goes over.
            relX = Math.max(Math.min(relX, X_STEP_NUM / 2), -X_STEP_NUM / 2);
        }

        if (y < mBg.getPaddingTop()) {
            relY = Y_STEP_NUM / 2;
        } else if (y > mBg.getHeight() - mBg.getPaddingBottom()) {
            relY = -Y_STEP_NUM / 2;
        } else {
            // Note: Move in the reverse direction.
            relY = -(int) (y - (mBg.getHeight() / 2));
            // A number of steps * location. The range is "-Y_STEP_NUM / 2" to
            // "Y_STEP_NUM / 2".
            relY = relY / (height / Y_STEP_NUM);
            // Trim relY if it goes over.
            relY = Math.max(Math.min(relY, Y_STEP_NUM / 2), -Y_STEP_NUM / 2);
        }

        point.set(relX, relY);
    }

    /**
     * getGlobalVisibleRect returns false when nothing is visible, and then no touch counts.
     */
    private boolean contains(MotionEvent event) {
        return (getGlobalVisibleRect(mRect) && mRect.contains((int) event.getRawX(),
                (int) event.getRawY()));
    }

    private void updateThumb(float x, float y) {
        translate(x, y, mPoint);
        updateThumbByPosition(mPoint.x, mPoint.y);
    }

    /**
     * Move color changing circle by relPosX and relPosY.
     *
     * @param relPosX the relative x-position of the thumb. It can be positive and negative. That's
     *            it can be moved to A or B on the palette.
     * @param relPosY the relative y-position of the thumb. It can be positive and negative. That's
     *            it can be moved to G or M on the palette
     */
    public void updateThumbByPosition(int relPosX, int relPosY) {
        // Pixels per step match translate(), so a touch and a button press put the thumb in the
        // same place. Y is negated because screen Y grows downward.
        float width = mBg.getWidth() - mBg.getPaddingStart() - mBg.getPaddingEnd();
        float height = mBg.getHeight() - mBg.getPaddingTop() - mBg.getPaddingBottom();
        // The thumb becomes visible on its first placement.
        mThumb.setVisibility(VISIBLE);
        mThumb.setTranslationX(relPosX * (width / X_STEP_NUM));
        mThumb.setTranslationY(-relPosY * (height / Y_STEP_NUM));
        // Saved so that onLayout and the G/B/M/A buttons continue from here.
        mPosX = relPosX;
        mPosY = relPosY;

        // Fires on every call, including relayouts and unchanged positions.
        if (mOnPositionChangedListener != null) {
            mOnPositionChangedListener.onPositionChanged(relPosX, relPosY);
        }
    }

    /**
     * Set OnPositionChangedListener.
     *
     * @param listener an interface to be informed of position changes.
     */
    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        mOnPositionChangedListener = listener;
    }

    /**
     * A callback interface that is to be informed of position changes on the palette.
     */
    public interface OnPositionChangedListener {

        /**
         * Called when position has been changed.
         *
         * @param relPosX the relative x-position of the thumb. It can be positive and negative.
         *                That's it can be moved to A or B on the palette.
         * @param relPosY the relative y-position of the thumb. It can be positive and negative.
         *                That's it can be moved to G or M on the palette
         */
        void onPositionChanged(int relPosX, int relPosY);
    }

    /**
     * Convert a specified AB value to x-position.
     *
     * @param ab the value of ab
     * @param isFloat true if float color compensation is supported.
     * @return the converted value
     */
    public static int convertAbToX(float ab, boolean isFloat) {
        // 0.5 : float step
        return isFloat ? (int) (ab / 0.5f) : (int) ab;
    }

    /**
     * Convert a specified GM value to y-position.
     *
     * @param gm the value of gm
     * @param isFloat true if float color compensation is supported.
     * @return the converted value
     */
    public static int convertGmToY(float gm, boolean isFloat) {
        // GM is negated: y = 2 means GM -0.5 in float mode. The int cast truncates toward zero.
        return isFloat ? (int) (-gm / 0.25f) : (int) -gm;
    }

    /**
     * Convert a specified x-position to AB value.
     *
     * @param x x-position
     * @param isFloat true if float color compensation is supported.
     * @return the converted value
     */
    public static float convertXToAb(int x, boolean isFloat) {
        // 0.5 : float step
        return isFloat ? x * 0.5f : x;
    }

    /**
     * Convert a specified y-position to GM value.
     *
     * @param y y-position
     * @param isFloat true if float color compensation is supported.
     * @return the converted value
     */
    public static float convertYToGm(int y, boolean isFloat) {
        // 0.25 : float step
        return isFloat ? -y * 0.25f : -y;
    }

}
