/*
 * Sets a text view's typeface from a family name and style held in an enum constant; setRobotoFont
 * passes that pair to Typeface.create and applies the result.
 */
package com.velnenor.photopro.util;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Sets the Roboto faces of the system's sans-serif family on text views.
 */
public final class FontUtil {

    public enum RobotoFontType {
        /**
         * The only constant: the sans-serif family at normal style.
         */
        REGULAR("sans-serif", Typeface.NORMAL);

        private final String mFamilyName;
        private final int mStyle;

        RobotoFontType(String familyName, int style) {
            mFamilyName = familyName;
            mStyle = style;
        }
    }

    private FontUtil() {
    }

    public static void setRobotoFont(TextView textView, RobotoFontType type) {
        textView.setTypeface(Typeface.create(type.mFamilyName, type.mStyle));
    }
}
