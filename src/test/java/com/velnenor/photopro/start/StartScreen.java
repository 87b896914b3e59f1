package com.velnenor.photopro.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenor.cameracommon.CameraExtensionService;
import com.velnenor.photopro.PhotoProActivity;
import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.mediahost.MediaStoreHost;
import com.velnenor.photopro.setting.CameraProSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Starts one activity of the app as Android would (the manifest's Application first), draws its
 * window into a PNG and prints the texts it shows. Not a test of its own: {@link Start} runs it.
 * Properties: start.activity, start.action, start.extras (k=v,k2=v2; a value pkg.Enum.CONSTANT is that
 * constant, pkg.Enum.A|pkg.Enum.B a list of them), start.png, start.qualifiers, start.scene (a picture
 * file: the scene before the camera stand-in).
 */
public abstract class StartScreen {

    /** NATIVE graphics: a real picture. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Native extends StartScreen {
    }

    /** LEGACY graphics: texts only. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public static class Legacy extends StartScreen {
    }

    @Test
    public void start() throws Exception {
        RuntimeEnvironment.setQualifiers(System.getProperty("start.qualifiers", "w360dp-h640dp-xhdpi"));
        String scene = System.getProperty("start.scene", "");
        System.setProperty("camerahost.scene", scene);
        setUpHost();
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), System.getProperty("start.activity"));
        String action = System.getProperty("start.action", "");
        if (!action.isEmpty()) {
            intent.setAction(action);
        }
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                putExtra(intent, pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<PhotoProActivity> viewFinder = null;
        if (!PhotoProActivity.class.isAssignableFrom(cls)) {
            // As in the app, where the other screens open from the viewfinder, which has chosen the
            // current mode and camera by then; they finish at once without that.
            viewFinder = Robolectric.buildActivity(PhotoProActivity.class).setup();
            for (int i = 0; i < 1000 && !CameraProSetting.getInstance().isPrepared(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            viewFinder.pause();
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        if (viewFinder != null) {
            viewFinder.stop();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // A scene is held before the camera a moment, as a user does, for the app to see it.
        for (int i = 0; !scene.isEmpty() && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }

        View root = activity.getWindow().getDecorView();
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // As on a device: the dialog's window in the middle, over the activity's.
            root = dialog.getWindow().getDecorView();
            canvas.translate((width - root.getWidth()) / 2f, (height - root.getHeight()) / 2f);
            root.draw(canvas);
        }
        String png = System.getProperty("start.png", "target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + cls.getName() + " (" + width + "x" + height + "), screenshot " + png);
        printTexts(activity.getWindow().getDecorView());
        if (root != activity.getWindow().getDecorView()) {
            System.out.println("-- dialog --");
            printTexts(root);
        }
        if (this instanceof Native) {
            assertTrue("the screen is one colour", hasTwoColours(bitmap));
        }
    }

    /**
     * The host's part, as on a device: a mounted storage with a media store, the camera-extension
     * host service, and the runtime permissions granted by the user. Tests of the viewfinder use it too.
     */
    public static void setUpHost() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MediaStoreHost.install();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.velnenor.cameracommon", CameraExtensionService.class.getName()),
                Robolectric.setupService(CameraExtensionService.class).onBind(null));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                Uri.fromFile(Environment.getExternalStorageDirectory())));
        shadowOf(Looper.getMainLooper()).idle();
        // As on a device, where the process has been up a moment before a screen opens.
        ((PhotoProApplication) app).awaitCameraProSettingInitialized();
    }

    private static void putExtra(Intent intent, String key, String value) {
        if ("true".equals(value) || "false".equals(value)) {
            intent.putExtra(key, Boolean.parseBoolean(value));
        } else if (value.matches("-?\\d{1,9}")) {
            intent.putExtra(key, Integer.parseInt(value));
        } else if (enumConstants(value) != null) {
            ArrayList<Serializable> constants = enumConstants(value);
            intent.putExtra(key, value.contains("|") ? constants : constants.get(0));
        } else {
            intent.putExtra(key, value);
        }
    }

    /** "pkg.Enum.CONSTANT" is that constant; "pkg.Enum.A|pkg.Enum.B" a list of them. Else null. */
    private static ArrayList<Serializable> enumConstants(String value) {
        ArrayList<Serializable> constants = new ArrayList<>();
        for (String name : value.split("\\|")) {
            int dot = name.lastIndexOf('.');
            try {
                Class<? extends Enum> type = Class.forName(name.substring(0, Math.max(dot, 0))).asSubclass(Enum.class);
                constants.add(Enum.valueOf(type, name.substring(dot + 1)));
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }
        return constants;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("text: " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static boolean hasTwoColours(Bitmap bitmap) {
        int first = bitmap.getPixel(0, 0);
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                if (bitmap.getPixel(x, y) != first) {
                    return true;
                }
            }
        }
        return false;
    }
}
