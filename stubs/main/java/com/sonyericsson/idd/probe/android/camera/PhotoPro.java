/*
 * Stand-in for the vendor analytics probe messages of the camera app (the device's IDD library,
 * which no registry serves). Holds the messages, enums and builders the app's idd events call:
 * a builder keeps the fields set on it, in order, and build() gives an immutable message that
 * prints them. Like protobuf builders, the setters refuse null. Serialising needs the vendor's
 * compiled schema, which this stand-in does not have.
 */
package com.sonyericsson.idd.probe.android.camera;

import com.google.protobuf.GeneratedMessageLite;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Records camera probe events as ordered maps of named field values. Each message type has a
 * nested Builder whose setters store a non-null value under a fixed name and whose getters read it
 * back or give a fallback. build() copies that map into an unmodifiable one held by the message.
 * PhotoProCommon and the per-message enums only supply values, while PhotoProSetting,
 * PhotoProEnvironment, PhotoProVideoEnvironment and PhotoProFrameStatistics also serve as field
 * values nested inside other messages. Unlike generated protobuf-lite classes, these messages
 * cannot be serialised or parsed, because their dynamicMethod throws.
 */
public final class PhotoPro {

    private PhotoPro() {
    }

    /** A probe message: the fields its builder set. */
    @SuppressWarnings("rawtypes")
    public abstract static class ProbeMessage extends GeneratedMessageLite {
        private final Map<String, Object> mFields;

        ProbeMessage(ProbeBuilder<?, ?> builder) {
            mFields = Collections.unmodifiableMap(new LinkedHashMap<>(builder.mFields));
        }

        /** The fields that were set, by name. */
        public Map<String, Object> getFields() {
            // Generated protobuf messages have a getter for each field, but these messages expose
            // their values only through this map. It is keyed by the names the builder setters
            // use, such as "mode" or "launchedBy", and a field that was never set has no entry.
            return mFields;
        }

        @Override
        protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            // Generated protobuf-lite classes answer every MethodToInvoke here, but this one
            // throws for each. Inherited GeneratedMessageLite work that goes through it, such as
            // serialising, parsing, sizing or looking up the default instance, therefore fails
            // with UnsupportedOperationException instead.
            throw new UnsupportedOperationException(method + " needs the vendor's probe schema");
        }

        @Override
        public String toString() {
            // The protobuf runtime prints a message in its own text form. Here the output is the
            // simple class name followed by the field map, for example
            // PhotoProQrCodeRead{mode=AUTO, qrType=URL}, so events logged through Idd.addEvent
            // take that shape.
            return getClass().getSimpleName() + mFields;
        }

        @Override
        public boolean equals(Object other) {
            return other != null && other.getClass() == getClass()
                    && mFields.equals(((ProbeMessage) other).mFields);
        }

        @Override
        public int hashCode() {
            return getClass().hashCode() * 31 + mFields.hashCode();
        }
    }

    /** Collects the fields of a message; a getter answers the field's default until it is set. */
    public abstract static class ProbeBuilder<M extends ProbeMessage, B extends ProbeBuilder<M, B>> {
        /**
         * Generated builders extend GeneratedMessageLite.Builder and so also offer merging,
         * clearing, copying and partial builds, but this builder has only its named setters,
         * getters and build(). The map keeps insertion order, so setting a field a second time
         * replaces its value but keeps the field's first position.
         */
        final Map<String, Object> mFields = new LinkedHashMap<>();

        @SuppressWarnings("unchecked")
        B put(String name, Object value) {
            mFields.put(name, Objects.requireNonNull(value, name));
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        <T> T get(String name, T defaultValue) {
            Object value = mFields.get(name);
            return value != null ? (T) value : defaultValue;
        }

        public abstract M build();
    }

    /** Enums shared by the messages. */
    public static final class PhotoProCommon {
        private PhotoProCommon() {
        }


        public enum LaunchBy {
            ADDONS, APP_SHORTCUT, DUAL_CAMERA_EFFECT, GOOGLE_ASSISTANT, HISTORY, HOME,
            HW_CAMERA_KEY, HW_CAMERA_KEY_LOCK, LOCK_SCREEN, MODE_SELECTOR, MRU_SHORTCUT,
            ONE_SHOT_APP, OTHER, PORTRAIT_SELFIE, POWER_KEY_DOUBLE_TAP, SAME_ACTIVITY,
            SAME_ACTIVITY_MENU, SETTINGS_SECURE_LOCK, VIDEO_EDITOR, VIEWER
        }

        public enum Mode {
            ADDON_CREATIVE_EFFECT, ADDON_GOOGLE_LENS, ADDON_PANORAMA, ADDON_PORTRAIT_SELFIE, AUTO,
            BASIC_PHOTO_FRONT, BASIC_PHOTO_MAIN, BASIC_VIDEO_FRONT, BASIC_VIDEO_MAIN,
            BASIC_VIDEO_SLOW, M, MR, P, S, UNKNOWN
        }

        public enum OnOff {
            OFF, ON
        }
    }

    public static final class PhotoProAbgmChanged extends ProbeMessage {

        private PhotoProAbgmChanged(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends ProbeBuilder<PhotoProAbgmChanged, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            public String getAb() {
                return get("ab", "");
            }

            public Builder setAb(String value) {
                return put("ab", value);
            }

            public String getGm() {
                return get("gm", "");
            }

            public Builder setGm(String value) {
                return put("gm", value);
            }

            public PhotoProSetting.WhiteBalance getTarget() {
                return get("target", PhotoProSetting.WhiteBalance.values()[0]);
            }

            public Builder setTarget(PhotoProSetting.WhiteBalance value) {
                return put("target", value);
            }

            @Override
            public PhotoProAbgmChanged build() {
                return new PhotoProAbgmChanged(this);
            }
        }
    }

    public static final class PhotoProAbgmReset extends ProbeMessage {

        private PhotoProAbgmReset(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends ProbeBuilder<PhotoProAbgmReset, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            @Override
            public PhotoProAbgmReset build() {
                return new PhotoProAbgmReset(this);
            }
        }
    }

    public static final class PhotoProAfOnTime extends ProbeMessage {

        private PhotoProAfOnTime(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends ProbeBuilder<PhotoProAfOnTime, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            public long getDuration() {
                return get("duration", 0L);
            }

            public Builder setDuration(long value) {
                return put("duration", value);
            }

            public PhotoProSetting.Lens getLens() {
                return get("lens", PhotoProSetting.Lens.values()[0]);
            }

            public Builder setLens(PhotoProSetting.Lens value) {
                return put("lens", value);
            }

            @Override
            public PhotoProAfOnTime build() {
                return new PhotoProAfOnTime(this);
            }
        }
    }

    public static final class PhotoProBtDevicePaired extends ProbeMessage {

        private PhotoProBtDevicePaired(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends ProbeBuilder<PhotoProBtDevicePaired, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            public String getEventType() {
                return get("eventType", "");
            }

            public Builder setEventType(String value) {
                return put("eventType", value);
            }

            @Override
            public PhotoProBtDevicePaired build() {
                return new PhotoProBtDevicePaired(this);
            }
        }
    }

    public static final class PhotoProCapabilityErrorHappened extends ProbeMessage {

        private PhotoProCapabilityErrorHappened(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends ProbeBuilder<PhotoProCapabilityErrorHappened, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            @Override
            public PhotoProCapabilityErrorHappened build() {
                return new PhotoProCapabilityErrorHappened(this);
            }
        }
    }

    public static final class PhotoProCbReset extends ProbeMessage {

        private PhotoProCbReset(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends ProbeBuilder<PhotoProCbReset, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            @Override
            public PhotoProCbReset build() {
                return new PhotoProCbReset(this);
            }
        }
    }

    public static final class PhotoProCommandReceived extends ProbeMessage {

        private PhotoProCommandReceived(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public enum Command {
            AF_ON, C1, FLIP, FOCUS_MINUS, FOCUS_PLUS, RECORD, S1, S2, ZOOM_MINUS, ZOOM_PLUS
        }

        public static final class Builder extends ProbeBuilder<PhotoProCommandReceived, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            public PhotoProCommandReceived.Command getCommand() {
                return get("command", PhotoProCommandReceived.Command.values()[0]);
            }

            public Builder setCommand(PhotoProCommandReceived.Command value) {
                return put("command", value);
            }

            @Override
            public PhotoProCommandReceived build() {
                return new PhotoProCommandReceived(this);
            }
        }
    }

    public static final class PhotoProCustomKeyChanged extends ProbeMessage {

        private PhotoProCustomKeyChanged(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends ProbeBuilder<PhotoProCustomKeyChanged, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            public String getCustomKey() {
                return get("customKey", "");
            }

            public Builder setCustomKey(String value) {
                return put("customKey", value);
            }

            public String getAfter() {
                return get("after", "");
            }

            public Builder setAfter(String value) {
                return put("after", value);
            }

            @Override
            public PhotoProCustomKeyChanged build() {
                return new PhotoProCustomKeyChanged(this);
            }
        }
    }

    public static final class PhotoProCwbRetried extends ProbeMessage {

        private PhotoProCwbRetried(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends ProbeBuilder<PhotoProCwbRetried, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            @Override
            public PhotoProCwbRetried build() {
                return new PhotoProCwbRetried(this);
            }
        }
    }

    public static final class PhotoProCwbSet extends ProbeMessage {

        private PhotoProCwbSet(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends ProbeBuilder<PhotoProCwbSet, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            public boolean getIsCwbAvailable() {
                return get("isCwbAvailable", false);
            }

            public Builder setIsCwbAvailable(boolean value) {
                return put("isCwbAvailable", value);
            }

            @Override
            public PhotoProCwbSet build() {
                return new PhotoProCwbSet(this);
            }
        }
    }

    public static final class PhotoProDeviceConnected extends ProbeMessage {

        private PhotoProDeviceConnected(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public enum Accessary {
            BT_COMMANDER, EXTERNAL_DISPLAY
        }

        public static final class Builder extends ProbeBuilder<PhotoProDeviceConnected, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            public PhotoProDeviceConnected.Accessary getAccessary() {
                return get("accessary", PhotoProDeviceConnected.Accessary.values()[0]);
            }

            public Builder setAccessary(PhotoProDeviceConnected.Accessary value) {
                return put("accessary", value);
            }

            @Override
            public PhotoProDeviceConnected build() {
                return new PhotoProDeviceConnected(this);
            }
        }
    }

    public static final class PhotoProDialogClosed extends ProbeMessage {

        private PhotoProDialogClosed(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends ProbeBuilder<PhotoProDialogClosed, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            public int getDlgNumber() {
                return get("dlgNumber", 0);
            }

            public Builder setDlgNumber(int value) {
                return put("dlgNumber", value);
            }

            @Override
            public PhotoProDialogClosed build() {
                return new PhotoProDialogClosed(this);
            }
        }
    }

    public static final class PhotoProEnvironment extends ProbeMessage {

        private PhotoProEnvironment(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public enum AfDoneKeepingTime {
            CONTINUOUS_CAPTURE, NOT_TARGET, OVER_15_S, WITHIN_1000_MS, WITHIN_100_MS, WITHIN_10_MS,
            WITHIN_10_S, WITHIN_11_S, WITHIN_12_S, WITHIN_13_S, WITHIN_14_S, WITHIN_1500_MS,
            WITHIN_15_S, WITHIN_2000_MS, WITHIN_200_MS, WITHIN_2500_MS, WITHIN_3000_MS,
            WITHIN_3500_MS, WITHIN_4000_MS, WITHIN_4500_MS, WITHIN_500_MS, WITHIN_50_MS,
            WITHIN_5_S, WITHIN_6_S, WITHIN_7_S, WITHIN_8_S, WITHIN_9_S
        }

        public enum CaptureTrigger {
            CAMERA_KEY, SELF_TIMER, SW_KEY, VOLUME_KEY, WENA
        }

        public enum FaceRectType {
            ANIMAL_BODY, ANIMAL_FACE, HUMAN_BODY, HUMAN_FACE
        }

        public enum ObjectTracking {
            OBJECT_TRACKING_OFF, OBJECT_TRACKING_TARGET_OFF, OBJECT_TRACKING_TARGET_ON
        }

        public enum Orientation {
            ORIENTATION_0, ORIENTATION_180, ORIENTATION_270, ORIENTATION_90
        }

        public enum RecognizedScene {
            ACTION, AUTO, BABY, BACKLIGHT, BACKLIGHT_PORTRAIT, BEACH, CANDLELIGHT, DARK, DISH,
            DOCUMENT, FIREWORKS, LANDSCAPE, MACRO, NIGHT, NIGHT_PORTRAIT, NOT_AVAILABLE, PARTY,
            PORTRAIT, SNOW, SPORTS, SPOTLIGHT, STEADYPHOTO, SUNSET, THEATRE
        }

        public enum RotateLockState {
            LOCKED, UNLOCKED
        }

        public static final class Builder extends ProbeBuilder<PhotoProEnvironment, Builder> {

            public PhotoProEnvironment.AfDoneKeepingTime getAfDoneKeepingTime() {
                return get("afDoneKeepingTime", PhotoProEnvironment.AfDoneKeepingTime.values()[0]);
            }

            public Builder setAfDoneKeepingTime(PhotoProEnvironment.AfDoneKeepingTime value) {
                return put("afDoneKeepingTime", value);
            }

            public int getAutoShutterSpeed() {
                return get("autoShutterSpeed", 0);
            }

            public Builder setAutoShutterSpeed(int value) {
                return put("autoShutterSpeed", value);
            }

            public int getAssistSelfTimer() {
                return get("assistSelfTimer", 0);
            }

            public Builder setAssistSelfTimer(int value) {
                return put("assistSelfTimer", value);
            }

            public PhotoProEnvironment.CaptureTrigger getCaptureTrigger() {
                return get("captureTrigger", PhotoProEnvironment.CaptureTrigger.values()[0]);
            }

            public Builder setCaptureTrigger(PhotoProEnvironment.CaptureTrigger value) {
                return put("captureTrigger", value);
            }

            public String getFaceNum() {
                return get("faceNum", "");
            }

            public Builder setFaceNum(String value) {
                return put("faceNum", value);
            }

            public PhotoProEnvironment.FaceRectType getFaceRectType() {
                return get("faceRectType", PhotoProEnvironment.FaceRectType.values()[0]);
            }

            public Builder setFaceRectType(PhotoProEnvironment.FaceRectType value) {
                return put("faceRectType", value);
            }

            public boolean getIsEyeDetected() {
                return get("isEyeDetected", false);
            }

            public Builder setIsEyeDetected(boolean value) {
                return put("isEyeDetected", value);
            }

            public boolean getIsFlashIndicate() {
                return get("isFlashIndicate", false);
            }

            public Builder setIsFlashIndicate(boolean value) {
                return put("isFlashIndicate", value);
            }

            public String getManualBurst() {
                return get("manualBurst", "");
            }

            public Builder setManualBurst(String value) {
                return put("manualBurst", value);
            }

            public PhotoProEnvironment.Orientation getOrientation() {
                return get("orientation", PhotoProEnvironment.Orientation.values()[0]);
            }

            public Builder setOrientation(PhotoProEnvironment.Orientation value) {
                return put("orientation", value);
            }

            public PhotoProEnvironment.ObjectTracking getObjectTracking() {
                return get("objectTracking", PhotoProEnvironment.ObjectTracking.values()[0]);
            }

            public Builder setObjectTracking(PhotoProEnvironment.ObjectTracking value) {
                return put("objectTracking", value);
            }

            public PhotoProEnvironment.RecognizedScene getRecognizedScene() {
                return get("recognizedScene", PhotoProEnvironment.RecognizedScene.values()[0]);
            }

            public Builder setRecognizedScene(PhotoProEnvironment.RecognizedScene value) {
                return put("recognizedScene", value);
            }

            public String getZoom() {
                return get("zoom", "");
            }

            public Builder setZoom(String value) {
                return put("zoom", value);
            }

            public boolean getIsHdrRequired() {
                return get("isHdrRequired", false);
            }

            public Builder setIsHdrRequired(boolean value) {
                return put("isHdrRequired", value);
            }

            public boolean getIsTracking() {
                return get("isTracking", false);
            }

            public Builder setIsTracking(boolean value) {
                return put("isTracking", value);
            }

            public String getIso() {
                return get("iso", "");
            }

            public Builder setIso(String value) {
                return put("iso", value);
            }

            public boolean getIsBtAccessaryConnected() {
                return get("isBtAccessaryConnected", false);
            }

            public Builder setIsBtAccessaryConnected(boolean value) {
                return put("isBtAccessaryConnected", value);
            }

            public boolean getIsEnduranceModeActivated() {
                return get("isEnduranceModeActivated", false);
            }

            public Builder setIsEnduranceModeActivated(boolean value) {
                return put("isEnduranceModeActivated", value);
            }

            public boolean getIsDisplayAccessaryConnected() {
                return get("isDisplayAccessaryConnected", false);
            }

            public Builder setIsDisplayAccessaryConnected(boolean value) {
                return put("isDisplayAccessaryConnected", value);
            }

            public PhotoProEnvironment.RotateLockState getIsRotateLocked() {
                return get("isRotateLocked", PhotoProEnvironment.RotateLockState.values()[0]);
            }

            public Builder setIsRotateLocked(PhotoProEnvironment.RotateLockState value) {
                return put("isRotateLocked", value);
            }

            public boolean getIsNightAvailable() {
                return get("isNightAvailable", false);
            }

            public Builder setIsNightAvailable(boolean value) {
                return put("isNightAvailable", value);
            }

            @Override
            public PhotoProEnvironment build() {
                return new PhotoProEnvironment(this);
            }
        }
    }

    public static final class PhotoProFnOperation extends ProbeMessage {

        private PhotoProFnOperation(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public enum OperationType {
            CLOSE, OPEN
        }

        public static final class Builder extends ProbeBuilder<PhotoProFnOperation, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            public PhotoProFnOperation.OperationType getOperationType() {
                return get("operationType", PhotoProFnOperation.OperationType.values()[0]);
            }

            public Builder setOperationType(PhotoProFnOperation.OperationType value) {
                return put("operationType", value);
            }

            @Override
            public PhotoProFnOperation build() {
                return new PhotoProFnOperation(this);
            }
        }
    }

    public static final class PhotoProFrameStatistics extends ProbeMessage {

        private PhotoProFrameStatistics(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends ProbeBuilder<PhotoProFrameStatistics, Builder> {

            public String getHistogram() {
                return get("histogram", "");
            }

            public Builder setHistogram(String value) {
                return put("histogram", value);
            }

            public String getLongFrames() {
                return get("longFrames", "");
            }

            public Builder setLongFrames(String value) {
                return put("longFrames", value);
            }

            @Override
            public PhotoProFrameStatistics build() {
                return new PhotoProFrameStatistics(this);
            }
        }
    }

    public static final class PhotoProLaunched extends ProbeMessage {

        private PhotoProLaunched(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public enum ThermalStatus {
            HIGH, NORMAL
        }

        public static final class Builder extends ProbeBuilder<PhotoProLaunched, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            public boolean getIsColdBoot() {
                return get("isColdBoot", false);
            }

            public Builder setIsColdBoot(boolean value) {
                return put("isColdBoot", value);
            }

            public int getTime() {
                return get("time", 0);
            }

            public Builder setTime(int value) {
                return put("time", value);
            }

            public PhotoProLaunched.ThermalStatus getThermalStatus() {
                return get("thermalStatus", PhotoProLaunched.ThermalStatus.values()[0]);
            }

            public Builder setThermalStatus(PhotoProLaunched.ThermalStatus value) {
                return put("thermalStatus", value);
            }

            public int getBatteryLevel() {
                return get("batteryLevel", 0);
            }

            public Builder setBatteryLevel(int value) {
                return put("batteryLevel", value);
            }

            public PhotoProCommon.OnOff getTalkback() {
                return get("talkback", PhotoProCommon.OnOff.values()[0]);
            }

            public Builder setTalkback(PhotoProCommon.OnOff value) {
                return put("talkback", value);
            }

            @Override
            public PhotoProLaunched build() {
                return new PhotoProLaunched(this);
            }
        }
    }

    public static final class PhotoProLevelCalibration extends ProbeMessage {

        private PhotoProLevelCalibration(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public enum CalibrationAction {
            CALIBRATION_ACTION_CANCEL, CALIBRATION_ACTION_RESET, CALIBRATION_ACTION_START
        }

        public static final class Builder extends ProbeBuilder<PhotoProLevelCalibration, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            public PhotoProLevelCalibration.CalibrationAction getAction() {
                return get("action", PhotoProLevelCalibration.CalibrationAction.values()[0]);
            }

            public Builder setAction(PhotoProLevelCalibration.CalibrationAction value) {
                return put("action", value);
            }

            @Override
            public PhotoProLevelCalibration build() {
                return new PhotoProLevelCalibration(this);
            }
        }
    }

    public static final class PhotoProLongTimeUsageGuideNotificationAction extends ProbeMessage {

        private PhotoProLongTimeUsageGuideNotificationAction(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public enum NotificationAction {
            NOTIFICATION_POPUP, TAP_NO_SHOW_AGAIN, TAP_OPEN
        }

        public static final class Builder extends ProbeBuilder<PhotoProLongTimeUsageGuideNotificationAction, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            public PhotoProLongTimeUsageGuideNotificationAction.NotificationAction getAction() {
                return get("action", PhotoProLongTimeUsageGuideNotificationAction.NotificationAction.values()[0]);
            }

            public Builder setAction(PhotoProLongTimeUsageGuideNotificationAction.NotificationAction value) {
                return put("action", value);
            }

            @Override
            public PhotoProLongTimeUsageGuideNotificationAction build() {
                return new PhotoProLongTimeUsageGuideNotificationAction(this);
            }
        }
    }

    public static final class PhotoProLongTimeUsageGuideRecommendedSettings extends ProbeMessage {

        private PhotoProLongTimeUsageGuideRecommendedSettings(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public enum ActionType {
            CHECKED, DISABLED, NOT_CHECKED
        }

        public static final class Builder extends ProbeBuilder<PhotoProLongTimeUsageGuideRecommendedSettings, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            public PhotoProLongTimeUsageGuideRecommendedSettings.ActionType getFaceEyeAf() {
                return get("faceEyeAf", PhotoProLongTimeUsageGuideRecommendedSettings.ActionType.values()[0]);
            }

            public Builder setFaceEyeAf(PhotoProLongTimeUsageGuideRecommendedSettings.ActionType value) {
                return put("faceEyeAf", value);
            }

            public PhotoProLongTimeUsageGuideRecommendedSettings.ActionType getMfhdr() {
                return get("mfhdr", PhotoProLongTimeUsageGuideRecommendedSettings.ActionType.values()[0]);
            }

            public Builder setMfhdr(PhotoProLongTimeUsageGuideRecommendedSettings.ActionType value) {
                return put("mfhdr", value);
            }

            public PhotoProLongTimeUsageGuideRecommendedSettings.ActionType getMfhdrFront() {
                return get("mfhdrFront", PhotoProLongTimeUsageGuideRecommendedSettings.ActionType.values()[0]);
            }

            public Builder setMfhdrFront(PhotoProLongTimeUsageGuideRecommendedSettings.ActionType value) {
                return put("mfhdrFront", value);
            }

            public PhotoProLongTimeUsageGuideRecommendedSettings.ActionType getVideoStabilization() {
                return get("videoStabilization", PhotoProLongTimeUsageGuideRecommendedSettings.ActionType.values()[0]);
            }

            public Builder setVideoStabilization(PhotoProLongTimeUsageGuideRecommendedSettings.ActionType value) {
                return put("videoStabilization", value);
            }

            public PhotoProLongTimeUsageGuideRecommendedSettings.ActionType getVideoStabilizationFront() {
                return get("videoStabilizationFront", PhotoProLongTimeUsageGuideRecommendedSettings.ActionType.values()[0]);
            }

            public Builder setVideoStabilizationFront(PhotoProLongTimeUsageGuideRecommendedSettings.ActionType value) {
                return put("videoStabilizationFront", value);
            }

            @Override
            public PhotoProLongTimeUsageGuideRecommendedSettings build() {
                return new PhotoProLongTimeUsageGuideRecommendedSettings(this);
            }
        }
    }

    public static final class PhotoProLongTimeUsageGuideShowed extends ProbeMessage {

        private PhotoProLongTimeUsageGuideShowed(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public enum ShowFrom {
            MENU, NOTIFICATION
        }

        public static final class Builder extends ProbeBuilder<PhotoProLongTimeUsageGuideShowed, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            public PhotoProLongTimeUsageGuideShowed.ShowFrom getFrom() {
                return get("from", PhotoProLongTimeUsageGuideShowed.ShowFrom.values()[0]);
            }

            public Builder setFrom(PhotoProLongTimeUsageGuideShowed.ShowFrom value) {
                return put("from", value);
            }

            @Override
            public PhotoProLongTimeUsageGuideShowed build() {
                return new PhotoProLongTimeUsageGuideShowed(this);
            }
        }
    }

    public static final class PhotoProMemory extends ProbeMessage {

        private PhotoProMemory(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public enum Action {
            CANCEL, SET
        }

        public enum Slot {
            SLOT_1, SLOT_2, SLOT_3
        }

        public enum Type {
            MEMORY, RECALL
        }

        public static final class Builder extends ProbeBuilder<PhotoProMemory, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            public PhotoProSetting getSetting() {
                // A generated builder answers an unset message field with the type's shared
                // default instance. This one builds a new empty PhotoProSetting on each call,
                // which equals any other empty one but is not the same object.
                return get("setting", PhotoProSetting.newBuilder().build());
            }

            public Builder setSetting(PhotoProSetting value) {
                return put("setting", value);
            }

            public PhotoProMemory.Action getAction() {
                return get("action", PhotoProMemory.Action.values()[0]);
            }

            public Builder setAction(PhotoProMemory.Action value) {
                return put("action", value);
            }

            public PhotoProMemory.Type getMemoryOrRecall() {
                return get("memoryOrRecall", PhotoProMemory.Type.values()[0]);
            }

            public Builder setMemoryOrRecall(PhotoProMemory.Type value) {
                return put("memoryOrRecall", value);
            }

            public PhotoProMemory.Slot getSlot() {
                return get("slot", PhotoProMemory.Slot.values()[0]);
            }

            public Builder setSlot(PhotoProMemory.Slot value) {
                return put("slot", value);
            }

            @Override
            public PhotoProMemory build() {
                return new PhotoProMemory(this);
            }
        }
    }

    public static final class PhotoProPerformance extends ProbeMessage {

        private PhotoProPerformance(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends ProbeBuilder<PhotoProPerformance, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            public String getAction() {
                return get("action", "");
            }

            public Builder setAction(String value) {
                return put("action", value);
            }

            public int getProcessDurationTime() {
                return get("processDurationTime", 0);
            }

            public Builder setProcessDurationTime(int value) {
                return put("processDurationTime", value);
            }

            public int getInvalidCount() {
                return get("invalidCount", 0);
            }

            public Builder setInvalidCount(int value) {
                return put("invalidCount", value);
            }

            @Override
            public PhotoProPerformance build() {
                return new PhotoProPerformance(this);
            }
        }
    }

    public static final class PhotoProPhotoTaken extends ProbeMessage {

        private PhotoProPhotoTaken(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends ProbeBuilder<PhotoProPhotoTaken, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            public PhotoProSetting getSetting() {
                return get("setting", PhotoProSetting.newBuilder().build());
            }

            public Builder setSetting(PhotoProSetting value) {
                return put("setting", value);
            }

            public PhotoProEnvironment getEnvironment() {
                return get("environment", PhotoProEnvironment.newBuilder().build());
            }

            public Builder setEnvironment(PhotoProEnvironment value) {
                return put("environment", value);
            }

            @Override
            public PhotoProPhotoTaken build() {
                return new PhotoProPhotoTaken(this);
            }
        }
    }

    public static final class PhotoProPhotosDeepLinkCalled extends ProbeMessage {

        private PhotoProPhotosDeepLinkCalled(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends ProbeBuilder<PhotoProPhotosDeepLinkCalled, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public String getBefore() {
                return get("before", "");
            }

            public Builder setBefore(String value) {
                return put("before", value);
            }

            public String getAfter() {
                return get("after", "");
            }

            public Builder setAfter(String value) {
                return put("after", value);
            }

            @Override
            public PhotoProPhotosDeepLinkCalled build() {
                return new PhotoProPhotosDeepLinkCalled(this);
            }
        }
    }

    public static final class PhotoProQrCodeRead extends ProbeMessage {

        private PhotoProQrCodeRead(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public enum QrType {
            MATTER, OTHER, URL, WIFI
        }

        public static final class Builder extends ProbeBuilder<PhotoProQrCodeRead, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            public PhotoProQrCodeRead.QrType getQrType() {
                return get("qrType", PhotoProQrCodeRead.QrType.values()[0]);
            }

            public Builder setQrType(PhotoProQrCodeRead.QrType value) {
                return put("qrType", value);
            }

            @Override
            public PhotoProQrCodeRead build() {
                return new PhotoProQrCodeRead(this);
            }
        }
    }

    public static final class PhotoProQrCodeTransited extends ProbeMessage {

        private PhotoProQrCodeTransited(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends ProbeBuilder<PhotoProQrCodeTransited, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            @Override
            public PhotoProQrCodeTransited build() {
                return new PhotoProQrCodeTransited(this);
            }
        }
    }

    public static final class PhotoProSetting extends ProbeMessage {

        private PhotoProSetting(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public enum AccessaryFlip {
            MIRROR, MIRROR_UPSIDE_DOWN, REAL, REAL_UPSIDE_DOWN
        }

        public enum AspectRatio {
            FOUR_TO_THREE, ONE_TO_ONE, SIXTEEN_TO_NINE, THREE_TO_TWO
        }

        public enum AudioSignals {
            ALL, OFF, SHUTTER_ONLY
        }

        public enum CreativeLook {
            FL, IN, NT, SH, ST, VV
        }

        public enum DestinationToSave {
            EMMC, SDCARD
        }

        public enum Disp {
            DISP_ALL, DISP_OFF, HEADER_ONLY
        }

        public enum DriveMode {
            CONTINUOUS, CONTINUOUS_HI, CONTINUOUS_HI_PLUS, CONTINUOUS_LOW, HDR_HI, HDR_LO,
            SELF_TIMER_10_SEC, SELF_TIMER_3_SEC, SINGLE
        }

        public enum Ev {
            M0_3, M0_7, M1_0, M1_3, M1_7, M2_0, P0_3, P0_7, P1_0, P1_3, P1_7, P2_0, ZERO
        }

        public enum FaceDetection {
            FACEDETECTION_OFF, FACE_AND_EYE, ONLY_FACE
        }

        public enum FileFormat {
            FORMAT_UNKNOWN, H264, H265, JPEG, RAW, RAWJ
        }

        public enum Flash {
            AUTO, FILL_FLASH, FLASHLIGHT, FLASH_OFF, RED_EYE
        }

        public enum FocusArea {
            CENTER, UNKNOWN, WIDE
        }

        public enum FocusFrameColor {
            RED, WHITE
        }

        public enum FocusMode {
            AF_C, AF_S, MF
        }

        public enum HdrDro {
            DRO, HDR, HDR_OFF
        }

        public enum HdrFormat {
            FORMAT_HDR, FORMAT_SDR
        }

        public enum HdrQuality {
            HIGH, STANDARD
        }

        public enum Iris {
            F_1_6, F_1_7, F_1_9, F_2_0, F_2_2, F_2_3, F_2_4, F_2_5, F_2_6, F_2_7, F_2_8, F_4_0
        }

        public enum Iso {
            ISO_10, ISO_100, ISO_1000, ISO_10000, ISO_12, ISO_125, ISO_1250, ISO_12800, ISO_16,
            ISO_160, ISO_1600, ISO_16000, ISO_20, ISO_200, ISO_2000, ISO_20000, ISO_25, ISO_250,
            ISO_2500, ISO_25600, ISO_32, ISO_320, ISO_3200, ISO_32000, ISO_40, ISO_400, ISO_4000,
            ISO_40000, ISO_50, ISO_500, ISO_5000, ISO_51200, ISO_6, ISO_64, ISO_640, ISO_6400,
            ISO_64000, ISO_8, ISO_80, ISO_800, ISO_8000, ISO_AUTO
        }

        public enum Lens {
            LENS_SEAMLESS_ZOOM, LENS_TELE, LENS_TELE_PERI, LENS_ULTRA_WIDE, LENS_UNKNOWN, LENS_WIDE
        }

        public enum Metering {
            METERING_CENTER, MULTI, SPOT
        }

        public enum Mic {
            EXTERNAL, INTERNAL, INTERNAL_LR, INTERNAL_REAR
        }

        public enum Night {
            NIGHT_AUTO, NIGHT_OFF
        }

        public enum PeakingColor {
            PEAKINGCOLOR_BLUE, PEAKINGCOLOR_RED, PEAKINGCOLOR_WHITE, PEAKINGCOLOR_YELLOW
        }

        public enum Resolution {
            RESOLUTION_10MP, RESOLUTION_12MP, RESOLUTION_9MP
        }

        public enum ShootingModeAtLaunch {
            ALWAYS_BASIC, LAST_USED
        }

        public enum ShutterSpeed {
            D1, D10, D100, D1000, D12000, D125, D1250, D13, D15, D160, D1600, D1_25, D1_6, D2, D20,
            D200, D2000, D25, D250, D2500, D2_5, D3, D30, D320, D3200, D4, D40, D400, D4000, D5,
            D50, D500, D5000, D6, D60, D640, D6400, D8, D80, D800, D8000, N15, N2, N30, N4, N8,
            SHUTTERSPEED_AUTO
        }

        public enum SuperResolutionZoom {
            AI_ZOOM, DIGITAL_ZOOM
        }

        public enum TouchToAdjust {
            FOCUS_AND_EXPOSURE, FOCUS_ONLY, OBJECT_TRACKING
        }

        public enum VideoQuality {
            QUALITY_1080P, QUALITY_480P, QUALITY_720P, QUALITY_HIGH, QUALITY_LOW
        }

        public enum VideoSize {
            FOUR_K, FOUR_K_120FPS, FOUR_K_60FPS, FULL_HD, FULL_HD_120FPS, FULL_HD_60FPS, HD,
            SQUARE_FULL_HD
        }

        public enum VideoStabilization {
            CLEAR, VIDEOSTABILIZATION_OFF, VIDEOSTABILIZATION_STANDARD
        }

        public enum VolumeKey {
            HW_CAMERA_KEY, VOLUME, ZOOM
        }

        public enum WhiteBalance {
            CLOUDY, CUSTOM_1, CUSTOM_2, CUSTOM_3, DAYLIGHT, FLUORESCENT, INCANDESCENT, SHADE,
            TEMP_1, TEMP_2, TEMP_3, WHITEBALANCE_AUTO
        }

        public static final class Builder extends ProbeBuilder<PhotoProSetting, Builder> {

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            public PhotoProSetting.AccessaryFlip getAccessaryFlip() {
                return get("accessaryFlip", PhotoProSetting.AccessaryFlip.values()[0]);
            }

            public Builder setAccessaryFlip(PhotoProSetting.AccessaryFlip value) {
                return put("accessaryFlip", value);
            }

            public PhotoProCommon.OnOff getAel() {
                return get("ael", PhotoProCommon.OnOff.values()[0]);
            }

            public Builder setAel(PhotoProCommon.OnOff value) {
                return put("ael", value);
            }

            public PhotoProCommon.OnOff getAfOn() {
                return get("afOn", PhotoProCommon.OnOff.values()[0]);
            }

            public Builder setAfOn(PhotoProCommon.OnOff value) {
                return put("afOn", value);
            }

            public PhotoProSetting.AspectRatio getAspectRatio() {
                return get("aspectRatio", PhotoProSetting.AspectRatio.values()[0]);
            }

            public Builder setAspectRatio(PhotoProSetting.AspectRatio value) {
                return put("aspectRatio", value);
            }

            public PhotoProSetting.AudioSignals getAudioSignals() {
                return get("audioSignals", PhotoProSetting.AudioSignals.values()[0]);
            }

            public Builder setAudioSignals(PhotoProSetting.AudioSignals value) {
                return put("audioSignals", value);
            }

            public String getBokeh() {
                return get("bokeh", "");
            }

            public Builder setBokeh(String value) {
                return put("bokeh", value);
            }

            public PhotoProCommon.OnOff getBtRemoteControl() {
                return get("btRemoteControl", PhotoProCommon.OnOff.values()[0]);
            }

            public Builder setBtRemoteControl(PhotoProCommon.OnOff value) {
                return put("btRemoteControl", value);
            }

            public PhotoProCommon.OnOff getBurstFeedback() {
                return get("burstFeedback", PhotoProCommon.OnOff.values()[0]);
            }

            public Builder setBurstFeedback(PhotoProCommon.OnOff value) {
                return put("burstFeedback", value);
            }

            public int getCAndBBrightness() {
                return get("cAndBBrightness", 0);
            }

            public Builder setCAndBBrightness(int value) {
                return put("cAndBBrightness", value);
            }

            public int getCAndBColor() {
                return get("cAndBColor", 0);
            }

            public Builder setCAndBColor(int value) {
                return put("cAndBColor", value);
            }

            public PhotoProSetting.CreativeLook getCreativeLook() {
                return get("creativeLook", PhotoProSetting.CreativeLook.values()[0]);
            }

            public Builder setCreativeLook(PhotoProSetting.CreativeLook value) {
                return put("creativeLook", value);
            }

            public PhotoProSetting.DestinationToSave getDestinationToSave() {
                return get("destinationToSave", PhotoProSetting.DestinationToSave.values()[0]);
            }

            public Builder setDestinationToSave(PhotoProSetting.DestinationToSave value) {
                return put("destinationToSave", value);
            }

            public PhotoProSetting.Disp getDisp() {
                return get("disp", PhotoProSetting.Disp.values()[0]);
            }

            public Builder setDisp(PhotoProSetting.Disp value) {
                return put("disp", value);
            }

            public PhotoProSetting.DriveMode getDriveMode() {
                return get("driveMode", PhotoProSetting.DriveMode.values()[0]);
            }

            public Builder setDriveMode(PhotoProSetting.DriveMode value) {
                return put("driveMode", value);
            }

            public PhotoProCommon.OnOff getEnduranceMode() {
                return get("enduranceMode", PhotoProCommon.OnOff.values()[0]);
            }

            public Builder setEnduranceMode(PhotoProCommon.OnOff value) {
                return put("enduranceMode", value);
            }

            public PhotoProSetting.Ev getEv() {
                return get("ev", PhotoProSetting.Ev.values()[0]);
            }

            public Builder setEv(PhotoProSetting.Ev value) {
                return put("ev", value);
            }

            public PhotoProSetting.FaceDetection getFaceDetectionEyeAfExtend() {
                return get("faceDetectionEyeAfExtend", PhotoProSetting.FaceDetection.values()[0]);
            }

            public Builder setFaceDetectionEyeAfExtend(PhotoProSetting.FaceDetection value) {
                return put("faceDetectionEyeAfExtend", value);
            }

            public PhotoProSetting.FileFormat getFileFormat() {
                return get("fileFormat", PhotoProSetting.FileFormat.values()[0]);
            }

            public Builder setFileFormat(PhotoProSetting.FileFormat value) {
                return put("fileFormat", value);
            }

            public PhotoProSetting.Flash getFlash() {
                return get("flash", PhotoProSetting.Flash.values()[0]);
            }

            public Builder setFlash(PhotoProSetting.Flash value) {
                return put("flash", value);
            }

            public PhotoProCommon.OnOff getFlashlight() {
                return get("flashlight", PhotoProCommon.OnOff.values()[0]);
            }

            public Builder setFlashlight(PhotoProCommon.OnOff value) {
                return put("flashlight", value);
            }

            public PhotoProSetting.FocusArea getFocusArea() {
                return get("focusArea", PhotoProSetting.FocusArea.values()[0]);
            }

            public Builder setFocusArea(PhotoProSetting.FocusArea value) {
                return put("focusArea", value);
            }

            public PhotoProSetting.FocusFrameColor getFocusFrameColor() {
                return get("focusFrameColor", PhotoProSetting.FocusFrameColor.values()[0]);
            }

            public Builder setFocusFrameColor(PhotoProSetting.FocusFrameColor value) {
                return put("focusFrameColor", value);
            }

            public PhotoProSetting.FocusMode getFocusMode() {
                return get("focusMode", PhotoProSetting.FocusMode.values()[0]);
            }

            public Builder setFocusMode(PhotoProSetting.FocusMode value) {
                return put("focusMode", value);
            }

            public PhotoProCommon.OnOff getGeoTag() {
                return get("geoTag", PhotoProCommon.OnOff.values()[0]);
            }

            public Builder setGeoTag(PhotoProCommon.OnOff value) {
                return put("geoTag", value);
            }

            public PhotoProCommon.OnOff getGridLine() {
                return get("gridLine", PhotoProCommon.OnOff.values()[0]);
            }

            public Builder setGridLine(PhotoProCommon.OnOff value) {
                return put("gridLine", value);
            }

            public PhotoProCommon.OnOff getHaptics() {
                return get("haptics", PhotoProCommon.OnOff.values()[0]);
            }

            public Builder setHaptics(PhotoProCommon.OnOff value) {
                return put("haptics", value);
            }

            public PhotoProSetting.HdrDro getHdrDro() {
                return get("hdrDro", PhotoProSetting.HdrDro.values()[0]);
            }

            public Builder setHdrDro(PhotoProSetting.HdrDro value) {
                return put("hdrDro", value);
            }

            public PhotoProSetting.HdrFormat getHdrFormat() {
                return get("hdrFormat", PhotoProSetting.HdrFormat.values()[0]);
            }

            public Builder setHdrFormat(PhotoProSetting.HdrFormat value) {
                return put("hdrFormat", value);
            }

            public PhotoProSetting.HdrQuality getHdrQuality() {
                return get("hdrQuality", PhotoProSetting.HdrQuality.values()[0]);
            }

            public Builder setHdrQuality(PhotoProSetting.HdrQuality value) {
                return put("hdrQuality", value);
            }

            public PhotoProSetting.Iris getIris() {
                return get("iris", PhotoProSetting.Iris.values()[0]);
            }

            public Builder setIris(PhotoProSetting.Iris value) {
                return put("iris", value);
            }

            public PhotoProSetting.Iso getIso() {
                return get("iso", PhotoProSetting.Iso.values()[0]);
            }

            public Builder setIso(PhotoProSetting.Iso value) {
                return put("iso", value);
            }

            public PhotoProCommon.OnOff getLaunchWithCameraKey() {
                return get("launchWithCameraKey", PhotoProCommon.OnOff.values()[0]);
            }

            public Builder setLaunchWithCameraKey(PhotoProCommon.OnOff value) {
                return put("launchWithCameraKey", value);
            }

            public PhotoProSetting.Lens getLens() {
                return get("lens", PhotoProSetting.Lens.values()[0]);
            }

            public Builder setLens(PhotoProSetting.Lens value) {
                return put("lens", value);
            }

            public PhotoProCommon.OnOff getLensCorrection() {
                return get("lensCorrection", PhotoProCommon.OnOff.values()[0]);
            }

            public Builder setLensCorrection(PhotoProCommon.OnOff value) {
                return put("lensCorrection", value);
            }

            public PhotoProCommon.OnOff getLock() {
                return get("lock", PhotoProCommon.OnOff.values()[0]);
            }

            public Builder setLock(PhotoProCommon.OnOff value) {
                return put("lock", value);
            }

            public PhotoProSetting.Metering getMetering() {
                return get("metering", PhotoProSetting.Metering.values()[0]);
            }

            public Builder setMetering(PhotoProSetting.Metering value) {
                return put("metering", value);
            }

            public PhotoProSetting.Mic getMic() {
                return get("mic", PhotoProSetting.Mic.values()[0]);
            }

            public Builder setMic(PhotoProSetting.Mic value) {
                return put("mic", value);
            }

            public PhotoProCommon.OnOff getModeDialGuide() {
                return get("modeDialGuide", PhotoProCommon.OnOff.values()[0]);
            }

            public Builder setModeDialGuide(PhotoProCommon.OnOff value) {
                return put("modeDialGuide", value);
            }

            public PhotoProSetting.Night getNight() {
                return get("night", PhotoProSetting.Night.values()[0]);
            }

            public Builder setNight(PhotoProSetting.Night value) {
                return put("night", value);
            }

            public PhotoProCommon.OnOff getPeaking() {
                return get("peaking", PhotoProCommon.OnOff.values()[0]);
            }

            public Builder setPeaking(PhotoProCommon.OnOff value) {
                return put("peaking", value);
            }

            public PhotoProSetting.PeakingColor getPeakingColor() {
                return get("peakingColor", PhotoProSetting.PeakingColor.values()[0]);
            }

            public Builder setPeakingColor(PhotoProSetting.PeakingColor value) {
                return put("peakingColor", value);
            }

            public PhotoProCommon.OnOff getProductShowcase() {
                return get("productShowcase", PhotoProCommon.OnOff.values()[0]);
            }

            public Builder setProductShowcase(PhotoProCommon.OnOff value) {
                return put("productShowcase", value);
            }

            public PhotoProCommon.OnOff getQrCodeDetection() {
                return get("qrCodeDetection", PhotoProCommon.OnOff.values()[0]);
            }

            public Builder setQrCodeDetection(PhotoProCommon.OnOff value) {
                return put("qrCodeDetection", value);
            }

            public PhotoProSetting.Resolution getResolution() {
                return get("resolution", PhotoProSetting.Resolution.values()[0]);
            }

            public Builder setResolution(PhotoProSetting.Resolution value) {
                return put("resolution", value);
            }

            public PhotoProCommon.OnOff getRotateLocked() {
                return get("rotateLocked", PhotoProCommon.OnOff.values()[0]);
            }

            public Builder setRotateLocked(PhotoProCommon.OnOff value) {
                return put("rotateLocked", value);
            }

            public PhotoProCommon.OnOff getSCinetone() {
                return get("sCinetone", PhotoProCommon.OnOff.values()[0]);
            }

            public Builder setSCinetone(PhotoProCommon.OnOff value) {
                return put("sCinetone", value);
            }

            public PhotoProSetting.ShootingModeAtLaunch getShootingModeAtLaunch() {
                return get("shootingModeAtLaunch", PhotoProSetting.ShootingModeAtLaunch.values()[0]);
            }

            public Builder setShootingModeAtLaunch(PhotoProSetting.ShootingModeAtLaunch value) {
                return put("shootingModeAtLaunch", value);
            }

            public PhotoProSetting.ShutterSpeed getShutterSpeed() {
                return get("shutterSpeed", PhotoProSetting.ShutterSpeed.values()[0]);
            }

            public Builder setShutterSpeed(PhotoProSetting.ShutterSpeed value) {
                return put("shutterSpeed", value);
            }

            public PhotoProCommon.OnOff getSoftSkin() {
                return get("softSkin", PhotoProCommon.OnOff.values()[0]);
            }

            public Builder setSoftSkin(PhotoProCommon.OnOff value) {
                return put("softSkin", value);
            }

            public PhotoProSetting.SuperResolutionZoom getSuperResolutionZoom() {
                return get("superResolutionZoom", PhotoProSetting.SuperResolutionZoom.values()[0]);
            }

            public Builder setSuperResolutionZoom(PhotoProSetting.SuperResolutionZoom value) {
                return put("superResolutionZoom", value);
            }

            public PhotoProCommon.OnOff getTalkback() {
                return get("talkback", PhotoProCommon.OnOff.values()[0]);
            }

            public Builder setTalkback(PhotoProCommon.OnOff value) {
                return put("talkback", value);
            }

            public int getTemperature() {
                return get("temperature", 0);
            }

            public Builder setTemperature(int value) {
                return put("temperature", value);
            }

            public PhotoProSetting.TouchToAdjust getTouchToAdjust() {
                return get("touchToAdjust", PhotoProSetting.TouchToAdjust.values()[0]);
            }

            public Builder setTouchToAdjust(PhotoProSetting.TouchToAdjust value) {
                return put("touchToAdjust", value);
            }

            public PhotoProCommon.OnOff getTransferAndTagging() {
                return get("transferAndTagging", PhotoProCommon.OnOff.values()[0]);
            }

            public Builder setTransferAndTagging(PhotoProCommon.OnOff value) {
                return put("transferAndTagging", value);
            }

            public PhotoProSetting.VideoQuality getVideoQuality() {
                return get("videoQuality", PhotoProSetting.VideoQuality.values()[0]);
            }

            public Builder setVideoQuality(PhotoProSetting.VideoQuality value) {
                return put("videoQuality", value);
            }

            public PhotoProSetting.VideoSize getVideoSize() {
                return get("videoSize", PhotoProSetting.VideoSize.values()[0]);
            }

            public Builder setVideoSize(PhotoProSetting.VideoSize value) {
                return put("videoSize", value);
            }

            public PhotoProSetting.VideoStabilization getVideoStabilizationExtend() {
                return get("videoStabilizationExtend", PhotoProSetting.VideoStabilization.values()[0]);
            }

            public Builder setVideoStabilizationExtend(PhotoProSetting.VideoStabilization value) {
                return put("videoStabilizationExtend", value);
            }

            public PhotoProSetting.VolumeKey getVolumeKey() {
                return get("volumeKey", PhotoProSetting.VolumeKey.values()[0]);
            }

            public Builder setVolumeKey(PhotoProSetting.VolumeKey value) {
                return put("volumeKey", value);
            }

            public PhotoProSetting.WhiteBalance getWhiteBalance() {
                return get("whiteBalance", PhotoProSetting.WhiteBalance.values()[0]);
            }

            public Builder setWhiteBalance(PhotoProSetting.WhiteBalance value) {
                return put("whiteBalance", value);
            }

            public String getWhiteBalanceAb() {
                return get("whiteBalanceAb", "");
            }

            public Builder setWhiteBalanceAb(String value) {
                return put("whiteBalanceAb", value);
            }

            public String getWhiteBalanceGm() {
                return get("whiteBalanceGm", "");
            }

            public Builder setWhiteBalanceGm(String value) {
                return put("whiteBalanceGm", value);
            }

            @Override
            public PhotoProSetting build() {
                return new PhotoProSetting(this);
            }
        }
    }

    public static final class PhotoProSettingChanged extends ProbeMessage {

        private PhotoProSettingChanged(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public enum ChangeLocation {
            DIAL_1, FUNCTION, MENU, PINCH_IN_OUT, SHORTCUT, STANDBY, UNKNOWN, VOLUME_KEY,
            ZOOM_SHORTCUT, ZOOM_SLIDER
        }

        public static final class Builder extends ProbeBuilder<PhotoProSettingChanged, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            public String getSetting() {
                return get("setting", "");
            }

            public Builder setSetting(String value) {
                return put("setting", value);
            }

            public String getBefore() {
                return get("before", "");
            }

            public Builder setBefore(String value) {
                return put("before", value);
            }

            public String getAfter() {
                return get("after", "");
            }

            public Builder setAfter(String value) {
                return put("after", value);
            }

            public PhotoProSettingChanged.ChangeLocation getChangeLocation() {
                return get("changeLocation", PhotoProSettingChanged.ChangeLocation.values()[0]);
            }

            public Builder setChangeLocation(PhotoProSettingChanged.ChangeLocation value) {
                return put("changeLocation", value);
            }

            @Override
            public PhotoProSettingChanged build() {
                return new PhotoProSettingChanged(this);
            }
        }
    }

    public static final class PhotoProThumbnailTransited extends ProbeMessage {

        private PhotoProThumbnailTransited(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends ProbeBuilder<PhotoProThumbnailTransited, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            public int getDuration() {
                return get("duration", 0);
            }

            public Builder setDuration(int value) {
                return put("duration", value);
            }

            public int getClickTimes() {
                return get("clickTimes", 0);
            }

            public Builder setClickTimes(int value) {
                return put("clickTimes", value);
            }

            @Override
            public PhotoProThumbnailTransited build() {
                return new PhotoProThumbnailTransited(this);
            }
        }
    }

    public static final class PhotoProTouchAfChanged extends ProbeMessage {

        private PhotoProTouchAfChanged(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public enum AfAction {
            CANCEL_BUTTON, PRESS_AGAIN_CANCEL, SET
        }

        public static final class Builder extends ProbeBuilder<PhotoProTouchAfChanged, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            public PhotoProTouchAfChanged.AfAction getAfAction() {
                return get("afAction", PhotoProTouchAfChanged.AfAction.values()[0]);
            }

            public Builder setAfAction(PhotoProTouchAfChanged.AfAction value) {
                return put("afAction", value);
            }

            public PhotoProSetting.TouchToAdjust getTouchToAdjust() {
                return get("touchToAdjust", PhotoProSetting.TouchToAdjust.values()[0]);
            }

            public Builder setTouchToAdjust(PhotoProSetting.TouchToAdjust value) {
                return put("touchToAdjust", value);
            }

            @Override
            public PhotoProTouchAfChanged build() {
                return new PhotoProTouchAfChanged(this);
            }
        }
    }

    public static final class PhotoProVideoEnvironment extends ProbeMessage {

        private PhotoProVideoEnvironment(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public enum CaptureTrigger {
            CAMERA_KEY, SELF_TIMER, SW_KEY, VOLUME_KEY, WENA
        }

        public enum Orientation {
            ORIENTATION_0, ORIENTATION_180, ORIENTATION_270, ORIENTATION_90
        }

        public enum StopFactor {
            OTHER, THERMAL_STOP, USER_STOP
        }

        public static final class Builder extends ProbeBuilder<PhotoProVideoEnvironment, Builder> {

            public PhotoProVideoEnvironment.CaptureTrigger getCaptureTrigger() {
                return get("captureTrigger", PhotoProVideoEnvironment.CaptureTrigger.values()[0]);
            }

            public Builder setCaptureTrigger(PhotoProVideoEnvironment.CaptureTrigger value) {
                return put("captureTrigger", value);
            }

            public String getFaceNum() {
                return get("faceNum", "");
            }

            public Builder setFaceNum(String value) {
                return put("faceNum", value);
            }

            public PhotoProFrameStatistics getFrameStatistics() {
                return get("frameStatistics", PhotoProFrameStatistics.newBuilder().build());
            }

            public Builder setFrameStatistics(PhotoProFrameStatistics value) {
                return put("frameStatistics", value);
            }

            public boolean getIsBtAccessaryConnected() {
                return get("isBtAccessaryConnected", false);
            }

            public Builder setIsBtAccessaryConnected(boolean value) {
                return put("isBtAccessaryConnected", value);
            }

            public boolean getIsDisplayAccessaryConnected() {
                return get("isDisplayAccessaryConnected", false);
            }

            public Builder setIsDisplayAccessaryConnected(boolean value) {
                return put("isDisplayAccessaryConnected", value);
            }

            public boolean getIsEnduranceModeActivated() {
                return get("isEnduranceModeActivated", false);
            }

            public Builder setIsEnduranceModeActivated(boolean value) {
                return put("isEnduranceModeActivated", value);
            }

            public boolean getIsEyeDetected() {
                return get("isEyeDetected", false);
            }

            public Builder setIsEyeDetected(boolean value) {
                return put("isEyeDetected", value);
            }

            public PhotoProVideoEnvironment.Orientation getOrientation() {
                return get("orientation", PhotoProVideoEnvironment.Orientation.values()[0]);
            }

            public Builder setOrientation(PhotoProVideoEnvironment.Orientation value) {
                return put("orientation", value);
            }

            public int getRecTime() {
                return get("recTime", 0);
            }

            public Builder setRecTime(int value) {
                return put("recTime", value);
            }

            public int getResume() {
                return get("resume", 0);
            }

            public Builder setResume(int value) {
                return put("resume", value);
            }

            public int getSnapshot() {
                return get("snapshot", 0);
            }

            public Builder setSnapshot(int value) {
                return put("snapshot", value);
            }

            public PhotoProVideoEnvironment.StopFactor getStopFactor() {
                return get("stopFactor", PhotoProVideoEnvironment.StopFactor.values()[0]);
            }

            public Builder setStopFactor(PhotoProVideoEnvironment.StopFactor value) {
                return put("stopFactor", value);
            }

            public String getZoom() {
                return get("zoom", "");
            }

            public Builder setZoom(String value) {
                return put("zoom", value);
            }

            public int getZoomTimes() {
                return get("zoomTimes", 0);
            }

            public Builder setZoomTimes(int value) {
                return put("zoomTimes", value);
            }

            @Override
            public PhotoProVideoEnvironment build() {
                return new PhotoProVideoEnvironment(this);
            }
        }
    }

    public static final class PhotoProVideoRecorded extends ProbeMessage {

        private PhotoProVideoRecorded(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends ProbeBuilder<PhotoProVideoRecorded, Builder> {

            public PhotoProCommon.LaunchBy getLaunchedBy() {
                return get("launchedBy", PhotoProCommon.LaunchBy.values()[0]);
            }

            public Builder setLaunchedBy(PhotoProCommon.LaunchBy value) {
                return put("launchedBy", value);
            }

            public PhotoProCommon.Mode getMode() {
                return get("mode", PhotoProCommon.Mode.values()[0]);
            }

            public Builder setMode(PhotoProCommon.Mode value) {
                return put("mode", value);
            }

            public PhotoProSetting getSetting() {
                return get("setting", PhotoProSetting.newBuilder().build());
            }

            public Builder setSetting(PhotoProSetting value) {
                return put("setting", value);
            }

            public PhotoProVideoEnvironment getVideoEnvironment() {
                return get("videoEnvironment", PhotoProVideoEnvironment.newBuilder().build());
            }

            public Builder setVideoEnvironment(PhotoProVideoEnvironment value) {
                return put("videoEnvironment", value);
            }

            @Override
            public PhotoProVideoRecorded build() {
                return new PhotoProVideoRecorded(this);
            }
        }
    }
}
