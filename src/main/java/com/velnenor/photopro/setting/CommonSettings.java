/*
 * Keeps the camera settings that are shared across capturing modes. Each value is cached in a
 * field and persisted through a CameraProPreferences store, except the quick-launch value, which
 * lives only in a SecureSetting entry. Four static maps bind each Key to anonymous command objects
 * that read the value, write it, list its options and supply its default. The overridden lookup
 * methods hand those commands to the inherited SettingsBase logic. Getters load lazily from
 * preferences and fall back to the default command; setters write only when the value changes and
 * return whether it did. When the overridden set succeeds, listeners are notified on their own
 * Handler threads.
 */
package com.velnenor.photopro.setting;

import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Pair;

import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.configuration.parameters.Accessibility;
import com.velnenor.photopro.configuration.parameters.AelCustom;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.DestinationToSave;
import com.velnenor.photopro.configuration.parameters.DispCustom;
import com.velnenor.photopro.configuration.parameters.DispCustomExtensionData;
import com.velnenor.photopro.configuration.parameters.DisplayFlip;
import com.velnenor.photopro.configuration.parameters.DisplayMode;
import com.velnenor.photopro.configuration.parameters.EnduranceMode;
import com.velnenor.photopro.configuration.parameters.FastCapture;
import com.velnenor.photopro.configuration.parameters.FrontAngle;
import com.velnenor.photopro.configuration.parameters.FunctionCustom;
import com.velnenor.photopro.configuration.parameters.FunctionCustomExtensionData;
import com.velnenor.photopro.configuration.parameters.Geotag;
import com.velnenor.photopro.configuration.parameters.GridLine;
import com.velnenor.photopro.configuration.parameters.HapticFeedback;
import com.velnenor.photopro.configuration.parameters.HorizontalLevelCalibration;
import com.velnenor.photopro.configuration.parameters.IntroductionToFeatures;
import com.velnenor.photopro.configuration.parameters.LastBackVideoSize;
import com.velnenor.photopro.configuration.parameters.LaunchShootingMode;
import com.velnenor.photopro.configuration.parameters.MemoryRecall;
import com.velnenor.photopro.configuration.parameters.MemoryRecallData;
import com.velnenor.photopro.configuration.parameters.ModeDialGuide;
import com.velnenor.photopro.configuration.parameters.OrientationLock;
import com.velnenor.photopro.configuration.parameters.PrivacyPolicy;
import com.velnenor.photopro.configuration.parameters.RemoteButtonCustom;
import com.velnenor.photopro.configuration.parameters.RemoteControl;
import com.velnenor.photopro.configuration.parameters.ResetSettings;
import com.velnenor.photopro.configuration.parameters.ShutterSound;
import com.velnenor.photopro.configuration.parameters.SoftwareLicense;
import com.velnenor.photopro.configuration.parameters.Tips;
import com.velnenor.photopro.configuration.parameters.TransferAndTagging;
import com.velnenor.photopro.configuration.parameters.Tutorial;
import com.velnenor.photopro.configuration.parameters.VolumeKey;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.device.CameraInfo.CameraId;
import com.velnenor.photopro.observer.CameraKeyStatusObserver;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Every typed field below uses null to mean "not loaded yet". Getters test for null before going
 * to the preference store, so clearing a field to null makes the next read fetch from storage
 * again. The constructor is package-private, so instances can only be created from inside this
 * package.
 */
public class CommonSettings extends SettingsBase {

    /**
     * Typed key for the shared settings. The type parameter records the value class, and the get,
     * set and default commands rely on it when they cast results with (T). The constructor is
     * package-private, so only this package can create keys of this kind. Each key passes 0 as the
     * second argument to SettingKey.Key.
     */
    public static final class Key<T> extends SettingKey.Key<T> {
        Key(String name, Class<T> type) {
            super(name, 0, type);
        }
    }

    /**
     * Cached setting version. It stays null both while unread and when storage holds no version,
     * because getSettingVersion treats a stored -1 as absent.
     */
    private Integer mSettingVersionCode;
    /**
     * Cached build fingerprint. If nothing is stored, getFingerPrint falls back to
     * Build.FINGERPRINT, and removeFingerPrint resets this field to null.
     */
    private String mFingerPrint;
    /**
     * Current capturing mode. The default for mCameraId is derived from it, so it has to be
     * resolved before any default camera id is computed.
     */
    private CapturingMode mCapturingMode;
    /**
     * Camera used in ordinary modes. In memory-recall modes, setPrimaryKey stores the requested
     * camera in mCameraIdOnMr and leaves this field at the mode's default camera.
     */
    private CameraInfo.CameraId mCameraId;
    /**
     * Level calibration offset, kept as a boxed Float. Both the getter fallback and the default
     * command give it 0.0F.
     */
    private Float mCalibration;
    /**
     * Pause time persisted under TIME_APP_PAUSED, boxed so that null can mean "not loaded". The
     * getter and the default command both fall back to 0L.
     */
    private Long mAppPauseTime;
    /**
     * Last non-video capturing mode that was used with a back camera. Only setCapturingMode and
     * setPrimaryKey advance it as a side effect, and a front camera never updates it.
     */
    private CapturingMode mLastBackCapturingMode;
    /**
     * Last back camera. It is updated whenever a change leaves mCameraId on a non-front camera.
     */
    private CameraInfo.CameraId mLastBackCameraId;
    /**
     * Memory-recall data. Unlike the enum fields, changes to it are detected with equals rather
     * than with identity.
     */
    private MemoryRecallData mMemoryRecallData;
    /**
     * Camera chosen while a memory-recall capturing mode is active. It is kept apart from
     * mCameraId.
     */
    private CameraInfo.CameraId mCameraIdOnMr;
    private CapturingMode mLastCapturingMode;
    private CameraInfo.CameraId mLastCameraId;

    /**
     * Cached option values, one per persisted option key. Each starts null and is filled by its
     * getter, its setter or setDefault.
     */
    private Geotag mGeotag;
    private GridLine mGridLine;
    private LaunchShootingMode mLaunchShootingMode;
    private DestinationToSave mSaveDestination;
    private ShutterSound mShutterSound;
    private VolumeKey mVolumeKey;
    private AelCustom mAelCustom;
    /**
     * Compared with equals in its setter, so a distinct but equal instance is not written again.
     */
    private FunctionCustomExtensionData mFunctionCustomExtensionData;
    private PrivacyPolicy mPrivacyPolicy;
    private TransferAndTagging mTransferAndTagging;
    private FrontAngle mFrontAngle;
    private ModeDialGuide mModeDialGuide;
    /**
     * Compared by identity in its setter, so an equal but distinct instance still counts as a
     * change and is persisted.
     */
    private DispCustomExtensionData mDispCustomExtensionData;
    private DisplayMode mDisplayMode;
    private RemoteControl mRemoteControl;
    private RemoteButtonCustom mRemoteButtonCustom;
    private HapticFeedback mHapticFeedback;
    private EnduranceMode mEnduranceMode;
    private DisplayFlip mDisplayFlip;
    private OrientationLock mOrientationLock;
    private LastBackVideoSize mLastBackVideoSize;

    private long mAppPauseTimeMillis = Long.MIN_VALUE;
    private boolean mIsFirstTimeLaunch = true;
    /**
     * Store for the quick-launch value, created eagerly. getQuickLaunch and setQuickLaunch read
     * and write it directly on every call, with no cached copy.
     */
    private SecureSetting mSecureSetting = new SecureSetting();

    /**
     * Not registered in the get or set command maps; callers use getSettingVersion and
     * setSettingVersion instead. Its default command returns null.
     */
    public static final Key<Integer> SETTING_VERSION = new Key<Integer>("SETTING_VERSION", Integer.class);

    /**
     * Has no entry in any of the four command maps. It is reached only through getFingerPrint,
     * setFingerPrint and removeFingerPrint.
     */
    public static final Key<String> FINGER_PRINT = new Key<String>("FINGER_PRINT", String.class);

    /**
     * Level calibration offset. It has no options entry, so an options lookup returns null from
     * HashMap.get.
     */
    public static final Key<Float> LEVEL_CALIBRATION_OFFSET = new Key<Float>("LEVEL_CALIBRATION_OFFSET", Float.class);

    /**
     * Current capturing mode. loadAll reads this key from storage eagerly, and the CAMERA_ID
     * default is computed from it.
     */
    public static final Key<CapturingMode> CAPTURING_MODE = new Key<CapturingMode>("CAPTURING_MODE", CapturingMode.class);

    /**
     * Update {@code mLastCapturingMode}.
     */
    public static final Key<CapturingMode> LAST_CAPTURING_MODE = new Key<CapturingMode>("LAST_CAPTURING_MODE", CapturingMode.class);

    /**
     * Camera for ordinary modes, also read eagerly by loadAll. The set command for it also updates
     * LAST_BACK_CAMERA_ID when the new camera is not a front camera.
     */
    public static final Key<CameraId> CAMERA_ID = new Key<CameraId>("CAMERA_ID", CameraId.class);

    /**
     * Update {@code mLastCameraId}.
     */
    public static final Key<CameraId> LAST_CAMERA_ID = new Key<CameraId>("LAST_CAMERA_ID", CameraId.class);

    /**
     * Pause time as a Long. Its set command calls setTimeAppPaused, which compares values with
     * Long.equals.
     */
    public static final Key<Long> TIME_APP_PAUSED = new Key<Long>("TIME_APP_PAUSED", Long.class);

    /**
     * Advanced internally by setCapturingMode and setPrimaryKey as well as through its own set
     * command. Its default comes from CapturingMode.getDefaultValue().
     */
    public static final Key<CapturingMode> LAST_BACK_CAPTURING_MODE = new Key<CapturingMode>("LAST_BACK_CAPTURING_MODE", CapturingMode.class);

    /**
     * Its default is the default camera of whatever LAST_BACK_CAPTURING_MODE currently resolves
     * to.
     */
    public static final Key<CameraId> LAST_BACK_CAMERA_ID = new Key<CameraId>("LAST_BACK_CAMERA_ID", CameraId.class);

    /**
     * Its default is built from fixed arguments (CapturingMode.MANUAL_P and CameraId.WIDE) and
     * does not follow the current state.
     */
    public static final Key<MemoryRecallData> MEMORY_RECALL_DATA = new Key<MemoryRecallData>("MEMORY_RECALL_DATA", MemoryRecallData.class);

    /**
     * Update {@code mCameraIdOnMr}.
     */
    public static final Key<CameraId> CAMERA_ID_ON_MR = new Key<CameraId>("CAMERA_ID_ON_MR", CameraId.class);

    /**
     * Geotag setting; its default is Geotag.OFF.
     */
    public static final Key<Geotag> GEOTAG = new Key<Geotag>("GEOTAG", Geotag.class);

    public static final Key<GridLine> GRID_LINE = new Key<GridLine>("GRID_LINE", GridLine.class);

    /**
     * Has an options list and a default but no field. Its get command always returns null and its
     * set command always returns false, so nothing is stored for it here. FUNCTION_CUSTOM,
     * TUTORIAL, TIPS, ACCESSIBILITY, SOFTWARE_LICENSE, RESET_SETTINGS, MEMORY_RECALL,
     * INTRODUCTION_TO_FEATURES and DISP_CUSTOM follow the same pattern.
     */
    public static final Key<HorizontalLevelCalibration> HORIZONTAL_LEVEL_METER = new Key<HorizontalLevelCalibration>("HORIZONTAL_LEVEL_METER", HorizontalLevelCalibration.class);

    /**
     * Has no field and no preference entry. Its value is read from and written to mSecureSetting
     * on every access.
     */
    public static final Key<FastCapture> QUICK_LAUNCH = new Key<FastCapture>("QUICK_LAUNCH", FastCapture.class);

    /**
     * Its default depends on the product name reported by PlatformCapability, and
     * setDefaultByPlatformCapability applies the same choice.
     */
    public static final Key<LaunchShootingMode> LAUNCH_SHOOTING_MODE = new Key<LaunchShootingMode>("LAUNCH_SHOOTING_MODE", LaunchShootingMode.class);

    public static final Key<DestinationToSave> SAVE_DESTINATION = new Key<DestinationToSave>("SAVE_DESTINATION", DestinationToSave.class);

    /**
     * Its options depend on the current camera, through PlatformCapability.isForceSound.
     */
    public static final Key<ShutterSound> SHUTTER_SOUND = new Key<ShutterSound>("SHUTTER_SOUND", ShutterSound.class);

    public static final Key<VolumeKey> VOLUME_KEY = new Key<VolumeKey>("VOLUME_KEY", VolumeKey.class);

    public static final Key<AelCustom> AEL_CUSTOM = new Key<AelCustom>("AEL_CUSTOM", AelCustom.class);

    public static final Key<FunctionCustom> FUNCTION_CUSTOM = new Key<FunctionCustom>("FUNCTION_CUSTOM", FunctionCustom.class);

    /**
     * Has a real getter and setter, but its options command returns null.
     */
    public static final Key<FunctionCustomExtensionData> FUNCTION_CUSTOM_EXTENSION_DATA = new Key<FunctionCustomExtensionData>("FUNCTION_CUSTOM_EXTENSION_DATA", FunctionCustomExtensionData.class);

    public static final Key<Tutorial> TUTORIAL = new Key<Tutorial>("TUTORIAL", Tutorial.class);

    public static final Key<Tips> TIPS = new Key<Tips>("TIPS", Tips.class);

    public static final Key<Accessibility> ACCESSIBILITY = new Key<Accessibility>("ACCESSIBILITY", Accessibility.class);

    public static final Key<SoftwareLicense> SOFTWARE_LICENSE = new Key<SoftwareLicense>("SOFTWARE_LICENSE", SoftwareLicense.class);

    public static final Key<PrivacyPolicy> PRIVACY_POLICY = new Key<PrivacyPolicy>("PRIVACY_POLICY", PrivacyPolicy.class);

    public static final Key<ResetSettings> RESET_SETTINGS = new Key<ResetSettings>("RESET_SETTINGS", ResetSettings.class);

    public static final Key<MemoryRecall> MEMORY_RECALL = new Key<MemoryRecall>("MEMORY_RECALL", MemoryRecall.class);

    public static final Key<IntroductionToFeatures> INTRODUCTION_TO_FEATURES = new Key<IntroductionToFeatures>("INTRODUCTION_TO_FEATURES", IntroductionToFeatures.class);

    public static final Key<TransferAndTagging> TRANSFER_AND_TAGGING = new Key<TransferAndTagging>("TRANSFER_AND_TAGGING", TransferAndTagging.class);

    public static final Key<FrontAngle> FRONT_ANGLE = new Key<FrontAngle>("FRONT_ANGLE", FrontAngle.class);

    public static final Key<ModeDialGuide> MODE_DIAL_GUIDE = new Key<ModeDialGuide>("MODE_DIAL_GUIDE", ModeDialGuide.class);

    /**
     * Its default is DispCustom.HEADER, while the value itself is not stored through this class.
     */
    public static final Key<DispCustom> DISP_CUSTOM = new Key<DispCustom>("DISP_CUSTOM", DispCustom.class);

    /**
     * Its default comes from DispCustomExtensionData.getDefaultExtensionValue().
     */
    public static final Key<DispCustomExtensionData> DISP_CUSTOM_EXTENSION_DATA = new Key<DispCustomExtensionData>("DISP_CUSTOM_EXTENSION_DATA", DispCustomExtensionData.class);

    public static final Key<DisplayMode> DISPLAY_MODE = new Key<DisplayMode>("DISPLAY_MODE", DisplayMode.class);

    /**
     * Setting it to RemoteControl.OFF also forces ENDURANCE_MODE to OFF inside setRemoteControl.
     */
    public static final Key<RemoteControl> REMOTE_CONTROL = new Key<RemoteControl>("REMOTE_CONTROL", RemoteControl.class);

    public static final Key<RemoteButtonCustom> REMOTE_BUTTON_CUSTOM = new Key<RemoteButtonCustom>("REMOTE_BUTTON_CUSTOM", RemoteButtonCustom.class);

    public static final Key<HapticFeedback> HAPTIC_FEEDBACK = new Key<HapticFeedback>("HAPTIC_FEEDBACK", HapticFeedback.class);

    public static final Key<EnduranceMode> ENDURANCE_MODE = new Key<EnduranceMode>("ENDURANCE_MODE", EnduranceMode.class);

    public static final Key<DisplayFlip> DISP_FLIP = new Key<DisplayFlip>("DISP_FLIP", DisplayFlip.class);

    public static final Key<OrientationLock> ORIENTATION_LOCK = new Key<OrientationLock>("ORIENTATION_LOCK", OrientationLock.class);

    /**
     * Has no options entry, so an options lookup yields null. Its value is still cached, persisted
     * and defaulted.
     */
    public static final Key<LastBackVideoSize> LAST_BACK_VIDEO_SIZE = new Key<LastBackVideoSize>("LAST_BACK_VIDEO_SIZE", LastBackVideoSize.class);

    /**
     * Read commands keyed by raw SettingKey.Key and filled once by the static block below. Each
     * command casts the SettingsBase argument to CommonSettings, so passing any other subclass
     * throws ClassCastException. The unchecked (T) casts are only correct while each key's
     * declared class matches the getter's return type.
     */
    private static final HashMap<SettingKey.Key, GetCommand> sGetCommandMap = new HashMap<SettingKey.Key, GetCommand>();
    static {
        // Delegates to getCapturingMode, which loads from storage or falls back to the default on
        // first use.
        sGetCommandMap.put(CAPTURING_MODE, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getCapturingMode();
            }
        });
        // Delegates to the private getCameraId. This command is the only way code outside this
        // class can read the camera id as a keyed value.
        sGetCommandMap.put(CAMERA_ID, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getCameraId();
            }
        });
        // Reads through the lazy getter. On a fresh install that getter fills the value from
        // CapturingMode.getDefaultValue() through the default command.
        sGetCommandMap.put(LAST_BACK_CAPTURING_MODE, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getLastBackCapturingMode();
            }
        });
        // On the first read, the lazy getter may resolve LAST_BACK_CAPTURING_MODE first, because
        // this key's default is derived from it.
        sGetCommandMap.put(LAST_BACK_CAMERA_ID, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getLastBackCameraId();
            }
        });
        // Returns the cached instance itself, so callers share the object that is held here.
        sGetCommandMap.put(MEMORY_RECALL_DATA, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getMemoryRecallData();
            }
        });
        sGetCommandMap.put(CAMERA_ID_ON_MR, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getCameraIdOnMr();
            }
        });
        // LAST_CAPTURING_MODE and LAST_CAMERA_ID are only read and written through their own
        // commands. No other setter here changes them.
        sGetCommandMap.put(LAST_CAPTURING_MODE, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getLastCapturingMode();
            }
        });
        sGetCommandMap.put(LAST_CAMERA_ID, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getLastCameraId();
            }
        });
        sGetCommandMap.put(GEOTAG, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getGeotag();
            }
        });
        sGetCommandMap.put(GRID_LINE, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getGridLine();
            }
        });
        // Always returns null whatever was requested. A lookup still finds this command, so the
        // key does not look unregistered to the map.
        sGetCommandMap.put(HORIZONTAL_LEVEL_METER, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                // dummy
                return null;
            }
        });
        // Reads the secure setting again on every call instead of using a cache, so a change made
        // outside this class shows up at once.
        sGetCommandMap.put(QUICK_LAUNCH, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getQuickLaunch();
            }
        });
        sGetCommandMap.put(LAUNCH_SHOOTING_MODE, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getLaunchShootingMode();
            }
        });
        sGetCommandMap.put(SAVE_DESTINATION, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getSaveDestination();
            }
        });
        sGetCommandMap.put(SHUTTER_SOUND, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getShutterSound();
            }
        });
        sGetCommandMap.put(VOLUME_KEY, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getVolumeKey();
            }
        });
        sGetCommandMap.put(AEL_CUSTOM, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getAelCustom();
            }
        });
        // Registered so the key resolves, but the value is never read here. The same holds for the
        // other keys whose entries below are marked dummy.
        sGetCommandMap.put(FUNCTION_CUSTOM, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                // dummy
                return null;
            }
        });
        sGetCommandMap.put(FUNCTION_CUSTOM_EXTENSION_DATA, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getFunctionCustomExtensionData();
            }
        });
        sGetCommandMap.put(TUTORIAL, new GetCommand() {
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                // dummy
                return null;
            }
        });
        sGetCommandMap.put(TIPS, new GetCommand() {
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                // dummy
                return null;
            }
        });
        sGetCommandMap.put(ACCESSIBILITY, new GetCommand() {
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                // dummy
                return null;
            }
        });
        sGetCommandMap.put(SOFTWARE_LICENSE, new GetCommand() {
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                // dummy
                return null;
            }
        });
        sGetCommandMap.put(PRIVACY_POLICY, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getPrivacyPolicy();
            }
        });
        sGetCommandMap.put(RESET_SETTINGS, new GetCommand() {
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                // dummy
                return null;
            }
        });
        // Reads through getLevelCalibration, which uses the literal 0.0F as its fallback instead
        // of the default command.
        sGetCommandMap.put(LEVEL_CALIBRATION_OFFSET, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getLevelCalibration();
            }
        });
        // The key is TIME_APP_PAUSED, but the getter it calls is named getAppPauseTime.
        sGetCommandMap.put(TIME_APP_PAUSED, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getAppPauseTime();
            }
        });

        sGetCommandMap.put(MEMORY_RECALL, new GetCommand() {
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                // dummy
                return null;
            }
        });
        sGetCommandMap.put(INTRODUCTION_TO_FEATURES, new GetCommand() {
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                // dummy
                return null;
            }
        });

        // Reads through the lazy getter, which falls back to TransferAndTagging.getDefaultValue().
        sGetCommandMap.put(TRANSFER_AND_TAGGING, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getTransferAndTagging();
            }
        });
        sGetCommandMap.put(FRONT_ANGLE, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getFrontAngle();
            }
        });
        sGetCommandMap.put(MODE_DIAL_GUIDE, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getModeDialGuide();
            }
        });
        sGetCommandMap.put(DISP_CUSTOM, new GetCommand() {
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                // dummy
                return null;
            }
        });
        sGetCommandMap.put(DISP_CUSTOM_EXTENSION_DATA, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getDispCustomExtensionData();
            }
        });
        // DisplayMode, RemoteControl, RemoteButtonCustom, HapticFeedback, EnduranceMode,
        // DisplayFlip and OrientationLock entries all follow the same lazy read-through pattern.
        sGetCommandMap.put(DISPLAY_MODE, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getDisplayMode();
            }
        });
        sGetCommandMap.put(REMOTE_CONTROL, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getRemoteControl();
            }
        });
        sGetCommandMap.put(REMOTE_BUTTON_CUSTOM, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getRemoteButtonCustom();
            }
        });
        sGetCommandMap.put(HAPTIC_FEEDBACK, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getHapticFeedback();
            }
        });
        sGetCommandMap.put(ENDURANCE_MODE, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getEnduranceMode();
            }
        });
        sGetCommandMap.put(DISP_FLIP, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getDispFlip();
            }
        });
        sGetCommandMap.put(ORIENTATION_LOCK, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getOrientationLock();
            }
        });
        // The last read command. LAST_BACK_VIDEO_SIZE is cached and persisted but has no options
        // entry.
        sGetCommandMap.put(LAST_BACK_VIDEO_SIZE, new GetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getLastBackVideoSize();
            }
        });
    }

    /**
     * Write commands. Each returns the setter's "changed" flag. None of them uses the handlers
     * argument; listener notification happens once, in the overridden set, after the command
     * returns true.
     */
    private static final HashMap<SettingKey.Key, SetCommand> sSetCommandMap = new HashMap<SettingKey.Key, SetCommand>();
    static {
        // setCapturingMode may also update LAST_BACK_CAPTURING_MODE, so a single keyed write can
        // persist two values.
        sSetCommandMap.put(CAPTURING_MODE, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setCapturingMode((CapturingMode) newValue);
            }
        });
        // setCameraId may also update LAST_BACK_CAMERA_ID. Only CAMERA_ID is reported to
        // listeners, because set notifies for the requested key alone.
        sSetCommandMap.put(CAMERA_ID, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setCameraId((CameraInfo.CameraId) newValue);
            }
        });
        sSetCommandMap.put(LAST_BACK_CAPTURING_MODE, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setLastBackCapturingMode((CapturingMode) newValue);
            }
        });
        sSetCommandMap.put(LAST_BACK_CAMERA_ID, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setLastBackCameraId((CameraInfo.CameraId) newValue);
            }
        });
        // Goes through setMemoryRecallData, which compares with equals. Writing an equal object
        // returns false and writes nothing.
        sSetCommandMap.put(MEMORY_RECALL_DATA, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setMemoryRecallData((MemoryRecallData) newValue);
            }
        });
        sSetCommandMap.put(CAMERA_ID_ON_MR, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setCameraIdOnMr((CameraInfo.CameraId) newValue);
            }
        });
        sSetCommandMap.put(LAST_CAPTURING_MODE, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setLastCapturingMode((CapturingMode) newValue);
            }
        });
        sSetCommandMap.put(LAST_CAMERA_ID, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setLastCameraId((CameraInfo.CameraId) newValue);
            }
        });
        sSetCommandMap.put(GEOTAG, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setGeotag((Geotag) newValue);
            }
        });
        sSetCommandMap.put(GRID_LINE, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setGridLine((GridLine) newValue);
            }
        });
        // Always returns false, so a write through this key never reports a change.
        sSetCommandMap.put(HORIZONTAL_LEVEL_METER, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue, Map<CameraProSettingChangedListener, Handler> mHandlers) {
                // dummy
                return false;
            }
        });
        // Writes to the secure setting. It returns false without writing when
        // CameraKeyStatusObserver reports that another app has disabled the camera key.
        sSetCommandMap.put(QUICK_LAUNCH, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setQuickLaunch((FastCapture) newValue);
            }
        });
        sSetCommandMap.put(LAUNCH_SHOOTING_MODE, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setLaunchShootingMode((LaunchShootingMode) newValue);
            }
        });
        sSetCommandMap.put(SAVE_DESTINATION, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setSaveDestination((DestinationToSave) newValue);
            }
        });
        sSetCommandMap.put(SHUTTER_SOUND, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setShutterSound((ShutterSound) newValue);
            }
        });
        sSetCommandMap.put(VOLUME_KEY, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setVolumeKey((VolumeKey) newValue);
            }
        });
        sSetCommandMap.put(AEL_CUSTOM, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setAelCustom((AelCustom) newValue);
            }
        });
        sSetCommandMap.put(FUNCTION_CUSTOM, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                // dummy
                return false;
            }
        });
        // Compared with equals, so an equal extension-data object is treated as unchanged.
        sSetCommandMap.put(FUNCTION_CUSTOM_EXTENSION_DATA, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings)
                        .setFunctionCustomExtensionData((FunctionCustomExtensionData) newValue);
            }
        });
        sSetCommandMap.put(TUTORIAL, new SetCommand() {
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                // dummy
                return false;
            }
        });
        sSetCommandMap.put(TIPS, new SetCommand() {
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                // dummy
                return false;
            }
        });
        sSetCommandMap.put(ACCESSIBILITY, new SetCommand() {
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                // dummy
                return false;
            }
        });
        sSetCommandMap.put(SOFTWARE_LICENSE, new SetCommand() {
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                // dummy
                return false;
            }
        });
        sSetCommandMap.put(PRIVACY_POLICY, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setPrivacyPolicy((PrivacyPolicy) newValue);
            }
        });
        sSetCommandMap.put(RESET_SETTINGS, new SetCommand() {
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                // dummy
                return false;
            }
        });
        // Float.equals decides whether anything changed. For example, a cached 0.0F and a new
        // Float 0.0F leave storage untouched and return false.
        sSetCommandMap.put(LEVEL_CALIBRATION_OFFSET, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setLevelCalibration((Float) newValue);
            }
        });
        // Routes the keyed write to setTimeAppPaused.
        sSetCommandMap.put(TIME_APP_PAUSED, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setTimeAppPaused((Long) newValue);
            }
        });
        sSetCommandMap.put(MEMORY_RECALL, new SetCommand() {
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                // dummy
                return false;
            }
        });
        sSetCommandMap.put(INTRODUCTION_TO_FEATURES, new SetCommand() {
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                // dummy
                return false;
            }
        });
        sSetCommandMap.put(TRANSFER_AND_TAGGING, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setTransferAndTagging((TransferAndTagging) newValue);
            }
        });
        sSetCommandMap.put(FRONT_ANGLE, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setFrontAngle((FrontAngle) newValue);
            }
        });
        sSetCommandMap.put(MODE_DIAL_GUIDE, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setModeDialGuide((ModeDialGuide) newValue);
            }
        });
        sSetCommandMap.put(DISP_CUSTOM, new SetCommand() {
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                // dummy
                return false;
            }
        });
        sSetCommandMap.put(DISP_CUSTOM_EXTENSION_DATA, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings)
                        .setDispCustomExtensionData((DispCustomExtensionData) newValue);
            }
        });
        sSetCommandMap.put(DISPLAY_MODE, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setDisplayMode((DisplayMode) newValue);
            }
        });
        // A change to OFF also sets EnduranceMode OFF directly. That second change is persisted
        // but is not reported to listeners.
        sSetCommandMap.put(REMOTE_CONTROL, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setRemoteControl((RemoteControl) newValue);
            }
        });
        sSetCommandMap.put(REMOTE_BUTTON_CUSTOM, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings)
                        .setRemoteButtonCustom((RemoteButtonCustom) newValue);
            }
        });
        sSetCommandMap.put(HAPTIC_FEEDBACK, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setHapticFeedback((HapticFeedback) newValue);
            }
        });
        sSetCommandMap.put(ENDURANCE_MODE, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setEnduranceMode((EnduranceMode) newValue);
            }
        });
        sSetCommandMap.put(DISP_FLIP, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setDispFlip((DisplayFlip) newValue);
            }
        });
        sSetCommandMap.put(ORIENTATION_LOCK, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setOrientationLock((OrientationLock) newValue);
            }
        });
        sSetCommandMap.put(LAST_BACK_VIDEO_SIZE, new SetCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T newValue,
                    Map<CameraProSettingChangedListener, Handler> handlers) {
                return ((CommonSettings) settings).setLastBackVideoSize((LastBackVideoSize) newValue);
            }
        });
    }

    /**
     * Options commands. Most return an enum's values(), which is a fresh array on each call, so
     * callers may modify it. Keys with no entry here, such as LAST_CAMERA_ID or
     * LEVEL_CALIBRATION_OFFSET, make the lookup return null.
     */
    private static final HashMap<SettingKey.Key, GetOptionsCommand> sGetOptionsCommandMap = new HashMap<SettingKey.Key, GetOptionsCommand>();
    static {
        sGetOptionsCommandMap.put(CAPTURING_MODE, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) CapturingMode.values();
            }
        });
        sGetOptionsCommandMap.put(CAMERA_ID, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) CameraId.values();
            }
        });
        sGetOptionsCommandMap.put(GEOTAG, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) Geotag.values();
            }
        });
        sGetOptionsCommandMap.put(GRID_LINE, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) GridLine.values();
            }
        });
        sGetOptionsCommandMap.put(HORIZONTAL_LEVEL_METER, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) HorizontalLevelCalibration.values();
            }
        });
        sGetOptionsCommandMap.put(QUICK_LAUNCH, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) FastCapture.values();
            }
        });
        sGetOptionsCommandMap.put(LAUNCH_SHOOTING_MODE, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) LaunchShootingMode.values();
            }
        });
        // Comes from DestinationToSave.getOptions() rather than values(), so the list can be
        // narrower than the full enum.
        sGetOptionsCommandMap.put(SAVE_DESTINATION, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) DestinationToSave.getOptions();
            }
        });
        // Reads the mCameraId field directly instead of going through getCameraId. The options
        // therefore reflect whatever camera id is cached at that moment.
        sGetOptionsCommandMap.put(SHUTTER_SOUND, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                boolean forceSound = PlatformCapability
                        .isForceSound(((CommonSettings) settings).mCameraId);
                return (T[]) ShutterSound.getOptions(forceSound);
            }
        });
        sGetOptionsCommandMap.put(VOLUME_KEY, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) VolumeKey.values();
            }
        });
        sGetOptionsCommandMap.put(AEL_CUSTOM, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) AelCustom.getOptions();
            }
        });
        sGetOptionsCommandMap.put(FUNCTION_CUSTOM, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) FunctionCustom.getOptions();
            }
        });
        // Explicitly maps to a command that returns null. Callers see the same null result as for
        // a key with no entry at all.
        sGetOptionsCommandMap.put(FUNCTION_CUSTOM_EXTENSION_DATA, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                // dummy data not for options
                return null;
            }
        });
        sGetOptionsCommandMap.put(TUTORIAL, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) Tutorial.values();
            }
        });
        sGetOptionsCommandMap.put(TIPS, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) Tips.values();
            }
        });
        sGetOptionsCommandMap.put(ACCESSIBILITY, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                // Accessibility, DispCustom, SoftwareLicense and PrivacyPolicy supply options
                // through getOptions() rather than values().
                return (T[]) Accessibility.getOptions();
            }
        });

        sGetOptionsCommandMap.put(DISP_CUSTOM, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) DispCustom.getOptions();
            }
        });
        sGetOptionsCommandMap.put(SOFTWARE_LICENSE, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) SoftwareLicense.getOptions();
            }
        });
        sGetOptionsCommandMap.put(PRIVACY_POLICY, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) PrivacyPolicy.getOptions();
            }
        });
        sGetOptionsCommandMap.put(RESET_SETTINGS, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) ResetSettings.values();
            }
        });

        // Returns every MemoryRecall constant, although this class never stores a MemoryRecall
        // value.
        sGetOptionsCommandMap.put(MEMORY_RECALL, new GetOptionsCommand() {
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) MemoryRecall.values();
            }
        });
        sGetOptionsCommandMap.put(INTRODUCTION_TO_FEATURES, new GetOptionsCommand() {
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) IntroductionToFeatures.values();
            }
        });
        sGetOptionsCommandMap.put(TRANSFER_AND_TAGGING, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) TransferAndTagging.values();
            }
        });
        sGetOptionsCommandMap.put(FRONT_ANGLE, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) FrontAngle.values();
            }
        });
        sGetOptionsCommandMap.put(MODE_DIAL_GUIDE, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) ModeDialGuide.values();
            }
        });
        sGetOptionsCommandMap.put(DISPLAY_MODE, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) DisplayMode.values();
            }
        });
        sGetOptionsCommandMap.put(REMOTE_CONTROL, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) RemoteControl.values();
            }
        });
        sGetOptionsCommandMap.put(REMOTE_BUTTON_CUSTOM, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) RemoteButtonCustom.values();
            }
        });
        sGetOptionsCommandMap.put(HAPTIC_FEEDBACK, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) HapticFeedback.values();
            }
        });
        sGetOptionsCommandMap.put(ENDURANCE_MODE, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) EnduranceMode.values();
            }
        });
        sGetOptionsCommandMap.put(DISP_FLIP, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) DisplayFlip.values();
            }
        });
        sGetOptionsCommandMap.put(ORIENTATION_LOCK, new GetOptionsCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) OrientationLock.values();
            }
        });
    }

    /**
     * Default commands are evaluated each time a default is needed, not once. Defaults that read
     * current state can therefore give different answers over time.
     */
    private static final HashMap<SettingKey.Key, GetDefaultCommand> sGetDefaultCommandMap =
            new HashMap<SettingKey.Key, GetDefaultCommand>();
    static {
        // Returns null. getSettingVersion does not consult it; it uses its own -1 sentinel
        // instead.
        sGetDefaultCommandMap.put(SETTING_VERSION, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                // dummy
                return null;
            }
        });

        sGetDefaultCommandMap.put(CAPTURING_MODE, new GetDefaultCommand() {
            @SuppressWarnings("unchecked")
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) CapturingMode.getDefaultValue();
            }
        });

        // Derived from the current capturing mode. If that mode is not loaded yet,
        // getCapturingMode loads it first, so the camera default always matches the mode in
        // effect.
        sGetDefaultCommandMap.put(CAMERA_ID, new GetDefaultCommand() {
            @SuppressWarnings("unchecked")
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getCapturingMode().getDefaultCameraId();
            }
        });

        // Same source as the CAPTURING_MODE default, so on a fresh install both resolve to
        // CapturingMode.getDefaultValue().
        sGetDefaultCommandMap.put(LAST_BACK_CAPTURING_MODE, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) CapturingMode.getDefaultValue();
            }
        });
        // Goes through getLastBackCapturingMode and uses that mode's default camera. A fresh
        // install resolves both defaults together.
        sGetDefaultCommandMap.put(LAST_BACK_CAMERA_ID, new GetDefaultCommand() {
            @SuppressWarnings("unchecked")
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getLastBackCapturingMode().getDefaultCameraId();
            }
        });

        // Fixed defaults, independent of the current mode or camera.
        sGetDefaultCommandMap.put(MEMORY_RECALL_DATA, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) MemoryRecallData.getDefault(CapturingMode.MANUAL_P, CameraId.WIDE);
            }
        });
        // Defaults to CameraId.WIDE, matching the camera passed in the MEMORY_RECALL_DATA default.
        sGetDefaultCommandMap.put(CAMERA_ID_ON_MR, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) CameraId.WIDE;
            }
        });

        sGetDefaultCommandMap.put(LAST_CAPTURING_MODE, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) CapturingMode.getDefaultValue();
            }
        });
        // Depends on the LAST_CAPTURING_MODE getter, which itself falls back to
        // CapturingMode.getDefaultValue().
        sGetDefaultCommandMap.put(LAST_CAMERA_ID, new GetDefaultCommand() {
            @SuppressWarnings("unchecked")
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CommonSettings) settings).getLastCapturingMode().getDefaultCameraId();
            }
        });
        sGetDefaultCommandMap.put(GEOTAG, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) Geotag.OFF;
            }
        });
        sGetDefaultCommandMap.put(GRID_LINE, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) GridLine.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(HORIZONTAL_LEVEL_METER, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) HorizontalLevelCalibration.DUMMY_OFF;
            }
        });
        sGetDefaultCommandMap.put(QUICK_LAUNCH, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) FastCapture.getDefault();
            }
        });
        // One particular product name reported by PlatformCapability gets LAST_USED; every other
        // product gets LaunchShootingMode.getDefault().
        sGetDefaultCommandMap.put(LAUNCH_SHOOTING_MODE, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                String productName = PlatformCapability.getProductName();
                if ("PDX-217".equals(productName)) {
                    return (T) LaunchShootingMode.LAST_USED;
                }
                return (T) LaunchShootingMode.getDefault();
            }
        });
        sGetDefaultCommandMap.put(SAVE_DESTINATION, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                // A constant default, unlike the options, which come from
                // DestinationToSave.getOptions().
                return (T) DestinationToSave.EMMC;
            }
        });
        sGetDefaultCommandMap.put(SHUTTER_SOUND, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                // Defaults to ShutterSound.ALL regardless of the forced-sound check that limits
                // the options list.
                return (T) ShutterSound.ALL;
            }
        });
        sGetDefaultCommandMap.put(VOLUME_KEY, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) VolumeKey.getDefault();
            }
        });
        sGetDefaultCommandMap.put(AEL_CUSTOM, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) AelCustom.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(FUNCTION_CUSTOM, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) FunctionCustom.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(FUNCTION_CUSTOM_EXTENSION_DATA, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) FunctionCustomExtensionData.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(TUTORIAL, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) Tutorial.DUMMY_OFF;
            }
        });
        sGetDefaultCommandMap.put(TIPS, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) Tips.DUMMY_OFF;
            }
        });
        sGetDefaultCommandMap.put(ACCESSIBILITY, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) Accessibility.DUMMY_OFF;
            }
        });
        sGetDefaultCommandMap.put(SOFTWARE_LICENSE, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) SoftwareLicense.DUMMY_OFF;
            }
        });
        sGetDefaultCommandMap.put(PRIVACY_POLICY, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) PrivacyPolicy.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(RESET_SETTINGS, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ResetSettings.DUMMY_OFF;
            }
        });
        // Matches the 0.0F literal used as the fallback in getLevelCalibration.
        sGetDefaultCommandMap.put(LEVEL_CALIBRATION_OFFSET, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) Float.valueOf(0.0F);
            }
        });
        // Matches the 0L literal used as the fallback in getAppPauseTime.
        sGetDefaultCommandMap.put(TIME_APP_PAUSED, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) Long.valueOf(0L);
            }
        });

        sGetDefaultCommandMap.put(MEMORY_RECALL, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) MemoryRecall.DUMMY_OFF;
            }
        });
        sGetDefaultCommandMap.put(INTRODUCTION_TO_FEATURES, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) IntroductionToFeatures.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(TRANSFER_AND_TAGGING, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) TransferAndTagging.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(FRONT_ANGLE, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) FrontAngle.DEFAULT;
            }
        });
        sGetDefaultCommandMap.put(MODE_DIAL_GUIDE, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ModeDialGuide.getDefaultValue();
            }
        });
        // A constant default, while the DISP_CUSTOM_EXTENSION_DATA default comes from its own
        // factory method.
        sGetDefaultCommandMap.put(DISP_CUSTOM, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) DispCustom.HEADER;
            }
        });
        sGetDefaultCommandMap.put(DISP_CUSTOM_EXTENSION_DATA, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) DispCustomExtensionData.getDefaultExtensionValue();
            }
        });
        sGetDefaultCommandMap.put(DISPLAY_MODE, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) DisplayMode.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(REMOTE_CONTROL, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) RemoteControl.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(REMOTE_BUTTON_CUSTOM, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) RemoteButtonCustom.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(HAPTIC_FEEDBACK, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) HapticFeedback.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(ENDURANCE_MODE, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) EnduranceMode.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(DISP_FLIP, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) DisplayFlip.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(ORIENTATION_LOCK, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                // ORIENTATION_LOCK is one of the few defaults given as a constant rather than
                // through a getDefaultValue method.
                return (T) OrientationLock.LOCK_OFF;
            }
        });
        sGetDefaultCommandMap.put(LAST_BACK_VIDEO_SIZE, new GetDefaultCommand() {
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) LastBackVideoSize.getDefaultValue();
            }
        });
    }

    CommonSettings() {
        super();
        // Every value of this class reads and writes through this one CameraProPreferences
        // instance. It is built from the application context and the shared common-preferences
        // name.
        mPreferences = new CameraProPreferences(PhotoProApplication.getContext(),
                CameraProPreferences.getCommonPreferencesName(), true);
    }

    @Override
    <T> GetCommand getGetCommand(SettingKey.Key<T> key) {
        // HashMap.get returns null for keys that were never registered, such as SETTING_VERSION,
        // so the caller must handle a null command.
        return sGetCommandMap.get(key);
    }

    @Override
    <T> SetCommand getSetCommand(SettingKey.Key<T> key) {
        return sSetCommandMap.get(key);
    }

    @Override
    <T> GetOptionsCommand getGetOptionsCommand(SettingKey.Key<T> key) {
        // Returns null both for unregistered keys and for FUNCTION_CUSTOM_EXTENSION_DATA, whose
        // command itself returns null.
        return sGetOptionsCommandMap.get(key);
    }

    @Override
    <T> GetDefaultCommand getDefaultCommand(SettingKey.Key<T> key) {
        // FINGER_PRINT is the only key declared here without a default command.
        return sGetDefaultCommandMap.get(key);
    }

    @Override
    <T> boolean set(SettingKey.Key<T> key, T newValue, Map<CameraProSettingChangedListener, Handler> handlers) {
        // The base implementation does the write. Listeners hear about it only when it returns
        // true, so a write that changes nothing produces no notification.
        boolean result = super.set(key, newValue, handlers);
        if (result) {
            onSettingChanged(key, newValue, handlers);
        }
        return result;
    }

    void apply() {
        // Hands pending preference writes to the preference object's apply. Setters call
        // mPreferences.set and do not apply on their own.
        mPreferences.apply();
    }

    /**
     * Bulk-reads stored preferences but fills only the capturing mode and the camera id. Every
     * other field stays as it was and loads later through its getter.
     */
    void loadAll() {
        long start = 0;
        long end = 0;
        // start and end are only measured in debug builds. Otherwise they stay 0 and nothing is
        // logged.
        if (CamLog.DEBUG) {
            CamLog.d("E");
            start = SystemClock.uptimeMillis();
        }
        // Gets the whole key-to-value map at once, so the two needed keys cost a single read.
        Map<String, ?> map = mPreferences.getAll();
        for (Entry<String, ?> entry : map.entrySet()) {
            // Null entries are skipped, so those fields stay null and later fall back to their
            // defaults.
            if (entry.getValue() == null) {
                continue;
            }
            if (CAPTURING_MODE.getName().equals(entry.getKey())) {
                // The stored value must be the enum constant's name. An unknown name makes
                // Enum.valueOf throw IllegalArgumentException, and a non-String value fails the
                // cast.
                mCapturingMode = Enum.valueOf(CapturingMode.class, (String) entry.getValue());
            } else if (CAMERA_ID.getName().equals(entry.getKey())) {
                mCameraId = Enum.valueOf(CameraId.class, (String) entry.getValue());
            }
        }
        if (CamLog.DEBUG) {
            end = SystemClock.uptimeMillis();
            long elapsedTime = end - start;
            CamLog.d("X: elapsed time " + elapsedTime + " ms");
        }
    }

    /**
     * Sets default value to keys which have not been defined in persistent storage.
     *
     * @param forceUpdate
     *            If true, update all keys forcibly. Otherwise checks whether each value has been
     *            defined or not
     */
    void setDefault(boolean forceUpdate) {
        // Each check looks at the cached field, not at storage. With forceUpdate false, any field
        // still null in memory gets its default written, even if storage holds a value that has
        // not been read yet.
        if (forceUpdate || mCapturingMode == null) {
            mCapturingMode = getDefaultValue(CAPTURING_MODE);
            mPreferences.set(CAPTURING_MODE, mCapturingMode);
        }
        // Must run after the capturing-mode step, because the CAMERA_ID default is computed from
        // getCapturingMode().
        if (forceUpdate || mCameraId == null) {
            mCameraId = getDefaultValue(CAMERA_ID);
            mPreferences.set(CAMERA_ID, mCameraId);
        }
        // The memory-recall camera and data are reset together, so after a forced update they
        // agree with each other.
        if (forceUpdate || mMemoryRecallData == null) {
            mMemoryRecallData = getDefaultValue(MEMORY_RECALL_DATA);
            mPreferences.set(MEMORY_RECALL_DATA, mMemoryRecallData);
        }
        if (forceUpdate || mCameraIdOnMr == null) {
            mCameraIdOnMr = getDefaultValue(CAMERA_ID_ON_MR);
            mPreferences.set(CAMERA_ID_ON_MR, mCameraIdOnMr);
        }
        if (forceUpdate || mGeotag == null) {
            mGeotag = getDefaultValue(GEOTAG);
            mPreferences.set(GEOTAG, mGeotag);
        }
        if (forceUpdate || mGridLine == null) {
            mGridLine = getDefaultValue(GRID_LINE);
            mPreferences.set(GRID_LINE, mGridLine);
        }
        // Quick launch has no cached field, so it is written only on a forced update. The write
        // goes through setQuickLaunch and is skipped if another app has disabled the camera key.
        if (forceUpdate) {
            // Save QuickLaunch using only SecureSetting.
            setQuickLaunch(getDefaultValue(QUICK_LAUNCH));
        }
        if (forceUpdate || mLaunchShootingMode == null) {
            mLaunchShootingMode = getDefaultValue(LAUNCH_SHOOTING_MODE);
            mPreferences.set(LAUNCH_SHOOTING_MODE, mLaunchShootingMode);
        }
        if (forceUpdate || mSaveDestination == null) {
            mSaveDestination = getDefaultValue(SAVE_DESTINATION);
            mPreferences.set(SAVE_DESTINATION, mSaveDestination);
        }
        if (forceUpdate || mShutterSound == null) {
            mShutterSound = getDefaultValue(SHUTTER_SOUND);
            mPreferences.set(SHUTTER_SOUND, mShutterSound);
        }
        if (forceUpdate || mVolumeKey == null) {
            mVolumeKey = getDefaultValue(VOLUME_KEY);
            mPreferences.set(VOLUME_KEY, mVolumeKey);
        }
        if (forceUpdate || mAelCustom == null) {
            mAelCustom = getDefaultValue(AEL_CUSTOM);
            mPreferences.set(AEL_CUSTOM, mAelCustom);
        }
        if (forceUpdate || mFunctionCustomExtensionData == null) {
            mFunctionCustomExtensionData = getDefaultValue(FUNCTION_CUSTOM_EXTENSION_DATA);
            mPreferences.set(FUNCTION_CUSTOM_EXTENSION_DATA, mFunctionCustomExtensionData);
        }
        if (forceUpdate || mPrivacyPolicy == null) {
            mPrivacyPolicy = getDefaultValue(PRIVACY_POLICY);
            mPreferences.set(PRIVACY_POLICY, mPrivacyPolicy);
        }
        // Calibration and pause time are reset to 0.0F and 0L on a forced update.
        if (forceUpdate || mCalibration == null) {
            mCalibration = getDefaultValue(LEVEL_CALIBRATION_OFFSET);
            mPreferences.set(LEVEL_CALIBRATION_OFFSET, mCalibration);
        }
        if (forceUpdate || mAppPauseTime == null) {
            mAppPauseTime = getDefaultValue(TIME_APP_PAUSED);
            mPreferences.set(TIME_APP_PAUSED, mAppPauseTime);
        }
        if (forceUpdate || mTransferAndTagging == null) {
            mTransferAndTagging = getDefaultValue(TRANSFER_AND_TAGGING);
            mPreferences.set(TRANSFER_AND_TAGGING, mTransferAndTagging);
        }
        if (forceUpdate || mFrontAngle == null) {
            mFrontAngle = getDefaultValue(FRONT_ANGLE);
            mPreferences.set(FRONT_ANGLE, mFrontAngle);
        }
        if (forceUpdate || mModeDialGuide == null) {
            mModeDialGuide = getDefaultValue(MODE_DIAL_GUIDE);
            mPreferences.set(MODE_DIAL_GUIDE, mModeDialGuide);
        }
        if (forceUpdate || mDispCustomExtensionData == null) {
            mDispCustomExtensionData = getDefaultValue(DISP_CUSTOM_EXTENSION_DATA);
            mPreferences.set(DISP_CUSTOM_EXTENSION_DATA, mDispCustomExtensionData);
        }
        if (forceUpdate || mDisplayMode == null) {
            mDisplayMode = getDefaultValue(DISPLAY_MODE);
            mPreferences.set(DISPLAY_MODE, mDisplayMode);
        }
        if (forceUpdate || mRemoteControl == null) {
            mRemoteControl = getDefaultValue(REMOTE_CONTROL);
            mPreferences.set(REMOTE_CONTROL, mRemoteControl);
        }
        if (forceUpdate || mRemoteButtonCustom == null) {
            mRemoteButtonCustom = getDefaultValue(REMOTE_BUTTON_CUSTOM);
            mPreferences.set(REMOTE_BUTTON_CUSTOM, mRemoteButtonCustom);
        }
        if (forceUpdate || mHapticFeedback == null) {
            mHapticFeedback = getDefaultValue(HAPTIC_FEEDBACK);
            mPreferences.set(HAPTIC_FEEDBACK, mHapticFeedback);
        }
        if (forceUpdate || mEnduranceMode == null) {
            mEnduranceMode = getDefaultValue(ENDURANCE_MODE);
            mPreferences.set(ENDURANCE_MODE, mEnduranceMode);
        }
        if (forceUpdate || mDisplayFlip == null) {
            mDisplayFlip = getDefaultValue(DISP_FLIP);
            mPreferences.set(DISP_FLIP, mDisplayFlip);
        }
        if (forceUpdate || mOrientationLock == null) {
            mOrientationLock = getDefaultValue(ORIENTATION_LOCK);
            mPreferences.set(ORIENTATION_LOCK, mOrientationLock);
        }
        // Last-back capturing mode and camera, last capturing mode and camera are not reset here.
        // They keep their stored values until written or defaulted lazily.
        if (forceUpdate || mLastBackVideoSize == null) {
            mLastBackVideoSize = getDefaultValue(LAST_BACK_VIDEO_SIZE);
            mPreferences.set(LAST_BACK_VIDEO_SIZE, mLastBackVideoSize);
        }
    }

    /**
     * Returns the mode and camera pair. Any missing field is loaded from storage, with the default
     * as fallback.
     */
    Pair<CapturingMode, CameraId> getPrimaryKey() {
        // Resolved before the camera, because the camera's default depends on the capturing mode.
        if (mCapturingMode == null) {
            mCapturingMode = mPreferences.get(CAPTURING_MODE, getDefaultValue(CAPTURING_MODE));
        }
        if (mCameraId == null) {
            mCameraId = mPreferences.get(CAMERA_ID, getDefaultValue(CAMERA_ID));
        }
        return new Pair<CapturingMode, CameraId>(mCapturingMode, mCameraId);
    }

    /**
     * Stores a new mode and camera pair. Unlike set, this neither reports a changed flag nor
     * notifies listeners.
     */
    void setPrimaryKey(Pair<CapturingMode, CameraId> key) {
        final CapturingMode oldCapturingMode = mCapturingMode;
        mCapturingMode = key.first;
        // The mode is written unconditionally, even when it equals the current one.
        mPreferences.set(CAPTURING_MODE, mCapturingMode);
        // In a memory-recall mode, the requested camera goes to mCameraIdOnMr and the ordinary
        // camera id is left alone, except in the case below.
        if (mCapturingMode.isMemoryRecall()) {
            // Coming from a basic-layout mode, the ordinary camera is reset to the new mode's
            // default. For example, leaving a basic-layout mode for memory recall with key.second
            // as the front camera stores that front camera as mCameraIdOnMr, while mCameraId
            // becomes the memory-recall mode's default camera.
            if (oldCapturingMode.isBasicLayoutMode()) {
                mCameraId = mCapturingMode.getDefaultCameraId();
                mPreferences.set(CAMERA_ID, mCameraId);
            }
            mCameraIdOnMr = key.second;
            mPreferences.set(CAMERA_ID_ON_MR, mCameraIdOnMr);
        } else {
            // Outside memory recall, the requested camera becomes the ordinary camera and is
            // always written.
            mCameraId = key.second;
            mPreferences.set(CAMERA_ID, mCameraId);
        }
        // The last-back bookkeeping uses mCameraId, not mCameraIdOnMr. In memory recall it
        // therefore tracks the ordinary camera.
        if (!mCameraId.isFront()) {
            // Video modes never become the last back capturing mode, but the back camera is still
            // recorded.
            if (!mCapturingMode.isVideo()) {
                setLastBackCapturingMode(mCapturingMode);
            }
            setLastBackCameraId(mCameraId);
        }
    }

    /**
     * Builds the pair through the lazy getters. On a fresh install both halves come from defaults,
     * with the camera derived from the mode.
     */
    Pair<CapturingMode, CameraId> getLastBackPrimaryKey() {
        return new Pair<CapturingMode, CameraId>(getLastBackCapturingMode(),
                getLastBackCameraId());
    }

    /**
     * Returns null when no version has been stored. A later call then reads storage again, because
     * nothing is cached.
     */
    Integer getSettingVersion() {
        if (mSettingVersionCode == null) {
            // -1 is used as the "absent" marker. A stored -1 is therefore treated as missing and
            // left uncached.
            Integer value = mPreferences.get(SETTING_VERSION, -1);
            if (value != null && value != -1) {
                mSettingVersionCode = value;
            }
        }
        return mSettingVersionCode;
    }

    /**
     * Writes only on a real change. Once a version is cached, the argument is unboxed with
     * intValue, so it must not be null.
     */
    void setSettingVersion(Integer settingVersionCode) {
        if (mSettingVersionCode == null
                || mSettingVersionCode.intValue() != settingVersionCode.intValue()) {
            mSettingVersionCode = settingVersionCode;
            mPreferences.set(SETTING_VERSION, mSettingVersionCode);
        }
    }

    String getFingerPrint() {
        if (mFingerPrint == null) {
            // With nothing stored, the current Build.FINGERPRINT is cached but not written back. A
            // later setFingerPrint with the same string will still skip the write.
            mFingerPrint = mPreferences.get(FINGER_PRINT, Build.FINGERPRINT);
        }
        return mFingerPrint;
    }

    void setFingerPrint(String fingerPrint) {
        // Compares with equals, so storing an identical fingerprint string does nothing.
        if (mFingerPrint == null || !mFingerPrint.equals(fingerPrint)) {
            mFingerPrint = fingerPrint;
            mPreferences.set(FINGER_PRINT, mFingerPrint);
        }
    }

    void removeFingerPrint() {
        // Clears the cache and the stored entry together, so the next getFingerPrint falls back to
        // Build.FINGERPRINT.
        mFingerPrint = null;
        mPreferences.remove(FINGER_PRINT);
    }

    Float getLevelCalibration() {
        if (mCalibration == null) {
            // Uses the literal 0.0F as its fallback instead of the default command; the two values
            // agree.
            mCalibration = mPreferences.get(LEVEL_CALIBRATION_OFFSET, 0.0F);
        }
        return mCalibration;
    }

    boolean setLevelCalibration(Float calibration) {
        boolean result = false;

        // Float.equals treats NaN as equal to NaN but 0.0F and -0.0F as different. Switching
        // between the two signed zeros therefore counts as a change.
        if (mCalibration == null || !mCalibration.equals(calibration)) {
            mCalibration = calibration;
            mPreferences.set(LEVEL_CALIBRATION_OFFSET, calibration);
            result = true;
        }

        return result;
    }

    Long getAppPauseTime() {
        if (mAppPauseTime == null) {
            // Uses the literal 0L as its fallback, consistent with the TIME_APP_PAUSED default
            // command.
            mAppPauseTime = mPreferences.get(TIME_APP_PAUSED, 0L);
        }
        return mAppPauseTime;
    }

    boolean setTimeAppPaused(Long timeMillis) {
        boolean result = false;

        // Long.equals compares values, so passing the same time in a new Long object writes
        // nothing and returns false.
        if (mAppPauseTime == null || !mAppPauseTime.equals(timeMillis)) {
            mAppPauseTime = timeMillis;
            mPreferences.set(TIME_APP_PAUSED, timeMillis);
            result = true;
        }

        return result;
    }

    CapturingMode getCapturingMode() {
        if (mCapturingMode == null) {
            // The fallback comes from CapturingMode.getDefaultValue() through the default command.
            mCapturingMode = mPreferences.get(CAPTURING_MODE, getDefaultValue(CAPTURING_MODE));
        }
        return mCapturingMode;
    }

    boolean setCapturingMode(CapturingMode value) {
        // Compared by identity, which is sufficient for enum constants.
        boolean result = (mCapturingMode != value);
        if (result) {
            mCapturingMode = value;
            mPreferences.set(CAPTURING_MODE, value);
            // Relies on mCameraId already being loaded. A new non-video mode on a back camera also
            // becomes the last back capturing mode.
            if (!mCameraId.isFront() && !mCapturingMode.isVideo()) {
                setLastBackCapturingMode(mCapturingMode);
            }
        }
        return result;
    }

    DisplayFlip getDispFlip() {
        if (mDisplayFlip == null) {
            // Same lazy pattern as the other getters: cache, then storage, then default.
            mDisplayFlip = mPreferences.get(DISP_FLIP, getDefaultValue(DISP_FLIP));
        }
        return mDisplayFlip;
    }

    boolean setDispFlip(DisplayFlip value) {
        boolean result = (mDisplayFlip != value);
        if (result) {
            mDisplayFlip = value;
            mPreferences.set(DISP_FLIP, value);
        }
        return result;
    }

    OrientationLock getOrientationLock() {
        if (mOrientationLock == null) {
            mOrientationLock = mPreferences.get(ORIENTATION_LOCK,
                    getDefaultValue(ORIENTATION_LOCK));
        }
        return mOrientationLock;
    }

    boolean setOrientationLock(OrientationLock value) {
        boolean result = (mOrientationLock != value);
        if (result) {
            mOrientationLock = value;
            mPreferences.set(ORIENTATION_LOCK, value);
        }
        return result;
    }

    LastBackVideoSize getLastBackVideoSize() {
        if (mLastBackVideoSize == null) {
            mLastBackVideoSize = mPreferences.get(LAST_BACK_VIDEO_SIZE,
                    getDefaultValue(LAST_BACK_VIDEO_SIZE));
        }
        return mLastBackVideoSize;
    }

    boolean setLastBackVideoSize(LastBackVideoSize value) {
        boolean result = (mLastBackVideoSize != value);
        if (result) {
            mLastBackVideoSize = value;
            mPreferences.set(LAST_BACK_VIDEO_SIZE, value);
        }
        return result;
    }

    /**
     * Private. Outside code reaches it only through the CAMERA_ID get command.
     */
    private CameraId getCameraId() {
        if (mCameraId == null) {
            mCameraId = mPreferences.get(CAMERA_ID, getDefaultValue(CAMERA_ID));
        }
        return mCameraId;
    }

    private boolean setCameraId(CameraId value) {
        boolean result = (mCameraId != value);
        if (result) {
            mCameraId = value;
            mPreferences.set(CAMERA_ID, value);
            // A front camera leaves the last back camera unchanged, so returning from a front
            // camera can restore it.
            if (!mCameraId.isFront()) {
                setLastBackCameraId(mCameraId);
            }
        }
        return result;
    }

    private CapturingMode getLastBackCapturingMode() {
        if (mLastBackCapturingMode == null) {
            mLastBackCapturingMode = mPreferences.get(LAST_BACK_CAPTURING_MODE, getDefaultValue(LAST_BACK_CAPTURING_MODE));
        }
        return mLastBackCapturingMode;
    }

    /**
     * Called both through its own key and as a side effect of setCapturingMode and setPrimaryKey.
     * The side-effect calls ignore its return value.
     */
    private boolean setLastBackCapturingMode(CapturingMode value) {
        boolean result = (mLastBackCapturingMode != value);
        if (result) {
            mLastBackCapturingMode = value;
            mPreferences.set(LAST_BACK_CAPTURING_MODE, value);
        }
        return result;
    }

    private CameraId getLastBackCameraId() {
        if (mLastBackCameraId == null) {
            mLastBackCameraId = mPreferences.get(LAST_BACK_CAMERA_ID, getDefaultValue(LAST_BACK_CAMERA_ID));
        }
        return mLastBackCameraId;
    }

    private boolean setLastBackCameraId(CameraId value) {
        boolean result = (mLastBackCameraId != value);
        if (result) {
            mLastBackCameraId = value;
            mPreferences.set(LAST_BACK_CAMERA_ID, value);
        }
        return result;
    }

    private MemoryRecallData getMemoryRecallData() {
        if (mMemoryRecallData == null) {
            mMemoryRecallData = mPreferences.get(MEMORY_RECALL_DATA, getDefaultValue(MEMORY_RECALL_DATA));
        }
        return mMemoryRecallData;
    }

    private boolean setMemoryRecallData(MemoryRecallData value) {
        // Compares with equals on the cached object, so this needs mMemoryRecallData to be loaded
        // first, for example by setDefault or the getter.
        boolean result = !mMemoryRecallData.equals(value);
        if (result) {
            mMemoryRecallData = value;
            mPreferences.set(MEMORY_RECALL_DATA, mMemoryRecallData);
        }
        return result;
    }

    private CameraId getCameraIdOnMr() {
        if (mCameraIdOnMr == null) {
            mCameraIdOnMr = mPreferences.get(CAMERA_ID_ON_MR, getDefaultValue(CAMERA_ID_ON_MR));
        }
        return mCameraIdOnMr;
    }

    /**
     * Reached through the CAMERA_ID_ON_MR set command. setPrimaryKey writes the field directly
     * instead.
     */
    private boolean setCameraIdOnMr(CameraId value) {
        boolean result = (mCameraIdOnMr != value);
        if (result) {
            mCameraIdOnMr = value;
            mPreferences.set(CAMERA_ID_ON_MR, mCameraIdOnMr);
        }
        return result;
    }

    private CapturingMode getLastCapturingMode() {
        if (mLastCapturingMode == null) {
            mLastCapturingMode = mPreferences.get(LAST_CAPTURING_MODE, getDefaultValue(LAST_CAPTURING_MODE));
        }
        return mLastCapturingMode;
    }

    /**
     * Nothing else in this class writes this value; only the LAST_CAPTURING_MODE set command does.
     */
    private boolean setLastCapturingMode(CapturingMode value) {
        boolean result = (mLastCapturingMode != value);
        if (result) {
            mLastCapturingMode = value;
            mPreferences.set(LAST_CAPTURING_MODE, value);
        }
        return result;
    }

    private CameraId getLastCameraId() {
        if (mLastCameraId == null) {
            mLastCameraId = mPreferences.get(LAST_CAMERA_ID, getDefaultValue(LAST_CAMERA_ID));
        }
        return mLastCameraId;
    }

    private boolean setLastCameraId(CameraId value) {
        boolean result = (mLastCameraId != value);
        if (result) {
            mLastCameraId = value;
            mPreferences.set(LAST_CAMERA_ID, value);
        }
        return result;
    }

    private Geotag getGeotag() {
        if (mGeotag == null) {
            mGeotag = mPreferences.get(GEOTAG, getDefaultValue(GEOTAG));
        }
        return mGeotag;
    }

    private boolean setGeotag(Geotag value) {
        boolean result = (mGeotag != value);
        if (result) {
            mGeotag = value;
            mPreferences.set(GEOTAG, value);
        }
        return result;
    }

    private GridLine getGridLine() {
        if (mGridLine == null) {
            mGridLine = mPreferences.get(GRID_LINE, getDefaultValue(GRID_LINE));
        }
        return mGridLine;
    }

    private boolean setGridLine(GridLine value) {
        boolean result = (mGridLine != value);
        if (result) {
            mGridLine = value;
            mPreferences.set(GRID_LINE, value);
        }
        return result;
    }

    private FastCapture getQuickLaunch() {
        // The value comes from the secure setting named in the call, read on every access.
        String stringInSecure = mSecureSetting.get("camera_long_press_gesture_disabled");
        FastCapture result = FastCapture.fromSecureValue(stringInSecure);
        // If the stored string does not map to a FastCapture, including when nothing is stored,
        // the default is returned. That default is not written back.
        if (result == null) {
            return getDefaultValue(QUICK_LAUNCH);
        }
        return result;
    }

    private boolean setQuickLaunch(FastCapture value) {
        boolean result = false;
        // When another app has disabled the camera key, nothing is written and false is returned.
        if (!CameraKeyStatusObserver.isCameraKeyDisabledByOtherApp()) {
            // Computed before the write, by reading the secure setting again.
            result = getQuickLaunch() != value;
            // The secure value is written even when result is false, so an unchanged value is
            // rewritten.
            String stringEnable = value.getSecureValue();
            // Save QuickLaunch using only SecureSetting.
            mSecureSetting.set("camera_long_press_gesture_disabled", stringEnable);
        }
        return result;
    }

    private LaunchShootingMode getLaunchShootingMode() {
        if (mLaunchShootingMode == null) {
            mLaunchShootingMode = mPreferences.get(LAUNCH_SHOOTING_MODE,
                    getDefaultValue(LAUNCH_SHOOTING_MODE));
        }
        return mLaunchShootingMode;
    }

    private boolean setLaunchShootingMode(LaunchShootingMode launchShootingMode) {
        // Compared by identity; a differing value is cached and persisted.
        boolean result = (this.mLaunchShootingMode != launchShootingMode);
        if (result) {
            this.mLaunchShootingMode = launchShootingMode;
            mPreferences.set(LAUNCH_SHOOTING_MODE, this.mLaunchShootingMode);
        }
        return result;
    }

    private DestinationToSave getSaveDestination() {
        if (mSaveDestination == null) {
            mSaveDestination = mPreferences.get(SAVE_DESTINATION, getDefaultValue(SAVE_DESTINATION));
        }
        return mSaveDestination;
    }

    private boolean setSaveDestination(DestinationToSave value) {
        boolean result = (mSaveDestination != value);
        if (result) {
            mSaveDestination = value;
            mPreferences.set(SAVE_DESTINATION, value);
        }
        return result;
    }

    private ShutterSound getShutterSound() {
        if (mShutterSound == null) {
            mShutterSound = mPreferences.get(SHUTTER_SOUND, getDefaultValue(SHUTTER_SOUND));
        }
        return mShutterSound;
    }

    private boolean setShutterSound(ShutterSound value) {
        boolean result = mShutterSound != value;
        if (result) {
            mShutterSound = value;
            mPreferences.set(SHUTTER_SOUND, value);
        }
        return result;
    }

    private VolumeKey getVolumeKey() {
        if (mVolumeKey == null) {
            mVolumeKey = mPreferences.get(VOLUME_KEY, getDefaultValue(VOLUME_KEY));
        }
        return mVolumeKey;
    }

    private boolean setVolumeKey(VolumeKey volumeKey) {
        boolean result = mVolumeKey != volumeKey;
        if (result) {
            mVolumeKey = volumeKey;
            mPreferences.set(VOLUME_KEY, volumeKey);
        }
        return result;
    }

    private AelCustom getAelCustom() {
        if (mAelCustom == null) {
            mAelCustom = mPreferences.get(AEL_CUSTOM, getDefaultValue(AEL_CUSTOM));
        }
        return mAelCustom;
    }

    private boolean setAelCustom(AelCustom aelCustom) {
        boolean result = mAelCustom != aelCustom;
        if (result) {
            mAelCustom = aelCustom;
            mPreferences.set(AEL_CUSTOM, aelCustom);
        }
        return result;
    }

    private FunctionCustomExtensionData getFunctionCustomExtensionData() {
        if (mFunctionCustomExtensionData == null) {
            mFunctionCustomExtensionData = mPreferences.get(FUNCTION_CUSTOM_EXTENSION_DATA,
                    getDefaultValue(FUNCTION_CUSTOM_EXTENSION_DATA));
        }
        return mFunctionCustomExtensionData;
    }

    private boolean setFunctionCustomExtensionData(FunctionCustomExtensionData data) {
        // Uses equals, so the cached data must already be loaded when this runs.
        boolean result = !mFunctionCustomExtensionData.equals(data);
        if (result) {
            mFunctionCustomExtensionData = data;
            mPreferences.set(FUNCTION_CUSTOM_EXTENSION_DATA, data);
        }
        return result;
    }

    private PrivacyPolicy getPrivacyPolicy() {
        if (mPrivacyPolicy == null) {
            mPrivacyPolicy = mPreferences.get(PRIVACY_POLICY,
                    getDefaultValue(PRIVACY_POLICY));
        }
        return mPrivacyPolicy;
    }

    private boolean setPrivacyPolicy(PrivacyPolicy privacyPolicy) {
        boolean result = mPrivacyPolicy != privacyPolicy;
        if (result) {
            mPrivacyPolicy = privacyPolicy;
            mPreferences.set(PRIVACY_POLICY, privacyPolicy);
        }
        return result;
    }

    private TransferAndTagging getTransferAndTagging() {
        if (mTransferAndTagging == null) {
            mTransferAndTagging = mPreferences.get(TRANSFER_AND_TAGGING,
                    getDefaultValue(TRANSFER_AND_TAGGING));
        }
        return mTransferAndTagging;
    }

    private boolean setTransferAndTagging(TransferAndTagging value) {
        boolean result = (mTransferAndTagging != value);
        if (result) {
            mTransferAndTagging = value;
            mPreferences.set(TRANSFER_AND_TAGGING, value);
        }
        return result;
    }

    private FrontAngle getFrontAngle() {
        if (mFrontAngle == null) {
            mFrontAngle = mPreferences.get(FRONT_ANGLE, getDefaultValue(FRONT_ANGLE));
        }
        return mFrontAngle;
    }

    private boolean setFrontAngle(FrontAngle value) {
        boolean result = (mFrontAngle != value);
        if (result) {
            mFrontAngle = value;
            mPreferences.set(FRONT_ANGLE, value);
        }
        return result;
    }

    private ModeDialGuide getModeDialGuide() {
        if (mModeDialGuide == null) {
            mModeDialGuide = mPreferences.get(MODE_DIAL_GUIDE, getDefaultValue(MODE_DIAL_GUIDE));
        }
        return mModeDialGuide;
    }

    private boolean setModeDialGuide(ModeDialGuide value) {
        boolean result = (mModeDialGuide != value);
        if (result) {
            mModeDialGuide = value;
            mPreferences.set(MODE_DIAL_GUIDE, value);
        }
        return result;
    }

    private DispCustomExtensionData getDispCustomExtensionData() {
        if (mDispCustomExtensionData == null) {
            mDispCustomExtensionData = mPreferences.get(DISP_CUSTOM_EXTENSION_DATA,
                    getDefaultValue(DISP_CUSTOM_EXTENSION_DATA));
        }
        return mDispCustomExtensionData;
    }

    private boolean setDispCustomExtensionData(DispCustomExtensionData data) {
        // Identity comparison. An equal object with a different identity is still written and
        // reported as changed.
        boolean result = (mDispCustomExtensionData != data);
        if (result) {
            mDispCustomExtensionData = data;
            mPreferences.set(DISP_CUSTOM_EXTENSION_DATA, data);
        }
        return result;
    }

    private DisplayMode getDisplayMode() {
        if (mDisplayMode == null) {
            mDisplayMode = mPreferences.get(DISPLAY_MODE, getDefaultValue(DISPLAY_MODE));
        }
        return mDisplayMode;
    }

    private boolean setDisplayMode(DisplayMode value) {
        boolean result = (mDisplayMode != value);
        if (result) {
            mDisplayMode = value;
            mPreferences.set(DISPLAY_MODE, value);
        }
        return result;
    }

    private RemoteControl getRemoteControl() {
        if (mRemoteControl == null) {
            mRemoteControl = mPreferences.get(REMOTE_CONTROL, getDefaultValue(REMOTE_CONTROL));
        }
        return mRemoteControl;
    }

    private boolean setRemoteControl(RemoteControl value) {
        boolean result = (mRemoteControl != value);
        if (result) {
            mRemoteControl = value;
            mPreferences.set(REMOTE_CONTROL, value);
            // Turning remote control off also switches endurance mode off. Turning it on leaves
            // endurance mode as it was.
            if (value == RemoteControl.OFF) {
                setEnduranceMode(EnduranceMode.OFF);
            }
        }
        return result;
    }

    private RemoteButtonCustom getRemoteButtonCustom() {
        if (mRemoteButtonCustom == null) {
            mRemoteButtonCustom = mPreferences.get(REMOTE_BUTTON_CUSTOM, getDefaultValue(REMOTE_BUTTON_CUSTOM));
        }
        return mRemoteButtonCustom;
    }

    private boolean setRemoteButtonCustom(RemoteButtonCustom value) {
        boolean result = (mRemoteButtonCustom != value);
        if (result) {
            mRemoteButtonCustom = value;
            mPreferences.set(REMOTE_BUTTON_CUSTOM, value);
        }
        return result;
    }

    private HapticFeedback getHapticFeedback() {
        if (mHapticFeedback == null) {
            mHapticFeedback = mPreferences.get(HAPTIC_FEEDBACK, getDefaultValue(HAPTIC_FEEDBACK));
        }
        return mHapticFeedback;
    }

    private boolean setHapticFeedback(HapticFeedback value) {
        boolean result = (mHapticFeedback != value);
        if (result) {
            mHapticFeedback = value;
            mPreferences.set(HAPTIC_FEEDBACK, value);
        }
        return result;
    }

    private EnduranceMode getEnduranceMode() {
        if (mEnduranceMode == null) {
            mEnduranceMode = mPreferences.get(ENDURANCE_MODE, getDefaultValue(ENDURANCE_MODE));
        }
        return mEnduranceMode;
    }

    private boolean setEnduranceMode(EnduranceMode value) {
        // Also called by setRemoteControl, whose caller never sees this method's result.
        boolean result = (mEnduranceMode != value);
        if (result) {
            mEnduranceMode = value;
            mPreferences.set(ENDURANCE_MODE, value);
        }
        return result;
    }

    // Notify the listeners of a setting changed.
    private <T> void onSettingChanged(final SettingKey.Key<T> key, final T newValue,
            final Map<CameraProSettingChangedListener, Handler> handlers) {
        // A null handler map means nobody is listening, and the method returns quietly.
        if (handlers == null) {
            return;
        }

        // Each listener is called through its own Handler, so it runs on that handler's thread and
        // after this method returns.
        for (final Entry<CameraProSettingChangedListener, Handler> entry : handlers.entrySet()) {
            final Handler handler = entry.getValue();
            // Entries with a null Handler are skipped, and those listeners are not called at all.
            if (null != handler) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The key is cast to this class's raw Key type, because the listener
                        // method takes that type. newValue is passed as given, not re-read from
                        // the cache.
                        entry.getKey().onCommonSettingChanged((Key) key, newValue);
                    }
                });
            }
        }
    }

    /**
     * Set default value by PlatformCapability if necessary.
     */
    public void setDefaultByPlatformCapability() {
        // The flag becomes true only for one particular product name reported by
        // PlatformCapability.
        boolean doEngineeringSettingByPlatformCapability = false;

        final String PRODUCTNAME_PDX_217 = "PDX-217";
        String productName = PlatformCapability.getProductName();
        if (PRODUCTNAME_PDX_217.equals(productName)) {
            doEngineeringSettingByPlatformCapability = true;
        }

        if (doEngineeringSettingByPlatformCapability) {
            // The same choice as the LAUNCH_SHOOTING_MODE default command: LAST_USED for that
            // product, otherwise LaunchShootingMode.getDefault().
            mLaunchShootingMode = LaunchShootingMode.LAST_USED;
        } else {
            mLaunchShootingMode = LaunchShootingMode.getDefault();
        }

        // Written unconditionally, replacing any value the user chose. Listeners are not notified.
        mPreferences.set(LAUNCH_SHOOTING_MODE, mLaunchShootingMode);
    }

}
