/*
 * Shows a single geotag (save location) setting page, and only for a caller whose package is one
 * of two fixed names and passes SignatureUtil.isAvailable; any other caller ends the task.
 * onCreate waits for PlatformCapability and, unless permission is the blocker, runs setup. setup
 * loads the layout, creates the GeotagManager and item builder, shows one detail fragment for the
 * GEOTAG key and records the starting GEOTAG value in the event. User changes arrive through
 * onValueChanged, are posted to the main thread and stored in CameraProSetting unless location is
 * unavailable, in which case a dialog can open the system location settings. onResume reconciles
 * GEOTAG with the system location state, onPause calls apply, and leaving by back or up sends the
 * event with before and after values.
 */
package com.velnenor.photopro;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.Geotag;
import com.velnenor.photopro.configuration.parameters.UserSettingValue;
import com.velnenor.photopro.controller.launcher.ApplicationLauncher;
import com.velnenor.photopro.controller.launcher.RequestCode;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.idd.event.IddDeepLinkCalledEvent;
import com.velnenor.photopro.idd.value.IddGeoTag;
import com.velnenor.photopro.idd.value.IddSettingValue;
import com.velnenor.photopro.mediasaving.location.GeotagManager;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingAppearance;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.util.ActivityExtensionsKt;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.PermissionsUtil;
import com.velnenor.photopro.util.SignatureUtil;
import com.velnenor.photopro.util.ViewExtensionsKt;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.view.LayoutDependencyResolver;
import com.velnenor.photopro.view.messagedialog.DialogId;
import com.velnenor.photopro.view.messagedialog.MessageDialogRequest;
import com.velnenor.photopro.view.setting.ContextualSettingList;
import com.velnenor.photopro.view.setting.fragment.BasicModeCameraSettingsDetailFragment;
import com.velnenor.photopro.view.setting.fragment.CameraSettingsDetailFragment;
import com.velnenor.photopro.view.setting.fragment.SettingMessageDialogFragment;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItemBuilder;

import java.util.concurrent.TimeUnit;

/**
 * Implements both listener interfaces, so the detail fragment reports value changes here and the
 * message dialog reports its dismissal here.
 */
public class SaveLocationSettingActivity extends AppCompatActivity implements
        CameraSettingsDetailFragment.OnDetailChangedListener,
        SettingMessageDialogFragment.OnMessageDialogDismissListener {
    /**
     * Each awaitPrepare call waits at most 2000 ms. The call in onCreate, the one in setup and the
     * retry wait in setup can add up to about 6 s of blocking.
     */
    private static final long PREPARE_PLATFORM_CAPABILITY_TIMED_OUT_MILLIS = 2000L;
    /**
     * The caller must match one of these two names exactly, and the match also needs
     * SignatureUtil.isAvailable to pass.
     */
    private static final String GOOGLE_PHOTOS_PACKAGE_NAME = "com.google.android.apps.photos";
    private static final String GOOGLE_PHOTOS_OFFLINE_PACKAGE_NAME =
            "com.google.android.apps.photos.offline";

    /**
     * Only CAMERA is required. It decides whether onCreate runs setup, is requested on every
     * resume, and is checked again when the mandatory-permission result arrives.
     */
    private final String[] REQUESTED_PERMISSIONS = new String[] { Manifest.permission.CAMERA };

    /**
     * Created inside setup. updateSetting reaches it only when the detail fragment exists, and
     * setup adds that fragment after creating this builder.
     */
    private CameraSettingItemBuilder mCameraSettingItemBuilder = null;

    /**
     * Null until setup runs and again after onDestroy. onDestroy undoes the assignResource from
     * setup with releaseResource and then release.
     */
    private GeotagManager mGeotagManager;
    private Storage mStorage;
    /**
     * Holds the GEOTAG value from setup time as its before value. sendIddEventIfNeeded adds the
     * current value as after and sends it.
     */
    private IddDeepLinkCalledEvent mIddDeepLinkCalledEvent;
    /**
     * Main-looper handler that defers setting writes and refreshes until the fragment or dialog
     * callback has returned.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when the dialog sends the user to system location settings. On the next onResume, GEOTAG
     * is turned ON if location is now enabled, and the flag is cleared.
     */
    private boolean mIsLocationSystemSettingsLaunched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Rejects other callers before any permission request or settings access.
        // finishAndRemoveTask also removes the task from recents.
        if (!isLaunchedFromGooglePhotos()) {
            finishAndRemoveTask();
            return;
        }

        // setup runs when preparation did not end in PERMISSION_DENIED, or when it did but CAMERA
        // is already granted. Otherwise the page stays empty until onActivityResult receives the
        // mandatory-permission result and calls setup.
        PlatformCapability.PrepareResult prepareResult = PlatformCapability.awaitPrepare(
                PREPARE_PLATFORM_CAPABILITY_TIMED_OUT_MILLIS, TimeUnit.MILLISECONDS);
        if (prepareResult != PlatformCapability.PrepareResult.PERMISSION_DENIED
                || PermissionsUtil.arePermissionsGranted(this, REQUESTED_PERMISSIONS)) {
            setup();
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent from an unaccepted caller ends the task. An accepted one replaces the
        // stored intent, so later getIntent calls return it.
        if (!isLaunchedFromGooglePhotos()) {
            finishAndRemoveTask();
            return;
        }
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        LayoutDependencyResolver.requestToRemoveSystemUi(getWindow().getDecorView());

        // Uses REQUEST_MANDATORY_PERMISSIONS, the code that onActivityResult handles by finishing
        // or running setup.
        PermissionsUtil.checkAndRequestSelfPermissions(this,
                0,
                RequestCode.REQUEST_MANDATORY_PERMISSIONS,
                REQUESTED_PERMISSIONS);
        // CameraProSetting is not touched until PlatformCapability is prepared, so an unprepared
        // resume only requests permission.
        if (!PlatformCapability.isPrepared()) {
            return;
        }

        CameraProSetting cameraProSetting = CameraProSetting.getInstance();
        cameraProSetting.changeCameraSetting(cameraProSetting.getCurrentCapturingMode(),
                cameraProSetting.getCurrentCameraId());

        // Location off forces GEOTAG OFF. Location on forces ON only right after returning from
        // the system settings page; otherwise the stored choice stays. Example: stored OFF,
        // location on, flag false: GEOTAG stays OFF.
        if (!GeotagManager.isGeoTagEnabled(Geotag.ON, this)) {
            cameraProSetting.set(CommonSettings.GEOTAG, Geotag.OFF);
        } else if (mIsLocationSystemSettingsLaunched) {
            cameraProSetting.set(CommonSettings.GEOTAG, Geotag.ON);
        }
        // Refreshes the fragment even when nothing changed. The flag is cleared afterwards, so
        // only the first resume after the settings page can force ON.
        updateSetting();
        mIsLocationSystemSettingsLaunched = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        CameraProSetting cameraProSetting = CameraProSetting.getInstance();

        // Runs on every pause, so changes made on this page are applied before it leaves the
        // foreground.
        cameraProSetting.apply();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers pages where setup never ran or stopped at the error dialog.
        if (mGeotagManager != null) {
            mGeotagManager.releaseResource();
            mGeotagManager.release();
            mGeotagManager = null;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        finish();
        // Nothing is sent when setup never created the event, so backing out of an unprepared page
        // sends nothing.
        sendIddEventIfNeeded();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow exits the same way as back, including the event send. The call to super
        // still runs for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
            sendIddEventIfNeeded();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int returnCode, Intent data) {
        super.onActivityResult(requestCode, returnCode, data);
        if (CamLog.DEBUG) {
            CamLog.d("onActivityResult: requestCode: " + requestCode
                    + ", resultCode: " + returnCode);
        }
        // Code 12 ends the permission flow and finishes unless the result is OK. For code 13,
        // OK re-reads the location state; any other result forces geotag OFF.
        switch (requestCode) {
            case RequestCode.REQUEST_MANDATORY_PERMISSIONS:
                if (returnCode == RESULT_OK) {
                    // An OK result alone is not enough: CAMERA is checked again, and setup runs
                    // only if it is granted.
                    if (!PermissionsUtil.arePermissionsGranted(
                            this, REQUESTED_PERMISSIONS)) {
                        finish();
                    } else {
                        setup();
                    }
                } else {
                    finish();
                }
                break;
            case RequestCode.REQUEST_OPTIONAL_PERMISSIONS:
                if (returnCode == RESULT_OK) {
                    reInitGeoTag();
                } else {
                    // The GeotagManager and the stored setting are both set to OFF so they agree,
                    // and then the item is redrawn.
                    mGeotagManager.updateLocation(Geotag.OFF);
                    CameraProSetting.getInstance().set(CommonSettings.GEOTAG, Geotag.OFF);
                    updateSetting();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Waits for PlatformCapability and retries preparation once if the wait did not time out. On
     * failure it shows a non-cancelable error dialog that finishes the page when dismissed. On
     * success it waits for CameraProSetting, builds the page and records the starting GEOTAG
     * value.
     */
    private void setup() {
        // await the end of initialization of PlatformCapability.
        PlatformCapability.PrepareResult prepareResult = PlatformCapability.awaitPrepare(
                PREPARE_PLATFORM_CAPABILITY_TIMED_OUT_MILLIS, TimeUnit.MILLISECONDS);
        // A device error counts as failure even when preparation has finished.
        if (!PlatformCapability.isPrepared() || PlatformCapability.hasDeviceError()) {
            if (CamLog.DEBUG) {
                CamLog.d("PlatformCapability is not prepared yet");
            }
            // A timed-out wait is never retried and goes straight to the error check below. Any
            // other failing result starts one async retry followed by another bounded wait.
            if (prepareResult != PlatformCapability.PrepareResult.TIMED_OUT) {
                // Try to prepare PlatformCapability again unless the previous attempt timed out.
                if (CamLog.DEBUG) {
                    CamLog.d("Retry preparing PlatformCapability");
                }
                PlatformCapability.prepareAsync(new PlatformCapability.OnPlatformCapabilityPreparedCallback() {
                    @Override
                    public void onPrepared() {
                        if (CamLog.DEBUG) {
                            CamLog.d("PlatformCapability Prepared");
                        }
                        // Once preparation succeeds, the callback reloads all camera settings.
                        CameraProSetting.getInstance().loadAllCameraSettings();
                    }
                });
                PlatformCapability.awaitPrepare(
                        PREPARE_PLATFORM_CAPABILITY_TIMED_OUT_MILLIS, TimeUnit.MILLISECONDS);
            }
            // Still unprepared after the retry: the device error flag is set so the check above
            // fails at once next time, and setup stops here.
            if (!PlatformCapability.isPrepared()) {
                int errorId;
                // The no-camera text appears only in debug builds with an empty camera id map.
                // Every other case shows the fatal error text.
                if (CamLog.DEBUG && PlatformCapability.getAvailableCameraIdsMap().isEmpty()) {
                    errorId = R.string.photopro_strings_no_camera_device_txt;
                } else {
                    errorId = R.string.photopro_strings_error_fatal_txt;
                }
                PlatformCapability.setDeviceError(true);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // In the case of error dialog, finish the activity when the dialog is dismissed.
                builder.setTitle(R.string.photopro_strings_error_dialog_title_txt)
                        .setMessage(errorId)
                        .setCancelable(false)
                        .setPositiveButton(R.string.photopro_strings_ok_txt, null)
                        .setOnDismissListener(dialog -> finish());
                AlertDialog dialog = builder.create();
                // Keeps the screen on while the error dialog waits for OK.
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                dialog.show();
                return;
            }
        }
        PhotoProApplication app = (PhotoProApplication) getApplicationContext();

        // The initialize completion of CameraProSetting must be called before using it.
        app.awaitCameraProSettingInitialized();

        setContentView(R.layout.activity_basic_mode_settings);

        // Reserve the extra margin in case the page has a window inset, like a cutout.
        ViewExtensionsKt.reserveSystemBarMargin(ActivityExtensionsKt.getActivityRootView(this));

        // Storage is passed both to the item builder and to each generated GEOTAG item.
        mStorage = ((PhotoProApplication) getApplication()).getStorage();

        mGeotagManager = new GeotagManager(this);
        mGeotagManager.assignResource();
        // reInitGeoTag calls initGeotag again after the optional-permission result and branches on
        // its return value.
        mGeotagManager.initGeotag(this, true);

        // The builder must exist before showFragment, which generates the GEOTAG item from it.
        setUpSettingsItemBuilder();

        showFragment();

        mIddDeepLinkCalledEvent = new IddDeepLinkCalledEvent();

        // Captured before the first onResume, so a forced OFF from the location reconciliation
        // appears as a change in the sent event.
        mIddDeepLinkCalledEvent.setBefore((IddGeoTag) IddSettingValue.Companion.valueOf(
                CommonSettings.GEOTAG,
                CameraProSetting.getInstance().get(CommonSettings.GEOTAG)));
    }

    /**
     * Replaces content_frame with the GEOTAG detail fragment, tagged with its simple class name,
     * which is the tag updateSetting searches for. executePendingTransactions makes the fragment
     * present at once. commitAllowingStateLoss lets the commit go through after state has been
     * saved.
     */
    private void showFragment() {
        CameraSettingItem cameraSettingItem = getSaveLocationSettingItem();
        CameraSettingsDetailFragment cameraSettingsDetailFragment;
        FragmentTransaction transaction;

        cameraSettingsDetailFragment = getDetailFragment(cameraSettingItem);

        FragmentManager fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.addToBackStack(cameraSettingsDetailFragment.getClass().getSimpleName());
        transaction.replace(R.id.content_frame, cameraSettingsDetailFragment,
                cameraSettingsDetailFragment.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    private CameraSettingsDetailFragment getDetailFragment(CameraSettingItem cameraSettingItem) {
        // Sets the action bar title from the item before creating the fragment.
        getSupportActionBar().setTitle(cameraSettingItem.getTitleResId());
        return BasicModeCameraSettingsDetailFragment.Companion.newInstance(cameraSettingItem);
    }

    private boolean showSettingMessageDialog(MessageDialogRequest request) {
        SettingMessageDialogFragment messageDialogFragment =
                SettingMessageDialogFragment.newInstance(request, true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Added without a container view, so only the dialog window shows. The dismissal comes
        // back through onDismiss.
        transaction.add(messageDialogFragment, "SettingMessageDialogFragment");
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();

        return true;
    }

    /**
     * Regenerates the GEOTAG item from current settings and passes it to the fragment. Does
     * nothing while no fragment carries that tag, as before setup.
     */
    private void updateSetting() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        BasicModeCameraSettingsDetailFragment settingsDetailFragment =
                (BasicModeCameraSettingsDetailFragment) fragmentManager
                        .findFragmentByTag(BasicModeCameraSettingsDetailFragment.class
                                .getSimpleName());
        if (settingsDetailFragment != null) {
            CameraSettingItem settingItem = getSaveLocationSettingItem();
            settingsDetailFragment.onItemChanged(settingItem);
        }
    }

    private void setUpSettingsItemBuilder() {
        // Fixes BASIC_PHOTO and WIDE for every item this builder produces, whatever the current
        // mode and camera are.
        ContextualSettingList contextualSettingList = new ContextualSettingList(false);

        mCameraSettingItemBuilder = new CameraSettingItemBuilder(this, CapturingMode.BASIC_PHOTO,
                CameraInfo.CameraId.WIDE, CameraProSetting.getInstance(), mStorage, false,
                contextualSettingList.get(CapturingMode.BASIC_PHOTO, CameraInfo.CameraId.WIDE, false));
    }

    private CameraSettingItem getSaveLocationSettingItem() {
        // Always requested as ENABLED, so this page never shows the item disabled.
        return mCameraSettingItemBuilder.generateKeyItem(
                CommonSettings.GEOTAG, SettingAppearance.ENABLED, mStorage);
    }

    @Override
    public void onValueChanged(@NonNull SettingKey.Key key, @Nullable UserSettingValue value,
                               @NonNull SettingAppearance appearance) {
        // Posting moves the handling to a later main-loop turn, after the fragment's callback has
        // returned.
        mMainHandler.post(() -> onSettingValueChanged(key, value, appearance));
    }

    private <T> void onSettingValueChanged(@NonNull SettingKey.Key<T> key, @Nullable T value,
                                           @NonNull SettingAppearance appearance) {
        if (CamLog.DEBUG) {
            CamLog.d("onSettingValueChanged: key: " + key
                    + ", value: " + value
                    + ", appearance: " + appearance);
        }

        CameraProSetting cameraProSetting = CameraProSetting.getInstance();
        // Reference comparison: a set and refresh happen only when the new value is a different
        // object from the stored one.
        Object backup = cameraProSetting.get(key);

        // For GEOTAG, canSetGeotag decides. If it refuses, the stored value stays unchanged and a
        // dialog offers the location settings, and its answer arrives in onDismiss.
        if (CommonSettings.GEOTAG.equals(key)
                && !mGeotagManager.canSetGeotag((Geotag) value, this, R.style.Theme_CameraSettings)) {
            MessageDialogRequest request = new MessageDialogRequest();
            request.mDialogId = DialogId.LOCATION_SERVICE_DISABLE_ON_CONTEXTUAL_SETTINGS;
            showSettingMessageDialog(request);
        } else if (backup != value) {
            cameraProSetting.set(key, value);
            updateSetting();
        }
    }

    @Override
    public void onDismiss(MessageDialogRequest request, int button) {
        switch (request.mDialogId) {
            case LOCATION_SERVICE_DISABLE_ON_CONTEXTUAL_SETTINGS:
                // A positive answer opens system location settings and sets the flag for onResume.
                // Any other button forces GEOTAG OFF in both places.
                if (button == RESULT_OK) {
                    mIsLocationSystemSettingsLaunched = true;
                    ApplicationLauncher.launchLocationSourceSettings(this);
                } else {
                    mGeotagManager.updateLocation(Geotag.OFF);
                    CameraProSetting.getInstance().set(CommonSettings.GEOTAG, Geotag.OFF);
                    // Unlike the direct refreshes elsewhere, this one is posted, so it runs after
                    // the dismiss callback returns.
                    mMainHandler.post(this::updateSetting);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Three outcomes after the optional-permission grant: initGeotag fails, giving OFF everywhere;
     * it succeeds but system location is off, giving the location dialog; both succeed, giving ON.
     */
    private void reInitGeoTag() {
        if (mGeotagManager.initGeotag(this, true)) {
            if (!GeotagManager.isGeoTagEnabled(Geotag.ON, this)) {
                MessageDialogRequest request = new MessageDialogRequest();
                request.mDialogId = DialogId.LOCATION_SERVICE_DISABLE_ON_CONTEXTUAL_SETTINGS;
                showSettingMessageDialog(request);
            } else {
                CameraProSetting.getInstance().set(CommonSettings.GEOTAG, Geotag.ON);
                updateSetting();
            }
        } else {
            mGeotagManager.updateLocation(Geotag.OFF);
            CameraProSetting.getInstance().set(CommonSettings.GEOTAG, Geotag.OFF);
            updateSetting();
        }
    }

    /**
     * Returns whether the application has been launched from Google Photos.
     *
     * @return {@code true} if this app is launched from Google Photos, or {@code false} if not.
     */
    private boolean isLaunchedFromGooglePhotos() {
        // getCallingPackage returns null when the activity was not started for a result, and that
        // case counts as not accepted.
        String callingPackageName = getCallingPackage();
        if (callingPackageName == null) {
            return false;
        }

        return (callingPackageName.equals(GOOGLE_PHOTOS_PACKAGE_NAME) ||
                callingPackageName.equals(GOOGLE_PHOTOS_OFFLINE_PACKAGE_NAME)) &&
                SignatureUtil.isAvailable(this, callingPackageName);
    }

    private void sendIddEventIfNeeded() {
        // Sending needs both the event and its before value, so exits before setup send nothing.
        if (mIddDeepLinkCalledEvent != null && mIddDeepLinkCalledEvent.getBefore() != null) {
            mIddDeepLinkCalledEvent.setAfter((IddGeoTag) IddSettingValue.Companion.valueOf(
                    CommonSettings.GEOTAG,
                    CameraProSetting.getInstance().get(CommonSettings.GEOTAG)));

            mIddDeepLinkCalledEvent.send();
        }
    }
}
