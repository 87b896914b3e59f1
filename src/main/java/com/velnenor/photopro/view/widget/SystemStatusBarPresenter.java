/*
 * Drives the camera viewfinder's header strip: it finds the status icons and texts inside the
 * fragment's system_status_bar view and keeps their images, texts and visibility in step with the
 * CameraProSetting singleton and with runtime events such as battery, thermal, burst, saving,
 * remote control and low light changes. onCreated must run first to bind the views, and
 * setupSystemStatusBar then attaches the geotag manager and storage source. Most updates funnel
 * into handleVisibility, which sets a base visibility per view and then lets updateViews refine
 * each visible one from the current setting. isDisplayModeHidden is checked throughout, so hiding
 * the header, or turning focus magnification on, blanks most indicators.
 */
package com.velnenor.photopro.view.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velnenor.photopro.R;
import com.velnenor.photopro.configuration.parameters.DestinationToSave;
import com.velnenor.photopro.configuration.parameters.DispCustom;
import com.velnenor.photopro.configuration.parameters.DispCustomExtensionData;
import com.velnenor.photopro.configuration.parameters.DisplayMode;
import com.velnenor.photopro.configuration.parameters.EnduranceMode;
import com.velnenor.photopro.configuration.parameters.Flash;
import com.velnenor.photopro.configuration.parameters.FocusMagnification;
import com.velnenor.photopro.configuration.parameters.Geotag;
import com.velnenor.photopro.configuration.parameters.Hdr;
import com.velnenor.photopro.configuration.parameters.LowLightMode;
import com.velnenor.photopro.configuration.parameters.PhotoFormat;
import com.velnenor.photopro.configuration.parameters.RemoteControl;
import com.velnenor.photopro.configuration.parameters.Resolution;
import com.velnenor.photopro.mediasaving.location.GeotagManager;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CameraSettingsHolder;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.storage.Storage.StorageState;
import com.velnenor.photopro.storage.Storage.StorageType;
import com.velnenor.photopro.viewfinder.indicators.GeotagIndicator;
import com.velnenor.photopro.viewfinder.indicators.Indicator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Every view reference stays null until onCreated binds it, so most methods check the view they
 * touch before using it.
 */
public class SystemStatusBarPresenter {
    /** The divide number. */
    private static final long DIVIDER_NUM_KB = 1L;
    private static final long DIVIDER_NUM_MB = 1000L;
    private static final long DIVIDER_NUM_GB = 1000000L;
    /**
     * Created once in setupSystemStatusBar and removed in onDestroyView; it keeps the geotag
     * indicator that existed when it was built.
     */
    private LocationAcquiredListenerImpl mLocationAcquiredListenerImpl;
    /** The storage. */
    private Storage mStorage = null;

    /** The battery level. */
    private int mBatteryLevel;
    /**
     * Seeded in onCreated from the sticky battery broadcast, then overwritten by
     * notifyPowerConnectionStatus; controls whether the power icon is shown.
     */
    private boolean mIsPowerConnected;

    private ImageView mStorageIcon;
    private TextView mMemoryText;
    private TextView mResolution;
    private GeotagIndicator mGeotagIndicator;
    private ImageView mFlashIcon;
    private Indicator mThermalIndicator;
    private TextView mBurstCountText;
    private ImageView mBurstCountIcon;
    private LinearLayout mBatteryImageGroup;
    private ImageView mPowerIcon;
    private ImageView mBatteryIcon;
    private TextView mBatteryText;
    private ProgressBar mProgressBar;
    private ImageView mHdrIcon;
    private GeotagManager mGeotagManager;
    private ImageView mPhotoFormat;
    private ImageView mRemoteControl;
    /**
     * While true, handleVisibility hides the memory text and shows the progress bar unless the
     * burst count is showing.
     */
    private boolean mIsSaving;
    private ImageView mEnduranceMode;
    private ImageView mLowLightMode;
    /**
     * Set by onAutoFlashChanged and cleared in onPause, so after a pause the flash icon follows
     * only the explicit flash setting until the next callback.
     */
    private boolean mIsAutoFlashRequired;
    /**
     * Set by onAutoHdrChanged; the HDR icon is shown only while this is true and the HDR setting
     * allows it.
     */
    private boolean mIsAutoHdrRequired;
    /**
     * Last low light state reported by onLowLightStateChanged, read again whenever
     * updateLowLightMode redraws the icon.
     */
    private boolean mIsLowLightModeActive;

    private final Fragment mFragment;

    public SystemStatusBarPresenter(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * Binds every header view by id under the status bar view; if the fragment has no view yet,
     * all references stay null and later calls skip them.
     */
    public void onCreated() {
        View status = getView();
        if (status != null) {
            mStorageIcon = (ImageView) status.findViewById(R.id.storage);
            mMemoryText = (TextView) status.findViewById(R.id.memory);
            mBurstCountText = (TextView) status.findViewById(R.id.burst_count_text);
            mBurstCountIcon = (ImageView) status.findViewById(R.id.burst_count_icon);
            mResolution = (TextView) status.findViewById(R.id.resolution);
            ImageView geotagIconImage = (ImageView) status.findViewById(R.id.geo_tag);
            mGeotagIndicator = new GeotagIndicator(geotagIconImage);
            mFlashIcon = (ImageView) status.findViewById(R.id.flash);
            mHdrIcon = (ImageView) status.findViewById(R.id.hdr);
            ImageView thermal = (ImageView) status.findViewById(R.id.thermal);
            mThermalIndicator = new Indicator(thermal);
            mBatteryImageGroup = (LinearLayout) status.findViewById(R.id.battery_image_group);
            mBatteryIcon = (ImageView) status.findViewById(R.id.battery_image);
            mPowerIcon = (ImageView) status.findViewById(R.id.power_image);
            mBatteryText = (TextView) status.findViewById(R.id.battery_text);
            mProgressBar = (ProgressBar) status.findViewById(R.id.progress);
            mPhotoFormat = (ImageView) status.findViewById(R.id.photo_format);
            mRemoteControl = (ImageView) status.findViewById(R.id.remote_control);
            mEnduranceMode = (ImageView) status.findViewById(R.id.endurance_mode);
            mLowLightMode = (ImageView) status.findViewById(R.id.low_light_mode);
        }
        // Reads the power state even when no views were found, so the first battery redraw already
        // knows whether to show the power icon.
        mIsPowerConnected = isPowerCharging();
    }

    public void onResume() {
        handleVisibility();
    }

    /**
     * Releases the geotag indicator while paused.
     */
    public void onPause() {
        if (mGeotagIndicator != null) {
            mGeotagIndicator.release();
        }
        mIsAutoFlashRequired = false;
    }

    /**
     * Only detaches when a geotag manager was set up; nulling the listener makes the next
     * setupSystemStatusBar build a new one bound to the current indicator.
     */
    public void onDestroyView() {
        if (mGeotagManager != null) {
            mGeotagManager.removeLocationAcquiredListener(mLocationAcquiredListenerImpl);
            mLocationAcquiredListenerImpl = null;
        }
    }

    /**
     * Refreshes the default group of settings; the capturing mode key has no branch in the
     * single-key method, so it changes nothing.
     */
    public void applySettingsToViews(CameraSettingsHolder settings) {
        String[] settingKeys = {
                CommonSettings.CAPTURING_MODE.getName(),
                CameraSettings.FLASH.getName(), CameraSettings.ASPECT_RATIO.getName(),
                CameraSettings.PHOTO_FORMAT.getName(),
                CommonSettings.REMOTE_CONTROL.getName(),
                CameraSettings.LOW_LIGHT_MODE.getName()
        };
        for (String key: settingKeys) {
            applySettingsToViews(settings, key);
        }
    }

    /**
     * Lets the caller choose which setting keys to refresh, including focus magnification, which
     * the default group leaves out.
     */
    public void applySettingsToViews(CameraSettingsHolder settings,
                                     List<String> settingKeys) {
        for (String key: settingKeys) {
            applySettingsToViews(settings, key);
        }
    }

    /**
     * Routes one setting key to its updater; keys with no matching branch are ignored.
     */
    private void applySettingsToViews(CameraSettingsHolder settings, String key) {
        // Without a fragment view there is nothing to update, so every key is dropped.
        if (mFragment.getView() == null) {
            return;
        }

        // Flash is the only key updated directly from the holder's value; the others re-read
        // CameraProSetting through handleVisibility.
        if (CameraSettings.FLASH.getName().equals(key)) {
            updateFlash(settings.getFlash());
        } else if (CameraSettings.ASPECT_RATIO.getName().equals(key)) {
            applyAspectRatio();
        } else if (CameraSettings.PHOTO_FORMAT.getName().equals(key)) {
            applyPhotoFormat();
        } else if (CommonSettings.REMOTE_CONTROL.getName().equals(key)) {
            applyRemoteControl();
        } else if (CameraSettings.FOCUS_MAGNIFICATION.getName().equals(key)) {
            handleVisibility();
        } else if (CameraSettings.LOW_LIGHT_MODE.getName().equals(key)) {
            applyLowLightMode();
        }
    }

    public void applyAspectRatio() {
        handleVisibility();
    }

    public void applyPhotoFormat() {
        handleVisibility();
    }

    public void applyRemoteControl() {
        handleVisibility();
    }

    public void applyLowLightMode() {
        handleVisibility();
    }

    /**
     * Reacts only when the storage becomes FULL, redrawing the storage icon from the save
     * destination; the memory text is left as it is.
     */
    public void applyStorageStateToUi(StorageType type, StorageState storageState) {
        if (isDisplayModeHidden()) {
            return;
        }
        if (storageState == StorageState.FULL) {
            DestinationToSave saveDestination = CameraProSetting.getInstance().get(
                    CommonSettings.SAVE_DESTINATION);
            updateStorage(saveDestination);
        }
    }

    /**
     * Setup system status bar.
     *
     * @param geoManager the geoManager
     * @param storage the storage
     */
    public void setupSystemStatusBar(GeotagManager geoManager, Storage storage) {
        // Stores the manager even when it is null, which makes isGeotagShown and updateGeotag
        // treat geotag as not shown.
        mGeotagManager = geoManager;
        if (mGeotagManager != null) {
            // The listener is reused across calls; it is built only after onDestroyView cleared it
            // or on the first setup.
            if (mLocationAcquiredListenerImpl == null) {
                mLocationAcquiredListenerImpl = new LocationAcquiredListenerImpl(
                        getContext(), mGeotagManager, mGeotagIndicator);
            }
            mGeotagManager.addLocationAcquiredListener(mLocationAcquiredListenerImpl);
        }
        if (mGeotagIndicator != null) {
            // Primes the indicator's on or off state from the platform geotag setting before
            // handleVisibility decides whether to show it.
            mGeotagIndicator.set(GeotagManager.isGeoTagEnabled(getContext()));
        }

        // The memory text is computed only when a storage source is given; with null the earlier
        // text stays.
        mStorage = storage;
        if (mStorage != null) {
            updateMemory();
        }
        // The storage icon is set only while the header is visible; otherwise handleVisibility
        // keeps it invisible.
        if (!isDisplayModeHidden()) {
            DestinationToSave saveDestination = CameraProSetting.getInstance().get(CommonSettings.SAVE_DESTINATION);
            updateStorage(saveDestination);
        }
        // Runs last so that the storage, memory and geotag values set above are shown or hidden
        // together.
        handleVisibility();
    }

    /**
     * A resId of -1 means no icon: the image is cleared and the view made INVISIBLE, so it keeps
     * its space in the layout instead of collapsing.
     */
    private void setIconResource(ImageView imageView, int resId) {
        if (imageView != null) {
            if (-1 == resId) {
                imageView.setImageResource(0);
                imageView.setVisibility(View.INVISIBLE);
            } else {
                imageView.setImageResource(resId);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setDescription(ImageView imageView, String description) {
        if (imageView != null) {
            imageView.setContentDescription(description);
        }
    }

    /**
     * Stores the auto flash result first, because updateFlash reads it to decide whether to show
     * the icon.
     */
    public void onAutoFlashChanged(boolean isFlashRequired) {
        mIsAutoFlashRequired = isFlashRequired;
        Flash flashSetting = CameraProSetting.getInstance().get(CameraSettings.FLASH);
        updateFlash(flashSetting);
    }

    /**
     * Stores the auto HDR result before updateHdr reads it.
     */
    public void onAutoHdrChanged(boolean isRequired) {
        mIsAutoHdrRequired = isRequired;
        Hdr valueSetting = CameraProSetting.getInstance().get(CameraSettings.HDR);
        updateHdr(valueSetting);
    }

    /**
     * Swaps the free space area for the burst counter: the progress bar and memory text are hidden
     * while the count text and icon are shown.
     */
    public void showBurstCount() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
        if ((mBurstCountText != null) && (mBurstCountIcon != null)) {
            mBurstCountText.setVisibility(View.VISIBLE);
            mBurstCountIcon.setVisibility(View.VISIBLE);
        }
        if (mMemoryText != null) {
            mMemoryText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only sets the text; visibility is left to showBurstCount and hideBustCount.
     */
    public void setBurstCount(int count) {
        if (mBurstCountText != null) {
            mBurstCountText.setText(String.valueOf(count));
        }
    }

    /**
     * Returns early when the views are missing or both are already invisible, so handleVisibility
     * runs only on a real change.
     */
    public void hideBustCount() {
        if ((mBurstCountText != null) && (mBurstCountIcon != null)) {
            if ((mBurstCountText.getVisibility() != View.INVISIBLE)
                    || (mBurstCountIcon.getVisibility() != View.INVISIBLE)) {
                mBurstCountText.setVisibility(View.INVISIBLE);
                mBurstCountIcon.setVisibility(View.INVISIBLE);
            } else {
                return;
            }
        } else {
            return;
        }
        // Restores the memory text or progress bar according to the saving state, now that the
        // burst icon reads as INVISIBLE.
        handleVisibility();
    }

    /**
     * Notifies battery status.
     *
     * @param batteryLevel the battery level
     */
    public void notifyBatteryStatus(int batteryLevel) {
        // The level is cached only when both battery views exist; otherwise the update is dropped
        // and a later power change redraws the older level.
        if (mBatteryText != null && mBatteryIcon != null) {
            mBatteryLevel = batteryLevel;
            updateBattery(batteryLevel);
        }
    }

    /**
     * Notifies thermal status.
     *
     * @param isThermalEnable the isThermalEnable
     */
    public void notifyThermalStatus(boolean isThermalEnable) {
        // Records the state on the indicator and then shows or hides it at once, without regard to
        // display mode.
        if (mThermalIndicator != null) {
            mThermalIndicator.set(isThermalEnable);
            if (isThermalEnable) {
                mThermalIndicator.show();
            } else {
                mThermalIndicator.hide();
            }
        }
    }

    /**
     * Notifies power connected status.
     *
     * @param isPowerConnected the isPowerConnected
     */
    public void notifyPowerConnectionStatus(boolean isPowerConnected) {
        // The flag is stored even without views, and the last cached battery level is redrawn so
        // the power icon changes without a new level.
        mIsPowerConnected = isPowerConnected;
        if ((mBatteryText != null) && (mBatteryIcon != null)) {
            updateBattery(mBatteryLevel);
        }
    }

    /**
     * Shows the system status bar.
     */
    public void show() {
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the system status bar.
     */
    public void hide() {
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }

    private Context getContext() {
        return mFragment.getContext();
    }

    /**
     * Returns the status bar child of the fragment's root view, or null while the fragment has no
     * view.
     */
    private View getView() {
        View view = mFragment.getView();
        if (view == null) {
            return null;
        } else {
            return view.findViewById(R.id.system_status_bar);
        }
    }

    /**
     * Besides returning whether geotag is ON, this refreshes the indicator's acquired state; the
     * non-short-circuit OR queries both GPS and network.
     */
    private boolean isGeotagShown() {
        if (mGeotagManager != null && mGeotagIndicator != null) {
            if (CameraProSetting.getInstance().get(CommonSettings.GEOTAG) == Geotag.ON) {
                // Acquired counts as true when either GPS or network has a fix.
                mGeotagIndicator.isAcquired(
                        mGeotagManager.isGpsAcquired() | mGeotagManager.isNetworkAcquired());
                return true;
            }
        }
        return false;
    }

    /**
     * Handles visibility.
     */
    public void handleVisibility() {
        // Needs the status bar view, since visibility is meaningless without it.
        if (getView() == null) {
            return;
        }
        // Read once so every view in this pass is judged against the same display mode.
        boolean bHidden = isDisplayModeHidden();
        View[] views = {
                mStorageIcon,
                mProgressBar, mMemoryText, mResolution, mFlashIcon, mHdrIcon,
                mPhotoFormat, mRemoteControl, mEnduranceMode, mLowLightMode
        };
        // The burst count icon must already be bound here; when it is INVISIBLE the progress bar
        // may show during saving.
        boolean isBurstCountHidden = (mBurstCountIcon.getVisibility() == View.INVISIBLE);
        // Parallel to views by index. Index 1, the progress bar, shows only when the header is
        // visible, saving is under way and the burst count is hidden; index 2, the memory text,
        // shows only when not saving. Every other view just follows the display mode.
        boolean[] expectedVisibilities = {
                !bHidden, !bHidden && mIsSaving && isBurstCountHidden, !bHidden && !mIsSaving,
                !bHidden, !bHidden, !bHidden, !bHidden, !bHidden, !bHidden, !bHidden
        };

        // Null entries are skipped, so views missing from the layout do not stop the pass.
        for (int i = 0; i < views.length; i++) {
            View v = views[i];
            if (v != null) {
                if (expectedVisibilities[i]) {
                    v.setVisibility(View.VISIBLE);
                    // Called after marking the view VISIBLE, so the updater can hide it again: for
                    // example a flash setting of OFF makes setIconResource mark it INVISIBLE, and
                    // a remote control setting that is not ON makes it GONE.
                    updateViews(v);
                } else {
                    v.setVisibility(View.INVISIBLE);
                }
            }
        }

        // The geotag indicator is not in the views array; it is shown only when the header is
        // visible and isGeotagShown is true.
        if (mGeotagIndicator != null) {
            if (!bHidden && isGeotagShown()) {
                mGeotagIndicator.show();
            } else {
                mGeotagIndicator.hide();
            }
        }
        // HDR is refreshed on every pass because updateViews has no case for the HDR view.
        updateHdr(CameraProSetting.getInstance().get(CameraSettings.HDR));
    }

    /**
     * Unlike isGeotagShown, this also marks the indicator as set and shows it whenever the setting
     * is ON.
     */
    private void updateGeotag() {
        if (mGeotagManager != null && mGeotagIndicator != null) {
            if (CameraProSetting.getInstance().get(CommonSettings.GEOTAG) == Geotag.ON) {
                mGeotagIndicator.isAcquired(
                        mGeotagManager.isGpsAcquired() | mGeotagManager.isNetworkAcquired());
                mGeotagIndicator.set(true);
                mGeotagIndicator.show();
            } else {
                mGeotagIndicator.hide();
            }
        }
    }

    /**
     * Redraws the power icon, the battery level icon and the level text such as 57%, then adjusts
     * the battery group margin on dense screens.
     */
    private void updateBattery(int batteryLevel) {
        if (mPowerIcon != null) {
            // GONE rather than INVISIBLE, so the battery group closes up when no charger is
            // connected.
            mPowerIcon.setVisibility(mIsPowerConnected ? View.VISIBLE : View.GONE);
        }
        setIconResource(mBatteryIcon, SystemStatusBarResource.getBatteryIconResId(batteryLevel));
        if (mBatteryText != null) {
            mBatteryText.setText(batteryLevel + "%");
        }
        // Only at DENSITY_XXHIGH or above is the start margin replaced by the dimension resource;
        // lower densities keep the layout's own margin.
        float densityDpi = getContext().getResources().getDisplayMetrics().densityDpi;
        if (densityDpi >= DisplayMetrics.DENSITY_XXHIGH) {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) mBatteryImageGroup.getLayoutParams();
            int leftMargin = (int) getContext().getResources().getDimension(
                    R.dimen.photopro_system_status_bar_battery_image_left_margin);
            layoutParams.setMarginStart(leftMargin);
        }
    }

    /**
     * Sets both the icon and its content description from the save destination so accessibility
     * text matches the image.
     */
    private void updateStorage(DestinationToSave saveDestination) {
        if (mFragment.getView() != null) {
            int iconResId = SystemStatusBarResource.getStorageIconResId(saveDestination);

            int descriptionId = SystemStatusBarResource.getStorageDescriptionId(
                    saveDestination);

            setIconResource(mStorageIcon, iconResId);
            setDescription(mStorageIcon, getContext().getString(descriptionId));
        }
    }

    /**
     * Picks the storage to measure from the save destination: INTERNAL when its type is INTERNAL,
     * EXTERNAL_CARD in every other case.
     */
    private void updateMemory() {
        if (mStorage != null && mMemoryText != null) {
            DestinationToSave destination = CameraProSetting.getInstance().get(
                    CommonSettings.SAVE_DESTINATION);
            StorageType targetType = StorageType.INTERNAL.equals(destination.getType())
                    ? StorageType.INTERNAL : StorageType.EXTERNAL_CARD;
            long remainStorage = mStorage.getRemainStorage(targetType);
            mMemoryText.setText(createFreeSpaceText(remainStorage));
        }
    }

    /**
     * A size id of -1 clears the text and makes the view INVISIBLE; any other id is read as a
     * string resource.
     */
    private void updateResolution(Resolution resolution) {
        if (mResolution != null) {
            boolean isResolutionShown = (resolution.getSizeId() != -1);
            mResolution.setText(
                    isResolutionShown ? getContext().getString(resolution.getSizeId()) : null);
            mResolution.setVisibility(isResolutionShown ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Hidden header or flash OFF always clears the icon before any auto flash state is considered.
     */
    private void updateFlash(Flash flash) {
        boolean bHidden = isDisplayModeHidden();
        if (bHidden || flash.equals(Flash.OFF)) {
            setIconResource(mFlashIcon, -1);
            return;
        }
        int iconResId;
        // The icon shows for explicit ON or LED_ON, or for any other value while auto flash is
        // required; otherwise it is cleared.
        if (mIsAutoFlashRequired || flash.equals(Flash.ON) || flash.equals(Flash.LED_ON)) {
            iconResId = R.drawable.photopro_header_flash_icn;
        } else {
            iconResId = -1;
        }
        setIconResource(mFlashIcon, iconResId);
    }

    /**
     * DRO_HDR_OFF and DRO_ON never show the icon; any other value shows it only while auto HDR is
     * required.
     */
    private void updateHdr(Hdr hdr) {
        boolean bHidden = isDisplayModeHidden();
        if (bHidden || hdr.equals(Hdr.DRO_HDR_OFF) || (hdr.equals(Hdr.DRO_ON))) {
            setIconResource(mHdrIcon, -1);
        } else {
            int iconResId = mIsAutoHdrRequired
                    ? R.drawable.photopro_header_hdr_icn : -1;
            setIconResource(mHdrIcon, iconResId);
        }
    }

    /**
     * JPEG, RAW and RAW_JPEG each map to their own icon; any other value, including null, clears
     * it.
     */
    private void updatePhotoFormat(PhotoFormat settingValue) {
        int resourceId;
        if (PhotoFormat.JPEG.equals(settingValue)) {
            resourceId = R.drawable.photopro_header_file_format_jpeg_icn;
        } else if (PhotoFormat.RAW.equals(settingValue)) {
            resourceId = R.drawable.photopro_header_file_format_raw_icn;
        } else if (PhotoFormat.RAW_JPEG.equals(settingValue)) {
            resourceId = R.drawable.photopro_header_file_format_raw_plus_jpeg_icn;
        } else {
            resourceId = -1;
        }

        setIconResource(mPhotoFormat, resourceId);
    }

    /**
     * Controls visibility only; onRemoteControlStateChanged sets the connected or disconnected
     * image.
     */
    private void updateRemoteControl(RemoteControl remoteControl) {
        if (remoteControl == RemoteControl.ON) {
            mRemoteControl.setVisibility(View.VISIBLE);
        } else {
            mRemoteControl.setVisibility(View.GONE);
        }
    }

    /**
     * Changes the image and accessibility text only, so a disconnected remote still shows its icon
     * while the setting is ON.
     */
    public void onRemoteControlStateChanged(boolean connected) {
        if (connected) {
            mRemoteControl.setImageResource(R.drawable.photopro_header_bt_remote_control_connected_icn);
            mRemoteControl.setContentDescription(getContext().getString(
                    R.string.ble_remote_control_accessibility_device_connected_txt));
        } else {
            mRemoteControl.setImageResource(
                    R.drawable.photopro_header_bt_remote_control_disconnected_icn);
            mRemoteControl.setContentDescription(getContext().getString(
                    R.string.ble_remote_control_accessibility_device_disconnected_txt));
        }
    }

    /**
     * Saving changes which of the progress bar and memory text is shown, so visibility is
     * recomputed at once.
     */
    public void setSaving(boolean isSaving) {
        mIsSaving = isSaving;
        handleVisibility();
    }

    /**
     * Visibility only; the image and description come from onEnduranceModeActivationChanged.
     */
    private void updateEnduranceMode(EnduranceMode enduranceMode) {
        if (enduranceMode == EnduranceMode.ON) {
            mEnduranceMode.setVisibility(View.VISIBLE);
        } else {
            mEnduranceMode.setVisibility(View.GONE);
        }
    }

    /**
     * Marks endurance mode as available or unavailable in both image and content description.
     */
    public void onEnduranceModeActivationChanged(boolean success) {
        if (success) {
            mEnduranceMode.setImageResource(R.drawable.photopro_header_endurance_mode_on_available_icn);
            mEnduranceMode.setContentDescription(getContext().getString(
                    R.string.ble_remote_control_accessibility_endurance_mode_available_txt));
        } else {
            mEnduranceMode.setImageResource(R.drawable.photopro_header_endurance_mode_on_unavailable_icn);
            mEnduranceMode.setContentDescription(getContext().getString(
                    R.string.ble_remote_control_accessibility_endurance_mode_unavailable_txt));
        }
    }

    /**
     * The icon appears only when the setting is AUTO, the last reported state is active and the
     * header is visible; in every other case it is cleared and GONE.
     */
    private void updateLowLightMode(LowLightMode lowLightModeSetting) {
        if (lowLightModeSetting == LowLightMode.AUTO) {
            if (mIsLowLightModeActive && !isDisplayModeHidden()) {
                mLowLightMode.setImageResource(R.drawable.photopro_header_low_light_auto_icn);
                mLowLightMode.setVisibility(View.VISIBLE);
            } else {
                mLowLightMode.setImageResource(0);
                mLowLightMode.setVisibility(View.GONE);
            }
        } else {
            mLowLightMode.setImageResource(0);
            mLowLightMode.setVisibility(View.GONE);
        }
    }

    /**
     * Draws from the new state and display mode alone, without checking the setting; the next
     * updateLowLightMode pass applies the AUTO check again.
     */
    public void onLowLightStateChanged(boolean isLowLightModeActive) {
        mIsLowLightModeActive = isLowLightModeActive;
        if (mIsLowLightModeActive && !isDisplayModeHidden()) {
            mLowLightMode.setImageResource(R.drawable.photopro_header_low_light_auto_icn);
            mLowLightMode.setVisibility(View.VISIBLE);
        } else {
            mLowLightMode.setImageResource(0);
            mLowLightMode.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches by view id to the updater for that view, reading the matching setting from the
     * singleton.
     */
    private void updateViews(View v) {
        CameraProSetting setting = CameraProSetting.getInstance();
        // The progress bar and HDR view have no case and fall to default; HDR is handled at the
        // end of handleVisibility.
        switch (v.getId()) {
            case R.id.memory:
                updateMemory();
                break;
            case R.id.geo_tag:
                updateGeotag();
                break;
            case R.id.storage:
                updateStorage(setting.get(CommonSettings.SAVE_DESTINATION));
                break;
            case R.id.flash:
                updateFlash(setting.get(CameraSettings.FLASH));
                break;
            case R.id.resolution:
                updateResolution(setting.get(CameraSettings.RESOLUTION));
                break;
            case R.id.photo_format:
                updatePhotoFormat(setting.get(CameraSettings.PHOTO_FORMAT));
                break;
            case R.id.remote_control:
                updateRemoteControl(setting.get(CommonSettings.REMOTE_CONTROL));
                break;
            case R.id.endurance_mode:
                updateEnduranceMode(setting.get(CommonSettings.ENDURANCE_MODE));
                break;
            case R.id.low_light_mode:
                updateLowLightMode(setting.get(CameraSettings.LOW_LIGHT_MODE));
                break;
            default:
                break;
        }
    }

    /**
     * Divides by the chosen threshold and keeps one decimal when the whole part has fewer than
     * three digits. For example 1234567 becomes 1.2 with the gb unit string, 12345 becomes 12.3
     * with the mb unit string, 345678 becomes 345 with the mb unit string, and 999 becomes 999
     * with the kb unit string.
     */
    private String createFreeSpaceText(long freeSpace) {
        long divider;
        int unitId;
        if (freeSpace >= DIVIDER_NUM_GB) {
            divider = DIVIDER_NUM_GB;
            unitId = R.string.photopro_strings_header_unit_gb_txt;
        } else if (freeSpace >= DIVIDER_NUM_MB) {
            divider = DIVIDER_NUM_MB;
            unitId = R.string.photopro_strings_header_unit_mb_txt;
        } else {
            divider = DIVIDER_NUM_KB;
            unitId = R.string.photopro_strings_header_unit_kb_txt;
        }
        // Only the digit count of this whole part is used, to choose the precision below.
        long numKb = (int) (freeSpace / divider);
        int precision;
        RoundingMode roundMode;
        // Three or more digits show no decimal and are truncated; fewer digits keep one decimal
        // rounded half up.
        if ((String.valueOf(numKb)).length() >= 3) {
            precision = 0;
            roundMode = RoundingMode.DOWN;
        } else {
            precision = 1;
            roundMode = RoundingMode.HALF_UP;
        }
        // BigDecimal division applies the chosen scale and rounding exactly, avoiding floating
        // point error in the displayed number.
        BigDecimal q = BigDecimal.valueOf(freeSpace).divide(
                BigDecimal.valueOf(divider), precision, roundMode);
        String unit = getContext().getString(unitId);
        return q.toString() + unit;
    }

    private boolean hasEnoughFreeSpace(StorageType type, StorageState state, DestinationToSave destination) {
        if (destination.getType() == type) {
            return state == StorageState.AVAILABLE;
        } else {
            return state == StorageState.AVAILABLE || state == StorageState.REMOVED;
        }
    }

    /**
     * The header counts as hidden in three cases: display mode HIDDEN, focus magnification ON, or
     * CUSTOM display mode without the HEADER item checked.
     */
    private boolean isDisplayModeHidden() {
        CameraProSetting settings = CameraProSetting.getInstance();
        DisplayMode displayMode = settings.get(CommonSettings.DISPLAY_MODE);
        DispCustomExtensionData data = settings.get(CommonSettings.DISP_CUSTOM_EXTENSION_DATA);
        FocusMagnification focusMagParam = settings.get(CameraSettings.FOCUS_MAGNIFICATION);
        return ((displayMode == DisplayMode.HIDDEN) || (focusMagParam == FocusMagnification.ON)
                || (displayMode == DisplayMode.CUSTOM
                && !data.isChecked(DispCustom.HEADER)));
    }
    /**
     * Passing a null receiver returns the current sticky ACTION_BATTERY_CHANGED intent without
     * registering anything, giving a one-off reading.
     */
    private boolean isPowerCharging() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = getContext().registerReceiver(null, ifilter);
        if (batteryStatus == null) {
            return false;
        }
        // A missing status extra defaults to -1, which matches neither state, so the result is
        // false; a FULL battery counts as connected.
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
        return  isCharging;
    }

}
