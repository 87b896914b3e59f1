package com.velnenor.photopro.view.focus;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velnenor.photopro.device.CaptureResultNotifier.FaceRectType;

/**
 * The frame of one detected face or body, tagged with the face's tracking id. It draws through
 * a RectangleView that fills it.
 */
public class TaggedRectangle extends FrameLayout {

    private static final long APPEAR_DURATION_MILLIS = 200;
    private static final long PRESS_DURATION_MILLIS = 100;
    private static final float APPEAR_FROM_SCALE = 1.5f;
    private static final float PRESS_FROM_SCALE = 0.8f;

    private final RectangleView mRectangle;
    private final Rect mFaceRect = new Rect();
    private String mUuid;
    private FaceRectType mType;
    private boolean mIsUpdated;
    private boolean mIsTouchable = true;
    private boolean mIsEyeDetectionOn;
    private boolean mIsEyeFocused;

    public TaggedRectangle(Context context) {
        this(context, null);
    }

    public TaggedRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRectangle = new RectangleView(context);
        addView(mRectangle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Starts hidden with no rectangle drawn.
     *
     * @param resourceId the rectangle's first drawable; 0 for none.
     */
    public void prepare(int resourceId) {
        mRectangle.clear();
        changeRectangleResource(resourceId);
        setVisibility(View.INVISIBLE);
    }

    /**
     * Lays the frame out over a preview surface of the given size, in whose coordinates its face
     * rect is.
     */
    public void setSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    public RectangleView getRectangle() {
        return mRectangle;
    }

    public void setFaceRect(Rect rect) {
        mFaceRect.set(rect);
        mRectangle.setRect(rect);
    }

    public Rect getFaceRect() {
        return new Rect(mFaceRect);
    }

    public void setRectangleOnTouchListener(RectangleView.RectangleOnTouchListener listener) {
        mRectangle.setRectangleOnTouchListener(listener);
    }

    public void changeRectangleResource(int resourceId) {
        mRectangle.changeChildBackgroundResource(resourceId);
    }

    /**
     * @param animationType 0 appears in place; any other value grows in from a larger frame.
     */
    public void startRectangleAnimation(int animationType) {
        mRectangle.startAnimation(APPEAR_DURATION_MILLIS, animationType == 0 ? 1f : APPEAR_FROM_SCALE);
    }

    public void startRectanglePressAnimation() {
        mRectangle.startAnimation(PRESS_DURATION_MILLIS, PRESS_FROM_SCALE);
    }

    public void stopAnimation() {
        mRectangle.stopAnimation();
    }

    /**
     * Marks the eyes of the face as detected and focused, and draws the frame with resourceId
     * (0 keeps the current one).
     */
    public void setEyeDetectionOn(boolean isEyeDetectionOn, boolean isEyeFocused, int resourceId) {
        mIsEyeDetectionOn = isEyeDetectionOn;
        mIsEyeFocused = isEyeFocused;
        if (resourceId != 0) {
            changeRectangleResource(resourceId);
        }
    }

    public boolean isEyeDetectionOn() {
        return mIsEyeDetectionOn && mIsEyeFocused;
    }

    /**
     * Tags the frame with a face; null clears the tag.
     */
    public void update(String uuid, FaceRectType type) {
        mUuid = uuid;
        mType = type;
    }

    public String getUuid() {
        return mUuid;
    }

    public boolean isAnimal() {
        return mType == FaceRectType.ANIMAL_FACE || mType == FaceRectType.ANIMAL_BODY;
    }

    public boolean isBody() {
        return mType == FaceRectType.HUMAN_BODY || mType == FaceRectType.ANIMAL_BODY;
    }

    public void setUpdated() {
        mIsUpdated = true;
    }

    public void clearUpdated() {
        mIsUpdated = false;
    }

    public boolean isUpdated() {
        return mIsUpdated;
    }

    public void setTouchable(boolean touchable) {
        mIsTouchable = touchable;
    }

    /**
     * Visible and touchable, with point inside its face.
     */
    public boolean isHit(int x, int y) {
        return mIsTouchable && getVisibility() == View.VISIBLE && mFaceRect.contains(x, y);
    }

    public void hide() {
        stopAnimation();
        setVisibility(View.INVISIBLE);
    }
}
