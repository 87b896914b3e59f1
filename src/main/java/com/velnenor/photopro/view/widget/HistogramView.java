/*
 * Renders a bar histogram of capture results inside a stroked frame on a solid background. Results
 * arrive through onHistogramChanged, which copies them and marks the view as updated.
 * onUpdateDisplayRequested then posts a redraw once per pending update, and only while the view is
 * visible. onDraw places one vertical bar per bucket using the copied result and the size stored
 * by onSizeChanged.
 */
package com.velnenor.photopro.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velnenor.photopro.R;
import com.velnenor.photopro.UpdateDisplayMonitor;
import com.velnenor.photopro.device.CaptureResultNotifier;

/**
 * View for {@code histogram}.
 */
public class HistogramView extends View implements UpdateDisplayMonitor.UpdateDisplayListener {

    /**
     * Weight at and above which a bar reaches full height; smaller weights are scaled up by
     * 1/0.0417, about 24 times.
     */
    private static final float VERTICAL_LIMIT_RATIO = 0.0417F;

    private int mBackgroundColor;
    private int mFrameColor;

    private float mWidth;
    private float mHeight;

    private final Paint mPaint = new Paint();
    private CaptureResultNotifier.HistogramResult mHistogramResult;
    private int mFrameThickness;

    /**
     * Set by each new result and cleared once a redraw is posted, so repeated display requests
     * without new data do not redraw.
     */
    private boolean mIsUpdated = false;

    public HistogramView(Context context) {
        super(context);
        init(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // SCREEN blending lightens what lies beneath, so the frame and bars mix with the
        // background instead of replacing it.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

        mFrameThickness = context.getResources().getDimensionPixelSize(
                R.dimen.photopro_overlay_histogram_frame);

        mFrameColor = context.getResources().getColor(
                R.color.photopro_histogram_frame);

        final TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.Histogram);

        mBackgroundColor = a.getColor(0,
                0xFF000000);

        a.recycle();
    }

    /**
     * Performs update when histogram result changed.
     *
     * @param histogramResult {@link CaptureResultNotifier.HistogramResult}
     */
    public void onHistogramChanged(final CaptureResultNotifier.HistogramResult histogramResult) {
        // The histogram array is cloned, so later writes to the caller's array do not change what
        // this view draws.
        mHistogramResult = new CaptureResultNotifier.HistogramResult(
                histogramResult.getHistogram().clone(),
                histogramResult.getHistogramBucketCount(),
                histogramResult.getMaxHistogramCount());
        mIsUpdated = true;
    }

    @Override
    public void onUpdateDisplayRequested() {
        if (mHistogramResult != null
                && getVisibility() == View.VISIBLE
                && mIsUpdated) {
            // postInvalidate may be called off the UI thread, unlike invalidate.
            postInvalidate();
            mIsUpdated = false;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(mBackgroundColor);

        // Draws frame.
        mPaint.setColor(mFrameColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mFrameThickness);
        // The stroke is centered on the rectangle, so an inset of half the thickness keeps it
        // fully inside the view; with thickness 4 and width 200 the edges sit at 2 and 198 and the
        // stroke covers 0 to 200.
        canvas.drawRect(
                (float) (0.5 * mFrameThickness),
                (float) (0.5 * mFrameThickness),
                mWidth - (float) (0.5 * mFrameThickness),
                mHeight - (float) (0.5 * mFrameThickness),
                mPaint);

        // Without a result, only the background and frame are drawn.
        if (mHistogramResult == null) {
            return;
        }

        final int bucket = mHistogramResult.getHistogramBucketCount();
        // Bars share the width left inside the frame on both sides; width 264, thickness 4 and 64
        // buckets give 256 / 64 = 4 pixels per bar.
        final float histogramWidth = mWidth - 2.0F * mFrameThickness;
        final float bucketWidth = histogramWidth / bucket;

        final float histogramHeight = mHeight - 2.0F * mFrameThickness;

        // Draws each bar.
        mPaint.setStrokeWidth(bucketWidth);
        mPaint.setColor(ContextCompat.getColor(getContext(),
                R.color.photopro_histogram_bar));
        final int[] values = mHistogramResult.getHistogram();
        for (int i = 0; i < values.length; i++) {
            // Bar center within the inner area, shifted by mFrameThickness when drawn; with
            // 4-pixel buckets, bar 0 is centered at 2 + 4 = 6.
            final float x = (i + 0.5F) * bucketWidth;
            // Example: a count of 20 against a max of 1000 gives weight 0.02, corrected to 0.02 /
            // 0.0417 ≈ 0.48, so the bar rises about half the inner height; any weight above 0.0417
            // is drawn at full height.
            final float weight = (float) values[i] / mHistogramResult.getMaxHistogramCount();
            final float correctedValue = weight <= VERTICAL_LIMIT_RATIO
                    ? weight / VERTICAL_LIMIT_RATIO : 1.0F;
            // y is measured from the top, so each bar runs from the frame's inner bottom edge up
            // to this point.
            final float y = mFrameThickness + histogramHeight - correctedValue * histogramHeight;
            canvas.drawLine(x + mFrameThickness, mHeight - mFrameThickness, x + mFrameThickness, y,
                    mPaint);
        }
    }
}
