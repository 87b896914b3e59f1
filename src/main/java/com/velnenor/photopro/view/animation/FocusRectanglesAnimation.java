package com.velnenor.photopro.view.animation;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The fade of the focus rectangles, timed by the system's short animation time.
 */
public class FocusRectanglesAnimation {

    private final long mDuration;

    public FocusRectanglesAnimation(Context context) {
        mDuration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public Animation createFadeOut() {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(mDuration);
        return animation;
    }
}
