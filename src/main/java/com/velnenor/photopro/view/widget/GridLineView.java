/*
 * Draws evenly spaced vertical and horizontal lines that divide the view into a grid of mColumns
 * by mRows cells. The constructor reads color, stroke width and counts from attributes. onLayout
 * caches the full view rectangle and the padded clipping rectangle, and onDraw computes line
 * positions from them on every draw.
 */
package com.velnenor.photopro.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.velnenor.photopro.R;

/**
 * A view for {@code grid line}.
 */
public class GridLineView extends View {

    private final Paint mPaint = new Paint();
    private final Rect mFrame = new Rect();
    private final Rect mClipping = new Rect();

    /**
     * Held as float so the divisions in onDraw are done in floating point; setFraction stores its
     * int counts here.
     */
    private float mColumns;
    private float mRows;

    public GridLineView(Context context) {
        this(context, null);
    }

    public GridLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GridLineView);
        int defaultStrokeColor = Color.WHITE;
        mPaint.setColor(ta.getColor(2, defaultStrokeColor));

        int defaultStrokeWidth = 1;
        int width = ta.getDimensionPixelSize(3,
                defaultStrokeWidth);
        mPaint.setStrokeWidth(width);
        mPaint.setStyle(Paint.Style.STROKE);

        // Both counts default to 3 when the attribute is absent.
        mColumns = ta.getInteger(0, 3);
        mRows = ta.getInteger(1, 3);

        ta.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Lines span the whole view, but onDraw clips them to the padded area in mClipping.
        mFrame.set(0, 0, right - left, bottom - top);

        mClipping.set(0, 0, right - left, bottom - top);
        mClipping.left += getPaddingLeft();
        mClipping.top += getPaddingTop();
        mClipping.right -= getPaddingRight();
        mClipping.bottom -= getPaddingBottom();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        canvas.clipRect(mClipping);
        // Draws one line fewer than the count, only at interior boundaries; with width 900 and 3
        // columns, x = 900*1/3 = 300 and 900*2/3 = 600. A count of 0 or 1 draws no lines.
        for (int i = 1; i < mColumns; ++i) {
            float x = mFrame.width() * i / mColumns;
            canvas.drawLine(x, mFrame.top, x, mFrame.bottom, mPaint);
        }
        for (int i = 1; i < mRows; ++i) {
            float y = mFrame.height() * i / mRows;
            canvas.drawLine(mFrame.left, y, mFrame.right, y, mPaint);
        }
        canvas.restore();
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
        // Stroke width changes nothing computed in onLayout, so a redraw is enough.
        mPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Sets the number of grid columns and rows.
     *
     * @param columns the number of grid columns
     * @param rows the number of grid rows
     */
    public void setFraction(int columns, int rows) {
        mColumns = columns;
        mRows = rows;
        invalidate();
    }

}
