/*
 * Binds a list of addon items into RecyclerView rows, each inflated from a grid item layout and
 * given a title, icon, content description and click listener. When the adapter is attached, it
 * registers a global layout listener on the RecyclerView. On the first layout pass after that, the
 * listener removes itself, records the parent's height and rebinds every row. Detaching clears the
 * parent reference and removes the listener.
 */
package com.velnenor.photopro.view.addon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnenor.photopro.R;

import java.util.List;

/**
 * Simple RecyclerView adapter implementation for addon info.
 */
public class AddonAdapter extends RecyclerView.Adapter<AddonAdapter.AddonViewHolder> {
    /**
     * Row count information.
     */
    public static final int ROW_COUNT = 3;

    private Context mContext;

    private List<AddonItem> mDataSet;

    private RecyclerView mParent;

    private int mParentHeight;

    /**
     * Runs once: it unregisters itself before reading the height, so later layout passes do not
     * trigger another full rebind.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // mParent is null after detach, so a callback that arrives then does nothing.
            if (null != mParent) {
                mParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mParentHeight = mParent.getHeight();
                notifyDataSetChanged();
            }
        }
    };

    /**
     * ViewHolder object for using the RecyclerView.
     */
    public static class AddonViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        TextView textView;

        Context mContext;

        /**
         * ViewHolder's constructor.
         *
         * @param context Current context.
         * @param itemView Target item layout.
         */
        AddonViewHolder(Context context, View itemView) {
            super(itemView);
            mContext = context;
            textView = itemView.findViewById(R.id.addon_name);
            imageView = itemView.findViewById(R.id.addon_image);
        }
    }

    /**
     * Adapter's constructor.
     *
     * @param context Current context.
     * @param list addon info list, which displayed in the view. If nothing, pass in an empty list
     *            is appropriate.
     */
    public AddonAdapter(Context context, List<AddonItem> list) {
        mContext = context;
        // The list is stored as given and read directly by getItemCount and onBindViewHolder, so
        // later changes to it show only after the adapter is notified.
        mDataSet = list;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mParent = recyclerView;
        mParent.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mParent = null;
        // Uses the argument rather than mParent, which was just cleared, so the listener is
        // removed even if it never fired.
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    public AddonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the item layout's layout params apply.
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.list_item_grid_addon, parent, false);
        return new AddonViewHolder(mContext, v);
    }

    @Override
    public void onBindViewHolder(AddonViewHolder holder, int position) {
        AddonItem item = mDataSet.get(position);

        // Each field is either set or cleared because holders are recycled; without the else
        // branches, a row whose item has -1 would keep the text, icon or listener of the item it
        // showed before.
        if (item.titleId != -1) {
            holder.textView.setText(item.titleId);
        } else {
            holder.textView.setText(null);
        }

        if (item.titleId != -1) {
            // The icon's content description reuses the title string, so a row without a title has
            // no description.
            holder.imageView.setContentDescription(mContext.getResources().getString(item.titleId));
        } else {
            holder.imageView.setContentDescription(null);
        }

        if (item.iconId != -1) {
            holder.imageView.setImageResource(item.iconId);
        } else {
            holder.imageView.setImageDrawable(null);
        }

        if (item.itemClickListener != null) {
            holder.itemView.setOnClickListener(item.itemClickListener);
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }
}
