package com.velnenor.photopro.viewfinder;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Inflates the copies of each item's layout, off the main thread.
 */
public class InflateTask implements Callable<Map<InflateItem, List<View>>> {

    private final LayoutInflater mInflater;
    private final List<InflateItem> mItems;

    public InflateTask(LayoutInflater inflater, List<InflateItem> items) {
        mInflater = inflater;
        mItems = items;
    }

    @Override
    public Map<InflateItem, List<View>> call() {
        // Views that make a Handler or GestureDetector need a Looper on the inflating thread.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        Map<InflateItem, List<View>> views = new HashMap<>();
        for (InflateItem item : mItems) {
            List<View> copies = new ArrayList<>();
            for (int i = 0; i < item.getCount(); i++) {
                copies.add(mInflater.inflate(item.getLayoutId(), null));
            }
            views.put(item, copies);
        }
        return views;
    }
}
