package com.sonyericsson.album.video;

/**
 * The album's resource ids. The album files are part of this app, and aapt makes an R class only
 * for the app's package, so this class hands on the app's ids under the package the album files
 * import.
 */
public final class R {

    private R() {
    }

    public static final class color {
        public static final int material_primary_dark =
                com.velnenor.photopro.R.color.material_primary_dark;
    }

    public static final class dimen {
        public static final int action_bar_elevation =
                com.velnenor.photopro.R.dimen.action_bar_elevation;
    }

    public static final class drawable {
        public static final int ic_ab_back = com.velnenor.photopro.R.drawable.ic_ab_back;
    }

    public static final class id {
        public static final int toolbar = com.velnenor.photopro.R.id.toolbar;
        public static final int toolbar_background = com.velnenor.photopro.R.id.toolbar_background;
        public static final int toolbar_wrapper = com.velnenor.photopro.R.id.toolbar_wrapper;
    }
}
