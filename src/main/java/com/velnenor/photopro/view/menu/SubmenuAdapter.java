package com.velnenor.photopro.view.menu;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingAppearanceChecker;
import com.velnenor.photopro.view.viewmodel.ManualFnViewModel;

import java.util.List;

/**
 * Adapter for the grid submenu. In landscape, each row is one third of the RecyclerView height, so
 * rows can only be sized after the parent has been laid out.
 */
public class SubmenuAdapter extends RecyclerView.Adapter<SubmenuAdapter.SubmenuViewHolder> {

    private static final float PHOTOPRO_ALPHA_ITEM_SELECTABLE_ENABLED = 1.0f;
    private static final float PHOTOPRO_ALPHA_ITEM_SELECTABLE_DISABLED = 0.4f;
    public static final int ROW_COUNT = 3;

    private Context mContext;
    private List<ManualFnViewModel.SubmenuItem> mDataSet;
    private int mSelectedItemPosition;
    private OnItemClickListener mOnItemClickListener;
    private int mParentHeight;
    private boolean mIsPortraitLayout;
    private RecyclerView mParent;

    public interface OnItemClickListener {
        void onItemClicked(ManualFnViewModel.SubmenuItem item);
    }

    /**
     * Waits for the first layout pass that gives the parent a non-zero height. It then unregisters
     * itself, stores that height, rebinds every item so landscape rows get their size, and scrolls
     * to the selected item. Until then mParentHeight is 0.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // A zero height means layout has not produced a size yet, so keep listening for the
            // next pass.
            if (mParent == null || mParent.getHeight() == 0) {
                return;
            }
            mParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            mParentHeight = mParent.getHeight();

            // Rebinding comes before the scroll so the scroll target uses the real row heights.
            notifyDataSetChanged();
            mParent.scrollToPosition(mSelectedItemPosition);
        }
    };

    /**
     * Initializes a new instance of SubmenuAdapter.
     *
     * @param context Context to provide resources.
     * @param dataSet List of SubmenuItems to display.
     * @param initialPosition Starting position for the list of SubmenuItems.
     * @param isPortraitLayout True if the screen is in portrait
     */
    public SubmenuAdapter(Context context, List<ManualFnViewModel.SubmenuItem> dataSet, int initialPosition,
            boolean isPortraitLayout) {
        mContext                  = context;
        mDataSet                  = dataSet;
        mSelectedItemPosition     = initialPosition;
        mIsPortraitLayout         = isPortraitLayout;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView parent) {
        super.onAttachedToRecyclerView(parent);
        mParent = parent;
        parent.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView parent) {
        super.onDetachedFromRecyclerView(parent);
        mParent = null;
        // Removed here as well, in case the parent was detached before it ever reached a non-zero
        // height.
        parent.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    public SubmenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_grid_submenu, parent, false);
        return new SubmenuViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(SubmenuViewHolder holder, final int position) {
        ManualFnViewModel.SubmenuItem submenuItem = mDataSet.get(position);

        // DISABLED_WITH_DIALOG_MESSAGE looks the same as DISABLED but keeps the item clickable. An
        // unmatched value leaves the recycled holder's previous state.
        switch (mDataSet.get(position).getItemSelectability()) {
            case ENABLED:
                holder.setEnabled(true);
                holder.setImageGray(false);
                holder.setTextGray(false);
                break;
            case DISABLED:
                holder.setEnabled(false);
                holder.setImageGray(true);
                holder.setTextGray(true);
                break;
            case DISABLED_WITH_DIALOG_MESSAGE:
                holder.setEnabled(true);
                holder.setImageGray(true);
                holder.setTextGray(true);
                break;
            default:
                break;
        }

        // Portrait rows wrap their content, with fixed vertical padding. Landscape rows use
        // integer division: a 1000 px parent gives 333 px rows. Before the global layout listener
        // fires, the height is 0.
        if (mIsPortraitLayout) {
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            Resources resources = holder.itemView.getContext().getResources();
            int height = resources.getDimensionPixelSize(R.dimen.photopro_portrait_fn_submenu_vertical_padding);
            holder.itemView.setPadding(holder.itemView.getPaddingLeft(),
                    height,
                    holder.itemView.getPaddingRight(),
                    height);
        } else {
            holder.itemView.getLayoutParams().height = mParentHeight / ROW_COUNT;
        }

        // -1 marks no resource. The text is cleared so a recycled holder does not show a previous
        // item's label.
        if (submenuItem.getItemStringId() != -1) {
            holder.textView.setText(submenuItem.getItemStringId());
        } else {
            holder.textView.setText(null);
        }

        if (submenuItem.getItemDescriptionStringId() != -1) {
            holder.textView.setContentDescription(mContext.getResources().getString(submenuItem.getItemDescriptionStringId()));
        } else {
            holder.textView.setContentDescription(null);
        }

        if (submenuItem.getItemValueDescriptionId() != -1) {
            holder.imageView.setContentDescription(mContext.getResources().getString(submenuItem.getItemValueDescriptionId()));
        } else {
            holder.imageView.setContentDescription(null);
        }

        if (submenuItem.getItemImageId() != -1) {
            holder.imageView.setImageResource(submenuItem.getItemImageId());
        } else {
            holder.imageView.setImageDrawable(null);
        }

        // Only one position is marked selected. If it is -1, no item is.
        holder.itemView.setSelected(mSelectedItemPosition == position);

        if (mOnItemClickListener != null) {
            // The lambda looks up the item by the position it was bound with, when the click
            // happens.
            holder.itemView.setOnClickListener(view -> mOnItemClickListener.onItemClicked(mDataSet.get(position)));
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Sets a new selected item position.This will cause the previously selected ViewHolder and the new one to
     * be updated to display the new appearance.
     *
     * @param selectedItem The new selected item's submenu item.
     */
    public void setSelectedItemPosition(ManualFnViewModel.SubmenuItem selectedItem) {
        // The old position is refreshed first so it loses its selected look. If the item is not in
        // the list, indexOf gives -1 and no item shows as selected.
        notifyItemChanged(mSelectedItemPosition);
        mSelectedItemPosition = mDataSet.indexOf(selectedItem);
        notifyItemChanged(mSelectedItemPosition);
    }

    /**
     * Set the states of the submenu depending on which setting they relate to.
     *
     * @param settingKey The key of the setting of which the items depend on.
     */
    public void setItemSeletability(CameraSettings.Key settingKey) {
        for (ManualFnViewModel.SubmenuItem submenuItem : mDataSet) {
            if (submenuItem.getItemKey() == settingKey) {

                CameraProSetting cameraProSetting = CameraProSetting.getInstance();
                SettingAppearanceChecker settingAppearanceChecker = new SettingAppearanceChecker(cameraProSetting);

                submenuItem.setItemSelectability(settingAppearanceChecker.checkValue(submenuItem.getItemValue()));
            }
        }
    }

    /**
     * Sets the OnItemClickListener to use with this adapter. When clicking on an item in the list
     * the provided methods will be called with the corresponding SubmenuItem of the clicked item.
     *
     * @param onItemClickListener Click listener to be used by the adapter.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public static class SubmenuViewHolder extends RecyclerView.ViewHolder {

        Context mContext;
        TextView textView;
        ImageView imageView;

        /**
         * Initializes a new instance of SubmenuViewHolder.
         *
         * @param context Context of the adapter.
         * @param itemView View of the item represented by the ViewHolder.
         */
        SubmenuViewHolder(Context context, View itemView) {
            super(itemView);
            mContext = context;
            textView = itemView.findViewById(R.id.submenu_name);
            imageView = itemView.findViewById(R.id.submenu_image);
        }

        /**
         * Set option name gray.
         *
         * @param isGray true: set gray. false: not set gray.
         */
        public void setTextGray(boolean isGray) {
            textView.setEnabled(!isGray);
        }

        /**
         * Applies to the whole item view. Text and image are grayed separately, so an item can
         * look disabled and still take clicks.
         */
        public void setEnabled(boolean isEnabled) {
            itemView.setEnabled(isEnabled);
        }

        /**
         * Set image gray.
         *
         * @param isGray true: set gray. false: not set gray.
         */
        public void setImageGray(boolean isGray) {
            if (isGray) {
                imageView.setAlpha(PHOTOPRO_ALPHA_ITEM_SELECTABLE_DISABLED);
            } else {
                imageView.setAlpha(PHOTOPRO_ALPHA_ITEM_SELECTABLE_ENABLED);
            }
        }
    }
}
