/*
 * A fixed table of the application's message dialogs, one constant for each. Every constant
 * carries its Kind, its title, message and button string resources, and a Cancelable setting. A
 * few also carry a drawable, or a layout and a message type. Four constructors fill the same
 * fields, the shorter ones passing -1 for a missing drawable or layout and null for a missing
 * message type. Callers read the public fields, choose the builder by kind, ask getMessageType()
 * for the key of a saved choice, and ask isFatal() how closing should end.
 */
package com.velnenor.photopro.view.messagedialog;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.MessageType;
import com.velnenor.photopro.view.rotatableview.RotatableDialog.Cancelable;

/**
 * Every message dialog: which builder makes it and the resources it shows. -1 marks a resource
 * that the dialog has not. The message type keys the "do not show again" choice of a dialog with a
 * checkbox; it is null for the others.
 */
public enum DialogId {
    /**
     * A title with no message and only an OK button. Like most entries it uses the six-argument
     * constructor, so it gets no drawable, layout or message type.
     */
    ACCESSIBILITY_COMPLIANCE(Kind.OK, R.string.photopro_strings_dialog_accessibility_compliance_title_txt, -1, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    /**
     * The reverse case: a message with no title, and both OK and Cancel buttons.
     */
    APPLICATION_NOTIFICATION_NETWORK(Kind.OK_CANCEL, -1, R.string.photopro_strings_dialog_application_notification_network_message_txt, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.TRUE),
    BOKEH_EFFECT_DISABLE_CURRENT_LENS(Kind.OK, -1, R.string.photopro_strings_dialog_bokeh_effect_disable_current_lens_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    BURST_HIGH_UNNABLE_FOR_CURRENT_LENS(Kind.OK, -1, R.string.photopro_strings_dialog_burst_high_unnable_for_current_lens_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    CONNECT_WIFI_SETTING(Kind.OK_CANCEL, -1, R.string.photopro_strings_dialog_connect_wifi_setting_message_txt, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.TRUE),
    CONTINUOUS_SHOOTING_UNNABLE_FOR_CURRENT_PHOTOFORMAT(Kind.OK, -1, R.string.photopro_strings_dialog_continuous_shooting_unnable_for_current_photoformat_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    CONTINUOUS_SHOOTING_UNNABLE_FOR_CURRENT_SUPER_RESOLUTION_ZOOM(Kind.OK, -1, R.string.photopro_strings_dialog_continuous_shooting_unnable_for_current_super_resolution_zoom_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    /**
     * Built through the layout constructor with a null message type, so it has a scrolling text
     * layout but no saved checkbox choice.
     */
    COOLING_MODE(Kind.OK_AND_LIST, R.string.photopro_strings_dialog_cooling_mode_title_txt, R.string.photopro_strings_dialog_cooling_mode_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE, R.layout.dialog_scrollable_text, null),
    /**
     * Cancelable.FALSE also makes isCancelableOnTouchOutside FALSE, and this entry is one of the
     * fatal ones.
     */
    COULD_NOT_SAVE_PHOTO(Kind.OK, -1, R.string.photopro_strings_dialog_could_not_save_photo_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.FALSE),
    COULD_NOT_START_RECORDING(Kind.OK, -1, R.string.photopro_strings_dialog_could_not_start_recording_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.FALSE),
    /**
     * Not cancelable, yet not fatal, like the other two entries of this group.
     */
    CTA_PERMISSIONS(Kind.OK_CANCEL, R.string.photopro_strings_dialog_cta_permissions_title_txt, -1, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.FALSE),
    CTA_PERSONAL_DATA(Kind.OK, R.string.photopro_strings_dialog_cta_personal_data_title_txt, -1, R.string.photopro_strings_ok_txt, -1, Cancelable.FALSE),
    CTA_PRIVACY_POLICY(Kind.OK_CANCEL, R.string.photopro_strings_dialog_cta_privacy_policy_title_txt, -1, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.FALSE),
    /**
     * Every resource is -1 and the kind has no button. Its USE_DEFAULT becomes FALSE for touches
     * outside, because only TRUE maps to USE_DEFAULT.
     */
    DLG_INVALID(Kind.NO_BUTTON, -1, -1, -1, -1, Cancelable.USE_DEFAULT),
    /**
     * Cancelable.TRUE, yet listed as fatal in isFatal().
     */
    ENDURANCE_MODE_CONNECT_REMOTE(Kind.OK, -1, R.string.photopro_strings_dialog_endurance_mode_connect_remote_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    ENDURANCE_MODE_CONNECT_REMOTE_TO_CONTINUE(Kind.OK, -1, R.string.photopro_strings_dialog_endurance_mode_connect_remote_to_continue_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    ENDURANCE_MODE_ENABLE_REMOTE(Kind.OK_CANCEL, -1, R.string.photopro_strings_dialog_endurance_mode_enable_remote_message_txt, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.TRUE),
    /**
     * The one entry built with a drawable, through the seven-argument constructor. Its layout
     * stays -1 and its message type null.
     */
    ENDURANCE_MODE_TITLE_ATTENTION(Kind.OK, R.string.photopro_strings_dialog_endurance_mode_title_attention_title_txt, R.string.photopro_strings_dialog_endurance_mode_title_attention_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE, R.drawable.endurance_mode_attention),
    ENDURANCE_MODE_TO_USE_REMOTE(Kind.OK_CANCEL, -1, R.string.photopro_strings_dialog_endurance_mode_to_use_remote_message_txt, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.TRUE),
    ENDURANCE_MODE_TURN_ON_ENDURANCE(Kind.OK, -1, R.string.photopro_strings_dialog_endurance_mode_turn_on_endurance_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    /**
     * No title, no button and not cancelable; it is also listed as fatal.
     */
    ERROR_CHECK_SD_CARD(Kind.NO_BUTTON, -1, R.string.photopro_strings_dialog_error_check_sd_card_message_txt, -1, -1, Cancelable.FALSE),
    ERROR_IN_USE_BY_ANOTHER_APPLICATION(Kind.OK, -1, R.string.photopro_strings_dialog_error_in_use_by_another_application_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.FALSE),
    ERROR_UNKNOWN(Kind.OK, -1, R.string.photopro_strings_dialog_error_unknown_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.FALSE),
    ERROR_USE_OF_CAMERA_RESTRICTED(Kind.OK, -1, R.string.photopro_strings_dialog_error_use_of_camera_restricted_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.FALSE),
    FILE_FORMAT_UNABLE_FOR_HDR(Kind.OK, -1, R.string.photopro_strings_dialog_file_format_unable_for_hdr_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    FLASHLIGHT_UNABLE_FOR_CURRENT_LENS(Kind.OK, -1, R.string.photopro_strings_dialog_flashlight_unable_for_current_lens_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    FLASH_UNABLE_FOR_CONTINUOUS_SHOOTING(Kind.OK, -1, R.string.photopro_strings_dialog_flash_unable_for_continuous_shooting_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    FLASH_UNABLE_FOR_CURRENT_LENS(Kind.OK, -1, R.string.photopro_strings_dialog_flash_unable_for_current_lens_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    FLASH_UNABLE_FOR_LONG_EXPOSURE(Kind.OK, -1, R.string.photopro_strings_dialog_flash_unable_for_long_exposure_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    FOURK_HIGH_SPEED_SD_RECOMMENDATION_ON_DESTINATION_CHANGE(Kind.OK_CANCEL, -1, R.string.photopro_strings_dialog_fourk_high_speed_sd_recommendation_on_destination_change_message_txt, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.TRUE),
    FOURK_HIGH_SPEED_SD_RECOMMENDATION_ON_VIDEOSIZE_CHANGE(Kind.OK_CANCEL, -1, R.string.photopro_strings_dialog_fourk_high_speed_sd_recommendation_on_videosize_change_message_txt, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.TRUE),
    HDR_CONTINUOUS_SHOOTING_RESTRICTION(Kind.OK, -1, R.string.photopro_strings_dialog_hdr_continuous_shooting_restriction_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    HDR_UNABLE_FOR_CONTINUOUS_SHOOTING(Kind.OK, -1, R.string.photopro_strings_dialog_hdr_unable_for_continuous_shooting_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    HDR_UNABLE_FOR_FILE_FORMAT(Kind.OK, -1, R.string.photopro_strings_dialog_hdr_unable_for_file_format_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    HIGH_SPEED_SD_RECOMMENDATION_ON_MODE_CHANGE(Kind.OK_CANCEL, -1, R.string.photopro_strings_dialog_high_speed_sd_recommendation_on_mode_change_message_txt, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.TRUE),
    HIGH_SPEED_SD_RECOMMENDATION_ON_SETTING_CHANGE(Kind.OK_CANCEL, -1, R.string.photopro_strings_dialog_high_speed_sd_recommendation_on_setting_change_message_txt, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.TRUE),
    HIGH_TEMP_CAUTION(Kind.OK, R.string.photopro_strings_dialog_high_temp_caution_title_txt, R.string.photopro_strings_dialog_high_temp_caution_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    LENS_CORRECTION_ONLY_ON_SUPER_WIDE(Kind.OK, -1, R.string.photopro_strings_dialog_lens_correction_only_on_super_wide_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    LOCATION_SERVICE_DISABLE_ON_CONTEXTUAL_SETTINGS(Kind.OK_CANCEL, -1, R.string.photopro_strings_dialog_location_service_disable_on_contextual_settings_message_txt, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.TRUE),
    LOCATION_SERVICE_DISABLE_ON_LAUNCH(Kind.OK_CANCEL, -1, R.string.photopro_strings_dialog_location_service_disable_on_launch_message_txt, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.TRUE),
    LOW_BATTERY_CRITICAL_ON_PHOTO(Kind.OK, -1, R.string.photopro_strings_dialog_low_battery_critical_on_photo_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.FALSE),
    LOW_BATTERY_CRITICAL_ON_RECORDING(Kind.OK, -1, R.string.photopro_strings_dialog_low_battery_critical_on_recording_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.FALSE),
    LOW_BATTERY_WARNING(Kind.OK, R.string.photopro_strings_dialog_low_battery_warning_title_txt, R.string.photopro_strings_dialog_low_battery_warning_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    LOW_LIGHT_MODE_UNABLE_FOR_CONTINUOUS_SHOOTING(Kind.OK, -1, R.string.photopro_strings_dialog_low_light_mode_unable_for_continuous_shooting_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    LOW_LIGHT_MODE_UNABLE_FOR_CURRENT_SHOOTING_MODE(Kind.OK, -1, R.string.photopro_strings_dialog_low_light_mode_unable_for_current_shooting_mode_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    LOW_LIGHT_MODE_UNABLE_FOR_PHOTO_FORMAT(Kind.OK, -1, R.string.photopro_strings_dialog_low_light_mode_unable_for_photo_format_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    MAX_DURATION_REACHED(Kind.OK, -1, R.string.photopro_strings_dialog_max_duration_reached_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    MAX_FILESIZE_REACHED(Kind.OK, -1, R.string.photopro_strings_dialog_max_filesize_reached_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    MEMORY_FULL(Kind.OK, -1, R.string.photopro_strings_dialog_memory_full_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    MEMORY_FULL_IN_BURST_MODE(Kind.OK, -1, R.string.photopro_strings_dialog_memory_full_in_burst_mode_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    MEMORY_FULL_PROPOSE_CHANGE_TO_INTERNAL(Kind.OK_CANCEL, -1, R.string.photopro_strings_dialog_memory_full_propose_change_to_internal_message_txt, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.TRUE),
    MEMORY_FULL_PROPOSE_CHANGE_TO_SD(Kind.OK_CANCEL, -1, R.string.photopro_strings_dialog_memory_full_propose_change_to_sd_message_txt, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.TRUE),
    MEMORY_INTERNAL_UNAVAILABLE(Kind.OK, -1, R.string.photopro_strings_dialog_memory_internal_unavailable_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    MEMORY_RECALL_DIALOG_SAVED(Kind.OK, -1, R.string.photopro_strings_dialog_memory_recall_dialog_saved_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    MEMORY_RECALL_DIALOG_SAVE_TO_MR(Kind.OK_CANCEL, -1, R.string.photopro_strings_dialog_memory_recall_dialog_save_to_mr_message_txt, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.TRUE),
    MEMORY_SD_UNAVAILABLE(Kind.OK, -1, R.string.photopro_strings_dialog_memory_sd_unavailable_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    MEMORY_SD_UNAVAILABLE_FOR_CORRUPT(Kind.OK, -1, R.string.photopro_strings_dialog_memory_sd_unavailable_for_corrupt_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    MEMORY_SHORTAGE_ON_ONE_SHOT_VIDEO(Kind.OK, -1, R.string.photopro_strings_dialog_memory_shortage_on_one_shot_video_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.FALSE),
    MEMORY_UNAVAILABLE_PROPOSE_CHANGE_TO_INTERNAL(Kind.OK_CANCEL, -1, R.string.photopro_strings_dialog_memory_unavailable_propose_change_to_internal_message_txt, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.TRUE),
    MEMORY_UNAVAILABLE_PROPOSE_CHANGE_TO_SD(Kind.OK_CANCEL, -1, R.string.photopro_strings_dialog_memory_unavailable_propose_change_to_sd_message_txt, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.TRUE),
    MIC_RESTRICTION(Kind.OK, -1, R.string.photopro_strings_dialog_mic_restriction_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    MR_MODE_CONTINUOUS_TO_SINGLE_FOR_T_AND_T_MODE(Kind.OK, -1, R.string.photopro_strings_dialog_mr_mode_continuous_to_single_for_t_and_t_mode_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    MR_MODE_RAW_TO_JPEG_FOR_T_AND_T_MODE(Kind.OK, -1, R.string.photopro_strings_dialog_mr_mode_raw_to_jpeg_for_t_and_t_mode_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    PERSONAL_DATA(Kind.OK, R.string.photopro_strings_dialog_personal_data_title_txt, -1, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    PHOTOFORMAT_UNABLE_FOR_CONTINUOUS_SHOOTING(Kind.OK, -1, R.string.photopro_strings_dialog_photoformat_unable_for_continuous_shooting_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    PHOTOFORMAT_UNABLE_FOR_CURRENT_ASPECT_RATIO(Kind.OK, -1, R.string.photopro_strings_dialog_photoformat_unable_for_current_aspect_ratio_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    PRIVACY_POLICY(Kind.OK_CANCEL, R.string.photopro_strings_dialog_privacy_policy_title_txt, -1, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.TRUE),
    PRODUCT_SHOWCASE_RESTRICTION(Kind.OK, -1, R.string.photopro_strings_dialog_product_showcase_restriction_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    RAW_FORMAT_RESTRICTION(Kind.OK, -1, R.string.photopro_strings_dialog_raw_format_restriction_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    RECOMMENDED_SETTINGS(Kind.OK_CANCEL, R.string.photopro_strings_dialog_recommended_settings_title_txt, R.string.photopro_strings_dialog_recommended_settings_message_txt, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.TRUE),
    RECOMMENDED_SETTINGS_NOTHING_TO_CHANGE(Kind.OK, -1, R.string.photopro_strings_dialog_recommended_settings_nothing_to_change_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    REMOTE_CONTROL_ALREADY_PAIRED(Kind.OK, -1, R.string.photopro_strings_dialog_remote_control_already_paired_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    REMOTE_CONTROL_BT_OFF(Kind.OK_CANCEL, -1, R.string.photopro_strings_dialog_remote_control_bt_off_message_txt, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.TRUE),
    /**
     * The one entry with a message type, under which the checkbox choice is kept. It is also one
     * of the two entries that carry a layout.
     */
    REMOTE_CONTROL_CTA(Kind.OK_CANCEL_WITH_CHECKBOX, R.string.photopro_strings_dialog_remote_control_cta_title_txt, R.string.photopro_strings_dialog_remote_control_cta_message_txt, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.TRUE, R.layout.dialog_message_checkbox, MessageType.REMOCON_CTA_DATA_CONSENT),
    REMOTE_CONTROL_PROBLEM(Kind.OK, -1, R.string.photopro_strings_dialog_remote_control_problem_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    REMOTE_CONTROL_TIMEOUT(Kind.OK, -1, R.string.photopro_strings_dialog_remote_control_timeout_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    RESET_CONFIRMATION(Kind.OK_CANCEL, R.string.photopro_strings_dialog_reset_confirmation_title_txt, R.string.photopro_strings_dialog_reset_confirmation_message_txt, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.TRUE),
    RESTRICT_BOKEH_UNAVAILABLE_TRANSFER_AND_TAGGING(Kind.OK, -1, R.string.photopro_strings_dialog_restrict_bokeh_unavailable_transfer_and_tagging_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    RESTRICT_CONTINUOUS_UNAVAILABLE_TRANSFER_AND_TAGGING(Kind.OK, -1, R.string.photopro_strings_dialog_restrict_continuous_unavailable_transfer_and_tagging_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    RESTRICT_JPEG_ONLY_TRANSFER_AND_TAGGING(Kind.OK, -1, R.string.photopro_strings_dialog_restrict_jpeg_only_transfer_and_tagging_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    RESTRICT_PHOTOFORMAT_PHOTO_RESOLUTION(Kind.OK, -1, R.string.photopro_strings_dialog_restrict_photoformat_photo_resolution_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    RESTRICT_PHOTO_RESOLUTION(Kind.OK, -1, R.string.photopro_strings_dialog_restrict_photo_resolution_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    RESTRICT_SETTING_BOKEH_EFFECT(Kind.OK, -1, R.string.photopro_strings_dialog_restrict_setting_bokeh_effect_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    RESTRICT_SETTING_MULTI_FRAME_HDR(Kind.OK, -1, R.string.photopro_strings_dialog_restrict_setting_multi_frame_hdr_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    RESTRICT_SETTING_ON_CURRENT_VIDEO_RESOLUTION(Kind.OK, -1, R.string.photopro_strings_dialog_restrict_setting_on_current_video_resolution_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    RESTRICT_SETTING_VALUE_BY_OTHER_APP(Kind.OK, -1, R.string.photopro_strings_dialog_restrict_setting_value_by_other_app_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    RESTRICT_SETTING_VALUE_ON_CURRENT_VIDEO_SIZE(Kind.OK, -1, R.string.photopro_strings_dialog_restrict_setting_value_on_current_video_size_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    RESTRICT_SETTING_VALUE_WHEN_MULTI_FRAME_HDR(Kind.OK, -1, R.string.photopro_strings_dialog_restrict_setting_value_when_multi_frame_hdr_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    SOFTWARE_LICENSE(Kind.OK, R.string.photopro_strings_dialog_software_license_title_txt, -1, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    S_CINETONE_RESTRICTION(Kind.OK, -1, R.string.photopro_strings_dialog_s_cinetone_restriction_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    /**
     * Titled, with OK only, not cancelable and fatal.
     */
    THERMAL_CRITICAL(Kind.OK, R.string.photopro_strings_dialog_thermal_critical_title_txt, R.string.photopro_strings_dialog_thermal_critical_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.FALSE),
    TO_CONNECT_NEARLY_DEVICES(Kind.OK_CANCEL, R.string.photopro_strings_dialog_to_connect_nearly_devices_title_txt, -1, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.TRUE),
    UNLOCK_REQUEST_FOR_OPENING_ADD_ON_APP(Kind.OK_CANCEL, -1, R.string.photopro_strings_dialog_unlock_request_for_opening_add_on_app_message_txt, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.TRUE),
    UNLOCK_REQUEST_FOR_OPENING_OPTION_MENU(Kind.OK_CANCEL, -1, R.string.photopro_strings_dialog_unlock_request_for_opening_option_menu_message_txt, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.TRUE),
    UNLOCK_REQUEST_FOR_SELFIE_ACCESSORY(Kind.OK_CANCEL, -1, R.string.photopro_strings_dialog_unlock_request_for_selfie_accessory_message_txt, R.string.photopro_strings_ok_txt, R.string.photopro_strings_cancel_txt, Cancelable.TRUE),
    VIDEO_HDR_CAUTION(Kind.OK, -1, R.string.photopro_strings_dialog_video_hdr_caution_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    VIDEO_HDR_RESTRICTION(Kind.OK, -1, R.string.photopro_strings_dialog_video_hdr_restriction_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE),
    VIDEO_STABILIZATION_DISABLE_WITH_PRODUCT_SHOWCASE(Kind.OK, -1, R.string.photopro_strings_dialog_video_stabilization_disable_with_product_showcase_message_txt, R.string.photopro_strings_ok_txt, -1, Cancelable.TRUE);

    /**
     * The look of a dialog, one builder each.
     */
    enum Kind {
        OK,
        OK_CANCEL,
        /**
         * Used by COOLING_MODE, which pairs it with a scrolling text layout.
         */
        OK_AND_LIST,
        OK_WITH_CHECKBOX,
        OK_CANCEL_WITH_CHECKBOX,
        /**
         * Used by DLG_INVALID and ERROR_CHECK_SD_CARD, whose button resources are both -1.
         */
        NO_BUTTON
    }

    /**
     * Package-private, so only code in this package chooses a builder by it.
     */
    final Kind kind;
    public final int titleResourceID;
    public final int messageResourceID;
    /**
     * Always -1, since no constructor takes a footer.
     */
    public final int messageFooterResourceID = -1;
    /**
     * The OK string for every entry that has buttons, and -1 for the NO_BUTTON ones.
     */
    public final int positiveButtonResourceID;
    /**
     * The Cancel string for the OK_CANCEL and OK_CANCEL_WITH_CHECKBOX entries, and -1 for every
     * other kind in this table.
     */
    public final int negativeButtonResourceID;
    /**
     * -1 for every entry except ENDURANCE_MODE_TITLE_ATTENTION.
     */
    public final int drawableResourceID;
    /**
     * Set only for COOLING_MODE and REMOTE_CONTROL_CTA; -1 for all others.
     */
    public final int layoutResourceID;
    /**
     * The one assigning constructor sets it false for every entry, whatever its layout or kind.
     */
    public final boolean hasOnCheckBox;
    public final Cancelable isCancelable;
    /**
     * Derived from isCancelable in the constructor, never passed in.
     */
    public final Cancelable isCancelableOnTouchOutside;
    /**
     * Null for every entry except REMOTE_CONTROL_CTA.
     */
    private final MessageType mMessageType;

    /**
     * The plain form: drawable and layout become -1 and the message type null.
     */
    DialogId(Kind kind, int title, int message, int positive, int negative, Cancelable cancelable) {
        this(kind, title, message, positive, negative, cancelable, -1, -1, null);
    }

    /**
     * The drawable form, which still passes no layout and no message type.
     */
    DialogId(Kind kind, int title, int message, int positive, int negative, Cancelable cancelable,
            int drawable) {
        this(kind, title, message, positive, negative, cancelable, drawable, -1, null);
    }

    /**
     * The layout form: the drawable is -1, and the message type may be null, as for COOLING_MODE.
     */
    DialogId(Kind kind, int title, int message, int positive, int negative, Cancelable cancelable,
            int layout, MessageType messageType) {
        this(kind, title, message, positive, negative, cancelable, -1, layout, messageType);
    }

    /**
     * Every other constructor delegates here, so each field is assigned in this one place.
     */
    DialogId(Kind kind, int title, int message, int positive, int negative, Cancelable cancelable,
            int drawable, int layout, MessageType messageType) {
        this.kind = kind;
        titleResourceID = title;
        messageResourceID = message;
        positiveButtonResourceID = positive;
        negativeButtonResourceID = negative;
        isCancelable = cancelable;
        // Only TRUE becomes USE_DEFAULT; FALSE and USE_DEFAULT both become FALSE. For example,
        // MEMORY_FULL (TRUE) gets USE_DEFAULT, while COULD_NOT_SAVE_PHOTO (FALSE) and DLG_INVALID
        // (USE_DEFAULT) get FALSE.
        isCancelableOnTouchOutside = cancelable == Cancelable.TRUE ? Cancelable.USE_DEFAULT : Cancelable.FALSE;
        drawableResourceID = drawable;
        layoutResourceID = layout;
        mMessageType = messageType;
        hasOnCheckBox = false;
    }

    /**
     * Callers get null for every entry without a checkbox choice and must check for it before
     * using it as a key.
     */
    public MessageType getMessageType() {
        return mMessageType;
    }

    /**
     * A fatal dialog ends the application when it closes.
     */
    public boolean isFatal() {
        // Thirteen entries return true. Ten of them are Cancelable.FALSE; the three endurance-mode
        // entries are Cancelable.TRUE. Other Cancelable.FALSE entries, such as the CTA_ ones, are
        // not fatal.
        switch (this) {
            case ERROR_IN_USE_BY_ANOTHER_APPLICATION:
            case ERROR_UNKNOWN:
            case ERROR_CHECK_SD_CARD:
            case ERROR_USE_OF_CAMERA_RESTRICTED:
            case MEMORY_SHORTAGE_ON_ONE_SHOT_VIDEO:
            case COULD_NOT_SAVE_PHOTO:
            case COULD_NOT_START_RECORDING:
            case THERMAL_CRITICAL:
            case LOW_BATTERY_CRITICAL_ON_PHOTO:
            case LOW_BATTERY_CRITICAL_ON_RECORDING:
            case ENDURANCE_MODE_TURN_ON_ENDURANCE:
            case ENDURANCE_MODE_CONNECT_REMOTE:
            case ENDURANCE_MODE_CONNECT_REMOTE_TO_CONTINUE:
                return true;
            // Every other entry, DLG_INVALID among them, is not fatal; a new constant returns
            // false until a case is added for it.
            default:
                return false;
        }
    }
}
