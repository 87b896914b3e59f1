/*
 * Maps camera setting keys, capturing modes, drive modes and aspect ratios to Android string and
 * drawable resource IDs, plus one dialog ID and one sound type, for the settings screens to show.
 * Every member is static and the class holds no fields, so each call is a stateless lookup; int
 * lookups return -1 when nothing matches, and callers must handle that value before passing it to
 * resource APIs. Several lookups also read live state at call time: the CameraProSetting singleton
 * (current capturing mode, memory recall data, drive mode options), PlatformCapability board
 * checks, and the front camera's Bokeh options. The same key can therefore yield a different text
 * or image after the mode or device changes.
 */
package com.velnenor.photopro.view.setting.settingitem;

import com.velnenor.photopro.R;
import com.velnenor.photopro.configuration.parameters.AelCustom;
import com.velnenor.photopro.configuration.parameters.AspectRatio;
import com.velnenor.photopro.configuration.parameters.Bokeh;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.DisplayFlash;
import com.velnenor.photopro.configuration.parameters.DriveMode;
import com.velnenor.photopro.configuration.parameters.MemoryRecallData;
import com.velnenor.photopro.configuration.parameters.MrMode;
import com.velnenor.photopro.configuration.parameters.UserSettingValue;
import com.velnenor.photopro.configuration.parameters.VideoCodec;
import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.configuration.parameters.VideoStabilizer;
import com.velnenor.photopro.configuration.parameters.WhiteBalance;
import com.velnenor.photopro.device.CameraInfo.CameraId;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey.Key;
import com.velnenor.photopro.sound.SoundPlayer;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.view.messagedialog.DialogId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds static lookup helpers only; no instance state is ever created or used, so calls can happen
 * in any order.
 */
public class CameraSettingResource {

    /**
     * Chooses which restriction message to show when the setting for key cannot be changed, based
     * on the video HDR and capturing mode values read from the passed settings object. HDR_ON
     * takes precedence for the stabilizer, codec, object tracking and video size keys; for example
     * VIDEO_CODEC with HDR_ON gives VIDEO_HDR_RESTRICTION, and with HDR off it gives
     * RESTRICT_SETTING_ON_CURRENT_VIDEO_RESOLUTION.
     */
    public static DialogId getRestrictMessageDialogId(final Key key, CameraProSetting cameraProSetting) {
        // DLG_INVALID is the result for any key not handled below, and for object tracking outside
        // video modes with HDR off.
        DialogId dialogId = DialogId.DLG_INVALID;
        // Both values are read before the key is checked, so they are fetched even for keys that
        // never use them.
        VideoHdr videoHdr = cameraProSetting.get(CameraSettings.VIDEO_HDR);
        CapturingMode capturingMode = cameraProSetting.get(CommonSettings.CAPTURING_MODE);
        // The stabilizer and codec keys share one rule: HDR on blocks them with the HDR message,
        // otherwise the resolution message is used.
        if(CameraSettings.VIDEO_STABILIZER.equals(key) ||
                CameraSettings.VIDEO_CODEC.equals(key)) {
            if (videoHdr == VideoHdr.HDR_ON) {
                dialogId = DialogId.VIDEO_HDR_RESTRICTION;
            } else {
                dialogId = DialogId.RESTRICT_SETTING_ON_CURRENT_VIDEO_RESOLUTION;
            }
        } else if(CameraSettings.OBJECT_TRACKING.equals(key)) {
            if (videoHdr == VideoHdr.HDR_ON) {
                dialogId = DialogId.VIDEO_HDR_RESTRICTION;
            } else if (capturingMode.isVideo()) {
                dialogId = DialogId.RESTRICT_SETTING_ON_CURRENT_VIDEO_RESOLUTION;
            }
        } else if(CameraSettings.VIDEO_SIZE.equals(key)) {
            if (videoHdr == VideoHdr.HDR_ON) {
                dialogId = DialogId.VIDEO_HDR_RESTRICTION;
            } else {
                dialogId = DialogId.RESTRICT_SETTING_ON_CURRENT_VIDEO_RESOLUTION;
            }
        } else if (CameraSettings.VIDEO_HDR.equals(key) || CameraSettings.VIDEO_MF_HDR.equals(key)) {
                dialogId = DialogId.RESTRICT_SETTING_ON_CURRENT_VIDEO_RESOLUTION;
        }
        return dialogId;
    }

    /**
     * Returns the string resource for the title of the settings item identified by key, checking
     * each known key in turn with equals and stopping at the first match. A key not listed here
     * falls through to -1.
     */
    public static int getTitleTextId(Key key) {
        if(CommonSettings.CAPTURING_MODE.equals(key)) {
            return R.string.photopro_strings_shooting_mode_txt;
        } else if(CameraSettings.FLASH.equals(key)) {
            return R.string.photopro_strings_flash_txt;
        } else if(CameraSettings.DISPLAY_FLASH.equals(key)) {
            // The display flash and video stabilizer titles are not fixed here but come from their
            // parameter classes, which may pick the text themselves.
            return DisplayFlash.getParameterKeyTitleTextId();
        } else if(CameraSettings.VIDEO_STABILIZER.equals(key)) {
            return VideoStabilizer.getParameterKeyTitleText();
        } else if(CameraSettings.ASPECT_RATIO.equals(key)) {
            return R.string.photopro_strings_aspect_ratio_txt;
        } else if(CameraSettings.PHOTO_LIGHT.equals(key)) {
            return R.string.photopro_strings_flash_torch_txt;
        } else if(CameraSettings.BOKEH.equals(key)) {
            return R.string.photopro_strings_bokeh_button_txt;
        } else if(CameraSettings.DRIVE_MODE.equals(key)) {
            return R.string.photopro_strings_drive_mode_txt;
        } else if(CameraSettings.SELF_TIMER.equals(key)) {
            return R.string.photopro_strings_selftimer_txt;
        } else if(CameraSettings.FOCUS_MODE.equals(key)) {
            return R.string.photopro_strings_focus_mode_txt;
        } else if(CameraSettings.TOUCH_INTENTION.equals(key)) {
            return R.string.photopro_strings_touch_to_adjust_txt;
        } else if(CameraSettings.METERING.equals(key)) {
            return R.string.photopro_strings_metering_txt;
        } else if(CameraSettings.WHITE_BALANCE.equals(key)) {
            return R.string.photopro_strings_whitebalance_txt;
        } else if(CameraSettings.HDR.equals(key)) {
            return R.string.photopro_strings_dro_hdr_txt;
        } else if(CameraSettings.BACK_SOFT_SKIN.equals(key)) {
            return R.string.photopro_strings_soft_skin_effect_txt;
        } else if(CameraSettings.FRONT_SOFT_SKIN.equals(key)) {
            return R.string.photopro_strings_soft_skin_effect_txt;
        } else if(CameraSettings.BURST_FEEDBACK.equals(key)) {
            return R.string.photopro_strings_continuous_shooting_feedback_txt;
        } else if(CommonSettings.GRID_LINE.equals(key)) {
            return R.string.photopro_strings_gridline_txt;
        } else if(CommonSettings.HORIZONTAL_LEVEL_METER.equals(key)) {
            return R.string.photopro_strings_level_meter_calibration_txt;
        } else if(CommonSettings.VOLUME_KEY.equals(key)) {
            return R.string.photopro_strings_volumekey_txt;
        } else if(CommonSettings.SHUTTER_SOUND.equals(key)) {
            return R.string.photopro_strings_audio_signals_txt;
        } else if(CommonSettings.SAVE_DESTINATION.equals(key)) {
            return R.string.photopro_strings_save_destination_txt;
        } else if(CommonSettings.GEOTAG.equals(key)) {
            return R.string.photopro_strings_geotagging_txt;
        } else if(CommonSettings.AEL_CUSTOM.equals(key)) {
            return R.string.photopro_strings_custom_ael_txt;
        } else if(CommonSettings.FUNCTION_CUSTOM.equals(key)) {
            return R.string.photopro_strings_custom_fn_txt;
        } else if(CommonSettings.TUTORIAL.equals(key)) {
            return R.string.photopro_strings_tutorial_txt;
        } else if(CommonSettings.TIPS.equals(key)) {
            return R.string.photopro_strings_tips_txt;
        } else if(CommonSettings.ACCESSIBILITY.equals(key)) {
            return R.string.photopro_strings_accessibility_title_txt;
        } else if(CommonSettings.DISP_CUSTOM.equals(key)) {
            return R.string.photopro_strings_custom_disp_txt;
        } else if(CommonSettings.SOFTWARE_LICENSE.equals(key)) {
            return R.string.photopro_strings_sw_license_txt;
        } else if(CommonSettings.PRIVACY_POLICY.equals(key)) {
            return R.string.photopro_strings_privacy_policy_txt;
        } else if(CommonSettings.RESET_SETTINGS.equals(key)) {
            return R.string.photopro_strings_reset_settings_txt;
        } else if(CameraSettings.FACE_DETECTION.equals(key)) {
            return R.string.photopro_strings_face_eye_af_settings_txt;
        } else if(CameraSettings.DISTORTION_CORRECTION.equals(key)) {
            return R.string.photopro_strings_lens_correction_txt;
        } else if(CameraSettings.HAND_SHUTTER.equals(key)) {
            return R.string.photopro_strings_hand_shutter_txt;
        } else if(CameraSettings.FOCUS_AREA.equals(key)) {
            return R.string.photopro_strings_focus_area_txt;
        } else if(CameraSettings.FOCUS_FRAME_COLOR.equals(key)) {
            return R.string.photopro_strings_focus_frame_color_txt;
        } else if(CameraSettings.FOCUS_MAGNIFICATION.equals(key)) {
            return R.string.photopro_strings_focus_magnifier_txt;
        } else if(CameraSettings.EV.equals(key)) {
            return R.string.photopro_strings_exposure_value_txt;
        } else if(CameraSettings.ISO.equals(key)) {
            return R.string.photopro_strings_iso_txt;
        } else if(CameraSettings.PHOTO_FORMAT.equals(key)) {
            return R.string.photopro_strings_file_format_txt;
        } else if(CommonSettings.MEMORY_RECALL.equals(key)) {
            return R.string.photopro_strings_memory_recall_save_to_mr_txt;
        } else if(CameraSettings.SHUTTER_SPEED.equals(key)) {
            return R.string.photopro_strings_shutter_speed_fullname_txt;
        } else if(CommonSettings.QUICK_LAUNCH.equals(key)) {
            return R.string.photopro_strings_launch_with_camera_key_txt;
        } else if(CameraSettings.OBJECT_TRACKING.equals(key)) {
            return R.string.photopro_strings_touch_to_adjust_object_tracking_txt;
        } else if(CameraSettings.QR_CODE_DETECTION.equals(key)) {
            return R.string.photopro_strings_feature_qrcode_detection_txt;
        } else if(CameraSettings.VIDEO_SIZE.equals(key)) {
            return R.string.photopro_strings_video_size_txt;
        } else if(CameraSettings.VIDEO_CODEC.equals(key)) {
            return R.string.photopro_strings_video_file_format_4k_txt;
        } else if(CameraSettings.WIND_NOISE_REDUCTION.equals(key)) {
            return R.string.photopro_strings_intelligent_wind_filter_txt;
        } else if(CommonSettings.INTRODUCTION_TO_FEATURES.equals(key)) {
            return R.string.photopro_strings_feature_list_title_txt;
        } else if(CameraSettings.VIDEO_HDR.equals(key)) {
            return R.string.photopro_strings_hdr_sdr_format_txt;
        } else if(CameraSettings.VIDEO_MF_HDR.equals(key)) {
            return R.string.photopro_strings_hdr_sdr_quality_txt;
        } else if(CommonSettings.TRANSFER_AND_TAGGING.equals(key)) {
            return R.string.photopro_strings_transfer_and_tagging_txt;
        }  else if(CommonSettings.LAUNCH_SHOOTING_MODE.equals(key)) {
            return R.string.photopro_strings_shooting_mode_at_launch_txt;
        } else if(CameraSettings.SUPER_RESOLUTION_ZOOM.equals(key)) {
            return R.string.photopro_strings_digital_zoom_type_txt;
        } else if(CommonSettings.MODE_DIAL_GUIDE.equals(key)) {
            return R.string.photopro_strings_mode_dial_guide_txt;
        } else if (CameraSettings.MIC.equals(key)) {
            return R.string.photopro_strings_mic_setting_txt;
        } else if (CommonSettings.REMOTE_CONTROL.equals(key)) {
            return R.string.photopro_strings_bt_remote_control_txt;
        } else if (CommonSettings.HAPTIC_FEEDBACK.equals(key)) {
            return R.string.photopro_strings_haptic_feedback_txt;
        } else if (CommonSettings.REMOTE_BUTTON_CUSTOM.equals(key)) {
            return R.string.ble_remote_control_c1_button_custom_title_txt;
        } else if (CameraSettings.RECOMMENDED_SETTINGS.equals(key)) {
            return R.string.photopro_strings_rec_time_extension_guide_title_txt;
        } else if (CameraSettings.PEAKING.equals(key)) {
            return R.string.photopro_strings_peaking_txt;
        } else if (CameraSettings.PEAKING_COLOR.equals(key)) {
            return R.string.photopro_strings_peaking_color_txt;
        } else if (CameraSettings.CREATIVE_LOOK.equals(key)) {
            return R.string.photopro_strings_creative_look_txt;
        } else if (CameraSettings.LOW_LIGHT_MODE.equals(key)) {
            return R.string.photopro_strings_low_light_mode_txt;
        }
        // -1 signals an unknown key; it is not a valid resource ID, so callers need to check for
        // it.
        return -1;
    }

    /**
     * Returns the full mode name used as a title for each capturing mode. Unlike getModeNameResId
     * it also covers VIDEO, ONE_SHOT_PHOTO and ONE_SHOT_VIDEO; VIDEO and ONE_SHOT_VIDEO resolve to
     * the same string. Switching on a null mode throws NullPointerException.
     */
    public static int getModeTitleResId(CapturingMode mode) {
        switch (mode) {
        case I_AUTO:
            return R.string.photopro_strings_mode_auto_fullname_txt;
        case MANUAL_P:
            return R.string.photopro_strings_mode_p_fullname_txt;
        case MANUAL_S:
            return R.string.photopro_strings_mode_s_fullname_txt;
        case MANUAL_M:
            return R.string.photopro_strings_mode_m_fullname_txt;
        case VIDEO:
            return R.string.photopro_strings_menu_sub_video_txt;
        case MR:
            return R.string.photopro_strings_mode_mr_fullname_txt;
        case BASIC_PHOTO:
            return R.string.photopro_strings_mode_basic_fullname_txt;
        case ONE_SHOT_PHOTO:
            return R.string.photopro_strings_menu_sub_photo_txt;
        case ONE_SHOT_VIDEO:
            return R.string.photopro_strings_menu_sub_video_txt;
        default:
            return -1;
        }
    }

    /**
     * Returns the shooting mode icon for the six still-photo style modes only; VIDEO and the
     * one-shot modes fall to default and give -1.
     */
    public static int getModeIconResId(CapturingMode mode) {
        switch (mode) {
        case I_AUTO:
            return R.drawable.photopro_shooting_mode_auto_icn;
        case MANUAL_P:
            return R.drawable.photopro_shooting_mode_p_icn;
        case MANUAL_S:
            return R.drawable.photopro_shooting_mode_s_icn;
        case MANUAL_M:
            return R.drawable.photopro_shooting_mode_m_icn;
        case MR:
            return R.drawable.photopro_shooting_mode_mr_icn;
        case BASIC_PHOTO:
            return R.drawable.photopro_shooting_mode_basic_icn;
        default:
            return -1;
        }
    }

    /**
     * Picks the icon for the memory recall mode from the singleton's stored data: the active
     * recall slot selects the MR1, MR2 or MR3 icon set, and the capturing mode saved for that slot
     * selects auto, P, S or M within it. For example slot MR2 with a saved MANUAL_S layout returns
     * the MR2 S icon.
     */
    public static int getMrModeIconResId() {
        MemoryRecallData data = CameraProSetting.getInstance().get(CommonSettings.MEMORY_RECALL_DATA);
        // The layout mode is looked up for the slot returned by getMrMode, so both switches below
        // refer to the same slot.
        CapturingMode mode = data.getLayoutMode(data.getMrMode());
        MrMode mrMode = data.getMrMode();
        // If either enum value is null the switch throws NullPointerException rather than
        // returning -1.
        switch (mrMode) {
            case MR1:
                switch (mode) {
                
                case I_AUTO:
                    return R.drawable.photopro_shooting_mode_mr1_auto_icn;
                    
                case MANUAL_P:
                    return R.drawable.photopro_shooting_mode_mr1_p_icn;
                    
                case MANUAL_S:
                    return R.drawable.photopro_shooting_mode_mr1_s_icn;
                    
                case MANUAL_M:
                    return R.drawable.photopro_shooting_mode_mr1_m_icn;
                    
                // A saved layout other than auto, P, S or M breaks out of the inner switch and
                // then the outer one, ending at the -1 below.
                default:
                    break;
                }
                
                break;
                
            case MR2:
                switch (mode) {
                
                case I_AUTO:
                    return R.drawable.photopro_shooting_mode_mr2_auto_icn;
                    
                case MANUAL_P:
                    return R.drawable.photopro_shooting_mode_mr2_p_icn;
                    
                case MANUAL_S:
                    return R.drawable.photopro_shooting_mode_mr2_s_icn;
                    
                case MANUAL_M:
                    return R.drawable.photopro_shooting_mode_mr2_m_icn;
                    
                default:
                    break;
                }
                
                break;

            case MR3:
                switch (mode) {

                case I_AUTO:
                    return R.drawable.photopro_shooting_mode_mr3_auto_icn;

                case MANUAL_P:
                    return R.drawable.photopro_shooting_mode_mr3_p_icn;

                case MANUAL_S:
                    return R.drawable.photopro_shooting_mode_mr3_s_icn;

                case MANUAL_M:
                    return R.drawable.photopro_shooting_mode_mr3_m_icn;

                default:
                    break;
                }

                break;
                
            default:
                break;
        }
        // Reached for any slot other than MR1 to MR3, or any unsupported saved layout mode.
        return -1;
    }

    /**
     * Returns the full mode name for the same six modes that have icons in getModeIconResId; other
     * modes give -1.
     */
    public static int getModeNameResId(CapturingMode mode) {
        switch (mode) {
        case I_AUTO:
            return R.string.photopro_strings_mode_auto_fullname_txt;
        case MANUAL_P:
            return R.string.photopro_strings_mode_p_fullname_txt;
        case MANUAL_S:
            return R.string.photopro_strings_mode_s_fullname_txt;
        case MANUAL_M:
            return R.string.photopro_strings_mode_m_fullname_txt;
        case MR:
            return R.string.photopro_strings_mode_mr_fullname_txt;
        case BASIC_PHOTO:
            return R.string.photopro_strings_mode_basic_fullname_txt;
        default:
            return -1;
        }
    }

    /**
     * Returns the longer description text for the same six modes, keeping the name, icon and
     * description lookups aligned case by case.
     */
    public static int getModeDescriptionResId(CapturingMode mode) {
        switch (mode) {
        case I_AUTO:
            return R.string.photopro_strings_mode_auto_description_txt;
        case MANUAL_P:
            return R.string.photopro_strings_mode_p_description_txt;
        case MANUAL_S:
            return R.string.photopro_strings_mode_s_description_txt;
        case MANUAL_M:
            return R.string.photopro_strings_mode_m_description_txt;
        case MR:
            return R.string.photopro_strings_mode_mr_description_txt;
        case BASIC_PHOTO:
            return R.string.photopro_strings_mode_basic_description_txt;
        default:
            return -1;
        }
    }

    /**
     * Maps each drive mode to its icon: single shot, four plain burst speeds, four HDR burst
     * speeds and the two self-timer lengths. Any other drive mode gives -1.
     */
    public static int getDriveModeIconResId(DriveMode dmode) {
        switch (dmode) {
        case TAKE_PHOTO:
            return R.drawable.photopro_drivemode_single;
        case BURST_SHOT_HIGH_PLUS:
            return R.drawable.photopro_drivemode_burst_hi_plus;
        case BURST_SHOT_HIGH:
            return R.drawable.photopro_drivemode_burst_hi;
        case BURST_SHOT_LOW:
            return R.drawable.photopro_drivemode_burst_lo;
        case BURST_SHOT_DEFAULT:
            return R.drawable.photopro_drivemode_burst;
        case BURST_SHOT_HDR_HIGH_PLUS:
            return R.drawable.photopro_drivemode_hdr_burst_hi_plus;
        case BURST_SHOT_HDR_HIGH:
            return R.drawable.photopro_drivemode_hdr_burst_hi;
        case BURST_SHOT_HDR_LOW:
            return R.drawable.photopro_drivemode_hdr_burst_lo;
        case BURST_SHOT_HDR_DEFAULT:
            return R.drawable.photopro_drivemode_hdr_burst;
        case SELF_TIMER_3SEC:
            return R.drawable.photopro_drivemode_selftimer_3;
        case SELF_TIMER_10SEC:
            return R.drawable.photopro_drivemode_selftimer_10;
        default:
            return -1;
        }
    }

    /**
     * Same table as getDriveModeIconResId except TAKE_PHOTO, which uses the basic single-shot
     * drawable; every burst and timer entry points at the same drawables as the standard table.
     */
    public static int getBasicDriveModeIconResId(DriveMode dmode) {
        switch (dmode) {
        case TAKE_PHOTO:
            return R.drawable.photopro_drivemode_single_basic;
        case BURST_SHOT_HIGH_PLUS:
            return R.drawable.photopro_drivemode_burst_hi_plus;
        case BURST_SHOT_HIGH:
            return R.drawable.photopro_drivemode_burst_hi;
        case BURST_SHOT_LOW:
            return R.drawable.photopro_drivemode_burst_lo;
        case BURST_SHOT_DEFAULT:
            return R.drawable.photopro_drivemode_burst;
        case BURST_SHOT_HDR_HIGH_PLUS:
            return R.drawable.photopro_drivemode_hdr_burst_hi_plus;
        case BURST_SHOT_HDR_HIGH:
            return R.drawable.photopro_drivemode_hdr_burst_hi;
        case BURST_SHOT_HDR_LOW:
            return R.drawable.photopro_drivemode_hdr_burst_lo;
        case BURST_SHOT_HDR_DEFAULT:
            return R.drawable.photopro_drivemode_hdr_burst;
        case SELF_TIMER_3SEC:
            return R.drawable.photopro_drivemode_selftimer_3;
        case SELF_TIMER_10SEC:
            return R.drawable.photopro_drivemode_selftimer_10;
        default:
            return -1;
        }
    }

    /**
     * Only the two self-timer modes have a countdown icon; every other drive mode yields -1, so
     * callers can use -1 to tell that no countdown is running.
     */
    public static int getSelftimerCountingDownIconResId(DriveMode dmode) {
        switch (dmode) {
        case SELF_TIMER_3SEC:
            return R.drawable.photopro_drivemode_selftimer_3_in_progress_icn;
        case SELF_TIMER_10SEC:
            return R.drawable.photopro_drivemode_selftimer_10_in_progress_icn;
        default:
            return -1;
        }
    }

    /**
     * Returns the label text for each drive mode, covering the same eleven values as the icon
     * tables so an icon and a label exist for each supported mode.
     */
    public static int getDriveModeTextResId(DriveMode dmode) {
        switch (dmode) {
        case TAKE_PHOTO:
            return R.string.photopro_strings_drive_single_txt;
        case BURST_SHOT_HIGH_PLUS:
            return R.string.photopro_strings_drive_continuous_hi_plus_txt;
        case BURST_SHOT_HIGH:
            return R.string.photopro_strings_drive_continuous_hi_txt;
        case BURST_SHOT_LOW:
            return R.string.photopro_strings_drive_continuous_lo_txt;
        case BURST_SHOT_DEFAULT:
            return R.string.photopro_strings_drive_continuous_txt;
        case BURST_SHOT_HDR_HIGH_PLUS:
            return R.string.photopro_strings_drive_continuous_hdr_hi_plus_txt;
        case BURST_SHOT_HDR_HIGH:
            return R.string.photopro_strings_drive_continuous_hdr_hi_txt;
        case BURST_SHOT_HDR_LOW:
            return R.string.photopro_strings_drive_continuous_hdr_lo_txt;
        case BURST_SHOT_HDR_DEFAULT:
            return R.string.photopro_strings_drive_continuous_hdr_txt;
        case SELF_TIMER_3SEC:
            return R.string.photopro_strings_drive_selftimer_3_txt;
        case SELF_TIMER_10SEC:
            return R.string.photopro_strings_drive_selftimer_10_txt;
        default:
            return -1;
        }
    }

    /**
     * Returns -1 for every mode and key, so any caller receives the not-found value.
     */
    static int getInformationResId(CapturingMode capturingMode, Key key) {
        return -1;
    }

    /**
     * Returns the sound to play during a self-timer countdown for the two timer drive modes.
     */
    public static SoundPlayer.Type getDriveModeSelftimerSound(DriveMode dm){
        switch (dm) {
        case SELF_TIMER_3SEC:
            return SoundPlayer.Type.SELF_TIMER_3SEC;
        case SELF_TIMER_10SEC:
            return SoundPlayer.Type.SELF_TIMER_1SEC;
        // Non-timer modes return null, not a sound type, so callers must check for null before
        // playing anything.
        default:
            return null;
        }
    }

    /**
     * Returns false for every ID.
     */
    static boolean isExclusiveInformationId(int infoId) {
        return false;
    }

    /**
     * Returns the main description text for a settings item, usually a fixed string per key but
     * for several keys chosen from live state: the board type, the current capturing mode, the
     * front camera's Bokeh options or the drive mode options offered. Unknown keys give -1.
     */
    public static int getDescriptionResId(Key key) {
        if(CameraSettings.DISTORTION_CORRECTION.equals(key)) {
            return R.string.photopro_strings_lens_correction_description_txt;
        } else if(CameraSettings.VIDEO_CODEC.equals(key)) {
            return R.string.photopro_strings_video_file_format_4k_description_txt;
        } else if(CameraSettings.HDR.equals(key)) {
            return R.string.photopro_strings_dro_hdr_description_txt;
        } else if(CameraSettings.TOUCH_INTENTION.equals(key)) {
            return R.string.photopro_strings_touch_to_adjust_description_txt;
        } else if(CommonSettings.QUICK_LAUNCH.equals(key)) {
            return R.string.photopro_strings_launch_with_camera_key_description_txt;
        } else if(CameraSettings.PHOTO_FORMAT.equals(key)) {
            // On boards where isNagaraBoard is false, the photo format uses the main description,
            // which getSubDescriptionResId then pairs with an extra sub text for the same key.
            if(!PlatformCapability.isNagaraBoard()){
                return R.string.photopro_strings_file_format_description_main_txt;
            }
            return R.string.photopro_strings_file_format_description_txt;
        } else if(CameraSettings.FACE_DETECTION.equals(key)) {
            // Reads the current capturing mode from the singleton, so the face and eye AF
            // description changes between video and photo modes on the next call.
            if (CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE).isVideo()) {
                return R.string.photopro_strings_face_eye_af_for_video_description_main_txt;
            }
            return R.string.photopro_strings_face_eye_af_description_txt;
        } else if (CommonSettings.TRANSFER_AND_TAGGING.equals(key)) {
            return R.string.photopro_strings_transfer_and_tagging_description_txt;
        } else if(CameraSettings.HAND_SHUTTER.equals(key)) {
            // If the front camera offers at least one Bokeh option, the hand shutter description
            // that mentions front Bokeh is used; an empty option array selects the plain text.
            if(Bokeh.getOptions(CameraId.FRONT, false).length > 0){
                return R.string.photopro_strings_hand_shutter_except_front_bokeh_description_txt;
            }
            return R.string.photopro_strings_hand_shutter_description_txt;
        } else if (CommonSettings.LAUNCH_SHOOTING_MODE.equals(key)) {
            return R.string.photopro_strings_shooting_mode_at_launch_description_txt;
        } else if (CameraSettings.DRIVE_MODE.equals(key)) {
            // Both HDR burst variants select the HDR description; for example options containing
            // BURST_SHOT_HDR_DEFAULT but not BURST_SHOT_HDR_HIGH still match through the second
            // test. The option list is fetched again for each test.
            if (Arrays.asList(CameraProSetting.getInstance().getOptions(key)).contains(DriveMode.BURST_SHOT_HDR_HIGH)
                    || Arrays.asList(CameraProSetting.getInstance().getOptions(key)).contains(DriveMode.BURST_SHOT_HDR_DEFAULT)) {
                return R.string.photopro_strings_feature_drive_mode_with_hdr_continuous_description_txt;
            }
            return R.string.photopro_strings_feature_drive_mode_description_txt;
        } else if (CameraSettings.MIC.equals(key)) {
            return R.string.photopro_strings_mic_setting_description_updated_txt;
        } else if (CameraSettings.SUPER_RESOLUTION_ZOOM.equals(key)) {
            return R.string.photopro_strings_digital_zoom_type_description_txt;
        } else if (CommonSettings.MODE_DIAL_GUIDE.equals(key)) {
            return R.string.photopro_strings_mode_dial_guide_description_txt;
        } else if (CameraSettings.VIDEO_SIZE.equals(key)) {
            return R.string.photopro_strings_video_size_for_front_video_description_txt;
        } else if (CameraSettings.ASPECT_RATIO.equals(key)) {
            return R.string.photopro_strings_aspect_ratio_description_txt;
        } else if (CameraSettings.FLASH.equals(key)
                || CameraSettings.DISPLAY_FLASH.equals(key)) {
            return R.string.photopro_strings_flash_description_txt;
        } else if (CameraSettings.BACK_SOFT_SKIN.equals(key)
                || CameraSettings.FRONT_SOFT_SKIN.equals(key)) {
            return R.string.photopro_strings_soft_skin_effect_description_txt;
        } else if (CameraSettings.FOCUS_MODE.equals(key)) {
            return R.string.photopro_strings_focus_mode_description_txt;
        } else if (CameraSettings.FOCUS_FRAME_COLOR.equals(key)) {
            return R.string.photopro_strings_focus_frame_color_description_txt;
        } else if (CameraSettings.QR_CODE_DETECTION.equals(key)) {
            return R.string.photopro_strings_qrcode_detection_description_txt;
        } else if (CameraSettings.SELF_TIMER.equals(key)) {
            return R.string.photopro_strings_selftimer_description_txt;
        } else if (CameraSettings.VIDEO_STABILIZER.equals(key)) {
            return R.string.photopro_strings_video_stabilization_description_main_txt;
        } else if (CameraSettings.PHOTO_LIGHT.equals(key)) {
            return R.string.photopro_strings_flash_torch_description_txt;
        } else if (CommonSettings.GRID_LINE.equals(key)) {
            return R.string.photopro_strings_gridline_description_txt;
        } else if (CommonSettings.VOLUME_KEY.equals(key)) {
            return R.string.photopro_strings_volumekey_description_txt;
        } else if (CommonSettings.SHUTTER_SOUND.equals(key)) {
            return R.string.photopro_strings_audio_signals_description_txt;
        } else if (CommonSettings.SAVE_DESTINATION.equals(key)) {
            // Same board split as the photo format: non-Nagara boards use the main text and get
            // two sub texts from getSubDescriptionResId.
            if(!PlatformCapability.isNagaraBoard()){
                return R.string.photopro_strings_save_destination_description_main_txt;
            }
            return R.string.photopro_strings_save_destination_description_txt;
        } else if (CommonSettings.GEOTAG.equals(key)) {
            return R.string.photopro_strings_geotagging_description_txt;
        } else if (CommonSettings.AEL_CUSTOM.equals(key)) {
            return R.string.photopro_strings_custom_ael_description_txt;
        } else if (CommonSettings.DISP_CUSTOM.equals(key)) {
            return R.string.photopro_strings_custom_disp_description_txt;
        } else if (CommonSettings.REMOTE_CONTROL.equals(key)) {
            return R.string.photopro_strings_bt_remote_control_txt;
        } else if (CommonSettings.HAPTIC_FEEDBACK.equals(key)) {
            return R.string.photopro_strings_haptic_feedback_description_txt;
        } else if (CommonSettings.REMOTE_BUTTON_CUSTOM.equals(key)) {
            return R.string.ble_remote_control_c1_button_custom_description_txt;
        } else if (CameraSettings.VIDEO_HDR.equals(key)) {
            return R.string.photopro_strings_hdr_sdr_format_description_txt;
        } else if (CameraSettings.VIDEO_MF_HDR.equals(key)) {
            return R.string.photopro_strings_hdr_sdr_quality_description_txt;
        } else if (CameraSettings.LOW_LIGHT_MODE.equals(key)) {
            return R.string.photopro_strings_feature_low_light_mode_description_txt;
        }
        // -1 means the key has no description.
        return -1;
    }

    /**
     * Builds the list of extra description strings shown below the main description for key. A new
     * list is returned on each call and is empty when the key or the current board or mode has no
     * extra text; entries appear in the order they are added.
     */
    public static List<Integer> getSubDescriptionResId(Key key) {
        List<Integer> subDescriptionResIdList = new ArrayList<Integer>();

        if (CameraSettings.PHOTO_FORMAT.equals(key)) {
            if (!PlatformCapability.isNagaraBoard()) {
                subDescriptionResIdList.add(R.string.photopro_strings_file_format_description_sub_txt);
            }
        } else if (CommonSettings.SAVE_DESTINATION.equals(key)) {
            if (!PlatformCapability.isNagaraBoard()) {
                subDescriptionResIdList.add(R.string.photopro_strings_save_destination_description_sub_v30_txt);
                subDescriptionResIdList.add(R.string.photopro_strings_save_destination_description_note_txt);
            }
        } else if (CameraSettings.VIDEO_STABILIZER.equals(key)) {
            // The stabilizer sub text is added only when the device is neither a Nagara nor a
            // Sagami board; on either one the list stays empty.
            if (!PlatformCapability.isNagaraBoard() && !PlatformCapability.isSagamiBoard()) {
                subDescriptionResIdList.add(R.string.photopro_strings_video_stabilization_description_sub_txt);
            }
        } else if (CameraSettings.VIDEO_MF_HDR.equals(key)) {
            subDescriptionResIdList.add(R.string.photopro_strings_hdr_sdr_quality_description_note_txt);
        } else if (CameraSettings.FACE_DETECTION.equals(key)) {
            // In video mode the face and eye AF list gets the video-specific text first, then the
            // object tracking note below, giving two entries; in photo modes it holds only the
            // object tracking note.
            if (CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE).isVideo()) {
                subDescriptionResIdList.add(R.string.photopro_strings_face_eye_af_for_video_description_sub_txt);
            }
            subDescriptionResIdList.add(R.string.photopro_strings_face_eye_af_description_about_object_tracking_txt);
        }
        return subDescriptionResIdList;
    }

    /**
     * Returns the description for one specific value of a setting. Only AEL_CUSTOM values
     * NO_ASSIGN, AEL and ISO_AUTO and WHITE_BALANCE values TEMPERATURE1 to TEMPERATURE3 map to a
     * string; every other key and value pair gives -1.
     */
    public static int getSubDescriptionResId(Key key, UserSettingValue value) {
        if(CameraSettings.VIDEO_CODEC.equals(key)) {
            if (value instanceof VideoCodec) {
                ((VideoCodec) value).ordinal();
            }
        } else if (CommonSettings.AEL_CUSTOM.equals(key)) {
            // The instanceof test guards the cast, so a value of the wrong type or a null value
            // skips the switch and reaches -1 instead of throwing.
            if (value instanceof AelCustom) {
                switch ((AelCustom) value) {
                case NO_ASSIGN:
                    return R.string.photopro_strings_description_custom_none_txt;
                case AEL:
                    return R.string.photopro_strings_description_custom_ael_txt;
                case ISO_AUTO:
                    return R.string.photopro_strings_description_custom_iso_auto_txt;
                default:
                    break;
                }
            }
        } else if (CameraSettings.WHITE_BALANCE.equals(key)) {
            // Only the three temperature presets have their own text here; other white balance
            // values break out and return -1.
            if (value instanceof WhiteBalance) {
                switch ((WhiteBalance) value) {
                case TEMPERATURE1:
                    return R.string.photopro_strings_accessibility_whitebalance_temperature_1_txt;
                case TEMPERATURE2:
                    return R.string.photopro_strings_accessibility_whitebalance_temperature_2_txt;
                case TEMPERATURE3:
                    return R.string.photopro_strings_accessibility_whitebalance_temperature_3_txt;
                default:
                    break;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the illustration shown for a settings item, with drive mode, face detection and QR
     * code images varying with the options currently available. Keys without an illustration give
     * -1.
     */
    public static int getImageResId(Key key) {
        if (CameraSettings.DRIVE_MODE.equals(key)) {
            // The checks run in priority order: if the options include BURST_SHOT_HIGH_PLUS that
            // image wins even when HDR burst options are also present, then BURST_SHOT_HDR_HIGH,
            // then BURST_SHOT_HDR_DEFAULT, and otherwise the plain drive mode image.
            if (Arrays.asList(CameraProSetting.getInstance().getOptions(key)).contains(
                            DriveMode.BURST_SHOT_HIGH_PLUS)) {
                return R.drawable.photopro_wizard_drive_mode_with_burst_plus_icn;
            } else if (Arrays.asList(CameraProSetting.getInstance().getOptions(key)).contains(
                            DriveMode.BURST_SHOT_HDR_HIGH)) {
                // With HDR high burst available, a non-empty front Bokeh option list selects the
                // variant image that includes Bokeh.
                if (Bokeh.getOptions(CameraId.FRONT, false).length > 0) {
                    return R.drawable.photopro_wizard_drive_mode_with_hdr_burst_with_bokeh_updated_icn;
                }
                return R.drawable.photopro_wizard_drive_mode_with_hdr_burst_icn;
            } else if (Arrays.asList(CameraProSetting.getInstance().getOptions(key)).contains(
                            DriveMode.BURST_SHOT_HDR_DEFAULT)) {
                return R.drawable.photopro_wizard_drive_mode_with_hdr_burst_without_hi_lo_icn;
            }
            return R.drawable.photopro_wizard_drive_mode_icn;
        } else if (CameraSettings.SUPER_RESOLUTION_ZOOM.equals(key)) {
            return R.drawable.photopro_zoom_type_image_icn;
        } else if (CameraSettings.MIC.equals(key)) {
            return R.drawable.photopro_mic_setting_icn;
        } else if (CameraSettings.DISTORTION_CORRECTION.equals(key)) {
            return R.drawable.photopro_wizard_lens_correction_icn;
        } else if (CameraSettings.FACE_DETECTION.equals(key)) {
            // Video mode takes precedence: the video image is returned without checking Bokeh, and
            // only photo modes choose between the Bokeh and plain images.
            if (CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE).isVideo()) {
                return R.drawable.photopro_wizard_face_eye_af_updated_for_video_icn;
            } else {
                if (Bokeh.getOptions(CameraId.FRONT, false).length > 0) {
                    return R.drawable.photopro_wizard_face_eye_af_with_bokeh_updated_icn;
                } else {
                    return R.drawable.photopro_wizard_face_eye_af_updated_icn;
                }
            }
        } else if (CameraSettings.QR_CODE_DETECTION.equals(key)) {
            // The QR code image follows the same front Bokeh rule as the face detection photo
            // image.
            if (Bokeh.getOptions(CameraId.FRONT, false).length > 0) {
                return R.drawable.photopro_wizard_qrcode_detection_with_bokeh_updated_icn;
            }
            return R.drawable.photopro_wizard_qrcode_detection_icn;
        } else if (CommonSettings.AEL_CUSTOM.equals(key)) {
            return R.drawable.photopro_custom_ael_button_image_icn;
        } else if (CommonSettings.DISP_CUSTOM.equals(key)) {
            return R.drawable.photopro_custom_disp_button_image_icn;
        } else if (CommonSettings.REMOTE_BUTTON_CUSTOM.equals(key)) {
            return R.drawable.ble_remote_control_c1_button_custom_illust_photopro_icn;
        } else if (CameraSettings.LOW_LIGHT_MODE.equals(key)) {
            return R.drawable.photopro_wizard_low_light_mode_icn;
        }
        return -1;
    }

    /**
     * Returns the label for the four supported aspect ratios; any other ratio gives -1, and a null
     * ratio throws NullPointerException at the switch.
     */
    public static int getAspectRatioTextId(AspectRatio ratio) {
        switch (ratio) {
        case FOUR_TO_THREE:
            return R.string.photopro_strings_aspect_ratio_4x3_txt;
        case SIXTEEN_TO_NINE:
            return R.string.photopro_strings_aspect_ratio_16x9_txt;
        case ONE_TO_ONE:
            return R.string.photopro_strings_aspect_ratio_1x1_txt;
        case THREE_TO_TWO:
            return R.string.photopro_strings_aspect_ratio_3x2_txt;
        default:
            return -1;
        }
    }
}
