/*
 * Drives the camera status bar inside a fragment's view. The bar shows shutter speed, ISO, EV,
 * aperture, an auto-exposure-lock marker and a focus icon. Setting changes arrive through
 * applySettingsToViews. Detected SS/ISO/EV values are only cached, and they reach the text views
 * when the activity, acting as UpdateDisplayMonitor, calls onUpdateDisplayRequested. show()
 * registers for those callbacks, and hide() and onDestroy() unregister. onCreated must run before
 * any focus, pause or settings call, because it builds the FocusIconController state machine that
 * picks the focus icon.
 */
package com.velnenor.photopro.view.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velnenor.photopro.R;
import com.velnenor.photopro.UpdateDisplayMonitor;
import com.velnenor.photopro.configuration.parameters.AutoExposureLock;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.FocusMode;
import com.velnenor.photopro.configuration.parameters.Iso;
import com.velnenor.photopro.configuration.parameters.ShutterSpeed;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CameraSettingsHolder;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.ResourceConvertUtils;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.List;
import java.util.Locale;

/**
 * Presenter for the camera status bar of a {@link Fragment}.
 */
public class CameraStatusBarPresenter implements UpdateDisplayMonitor.UpdateDisplayListener {
    /**
     * How long a footer text stays activated after onValueChanged: 10000 ms, or ten seconds.
     */
    private static final long DURATION_IN_MILLIS = 10000;
    private final Fragment mFragment;

    private FocusIconController mFocusIconController;
    private UpdateDisplayMonitor mUpdateDisplayMonitor;
    /**
     * Cached string resource ids from the last detection, where -1 means nothing has been detected
     * yet; onUpdateDisplayRequested skips any value still at -1.
     */
    private int mSs = -1;
    private int mIso = -1;
    private int mEv = -1;
    /**
     * Last aperture painted; onPause sets it to 0 so the next non-zero detection always repaints.
     */
    private float mAperture;
    /**
     * Denominator of the display EV scale: 3 means steps of one third of a stop.
     */
    private final int mDefaultEvStep = 3;

    private FooterTextType mFooterText;
    private ViewPropertyAnimator mFooterTextAnimator;

    public CameraStatusBarPresenter(Fragment fragment) {
        mFragment = fragment;
    }

    public void onCreated() {
        // getView() must already return the status bar here, or the controller constructor throws.
        // View.findViewById also matches the view itself, so the constructor's second lookup of
        // the bar id resolves to this same view.
        mFocusIconController = new FocusIconController(getView());

        FragmentActivity activity = mFragment.getActivity();
        // mUpdateDisplayMonitor stays null when the activity does not implement
        // UpdateDisplayMonitor. Cached detections then never reach the SS, ISO and EV views.
        if (activity instanceof UpdateDisplayMonitor) {
            mUpdateDisplayMonitor = (UpdateDisplayMonitor) activity;
        }
    }

    public void onPause() {
        onFocusCanceled();
        /* When we pause Camera, the value will be reset. */
        setVisibility(R.id.ael, View.INVISIBLE);
        // Passing -1 makes setText clear the view instead of loading a resource.
        setText(R.id.ss, -1);
        setText(R.id.f_number, -1);
        setVisibility(R.id.ev, View.INVISIBLE);
        setText(R.id.iso, -1);
        mFocusIconController.performEvent(FocusEvent.EVENT_RESET);
        resetTextColor();
        // Clearing the caches keeps onUpdateDisplayRequested from repainting pre-pause values
        // until a new detection arrives.
        mSs = -1;
        mIso = -1;
        mEv = -1;
        mAperture = 0;
    }

    public void onDestroy() {
        if (mUpdateDisplayMonitor != null) {
            mUpdateDisplayMonitor.unregisterUpdateDisplayListener(this);
        }
    }

    public void applySettingsToViews(CameraSettingsHolder settings) {
        // Keys refreshed on a full apply. The per-key method has branches for only capturing mode,
        // AE lock, shutter speed, ISO and focus mode, so the other keys leave the views as they
        // are.
        final String[] attachedCamera = {
                CommonSettings.CAMERA_ID.getName(),
                CommonSettings.CAPTURING_MODE.getName(),
                CameraSettings.AUTO_EXPOSURE_LOCK.getName(),
                CameraSettings.SHUTTER_SPEED.getName(),
                CameraSettings.ISO.getName(),
                CameraSettings.EV.getName(),
                CameraSettings.FOCUS_MODE.getName(),
                CameraSettings.APERTURE.getName(),
                CameraSettings.ZOOM_RATIO.getName(),
        };

        for (String attachedKey : attachedCamera) {
            applySettingsToViews(settings, attachedKey);
        }
    }

    /**
     * Applies only the listed keys, in list order; an empty list changes nothing.
     */
    public void applySettingsToViews(CameraSettingsHolder settings, List<String> settingKeys) {
        for (String settingKey : settingKeys) {
            applySettingsToViews(settings, settingKey);
        }
    }

    private void applySettingsToViews(CameraSettingsHolder settings, String settingKey) {
        // Returns when the fragment has no view, or when the status bar id is not found in it.
        if (getView() == null) {
            return;
        }
        if (CommonSettings.CAPTURING_MODE.getName().equals(settingKey)) {
            // EV visibility depends on both capturing mode and ISO, so both the CAPTURING_MODE key
            // and the ISO key re-evaluate it.
            setEvVisibility(settings.getCapturingMode().getLayoutMode(), settings.getIso());
        } else if (CameraSettings.AUTO_EXPOSURE_LOCK.getName().equals(settingKey)) {
            if (settings.getAutoExposureLock() == AutoExposureLock.ON) {
                setVisibility(R.id.ael, View.VISIBLE);
            } else {
                setVisibility(R.id.ael, View.INVISIBLE);
            }
        } else if (CameraSettings.SHUTTER_SPEED.getName().equals(settingKey)) {
            // With AUTO the text is left alone; onUpdateDisplayRequested fills it later from
            // detected values.
            if (settings.getShutterSpeed() != ShutterSpeed.AUTO) {
                setText(R.id.ss, settings.getShutterSpeed().getTextId());
            }
        } else if (CameraSettings.ISO.getName().equals(settingKey)) {
            setEvVisibility(settings.getCapturingMode().getLayoutMode(), settings.getIso());
            if (settings.getIso() != Iso.ISO_AUTO) {
                setText(R.id.iso, settings.getIso().getTextId());
            }
        } else if (CameraSettings.FOCUS_MODE.getName().equals(settingKey)) {
            // A focus mode change returns the focus icon to the idle state.
            mFocusIconController.performEvent(FocusEvent.EVENT_RESET);
        }
    }

    /**
     * Called when a new SS/ISO/EV detected.
     *
     * @param shutterSpeed The shutter speed detected.
     * @param iso The ISO detected.
     * @param ev The EV detected.
     */
    public void onSsIsoEvDetected(long shutterSpeed, int iso, int ev) {
        // Values are only cached here; nothing is drawn until onUpdateDisplayRequested. The
        // division by 1000 is integer division, so 16666667 becomes 16666 before conversion.
        mSs = ResourceConvertUtils.convertSs(shutterSpeed / 1000);
        mIso = ResourceConvertUtils.convertIso(iso);
        // Adjust exposure compensation value to standard platform(3/1)
        mEv = ResourceConvertUtils.convertEv(adjustEvScale(ev));
    }

    /**
     * Called when a new aperture detected.
     *
     * @param aperture The aperture detected.
     */
    public void onApertureDetected(float aperture) {
        // Exact float comparison: the view is rewritten only when the value differs from the last
        // one painted.
        if (mAperture != aperture) {
            mAperture = aperture;
            // Locale.US fixes the number formatting of the resource pattern regardless of the
            // device locale.
            String formattedValue = String.format(Locale.US,
                            getContext().getString(R.string.photopro_strings_f_value_txt),
                    aperture);
            // Unlike applySettingsToViews, this does not check getView() for null.
            TextView fNumberView = (TextView) getView().findViewById(R.id.f_number);
            fNumberView.setText(formattedValue);
        }
    }

    @Override
    public void onUpdateDisplayRequested() {
        // Detected shutter speed replaces the text only when the setting is AUTO, and only when
        // the text differs, which avoids redundant setText calls.
        if (mSs != -1 && CameraProSetting.getInstance().get(CameraSettings
                .SHUTTER_SPEED) == ShutterSpeed.AUTO && !TextUtils
                .equals(getContext().getString(mSs), getText(R.id.ss))) {
            setText(R.id.ss, mSs);
        }
        if (mIso != -1 && CameraProSetting.getInstance().get(CameraSettings
                .ISO) == Iso.ISO_AUTO && !TextUtils
                .equals(getContext().getString(mIso), getText(R.id.iso))) {
            setText(R.id.iso, mIso);
        }
        // EV has no auto condition: a detected value is written whenever it differs, even while
        // the EV view is invisible.
        if (mEv != -1 && !TextUtils.equals(getContext().getString(mEv), getText(R.id.ev))) {
            setText(R.id.ev, mEv);
        }
    }

    /**
     * When exposure step is not 1/3, call this method to adjust the value to the 1/3 step scale.
     *
     * @param ev before adjusting value.
     * @return adjusted value.
     */
    private int adjustEvScale(int ev) {
        CameraInfo.CameraId cameraId = CameraProSetting.getInstance().getCurrentCameraId();
        int minEvSetting = PlatformCapability.getMinExposureCompensation(cameraId);
        int maxEvSetting = PlatformCapability.getMaxExposureCompensation(cameraId);
        // The cast truncates; for example, a platform step of 0.5 gives nativeStep 2.
        int nativeStep = (int) (1.0f / PlatformCapability.getExposureCompensationStep(cameraId));
        // When the platform already uses thirds, ev is returned unchanged.
        if (mDefaultEvStep != nativeStep) {
            // Out-of-range values are mapped to the scaled limit plus one more step. For example,
            // with nativeStep 2 and minimum -4: -4 * 1.5 = -6, then -7.
            if (ev < minEvSetting) {
                ev = (int) (minEvSetting * (mDefaultEvStep / (float) nativeStep));
                // Adjust Offset
                ev -= 1;
            } else if (ev > maxEvSetting) {
                ev = (int) (maxEvSetting * (mDefaultEvStep / (float) nativeStep));
                // Adjust Offset
                ev += 1;
            } else {
                // In-range values are scaled by magnitude and rounded, with halves going toward
                // zero, and then the sign is restored. With nativeStep 2: ev 1 gives 1.5 - 0.5 =
                // 1.0, so 1; ev -3 gives 4.5 - 0.5 = 4.0, so -4; ev 0 stays 0 through signum.
                ev = (int) (Math.ceil((Math.abs(ev)
                        * (mDefaultEvStep / (float) nativeStep)) - 0.5)
                        * Math.signum(ev));
            }
        }
        return ev;
    }

    /**
     * A stringId of -1 clears the text. A call with no extra arguments receives an empty, non-null
     * array, so it takes the getString branch; the plain setText branch is reached only when null
     * is passed explicitly.
     */
    private void setText(int id, int stringId, Object... args) {
        // Throws when the fragment view is gone, and callers such as onPause and
        // onUpdateDisplayRequested do not check for that.
        TextView textView = (TextView) getView().findViewById(id);
        if (stringId != -1) {
            if (args != null) {
                textView.setText(getContext().getString(stringId, args));
            } else {
                textView.setText(stringId);
            }
        } else {
            textView.setText(null);
        }
    }

    private CharSequence getText(int id) {
        TextView textView = (TextView) getView().findViewById(id);
        return textView.getText();
    }

    /**
     * EV is shown in MANUAL_S and MANUAL_P. In MANUAL_M it is shown only with auto ISO, and in
     * every other mode it is hidden.
     */
    private void setEvVisibility(CapturingMode takePictureLayoutMode, Iso
            iso) {
        switch (takePictureLayoutMode) {
            case MANUAL_S:
            case MANUAL_P:
                setVisibility(R.id.ev, View.VISIBLE);
                break;
            case MANUAL_M:
                setVisibility(R.id.ev, iso == Iso.ISO_AUTO ? View.VISIBLE : View.INVISIBLE);
                break;
            default:
                setVisibility(R.id.ev, View.INVISIBLE);
                break;
        }
    }

    private void setVisibility(int id, int visibility) {
        // The child lookup is null-checked, but getView() itself is not.
        View view = getView().findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Show camera status bar.
     */
    public void show() {
        // Registration is tied to showing, so display refreshes arrive only while the bar is
        // visible.
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
            if (mUpdateDisplayMonitor != null) {
                mUpdateDisplayMonitor.registerUpdateDisplayListener(this);
            }
        }
    }

    /**
     * Hide camera status bar.
     */
    public void hide() {
        if (getView() != null) {
            CapturingMode capturingMode =
                    CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE);
            boolean isManualOperationMode =
                    capturingMode.getLayoutMode().isManualOperationMode();
            // Manual layouts keep the bar's space with INVISIBLE; other modes remove it from
            // layout with GONE.
            if (isManualOperationMode) {
                getView().setVisibility(View.INVISIBLE);
            } else {
                getView().setVisibility(View.GONE);
            }
        }
        // Unregistering runs even when the view is gone, so no refreshes arrive after hiding.
        if (mUpdateDisplayMonitor != null) {
            mUpdateDisplayMonitor.unregisterUpdateDisplayListener(this);
        }
    }

    private Context getContext() {
        return mFragment.getContext();
    }

    /**
     * Returns the status bar child of the fragment view, or null when the fragment has no view or
     * that id is absent.
     */
    private View getView() {
        View fragmentView = mFragment.getView();
        if (fragmentView == null) {
            return null;
        }
        return fragmentView.findViewById(R.id.fragment_operation_camera_status_bar);
    }

    /**
     * Called when one of three values (SS/ISO/EV) changed and its footer text should be activated.
     *
     * @param type {@link FooterTextType} that specifies what text footer is changed.
     */
    public void onValueChanged(FooterTextType type) {
        if (mFooterTextAnimator != null) {
            // Detaching the listener before cancel keeps the cancelled run from calling
            // unactivateFooterText.
            mFooterTextAnimator.setListener(null);
            mFooterTextAnimator.cancel();
        }
        mFooterText = type;
        startFooterTextAnimator(type);
    }

    /**
     * The animator animates no property; it acts only as a ten-second timer. Start activates the
     * chosen footer text, and end deactivates all of them.
     */
    private void startFooterTextAnimator(FooterTextType type) {
        View targetFooterTextView = getView().findViewById(type.resId);
        mFooterTextAnimator = targetFooterTextView.animate();
        mFooterTextAnimator.setDuration(DURATION_IN_MILLIS).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                activateFooterText(type);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                unactivateFooterText();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mFooterTextAnimator.start();
    }

    /**
     * Leaves exactly the given type activated and touches only views whose state actually changes.
     */
    private void activateFooterText(FooterTextType type) {
        View fragmentView = getView();
        for (FooterTextType footerType : FooterTextType.values()) {
            View targetTextView = fragmentView.findViewById(footerType.resId);
            if (targetTextView.isActivated()) {
                // Deactivate the other footer texts
                if (footerType != type) {
                    targetTextView.setActivated(false);
                }
            } else {
                // Activate the footer text of the given type
                if (footerType == type) {
                    targetTextView.setActivated(true);
                }
            }
        }
    }

    /**
     * Clears the activated state of every footer text.
     */
    private void unactivateFooterText() {
        View fragmentView = getView();
        for (FooterTextType type : FooterTextType.values()) {
            View targetTextView = fragmentView.findViewById(type.resId);
            if (targetTextView.isActivated()) {
                targetTextView.setActivated(false);
            }
        }
    }

    /**
     * Resets text color.
     */
    public void resetTextColor() {
        // Cancels the timer without detaching its listener.
        mFooterText = null;
        if (mFooterTextAnimator != null) {
            mFooterTextAnimator.cancel();
            mFooterTextAnimator = null;
        }
    }

    /**
     * Called when focus started.
     */
    public void onFocusStarted() {
        // The current focus mode setting becomes params[0], which StateIdle uses to choose the
        // next state.
        Object[] arg = {CameraProSetting.getInstance().get(CameraSettings.FOCUS_MODE)};
        mFocusIconController.performEvent(FocusEvent.EVENT_FOCUS_STARTED, arg);
    }

    /**
     * Called when focus state is locked.
     *
     * @param success true if focus locked success.
     */
    public void onFocusStateLocked(boolean success) {
        // The boolean is autoboxed into params and unboxed again by performEvent.
        mFocusIconController
                .performEvent(FocusEvent.EVENT_FOCUS_LOCKED, success);

    }

    /**
     * Called when there is a focus update AF area.
     *
     * @param focused {@code true} if auto focused.
     */
    public void onFocusAreaUpdated(boolean focused) {
        // In the continuous AF states this toggles between the focused and not-focused icons; the
        // other states ignore it.
        mFocusIconController
                .performEvent(FocusEvent.EVENT_FOCUS_AREA_UPDATE, focused);
    }

    /**
     * Called when focus operation is canceled.
     */
    public void onFocusCanceled() {
        // Reset returns the controller to idle from any state, because no state overrides
        // handleEventCancel.
        mFocusIconController.performEvent(FocusEvent.EVENT_RESET);
    }

    /**
     * Called when onResume is called.
     */
    public void onResume() {
    }

    /**
     * Events accepted by FocusIconController.performEvent.
     */
    enum FocusEvent {
        EVENT_FOCUS_STARTED,
        EVENT_FOCUS_LOCKED,
        EVENT_FOCUS_AREA_UPDATE,
        EVENT_RESET
    }

    /**
     * A state machine for the focus icon. Each transition creates a new state object and lets it
     * set its icon before the swap.
     */
    private class FocusIconController {
        private static final int INVALID_ICON_ID = -1;
        private final ImageView mIconView;

        private FocusControllerState mCurrentState = new StateIdle();

        private FocusIconController(View parent) {
            mIconView = (ImageView) parent.findViewById(R.id.fragment_operation_camera_status_bar)
                    .findViewById(R.id.focus_status);
        }

        /**
         * params must match the event: a FocusMode for focus started, and a Boolean for locked and
         * area update. A missing argument throws ArrayIndexOutOfBoundsException, and a wrong type
         * throws ClassCastException.
         */
        private void performEvent(FocusEvent event, Object... params) {
            CamLog.v("FocusStatus event = " + event + ", state:" + mCurrentState.getClass()
                    .getSimpleName());
            switch (event) {
                case EVENT_FOCUS_STARTED:
                    mCurrentState.handleEventFocusStarted((FocusMode) params[0]);
                    break;
                case EVENT_FOCUS_LOCKED:
                    mCurrentState.handleEventFocusLockedSuccess((Boolean) params[0]);
                    break;
                case EVENT_FOCUS_AREA_UPDATE:
                    mCurrentState.handleEventFocusStatusUpdated((Boolean) params[0]);
                    break;
                case EVENT_RESET:
                    mCurrentState.handleEventCancel();
                    break;
                default:
                    break;
            }
        }

        /**
         * The new state's icon is applied before mCurrentState is replaced, and the log prints
         * both states.
         */
        private void changeStateTo(FocusControllerState state) {
            CamLog.v("State changed from " + mCurrentState + " to " + state);
            state.updateIcon();
            mCurrentState = state;
        }

        /**
         * Stops the animation of an animatable old drawable, sets the new icon or clears it for
         * INVALID_ICON_ID, and then starts the new drawable's animation if it is animatable.
         */
        private void setIcon(int resId) {
            if (mIconView.getDrawable() instanceof Animatable) {
                ((Animatable) mIconView.getDrawable()).stop();
            }
            if (resId == INVALID_ICON_ID) {
                mIconView.setImageDrawable(null);
            } else {
                mIconView.setImageResource(resId);
            }
            if (mIconView.getDrawable() instanceof Animatable) {
                ((Animatable) mIconView.getDrawable()).start();
            }
        }

        /**
         * By default unhandled events are logged as errors and ignored, and cancel goes to idle.
         */
        private abstract class FocusControllerState {
            void handleEventFocusStarted(FocusMode mode) {
                CamLog.e("Unexpected event.");
            }

            void handleEventFocusLockedSuccess(boolean success) {
                CamLog.e("Unexpected event.");
            }

            void handleEventFocusStatusUpdated(boolean success) {
                CamLog.e("Unexpected event.");
            }

            void handleEventCancel() {
                changeStateTo(new StateIdle());
            }

            abstract void updateIcon();
        }

        /**
         * Idle shows no icon and leaves only on focus start or reset.
         */
        private class StateIdle extends FocusControllerState {
            @Override
            void updateIcon() {
                setIcon(INVALID_ICON_ID);
            }

            @Override
            void handleEventFocusStarted(FocusMode mode) {
                // AF_C, AF_S and MF each map to their own state; any other mode is logged and
                // ignored. A null mode throws in the switch.
                switch (mode) {
                    case AF_C:
                        changeStateTo(new StateContinuousAfFocusing());
                        break;
                    case AF_S:
                        changeStateTo(new StateSingleAfFocusing());
                        break;
                    case MF:
                        changeStateTo(new StateMf());
                        break;
                    default:
                        CamLog.e("Unexpected Focus mode; Event is ignored.");
                }
            }

            /**
             * Area updates are ignored silently while idle.
             */
            @Override
            void handleEventFocusStatusUpdated(boolean focused) {
            }
        }

        /**
         * Continuous AF while focusing: the lock result picks focused or not focused, and area
         * updates are ignored until then.
         */
        private class StateContinuousAfFocusing extends FocusControllerState {
            @Override
            void updateIcon() {
                setIcon(R.drawable.photopro_footer_focus_side_waves_icn);
            }

            @Override
            void handleEventFocusLockedSuccess(boolean success) {
                if (success) {
                    changeStateTo(new StateContinuousAfFocused());
                } else {
                    changeStateTo(new StateContinuousAfNotFocused());
                }
            }

            @Override
            void handleEventFocusStatusUpdated(boolean focused) {
            }
        }

        /**
         * Stays here while area updates report focus, and moves to not focused on false.
         */
        private class StateContinuousAfFocused extends FocusControllerState {
            @Override
            void updateIcon() {
                setIcon(R.drawable.photopro_footer_focus_dot_and_waves);
            }

            @Override
            void handleEventFocusStatusUpdated(boolean focused) {
                if (!focused) {
                    changeStateTo(new StateContinuousAfNotFocused());
                }
            }
        }

        /**
         * Shares its icon with the focusing state and returns to focused on a true area update.
         */
        private class StateContinuousAfNotFocused extends FocusControllerState {
            @Override
            void updateIcon() {
                setIcon(R.drawable.photopro_footer_focus_side_waves_icn);
            }

            @Override
            void handleEventFocusStatusUpdated(boolean focused) {
                if (focused) {
                    changeStateTo(new StateContinuousAfFocused());
                }
            }
        }

        /**
         * Single AF shows no icon while focusing; the lock result picks the final state.
         */
        private class StateSingleAfFocusing extends FocusControllerState {
            @Override
            void updateIcon() {
                setIcon(INVALID_ICON_ID);
            }

            @Override
            void handleEventFocusLockedSuccess(boolean success) {
                if (success) {
                    changeStateTo(new StateSingleAfFocused());
                } else {
                    changeStateTo(new StateSingleAfNotFocused());
                }
            }

            @Override
            void handleEventFocusStatusUpdated(boolean focused) {
            }
        }

        /**
         * Final state until reset; area updates are ignored, and another lock event is logged as
         * unexpected.
         */
        private class StateSingleAfFocused extends FocusControllerState {
            @Override
            void updateIcon() {
                setIcon(R.drawable.photopro_footer_focus_center_dot_icn);
            }

            @Override
            void handleEventFocusStatusUpdated(boolean focused) {
            }
        }

        /**
         * Same as the focused state, but with the blinking-dot icon for a failed lock.
         */
        private class StateSingleAfNotFocused extends FocusControllerState {
            @Override
            void updateIcon() {
                setIcon(R.drawable.photopro_footer_focus_blinking_dot);
            }

            @Override
            void handleEventFocusStatusUpdated(boolean focused) {
            }
        }

        /**
         * Manual focus shows no icon and ignores every event except reset.
         */
        private class StateMf extends FocusControllerState {
            @Override
            void updateIcon() {
                setIcon(INVALID_ICON_ID);
            }

            @Override
            void handleEventFocusLockedSuccess(boolean success) {
            }

            @Override
            void handleEventFocusStarted(FocusMode mode) {
            }

            @Override
            void handleEventFocusStatusUpdated(boolean focused) {
            }
        }
    }

    /**
     * Maps each footer type to the text view that onValueChanged activates.
     */
    public enum FooterTextType {
        SS(R.id.ss),
        ISO(R.id.iso),
        EV(R.id.ev),
        ;

        private final int resId;

        FooterTextType(int resId) {
            this.resId = resId;
        }
    }
}
