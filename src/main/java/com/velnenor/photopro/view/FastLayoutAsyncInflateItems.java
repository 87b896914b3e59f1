package com.velnenor.photopro.view;

import com.velnenor.photopro.viewfinder.InflateItem;

import java.util.Arrays;
import java.util.List;

/**
 * The items inflated ahead of need when the viewfinder is set up.
 */
public class FastLayoutAsyncInflateItems {

    private FastLayoutAsyncInflateItems() {
    }

    public static List<InflateItem> getInflateItemsForFast() {
        return Arrays.asList(LayoutAsyncInflateItems.CameraInflateItem.values());
    }
}
