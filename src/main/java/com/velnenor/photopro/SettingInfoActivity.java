/*
 * Shows a tutorial fragment for the TutorialType passed in the intent, or returns at once when
 * none is given. When settings are prepared, it reports the current capturing mode and camera id
 * back to the caller as strings. onCreate finishes immediately if CameraProSetting is not
 * prepared. Otherwise it fills the result intent before choosing a path, and back press sets the
 * same result with RESULT_OK. Resume and regained focus hide the status and caption bars, and
 * finish removes the close animation.
 */
package com.velnenor.photopro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.util.ActivityExtensionsKt;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.ViewExtensionsKt;
import com.velnenor.photopro.view.fragment.GridTutorialFragment;
import com.velnenor.photopro.view.tutorial.TutorialType;

public class SettingInfoActivity extends AppCompatActivity {

    /**
     * Intent extra holding a serializable TutorialType. When it is missing, no tutorial is shown
     * and the page returns right away.
     */
    public static final String KEY_TUTORIAL_TYPE = "key_tutorial_type";

    /**
     * Result extras. Both hold toString of the current mode and camera id, read in onCreate.
     */
    public static final String EXTRA_CAPTURING_MODE = "capturing_mode";
    public static final String EXTRA_CAMERA_ID = "camera_id";

    public enum LayoutType {
        INFO_PAGE_COMMON,
        INFO_PAGE_NO_IMAGE,
        INFO_PAGE_GRID,
    }

    /**
     * Filled once in onCreate and reused as the result for both the immediate finish and back
     * press.
     */
    private Intent mResultIntent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!CameraProSetting.getInstance().isPrepared()) {
            finish();
            return;
        }

        setContentView(R.layout.tutorial_setting_info_base_layout);

        // Reserve the extra margin in case the page has a window inset, like a cutout.
        ViewExtensionsKt.reserveSystemBarMargin(ActivityExtensionsKt.getActivityRootView(this));

        TutorialType tutorialType
                = getIntent().getSerializableExtra(KEY_TUTORIAL_TYPE, TutorialType.class);

        mResultIntent.putExtra(EXTRA_CAPTURING_MODE, CameraProSetting.getInstance().getCurrentCapturingMode().toString());
        mResultIntent.putExtra(EXTRA_CAMERA_ID, CameraProSetting.getInstance().getCurrentCameraId().toString());

        if (tutorialType == null) {
            setResult(Activity.RESULT_OK, mResultIntent);
            finish();
        } else {
            launchFragment(GridTutorialFragment.newInstance(tutorialType));
        }
    }

    private void launchFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Skips the add when a fragment of the same class is already present, so a restored or
        // repeated launch does not stack duplicates.
        for (Fragment existingFragment : fragmentManager.getFragments()) {
            if (existingFragment.getClass() == fragment.getClass()) {
                return;
            }
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Executing the commit at once makes the fragment exist before onCreate returns.
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }


    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUi();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK, mResultIntent);
        super.onBackPressed();
        if (CamLog.VERBOSE) {
            CamLog.d("onBackPressed()");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }

    private void hideSystemUi() {
        WindowInsetsController controller =
                getWindow().getDecorView().getWindowInsetsController();

        if (controller != null) {
            controller.hide(WindowInsets.Type.statusBars());
            controller.hide(WindowInsets.Type.captionBar());
            // Hidden bars reappear briefly on a swipe and then hide again. Reapplied on each
            // resume and each focus gain.
            controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero enter and exit animations remove the close transition for every finish, including
        // the one in onCreate.
        overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, 0, 0);
    }
}
