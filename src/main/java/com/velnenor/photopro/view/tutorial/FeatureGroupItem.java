package com.velnenor.photopro.view.tutorial;

import java.util.List;

/**
 * Groups a title with the feature types listed under it.
 */
public class FeatureGroupItem {
    private String mGroup;
    private List<TutorialType> mChild;

    /**
     * Constructs a group feature and holds it's children.
     *
     * @param group Group title
     * @param list Child list of the feature
     */
    FeatureGroupItem(String group, List<TutorialType> list) {
        mGroup = group;
        // The list is stored as given, not copied, so later changes by the caller show through
        // getChild().
        mChild = list;
    }

    /**
     * Returns group title.
     *
     * @return Group title of the feature.
     */
    public String getGroup() {
        return mGroup;
    }

    /**
     * Returns child list of the feature.
     *
     * @return Child list of the feature.
     */
    public List<TutorialType> getChild() {
        return mChild;
    }
}
