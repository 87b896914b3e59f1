package com.velnenor.photopro.viewfinder;

/**
 * A layout to inflate ahead of need, and how many copies of it.
 */
public interface InflateItem {
    int getLayoutId();

    int getCount();
}
