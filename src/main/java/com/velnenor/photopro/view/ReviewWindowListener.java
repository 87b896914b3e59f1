package com.velnenor.photopro.view;

/**
 * Told when the review of a taken picture opens and closes.
 */
public interface ReviewWindowListener {
    void onReviewWindowOpen();

    void onReviewWindowClose();
}
