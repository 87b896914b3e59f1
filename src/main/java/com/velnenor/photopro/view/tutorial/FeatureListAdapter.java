package com.velnenor.photopro.view.tutorial;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.photopro.R;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.FontUtil;

import java.util.List;

/**
 * Shows the children of the first feature group only, one row of icon and title per feature.
 */
public class FeatureListAdapter extends BaseAdapter {

    private Context mContext;
    private List<FeatureGroupItem> mFeatureListGroup;
    private LayoutInflater inflater;

    class ViewHolder {
        ImageView featureIcon;
        TextView featureTitle;
    }

    public FeatureListAdapter(Context cxt) {
        super();
        mContext = cxt;
        mFeatureListGroup = FeatureGroupItemListBuilder.create(mContext);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Gets count of the feature list.
     *
     * @return Count of the feature list.
     */
    @Override
    public int getCount() {
        // Any group after the first is ignored. create() always adds at least one group, so get(0)
        // does not throw.
        return mFeatureListGroup.get(0).getChild().size();
    }

    /**
     * Gets item of the feature list.
     *
     * @return List item at the specified position in the group
     * @param i Index of the item whose data we want within the adapter's
     * data set
     */
    @Override
    public Object getItem(int i) {
        return mFeatureListGroup.get(0).getChild().get(i);
    }

    /**
     * Gets id of the feature list. At present this returns 0 without checking the argument.
     *
     * @return Constant value 0.
     * @param i The position of the item within the adapter's data set whose row
     * id we want
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Gets stable id.
     *
     * @return true To make stable all ids.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Sets a view of the feature list.
     *
     * @return View of the feature list.
     * @param position The position of the item within the adapter's data set of the item whose view
     * we want
     * @param view Old view to reuse, if possible
     * @param parent The parent that this view will eventually be attached to
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder as tag, so lookups by id happen only once
        // per inflated row.
        if (view == null) {
            view = inflater.inflate(R.layout.feature_list_child, parent, false);

            holder = new ViewHolder();

            holder.featureIcon = (ImageView) view.findViewById(R.id.icon);
            holder.featureTitle = (TextView) view.findViewById(R.id.list_title);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TutorialType tutorialType = mFeatureListGroup
                .get(0).getChild().get(position);

        holder.featureTitle.setText(mContext.getString(tutorialType.getFeatureListTitleId()));
        // Set on every bind, not only at inflation, so a recycled row always gets the regular
        // font.
        FontUtil.setRobotoFont(holder.featureTitle, FontUtil.RobotoFontType.REGULAR);

        ImageView featureIcon = holder.featureIcon;
        // If the thumbnail is missing, the error is logged and the icon keeps its current
        // drawable. For a recycled view, that is the image of an earlier row.
        try {
            featureIcon.setImageDrawable(mContext.getResources()
                    .getDrawable(tutorialType.getFeatureListThumbnailId()));
        } catch (Resources.NotFoundException e) {
            CamLog.e("Image resource is not found");
        }

        return view;
    }

}
