/*
 * Shows the setting categories as a row of equal tiles in portrait or a column of equal tiles in
 * landscape, one tile per CameraSettingCategoryItem. Tapping a tile marks that item as the only
 * selected one in the shared list and then reports it to the listener given at construction. Each
 * tile's background, icon opacity and label state are read from the item's selected flag when the
 * tile is bound.
 */
package com.velnenor.photopro.view.setting.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velnenor.photopro.R;
import com.velnenor.photopro.util.ActivityExtensionsKt;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingCategoryItem;

import java.util.List;

class CameraSettingsCategoryAdapter extends RecyclerView.Adapter<CameraSettingsCategoryAdapter.CategoryViewHolder> {
    @NonNull private final Context mContext;

    /**
     * The list the caller passes in is kept as is, not copied, so the selected flags written on
     * click are seen by whoever else holds the list.
     */
    @NonNull private List<CameraSettingCategoryItem> mCategoryItems;

    @SuppressWarnings("NonConstantFieldWithUpperCaseName")
    @NonNull private final OnCategoryItemClickListener mListener;

    interface OnCategoryItemClickListener {
        /**
         * Called after the selected flags in the list have already been updated, with the tapped
         * item and the position it was bound at.
         */
        void onClick(CameraSettingCategoryItem item, int position);
    }

    CameraSettingsCategoryAdapter(@NonNull Context context,
            @NonNull List<CameraSettingCategoryItem> categoryItems,
            @NonNull OnCategoryItemClickListener listener) {
        mContext = context;
        setCategoryItems(categoryItems);
        mListener = listener;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so a redraw needs a separate
     * notify call.
     */
    void setCategoryItems(@NonNull List<CameraSettingCategoryItem> categoryItems) {
        mCategoryItems = categoryItems;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.fragment_setting_list_category, parent, false);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Splits the parent evenly along its long axis, and integer division drops the remainder.
        // A 1080 px wide parent with 4 categories gives 270 px tiles; with 7 categories it gives
        // 154 px tiles and leaves 2 px unused. The size is not zero here because RecyclerView
        // creates holders only when getItemCount is above zero.
        if (ActivityExtensionsKt.isActivityPortrait(mContext)) {
            params.width = parent.getWidth() / mCategoryItems.size();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.height = parent.getHeight() / mCategoryItems.size();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(params);

        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        final CameraSettingCategoryItem item = mCategoryItems.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the selected flag on the tapped item and clears it on the others; because
                // the test uses equals, any item equal to the tapped one is marked selected too.
                final CameraSettingCategoryItem selectedItem = mCategoryItems.get(position);
                for (CameraSettingCategoryItem item : mCategoryItems) {
                    item.setSelected(selectedItem.equals(item));
                }

                mListener.onClick(selectedItem, position);
            }
        });

        ImageView imageView = holder.imageView;
        // The icon's parent view carries the tile background and the selected state, so this cast
        // relies on the layout nesting the image inside another view.
        View imageBackgroundView = (View) imageView.getParent();

        imageBackgroundView.setSelected(item.isSelected());
        imageBackgroundView.setBackground(
                ContextCompat.getDrawable(mContext, item.getBackgroundColor()));

        imageView.setImageDrawable(
                ContextCompat.getDrawable(mContext, item.getDrawableResId()));
        // Unselected icons are drawn at a quarter of full opacity and selected ones fully opaque.
        imageView.setAlpha(item.isSelected() ? 1f : 0.25f);

        TextView textView = holder.textView;
        textView.setSelected(item.isSelected());
        textView.setText(item.getCategoryNameResId());
    }

    @Override
    public int getItemCount() {
        return mCategoryItems.size();
    }

    /**
     * Holds the views found once per inflated tile, so binding does not search the layout again.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView textView;
        ImageView imageView;

        CategoryViewHolder(@NonNull View view) {
            super(view);
            linearLayout = view.findViewById(R.id.category_root);
            textView = view.findViewById(R.id.category_name);
            imageView = view.findViewById(R.id.category_image);
        }
    }
}
