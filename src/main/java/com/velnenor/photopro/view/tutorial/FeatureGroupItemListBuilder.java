/*
 * Groups tutorial feature types into titled sections for the feature list. The new-feature group
 * is added first and only when it is non-empty. The legacy group is always added, so one or two
 * groups result, and they share one title.
 */
package com.velnenor.photopro.view.tutorial;

import android.content.Context;

import com.velnenor.photopro.R;

import java.util.ArrayList;
import java.util.List;

public class FeatureGroupItemListBuilder {

    /**
     * Constructs feature list group.
     *
     *
     * @param context Application context.
     * @return Feature list group
     */
    public static List<FeatureGroupItem> create(Context context) {
        List<FeatureGroupItem> fGroupItemList = new ArrayList<>();

        List<TutorialType> newFeatureList = FeatureListBuilder.getNewFeatureList();
        // FeatureListAdapter reads only index 0, which is this group when it has entries.
        if (newFeatureList.size() > 0) {
            fGroupItemList.add(new FeatureGroupItem(context
                    .getString(R.string.photopro_strings_feature_list_title_txt), newFeatureList));
        }

        List<TutorialType> legacyFeatureList = FeatureListBuilder
                .getLegacyFeatureList(context);
        fGroupItemList.add(new FeatureGroupItem(context
                .getString(R.string.photopro_strings_feature_list_title_txt), legacyFeatureList));

        return fGroupItemList;
    }

}
