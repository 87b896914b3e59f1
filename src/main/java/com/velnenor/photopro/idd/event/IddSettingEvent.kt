/*
 * Records one user change to a camera setting and turns it into either a
 * PhotoPro.PhotoProSettingChanged probe message or a readable text dump. Callers chain the fluent
 * setters, each returning this event, and most often use the generic setting(key, before, after),
 * which derives the setting key and both values from one SettingKey.Key. launchedBy and mode come
 * from IddContext when the event is constructed, not when it is sent. getProbeEvent and
 * getProbeDump read the fields as they stand at call time, so all setters must run before either
 * is called.
 */
package com.velnenor.photopro.idd.event

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMode
import com.velnenor.photopro.idd.value.IddSettingKey
import com.velnenor.photopro.idd.value.IddSettingValue
import com.velnenor.photopro.idd.value.IddUserControl
import com.velnenor.photopro.setting.SettingKey

data class IddSettingEvent(
        override val type: String = "CHANGE_SETTING",
        override var launchedBy: IddLauncher = IddContext.launchedBy,
        override var mode: IddMode = IddContext.mode,
        var setting: IddSettingKey? = null,
        var before: IddSettingValue? = null,
        var after: IddSettingValue? = null,
        var changeLocation: IddUserControl = IddUserControl.UNKNOWN) : IddBaseEvent {
    fun setting(value: IddSettingKey) = apply { setting = value }
    fun before(value: IddSettingValue) = apply { before = value }
    fun after(value: IddSettingValue) = apply { after = value }
    /**
     * Both raw values are converted with the same key. For example, a change from false to true
     * becomes two IddSettingValue results that are then stored in before and after.
     */
    fun <T> setting(key: SettingKey.Key<T>, before: T, after: T) = setting(IddSettingKey.valueOf(key))
            .before(IddSettingValue.valueOf(key, before))
            .after( IddSettingValue.valueOf(key, after))
    /**
     * This overload is for values the caller has already converted, so only the key is derived
     * here.
     */
    fun <T> setting(key: SettingKey.Key<T>, before: IddSettingValue, after: IddSettingValue) = setting(IddSettingKey.valueOf(key))
            .before(before)
            .after(after)
    fun changeLocation(value: IddUserControl) = apply { changeLocation = value }

    /**
     * If any builder call or build() throws, an empty default message is returned instead of the
     * exception propagating.
     */
    override fun getProbeEvent(): PhotoPro.PhotoProSettingChanged = try {
        val builder = PhotoPro.PhotoProSettingChanged.newBuilder()
                .setLaunchedBy(getProbeLaunchBy())
                .setMode(getProbeMode())
                .setBefore(before?.toString())
                .setAfter(after?.toString())
                .setChangeLocation(getProbeChangeLocation(changeLocation))
                .setSetting(setting?.toString())
        builder.build()
    } catch (ex: Exception) {
        PhotoPro.PhotoProSettingChanged.newBuilder().build()
    }
    /**
     * The dump has one "IDD:" line per field, wrapped between start and end marker lines.
     */
    override fun getProbeDump(): String {
        return "\nIDD: start"
                .plus("\nIDD: type: $type")
                .plus("\nIDD: launchedBy: $launchedBy")
                .plus("\nIDD: mode: $mode")
                .plus("\nIDD: setting: $setting")
                .plus("\nIDD: before: $before")
                .plus("\nIDD: after: $after")
                .plus("\nIDD: changeLocation: $changeLocation")
                .plus("\nIDD: end")
    }

    /**
     * Each listed control maps to the probe constant with the same name. A null location, UNKNOWN,
     * or any unlisted control falls through to the probe's UNKNOWN.
     */
    private fun getProbeChangeLocation(location: IddUserControl?) = when (location) {
        IddUserControl.FUNCTION -> PhotoPro.PhotoProSettingChanged.ChangeLocation.FUNCTION
        IddUserControl.DIAL_1 -> PhotoPro.PhotoProSettingChanged.ChangeLocation.DIAL_1
        IddUserControl.MENU -> PhotoPro.PhotoProSettingChanged.ChangeLocation.MENU
        IddUserControl.STANDBY -> PhotoPro.PhotoProSettingChanged.ChangeLocation.STANDBY
        IddUserControl.VOLUME_KEY -> PhotoPro.PhotoProSettingChanged.ChangeLocation.VOLUME_KEY
        IddUserControl.PINCH_IN_OUT -> PhotoPro.PhotoProSettingChanged.ChangeLocation.PINCH_IN_OUT
        IddUserControl.ZOOM_SLIDER -> PhotoPro.PhotoProSettingChanged.ChangeLocation.ZOOM_SLIDER
        IddUserControl.SHORTCUT -> PhotoPro.PhotoProSettingChanged.ChangeLocation.SHORTCUT
        IddUserControl.ZOOM_SHORTCUT -> PhotoPro.PhotoProSettingChanged.ChangeLocation.ZOOM_SHORTCUT
        else -> PhotoPro.PhotoProSettingChanged.ChangeLocation.UNKNOWN
    }
}
