/*
 * Keeps one shared store of camera settings: a common-settings object, one CameraSettings per
 * (capturing mode, camera id) pair, and one memory-recall origin CameraSettings per MrMode. The
 * constructor starts loading common settings on a background executor, loadAllCameraSettings loads
 * every supported pair on another, and readers block on those futures when data is not ready yet.
 * Reads and writes go straight to the current pair's settings when the pair matches, and otherwise
 * to the map under mSettingsMapLock. Each per-camera set queues a TakeOverSettingsTask that copies
 * the value to the other pairs that shouldTakeOver selects from the key's flag bits. Expected
 * order of calls is getInstance, init, loadAllCameraSettings, then prepareCameraSetting before
 * per-camera get or set, since those dereference mCurrentCameraSettings.
 */
package com.velnenor.photopro.setting;

import android.os.Build;
import android.os.Handler;
import android.util.Pair;

import com.velnenor.photopro.configuration.Configurations;
import com.velnenor.photopro.configuration.IntentReader;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.CreativeLook;
import com.velnenor.photopro.configuration.parameters.FocusDistance;
import com.velnenor.photopro.configuration.parameters.MemoryRecallData;
import com.velnenor.photopro.configuration.parameters.Mic;
import com.velnenor.photopro.configuration.parameters.MrMode;
import com.velnenor.photopro.configuration.parameters.PhotoFormat;
import com.velnenor.photopro.configuration.parameters.UserSettingValue;
import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.configuration.parameters.VideoSize;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.device.CameraInfo.CameraId;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.ThreadUtil;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class CameraProSetting {

    /**
     * Version stamped into common settings; init compares the stored stamp with it, and any
     * mismatch sends the stored preferences through CameraProSettingMigrator before re-stamping.
     */
    private static final Integer CURRENT_SETTING_VERSION = 1;

    /**
     * Thread name given to both loading executors; the constructor and loadAllCameraSettings each
     * build their own executor with this name, and each task shuts down its own executor when it
     * finishes.
     */
    private static final String LOAD_THREAD_NAME = "SettingLoad";
    /**
     * Thread name of the single long-lived executor that runs a TakeOverSettingsTask after every
     * per-camera set, so propagation to other pairs happens after set returns.
     */
    private static final String TAKE_OVER_THREAD_NAME = "TakeOver";
    /**
     * Lenses that receive the origin settings on a switch into memory recall;
     * changeToMemoryRecallSetting walks this list, skipping unsupported lenses and the lens being
     * switched to.
     */
    private static final ArrayList<CameraId> MEMORY_RECALL_ACTIVE_LENS
            = new ArrayList<CameraId>();

    static {
        MEMORY_RECALL_ACTIVE_LENS
                .add(CameraInfo.CameraId.ULTRA_WIDE);
        MEMORY_RECALL_ACTIVE_LENS
                .add(CameraInfo.CameraId.WIDE);
        MEMORY_RECALL_ACTIVE_LENS
                .add(CameraInfo.CameraId.TELE);
    }
    /**
     * MrMode slots for which LoadCameraSettingsTask creates an origin CameraSettings in
     * mMrOriginSettingMap.
     */
    private static final List<MrMode> AVAILABLE_MEMORYRECALL_ORIGIN_KEYS
            = new ArrayList<MrMode>();

    static {
        AVAILABLE_MEMORYRECALL_ORIGIN_KEYS.add(MrMode.MR1);
        AVAILABLE_MEMORYRECALL_ORIGIN_KEYS.add(MrMode.MR2);
        AVAILABLE_MEMORYRECALL_ORIGIN_KEYS.add(MrMode.MR3);
    }
    /**
     * All 46 (mode, camera) pairs that may own a CameraSettings, filled by the static block below.
     * Loading, take-over targeting, removeFingerPrint and the migrations all iterate it in this
     * order. android.util.Pair compares both members in equals and hashCode, so a freshly built
     * Pair finds the matching map entry.
     */
    private static final List<Pair<CapturingMode, CameraId>> AVAILABLE_PRIMARY_KEYS
            = new ArrayList<Pair<CapturingMode, CameraId>>();
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CameraProSetting sInstance;
    /**
     * Listener to Handler pairs handed to CommonSettings.set and CameraSettings.set when a caller
     * asks for notification; null is passed instead when it does not. Registering the same
     * listener again replaces its Handler.
     */
    private final Map<CameraProSettingChangedListener, Handler> mListenersMap
            = new HashMap<CameraProSettingChangedListener, Handler>();
    /**
     * Per-pair settings, guarded by mSettingsMapLock. Entries are created lazily by
     * LoadCameraSettingsTask, changeCameraSetting and prepareCameraSetting; a pair with no entry
     * reads as null and silently drops writes.
     */
    private final Map<Pair<CapturingMode, CameraId>, CameraSettings> mCameraSettingsMap
            = new HashMap<Pair<CapturingMode, CameraId>, CameraSettings>();
    /**
     * Memory-recall origin settings per MrMode, created by LoadCameraSettingsTask;
     * setMrOriginSettings writes into a slot and changeToMemoryRecallSetting copies a slot out to
     * the MR lenses.
     */
    private final Map<MrMode, CameraSettings> mMrOriginSettingMap
            = new HashMap<MrMode, CameraSettings>();
    /**
     * Null until loadAllCameraSettings runs; awaitCameraSettingsLoaded blocks on it.
     */
    private Future<?> mLoadCameraSettingsTaskFuture;
    /**
     * Set in the constructor; getCurrentPrimaryKey blocks on it while no primary key has been
     * loaded yet.
     */
    private Future<?> mLoadCommonSettingsTaskFuture;
    /**
     * Guards both maps. The synchronized get and set methods take this object's monitor first and
     * this lock second, while the background tasks take only this lock, so the nesting always runs
     * monitor then map lock.
     */
    private final Object mSettingsMapLock = new Object();

    /**
     * Created before the load task is submitted, so the task's loadAll and the early reads in init
     * act on the same object.
     */
    private CommonSettings mCommonSettings;
    /**
     * Settings of the active pair; null until prepareCameraSetting or changeCameraSetting runs,
     * which isPrepared reports.
     */
    private CameraSettings mCurrentCameraSettings;
    /**
     * Runs the TakeOverSettingsTask queued by each per-camera set, so a read of another pair right
     * after a set may still see the old value.
     */
    private ExecutorService mTakeOverService;

    static {
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.I_AUTO,
                        CameraInfo.CameraId.TELE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.I_AUTO,
                        CameraInfo.CameraId.WIDE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.I_AUTO,
                        CameraInfo.CameraId.ULTRA_WIDE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.I_AUTO,
                        CameraInfo.CameraId.FRONT));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.MANUAL_P,
                        CameraInfo.CameraId.TELE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.MANUAL_P,
                        CameraInfo.CameraId.WIDE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.MANUAL_P,
                        CameraInfo.CameraId.ULTRA_WIDE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.MANUAL_S,
                        CameraInfo.CameraId.TELE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.MANUAL_S,
                        CameraInfo.CameraId.WIDE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.MANUAL_S,
                        CameraInfo.CameraId.ULTRA_WIDE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.MANUAL_M,
                        CameraInfo.CameraId.TELE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.MANUAL_M,
                        CameraInfo.CameraId.WIDE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.MANUAL_M,
                        CameraInfo.CameraId.ULTRA_WIDE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.BASIC_PHOTO,
                        CameraInfo.CameraId.TELE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.BASIC_PHOTO,
                        CameraInfo.CameraId.WIDE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.BASIC_PHOTO,
                        CameraInfo.CameraId.ULTRA_WIDE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.BASIC_PHOTO,
                        CameraInfo.CameraId.FRONT));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.BASIC_PHOTO,
                        CameraInfo.CameraId.BACK));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.VIDEO,
                        CameraInfo.CameraId.TELE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.VIDEO,
                        CameraInfo.CameraId.WIDE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.VIDEO,
                        CameraInfo.CameraId.ULTRA_WIDE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.VIDEO,
                        CameraInfo.CameraId.FRONT));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.VIDEO,
                        CameraInfo.CameraId.BACK));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.VIDEO,
                        CameraInfo.CameraId.WIDE_PHYSICAL));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.VIDEO,
                        CameraInfo.CameraId.ULTRA_WIDE_PHYSICAL));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.VIDEO,
                        CameraInfo.CameraId.TELE_PHYSICAL));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.SLOW_MOTION,
                        CameraInfo.CameraId.SLOW_MOTION));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.SLOW_MOTION,
                        CameraInfo.CameraId.WIDE_PHYSICAL));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.SLOW_MOTION,
                        CameraInfo.CameraId.ULTRA_WIDE_PHYSICAL));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.SLOW_MOTION,
                        CameraInfo.CameraId.TELE_PHYSICAL));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.MR,
                        CameraInfo.CameraId.TELE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.MR,
                        CameraInfo.CameraId.WIDE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.MR,
                        CameraInfo.CameraId.ULTRA_WIDE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.ONE_SHOT_PHOTO,
                        CameraInfo.CameraId.TELE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.ONE_SHOT_PHOTO,
                        CameraInfo.CameraId.WIDE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.ONE_SHOT_PHOTO,
                        CameraInfo.CameraId.ULTRA_WIDE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.ONE_SHOT_PHOTO,
                        CameraInfo.CameraId.FRONT));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.ONE_SHOT_PHOTO,
                        CameraInfo.CameraId.BACK));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.ONE_SHOT_VIDEO,
                        CameraInfo.CameraId.TELE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.ONE_SHOT_VIDEO,
                        CameraInfo.CameraId.WIDE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.ONE_SHOT_VIDEO,
                        CameraInfo.CameraId.ULTRA_WIDE));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.ONE_SHOT_VIDEO,
                        CameraInfo.CameraId.FRONT));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.ONE_SHOT_VIDEO,
                        CameraInfo.CameraId.BACK));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.ONE_SHOT_VIDEO,
                        CameraInfo.CameraId.WIDE_PHYSICAL));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.ONE_SHOT_VIDEO,
                        CameraInfo.CameraId.ULTRA_WIDE_PHYSICAL));
        AVAILABLE_PRIMARY_KEYS
                .add(new Pair<CapturingMode, CameraId>(CapturingMode.ONE_SHOT_VIDEO,
                        CameraInfo.CameraId.TELE_PHYSICAL));
    }

    /**
     * Starts the asynchronous load of common settings; the executor is handed to the task so the
     * task can shut it down once loadAll returns, leaving no idle thread behind.
     */
    private CameraProSetting() {
        mCommonSettings = new CommonSettings();

        ExecutorService loadSettingService
                = ThreadUtil.buildExecutor(LOAD_THREAD_NAME);
        mLoadCommonSettingsTaskFuture
                = loadSettingService.submit(new LoadCommonSettingsTask(loadSettingService));

        mTakeOverService
                = ThreadUtil.buildExecutor(TAKE_OVER_THREAD_NAME);
    }

    /**
     * Returns the shared instance, building it on the first call, which also starts the
     * common-settings load.
     */
    public static CameraProSetting getInstance() {
        if (sInstance == null) {
            sInstance = new CameraProSetting();
        }
        return sInstance;
    }

    /**
     * Handles three cases: no stored version gets the current version and Build.FINGERPRINT
     * stamped; a different version or fingerprint runs the migrator and then stamps; a matching
     * pair leaves the preferences untouched. If migration fails the RuntimeException is thrown
     * before the stamp is written, so a later init meets the same mismatch again.
     */
    public void init() {
        Integer currentVersion = mCommonSettings.getSettingVersion();
        String currentFingerPrint = mCommonSettings.getFingerPrint();

        if (currentVersion == null) {
            mCommonSettings.setSettingVersion(CURRENT_SETTING_VERSION);
            mCommonSettings.setFingerPrint(Build.FINGERPRINT);
        } else if (currentVersion.intValue() != CURRENT_SETTING_VERSION.intValue()
                || !Build.FINGERPRINT.equals(currentFingerPrint)) {
            CamLog.d("Found previous setting version or finger print change in preference.");

            if (!CameraProSettingMigrator.migrate()) {
                throw new RuntimeException("Failed to migration");
            }

            mCommonSettings.setSettingVersion(CURRENT_SETTING_VERSION);
            mCommonSettings.setFingerPrint(Build.FINGERPRINT);
        }
    }

    /**
     * Applies first-launch defaults before loading, which reads the primary key and therefore
     * waits for the common-settings load, then starts the per-pair load on a new executor;
     * awaitCameraSettingsLoaded is the way to wait for it.
     */
    public void loadAllCameraSettings() {
        setDefaultSettingsForFirstLaunch();
        ExecutorService loadCameraSettingsService
                = ThreadUtil.buildExecutor(LOAD_THREAD_NAME);
        mLoadCameraSettingsTaskFuture
                = loadCameraSettingsService.submit(new LoadCameraSettingsTask(
                loadCameraSettingsService));
    }

    /**
     * Returns the active (mode, camera) pair. A missing primary key means the common load has not
     * finished, so this blocks on that future; load errors are only logged and the key is then
     * read as is.
     */
    public Pair<CapturingMode, CameraId> getCurrentPrimaryKey() {

        if (mCommonSettings.getPrimaryKey() == null) {
            CamLog.d("Accessed before loading key data.");
            try {
                mLoadCommonSettingsTaskFuture.get();
            } catch (ExecutionException | InterruptedException e) {
                CamLog.e("", e);
            }
        }
        Pair<CapturingMode, CameraId> containedPrimaryKey = mCommonSettings.getPrimaryKey();

        // For a mode whose isMemoryRecall() is true, the camera id comes from CAMERA_ID_ON_MR
        // instead of the stored pair, so a stored pair of MR with WIDE and a CAMERA_ID_ON_MR of
        // TELE yields MR with TELE.
        if (containedPrimaryKey.first.isMemoryRecall()) {
            return Pair.create(containedPrimaryKey.first,
                    get(CommonSettings.CAMERA_ID_ON_MR));

        } else {
            return containedPrimaryKey;
        }
    }

    /**
     * Blocks until LoadCameraSettingsTask has returned; does nothing if loadAllCameraSettings has
     * not run. Failures and interruption are logged and swallowed, so callers cannot tell a failed
     * load from a finished one.
     */
    public void awaitCameraSettingsLoaded() {
        if (mLoadCameraSettingsTaskFuture != null) {
            try {
                mLoadCameraSettingsTaskFuture.get();
            } catch (ExecutionException | InterruptedException e) {
                CamLog.e("Failed to load camera settings.", e);
            }
        }
    }

    public Pair<CapturingMode, CameraId> getLastBackPrimaryKey() {
        return mCommonSettings.getLastBackPrimaryKey();
    }

    /**
     * Goes through getCurrentPrimaryKey, so it may block on the common load.
     */
    public CapturingMode getCurrentCapturingMode() {
        return getCurrentPrimaryKey().first;
    }

    /**
     * Also goes through getCurrentPrimaryKey, so under memory recall this is the CAMERA_ID_ON_MR
     * camera rather than the stored one.
     */
    public CameraId getCurrentCameraId() {
        return getCurrentPrimaryKey().second;
    }

    /**
     * Switches the active pair, creating and loading its settings on first use, then lets
     * CameraProSettingResolver react: first to a camera change, then to a mode change, each time
     * with the previous mode and camera.
     */
    @SuppressWarnings("unchecked")
    public void changeCameraSetting(CapturingMode nextMode, CameraId newCameraId) {
        CapturingMode previousMode;
        CameraId previousCameraId;

        // Previous mode and camera must be read before the primary key changes below; afterwards
        // get would already answer for the new pair.
        previousMode = get(CommonSettings.CAPTURING_MODE);
        previousCameraId = getCurrentCameraId();
        Pair<CapturingMode, CameraId> nextPk
                = new Pair<CapturingMode, CameraId>(nextMode, newCameraId);

        synchronized (mSettingsMapLock) {
            // A pair not yet loaded (for example one reached before LoadCameraSettingsTask got to
            // it) is created and loaded here, so the map never holds two objects for one pair.
            if (!mCameraSettingsMap.containsKey(nextPk)) {
                CameraSettings newSettings
                        = new CameraSettings(
                        nextPk.first, nextPk.second);
                newSettings.loadAll();
                mCameraSettingsMap.put(nextPk, newSettings);
            }
            mCurrentCameraSettings = mCameraSettingsMap.get(nextPk);
            // Set inside the lock so the resolver calls below, which receive this object, already
            // see the new pair through get and set.
            mCommonSettings.setPrimaryKey(nextPk);
            // handle camera change
            if (previousCameraId != newCameraId) {
                // Leaving memory recall for another camera carries the previous pair's focus
                // distance, or the default, onto the new current settings.
                if (previousMode == CapturingMode.MR) {
                    takeOverKeysNotSavedInMR(previousMode, previousCameraId);
                }
                CameraProSettingResolver.onCameraChanged(
                        this,
                        previousMode,
                        previousCameraId);
            }
            // handle mode change
            if (previousMode != nextMode) {
                CameraProSettingResolver.onModeChanged(
                        this,
                        previousMode,
                        previousCameraId);
            }
        }
    }

    /**
     * Switches into memory recall for the MrMode in data: the MR pair for that mode's lens and
     * every other supported MR lens receive the stored origin preferences, then the resolver and
     * focus-distance carry-over run against the previous pair.
     */
    @SuppressWarnings("unchecked")
    public void  changeToMemoryRecallSetting(MemoryRecallData data) {
        CapturingMode previousMode;
        CameraId previousCameraId;

        MrMode mrCurrentMode = data.getMrMode();
        CameraId mrCameraId = data.getCameraId(mrCurrentMode);
        // Read before the primary key changes, for the same reason as in changeCameraSetting.
        previousMode = get(CommonSettings.CAPTURING_MODE);
        previousCameraId = getCurrentCameraId();
        Pair<CapturingMode, CameraId> nextPk
                = new Pair<CapturingMode, CameraId>(CapturingMode.MR, mrCameraId);

        synchronized (mSettingsMapLock) {
            mCommonSettings.setPrimaryKey(nextPk);
            CameraSettings originSetting = mMrOriginSettingMap.get(mrCurrentMode);
            // Unlike changeCameraSetting, no entry is created here; the MR pair and the origin
            // slot must already exist, which LoadCameraSettingsTask provides.
            mCurrentCameraSettings = mCameraSettingsMap.get(nextPk);
            // Copies the origin preferences into the target lens's settings, then setAll applies
            // them.
            mCurrentCameraSettings.loadAll(originSetting.mPreferences);
            mCurrentCameraSettings.setAll();
            //load origin settings to other mr camera
            for (CameraId mrCameraList : MEMORY_RECALL_ACTIVE_LENS) {
                boolean isCameraSupported = PlatformCapability.isCameraSupported(mrCameraList);
                if (isCameraSupported) {
                    // The target lens was already filled above, so only the remaining supported MR
                    // lenses are handled here.
                    if (mrCameraList != mrCameraId) {
                        Pair<CapturingMode, CameraId> capturingModeCameraIdPair =
                                new Pair<CapturingMode, CameraId>(CapturingMode.MR, mrCameraList);
                        CameraSettings settings = mCameraSettingsMap.get(capturingModeCameraIdPair);
                        settings.loadAll((originSetting.mPreferences));
                        settings.setAll();
                        // Values copied from another lens may not fit this one, so each key's
                        // value, unwrapped to its current value if it is a UserSettingValue, is
                        // checked against this lens's options and replaced by the default when
                        // absent. Keys with no options are left as copied.
                        for (SettingKey.Key key : CameraSettings.getAllKeySet()) {
                            Object[] options = settings.getOptions(key);
                            Object value = settings.get(key);
                            if (value instanceof UserSettingValue) {
                                value = ((UserSettingValue) value).getCurrent();
                            }
                            if (options == null) {
                                continue;
                            }
                            // Arrays.asList keeps the array, and contains compares with equals.
                            List<Object> optionList = Arrays.asList(options);
                            if (!optionList.contains(value)) {
                                settings.set(key, settings.getDefaultValue(key));
                            }
                        }
                    }
                }
            }
            // Only the mode-change hook runs on this path; the camera-change hook used by
            // changeCameraSetting is not called.
            CameraProSettingResolver.onModeChanged(
                    this,
                    previousMode,
                    previousCameraId);
            // Focus distance is carried over from the pair active before the switch into the new
            // MR settings.
            takeOverKeysNotSavedInMR(previousMode, previousCameraId);
        }
    }

    /**
     * Copies focus distance from the given pair into the current settings, or the default when the
     * resolver asks for a reset. The source is read through get, which yields null for a pair that
     * is not in the map.
     */
    private void takeOverKeysNotSavedInMR(CapturingMode mode, CameraId cameraId) {
        Float focusDistance;
        if (CameraProSettingResolver.isResetFocusDistance(
                this,
                mode,
                cameraId)) {
            focusDistance = FocusDistance.getDefaultDistance();
        } else {
            focusDistance = get(mode, cameraId, CameraSettings.FOCUS_DISTANCE);
        }
        mCurrentCameraSettings.set(CameraSettings.FOCUS_DISTANCE, focusDistance);
    }

    /**
     * Resets common settings, every loaded pair and every memory-recall origin slot under the map
     * lock; pairs not yet in the map are not touched.
     */
    public void resetCameraSetting() {
        synchronized (mSettingsMapLock) {
            mCommonSettings.setDefault(true);

            for (Map.Entry<Pair<CapturingMode, CameraId>, CameraSettings> entry
                    : mCameraSettingsMap.entrySet()) {
                entry.getValue().setDefault(true);
            }

            for (Map.Entry<MrMode, CameraSettings> entry
                    : mMrOriginSettingMap.entrySet()) {
                entry.getValue().setDefault(true);
            }
        }
    }

    /**
     * Returns a copy, so callers may change the list without touching the static table.
     */
    public ArrayList<Pair<CapturingMode, CameraId>> getAvailablePrimaryKeys() {
        ArrayList<Pair<CapturingMode, CameraId>> availableKeys
                = new ArrayList<Pair<CapturingMode, CameraId>>();
        availableKeys.addAll(AVAILABLE_PRIMARY_KEYS);
        return availableKeys;
    }

    /**
     * Makes key the active pair like changeCameraSetting, creating and loading its settings on
     * first use, but calls no resolver hooks, then returns a holder built with no arguments.
     */
    @SuppressWarnings("unchecked")
    public CameraSettingsHolder prepareCameraSetting(Pair<CapturingMode, CameraId> key) {

        synchronized (mSettingsMapLock) {
            if (!mCameraSettingsMap.containsKey(key)) {
                CameraSettings newSettings
                        = new CameraSettings(key.first, key.second);
                newSettings.loadAll();
                mCameraSettingsMap.put(key, newSettings);
            }

            mCurrentCameraSettings = mCameraSettingsMap.get(key);
        }
        // Written after the lock is released, so a reader can briefly see the new current settings
        // with the previous primary key.
        mCommonSettings.setPrimaryKey(key);

        return createCameraSettingsHolder();
    }

    public boolean isPrepared() {
        return mCurrentCameraSettings != null;
    }

    /**
     * Copies the settings of the source pair into the origin slot for currentMode. Both the source
     * pair and the slot must already be loaded; there is no null check for either.
     */
    public void setMrOriginSettings(MrMode currentMode,
                                    CapturingMode captureMode, CameraId cameraId) {
        synchronized (mSettingsMapLock) {
            CameraSettings mrSettings;
            Pair<CapturingMode, CameraId> sourceKey
                    = new Pair<CapturingMode, CameraId>(captureMode, cameraId);

            CameraSettings sourceSetting = mCameraSettingsMap.get(sourceKey);
            mrSettings = mMrOriginSettingMap.get(currentMode);
            mrSettings.loadAll(sourceSetting.mPreferences);

            // Reset creative look to its default when photo format is RAW
            if (mrSettings.get(CameraSettings.PHOTO_FORMAT) == PhotoFormat.RAW) {
                mrSettings.set(CameraSettings.CREATIVE_LOOK, CreativeLook.getDefaultValue());
            }
            // Applied only after the RAW adjustment, so the slot never applies a creative look
            // that was meant to be reset.
            mrSettings.setAll();
        }
    }

    /**
     * Answers from the current settings when the pair matches; otherwise looks the pair up under
     * the map lock and returns null for a pair that is not loaded.
     */
    public synchronized <T> T get(CapturingMode mode, CameraId camId, SettingKey.Key<T> key) {
        if (mCurrentCameraSettings.isSameKey(mode, camId)) {
            return mCurrentCameraSettings.get(key);
        } else {
            Pair<CapturingMode, CameraId> keyPair =
                    new Pair<CapturingMode, CameraId>(mode, camId);

            synchronized (mSettingsMapLock) {
                CameraSettings settings = mCameraSettingsMap.get(keyPair);
                if (settings == null) {
                    return null;
                } else {
                    return settings.get(key);
                }
            }
        }
    }

    /**
     * Common keys are answered by common settings. Other keys use the capturing mode from common
     * settings and the camera from getCurrentCameraId, which under memory recall is the
     * CAMERA_ID_ON_MR camera.
     */
    public synchronized <T> T get(SettingKey.Key<T> key) {
        if (key instanceof CommonSettings.Key) {
            return mCommonSettings.get(key);
        } else {
            return get(mCommonSettings.getCapturingMode(), getCurrentCameraId(), key);
        }
    }

    /**
     * Reads from a memory-recall origin slot; null until LoadCameraSettingsTask has created that
     * slot.
     */
    public synchronized <T> T get(MrMode mode, SettingKey.Key<T> key) {
        synchronized (mSettingsMapLock) {
            CameraSettings settings
                    = mMrOriginSettingMap.get(mode);
            if (settings != null) {
                return settings.get(key);
            } else {
                return null;
            }
        }
    }

    /**
     * Same as the five-argument set with listener notification on.
     */
    public synchronized <T> void set(CapturingMode mode, CameraId camId,
                                     SettingKey.Key<T> key, T value) {
        this.set(mode, camId, key, value, true);
    }

    /**
     * Writes to the current settings or the mapped pair, notifying listeners only when
     * notifyListener is true. A pair with no map entry drops the write, yet the take-over task is
     * still queued, so other pairs can receive the value anyway.
     */
    public synchronized <T> void set(CapturingMode mode, CameraId camId,
                                     SettingKey.Key<T> key, T value, boolean notifyListener) {
        if (CamLog.DEBUG) {
            CamLog.d("key : " + key.getName() + " , value : " + value);
        }

        if (mCurrentCameraSettings.isSameKey(mode, camId)) {
            if (notifyListener) {
                mCurrentCameraSettings.set(key, value, mListenersMap);
            } else {
                mCurrentCameraSettings.set(key, value, null);
            }
        } else {
            Pair<CapturingMode, CameraId> keyPair =
                    new Pair<CapturingMode, CameraId>(mode, camId);

            synchronized (mSettingsMapLock) {
                CameraSettings settings = mCameraSettingsMap.get(keyPair);

                if (settings != null) {
                    if (notifyListener) {
                        settings.set(key, value, mListenersMap);
                    } else {
                        settings.set(key, value, null);
                    }
                }
            }
        }

        // Queued whatever notifyListener is; the task writes to other pairs later with listeners
        // suppressed.
        mTakeOverService
                .submit(new TakeOverSettingsTask(mode, camId, key, value));

    }

    /**
     * Same as the three-argument set with listener notification on.
     */
    public synchronized <T> void set(SettingKey.Key<T> key, T value) {
        this.set(key, value, true);
    }

    /**
     * Common keys are written directly and queue no take-over; every other key is routed to the
     * current pair through the five-argument set.
     */
    public synchronized <T> void set(SettingKey.Key<T> key, T value, boolean notifyListener) {
        if (key instanceof CommonSettings.Key) {

            if (CamLog.DEBUG) {
                CamLog.d("key : " + key.getName() + " , value : " + value);
            }

            if (notifyListener) {
                mCommonSettings.set(key, value, mListenersMap);
            } else {
                mCommonSettings.set(key, value, null);
            }
        } else {
            set(mCommonSettings.getCapturingMode(), getCurrentCameraId(), key, value,
                    notifyListener);
        }
    }

    /**
     * Persists common settings and every loaded pair. Only the map lock is taken, as the load and
     * take-over tasks take it before this object's lock.
     */
    public void apply() {
        mCommonSettings.apply();
        synchronized (mSettingsMapLock) {
            // The take-over task and the load task also write these objects under this lock, so
            // apply sees each pair either before or after such a write.
            for (CameraSettings settings : mCameraSettingsMap.values()) {
                settings.apply();
            }
        }
    }

    /**
     * Not synchronized on this object; only a lookup of a pair other than the current one takes
     * the map lock. Returns null for a pair that is not loaded.
     */
    public <T> T[] getOptions(CapturingMode mode, CameraId camId, final SettingKey.Key<T> key) {
        if (mCurrentCameraSettings.isSameKey(mode, camId)) {

            return mCurrentCameraSettings.getOptions(key);
        } else {
            Pair<CapturingMode, CameraId> keyPair =
                    new Pair<CapturingMode, CameraId>(mode, camId);

            synchronized (mSettingsMapLock) {
                CameraSettings settings = mCameraSettingsMap.get(keyPair);
                if (settings != null) {
                    return settings.getOptions(key);
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Non-common keys read the current settings directly, without the primary-key lookup the
     * getters do.
     */
    public <T> T[] getOptions(SettingKey.Key<T> key) {
        if (key instanceof CommonSettings.Key) {
            return mCommonSettings.getOptions(key);
        } else {
            return mCurrentCameraSettings.getOptions(key);
        }
    }

    /**
     * Same routing as getOptions: common keys to common settings, others to the current pair.
     */
    public <T> T getDefaultValue(SettingKey.Key<T> key) {
        if (key instanceof CommonSettings.Key) {
            return mCommonSettings.getDefaultValue(key);
        } else {
            return mCurrentCameraSettings.getDefaultValue(key);
        }
    }

    /**
     * Holders are built from the current state; these factories keep no reference to them.
     */
    public CameraSettingsHolder createCameraSettingsHolder() {
        return new CameraSettingsHolder();
    }

    public CameraSettingsHolder createCameraSettingsHolder(
            CapturingMode mode, CameraInfo.CameraId id) {
        return new CameraSettingsHolder(mode, id);
    }

    public CameraSettingsHolder createCameraSettingsHolder(List<Pair> modeIdPairList) {
        return new CameraSettingsHolder(modeIdPairList);
    }

    public CameraSettingsHolder createCameraSettingsHolder(MrMode mrMode) {
        return new CameraSettingsHolder(mrMode);
    }

    /**
     * Stored in a plain HashMap, so registering and setting from different threads at once is not
     * coordinated here.
     */
    public void registerSettingChangedListener(CameraProSettingChangedListener listener,
                                               Handler callbackHandler) {
        mListenersMap.put(listener, callbackHandler);
    }

    public void unregisterSettingChangedListener(CameraProSettingChangedListener listener) {
        mListenersMap.remove(listener);
    }

    /**
     * No-op before a pair is prepared. In VIDEO mode it forces FOUR_K_UHD when the current size is
     * not 4K and then turns on HDR; both writes notify listeners and queue a take-over.
     */
    public void updateSettingsTo4kVideo() {
        if (null == mCurrentCameraSettings) {
            return;
        }
        if (mCommonSettings.getCapturingMode() == CapturingMode.VIDEO) {
            if (!get(CameraSettings.VIDEO_SIZE).is4KVideo()) {
                set(CameraSettings.VIDEO_SIZE, VideoSize.FOUR_K_UHD);
            }
            set(CameraSettings.VIDEO_HDR, VideoHdr.HDR_ON);
        }
    }

    /**
     * For every supported camera id, pairs it with the current capturing mode and updates that
     * pair's video size if it is loaded. With mode VIDEO, for example, it visits VIDEO with WIDE,
     * VIDEO with TELE and so on, and skips pairs missing from the map.
     */
    public void updateVideoSizeByConfiguration(IntentReader.VideoQualityConfigurations configurations,
                                               Storage storage, Storage.StorageType storageType) {
        for (CameraId cameraId : CameraId.values()) {
            boolean support = PlatformCapability.isCameraSupported(cameraId);
            if (!support) {
                continue;
            }
            synchronized (mSettingsMapLock) {
                Pair<CapturingMode, CameraId> keyPair =
                        new Pair<CapturingMode, CameraId>(
                                getCurrentCapturingMode(), cameraId);
                CameraSettings settings = mCameraSettingsMap.get(keyPair);
                if (settings != null) {
                    settings.updateVideoSizeByConfiguration(configurations, storage, storageType);
                }
            }
        }
    }

    /**
     * Requires a prepared pair; mCurrentCameraSettings is dereferenced without a check.
     */
    public Configurations getConfiguration() {
        return mCurrentCameraSettings.geConfigurations();
    }

    /**
     * Returns false before any pair is prepared.
     */
    public boolean isLimitForSizeOrDuration() {
        return mCurrentCameraSettings != null
                && mCurrentCameraSettings.isLimitForSizeOrDuration();
    }

    /**
     * Clears the common fingerprint, then for each supported pair not present in the map builds a
     * fresh CameraSettings only to clear its stored fingerprint; pairs already loaded are skipped
     * and the fresh objects are not kept.
     */
    public void removeFingerPrint() {
        mCommonSettings.removeFingerPrint();

        synchronized (mSettingsMapLock) {
            for (Pair<CapturingMode, CameraId> p : AVAILABLE_PRIMARY_KEYS) {
                if (!PlatformCapability.isCameraSupported(p.second)) {
                    continue;
                }
                if (!mCameraSettingsMap.containsKey(p)) {
                    CameraSettings settings = new CameraSettings(p.first, p.second);
                    settings.removeFingerPrint();
                }
            }
        }
    }

    /**
     * For each TELE pair, copies from the same mode on the fallback camera every key that
     * shouldTakeOver would pass from fallback to TELE. Both entries must be in the map.
     */
    private void migrateCameraSettingsForTele(CameraId fallbackCameraId) {
        for (Pair<CapturingMode, CameraId> p : AVAILABLE_PRIMARY_KEYS) {
            if (p.second != CameraId.TELE) {
                continue;
            }
            synchronized (mSettingsMapLock) {
                Pair<CapturingMode, CameraId> candidate =
                        new Pair<CapturingMode, CameraId>(p.first, fallbackCameraId);
                CameraSettings settings = mCameraSettingsMap.get(p);

                for (SettingKey.Key key : CameraSettings.getAllKeySet()) {
                    // Fallback is the current camera and TELE the applied one, so the question is
                    // whether a value set on the fallback would flow to TELE.
                    if (shouldTakeOver(p.first, p.first, fallbackCameraId,
                            p.second, key)) {
                        settings.set(key, mCameraSettingsMap.get(candidate).get(key));
                    }
                }
                // The same object is stored back, so the map's entry for p does not change.
                mCameraSettingsMap.replace(p, settings);
            }
        }
    }

    /**
     * Same copy as the TELE migration, limited to BACK pairs in BASIC_PHOTO or ONE_SHOT_PHOTO. The
     * nested tests skip every other pair; for example VIDEO with BACK fails both and continues.
     */
    private void migrateCameraSettingsForBack(CameraId fallbackCameraId) {
        for (Pair<CapturingMode, CameraId> p : AVAILABLE_PRIMARY_KEYS) {
            if (!p.second.equals(CameraId.BACK)
                    || p.first != CapturingMode.BASIC_PHOTO) {
                if (!p.second.equals(CameraId.BACK)
                        || p.first != CapturingMode.ONE_SHOT_PHOTO) {
                    continue;
                }
            }
            synchronized (mSettingsMapLock) {
                Pair<CapturingMode, CameraId> candidate =
                        new Pair<CapturingMode, CameraId>(p.first, fallbackCameraId);
                CameraSettings settings = mCameraSettingsMap.get(p);

                for (SettingKey.Key key : CameraSettings.getAllKeySet()) {
                    if (shouldTakeOver(p.first, p.first, fallbackCameraId,
                            p.second, key)) {
                        settings.set(key, mCameraSettingsMap.get(candidate).get(key));
                    }
                }
                mCameraSettingsMap.replace(p, settings);
            }
        }
    }

    /**
     * For each SLOW_MOTION pair on a physical camera id, copies only the MIC value from
     * SLOW_MOTION on the fallback camera. Pairs not in the map are skipped, but the fallback pair
     * must be present.
     */
    private void migrateCameraSettingsForSlowMotion(CameraId fallbackCameraId) {
        for (Pair<CapturingMode, CameraId> p : AVAILABLE_PRIMARY_KEYS) {
            if (p.first == CapturingMode.SLOW_MOTION) {
                boolean physicalCameraId = p.second.isPhysicalCameraId();
                if (!physicalCameraId) {
                    continue;
                }
            } else {
                continue;
            }
            synchronized (mSettingsMapLock) {
                Pair<CapturingMode, CameraId> candidate =
                        new Pair<CapturingMode, CameraId>(p.first, fallbackCameraId);
                CameraSettings settings = mCameraSettingsMap.get(p);
                if (settings == null) {
                    continue;
                }
                settings.set(CameraSettings.MIC, (Mic) (mCameraSettingsMap.get(candidate)
                        .get(CameraSettings.MIC)));
                mCameraSettingsMap.replace(p, settings);
            }
        }
    }

    /**
     * Decides whether a value set on the current pair is copied to the applied pair, from the
     * key's take-over bit mask. Nothing is taken over across facing ids or between one-shot and
     * non-one-shot modes. Under that gate, non-video modes go through a memory-recall branch or a
     * regular branch, and video modes through a short same-mode rule. Each later bit is tried only
     * while earlier ones gave false.
     */
    static boolean shouldTakeOver(CapturingMode currentMode, CapturingMode appliedMode,
            CameraId currentCamId,
            CameraId appliedCamId, SettingKey.Key key) {

        boolean takeOver = false;
        boolean isSameFacingId = currentCamId.getFacingId() == appliedCamId.getFacingId();
        boolean isSameOneShot = currentMode.isOneShot() == appliedMode.isOneShot();
        boolean isCurrentModeVideo = currentMode.isVideo();
        boolean isAppliedToModeVideo = appliedMode.isVideo();
        boolean isTakeOver;

        if (isSameFacingId && isSameOneShot) {
            // Only settings between cameras of the same facing and one-shot type are taken over
            if (!isCurrentModeVideo) {
                // A memory-recall current mode takes over only into another memory-recall mode;
                // any other applied mode keeps takeOver false.
                if (currentMode.isMemoryRecall()) {
                    if (appliedMode.isMemoryRecall()) {
                        // Bits 0x1, 0x2, 0x4 and 0x200 take over between memory-recall modes with
                        // no further condition.
                        isTakeOver = (key.getTakeOverFlag() & 0x1) != 0
                                || (key.getTakeOverFlag() & 0x2) != 0
                                || (key.getTakeOverFlag() & 0x4) != 0
                                || (key.getTakeOverFlag() & 0x200) != 0;
                        if (!isTakeOver && (key.getTakeOverFlag() & 0x400) != 0) {
                            isTakeOver = appliedMode.isManual() || appliedMode.isBasicPhoto();
                        }

                        // Manual-only bits are judged on layout modes here, since memory-recall
                        // modes are compared through getLayoutMode.
                        if (!isTakeOver && currentMode.getLayoutMode().isManual()) {
                            CapturingMode appliedModeLayout = appliedMode.getLayoutMode();
                            if ((key.getTakeOverFlag() & 0x8) != 0) {
                                isTakeOver = appliedModeLayout.isManual();
                            }
                            if (!isTakeOver && (key.getTakeOverFlag() & 0x10) != 0) {
                                isTakeOver = appliedModeLayout == CapturingMode.MANUAL_P
                                        || appliedModeLayout == CapturingMode.MANUAL_M;
                            }
                            if (!isTakeOver && (key.getTakeOverFlag() & 0x20) != 0) {
                                isTakeOver = appliedModeLayout == CapturingMode.MANUAL_S
                                        || appliedModeLayout == CapturingMode.MANUAL_M;
                            }
                        }
                        takeOver = isTakeOver;
                    }
                } else {
                    // A non-MR current mode never takes over into a memory-recall mode; that
                    // branch leaves takeOver false.
                    if (!appliedMode.isMemoryRecall()) {
                        // Bit 0x1 takes over to any non-video applied mode.
                        isTakeOver = (key.getTakeOverFlag() & 0x1) != 0
                                && !isAppliedToModeVideo;
                        // When 0x2 and 0x80 are both set, the result returns at once and needs the
                        // same camera. With mask 0x82 from MANUAL_P on WIDE to MANUAL_S on TELE
                        // this returns false, although 0x2 alone would give true.
                        if (!isTakeOver && (key.getTakeOverFlag() & 0x2) != 0
                                && (key.getTakeOverFlag() & 0x80) != 0) {
                            return !isAppliedToModeVideo && appliedCamId == currentCamId;
                        }
                        if (!isTakeOver && ((key.getTakeOverFlag() & 0x2) != 0)) {
                            isTakeOver = !isAppliedToModeVideo;
                        }
                        // Bit 0x100 reaches only non-video, non-manual applied modes.
                        if (!isTakeOver && ((key.getTakeOverFlag() & 0x100) != 0)) {
                            isTakeOver = !isAppliedToModeVideo && !appliedMode.isManual();
                        }
                        // Bit 0x4 copies only to the same mode on another camera.
                        if (!isTakeOver && ((key.getTakeOverFlag() & 0x4) != 0)) {
                            isTakeOver = appliedMode == currentMode;
                        }
                        if (!isTakeOver && ((key.getTakeOverFlag() & 0x40) != 0)) {
                            isTakeOver = isCurrentModeVideo && isAppliedToModeVideo;
                        }
                        // Bit 0x80 copies only to other modes on the same camera.
                        if (!isTakeOver && ((key.getTakeOverFlag() & 0x80) != 0)) {
                            isTakeOver = appliedCamId == currentCamId;
                        }
                        // Bit 0x200 follows the applied mode's isManualOperationMode.
                        if (!isTakeOver && ((key.getTakeOverFlag() & 0x200) != 0)) {
                            isTakeOver = appliedMode.isManualOperationMode();
                        }
                        if (!isTakeOver && ((key.getTakeOverFlag() & 0x400) != 0)) {
                            isTakeOver = appliedMode.isManual() || appliedMode.isBasicPhoto();
                        }

                        // Manual-only bits: 0x8 reaches any manual mode, 0x10 MANUAL_P or
                        // MANUAL_M, and 0x20 MANUAL_S or MANUAL_M. With mask 0x10 from MANUAL_S,
                        // MANUAL_M receives the value and MANUAL_S on another camera does not.
                        if (!isTakeOver && currentMode.isManual()) {
                            if ((key.getTakeOverFlag() & 0x8) != 0) {
                                isTakeOver = appliedMode.isManual();
                            }
                            if (!isTakeOver && (key.getTakeOverFlag() & 0x10) != 0) {
                                isTakeOver = appliedMode == CapturingMode.MANUAL_P
                                        || appliedMode == CapturingMode.MANUAL_M;
                            }
                            if (!isTakeOver && (key.getTakeOverFlag() & 0x20) != 0) {
                                isTakeOver = appliedMode == CapturingMode.MANUAL_S
                                        || appliedMode == CapturingMode.MANUAL_M;
                            }
                        }
                        takeOver = isTakeOver;
                    }
                }
            } else {
                // A video current mode takes over only to the same mode, and only for bits 0x40 or
                // 0x4; for example VIDEO on WIDE to VIDEO on TELE passes when the facing gate
                // passed.
                if (((key.getTakeOverFlag() & 0x40) != 0
                        || (key.getTakeOverFlag() & 0x4) != 0)
                        && currentMode == appliedMode) {
                    takeOver = true;
                }
            }
        }

        // Verbose trace of each decision with both pairs, for following take-over while debugging.
        if (CamLog.VERBOSE) {
            CamLog.d("key = " + key.getName() + " takeover = " + takeOver + " (" + currentMode
                    + "," + currentCamId
                    + " -> " + appliedMode + "," + appliedCamId + ")");
        }

        return takeOver;
    }

    /**
     * Builds a temporary, unloaded CameraSettings for the current pair only to read its stored
     * fingerprint; when the check passes, common settings get platform-capability defaults.
     * getCurrentPrimaryKey here also waits for the common load.
     */
    private void setDefaultSettingsForFirstLaunch() {
        Pair<CapturingMode, CameraId> currentPk = getCurrentPrimaryKey();
        CameraSettings currentCameraSettings
                = new CameraSettings(currentPk.first, currentPk.second);

        if (currentCameraSettings.getFingerPrint() == "") {
            mCommonSettings.setDefaultByPlatformCapability();
        }
    }

    /**
     * Lets outside code hold the same lock as the maps; it should be taken after this object's
     * monitor, as the synchronized getters do.
     */
    public Object getSettingsMapLock() {
        return mSettingsMapLock;
    }

    /**
     * Raw Callable whose result is always null; the future serves only as a completion signal for
     * getCurrentPrimaryKey.
     */
    private class LoadCommonSettingsTask implements Callable {

        private ExecutorService mService;

        LoadCommonSettingsTask(ExecutorService service) {
            mService = service;
        }

        @Override
        public String call() {
            // Runs on the loading thread, so readers of the primary key must wait on the future
            // rather than read straight after construction.
            mCommonSettings.loadAll();
            // Shut down the loading executor from a separate thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mService.shutdown();
                }
            }).start();
            return null;
        }
    }

    /**
     * Creates and loads settings for every supported pair not yet in the map, then runs the TELE,
     * BACK and slow-motion migrations as fingerprint checks require, then creates the
     * memory-recall origin slots.
     */
    private class LoadCameraSettingsTask implements Callable {

        private ExecutorService mService;

        LoadCameraSettingsTask(ExecutorService service) {
            mService = service;
        }

        @Override
        public String call() {

            // Fingerprint findings gathered during the loop; migrations run only after every pair
            // has been loaded, because they read other pairs' entries.
            boolean backToTeleFirst = false;
            boolean isSlowMotionFirstLaunch = false;
            boolean back2TeleRequired = false;
            boolean back2BackRequired = false;

            // Fallback camera for the TELE and BACK migrations: WIDE if supported, else
            // ULTRA_WIDE, else null.
            CameraId candidate;
            if (PlatformCapability.isCameraSupported(CameraId.WIDE)) {
                candidate = CameraId.WIDE;
            } else if (PlatformCapability.isCameraSupported(CameraId.ULTRA_WIDE)) {
                candidate = CameraId.ULTRA_WIDE;
            } else {
                candidate = null;
            }

            // Unsupported cameras are skipped, so their pairs never get a map entry and reads of
            // them return null.
            for (Pair<CapturingMode, CameraId> primaryKey : AVAILABLE_PRIMARY_KEYS) {

                if (!PlatformCapability.isCameraSupported(primaryKey.second)) {
                    continue;
                }

                // The lock is taken per pair, so foreground get and set calls can run between
                // pairs while loading goes on.
                synchronized (mSettingsMapLock) {
                    if (!mCameraSettingsMap.containsKey(primaryKey)) {
                        CameraSettings newSettings
                                = new CameraSettings(primaryKey.first, primaryKey.second);
                        // Saved settings come from a different build fingerprint
                        if (!back2TeleRequired
                                && newSettings.getFingerPrint() != ""
                                && !newSettings.getFingerPrint().equals(Build.FINGERPRINT)) {
                            // Set once and kept; every migration below requires it together with
                            // its own flag.
                            back2TeleRequired = true;
                        }
                        // Decides whether the TELE migration runs; checked before loadAll, on the
                        // freshly constructed object.
                        if (primaryKey.second == CameraId.TELE
                                && newSettings.getFingerPrint() == "") {
                            backToTeleFirst = true;
                        }
                        // Same check for BACK pairs, deciding whether the BACK migration runs.
                        if (!back2BackRequired
                                && (primaryKey.second == CameraId.BACK)
                                && (newSettings.getFingerPrint() == "")) {
                            back2BackRequired = true;
                        }
                        // Same check for slow-motion pairs on physical camera ids, deciding
                        // whether the MIC migration runs.
                        if (!isSlowMotionFirstLaunch && (primaryKey.first
                                == CapturingMode.SLOW_MOTION) && (primaryKey.second)
                                .isPhysicalCameraId() && newSettings.getFingerPrint() == "") {
                            isSlowMotionFirstLaunch = true;
                        }
                        newSettings.loadAll();

                        // Skipped when changeCameraSetting or prepareCameraSetting already added
                        // the pair, so an entry already handed out is never replaced.
                        mCameraSettingsMap.put(primaryKey, newSettings);
                    }
                }
            }
            // Migrations run outside the map lock; each takes it for itself per pair.
            if (back2TeleRequired && backToTeleFirst) {
                migrateCameraSettingsForTele(candidate);
            }
            if (back2TeleRequired && back2BackRequired) {
                migrateCameraSettingsForBack(candidate);
            }
            if (back2TeleRequired && isSlowMotionFirstLaunch) {
                // Slow motion falls back to the SLOW_MOTION camera id, not to the WIDE or
                // ULTRA_WIDE candidate.
                migrateCameraSettingsForSlowMotion(CameraId.SLOW_MOTION);
            }

            for (MrMode mrMode : AVAILABLE_MEMORYRECALL_ORIGIN_KEYS) {
                // Read through the common-settings get, which takes this object's monitor before
                // the map lock block below, matching the lock order used elsewhere.
                MemoryRecallData memoryRecallData = get(CommonSettings.MEMORY_RECALL_DATA);
                synchronized (mSettingsMapLock) {
                    if (!mMrOriginSettingMap.containsKey(mrMode)) {
                        CameraInfo.CameraId mrCameraId = memoryRecallData.getCameraId(mrMode);
                        CameraSettings newSettings
                                = new CameraSettings(CapturingMode.MR, mrCameraId, mrMode);
                        newSettings.loadAll();
                        // setAll applies the loaded origin values before the slot becomes visible
                        // in the map.
                        newSettings.setAll();
                        mMrOriginSettingMap.put(mrMode, newSettings);
                    }
                }
            }

            // Shut down the loading executor from a separate thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mService.shutdown();
                }
            }).start();
            return null;
        }
    }

    /**
     * Captures the source pair, key and value at set time and copies the value to every other
     * supported pair that shouldTakeOver selects.
     */
    private class TakeOverSettingsTask<T> implements Runnable {

        private final Pair<CapturingMode, CameraId> mCurrentPk;
        private final SettingKey.Key<T> mTargetKey;
        private final T mTargetValue;

        TakeOverSettingsTask(CapturingMode currentMode, CameraId currentCamId,
                             SettingKey.Key<T> targetKey, T targetValue) {
            mCurrentPk = new Pair<CapturingMode, CameraId>(currentMode, currentCamId);
            mTargetKey = targetKey;
            mTargetValue = targetValue;
        }

        @Override
        public void run() {
            // Targets are computed without the lock; each write then takes it separately, so a
            // pair that has no entry at that moment is skipped.
            List<Pair<CapturingMode, CameraId>> applyTargetPairList = getApplyTargetPk();
            for (Pair<CapturingMode, CameraId> currentPk : applyTargetPairList) {
                synchronized (mSettingsMapLock) {
                    if (mCameraSettingsMap.containsKey(currentPk)) {
                        CameraSettings settings = mCameraSettingsMap.get(currentPk);
                        if (settings != null) {
                            if (CamLog.DEBUG) {
                                CamLog.d("Taking over " + mTargetKey.getName() + ":"
                                        + mTargetValue + " to " + currentPk);
                            }
                            // Listeners are passed as null, so only the original set notifies;
                            // take-over writes are silent.
                            settings.set(mTargetKey, mTargetValue, null);
                        }
                    }
                }
            }
        }

        /**
         * A zero mask means no take-over and returns an empty list. Otherwise each supported pair
         * other than the source is tested with the source as current and the candidate as applied.
         */
        private List<Pair<CapturingMode, CameraId>> getApplyTargetPk() {
            List<Pair<CapturingMode, CameraId>> applyTargetPairList
                    = new ArrayList<Pair<CapturingMode, CameraId>>();
            if (mTargetKey.getTakeOverFlag() == 0) {
                return applyTargetPairList;
            }
            for (Pair<CapturingMode, CameraId> primaryKey : AVAILABLE_PRIMARY_KEYS) {

                if (!PlatformCapability.isCameraSupported(primaryKey.second)) {
                    continue;
                }

                if (!mCurrentPk.equals(primaryKey) && shouldTakeOver(mCurrentPk.first,
                        primaryKey.first, mCurrentPk.second, primaryKey.second, mTargetKey)) {
                    applyTargetPairList.add(primaryKey);
                }
            }
            return applyTargetPairList;
        }
    }

}
