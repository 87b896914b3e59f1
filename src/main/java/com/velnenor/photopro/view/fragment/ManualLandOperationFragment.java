/*
 * Builds and drives the landscape operation screen for manual capture. onCreateView inflates the
 * layout, creates the thumbnail strip controller, wires the left-pane buttons and calls
 * setupViewBinder. setupViewBinder hands the camera operator and helpers to view models taken from
 * the hosting activity's provider, binds each pane to them and registers them as camera event
 * listeners. Camera and user callbacks then arrive through the CameraEventListener and
 * UserOperationListener methods. Most are forwarded to every registered view model, and several
 * also recompute which controls are enabled from the latest camera event, the submenu state and
 * the current settings. The operator, launcher, message controller, storage and content cache
 * setters must run before onCreateView, because view creation reads those fields.
 */
package com.velnenor.photopro.view.fragment;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.sonyericsson.idd.probe.android.camera.PhotoPro;
import com.velnenor.photopro.CameraStatusNotifier;
import com.velnenor.photopro.PhotoProActivity;
import com.velnenor.photopro.R;
import com.velnenor.photopro.SystemEventNotifier;
import com.velnenor.photopro.configuration.parameters.Aperture;
import com.velnenor.photopro.configuration.parameters.FocusMode;
import com.velnenor.photopro.configuration.parameters.Geotag;
import com.velnenor.photopro.configuration.parameters.OrientationLock;
import com.velnenor.photopro.configuration.parameters.TouchIntention;
import com.velnenor.photopro.databinding.FragmentOperationFinderOverlayBinding;
import com.velnenor.photopro.databinding.FragmentOperationOverlayMfSliderBinding;
import com.velnenor.photopro.databinding.FragmentOperationRightPaneBinding;
import com.velnenor.photopro.databinding.FragmentOperationRightPaneCtrl1Binding;
import com.velnenor.photopro.databinding.FragmentOperationRightPaneCtrl2Binding;
import com.velnenor.photopro.databinding.FragmentOperationRightPaneFnBinding;
import com.velnenor.photopro.databinding.FragmentOperationRightPaneLockSliderBinding;
import com.velnenor.photopro.databinding.FragmentOperationThermalNoticeBinding;
import com.velnenor.photopro.idd.event.IddPhotoEvent;
import com.velnenor.photopro.idd.event.IddSettingEvent;
import com.velnenor.photopro.idd.value.IddUserControl;
import com.velnenor.photopro.mediasaving.StoreDataResult;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CameraSettingsHolder;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.storage.SavingTaskManager;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.CommonUtility;
import com.velnenor.photopro.util.ViewerLauncherKt;
import com.velnenor.photopro.util.capability.CameraSensorInfo;
import com.velnenor.photopro.view.CameraEventListener;
import com.velnenor.photopro.view.CameraOperator;
import com.velnenor.photopro.view.EventProcedure;
import com.velnenor.photopro.view.HapticFeedback;
import com.velnenor.photopro.view.ManualOrientationLockController;
import com.velnenor.photopro.view.MessageController;
import com.velnenor.photopro.view.ScreenLauncher;
import com.velnenor.photopro.view.UserOperationListener;
import com.velnenor.photopro.view.contentsview.ContentCache;
import com.velnenor.photopro.view.contentsview.ContentLoader;
import com.velnenor.photopro.view.contentsview.ContentPallet;
import com.velnenor.photopro.view.contentsview.ContentsViewController;
import com.velnenor.photopro.view.contentsview.contents.Content;
import com.velnenor.photopro.view.hint.HintTextContent;
import com.velnenor.photopro.view.hint.HintTextTimedOutMessage;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingResource;
import com.velnenor.photopro.view.viewbinder.CameraStatusBarViewBinder;
import com.velnenor.photopro.view.viewbinder.FinderOverlayViewBinder;
import com.velnenor.photopro.view.viewbinder.FnAreaViewBinder;
import com.velnenor.photopro.view.viewbinder.LockSliderBinder;
import com.velnenor.photopro.view.viewbinder.ManualMainDialViewBinder;
import com.velnenor.photopro.view.viewbinder.ManualSecondDialViewBinder;
import com.velnenor.photopro.view.viewbinder.MfSliderBinder;
import com.velnenor.photopro.view.viewbinder.ProLensControlViewBinder;
import com.velnenor.photopro.view.viewbinder.SystemStatusBarViewBinder;
import com.velnenor.photopro.view.viewbinder.ThermalNoticeViewBinder;
import com.velnenor.photopro.view.viewmodel.CaptureControlViewModel;
import com.velnenor.photopro.view.viewmodel.CaptureStateViewModel;
import com.velnenor.photopro.view.viewmodel.LensViewModel;
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel;
import com.velnenor.photopro.view.viewmodel.ManualFinderOverlayViewModel;
import com.velnenor.photopro.view.viewmodel.ManualFnViewModel;
import com.velnenor.photopro.view.viewmodel.ModeViewModel;
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel;
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel;
import com.velnenor.photopro.view.viewmodel.ThermalViewModel;
import com.velnenor.photopro.view.viewmodel.ViewModelProviderExtensionsKt;
import com.velnenor.photopro.view.viewmodel.WbViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fragment class for operation screen of Landscape ManualInput.
 */
public class ManualLandOperationFragment extends Fragment implements CameraEventListener, UserOperationListener {

    /**
     * Thumbnail and content strip controller. It is rebuilt on every onResume and released and set
     * to null in onDestroyView, so it is only usable while a view exists.
     */
    private ContentsViewController mContentsViewController;
    /**
     * View models that receive the forwarded camera callbacks, in the order setupViewBinder adds
     * them. Copy-on-write means each forwarding loop walks a snapshot, so clearing the list in
     * onDestroyView during a dispatch does not break the loop.
     */
    private List<CameraEventListener> mCameraEventListeners = new CopyOnWriteArrayList<>();
    private CameraOperator mCameraOperator;
    private ScreenLauncher mScreenLauncher;
    private MessageController mMessageController;
    private Storage mStorage;
    private ContentCache mContentCache;

    /**
     * Receives thumbnail callbacks from the content controller created in
     * createContentViewController. Creation is only logged; a click opens the external viewer.
     */
    private ContentPallet.ThumbnailStateListener mThumbnailStateListenerImpl = new ContentPallet.ThumbnailStateListener() {
        @Override
        public void onThumbnailCreated(Content content) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke: " + content);
            }
        }

        @Override
        public void onThumbnailClicked(Content content) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke: " + content);
            }
            // A click with no content, or one that arrives between onPause and the next onResume,
            // is ignored. Otherwise the viewer gets the whole cached list along with the clicked
            // item, so mContentCache must have been set.
            if (content != null && !mIsPaused) {
                ViewerLauncherKt.startExternalViewer(ManualLandOperationFragment.this, content,
                        mContentCache.getContentList());
            }
        }
    };
    /**
     * True from onPause until the next onResume. Besides gating thumbnail clicks, hideSubmenu
     * reads it to decide whether the focus magnification submenu may be closed too.
     */
    private boolean mIsPaused;
    /**
     * Highest request id whose completion has already refreshed the layout; reset to 0 on each
     * resume. handleCaptureRequestDone and handleStoreFinished compare incoming ids against it, so
     * an older request finishing late does not re-run the layout update.
     */
    private int mLastCaptureRequestId;
    /**
     * True while onBurstQueueingCountUpdated reports a count above zero. While set, the mode, menu
     * and lens buttons and thumbnail clicks stay disabled whatever the other conditions say.
     */
    private boolean mIsBurstPostProcessing;

    /**
     * Gets the instance of ManualLandOperationFragment.
     * @return instance of ManualLandOperationFragment.
     */
    public static ManualLandOperationFragment newInstance() {
        return new ManualLandOperationFragment();
    }

    /**
     * Set CameraOperator which controls camera.
     * @param cameraOperator CameraOperator instance.
     */
    public void setCameraOperator(CameraOperator cameraOperator) {
        // Read while the view is built (view model setup) and later by click and touch handlers,
        // so it must be set before onCreateView.
        mCameraOperator = cameraOperator;
    }

    /**
     * Set ScreenLauncher to launching sub screen.
     * @param screenLauncher ScreenLauncher instance.
     */
    public void setScreenLauncher(ScreenLauncher screenLauncher) {
        // Passed to the Fn submenu fragments and to ManualControlViewModel during view creation,
        // and used by the menu button.
        mScreenLauncher = screenLauncher;
    }

    /**
     * Set MessageController to launching message dialog.
     * @param messageController MessageController instance.
     */
    public void setMessageController(MessageController messageController) {
        // Used by the dialog and hint observers, the thermal view model and the touch focus hint.
        mMessageController = messageController;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle data) {
        // The layout is inflated without a parent, so its root's layout parameters are not
        // resolved against the container; the fragment manager attaches the returned view itself.
        final View view = inflater.inflate(R.layout.fragment_operation_land, null);

        // Needs mStorage, mContentCache and an attached activity, since the constructor arguments
        // include the security-lock state and the context.
        mContentsViewController = createContentViewController(view, inflater);

        View leftPane = view.findViewById(R.id.fragment_operation_left_pane);
        View rightPane = view.findViewById(R.id.fragment_operation_right_pane);

        leftPane.findViewById(R.id.mode).setOnClickListener(v -> {
            HapticFeedback.perform(v, 1);
            requireViewModel(ModeViewModel.class).showDial();
        });
        leftPane.findViewById(R.id.menu).setOnClickListener(v -> {
            mScreenLauncher.launchCameraSettings();
        });
        leftPane.findViewById(R.id.disp).setOnClickListener(v -> {
            requireViewModel(ManualControlViewModel.class).onDispButtonClicked();
        });
        leftPane.findViewById(R.id.lens).setOnClickListener(v -> {
            // Opens the lens second-layer menu and unchecks the ruler toggle, so the lens overlay
            // appears with its zoom ruler collapsed. The overlay itself is made visible by the
            // second-layer menu observer in onViewCreated.
            requireViewModel(SubmenuTransactionModel.class).launchLandModeSecondLayerMenu(
                    SubmenuTransactionModel.LandSecondLayerMenu.LENS);
            setZoomRulerVisibility(view, false);
        });
        leftPane.findViewById(R.id.aperture).setOnClickListener(v -> {
            onApertureSettingsMenuSelected();
        });
        leftPane.findViewById(R.id.orientation_lock).setOnClickListener(v -> {
            // Toggles between two states: any locked value turns the lock off, and an unlocked
            // value becomes LOCK_HORIZON. Example: LOCK_OFF leads to LOCK_HORIZON with the
            // IddPhotoEvent rotate-lock flag set ON.
            final OrientationLock current =
                    CameraProSetting.getInstance().get(CommonSettings.ORIENTATION_LOCK);
            final OrientationLock newValue;
            if (current.isLocked()) {
                newValue = OrientationLock.LOCK_OFF;
                IddPhotoEvent.Context.setRotatelock(PhotoPro.PhotoProCommon.OnOff.OFF);
            } else {
                newValue = OrientationLock.LOCK_HORIZON;
                IddPhotoEvent.Context.setRotatelock(PhotoPro.PhotoProCommon.OnOff.ON);
            }
            // The new value goes through the camera operator. The event that follows records both
            // the old and the new value from the standby location, and the last line mirrors the
            // lock state into the IddPhotoEvent environment.
            mCameraOperator.setSetting(CommonSettings.ORIENTATION_LOCK, newValue);
            new IddSettingEvent()
                    .changeLocation(IddUserControl.STANDBY)
                    .setting(CommonSettings.ORIENTATION_LOCK, current, newValue)
                    .send();
            IddPhotoEvent.Context.getEnv().setRotateLock(newValue.isLocked());
        });

        // Binding needs the inflated children, so it runs after the listeners are attached and
        // before the view is returned.
        setupViewBinder(view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every observer below is tied to the view lifecycle owner, so it stops when the view is
        // destroyed and is registered again when a new view is created.
        SubmenuTransactionModel submenuModel = requireViewModel(SubmenuTransactionModel.class);
        ModeViewModel modeModel = requireViewModel(ModeViewModel.class);
        ManualControlViewModel mcModel = requireViewModel(ManualControlViewModel.class);

        submenuModel.getDialogEvent().observe(getViewLifecycleOwner(), id -> {
            mMessageController.showDialog(id);
        });
        submenuModel.getHintEvent().observe(getViewLifecycleOwner(), type -> {
            mMessageController.showHintText(new HintTextTimedOutMessage(type));
        });
        // distinctUntilChanged keeps a repeated post of the same Fn type from stacking a second
        // submenu fragment. NONE adds nothing; closing goes through the back stack, as in
        // hideSubmenu.
        Transformations.distinctUntilChanged(submenuModel.getFnSubmenu())
                .observe(getViewLifecycleOwner(), type -> {
                    if (type != ManualFnViewModel.FnType.NONE) {
                        // Opening magnification removes any FOCUS_MODE submenu found by its tag
                        // first, so only the magnification submenu stays on top.
                        if (type == ManualFnViewModel.FnType.FOCUS_MAGNIFICATION) {
                            // remove the focus mode submenu before opening magnification.
                            Fragment submenu = getChildFragmentManager()
                                    .findFragmentByTag(ManualFnViewModel.FnType.FOCUS_MODE.name());
                            if (submenu != null) {
                                getChildFragmentManager().beginTransaction().remove(submenu)
                                        .commit();
                            }
                        }
                        // An UNKNOWN orientation falls back to the default, so the new submenu is
                        // always told whether it is portrait.
                        ManualOrientationLockController.ManualUiOrientation currentOrientation =
                                ManualOrientationLockController.getCurrentOrientation();
                        if (currentOrientation
                                == ManualOrientationLockController.ManualUiOrientation.UNKNOWN) {
                            currentOrientation =
                                    ManualOrientationLockController.getDefaultUiOrientation();
                        }
                        Fragment fnMenu = FnSubmenuFragment
                                .newInstance(type, currentOrientation.isPortrait(), mScreenLauncher);

                        // The tag is the type name, which is how the FOCUS_MODE lookup above finds
                        // it. Adding to the back stack lets hideSubmenu close the top submenu with
                        // a single pop. commitAllowingStateLoss lets the add go through even after
                        // the state has been saved.
                        getChildFragmentManager().beginTransaction().add(
                                R.id.fragment_operation_overlay_submenu_container_land, fnMenu,
                                type.name()).addToBackStack(null).commitAllowingStateLoss();
                    }
                });
        // LENS shows the lens overlay and IRIS leaves it as it is. Any other value, null included,
        // hides it, unchecks the ruler toggle and hides the ruler, so the next opening starts
        // collapsed.
        submenuModel.getLandModeSecondLayerMenu().observe(getViewLifecycleOwner(), menu -> {
            final View fragmentOperationOverlayLensView =
                    getView().findViewById(R.id.fragment_operation_overlay_lens);
            ToggleButton openClose =
                    fragmentOperationOverlayLensView.findViewById(R.id.open_close);
            View zoomRulerContainer =
                    fragmentOperationOverlayLensView.findViewById(R.id.zoom_ruler_container);
            if (menu == SubmenuTransactionModel.LandSecondLayerMenu.LENS) {
                fragmentOperationOverlayLensView.setVisibility(View.VISIBLE);
            } else if (menu != SubmenuTransactionModel.LandSecondLayerMenu.IRIS) {
                fragmentOperationOverlayLensView.setVisibility(View.GONE);
                openClose.setChecked(false);
                zoomRulerContainer.setVisibility(View.GONE);
            }
        });

        // While the footer text layer is active, the release-check views are shown so that the
        // next touch outside the main dial ends the dial adjustment.
        Transformations.distinctUntilChanged(mcModel.isFooterTextActive())
                .observe(getViewLifecycleOwner(), isTextLayerShown -> {
                    if (isTextLayerShown) {
                        enableMainDialReleaseChecker();
                    } else {
                        stopMainDialReleaseCheck();
                    }
                });

        // The mode dial's visibility is one of the inputs to setEnabledForOtherControls; while it
        // is shown, the left pane and the orientation lock are disabled.
        Transformations.distinctUntilChanged(modeModel.getDialVisibility())
                .observe(getViewLifecycleOwner(), dialVisible -> {
                    setEnabledForOtherControls();
                });

        // Opening or closing the Fn submenu changes the enabled state of the left pane, the
        // orientation lock and the thumbnail.
        Transformations.distinctUntilChanged(submenuModel.isFnSubmenuOpened())
                .observe(getViewLifecycleOwner(), submenuOpened -> {
                    setEnabledForAllControls();
                });

        // The model can trigger a recomputation directly, for changes this fragment does not
        // observe itself.
        mcModel.getUpdateCtrlEnableTrigger().observe(getViewLifecycleOwner(), unit -> {
            setEnabledForAllControls();
        });

        // The accessibility text is the state label and the double-tap hint joined by a space. The
        // activated flag mirrors the lock state on the button.
        mcModel.isOrientationLocked().observe(getViewLifecycleOwner(), isOrientationLock -> {
            final View orientationLock = getView().findViewById(R.id.orientation_lock);
            if (isOrientationLock) {
                final String label = getString(
                        R.string.photopro_strings_accessibility_screen_rotation_locked_txt);
                final String description = getString(
                        R.string
                                .photopro_strings_accessibility_screen_rotation_double_tap_to_unlock_txt);
                orientationLock.setContentDescription(label + " " + description);
            } else {
                final String label = getString(
                        R.string.photopro_strings_accessibility_screen_rotation_enabled_txt);
                final String description = getString(
                        R.string
                                .photopro_strings_accessibility_screen_rotation_double_tap_to_lock_txt);
                orientationLock.setContentDescription(label + " " + description);
            }
            orientationLock.setActivated(isOrientationLock);
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        View overlay = getView();
        CameraProSetting setting = CameraProSetting.getInstance();
        // Only hides the overlay; the check uses the mode current at resume time.
        if (overlay != null && !setting.getCurrentCapturingMode().isManualOperationMode()) {
            // Hide the operation layer when not in a manual operation mode.
            overlay.setVisibility(View.INVISIBLE);
        }

        // Per-resume state is reset before the views are refreshed, so the enable checks triggered
        // below see an unpaused fragment with no burst post processing.
        mIsPaused = false;
        mLastCaptureRequestId = 0;
        mIsBurstPostProcessing = false;
        // Only the mode icon, the lens label (through the camera id branch) and the aperture text
        // are refreshed here. Zoom ratio and focal length are picked up when a settings holder
        // arrives through onCameraSettingsChanged.
        CameraSettingsHolder holder =
                CameraProSetting.getInstance().createCameraSettingsHolder();
        final String[] settingNames = new String[] {
                CommonSettings.CAPTURING_MODE.getName(),
                CommonSettings.CAMERA_ID.getName(),
                CameraSettings.APERTURE.getName()
        };
        for (String name : settingNames) {
            applySettingsToViews(holder, name);
        }
        // The controller is released and rebuilt on every resume, so the security level chosen in
        // createContentViewController follows the current lock state. It is then set up on the
        // current view and reloaded.
        mContentsViewController.release();
        mContentsViewController = createContentViewController(getView(), getLayoutInflater());
        mContentsViewController.setup(getView(), getLayoutInflater());
        mContentsViewController.reload();
    }

    @Override
    public void onPause() {
        super.onPause();
        // mIsPaused is set before menus are closed, so hideSubmenu also pops a focus magnification
        // submenu that would otherwise stay open.
        mIsPaused = true;

        hideAllMenuWindow();

        // The strip's contents are dropped here; onResume builds a new controller and reloads
        // them.
        mContentsViewController.remove();
        mContentsViewController.clearContents();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The controller is released and cleared so nothing holds the destroyed view tree.
        if (mContentsViewController != null) {
            mContentsViewController.release();
            mContentsViewController = null;
        }
        // The view models outlive the view, and the next onCreateView adds them again. Without
        // this clear, each callback would reach every model twice.
        mCameraEventListeners.clear();
    }

    /**
     * Start release check on main dial.
     */
    public void enableMainDialReleaseChecker() {
        // The first ACTION_DOWN on either release-check view ends the dial adjustment and hides
        // both views. Returning false leaves the event unconsumed by this listener.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onMainDialReleased();
                }
                return false;
            }
        };

        // The same listener instance is installed on both views each time this runs; an empty
        // list, when there is no view, makes this a no-op.
        for (View view : findMainDialReleaseCheckViews()) {
            view.setVisibility(View.VISIBLE);
            view.setOnTouchListener(onTouchListener);
        }
    }

    /**
     * Stop release check on main dial.
     */
    public void stopMainDialReleaseCheck() {
        // Only hides the views; the touch listeners stay attached but cannot fire while the views
        // are gone.
        for (View view : findMainDialReleaseCheckViews()) {
            view.setVisibility(View.GONE);
        }
    }

    private <T extends ViewModel> T requireViewModel(@NonNull Class<T> modelClass) {
        // Each call looks the model up again through the provider obtained for the hosting
        // activity. requireActivity throws if the fragment is not attached, so this must not run
        // after detaching.
        return ViewModelProviderExtensionsKt.getViewModelProvider(requireActivity()).get(modelClass);
    }

    private void setupViewBinder(@NonNull View view) {
        ThermalViewModel thermalVm = requireViewModel(ThermalViewModel.class);
        ManualControlViewModel mcVm = requireViewModel(ManualControlViewModel.class);
        ManualFnViewModel fnVm = requireViewModel(ManualFnViewModel.class);
        WbViewModel wbVm = requireViewModel(WbViewModel.class);
        ManualFinderOverlayViewModel overlayVm = requireViewModel(ManualFinderOverlayViewModel.class);
        CaptureControlViewModel capCtrl = requireViewModel(CaptureControlViewModel.class);
        LensViewModel lensVm = requireViewModel(LensViewModel.class);
        CaptureStateViewModel captureState = requireViewModel(CaptureStateViewModel.class);

        // The operator, launcher, storage and geotag manager are handed over before any binder is
        // built, so the models can act on the first bound input.
        mcVm.setOperator(mCameraOperator);
        fnVm.setOperator(mCameraOperator);
        wbVm.setOperator(mCameraOperator);
        overlayVm.setOperator(mCameraOperator);
        lensVm.setOperator(mCameraOperator);
        mcVm.setScreenLauncher(mScreenLauncher);
        overlayVm.setStorage(mStorage);
        overlayVm.setGeotagManager(((PhotoProActivity) requireActivity()).getGeoTagManager());

        // The add order is the dispatch order for every forwarded callback: thermal, manual
        // control, Fn, white balance, finder overlay, capture control, lens, capture state.
        mCameraEventListeners.add(thermalVm);
        mCameraEventListeners.add(mcVm);
        mCameraEventListeners.add(fnVm);
        mCameraEventListeners.add(wbVm);
        mCameraEventListeners.add(overlayVm);
        mCameraEventListeners.add(capCtrl);
        mCameraEventListeners.add(lensVm);
        mCameraEventListeners.add(captureState);

        // The two status bar binders are built with this fragment and are not stored in a field.
        setupOperationRightPane(view);
        setupThermalNoticeView(view, thermalVm);
        setupManualControlView(view, mcVm);
        setupFnAreaView(view, fnVm);
        setupMfSliderView(view, mcVm);
        setupLockSliderView(view, mcVm);
        new SystemStatusBarViewBinder(this, overlayVm, mcVm);
        new CameraStatusBarViewBinder(this, overlayVm, mcVm, wbVm, false);
        setupFinderOverlayView(view, overlayVm);
        setupLensView(view, lensVm);
    }

    @NonNull
    private List<View> findMainDialReleaseCheckViews() {
        View view = getView();
        if (view == null) {
            return new ArrayList<>();
        }
        return Arrays.asList(
                view.findViewById(R.id.fragment_operation_overlay_except_right),
                view.findViewById(R.id.right_pane_overlay_except_first_dial));
    }

    private void onMainDialReleased() {
        // Ends the dial adjustment in the model, then hides both release-check views, so only one
        // touch is intercepted per adjustment.
        requireViewModel(ManualControlViewModel.class).onStopAdjustingDial();
        for (View view : findMainDialReleaseCheckViews()) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCameraEvent(@NonNull CameraEvent event) {
        // The listeners run first. The enable checks reached through changeToLayoutPattern read
        // the latest event from ManualControlViewModel, which is one of those listeners.
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onCameraEvent(event);
        }
        changeToLayoutPattern(event);
    }

    @Override
    public void onCameraSettingsChanged(@NonNull CameraSettingsHolder holder) {
        // On a full settings update, five names are applied. Camera id, focal length and base zoom
        // ratio all lead to the same lens label branch, so that label is rebuilt three times with
        // identical holder values.
        final String[] settingNames = new String[] {
                CommonSettings.CAPTURING_MODE.getName(),
                CommonSettings.CAMERA_ID.getName(),
                CameraSettings.APERTURE.getName(),
                CameraSettings.BASE_ZOOM_RATIO.getName(),
                CameraSettings.FOCAL_LENGTH.getName()
        };
        for (String name : settingNames) {
            applySettingsToViews(holder, name);
        }
        // The views are updated from the holder before the models are notified.
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onCameraSettingsChanged(holder);
        }
    }

    @Override
    public void onCameraSettingsChanged(@NonNull CameraSettingsHolder holder,
            @NonNull List<String> changed) {
        // Only the changed names are applied; a name that applySettingsToViews does not handle has
        // no effect here.
        for (String name : changed) {
            applySettingsToViews(holder, name);
        }
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onCameraSettingsChanged(holder, changed);
        }
    }

    @Override
    public void onCameraSettingsReset() {}

    @Override
    public void onThermalStateChanged(SystemEventNotifier.ThermalStatus thermalStatus) {
        // does nothing, only pass through.
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onThermalStateChanged(thermalStatus);
        }
    }

    @Override
    public void onGeoSettingChanged(Geotag geotag) {
        // does nothing, only pass through.
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onGeoSettingChanged(geotag);
        }
    }

    @Override
    public void onRemoteControlStateChanged(boolean isConnected) {
        // does nothing, only pass through.
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onRemoteControlStateChanged(isConnected);
        }
    }

    @Override
    public void onLensChangedByRemocon() {
        // A lens change from the remote closes the Fn submenu, the lens menu and the aperture menu
        // before the models learn of it.
        hideAllMenuWindow();

        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onLensChangedByRemocon();
        }
    }

    @Override
    public void onAfOnStateChangedByRemocon() {
        // Not forwarded to the listeners: after the menus close, only ManualControlViewModel
        // handles the AF-on press.
        hideAllMenuWindow();

        requireViewModel(ManualControlViewModel.class).onAfOnButtonClicked();
    }

    @Override
    public void onFocusChangedByRemocon(boolean ready, boolean locked) {
        // Every model hears the focus change; menus are closed only when the focus is reported as
        // locked.
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onFocusChangedByRemocon(ready, locked);
        }
        if (locked) {
            hideAllMenuWindow();
        }
    }

    @Override
    public void onWbCustomStarted() {}

    @Override
    public void onWbCustomFinished(int mode, int[] values, Float temperature, Float colorTint,
            String isoList) {
        // does nothing, only pass through.
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onWbCustomFinished(mode, values, temperature, colorTint, isoList);
        }
    }

    @Override
    public void onLowLightStateChanged(boolean isLowLightDetected) {
        // does nothing, only pass through.
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onLowLightStateChanged(isLowLightDetected);
        }
    }

    @Override
    public void onDetectedSceneChanged(@NonNull CameraStatusNotifier.DetectedScene detectedScene) {
        // does nothing, only pass through.
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onDetectedSceneChanged(detectedScene);
        }
    }

    @Override
    public void onAutoFlashChanged(boolean isAutoFlash) {
        // does nothing, only pass through.
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onAutoFlashChanged(isAutoFlash);
        }
    }

    @Override
    public void onAutoHdrChanged(boolean isAutoHdr) {
        // does nothing, only pass through.
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onAutoHdrChanged(isAutoHdr);
        }
    }

    @Override
    public void onBokehResultChanged(int result, boolean isSuccess) {}

    @Override
    public void onGoogleLensAvailableChanged(boolean isAvailable) {}

    @Override
    public void onSnapshotRequested(int requestId) {
        // Reserves an empty thumbnail frame keyed by the request id. onSnapshotRequestDone later
        // fills it with a temporary bitmap, and onStoreFinished adds the saved content under the
        // same id.
        mContentsViewController.createEmptyContentFrame(requestId);
    }

    @Override
    public void onBurstCaptureRequested(int requestId) {
        // Burst requests reserve a frame the same way as single snapshots.
        mContentsViewController.createEmptyContentFrame(requestId);
    }

    @Override
    public void onSnapshotRequestDone(int requestId, @NonNull Bitmap bitmap) {
        // The models run first, then the layout is refreshed if this id is newer than the last
        // handled one, and finally the bitmap is shown as the frame's temporary thumbnail.
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onSnapshotRequestDone(requestId, bitmap);
        }
        handleCaptureRequestDone(requestId);
        mContentsViewController.setTemporaryThumbnail(requestId, bitmap);
    }

    @Override
    public void onVideoSnapshotRequested(int requestId) {}

    @Override
    public void onBurstShutterDone(int requestId) {}

    @Override
    public void onBurstCaptureRejected(int requestId) {}

    @Override
    public void onPrepareBurstDone(int requestId) {
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onPrepareBurstDone(requestId);
        }
    }

    @Override
    public void onCaptureInRecording() {}

    @Override
    public void onShutterAction(int requestId) {
        // does nothing, only pass through.
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onShutterAction(requestId);
        }
    }

    @Override
    public void onBurstShutterAction(int requestId, int counter) {
        // does nothing, only pass through.
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onBurstShutterAction(requestId, counter);
        }
    }

    @Override
    public void onExposureStarted(int requestId, int duplicateCount, boolean isMsc,
            boolean isAutoHdrCapture) {
        // does nothing, only pass through.
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onExposureStarted(requestId, duplicateCount, isMsc, isAutoHdrCapture);
        }
    }

    @Override
    public void onExposureDone(int requestId) {
        // Exposure completion can also be the first finish signal for a request id, so it
        // refreshes the layout as well.
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onExposureDone(requestId);
        }
        handleCaptureRequestDone(requestId);
    }

    @Override
    public void onBurstQueueingCountUpdated(int queueingCount) {
        // Forwarded first; then the flag is updated before the layout refresh, so the left pane
        // and thumbnail checks read the new value.
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onBurstQueueingCountUpdated(queueingCount);
        }

        // Example: a count of 2 sets the flag and keeps mode, menu, lens and thumbnail clicks
        // disabled; a later count of 0 clears it. The refresh uses the latest camera event, so a
        // null event or one outside the layout switch leaves the controls unchanged.
        mIsBurstPostProcessing = queueingCount > 0;
        changeToLayoutPattern(requireViewModel(ManualControlViewModel.class).getLatestCameraEvent()
                .getValue());
    }

    @Override
    public void onRecordRequested(int requestId) {}

    @Override
    public void onRecordingProgress(int currentSecond) {}

    @Override
    public void onRecordFinished(int requestId) {}

    @Override
    public void onStorageStateChanged(@NonNull Storage.StorageType storageType,
            @NonNull Storage.StorageState storageState) {
        // does nothing, only pass through.
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onStorageStateChanged(storageType, storageState);
        }
    }

    @Override
    public void onHintTextShown(@NonNull HintTextContent content, int priority) {
        // does nothing, only pass through.
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onHintTextShown(content, priority);
        }
    }

    @Override
    public void onHintTextHidden(@NonNull HintTextContent content, int priority) {
        // does nothing, only pass through.
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onHintTextHidden(content, priority);
        }
    }

    @Override
    public void onBurstCaptureDone(int requestId) {
        for (CameraEventListener listener : mCameraEventListeners) {
            // Burst completion feeds the same request-id check as single captures.
            listener.onBurstCaptureDone(requestId);
        }
        handleCaptureRequestDone(requestId);
    }

    @Override
    public void onStoreFinished(int requestId, @NonNull StoreDataResult result) {
        // The models are notified of every store result, including intermediate ones in a saving
        // group.
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onStoreFinished(requestId, result);
        }

        // Only the final result of a saving group touches the strip: a success adds the content
        // under its requested id, and the layout refresh runs whether or not it succeeded.
        if (result.isFinalInSavingGroup()) {
            if (result.isSuccess()) {
                mContentsViewController.addContent(result.getRequestedId(), result.getUri());
            }
            handleStoreFinished(requestId);

        } else {
            // group data case
            if (result.getSavedFileType() == SavingTaskManager.SavedFileType.PHOTO
                    && "image/x-adobe-dng".equals(result.getMimeType())
                    && isDeviceInSecurityLock()){
                // An intermediate result is added only when it is a photo with the DNG MIME type
                // while the device is in security lock. It goes in under id -1 rather than a
                // request id, so it does not fill a reserved frame.
                mContentsViewController.addContent(-1, result.getUri());
            }
        }
    }

    @Override
    public void onSsIsoEvDetected(long shutterSpeed, int iso, int ev) {
        // does nothing, only pass through.
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onSsIsoEvDetected(shutterSpeed, iso, ev);
        }
    }

    @Override
    public void onApertureDetected(float aperture) {
        // does nothing, only pass through.
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onApertureDetected(aperture);
        }
    }

    @Override
    public void onEnduranceModeActivationChanged(boolean isActivated) {
        // does nothing, only pass through.
        for (CameraEventListener listener : mCameraEventListeners) {
            listener.onEnduranceModeActivationChanged(isActivated);
        }
    }

    @Override
    public void onStoreError(int requestId) {
        for (CameraEventListener listener : mCameraEventListeners) {
            // A failed store still passes through handleStoreFinished, so the layout leaves the
            // busy pattern even without new content.
            listener.onStoreError(requestId);
        }
        handleStoreFinished(requestId);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the press is consumed. Checks run in order: a long exposure swallows
        // the press, an open Fn submenu steps back once, and a running self-timer is cancelled.
        // Otherwise the result stays false.
        boolean ret = false;

        if (requireViewModel(CaptureStateViewModel.class).isLongExposing()) {
            return true;
        }

        if (isSubmenuVisible()) {
            requireViewModel(SubmenuTransactionModel.class).backOneStep();
            return true;
        }

        CameraEvent cameraEvent = requireViewModel(ManualControlViewModel.class)
                .getLatestCameraEvent().getValue();
        if (cameraEvent != null) {
            switch (cameraEvent) {
                case SELFTIMER_STARTED:
                    mCameraOperator.cancelSelfTimer();
                    ret = true;
                    break;
                case CAPTURE_PREPARED:
                    break;
                default:
                    break;
            }
        }
        return ret;
    }

    @Override
    public void onRemoconKeyPressed() {
        // A remote key always hides the mode dial. Menus are closed only when no custom white
        // balance menu is open, so that modal flow is not interrupted.
        requireViewModel(ModeViewModel.class).hideDial();
        if (!isModalMenuOpened()) {
            hideAllMenuWindow();
        }
    }

    @Override
    public void onFocusPressed() {
        // The focus key closes menus under the same modal rule as the remote key, without touching
        // the dial.
        if (!isModalMenuOpened()) {
            hideAllMenuWindow();
        }
    }

    @Override
    public void onFocusPressedDuringSelftimer() {
        if (!isModalMenuOpened()) {
            hideAllMenuWindow();
        }
    }

    @Override
    public void onShutterPressedDuringSelftimer() {
        if (!isModalMenuOpened()) {
            hideAllMenuWindow();
        }
    }

    @Override
    public void onFocusPressedDuringVideo() {}

    @Override
    public void onShutterPressedDuringVideo() {}

    @Override
    public void onToggleCapturingMode() {}

    @Override
    public void onToggleFacing() {}

    @Override
    public void onHardwareKeyHeld(@NonNull EventProcedure.EventSource eventSource) {}

    @Override
    public void onHardwareKeyReleased() {}

    @Override
    public void onFinderPointed(@NonNull Point point, boolean isAf,
            boolean needsObjectTracking) {
        // Taps are filtered in order. During magnification they are ignored, and an open lens or
        // aperture menu is closed instead of focusing. MF with object tracking or focus-only
        // intention, video mode and non-AF taps are all dropped.
        if (mCameraOperator.isFocusMagnifying()) {
            return;
        }

        if (isLensMenuShown() || isApertureMenuShown()) {
            hideLensMenu();
            hideApertureMenu();
            return;
        }
        CameraProSetting setting = CameraProSetting.getInstance();
        FocusMode focusMode = setting.get(CameraSettings.FOCUS_MODE);
        TouchIntention intention = setting.get(CameraSettings.TOUCH_INTENTION);

        // ignore during mf + object tracking
        if (focusMode == FocusMode.MF && intention == TouchIntention.OBJECT_TRACKING) {
            return;
        }

        // ignore during mf + focus only
        if (focusMode == FocusMode.MF && intention == TouchIntention.FOCUS_ONLY) {
            return;
        }

        // ignore touch focus during video capturing
        if (setting.getCurrentCapturingMode().isVideo()) {
            return;
        }

        if (!isAf) {
            return;
        }

        // request object tracking
        if (needsObjectTracking) {
            mCameraOperator.startObjectTracking(point);
            return;
        }
        // Example: a focus mode that is not AF with intention FOCUS_AND_EXPOSURE moves the point
        // silently; with any other intention the cannot-touch-focus hint is shown. In both cases
        // the focus position is still sent below.
        if (!focusMode.isAf() && intention != TouchIntention.FOCUS_AND_EXPOSURE) {
            mMessageController.showHintText(new HintTextTimedOutMessage(HintTextTimedOutMessage
                    .MessageType.CANNOT_TOUCHFOCUS_DURING_MF));
        }
        mCameraOperator.changeFocusPosition(point);
    }

    @Override
    public void onFinderDoubleClick(@NonNull Point point, boolean isAf) {
        // A double tap with a lens or aperture menu open only closes the menu.
        if (isLensMenuShown() || isApertureMenuShown()) {
            hideLensMenu();
            hideApertureMenu();
            return;
        }

        // Magnification by double tap works only in focus modes that are not AF.
        if (CameraProSetting.getInstance().get(CameraSettings.FOCUS_MODE).isAf()) {
            return;
        }

        if (!isAf) return;

        ManualControlViewModel mcModel = requireViewModel(ManualControlViewModel.class);
        // Toggles magnification only when neither saving nor burst post processing is in progress.
        // A start first sets the position, then asks the operator to prepare magnification.
        if (!mcModel.isSaving().getValue() && !mcModel.isBurstPostProcessing().getValue()) {
            if (mCameraOperator.isFocusMagnifying()) {
                mCameraOperator.stopFocusMagnification();
            } else {
                mCameraOperator.setFocusMagnificationPosition(point);
                mCameraOperator.prepareStartFocusMagnification();
            }
        }
    }

    @Override
    public void onFinderSwipe(
            @NonNull Point initialPoint, @NonNull Point targetPoint, @NonNull Point basePoint) {
        // Swipes only move the magnified area; outside magnification they do nothing here.
        if (mCameraOperator.isFocusMagnifying()) {
            mCameraOperator.onFocusMagnificationPositionSwiped(initialPoint, targetPoint, basePoint);
        }
    }

    private void hideAllMenuWindow() {
        // Order is Fn submenu, lens menu, aperture menu; each step checks its own state.
        hideSubmenu();
        hideLensMenu();
        hideApertureMenu();
    }

    private void hideLensMenu() {
        // Closing goes through the model, whose observer in onViewCreated hides the lens overlay
        // and collapses the ruler.
        requireViewModel(SubmenuTransactionModel.class).closeLandModeSecondLayerMenu();
    }

    private boolean isLensMenuShown() {
        // Only the LENS value counts as shown; IRIS does not.
        return requireViewModel(SubmenuTransactionModel.class).getLandModeSecondLayerMenu()
                .getValue() == SubmenuTransactionModel.LandSecondLayerMenu.LENS;
    }

    private void hideApertureMenu() {
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.fragment_operation_overlay_aperture)
                    .setVisibility(View.GONE);
        }
    }

    private boolean isApertureMenuShown() {
        View view = getView();
        // Any visibility other than GONE counts as shown, so an INVISIBLE overlay is treated as
        // open.
        return view != null
                && getView().findViewById(R.id.fragment_operation_overlay_aperture)
                .getVisibility() != View.GONE;
    }

    private void hideSubmenu() {
        final SubmenuTransactionModel vm = requireViewModel(SubmenuTransactionModel.class);
        // Pops one back stack entry when an Fn submenu is visible. The focus magnification submenu
        // is kept open unless the fragment is paused; example: while not paused with
        // FOCUS_MAGNIFICATION on top nothing is popped, but during onPause it is.
        if (vm.isFnSubmenuVisible()
                && (mIsPaused || vm.getFnSubmenu()
                .getValue() != ManualFnViewModel.FnType.FOCUS_MAGNIFICATION)) {
            // The focus magnification submenu stays open unless the fragment is paused.
            getChildFragmentManager().popBackStackImmediate();
        }
    }

    private boolean isSubmenuVisible() {
        return requireViewModel(SubmenuTransactionModel.class).isFnSubmenuVisible();
    }

    /**
     * To set Storage instance.
     * @param storage Storage
     */
    public void setStorage(Storage storage) {
        mStorage = storage;
    }

    /**
     * To set ContentCache instance.
     * @param contentCache ContentCache
     */
    public void setContentCache(ContentCache contentCache) {
        mContentCache = contentCache;
    }

    private void handleCaptureRequestDone(int requestId) {
        // Strict comparison. Example: with the last id at 0, a finish for 5 refreshes and stores
        // 5; a second finish for 5 (exposure done, then snapshot done) is ignored, as is a late
        // finish for 4.
        if (mLastCaptureRequestId < requestId) {
            changeToLayoutPattern(requireViewModel(ManualControlViewModel.class)
                    .getLatestCameraEvent().getValue());
            mLastCaptureRequestId = requestId;
        }
    }

    private void handleStoreFinished(int requestId) {
        // Uses less-or-equal, so a store result for the id that capture completion already handled
        // still refreshes the layout once saving ends.
        if (mLastCaptureRequestId <= requestId) {
            changeToLayoutPattern(requireViewModel(ManualControlViewModel.class)
                    .getLatestCameraEvent().getValue());
            mLastCaptureRequestId = requestId;
        }
    }

    /**
     * Sets only the root's enabled flag; View.setEnabled does not pass down to children, so the
     * per-control states come from the setEnabledFor helpers. OPEN_STARTED and
     * AF_ON_SWITCH_STARTED disable the root, and AF_ON_SWITCH_STARTED leaves the child controls as
     * they were. A null event or one not listed changes nothing.
     */
    private void changeToLayoutPattern(@Nullable CameraEvent event) {
        View view = getView();
        if (view == null) {
            return;
        }
        if (event != null) {
            switch (event) {
                case PREVIEW_STARTED:
                    view.setEnabled(true);
                    setEnabledForAllControls();
                    break;
                case SELFTIMER_STARTED:
                    view.setEnabled(true);
                    setEnabledForAllControls();
                    break;
                case OPEN_STARTED:
                    view.setEnabled(false);
                    setEnabledForAllControls();
                    break;
                case CAPTURE_PREPARED:
                    view.setEnabled(true);
                    setEnabledForOtherControls();
                    break;
                case CAPTURE_STARTED:
                    view.setEnabled(true);
                    setEnabledForOtherControls();
                    break;
                case AF_ON_SWITCHED:
                    view.setEnabled(true);
                    setEnabledForOtherControls();
                    break;
                case AF_ON_SWITCH_STARTED:
                    view.setEnabled(false);
                    break;
                case BURST_STARTED:
                    view.setEnabled(true);
                    setEnabledForOtherControls();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onZoomStateChanged(boolean isZooming) {
        View view = getView();
        if (view == null) {
            return;
        }

        // Zooming closes the Fn submenu and the aperture menu, disables the root, and opens the
        // lens menu with the ruler expanded. The end of zoom re-enables the root and recomputes
        // the controls, but leaves the lens menu open.
        if (isZooming) {
            hideSubmenu();
            hideApertureMenu();
            view.setEnabled(false);
            requireViewModel(SubmenuTransactionModel.class).launchLandModeSecondLayerMenu(
                    SubmenuTransactionModel.LandSecondLayerMenu.LENS);
            setZoomRulerVisibility(view, true);
        } else {
            view.setEnabled(true);
            setEnabledForAllControls();
        }
    }

    private void setEnabledForAllControls() {
        // Currently the same computation as setEnabledForOtherControls.
        setEnabledForOtherControls();
    }

    private void setEnabledForOtherControls() {
        // Combines the submenu state, the latest camera event, the mode dial, the control lock and
        // the AF lock. Example: with the self-timer running, the left pane, orientation lock and
        // thumbnail are all disabled. With only the dial shown, the left pane and orientation lock
        // are disabled while the thumbnail stays clickable. The AF lock affects only the left
        // pane.
        boolean submenuVisible = isSubmenuVisible();
        CameraEvent cameraEvent = requireViewModel(ManualControlViewModel.class).getLatestCameraEvent()
                .getValue();
        boolean isSelfTimerStarted = cameraEvent == CameraEvent.SELFTIMER_STARTED;
        boolean isBusy = cameraEvent == CameraEvent.CAPTURE_PREPARED
                || cameraEvent == CameraEvent.CAPTURE_STARTED
                || cameraEvent == CameraEvent.BURST_STARTED;
        // getValue is unboxed here, so the dial visibility LiveData must already hold a value.
        boolean isPanelDialShown =
                requireViewModel(ModeViewModel.class).getDialVisibility().getValue();

        CameraProSetting cameraProSetting = CameraProSetting.getInstance();
        boolean isControlLocked = requireViewModel(ManualControlViewModel.class).isControlLocked();
        boolean isAutoFocusLocked =
                cameraProSetting.get(CameraSettings.AUTO_FOCUS_LOCK).getBooleanValue();

        setLeftPanelEnabled(!isAutoFocusLocked && !isControlLocked && !submenuVisible
                && !isSelfTimerStarted && !isBusy && !isPanelDialShown);
        setOrientationLockEnabled(
                !isControlLocked && !submenuVisible && !isSelfTimerStarted && !isBusy && !isPanelDialShown);
        setThumbnailEnabled(
                !isControlLocked && !submenuVisible && !isSelfTimerStarted && !isBusy);
    }

    private void setLeftPanelEnabled(boolean enabled) {
        View view = getView();
        if (view == null) {
            return;
        }
        // Saving and burst post processing further restrict mode, menu and lens; aperture and
        // display follow only the passed flag.
        boolean isSaving = requireViewModel(ManualControlViewModel.class).isSaving().getValue();
        View leftPane = view.findViewById(R.id.fragment_operation_left_pane);
        // Mode, menu and lens stay disabled while saving or during burst post processing.
        leftPane.findViewById(R.id.mode).setEnabled(
                enabled && !isSaving && !mIsBurstPostProcessing);
        leftPane.findViewById(R.id.menu).setEnabled(
                enabled && !isSaving && !mIsBurstPostProcessing);
        leftPane.findViewById(R.id.aperture).setEnabled(enabled);
        leftPane.findViewById(R.id.disp).setEnabled(enabled);
        leftPane.findViewById(R.id.lens).setEnabled(
                enabled && !isSaving && !mIsBurstPostProcessing);
    }

    /**
     * Skips silently when the view is gone, like the other enable helpers.
     */
    private void setOrientationLockEnabled(boolean enabled) {
        View view = getView();
        if (view == null) {
            return;
        }
        View leftPane = view.findViewById(R.id.fragment_operation_left_pane);
        leftPane.findViewById(R.id.orientation_lock).setEnabled(enabled);
    }

    private void setThumbnailEnabled(boolean enabled) {
        if (getView() == null) {
            return;
        }

        // Clicks are enabled only when the flag allows it and no burst post processing is running.
        if (enabled && !mIsBurstPostProcessing) {
            mContentsViewController.enableClick();
        } else {
            mContentsViewController.disableClick();
        }
    }

    private void applySettingsToViews(@NonNull CameraSettingsHolder holder,
            @NonNull String settingName) {
        View view = getView();
        if (view == null) {
            return;
        }
        View leftPane = view.findViewById(R.id.fragment_operation_left_pane);
        // A mode change sets the mode icon (memory recall modes have their own icon), and a result
        // of -1 leaves the current image. It also recomputes the enabled states, since the mode
        // affects them.
        if (CommonSettings.CAPTURING_MODE.getName().equals(settingName)) {
            ImageView mode = leftPane.findViewById(R.id.mode);
            int iconResId;
            if (holder.getCapturingMode().isMemoryRecall()) {
                iconResId = CameraSettingResource.getMrModeIconResId();
            } else {
                iconResId = CameraSettingResource.getModeIconResId(holder.getCapturingMode());
            }
            if (iconResId != -1) {
                mode.setImageResource(iconResId);
            }
            setEnabledForAllControls();
        } else if (CommonSettings.CAMERA_ID.getName().equals(settingName)
                || CameraSettings.FOCAL_LENGTH.getName().equals(settingName)
                || CameraSettings.BASE_ZOOM_RATIO.getName().equals(settingName)) {
            View lens = leftPane.findViewById(R.id.lens);
            TextView label = lens.findViewById(R.id.label);
            // The label and its accessibility text are both built from the holder's camera id,
            // focal length and base zoom ratio, so any of the three names triggers the same
            // rebuild.
            label.setText(CameraSensorInfo.getFocalLengthText(getContext(), holder.getCameraId(),
                    holder.getFocalLength(), holder.getBaseZoomRatio(), true, true));
            label.setContentDescription(CameraSensorInfo
                    .getFocalLengthContentDescription(getContext(), holder.getCameraId(),
                            holder.getFocalLength(), holder.getBaseZoomRatio()));
        } else if (CameraSettings.APERTURE.getName().equals(settingName)) {
            Button aperture = leftPane.findViewById(R.id.aperture);
            aperture.setText(getString(holder.getAperture().getTextId()));
        }
    }

    private void onApertureSettingsMenuSelected() {
        // The aperture overlay may be a stub until first opened; null means there is no view. Each
        // opening re-installs its listeners, replacing the earlier ones.
        View overlay = findOrInflateViewById(R.id.fragment_operation_overlay_aperture);
        if (overlay == null) {
            return;
        }
        overlay.setVisibility(View.VISIBLE);
        // Touching the right pane area closes the overlay, and returning false leaves the touch
        // unconsumed by this listener.
        overlay.findViewById(R.id.right_pane_area).setOnTouchListener((v, event) -> {
            overlay.setVisibility(View.GONE);
            return false;
        });
        final View.OnClickListener closeListener = v -> overlay.setVisibility(View.GONE);
        overlay.findViewById(R.id.camera_status_bar_area).setOnClickListener(closeListener);
        overlay.findViewById(R.id.close).setOnClickListener(closeListener);
        CameraProSetting setting = CameraProSetting.getInstance();
        Aperture current = setting.get(CameraSettings.APERTURE);
        final Aperture[] options = setting.getOptions(CameraSettings.APERTURE);
        // The radio buttons map to options by index: the first two options go to aperture1 and
        // aperture2, and any further options get no button.
        final List<Integer> ids = Arrays.asList(R.id.aperture1, R.id.aperture2);
        RadioGroup apertureRadio = overlay.findViewById(R.id.aperture_radio);

        // The listener is set before the initial check below. That check selects the current
        // value, so current1 equals next and no setting or event is sent. Only a user pick of a
        // different option applies the new value and reports the change.
        apertureRadio.setOnCheckedChangeListener((group, checkedId) -> {
            Aperture current1 = setting.get(CameraSettings.APERTURE);
            Aperture next = options[ids.indexOf(checkedId)];
            if (current1 != next) {
                mCameraOperator.setSetting(CameraSettings.APERTURE, next);
                new IddSettingEvent()
                        .changeLocation(IddUserControl.STANDBY)
                        .setting(CameraSettings.APERTURE, current1, next)
                        .send();
            }
        });

        // Labels are set and the current option is checked; the loop stops at the shorter of the
        // option list and the button list.
        for (int i = 0; i < options.length && i < ids.size(); i++) {
            Button child = overlay.findViewById(ids.get(i));
            child.setText(options[i].getTextId());
            if (current == options[i]) {
                apertureRadio.check(ids.get(i));
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private <T> T findOrInflateViewById(int id) {
        View view = getView();
        if (view == null) {
            return null;
        }
        // A ViewStub is replaced by its inflated layout, which may carry a different id.
        View found = view.findViewById(id);
        if (found instanceof ViewStub) {
            found = ((ViewStub) found).inflate();
        }
        // Restores the requested id on the result, so later lookups such as hideApertureMenu and
        // isApertureMenuShown find the inflated view under the same id.
        found.setId(id);
        return (T) found;
    }

    private void setupOperationRightPane(@NonNull View view) {
        // Returns early when binding yields nothing. The lifecycle owner lets LiveData-backed
        // expressions update while the view lifecycle is active.
        FragmentOperationRightPaneBinding binding = DataBindingUtil
                .bind(view.findViewById(R.id.fragment_operation_right_pane));
        if (binding == null) {
            return;
        }
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setSubmenuTransModel(requireViewModel(SubmenuTransactionModel.class));
        binding.setManualControlVm(requireViewModel(ManualControlViewModel.class));
    }

    private void setupThermalNoticeView(@NonNull View view,
            @NonNull ThermalViewModel thermalVm) {
        FragmentOperationThermalNoticeBinding binding = DataBindingUtil
                .bind(view.findViewById(R.id.thermal_notice));
        if (binding == null) {
            return;
        }
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // The activity view model comes from getActivityViewModelProvider, a different provider
        // from the one requireViewModel uses.
        binding.setActivityVm(ViewModelProviderExtensionsKt.getActivityViewModelProvider(requireActivity())
                .get(PhotoProActivityViewModel.class));
        binding.setModeVm(requireViewModel(ModeViewModel.class));
        binding.setThermalVm(thermalVm);
        thermalVm.setMessageController(mMessageController);
        new ThermalNoticeViewBinder(binding, false, false);
    }

    private void setupManualControlView(@NonNull View view,
            @NonNull ManualControlViewModel mcVm) {
        FragmentOperationRightPaneCtrl1Binding ctrl1 = DataBindingUtil
                .bind(view.findViewById(R.id.fragment_operation_right_pane_ctrl_1));
        // A failed first bind returns before the second dial is bound, so ctrl2 depends on ctrl1
        // binding.
        if (ctrl1 == null) {
            return;
        }
        ctrl1.setLifecycleOwner(getViewLifecycleOwner());
        ctrl1.setModeVm(requireViewModel(ModeViewModel.class));
        ctrl1.setManualControlVm(mcVm);
        ctrl1.setSubmenuTransModel(requireViewModel(SubmenuTransactionModel.class));
        new ManualMainDialViewBinder(ctrl1);

        FragmentOperationRightPaneCtrl2Binding ctrl2 = DataBindingUtil
                .bind(view.findViewById(R.id.fragment_operation_right_pane_ctrl_2));
        if (ctrl2 == null) {
            return;
        }
        ctrl2.setLifecycleOwner(getViewLifecycleOwner());
        ctrl2.setManualControlVm(mcVm);
        ctrl2.setSubmenuTransModel(requireViewModel(SubmenuTransactionModel.class));
        new ManualSecondDialViewBinder(ctrl2);
    }

    private void setupFnAreaView(@NonNull View view, @NonNull ManualFnViewModel fnMenuVm) {
        FragmentOperationRightPaneFnBinding binding = DataBindingUtil
                .bind(view.findViewById(R.id.fragment_operation_right_pane_fn));
        if (binding == null) {
            return;
        }
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setFnMenuVm(fnMenuVm);
        binding.setManualControlVm(requireViewModel(ManualControlViewModel.class));
        binding.setSubmenuTransModel(requireViewModel(SubmenuTransactionModel.class));
        new FnAreaViewBinder(binding);
    }

    private void setupFinderOverlayView(@NonNull View view,
            @NonNull ManualFinderOverlayViewModel overlayVm) {
        FragmentOperationFinderOverlayBinding binding = DataBindingUtil
                .bind(view.findViewById(R.id.fragment_operation_finder_overlay));
        if (binding == null) {
            return;
        }
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setFinderOverLayVm(overlayVm);
        binding.setControlVm(requireViewModel(ManualControlViewModel.class));
        binding.setWbVm(requireViewModel(WbViewModel.class));
        binding.setCaptureStateVm(requireViewModel(CaptureStateViewModel.class));
        binding.setActivityVm(ViewModelProviderExtensionsKt.getActivityViewModelProvider(requireActivity())
                .get(PhotoProActivityViewModel.class));
        new FinderOverlayViewBinder(binding, false);
    }

    private void setupMfSliderView(@NonNull View view, @NonNull ManualControlViewModel mcVm) {
        FragmentOperationOverlayMfSliderBinding binding = DataBindingUtil
                .bind(view.findViewById(R.id.mf_slider));
        if (binding == null) {
            return;
        }
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setManualControlVm(mcVm);
        binding.setSubmenuTransModel(requireViewModel(SubmenuTransactionModel.class));
        new MfSliderBinder(binding);
    }

    private void setupLockSliderView(@NonNull View view, @NonNull ManualControlViewModel mcVm) {
        FragmentOperationRightPaneLockSliderBinding binding = DataBindingUtil
                .bind(view.findViewById(R.id.fragment_operation_right_pane_lock_slider));
        if (binding == null) {
            return;
        }
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setManualControlVm(mcVm);
        binding.setSubmenuTransModel(requireViewModel(SubmenuTransactionModel.class));
        new LockSliderBinder(binding, false);
    }

    private void setupLensView(@NonNull View view, @NonNull LensViewModel lensVm) {
        // The lens overlay is wired directly rather than through a binding: close and touches on
        // the right pane area close the menu, and the toggle shows or hides the zoom ruler.
        ViewGroup lensViewGroup = view.findViewById(R.id.fragment_operation_overlay_lens);
        View close = lensViewGroup.findViewById(R.id.close);
        View rightPaneArea = lensViewGroup.findViewById(R.id.right_pane_area);
        ToggleButton openClose = lensViewGroup.findViewById(R.id.open_close);
        View lensSlider = lensViewGroup.findViewById(R.id.zoom_ruler_container);

        close.setOnClickListener(v -> hideLensMenu());
        openClose.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                lensSlider.setVisibility(View.VISIBLE);
            } else {
                lensSlider.setVisibility(View.GONE);
            }
        });
        rightPaneArea.setOnTouchListener((v, event) -> {
            hideLensMenu();
            return false;
        });

        new ProLensControlViewBinder(lensViewGroup, getViewLifecycleOwner(), lensVm, false);
    }

    private void setZoomRulerVisibility(View view, boolean isVisible) {
        // Visibility is changed through the toggle, so its checked-change listener in
        // setupLensView shows or hides the ruler.
        final View lensControl = view.findViewById(R.id.fragment_operation_overlay_lens);
        ToggleButton openClose = lensControl.findViewById(R.id.open_close);
        openClose.setChecked(isVisible);
    }

    private boolean isModalMenuOpened() {
        // Reads the white balance submenu type; only a custom menu counts as modal. The LiveData
        // must hold a value, or getValue returns null here.
        return requireViewModel(WbViewModel.class).getWbSubmenuType().getValue().isCustomMenu();
    }

    private boolean isDeviceInSecurityLock() {
        return ((PhotoProActivity)requireActivity()).isDeviceInSecurityLock();
    }

    private ContentsViewController createContentViewController(View view, LayoutInflater inflater) {
        // The security level is fixed at creation: a device in security lock gets
        // NEWLY_ADDED_CONTENT_ONLY, otherwise NORMAL. This is why onResume rebuilds the
        // controller.
        ContentsViewController contentsViewController = new ContentsViewController(
                view,
                inflater,
                mStorage,
                ((isDeviceInSecurityLock()) ?
                        ContentLoader.SecurityLevel.NEWLY_ADDED_CONTENT_ONLY
                        :ContentLoader.SecurityLevel.NORMAL),
                CommonUtility.isCoreCameraApp(requireContext()),
                false,
                mThumbnailStateListenerImpl,
                requireContext(),
                mContentCache);
        return contentsViewController;
    }

    /**
     * To get ContentsViewController for updating new content information.
     * @return ContentsViewController
     */
    public ContentsViewController getContentsViewController() {
        // Returns null after onDestroyView, and the instance changes on each resume, so callers
        // should not keep it.
        return mContentsViewController;
    }
}
