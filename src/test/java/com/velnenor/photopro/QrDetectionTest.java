/*
 * Paints QR codes into an image file that the camera reads as its scene, then starts the
 * viewfinder and waits for the code's hint text to show anywhere in the window.
 * holdBeforeTheCamera points the camerahost.scene system property at that file. The test swaps it
 * while the activity runs and expects the Wi-Fi hint to follow, and tearDown clears it so later
 * tests see no scene. setUp reuses the shared reset from PhotoProActivityTest.
 */
package com.velnenor.photopro;

import static com.velnenor.photopro.PhotoProActivityTest.start;
import static com.velnenor.photopro.PhotoProActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * QR codes held before the camera: the viewfinder reads them from its preview frames and shows
 * their hint, and a tap on the hint acts on the code.
 */
@RunWith(RobolectricTestRunner.class)
public class QrDetectionTest {

    @Before
    public void setUp() {
        // A throwaway PhotoProActivityTest instance runs its setUp, so settings are reset the same
        // way as there.
        new PhotoProActivityTest().setUp();
    }

    @After
    public void tearDown() {
        System.clearProperty("camerahost.scene");
    }

    @Test
    public void qrCodesBeforeTheCameraShowTheirHints() throws Exception {
        holdBeforeTheCamera("https://example.com/photo");
        PhotoProActivity activity = start(new Intent(Intent.ACTION_MAIN));
        // Searches the whole decor view, so any shown TextView containing the text counts,
        // whatever its id.
        waitUntil(() -> shownText(activity.getWindow().getDecorView(), "example.com/photo") != null);

        // a tap on the URL's hint opens it
        shownText(activity.getWindow().getDecorView(), "example.com/photo").performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/photo"), view.getData());

        // a Wi-Fi code names its network
        holdBeforeTheCamera("WIFI:S:net;T:WPA;P:pw;;");
        // The expected text is built from the app's own string resource with the network name, so
        // the check follows its wording.
        String wifi = activity.getString(R.string.photopro_strings_qrcode_detect_text_wifi_txt, "net");
        waitUntil(() -> shownText(activity.getWindow().getDecorView(), wifi) != null);
    }

    /** The scene before the camera stand-in: a QR code of the text, written by zxing. */
    private static void holdBeforeTheCamera(String text) throws Exception {
        // The code is 480 by 480 pixels; set bits are painted black and clear bits white.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 480, 480);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(),
                BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // The temporary file is removed when the JVM exits, not when the test ends.
        File scene = File.createTempFile("scene", ".png");
        scene.deleteOnExit();
        ImageIO.write(image, "png", scene);
        System.setProperty("camerahost.scene", scene.getPath());
    }

    static TextView shownText(View view, String text) {
        // A substring match, so the hint may carry other text around the code.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
