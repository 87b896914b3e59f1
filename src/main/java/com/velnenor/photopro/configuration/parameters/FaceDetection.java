package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Face Detection parameter
 */
public enum FaceDetection implements UserSettingValue, UserSettingPowerLevelValue {

    /** enable face and eye detection. */
    FACE_AND_EYE_DETECTION(R.drawable.photopro_face_eye_af_face_eye_on,
            R.string.photopro_strings_face_eye_af_settings_txt, "face_and_eye_detection",
            PowerLevel.LEVEL_2),

    /** enable face detection. */
    FACE_DETECTION(R.drawable.photopro_face_eye_af_face_only_on,
            R.string.photopro_strings_face_eye_af_settings_face_af_txt, "face_detection",
            PowerLevel.LEVEL_1),

    /** disable face detection. */
    OFF(R.drawable.photopro_face_eye_af_face_eye_off, R.string.photopro_strings_settings_off_txt, "off", PowerLevel.NO_LEVEL),

    /** Dummy value for face and eye detection. */
    DUMMY_OFF_FROM_FACE_AND_EYE_DETECTION(R.drawable.photopro_face_eye_af_face_eye_off,
            R.string.photopro_strings_settings_off_txt, "off", PowerLevel.NO_LEVEL),

    /** Dummy value for face detection. */
    DUMMY_OFF_FROM_FACE_DETECTION(R.drawable.photopro_face_eye_af_face_eye_off,
            R.string.photopro_strings_settings_off_txt, "off", PowerLevel.NO_LEVEL);

    /**
     * Five constants exist, but only FACE_AND_EYE_DETECTION, FACE_DETECTION and OFF are ever
     * offered by getOptions.
     */
    public static final String TAG = FaceDetection.class.getSimpleName();

    private final int mIconId;

    private final int mTextId;

    private final String mValue;

    private final PowerLevel mPowerLevel;

    private FaceDetection(int iconId, int textId, String value, PowerLevel powerLevel) {
        mIconId = iconId;
        mTextId = textId;
        mValue = value;
        mPowerLevel = powerLevel;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.FACE_DETECTION;
    }

    @Override
    public int getIconId() {
        return mIconId;
    }

    @Override
    public int getTextId() {
        return mTextId;
    }

    @Override
    public String getValue() {
        return mValue;
    }

    /**
     * get available value list of this parameter.
     * @param mode current CapturingMode
     * @param cameraId current CameraId
     * @return the available value list.
     */
    public static FaceDetection[] getOptions(CapturingMode mode, CameraInfo.CameraId cameraId) {
        List<FaceDetection> options = new ArrayList<FaceDetection>();

        // When the camera has no focus support the list is empty, with not even OFF in it, so
        // isSupportedValue is then false for every value.
        if (PlatformCapability.isFocusSupported(cameraId)) {
            if (isFaceAndEyeDetectionSupported(mode, cameraId)) {
                options.add(FACE_AND_EYE_DETECTION);
            }
            if (isFaceDetectionSupported(mode, cameraId)) {
                options.add(FACE_DETECTION);
            }
            // With focus support OFF is always offered, and always last, after any detection
            // choices.
            options.add(OFF);
        }

        return options.toArray(new FaceDetection[0]);
    }

    @Override
    public String getName() {
        return this.getClass().getName();
    }

    /**
     * get default value of this parameter.
     * @param mode current CapturingMode
     * @param camera current CameraId
     * @return the default value.
     */
    public static FaceDetection getDefaultValue(CapturingMode mode, CameraInfo.CameraId camera) {
        // OFF stays the result for the front camera, for layout modes not listed below, and when
        // neither detection choice is supported.
        FaceDetection defaultValue = OFF;
        switch (mode.getLayoutMode()) {
            case BASIC_PHOTO:
            case ONE_SHOT_PHOTO:
            case I_AUTO:
            case MANUAL_P:
            case MANUAL_S:
            case MANUAL_M:
            case VIDEO:
            case ONE_SHOT_VIDEO:
                // A front camera always gets OFF. On a rear camera, face and eye detection wins on
                // those two boards or in any non-video mode, if it is supported. Otherwise face
                // detection is used if supported.
                if (camera.isFront()) {
                    defaultValue = OFF;
                } else if ((PlatformCapability.isNagaraBoard() || PlatformCapability.isSagamiBoard() || !mode.isVideo())
                        && isSupportedValue(mode, camera, FACE_AND_EYE_DETECTION)) {
                    defaultValue = FACE_AND_EYE_DETECTION;
                } else if (isSupportedValue(mode, camera, FACE_DETECTION)) {
                    defaultValue = FACE_DETECTION;
                }
                break;
            default:
        }
        return defaultValue;
    }

    /**
     * check whether the value is supported or not for the camera of this parameter.
     * @param mode current CapturingMode
     * @param camera current CameraId
     * @param value convert target value
     * @return supported value.
     */
    public static boolean isSupportedValue(CapturingMode mode, CameraInfo.CameraId camera, FaceDetection value) {
        // This rebuilds the option list on every call, so it follows the same platform checks as
        // getOptions.
        return Arrays.asList(getOptions(mode, camera)).contains(value);
    }

    /**
     * get whether the face and eye detection supported or not.
     * @param mode target Capturing Mode
     * @param cameraId target CameraId
     * @return supported is true
     */
    private static boolean isFaceAndEyeDetectionSupported(CapturingMode mode, CameraInfo.CameraId cameraId) {
        // Face and eye detection needs platform eye detection, a mode other than slow motion, and
        // a rear camera. In video modes it also needs video face/eye detection and object tracking
        // support.
        boolean supported = !PlatformCapability.isEyeDetectionSupported(cameraId) ? false
                : !mode.isSlowMotion() && !cameraId.isFront() ? mode.isVideo() ? PlatformCapability.isVideoFaceEyeDetectionAndObjectTrackingSupported()
                                                                               : true
                                                              : false;
        return supported;
    }

    /**
     * get whether the face detection supported or not.
     * @param mode target Capturing Mode
     * @param cameraId target CameraId
     * @return supported is true
     */
    private static boolean isFaceDetectionSupported(CapturingMode mode, CameraInfo.CameraId cameraId) {
        // Face-only detection is never offered on those two boards, in slow motion or on the front
        // camera. On those boards the choices are at most face and eye detection and OFF.
        boolean supported = !PlatformCapability.isNagaraBoard() &&
                !PlatformCapability.isSagamiBoard() &&
                (!mode.isSlowMotion()) &&
                !cameraId.isFront()
                ? true
                : false;
        return supported;
    }

    /**
     * get fixed value instance of specific value which is added for each UI components.
     * @return fixed value.
     */
    @Override
    public FaceDetection getCurrent() {
        // Both dummy values share OFF's "off" value, icon and text, so they all resolve to OFF
        // here.
        FaceDetection value = this;
        if (this == DUMMY_OFF_FROM_FACE_AND_EYE_DETECTION) {
            value = OFF;
        } else if (this == DUMMY_OFF_FROM_FACE_DETECTION) {
            value = OFF;
        }
        return value;
    }

    /**
     * get recommended value of this parameter.
     * @return the recommended value.
     */
    public static FaceDetection getRecommendedValue() {
        // This is returned without checking getOptions, and FACE_DETECTION is never offered on
        // those two boards.
        return FACE_DETECTION;
    }

    @Override
    public PowerLevel getPowerLevel() {
        return mPowerLevel;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

}
