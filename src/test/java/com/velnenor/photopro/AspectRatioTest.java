/*
 * A test checks that the still aspect ratio chosen on the basic viewfinder's Fn dial sets the size
 * of the next photo. It steps the Fn dial right until the aspect ratio item appears, opens the
 * ratios' dial, and steps one ratio to the right. It then shoots, finds the newest image in
 * MediaStore, and reads the JPEG's dimensions with ImageIO. Both the pixel size and the stored
 * setting are checked.
 */
package com.velnenor.photopro;

import static com.velnenor.photopro.PhotoProActivityTest.count;
import static com.velnenor.photopro.PhotoProActivityTest.shown;
import static com.velnenor.photopro.PhotoProActivityTest.start;
import static com.velnenor.photopro.PhotoProActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.velnenor.photopro.configuration.parameters.AspectRatio;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.view.widget.DialPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** The still aspect ratio, chosen on the basic viewfinder's Fn dial, sizes the next photo. */
@RunWith(RobolectricTestRunner.class)
public class AspectRatioTest {

    @Before
    public void setUp() {
        new PhotoProActivityTest().setUp();
    }

    @Test
    public void sixteenToNineOnTheFnDialTakesA4032x2268Photo() throws Exception {
        PhotoProActivity activity = start(new Intent(Intent.ACTION_MAIN));
        waitUntil(() -> shown(activity.findViewById(R.id.single_shooting)));
        // the Fn dial's Aspect ratio item, found by its title beyond the right arrow, opens
        // the ratios' dial
        ViewGroup fn = activity.findViewById(R.id.fn);
        ViewGroup fnItems = fn.findViewById(R.id.picker);
        String title = activity.getString(R.string.photopro_strings_aspect_ratio_txt);
        // A one-element array lets the polling lambda hand the found item back, since a lambda
        // cannot assign a local variable.
        View[] fnItem = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < fnItems.getChildCount(); i++) {
                // String.valueOf turns a missing description into "null", so items without one are
                // skipped rather than throwing.
                if (String.valueOf(fnItems.getChildAt(i).getContentDescription()).startsWith(title)) {
                    fnItem[0] = fnItems.getChildAt(i);
                }
            }
            // The arrow is clicked only while the item is still missing, so each poll moves the
            // dial at most one step.
            if (fnItem[0] == null && shown(fn.findViewById(R.id.arrow_right_button))) {
                fn.findViewById(R.id.arrow_right_button).performClick();
            }
            // The wait ends only once the dial has stopped scrolling, so the item is clicked after
            // the dial settles.
            return fnItem[0] != null && !((DialPicker) fnItems).isClickScrolling();
        });
        fnItem[0].performClick();
        // the ratios' dial opens at 4:3; its right arrow steps to the next ratio, 16:9
        View ratios = activity.findViewById(R.id.dial_aspect);
        waitUntil(() -> shown(ratios.findViewById(R.id.arrow_right_button)));
        ratios.findViewById(R.id.arrow_right_button).performClick();
        // Waiting for the scroll to stop lets the new ratio be applied before the shot.
        waitUntil(() -> !((DialPicker) ratios.findViewById(R.id.picker)).isClickScrolling());

        Uri images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        int before = count(images);
        waitUntil(() -> shown(activity.findViewById(R.id.single_shooting)));
        activity.findViewById(R.id.single_shooting).performClick();
        waitUntil(() -> count(images) == before + 1);
        Uri photo;
        try (Cursor cursor = activity.getContentResolver().query(images,
                new String[] {MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media._ID + " DESC")) {
            cursor.moveToFirst();
            photo = Uri.withAppendedPath(images, cursor.getString(0));
        }
        try (InputStream in = activity.getContentResolver().openInputStream(photo);
                ImageInputStream jpeg = ImageIO.createImageInputStream(in)) {
            // The first reader for the stream's format is used, and it reports the size without
            // decoding the whole image.
            ImageReader reader = ImageIO.getImageReaders(jpeg).next();
            reader.setInput(jpeg);
            // 16:9 at a width of 4032 gives a height of 4032 × 9 / 16 = 2268.
            assertEquals("4032x2268", reader.getWidth(0) + "x" + reader.getHeight(0));
        }
        // The choice is also kept in the camera settings.
        assertEquals(AspectRatio.SIXTEEN_TO_NINE, CameraProSetting.getInstance().get(CameraSettings.ASPECT_RATIO));
    }
}
