/*
 * Shows a horizontal, snapping row of text labels, image icons, thumbnail icons or function
 * buttons, and treats the item centered in the row as the selected value. Data goes in through one
 * of the set…Items methods, which fill the ItemAdapter and pass the view kind on to the helpers
 * that lay out, pad and snap the row. Scrolling calls onScrolled, which moves mCenterItemPosition
 * and reports onValueChanged. Item and arrow clicks start a smooth scroll and set
 * mIsClickScrolling, which blocks touches until a settle-to-idle transition posts
 * onStopValueChange and clears the flag. Label rows are drawn into an offscreen layer and masked
 * so both edges fade out.
 */
package com.velnenor.photopro.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.SettingAppearance;
import com.velnenor.photopro.util.AccessibilityUtil;
import com.velnenor.photopro.view.viewmodel.FnViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The view kind and column count are copied into the adapter, snap helper, layout manager and item
 * decoration, and each reads only its own copy, so the public setters below keep those copies in
 * step.
 */
public class DialPicker extends RecyclerView {

    /**
     * setDispColumnCount only accepts odd counts of 3 or more, so one column sits at the center
     * with equal columns on each side.
     */
    private static final int DEFAULT_DISP_COLUMN_COUNT = 3;

    /**
     * Delay, in milliseconds, between a settle-to-idle transition and the onStopValueChange call
     * that ends a value change.
     */
    private static final int SCROLL_SETTLING_INTERVAL_MS = 100;
    /**
     * Fraction of the width at each edge over which the label mask fades, so with 0.3 the outer
     * 30% on each side fades and the middle 40% stays fully opaque.
     */
    private static final float FADING_AREA_RATIO = 0.3f;

    /**
     * Fraction of the new center view's width used in onScrolled: after a one-step move, the value
     * changes only once that view's center is this close to the screen center, for example within
     * 24 px for a 120 px wide item.
     */
    private static final float CENTERING_TOUCH_SLOP_RATE = 0.2f;

    /**
     * Upper bound, in pixels per second, on the fling velocity on each axis: 5000 becomes 3000 and
     * -4200 becomes -3000, which caps how far one fling can spin the dial.
     */
    private static final int MAX_FLING_PIXEL = 3000;

    /**
     * Each kind carries the item layout it inflates, and the same kind also picks the binding,
     * sizing, snap speed and decoration used everywhere else.
     */
    private enum ViewKind {
        LABEL(R.layout.list_item_dial_picker),
        ICON(R.layout.list_item_basic_dial_picker),
        FN_ICON(R.layout.list_item_basic_dial_fn_picker),
        THUMBNAIL_ICON(R.layout.list_item_basic_dial_thumbnail_picker);

        final int resId;

        ViewKind(int resId) {
            this.resId = resId;
        }
    }

    /**
     * onStartValueChange comes from a click or arrow press with the target position,
     * onValueChanged comes from scrolling with the old and new center positions, and
     * onStopValueChange comes after a scroll settles to idle.
     */
    public interface OnValueChangedListener {
        /** Callback invoked when this DialPicker's number has been changed. */
        void onValueChanged(DialPicker picker, int oldVal, int newVal);

        void onStartValueChange(DialPicker picker, int newVal);

        void onStopValueChange(DialPicker picker);
    }

    /**
     * Receives the layout position of the clicked item, before any scroll starts; for FN_ICON rows
     * this is the only click callback.
     */
    public interface OnItemClickListener {
        /** Callback invoked when a item of this DialPicker is clicked. */
        void onItemClicked(int index);
    }

    /**
     * Only the field that matches the holder's kind gets set and the others stay null, so callers
     * must read the field for the current kind. ICON and THUMBNAIL_ICON use the same ImageView
     * lookup, and FN_ICON reads the same id as a FnButton.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView label;
        ImageView imageView;
        FnButton fnImageView;

        ItemViewHolder(View view, ViewKind viewKind) {
            super(view);
            switch (viewKind) {
                case LABEL:
                    inflateLabelView(view);
                    break;
                case ICON:
                case THUMBNAIL_ICON:
                    inflateIconView(view);
                    break;
                case FN_ICON:
                    inflateFnIconView(view);
                    break;
                default:
                    break;
            }
        }

        private void inflateLabelView(View view) {
            label = (TextView) view.findViewById(R.id.label);
        }

        private void inflateIconView(View view) {
            imageView = view.findViewById(R.id.icon);
        }

        private void inflateFnIconView(View view) {
            fnImageView = view.findViewById(R.id.icon);
        }
    }

    /**
     * Serves one view kind at a time. getItemCount reads the list that belongs to the current
     * kind, and the content-description and unavailable lists are looked up by position or value
     * against that list. Lists are stored as the references passed in.
     */
    private static class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private final LayoutInflater mInflater;
        private final View.OnClickListener mOnClickListener;

        /**
         * Stays null until DialPicker sets a kind, and getItemCount reports zero items while it is
         * null.
         */
        private ViewKind mViewKind;

        private List<String> mLabelItems;
        private List<Integer> mIconItems;
        private List<FnViewModel.FnMenuItem> mFnIconItems;
        private List<String> mContentDescriptions;
        private List<String> mUnavailableLabelItems;
        private List<Integer> mUnavailableIconItems;
        private boolean mClickable;
        private boolean mEnabled;

        private float mRotation;
        private int mDispColumnCount;
        private int mSelectedPosition;
        /**
         * Width of the parent when the last holder was created, split evenly among the columns
         * when binding.
         */
        private int mViewGroupWidth;
        private final float mDisabledAlpha;
        private Context mContext;

        ItemAdapter(Context context, View.OnClickListener onItemClickListener) {
            super();
            mContext = context;
            mInflater = LayoutInflater.from(context);
            TypedValue tv = new TypedValue();
            // Reads the theme's disabledAlpha as a float; binding applies this alpha to items
            // listed as unavailable and full opacity to all others.
            context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, tv, true);
            mDisabledAlpha = tv.getFloat();
            mOnClickListener = onItemClickListener;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored: every holder is inflated and typed from the adapter's current
            // kind.
            View view = mInflater.inflate(mViewKind.resId, parent, false);
            mViewGroupWidth = parent.getWidth();
            // Copies the picker's sound-effect setting so item clicks follow the picker's own
            // setting.
            view.setSoundEffectsEnabled(parent.isSoundEffectsEnabled());
            return new ItemViewHolder(view, mViewKind);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {

            // Rotation is applied to each item view, so a new rotation reaches items that are
            // already shown only through the full rebind in setRotation.
            holder.itemView.setRotation(mRotation);
            switch (mViewKind) {
                case LABEL:
                    // Sizes each item to one column, for example a 900 px wide picker with 3
                    // columns gives 300 px items.
                    holder.itemView.getLayoutParams().width = mViewGroupWidth / mDispColumnCount;
                    holder.itemView.setEnabled(mEnabled);
                    // A non-null click listener makes the view clickable, and removing it does not
                    // undo that, so the else branch clears clickability explicitly.
                    if (mClickable) {
                        holder.itemView.setOnClickListener(mOnClickListener);
                    } else {
                        holder.itemView.setOnClickListener(null);
                        holder.itemView.setClickable(false);
                    }
                    holder.itemView.setContentDescription(mContentDescriptions.get(position));
                    String labelString = mLabelItems.get(position);
                    holder.label.setText(labelString);
                    // An item is dimmed when its label string is in the unavailable list, so every
                    // entry with an equal string dims. That list must not be null.
                    holder.itemView.setAlpha(mUnavailableLabelItems.contains(labelString)
                            ? mDisabledAlpha : 1.0f);
                    break;
                case ICON:
                case THUMBNAIL_ICON:
                    holder.itemView.getLayoutParams().width = mViewGroupWidth / mDispColumnCount;
                    holder.itemView.setEnabled(mEnabled);
                    if (mClickable) {
                        holder.itemView.setOnClickListener(mOnClickListener);
                    } else {
                        holder.itemView.setOnClickListener(null);
                        holder.itemView.setClickable(false);
                    }
                    holder.itemView.setContentDescription(mContentDescriptions.get(position));
                    int iconItem = mIconItems.get(position);
                    // Unavailability is decided by matching the icon resource id against the
                    // unavailable list.
                    holder.itemView.setAlpha(mUnavailableIconItems.contains(iconItem)
                            ? mDisabledAlpha : 1.0f);
                    // -1 means no icon; the drawable is cleared so a recycled view does not keep
                    // the icon it showed before.
                    if (iconItem != -1) {
                        holder.imageView.setImageResource(iconItem);
                    } else {
                        holder.imageView.setImageDrawable(null);
                    }
                    break;
                case FN_ICON:
                    // Divides by the smaller of item count and column count, so a short row
                    // stretches to fill the width: 900 px with 5 columns gives 300 px per item for
                    // 3 items and 180 px for 7.
                    holder.itemView.getLayoutParams().width = mViewGroupWidth
                            / Math.min(getItemCount(), mDispColumnCount);
                    SettingAppearance appearance = mFnIconItems.get(position).getItemSettingAppearance();
                    // A function item is clickable only when the item itself allows it and its
                    // appearance is ENABLED or one of the two DISABLED_WITH_ messages. The
                    // picker's own clickable and enabled flags play no part here.
                    if (mFnIconItems.get(position).getItemClickable()
                            && (appearance == SettingAppearance.ENABLED
                            || appearance == SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                            || appearance == SettingAppearance.DISABLED_WITH_HINT_MESSAGE)) {
                        holder.itemView.setOnClickListener(mOnClickListener);
                    } else {
                        holder.itemView.setOnClickListener(null);
                        holder.itemView.setClickable(false);
                    }
                    holder.itemView.setContentDescription(mFnIconItems.get(position).getItemDescription());
                    int fnImageResId = mFnIconItems.get(position).getItemImageId();
                    holder.fnImageView.setAppearance(appearance);
                    holder.fnImageView.setDescent(mFnIconItems.get(position).getItemDescent());
                    holder.fnImageView.setSelected(mFnIconItems.get(position).getItemSelected());
                    // -1 skips setIcon, so the button keeps whatever icon it already had.
                    if (fnImageResId != -1) {
                        holder.fnImageView.setIcon(fnImageResId);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Activated and selected state is set on attach rather than on bind, by comparing the
         * holder's adapter position with the stored selection. Function buttons instead take their
         * selected state from their item during binding.
         */
        @Override
        public void onViewAttachedToWindow(ItemViewHolder holder) {
            if (mViewKind != ViewKind.FN_ICON) {
                holder.itemView.setActivated(holder.getAdapterPosition() == mSelectedPosition);
                holder.itemView.setSelected(holder.getAdapterPosition() == mSelectedPosition);
            }
        }

        @Override
        public int getItemCount() {
            if (mViewKind == null) {
                return 0;
            }
            switch (mViewKind) {
                case LABEL:
                    return (mLabelItems != null) ? mLabelItems.size() : 0;
                case ICON:
                case THUMBNAIL_ICON:
                    return (mIconItems != null) ? mIconItems.size() : 0;
                case FN_ICON:
                    return (mFnIconItems != null) ? mFnIconItems.size() : 0;
                default:
                    return 0;
            }
        }

        /**
         * Item widths depend on the column count, so the whole data set is rebound.
         */
        void setDispColumnCount(int dispColumnCount) {
            mDispColumnCount = dispColumnCount;
            notifyDataSetChanged();
        }

        /**
         * This and the two setters below rebind every item in place; DialPicker turns off change
         * animations, so the rebind shows no cross-fade.
         */
        void setRotation(float rotation) {
            mRotation = rotation;
            notifyItemRangeChanged(0, getItemCount());
        }

        void setClickable(boolean clickable) {
            mClickable = clickable;
            notifyItemRangeChanged(0, getItemCount());
        }

        void setEnabled(boolean enabled) {
            mEnabled = enabled;
            notifyItemRangeChanged(0, getItemCount());
        }

        void setLabelItems(List<String> labelItems, List<String> unavailableItems,
                List<String> contentDescriptions) {
            mLabelItems = labelItems;
            mUnavailableLabelItems = unavailableItems;
            mContentDescriptions = contentDescriptions;
            notifyDataSetChanged();
        }

        /**
         * Resolves the description string resources right away with the adapter's context and
         * stores plain strings for binding.
         */
        void setIconItems(List<Integer> iconItems, List<Integer> unavailableItems,
                List<Integer> contentDescriptions) {
            List<String> contentDescriptionStrings = new ArrayList<>();
            for (int stringId: contentDescriptions) {
                contentDescriptionStrings.add(mContext.getString(stringId));
            }
            mIconItems = iconItems;
            mUnavailableIconItems = unavailableItems;
            mContentDescriptions = contentDescriptionStrings;
            notifyDataSetChanged();
        }

        /**
         * Builds one description per icon by joining the two resolved strings with a newline, for
         * example "A" and "B" become "A\nB". Both description lists need at least as many entries
         * as iconItems.
         */
        void setThumbnailIconItems(List<Integer> iconItems, List<Integer> unavailableItems,
                List<Integer> firstContentDescriptions, List<Integer> secondContentDescriptions) {
            List<String> contentDescriptionStrings = new ArrayList<>();
            for (int i = 0; i < iconItems.size(); i++) {
                contentDescriptionStrings.add(mContext.getString(firstContentDescriptions.get(i))
                        + "\n" + mContext.getString(secondContentDescriptions.get(i)));
            }

            mIconItems = iconItems;
            mUnavailableIconItems = unavailableItems;
            mContentDescriptions = contentDescriptionStrings;
            notifyDataSetChanged();
        }

        void setFnIconItems(List<FnViewModel.FnMenuItem> fnIconItems) {
            mFnIconItems = fnIconItems;
            notifyDataSetChanged();
        }

        /**
         * Used by DialPicker.updateItemDescent to compare each item's key against the selected
         * one.
         */
        private List<FnViewModel.FnMenuItem> getFnIconItems() {
            return mFnIconItems;
        }

        /**
         * Unlike setFnIconItems, this rebinds the existing positions in place instead of
         * announcing a whole new data set.
         */
        void updateFnIconItems(List<FnViewModel.FnMenuItem> fnIconItems) {
            mFnIconItems = fnIconItems;
            notifyItemRangeChanged(0, getItemCount());
        }

        /**
         * Does not notify; the new kind takes effect at the next bind or holder creation.
         */
        void setViewKind(ViewKind viewKind) {
            mViewKind = viewKind;
        }

        /**
         * Only holders attached after this call see the new selection;
         * DialPicker.updateItemTextColor updates the views already on screen.
         */
        void setSelectedItemPosition(int position) {
            mSelectedPosition = position;
        }
    }

    /**
     * Snaps to the child that straddles the recycler's horizontal center instead of using
     * LinearSnapHelper's own choice. It keeps the recycler because findSnapView only receives the
     * layout manager.
     */
    private static class HorizontalCenterSnapHelper extends LinearSnapHelper {

        private RecyclerView mRecyclerView;
        private ViewKind mViewKind;

        @Override
        public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
            mRecyclerView = recyclerView;
            super.attachToRecyclerView(recyclerView);
        }

        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager) {
            // A null result, when no child straddles the center, means there is nothing to snap
            // to.
            return getHorizontalCenterView(mRecyclerView);
        }

        @Override
        protected RecyclerView.SmoothScroller createScroller(
                final RecyclerView.LayoutManager layoutManager) {
            // The speed is milliseconds per inch divided by the screen density, which gives
            // milliseconds per pixel: at 480 dpi that is about 0.10 ms/px for labels and 0.21
            // ms/px for icons, so labels scroll twice as fast.
            return new LinearSmoothScroller(mRecyclerView.getContext()) {

                private static final float MILLISECONDS_PER_INCH_LABEL = 50f;
                private static final float MILLISECONDS_PER_INCH_ICON = 100f;

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    if (mViewKind == ViewKind.LABEL) {
                        return MILLISECONDS_PER_INCH_LABEL / displayMetrics.densityDpi;
                    } else {
                        return MILLISECONDS_PER_INCH_ICON / displayMetrics.densityDpi;
                    }
                }

                // Once the target view is laid out, the remaining distance comes from
                // calculateDistanceToFinalSnap, so the scroll ends centered on the target. The
                // longer axis sets the deceleration time, and a zero time means no distance is
                // left and the action is left unchanged.
                @Override
                protected void onTargetFound(View targetView, State state, Action action) {
                    int[] snapDistances = calculateDistanceToFinalSnap(layoutManager,
                            targetView);
                    if (snapDistances == null) {
                        return;
                    }
                    final int dx = snapDistances[0];
                    final int dy = snapDistances[1];
                    final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math
                            .abs(dy)));
                    if (time > 0) {
                        action.update(dx, dy, time, mDecelerateInterpolator);
                    }
                }

            };
        }

        void setViewKind(ViewKind viewKind) {
            mViewKind = viewKind;
        }
    }

    /**
     * Lays items out horizontally and not reversed.
     */
    private static class SnapScrollingLayoutManager extends LinearLayoutManager {

        private ViewKind mViewKind;
        private int mDispColumnCount;
        private HorizontalCenterSnapHelper mSnapHelper;

        SnapScrollingLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }

        /**
         * Out-of-range positions are ignored. While the snap helper is attached, its scroller is
         * used so that clicks and arrows land centered at the same speed as a snap; while detached
         * it falls back to the default scroll.
         */
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            if (position >= 0 && state.getItemCount() > position) {
                // mSnapHelper may be null.
                if (mSnapHelper == null) {
                    super.smoothScrollToPosition(recyclerView, state, position);
                } else {
                    RecyclerView.SmoothScroller scroller = mSnapHelper.createScroller(this);
                    scroller.setTargetPosition(position);
                    startSmoothScroll(scroller);
                }
            }
        }

        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            // A zero-distance scroll after each layout moves nothing but gives onScrolled a chance
            // to re-derive the center item.
            super.onLayoutChildren(recycler, state);
            // trigger onScrolled();
            scrollHorizontallyBy(0, recycler, state);
        }

        /**
         * Function rows scroll only when they have at least as many items as columns, for example
         * 4 items in 5 columns stay fixed and 5 can scroll. The other kinds can always scroll.
         */
        @Override
        public boolean canScrollHorizontally() {
            int itemCount = getItemCount();
            boolean isNoneOrBackTouch = (mViewKind == ViewKind.FN_ICON);
            return (!isNoneOrBackTouch || itemCount >= mDispColumnCount);
        }

        void setViewKind(ViewKind viewKind) {
            mViewKind = viewKind;
        }

        void setDispColumnCount(int dispColumnCount) {
            mDispColumnCount = dispColumnCount;
        }

        void setSnapHelper(HorizontalCenterSnapHelper snapHelper) {
            mSnapHelper = snapHelper;
        }
    }

    /**
     * Pads the outer edge of the first and last items so the ends of the row can still be scrolled
     * to the center.
     */
    private static class OffsetItemDecoration extends ItemDecoration {

        private int mItemCount;
        private int mDispColumnCount;
        private ViewKind mViewKind;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            int offset;
            if (mViewKind != ViewKind.FN_ICON) {
                // Half the columns' worth of space, rounded down: 900 px and 3 columns gives 300
                // px, and 1000 px and 5 columns gives 200 px × 2 = 400 px, which puts the first
                // item in the center column.
                offset = (parent.getWidth() / mDispColumnCount) * (mDispColumnCount / 2);
            } else {
                // edge spacing = itemWidth * (itemCount / divisor)

                int divisor;
                switch (mItemCount) {
                    case 2:
                    case 4:
                        divisor = 6;
                        break;
                    case 3:
                        divisor = 4;
                        break;
                    default:
                        divisor = 2;
                }
                if (mItemCount >= 5) {
                    offset = 0;
                } else {
                    offset = (parent.getWidth() / mItemCount) * (mItemCount / divisor);
                }
            }
            // Only the first position gets left padding and only the last gets right padding;
            // every item in between gets none.
            int position = parent.getChildAdapterPosition(view);

            if (position == 0) {
                outRect.left = offset;
            } else if (position == state.getItemCount() - 1) {
                outRect.right = offset;
            }
        }

        void setItemCount(int itemCount) {
            mItemCount = itemCount;
        }

        void setDispColumnCount(int dispColumnCount) {
            mDispColumnCount = dispColumnCount;
        }

        void setViewKind(ViewKind viewKind) {
            mViewKind = viewKind;
        }
    }

    /**
     * Ends a value change: reports onStopValueChange and clears mIsClickScrolling, which reopens
     * touch input and clicks. It is posted only from onScrollStateChanged.
     */
    private final Runnable mStopValueChangeListenerCaller = new Runnable() {
        @Override
        public void run() {
            if (mOnValueChangedListener != null) {
                mOnValueChangedListener.onStopValueChange(DialPicker.this);
            }
            mIsClickScrolling = false;
        }
    };
    private OnValueChangedListener mOnValueChangedListener;
    private OnItemClickListener mOnItemClickListener;
    private ItemAdapter mAdapter;
    private SnapScrollingLayoutManager mLayoutManager;
    private OffsetItemDecoration mItemDecoration;
    private HorizontalCenterSnapHelper mSnapHelper;
    /**
     * DST_IN keeps the destination pixels scaled by the source alpha, so drawing the gradient
     * fades the layer where the gradient is transparent.
     */
    private Paint mFadeMaskPaint = new Paint();

    private int mItemCount = 0;
    private int mDispColumnCount = DEFAULT_DISP_COLUMN_COUNT;
    /**
     * The selected value, which is the adapter position currently treated as centered.
     */
    private int mCenterItemPosition = 0;
    /**
     * The previous scroll state, kept so onScrollStateChanged can spot a settling-to-idle
     * transition.
     */
    private int mCurrentScrollState = SCROLL_STATE_IDLE;

    private ViewKind mViewKind = ViewKind.LABEL;
    /**
     * True from a click- or arrow-started scroll until the stop runnable runs; while true, further
     * clicks and all touches are ignored.
     */
    private boolean mIsClickScrolling = false;
    /**
     * Remembers that the current gesture's first blocked event was swallowed, so the rest of that
     * gesture is swallowed too.
     */
    private boolean mIsTouchEventBlocked = false;

    public DialPicker(Context context) {
        super(context);
        initialize();
    }

    public DialPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public DialPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * The snap helper is created here but attached only in onAttachedToWindow. The adapter starts
     * with the view's current enabled and clickable state.
     */
    private void initialize() {
        mLayoutManager = new SnapScrollingLayoutManager(getContext());
        mLayoutManager.setDispColumnCount(mDispColumnCount);
        setLayoutManager(mLayoutManager);
        mSnapHelper = new HorizontalCenterSnapHelper();
        mSnapHelper.setViewKind(mViewKind);

        mItemDecoration = new OffsetItemDecoration();
        mItemDecoration.setDispColumnCount(mDispColumnCount);
        addItemDecoration(mItemDecoration);

        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);
        setItemAnimator(animator);
        mAdapter = new ItemAdapter(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's layout position is used directly as the item index.
                final int position = getChildLayoutPosition(v);
                performItemClick(position);
            }
        });
        mAdapter.setDispColumnCount(mDispColumnCount);
        mAdapter.setEnabled(isEnabled());
        mAdapter.setClickable(isClickable());
        setAdapter(mAdapter);

        mFadeMaskPaint.setStyle(Paint.Style.FILL);
        mFadeMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching first and then handing the helper to the layout manager means
        // smoothScrollToPosition uses the snap scroller only while the picker is attached.
        mSnapHelper.attachToRecyclerView(this);
        mLayoutManager.setSnapHelper(mSnapHelper);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the layout manager's reference before detaching makes later smooth scrolls fall
        // back to the default scroller.
        mLayoutManager.setSnapHelper(null);
        mSnapHelper.attachToRecyclerView(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-centers the current value after every measure, since column width depends on the
        // measured width. A click scroll ends centered on its own target: a jump to the center
        // under it would let the scroll run on past that target.
        if (!mIsClickScrolling) {
            scrollTo(mCenterItemPosition);
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The gradient depends on the laid-out width and height
        mFadeMaskPaint.setShader(new LinearGradient(0, getHeight() / 2, getWidth(),
                getHeight() / 2,
                new int[]{Color.TRANSPARENT, Color.BLACK, Color.BLACK, Color.TRANSPARENT},
                new float[]{0.0f, FADING_AREA_RATIO, 1 - FADING_AREA_RATIO, 1.0f},
                Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        // The offscreen layer confines the DST_IN mask to this view's own pixels, so whatever lies
        // behind the picker is left alone. The layer is made for every kind, but the mask is drawn
        // only for labels.
        int restoreCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);

        super.draw(canvas);
        if (mViewKind == ViewKind.LABEL) {
            canvas.drawPaint(mFadeMaskPaint);
        }

        canvas.restoreToCount(restoreCount);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Nothing changes when no child straddles the center or when the centered child has no
        // adapter position, for example while it is being removed.
        View centerView = getHorizontalCenterView(this);
        if (centerView == null) {
            return;
        }
        int centerItemPosition = getChildAdapterPosition(centerView);
        if (centerItemPosition < 0) {
            return;
        }
        int positionDiff = Math.abs(mCenterItemPosition - centerItemPosition);
        if (positionDiff == 0) {
            return;
        }
        // When the move is a single step and the new center view has not yet reached the screen
        // center from the direction of travel, the value waits until that view is within the slop.
        // Jumps of two or more positions update at once.
        if (positionDiff == 1) {
            final int screenCenterX = getWidth() / 2;
            final int viewCenterX = getCenterXCoordinate(centerView);
            if (((mCenterItemPosition < centerItemPosition) && (screenCenterX < viewCenterX))
                    || (mCenterItemPosition > centerItemPosition
                    && screenCenterX > viewCenterX)) {
                int diff = Math.abs(screenCenterX - viewCenterX);

                if (diff > ((int) (centerView.getWidth() * CENTERING_TOUCH_SLOP_RATE))) {
                    return;
                }
            }
        }
        // Scroll-driven changes always notify the listener; compare setSelectedItem, which does
        // not.
        updateCenterItemPosition(centerItemPosition, true);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Only a settle that ends in idle schedules the stop call, so a drag released without a
        // fling does not.
        if (mCurrentScrollState == SCROLL_STATE_SETTLING
                && state == SCROLL_STATE_IDLE) {
            // Removing the pending call first means several settles within 100 ms produce only one
            // stop call.
            removeCallbacks(mStopValueChangeListenerCaller);
            postDelayed(mStopValueChangeListenerCaller, SCROLL_SETTLING_INTERVAL_MS);
        }
        mCurrentScrollState = state;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Returning early for an unchanged state avoids a full rebind; items are clickable only
        // while the picker is both enabled and clickable.
        if (enabled == isEnabled()) {
            return;
        }
        super.setEnabled(enabled);
        mAdapter.setEnabled(enabled);
        mAdapter.setClickable(enabled && isClickable());
    }

    @Override
    public void setLayoutFrozen(boolean frozen) {
        if (isLayoutFrozen() != frozen) {
            // Re-centers on the current value before freezing or unfreezing, so the centered
            // column shows the selection.
            scrollTo(mCenterItemPosition);
            super.setLayoutFrozen(frozen);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        mAdapter.setClickable(clickable);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int adjustX;
        int adjustY;
        // Each axis is clamped on its own and keeps its sign.
        if (Math.abs(velocityX) > MAX_FLING_PIXEL) {
            adjustX = (velocityX > 0) ? MAX_FLING_PIXEL : -MAX_FLING_PIXEL;
        } else {
            adjustX = velocityX;
        }
        if (Math.abs(velocityY) > MAX_FLING_PIXEL) {
            adjustY = (velocityY > 0) ? MAX_FLING_PIXEL : -MAX_FLING_PIXEL;
        } else {
            adjustY = velocityY;
        }
        return super.fling(adjustX, adjustY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While a click scroll runs or the picker is disabled, the touch is taken from the
        // children, so items cannot be pressed, and onTouchEvent then swallows it.
        return mIsClickScrolling || !isEnabled() || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down event decides whether the gesture is blocked. Moves check again if not yet
        // blocked, so a gesture becomes blocked if a click scroll starts or the picker is disabled
        // midway. Up or cancel swallows the event and resets the flag.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsTouchEventBlocked = mIsClickScrolling || !isEnabled();
                if (mIsTouchEventBlocked) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsTouchEventBlocked) {
                    mIsTouchEventBlocked = false;
                    return true;
                } else if (mIsClickScrolling || !isEnabled()) {
                    return true;
                }
                break;
            default:
                if (!mIsTouchEventBlocked) {
                    mIsTouchEventBlocked = mIsClickScrolling || !isEnabled();
                }
                if (mIsTouchEventBlocked) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public boolean isClickScrolling() {
        return mIsClickScrolling;
    }

    public void setItemRotation(float rotation) {
        mAdapter.setRotation(rotation);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        mOnValueChangedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Guards against re-entry while a click scroll runs. If the clicked item is already centered,
     * onStartValueChange still fires but nothing scrolls, so mIsClickScrolling stays false and no
     * onStopValueChange follows.
     */
    public void performItemClick(int position) {
        if (mIsClickScrolling) {
            return;
        }
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClicked(position);
        }

        if (mViewKind != ViewKind.FN_ICON) {
            if (mOnValueChangedListener != null) {
                mOnValueChangedListener.onStartValueChange(this, position);
            }
            if (mCenterItemPosition != position) {
                mIsClickScrolling = true;
                smoothScrollToPosition(position);
            }
        }
    }

    /**
     * Same flow as an item click, but without the item-click callback and without the FN_ICON
     * exception.
     */
    public void performArrowClick(int position) {
        if (mIsClickScrolling) {
            return;
        }
        if (mOnValueChangedListener != null) {
            mOnValueChangedListener.onStartValueChange(this, position);
        }
        if (mCenterItemPosition != position) {
            mIsClickScrolling = true;
            smoothScrollToPosition(position);
        }
    }

    public void setDispColumnCount(int dispColumnCount) {
        // Rejects even counts and counts below 3, for example 4 or 1.
        if (dispColumnCount % 2 == 0 || dispColumnCount <= 1) {
            throw new IllegalArgumentException();
        }
        // The snap helper does not use the column count, so only the decoration, adapter and
        // layout manager get it.
        mDispColumnCount = dispColumnCount;
        mItemDecoration.setDispColumnCount(mDispColumnCount);
        mAdapter.setDispColumnCount(mDispColumnCount);
        mLayoutManager.setDispColumnCount(mDispColumnCount);
    }

    public int getDispColumnCount() {
        return mDispColumnCount;
    }

    public int getSelectedItemPosition() {
        return mCenterItemPosition;
    }

    public void setLabelItems(List<String> labelItems,
            List<String> unavailableItems) {
        // The labels themselves double as the content descriptions.
        setLabelItems(labelItems, unavailableItems, labelItems);
    }

    public void setLabelItems(List<String> labelItems,
            List<String> unavailableItems, List<String> contentDescriptions) {
        mAdapter.setLabelItems(labelItems, unavailableItems, contentDescriptions);
        // The adapter's data is set before its kind, and the decoration's item count is taken from
        // the new list.
        mViewKind = ViewKind.LABEL;

        mItemDecoration.setViewKind(mViewKind);
        mAdapter.setViewKind(mViewKind);
        mSnapHelper.setViewKind(mViewKind);

        mItemCount = labelItems.size();
        mItemDecoration.setItemCount(mItemCount);
    }

    public void setIconItems(List<Integer> iconItems, List<Integer> unavailableItems,
            List<Integer> contentDescriptions) {
        mAdapter.setIconItems(iconItems, unavailableItems, contentDescriptions);
        mViewKind = ViewKind.ICON;

        mItemDecoration.setViewKind(mViewKind);
        mAdapter.setViewKind(mViewKind);
        mSnapHelper.setViewKind(mViewKind);

        mItemCount = iconItems.size();
        mItemDecoration.setItemCount(mItemCount);
    }

    public void setFnIconItems(List<FnViewModel.FnMenuItem> fnIconItems) {
        mAdapter.setFnIconItems(fnIconItems);
        mViewKind = ViewKind.FN_ICON;

        mItemDecoration.setViewKind(mViewKind);
        mLayoutManager.setViewKind(mViewKind);
        mSnapHelper.setViewKind(mViewKind);
        mAdapter.setViewKind(mViewKind);
        mItemCount = fnIconItems.size();
        mItemDecoration.setItemCount(mItemCount);
    }

    public void updateFnIconItems(List<FnViewModel.FnMenuItem> fnIconItems) {
        mAdapter.updateFnIconItems(fnIconItems);
    }

    public void setThumbnailIconItems(List<Integer> iconItems, List<Integer> unavailableItems,
            List<Integer> firstContentDescriptions, List<Integer> secondContentDescriptions) {
        mAdapter.setThumbnailIconItems(iconItems, unavailableItems,
                firstContentDescriptions, secondContentDescriptions);
        mViewKind = ViewKind.THUMBNAIL_ICON;

        mItemDecoration.setViewKind(mViewKind);
        mAdapter.setViewKind(mViewKind);
        mSnapHelper.setViewKind(mViewKind);

        mItemCount = iconItems.size();
        mItemDecoration.setItemCount(mItemCount);
    }

    /**
     * Positions outside the adapter's range are ignored. The center moves without an
     * onValueChanged callback, the stored selection covers items attached later, and
     * updateItemTextColor marks the items already on screen.
     */
    public void setSelectedItem(int position, boolean animate) {
        if (position < 0 || position >= mAdapter.getItemCount()) {
            return;
        }

        updateCenterItemPosition(position, false);
        mAdapter.setSelectedItemPosition(position);
        if (mViewKind != ViewKind.FN_ICON) {
            updateItemTextColor(position);
        }
        // scrollTo jumps straight to the position; onMeasure also re-centers on the new position
        // at the next measure.
        if (animate) {
            scrollTo(position);
        }
        if (AccessibilityUtil.INSTANCE.isTalkBackEnabled()) {
            requestAccessibilityFocus(position);
        }
    }

    private void requestAccessibilityFocus(final int position) {
        // Posted so the lookup runs after pending layout, and focus is announced only if that
        // item's view is marked selected.
        post(() -> {
            View view = mLayoutManager.findViewByPosition(position);
            if (view == null) {
                return;
            }
            ItemViewHolder view_holder = (ItemViewHolder) getChildViewHolder(view);
            if (view_holder != null && view_holder.itemView.isSelected()) {
                view_holder.itemView.sendAccessibilityEvent(
                        AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            }
        });
    }

    private void updateCenterItemPosition(int centerItemPosition,
            boolean onValueChangedCallback) {
        // An unchanged position does nothing; the old value is saved before overwriting so the
        // callback gets both values.
        if (mCenterItemPosition == centerItemPosition) {
            return;
        }
        final int oldPosition = mCenterItemPosition;
        mCenterItemPosition = centerItemPosition;
        if (onValueChangedCallback && mOnValueChangedListener != null) {
            mOnValueChangedListener.onValueChanged(this, oldPosition, centerItemPosition);
        }
    }

    private void updateItemTextColor(final int selectedItem) {
        if (getChildCount() < 1) {
            return;
        }
        // Walks every adapter position, but findViewByPosition finds only laid-out views, so
        // off-screen items are skipped and pick up their state on attach.
        int count = mLayoutManager.getItemCount();
        for (int i = 0; i < count; ++i) {
            setChildViewActivated(i, selectedItem == i);
        }
    }

    private void setChildViewActivated(int index, boolean isActivated) {
        View itemView = mLayoutManager.findViewByPosition(index);
        if (itemView == null) {
            return;
        }
        ItemViewHolder holder = (ItemViewHolder) getChildViewHolder(itemView);
        if (holder == null) {
            return;
        }
        holder.itemView.setActivated(isActivated);
        holder.itemView.setSelected(isActivated);
    }

    /**
     * With None, no item is lowered; otherwise every item whose key differs from the selected one
     * is lowered, for example selecting the second of three leaves only that one raised.
     */
    public void updateItemDescent(FnViewModel.FnItem selectedItem) {
        if (getChildCount() < 1 || mAdapter.getFnIconItems() == null) {
            return;
        }
        int count = mLayoutManager.getItemCount();
        for (int i = 0; i < count; ++i) {
            setChildViewDescent(i,
                    (selectedItem != FnViewModel.FnItem.None
                    && mAdapter.getFnIconItems().get(i).getFnKey() != selectedItem));
        }
    }

    private void setChildViewDescent(int index, boolean isDescent) {
        View itemView = mLayoutManager.findViewByPosition(index);
        if (itemView == null) {
            return;
        }
        ItemViewHolder holder = (ItemViewHolder) getChildViewHolder(itemView);
        if (holder == null) {
            return;
        }
        // Assumes a function-row holder, since fnImageView is set only for FN_ICON holders.
        holder.fnImageView.setDescent(isDescent);
    }

    private void scrollTo(int position) {
        // Before the first measure the width is 0, so the scroll is skipped and left to the
        // re-centering in onMeasure.
        if (getMeasuredWidth() == 0) {
            return;
        }
        // Uses the same offset as the decoration, so the item's left edge lands at the start of
        // the center column: 900 px and 3 columns gives a 300 px offset, centering a 300 px item.
        mLayoutManager.scrollToPositionWithOffset(
                position, (getMeasuredWidth() / mDispColumnCount) * (mDispColumnCount / 2));
    }

    /**
     * Returns the first child, in child order, whose center lies within half that child's width of
     * the parent's center; a 900 px parent with a 300 px child accepts centers from 300 to 600.
     */
    private static View getHorizontalCenterView(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childCenterX = getCenterXCoordinate(child);
            int parentCenterMinX = parent.getWidth() / 2 - child.getWidth() / 2;
            int parentCenterMaxX = parent.getWidth() / 2 + child.getWidth() / 2;
            if (parentCenterMinX <= childCenterX && childCenterX <= parentCenterMaxX) {
                return child;
            }
        }
        return null;
    }

    private static int getCenterXCoordinate(View view) {
        // The center is measured in the parent's coordinates, since it is built from getLeft; a
        // null view yields 0.
        if (view != null) {
            return view.getLeft() + view.getWidth() / 2;
        }
        return 0;
    }
}
