/*
 * Groups fixed int constants into one nested class per indicator kind, each naming the states that
 * indicator distinguishes.
 */
package com.velnenor.photopro.view.focus;

/**
 * Holds resources reused commonly by auto focus.
 */
public class CommonResources {

    public static final String TAG = "CommonResources";

    /**
     * Holds the same values as SingleIndicator, plus TRANSPARENT, so an edit to one leaves them
     * unequal unless it is repeated in the other.
     */
    public static class TouchIndicator {
        public static final int SUCCESS = 2131231002;
        public static final int FOCUSING_RED = 2131231004;
        public static final int FOCUSING = 2131231005;
        public static final int OUT_OF_FOCUS = 2131231003;
        /**
         * NORMAL_RED and NORMAL alias the focusing values, so a check against NORMAL also matches
         * FOCUSING.
         */
        public static final int NORMAL_RED = FOCUSING_RED;
        public static final int NORMAL = FOCUSING;
        /**
         * TRANSPARENT and FAIL are both 0, so these two states cannot be told apart by value.
         */
        public static final int TRANSPARENT = 0;
        public static final int FAIL = 0;
    }

    public static class FaceIndicator {
        public static final int SUCCESS = 2131231008;
        public static final int PRIORITY = 2131231011;
        public static final int OUT_OF_FOCUS = 2131231009;
        public static final int NORMAL = 2131231007;
        /**
         * Unlike TouchIndicator, TRANSPARENT here is nonzero, while INVISIBLE takes 0.
         */
        public static final int TRANSPARENT = 2131231523;
        public static final int INVISIBLE = 0;
    }

    public static class SingleIndicator {
        public static final int SUCCESS = 2131231002;
        public static final int FOCUSING_RED = 2131231004;
        public static final int FOCUSING = 2131231005;
        public static final int OUT_OF_FOCUS = 2131231003;
        public static final int NORMAL_RED = FOCUSING_RED;
        public static final int NORMAL = FOCUSING;
        public static final int FAIL = 0;
    }

    /**
     * Uses the same state names as SingleIndicator, but with its own values.
     */
    public static class SingleZoomingIndicator {
        public static final int SUCCESS = 2131230998;
        public static final int FOCUSING_RED = 2131231000;
        public static final int FOCUSING = 2131231001;
        public static final int OUT_OF_FOCUS = 2131230999;
        public static final int NORMAL_RED = FOCUSING_RED;
        public static final int NORMAL = FOCUSING;
        public static final int FAIL = 0;
    }

    /**
     * Defines only NORMAL and FAIL.
     */
    public static class MultiIndicator {
        public static final int NORMAL = 2131231006;
        public static final int FAIL = 0;
    }
}
