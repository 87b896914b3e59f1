/*
 * Draws a framing overlay on the view: a rectangle fitted to an aspect ratio and centered, shown
 * as a stroked outline with a crosshair, as translucent letterbox bars, or not at all. onLayout
 * works out all the geometry and stores it in shared fields: the frame rectangle, the padded
 * clipping rectangle and two circles. The painter chosen by setFrameType only reads those fields
 * in onDraw. Setters that change geometry request a new layout so onLayout recomputes it, while
 * the color setter only invalidates because color changes nothing but the paint.
 */
package com.velnenor.photopro.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velnenor.photopro.R;

/**
 * A view for {@code superframe}.
 */
public class FrameView extends View {

    /**
     * Stroke paint shared by the outline and the crosshair; init sets its color, its width and the
     * STROKE style.
     */
    private final Paint mPaint = new Paint();
    private final Rect mFrame = new Rect();
    /**
     * Content area inside the padding; the outline and the letterbox bars are clipped to it.
     */
    private final Rect mClipping = new Rect();
    /**
     * Circles centered on the frame, rebuilt in onLayout from mInnerRadius and mOuterRadius;
     * LinePainter draws the crosshair only in the ring between them.
     */
    private final Path mInnerCircle = new Path();
    private final Path mOuterCircle = new Path();

    private int mStrokeWidth;
    /**
     * Target height divided by width of the frame, as compared in onLayout.
     */
    private float mAspectRatio;
    private int mInnerRadius;
    private int mOuterRadius;

    /**
     * Supported frame type.
     */
    public enum FrameType {
        NONE,
        LINE,
        LETTER_BOX_50,
        LETTER_BOX_75
    }

    /**
     * Strategy used by onDraw; implementations read the outer view's layout fields, so their
     * geometry comes from the last onLayout pass.
     */
    private interface Painter {
        void draw(Canvas canvas);
    }

    private class NullPainter implements Painter {
        @Override
        public void draw(Canvas canvas) {
            // Do nothing.
        }
    }

    private class LinePainter implements Painter {
        @Override
        public void draw(Canvas canvas) {
            // Each save/restore pair keeps its clip local, so the outline's clip does not limit
            // the crosshair and neither leaks into later drawing.
            canvas.save();
            {
                canvas.clipRect(mClipping);
                canvas.drawRect(mFrame, mPaint);
            }
            canvas.restore();

            canvas.save();
            {
                // Cutting out the inner disk and then intersecting with the outer disk leaves a
                // ring, so each crosshair arm shows only between the two radii.
                canvas.clipOutPath(mInnerCircle);
                canvas.clipPath(mOuterCircle);
                canvas.drawLine(mFrame.left, mFrame.centerY(), mFrame.right, mFrame.centerY(), mPaint);
                canvas.drawLine(mFrame.centerX(), mFrame.top, mFrame.centerX(), mFrame.bottom, mPaint);
            }
            canvas.restore();
        }
    }

    private class LetterBoxPainter implements Painter {

        private Paint mFramePaint;

        private LetterBoxPainter(int color) {
            mFramePaint = new Paint();
            mFramePaint.setStyle(Paint.Style.FILL);
            mFramePaint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.save();
            Path path;
            {
                canvas.clipRect(mClipping);
                path = new Path();
                // The outer rectangle runs clockwise and the frame counter-clockwise; under the
                // default winding fill their windings cancel inside the frame, so only the bars
                // between the padding edge and the frame are filled.
                path.addRect(new RectF(mClipping), Path.Direction.CW);
                path.addRect(new RectF(mFrame), Path.Direction.CCW);
                canvas.drawPath(path, mFramePaint);
            }
            canvas.restore();
        }
    }

    /**
     * Starts as NullPainter, so nothing is drawn until setFrameType picks another type.
     */
    private Painter mPainter = new NullPainter();

    public FrameView(Context context) {
        super(context);
        init(context, null);
    }

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by index from the FrameView styleable; each one that is missing
        // falls back to the default given beside it.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FrameView);
        int defaultStrokeColor = Color.WHITE;
        mPaint.setColor(ta.getColor(3,
                defaultStrokeColor));

        int defaultStrokeWidth = 1;
        mStrokeWidth = ta.getDimensionPixelSize(4,
                defaultStrokeWidth);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);

        float defaultRatio = 1.3333334F;
        mAspectRatio = ta.getFloat(0, defaultRatio);

        mInnerRadius = ta.getDimensionPixelSize(1, 0);
        mOuterRadius = ta.getDimensionPixelSize(2, 0);

        ta.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Starts from the full view size in local coordinates, then shrinks one axis so that
        // height/width matches mAspectRatio. Example with the default ratio on a 1000x1000 view:
        // 1000/1000 = 1.0 is not above 1.3333334, so width = (int)(1000 / 1.3333334) = 749 and
        // inset = (1000 - 749) / 2 = 125, giving left 125 and right 875.
        mFrame.set(0, 0, right - left, bottom - top);

        float frameAspectRatio = (float) mFrame.height() / mFrame.width();
        if (frameAspectRatio <= mAspectRatio) {
            int width = (int) (mFrame.height() / mAspectRatio);
            int inset = (mFrame.width() - width) / 2;
            mFrame.left += inset;
            mFrame.right -= inset;
        } else {
            // Taller than the ratio: keep the width and trim top and bottom. Example, 1000 wide by
            // 2000 tall: height = (int)(1000 * 1.3333334) = 1333, inset = (2000 - 1333) / 2 = 333.
            int height = (int) (mFrame.width() * mAspectRatio);
            int inset = (mFrame.height() - height) / 2;
            mFrame.top += inset;
            mFrame.bottom -= inset;
        }

        // A stroke is centered on the rectangle edge, so growing the frame by half the stroke
        // width puts the stroke's inner edge on the fitted frame. Floor and ceil split odd widths;
        // width 3 moves left and top out by 1 and right and bottom by 2.
        int inset = (int) Math.floor(mStrokeWidth / 2f);
        mFrame.left -= inset;
        mFrame.top -= inset;
        inset = (int) Math.ceil(mStrokeWidth / 2f);
        mFrame.right += inset;
        mFrame.bottom += inset;

        // Built from the view bounds, not from mFrame, so it covers the whole view minus padding.
        mClipping.set(0, 0, right - left, bottom - top);
        mClipping.left += getPaddingLeft();
        mClipping.top += getPaddingTop();
        mClipping.right -= getPaddingRight();
        mClipping.bottom -= getPaddingBottom();

        // Paths are reset first so repeated layouts do not pile up circles.
        mInnerCircle.reset();
        mInnerCircle.addCircle(mFrame.centerX(),
                               mFrame.centerY(),
                               mInnerRadius,
                               Path.Direction.CW);

        mOuterCircle.reset();
        mOuterCircle.addCircle(mFrame.centerX(),
                               mFrame.centerY(),
                               mOuterRadius,
                               Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPainter.draw(canvas);
    }

    /**
     * Sets the stroke color.
     *
     * @param color the stroke color
     */
    public void setStrokeColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * Sets the stroke width.
     *
     * @param width the stroke width in pixels
     */
    public void setStrokeWidth(int width) {
        mStrokeWidth = width;
        mPaint.setStrokeWidth(width);
        // The stroke width feeds the frame inset computed in onLayout, so a new layout is
        // requested rather than only a redraw.
        requestLayout();
    }

    /**
     * Sets the aspect ratio.
     *
     * @param aspectRatio the aspect ratio
     */
    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    /**
     * Sets the inner radius of the inner circle.
     *
     * @param radius the radius in pixels
     */
    public void setInnerRadius(int radius) {
        mInnerRadius = radius;
        requestLayout();
    }

    /**
     * Sets the outer radius of the outer circle.
     *
     * @param radius the radius in pixels
     */
    public void setOuterRadius(int radius) {
        mOuterRadius = radius;
        requestLayout();
    }

    /**
     * Sets the frame type.
     *
     * @param frameType see {@link FrameType}.
     */
    public void setFrameType(FrameType frameType) {
        // Each call builds a new painter. LETTER_BOX_50 and LETTER_BOX_75 differ only in the alpha
        // of the black fill (128 and 192 of 255), and NONE or any other value draws nothing; a
        // null frameType throws NullPointerException at the switch.
        switch (frameType) {
            case LINE:
                mPainter = new LinePainter();
                break;

            case LETTER_BOX_50:
                mPainter = new LetterBoxPainter(Color.argb(128, 0, 0, 0));
                break;

            case LETTER_BOX_75:
                mPainter = new LetterBoxPainter(Color.argb(192, 0, 0, 0));
                break;

            case NONE:
            default:
                mPainter = new NullPainter();
                break;
        }

        requestLayout();
    }
}
