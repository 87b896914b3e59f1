/*
 * Chooses a bokeh error message from a numeric error code when the hint is built, and stores the
 * matching string resource id. It turns that id into text on each getMessageString call. The hint
 * uses an opaque background.
 */
package com.velnenor.photopro.view.hint;

import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.R;

public class HintTextBokehCondition extends HintTextContent {
    /**
     * Set once in the constructor; -1 marks an error code with no message.
     */
    private int mResourceId;

    public HintTextBokehCondition(int err, boolean isIrisBokehShot) {
        mTransparentBackground = false;
        // Both branches map codes the same way, so isIrisBokehShot does not change the chosen
        // text; for example, err 2 picks the too far away string either way.
        if (isIrisBokehShot) {
            switch (err) {
                case 1:
                    mResourceId = R.string.photopro_strings_bokeh_error_unknown_txt;
                    break;
                case 2:
                    mResourceId = R.string.photopro_strings_bokeh_error_too_far_away_txt;
                    break;
                case 3:
                    mResourceId = R.string.photopro_strings_bokeh_error_too_close_txt;
                    break;
                case 4:
                    mResourceId = R.string.photopro_strings_bokeh_error_too_dark_txt;
                    break;
                case 5:
                    mResourceId = R.string.photopro_strings_bokeh_error_over_light_txt;
                    break;
                case 6:
                    mResourceId = R.string.photopro_strings_bokeh_error_covering_lens_txt;
                    break;
                // Any code outside 1 to 6, including 0 and negatives, stores -1, which is not a
                // valid resource id, so a later getString call would throw
                // Resources.NotFoundException.
                default:
                    mResourceId = -1;
                    break;
            }
        } else {
            switch (err) {
                case 1:
                    mResourceId = R.string.photopro_strings_bokeh_error_unknown_txt;
                    break;
                case 2:
                    mResourceId = R.string.photopro_strings_bokeh_error_too_far_away_txt;
                    break;
                case 3:
                    mResourceId = R.string.photopro_strings_bokeh_error_too_close_txt;
                    break;
                case 4:
                    mResourceId = R.string.photopro_strings_bokeh_error_too_dark_txt;
                    break;
                case 5:
                    mResourceId = R.string.photopro_strings_bokeh_error_over_light_txt;
                    break;
                case 6:
                    mResourceId = R.string.photopro_strings_bokeh_error_covering_lens_txt;
                    break;
                default:
                    mResourceId = -1;
                    break;
            }
        }
    }

    @Override
    public String getMessageString() {
        // Resolves the id chosen in the constructor on every call instead of caching the string.
        return PhotoProApplication.getContext().getResources().getString(
                mResourceId);
    }

}
