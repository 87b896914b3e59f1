/*
 * Fills a RecyclerView grid with Fn buttons, one for each FunctionCustom entry. The WB entry uses
 * its own row layout. The entry at the selected index gets a highlight background, and its holder
 * is remembered so resetBackgourd can clear the highlight. A click reports the entry and its bound
 * position to the registered listener. DividerGridItemDecoration draws the theme's list divider
 * between grid cells and also below the last row.
 */
package com.velnenor.photopro.view.setting.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnenor.photopro.R;
import com.velnenor.photopro.configuration.parameters.FunctionCustom;
import com.velnenor.photopro.view.widget.FnButton;
import com.velnenor.photopro.view.widget.FnButtonBase;

import java.util.List;

/**
 * Adapter for the Fn button list.
 */
public class FnItemAdapter extends RecyclerView.Adapter<FnItemAdapter.FnItemViewHolder> {

    public interface OnFnItemClickListener {
        void onFnItemClick(FunctionCustom functionCustom, int index);
    }

    public static final int FN_BUTTON_VIEW_TYPE = 1;
    public static final int WB_FN_BUTTON_VIEW_TYPE = 2;
    public static final int ITEM_COUNT_PER_LINE = 6;

    private List<FunctionCustom> mFunctionCustomList;

    private OnFnItemClickListener mOnFnItemClickListener;

    /**
     * Position to highlight. setSelectIndex only stores it, so the caller must rebind (for example
     * with notifyDataSetChanged) for the change to show.
     */
    private int mSelectIndex;
    /**
     * Holder last bound at mSelectIndex, or null if no such bind has happened yet.
     */
    private FnItemViewHolder mSelectFnItemViewHolder;

    static class FnItemViewHolder extends RecyclerView.ViewHolder {
        FnButtonBase mFnButton;

        FnItemViewHolder(View itemView) {
            super(itemView);
            mFnButton = itemView.findViewById(R.id.fn_button);
        }
    }

    /**
     * Constructor.
     *
     * @param fnList    The function custom list.
     * @param selectIndex selected position.
     */
    public FnItemAdapter(List<FunctionCustom> fnList, int selectIndex) {
        mFunctionCustomList = fnList;
        mSelectIndex = selectIndex;
    }

    /**
     * Set a item click listener.
     *
     * @param listener A listener.
     */
    public void setOnFnItemClickListener(OnFnItemClickListener listener) {
        mOnFnItemClickListener = listener;
    }

    /**
     * Set the selected position.
     *
     * @param index The selected position.
     */
    public void setSelectIndex(int index){
        mSelectIndex = index;
    }

    /**
     * Expects the selected item to have been bound already, because mSelectFnItemViewHolder is
     * null until then.
     */
    public void resetBackgourd() {
        mSelectFnItemViewHolder.itemView.setBackgroundResource(R.color.photopro_background);
    }

    public static class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

        private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
        private Drawable mDivider;
        private int mDividerIntrinsicWidth;
        private int mDividerIntrinsicHeight;
        private int mVerticalDividerPadding;

        public DividerGridItemDecoration(Context context, int verticalDividerPadding) {
            mVerticalDividerPadding = verticalDividerPadding;
            // The divider drawable comes from the theme's android:listDivider attribute. Its
            // intrinsic size sets both the cell offsets and the divider thickness.
            final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
            mDivider = styledAttributes.getDrawable(0);
            styledAttributes.recycle();
            mDividerIntrinsicHeight = mDivider.getIntrinsicHeight();
            mDividerIntrinsicWidth = mDivider.getIntrinsicWidth();
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Horizontal dividers go above every visible child and below the last row. Vertical
            // dividers go to the right of every child except those in the last column.
            drawHorizontal(c, parent);
            drawVertical(c, parent);
        }

        /**
         * Returns -1 when the layout manager is not a GridLayoutManager. Its callers divide by the
         * value only inside their own GridLayoutManager check.
         */
        private int getSpanCount(RecyclerView parent) {
            // 列数
            int spanCount = -1;
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {

                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            }
            return spanCount;
        }

        private void drawHorizontal(Canvas c, RecyclerView parent) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getLeft() - layoutParams.leftMargin;
                // The divider extends right by its own width so it meets the vertical divider in
                // the gap beside the cell.
                final int right = child.getRight() + layoutParams.rightMargin + mDividerIntrinsicWidth;
                final int top = child.getTop() - layoutParams.topMargin;
                // The horizontal divider sits in the offset above the child, from top minus the
                // divider height up to top; setBounds takes the arguments in that order.
                final int bottom = top - mDividerIntrinsicHeight;
                mDivider.setBounds(left, bottom, right, top);
                mDivider.draw(c);

                // if it is in the last row, draw another divider at the bottom.
                if (isLastRaw(parent, i, getSpanCount(parent), childCount)) {
                    final int topBottom = child.getBottom() + layoutParams.bottomMargin;
                    final int bottomTop = topBottom + mDividerIntrinsicHeight;
                    mDivider.setBounds(left, topBottom, right, bottomTop);
                    mDivider.draw(c);
                }
            }
        }

        private void drawVertical(Canvas c, RecyclerView parent) {
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // Uses i, the index among the views currently attached, not the adapter position.
                // The grid test is therefore right only when the first attached view starts a row.
                if (isLastColumn(parent, i, getSpanCount(parent))) {
                    continue;
                }
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getTop() - layoutParams.topMargin + mVerticalDividerPadding;
                final int bottom = child.getBottom() + layoutParams.bottomMargin - mVerticalDividerPadding;
                final int left = child.getRight() + layoutParams.rightMargin;
                final int right = left + mDividerIntrinsicWidth;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

        private boolean isLastColumn(RecyclerView parent, int pos, int spanCount) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                // With 6 columns, indices 5, 11, 17 and so on are treated as the last column.
                if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
                    return true;
                }
            }
            return false;
        }

        /**
         * Example: with spanCount 6 and 8 children, lastRowCount is 2, so indices 6 and 7 are the
         * last row. With 12 children, lastRowCount is 0, so indices 6 to 11 are.
         */
        private boolean isLastRaw(RecyclerView parent, int pos, int spanCount, int childCount) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                // a full last row counts as spanCount items
                int lastRowCount = childCount % spanCount;
                if (pos >= childCount - (lastRowCount != 0 ? lastRowCount : spanCount)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Every cell reserves the divider height above and below and the divider width on the
            // right. This space is where onDraw paints the dividers.
            outRect.set(0, mDividerIntrinsicHeight, mDividerIntrinsicWidth, mDividerIntrinsicHeight);
        }
    }

    @Override
    public FnItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == WB_FN_BUTTON_VIEW_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.fragment_function_custom_fn_list_wb_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.fragment_function_custom_fn_list_item, parent, false);
        }
        return new FnItemViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Compared by reference, so only the WB constant gets the WB layout.
        if (mFunctionCustomList.get(position) == FunctionCustom.WB) {
            return WB_FN_BUTTON_VIEW_TYPE;
        }
        return FN_BUTTON_VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(final FnItemViewHolder holder, int position) {
        final FunctionCustom functionCustom = mFunctionCustomList.get(position);
        functionCustom.getCustomSettingKey();
        holder.mFnButton.setType(functionCustom.getFnType());
        holder.mFnButton.setIcon(functionCustom.getIconId());
        // Only ICON_WITH_VALUE entries get value text, and the cast assumes their button is a
        // FnButton.
        if (functionCustom.getFnType() == FnButtonBase.Type.ICON_WITH_VALUE) {
            ((FnButton) holder.mFnButton).setTextId(functionCustom.getSettingValueTextId());
        }

        String fnSettingName = holder.mFnButton.getContext().getString(functionCustom.getTextId());
        holder.mFnButton.setContentDescription(fnSettingName);
        holder.mFnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mOnFnItemClickListener) {
                    // The position is captured at bind time and reported to the listener as the
                    // entry's index.
                    mOnFnItemClickListener.onFnItemClick(functionCustom, position);
                }
            }
        });

        // Every bind sets the background explicitly so recycled views do not keep another row's
        // highlight.
        if (mSelectIndex == position) {
            holder.itemView.setBackgroundResource(R.color.photopro_function_custom_fn_item_selected);
            mSelectFnItemViewHolder = holder;
        } else {
            holder.itemView.setBackgroundResource(R.color.photopro_background);
        }

    }

    @Override
    public int getItemCount() {
        return mFunctionCustomList.size();
    }
}
